/*
 * Keeps one shared list of bound modules and models, newest binding first, so callers can look
 * them up by type, and registers each bound module with FwEvents.
 */
package com.yy.yyplaysdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each module with the model it owns, so that other parts of the service can find them by
 * type (the app module from a session, for instance), and binds the module's fw event handlers.
 */
public enum ModelBinder {
    INSTANCE;

    private final List<Object> bound = new CopyOnWriteArrayList<>();

    public void bind(Object module, Object model) {
        SdkLogger.debug(module, "bind model " + model.getClass().getSimpleName());
        // Both go to the front with the module ahead of its model. So find returns the module when
        // both match, and a later bind hides an earlier one of the same type.
        bound.add(0, model);
        bound.add(0, module);
        FwEvents.register(module);
    }

    /**
     * The last bound module or model of the given type, or null.
     */
    public <T> T find(Class<T> type) {
        for (Object obj : bound) {
            if (type.isInstance(obj)) {
                return type.cast(obj);
            }
        }
        return null;
    }
}
