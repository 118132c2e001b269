package com.yy.yyplaysdk;

/**
 * Holder of the observable configs (tab settings).
 */
public class ConfigHolder {

    /**
     * An observable config: fields tagged with a key change through setValue under that key.
     */
    public static class ConfigBase extends KvoModel {
    }
}
