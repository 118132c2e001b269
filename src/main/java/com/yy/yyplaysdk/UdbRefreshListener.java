/*
 * Callback interface whose implementers receive raw image bytes and an id.
 */
package com.yy.yyplaysdk;

/**
 * Gets a new picture code of a UDB login: its image and the id it is answered with.
 */
public interface UdbRefreshListener {
    void onRefresh(byte[] image, String internalId);
}
