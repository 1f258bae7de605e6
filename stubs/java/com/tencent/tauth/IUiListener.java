// Stand-in for the Tencent Open SDK (com.tencent.tauth, no registry serves it): result listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
