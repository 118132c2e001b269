package com.yy.yyplaysdk;

/**
 * Holder of the observable entities (UI states, database rows).
 */
public class KvoStore {

    /**
     * An observable entity: fields tagged with a key change through setValue under that key.
     */
    public static class Entity extends KvoModel {
    }
}
