// Stand-in for the platform's HTTP servers (not the real service): registers each area's routes.
package platformserver;

class PlatformRoutes {
    static void register(PlatformServer server) {
        // The IP lookup page: the caller's address.
        server.route("/", request -> PlatformServer.Reply.text(200, "text/html", "<p>Your IP: " + request.remoteAddress + "</p>"));
        LogRoutes.register(server);
        SignedRoutes.register(server);
        LoginRoutes.register(server);
        RegisterRoutes.register(server);
        PayRoutes.register(server);
        RealNameRoutes.register(server);
    }
}
