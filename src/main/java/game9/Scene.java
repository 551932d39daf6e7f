package game9;

/**
 * The route the startup task walks: the node and route state bytes the idle watchdog puts back;
 * until then there is none (-1).
 */
public class Scene {
    private static final Outbox outbox = new Outbox();
    public static byte node = -1;
    public static byte route = -1;

    public static byte nextNode() {
        return node;
    }

    public static byte nextRoute() {
        return route;
    }

    /** Takes the route from the node the player stands on. */
    public static void enterRoute(byte route, int from, int to) {
        World.navigate(TileMap.currentNode, route);
    }

    public static Outbox getOutbox() {
        return outbox;
    }
}
