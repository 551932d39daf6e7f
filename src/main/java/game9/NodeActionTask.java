package game9;

/** Walks the player to a map node chosen on the map screen. */
public class NodeActionTask implements Runnable {
    private final int node;

    public NodeActionTask(int node) {
        this.node = node;
    }

    public void run() {
        TileMap.findPath(this.node);
    }
}
