/*
 * A generic envelope for list replies; data is null when the reply carries none.
 */
package com.yy.yyplaysdk.model;

import java.util.List;

/**
 * Reply envelope whose data is a list of T.
 */
public class DefaultListModel<T> extends BaseModel {
    public List<T> data;
}
