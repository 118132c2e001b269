/*
 * Single hook through which a module hands out its opened database.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.module.db.JDb;

/**
 * A module that opens the local database; the tables reach it through ModuleRegistry.
 */
public interface DbProvider {
    JDb getDb();
}
