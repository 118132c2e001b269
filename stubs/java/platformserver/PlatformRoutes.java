// Stand-in for the platform's HTTP servers (not the real service): registers each area's routes.
package platformserver;

class PlatformRoutes {
    static void register(PlatformServer server) {
        LogRoutes.register(server);
        SignedRoutes.register(server);
    }
}
