package com.yy.yyplaysdk;

/**
 * State a service module hands to ModuleRegistry together with itself; the registry keeps it for
 * the module's lifetime.
 */
public class ModuleStore {
}
