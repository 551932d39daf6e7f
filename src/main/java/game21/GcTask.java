package game21;

/** Started from the map: heads for the chosen node, then frees memory and drops the keys held meanwhile. */
public class GcTask implements Runnable {
    private final int node;

    public GcTask(int node) {
        this.node = node;
    }

    public void run() {
        try {
            TileMap.navigateTo(node);
        } catch (Exception e) {
        }
        System.gc();
        GameScreen.clearInputs();
    }
}
