// Stand-in for the QQ sign-in SDK (not the real one): the answer of an authorisation.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
