/*
 * Adds no behaviour of its own; everything comes from BaseWXEntryActivity, exposed under this
 * package.
 */
package com.ixlavik.yyfx.wxapi;

import com.yy.yyplaysdk.loginregister.activity.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {
}
