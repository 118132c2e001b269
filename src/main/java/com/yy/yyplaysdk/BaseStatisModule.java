/*
 * Keeps one static slot for the statistics module; each new module takes that slot from any
 * earlier one.
 */
package com.yy.yyplaysdk;

/**
 * Base of the statistics module. Each module attaches itself when created; the attached one is
 * the module that the static report calls reach.
 */
public class BaseStatisModule extends AppContextHolder {
    /**
     * Null until the first module is built.
     */
    public static BaseStatisModule current;

    public BaseStatisModule() {
        attach(this);
    }

    public void attach(BaseStatisModule module) {
        current = module;
    }
}
