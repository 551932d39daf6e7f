package game3;

// Runs the map action chosen on the map screen off the paint thread, then frees memory.
public class CleanupTask implements Runnable {
    private final int index;

    public CleanupTask(int index) {
        this.index = index;
    }

    public final void run() {
        try {
            TileMap.findRoute(this.index);
        } catch (Exception ignored) {
        }
        System.gc();
        if (NetworkConnection.getInstance().isConnected()) {
            ImageCache2.reset();
        }
        MainCanvas.clearPendingInput();
    }
}
