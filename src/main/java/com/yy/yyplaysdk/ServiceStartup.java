/*
 * Both methods lock on the class, so concurrent starts create at most one running service, and a
 * stopped service is replaced on the next start.
 */
package com.yy.yyplaysdk;

/**
 * Starts the local service in this process: creates the RemoteService once and attaches it to the
 * app module. A later start while it runs does nothing.
 */
public class ServiceStartup {

    private static RemoteService service;

    public static synchronized void start() {
        if (service != null && service.isRunning()) {
            return;
        }
        SdkLogger.info(PayService.TAG, "start local service");
        service = new RemoteService();
        service.onCreate();
    }

    /**
     * The running service, or null before start.
     */
    public static synchronized RemoteService getService() {
        // A destroyed service also gives null.
        return service != null && service.isRunning() ? service : null;
    }
}
