package com.solnorel.android.library.autoupdate;

import android.content.Context;

/**
 * 版本比较规则接口。
 * <p>
 * 用于定制如何判断新版本和当前版本的差异。需要新版本更新则返回<code>true</code>，否则返回<code>false</code>.
 * </P>
 */
public interface VersionComparer {

    /**
     * 是否需要更新版本
     * 
     * @param cxt
     * @param version
     * @return 需要更新返回<code>true</code>
     */
    public boolean compare(Context cxt, Version version);

}
