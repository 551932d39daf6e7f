package game13;

/** Goes to the map chosen on the map screen, frees memory and closes the selections (MapScreen's entry 14004). */
public class MemoryCleanupTask implements Runnable {
    private final int target;

    public MemoryCleanupTask(int target) {
        this.target = target;
    }

    public void run() {
        try {
            AutoPlay.travelTo(this.target, Travel.defaultRoute);
        } catch (Exception ignored) {
        }
        System.gc();
        MainCanvas.clearSelections();
    }
}
