package game9;

/**
 * The route the startup task walks. Its nodes and routes come with the world's data from the
 * server; until they come there is none (-1).
 */
public class Scene {
    private static final Outbox outbox = new Outbox();

    public static byte nextNode() {
        return -1;
    }

    public static byte nextRoute() {
        return -1;
    }

    /** Takes the route from the node the player stands on. */
    public static void enterRoute(byte route, int from, int to) {
        World.navigate(TileMap.currentNode, route);
    }

    public static Outbox getOutbox() {
        return outbox;
    }
}
