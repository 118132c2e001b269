// Stand-in for the UDB sign-in SDK (not the real one): the answer of a UDB call.
package com.yy.android.udbopensdk.callback;

public interface OnResultListener {
    void onResult(IUdbResult result);

    void onFail(String message);
}
