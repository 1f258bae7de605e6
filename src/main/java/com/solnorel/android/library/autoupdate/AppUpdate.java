package com.solnorel.android.library.autoupdate;

import com.solnorel.android.library.autoupdate.internal.ContextWrapper;

/**
 * 应用程序升级接口。供外部调用的接口。
 */
public interface AppUpdate {

    /**
     * 更新检查接口
     * 
     * @param wrapper
     * @see ContextWrapper
     */
    void checkUpdate(ContextWrapper wrapper);

}
