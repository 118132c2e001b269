// Stand-in for the UDB sign-in SDK (not the real one): what a UDB call answers.
package com.yy.android.udbopensdk.callback;

public interface IUdbResult {
}
