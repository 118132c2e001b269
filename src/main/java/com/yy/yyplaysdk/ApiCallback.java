/*
 * Base for server callbacks that need a typed reply. ApiClient hands parseResponse the whole
 * response body when the envelope code is 0, and the result reaches onResponse.
 */
package com.yy.yyplaysdk;

import com.google.gson.Gson;

/**
 * Callback that reads the reply into the model class it is given; String gets the body as sent.
 */
public abstract class ApiCallback<T> extends BaseCallback<T> {
    private static final Gson GSON = new Gson();

    private final Class<T> modelClass;

    public ApiCallback(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public Object parseResponse(String raw) throws Exception {
        // A null or String model class returns the body untouched. Any other class is filled by
        // Gson from the whole envelope, not just its data, which is why models such as UserModel
        // expose getData().
        if (modelClass == null || modelClass == String.class) {
            return raw;
        }
        return GSON.fromJson(raw, modelClass);
    }
}
