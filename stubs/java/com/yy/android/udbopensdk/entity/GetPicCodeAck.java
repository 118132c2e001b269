// Stand-in for the UDB sign-in SDK (not the real one): a new picture code and its id.
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

public class GetPicCodeAck implements IUdbResult {
    public byte[] imgByte;
    public String strInternalId;
}
