/*
 * A generic one-object envelope with a helper that builds its full generic type, because
 * DefaultModel.class alone loses T to erasure.
 */
package com.yy.yyplaysdk.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reply envelope whose data is one T; read with the type built by type(DefaultModel.class, T).
 */
public class DefaultModel<T> extends BaseModel {
    public T data;

    /**
     * The generic type raw<args>, e.g. DefaultModel<User>, for Gson.
     */
    public static ParameterizedType type(Class<?> raw, Type... args) {
        // For example, DefaultModel.class with User.class gives DefaultModel<User>; the cast holds
        // because a raw class with arguments yields a parameterized type.
        return (ParameterizedType) TypeToken.getParameterized(raw, args).getType();
    }
}
