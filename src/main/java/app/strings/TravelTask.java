package app.strings;

/** Walks the map's node graph to the chosen node, on its own thread. */
public class TravelTask implements Runnable {
    private final int targetNode;

    public TravelTask(int targetNode) {
        this.targetNode = targetNode;
    }

    public void run() {
        TileMap.moveToNode(this.targetNode);
    }
}
