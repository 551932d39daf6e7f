package game14;

/** Walks the player to the map node chosen on the map screen. */
public class MapTask implements Runnable {
    private final int node;

    public MapTask(int node) {
        this.node = node;
    }

    public void run() {
        TileMap.followRoute(this.node);
    }
}
