/*
 * Tells the caller only whether the pay types loaded, with no data.
 */
package com.yy.yyplaysdk;

/**
 * Answer of a pay types request to the local service.
 */
public interface PayTypesCallback {

    void onSuccess();

    void onFail();
}
