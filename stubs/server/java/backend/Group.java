// Stand-in for the app's backend (not part of the app): a group of endpoints of one area.
package backend;

/**
 * One area of the API (sign-in, home, ...). A subclass registers its paths in its constructor
 * with {@link #on}; StandInServer.registerGroups() creates one instance of each group.
 */
public abstract class Group {
    protected final StandInServer server;
    protected final Store store;
    protected final Data data;

    protected Group(StandInServer server) {
        this.server = server;
        this.store = server.store();
        this.data = server.data();
    }

    /** Registers a route such as "na/user/login" (the part of the path from "na/", "ai/" or "page/" on). */
    protected void on(String route, Endpoint endpoint) {
        server.on(route, endpoint);
    }
}
