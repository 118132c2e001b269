/*
 * Holds one shared registry of service modules and their stores, and remembers the latest module
 * that is a DbProvider and the latest that is a StatisListener. The login and pay report methods
 * forward to that listener, and getDbProvider hands the provider to static callers. Both stay null
 * until a matching module registers.
 */
package com.yy.yyplaysdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service modules register here with their store. The module that provides the database and
 * the statistics listener are kept, so the tables and the pay flow reach them.
 */
public class ModuleRegistry {
    public static final ModuleRegistry instance = new ModuleRegistry();

    /**
     * Keyed by module object, so registering the same module twice keeps only its latest store. As
     * a ConcurrentHashMap it throws NullPointerException on a null module or store.
     */
    private final Map<Object, Object> modules = new ConcurrentHashMap<>();
    /**
     * volatile so that a module registered on one thread is seen by callers on another.
     */
    private volatile DbProvider dbProvider;
    private volatile StatisListener statisListener;

    public static ModuleRegistry getInstance() {
        return instance;
    }

    /**
     * A later module of the same role replaces the earlier one.
     */
    public void register(Object module, Object store) {
        modules.put(module, store);
        // A module that implements both interfaces fills both roles.
        if (module instanceof DbProvider) {
            dbProvider = (DbProvider) module;
        }
        if (module instanceof StatisListener) {
            statisListener = (StatisListener) module;
        }
    }

    public static DbProvider getDbProvider() {
        return instance.dbProvider;
    }

    // The login and pay hand-offs do nothing while no statistics module is registered.
    public void setLoginStartTime(String appId) {
        if (statisListener != null) {
            statisListener.setLoginStartTime(appId);
        }
    }

    public void reportLogin(String appId, int accountType, int loginStatus, String reason, long udbid) {
        if (statisListener != null) {
            statisListener.reportLoginStatus(appId, accountType, loginStatus, reason, udbid);
        }
    }


    public void setPayStartTime(String appId) {
        if (statisListener != null) {
            statisListener.setPayStartTime(appId);
        }
    }

    public void reportPay(String appId, String appOrderId, String sdkOrderId, String payStatus, String reason, String payType) {
        if (statisListener != null) {
            statisListener.reportPayStatus(appId, appOrderId, sdkOrderId, payStatus, reason, payType);
        }
    }
}
