package game13;

/** The map chosen on the map screen (entry 14004): the player stays in its zone there (no route to another map is held), memory is freed and the selections close. */
public class MemoryCleanupTask implements Runnable {
    private final int target;

    public MemoryCleanupTask(int target) {
        this.target = target;
    }

    public void run() {
        try {
            AutoPlay.travelTo(TileMap.mask, this.target);
        } catch (Exception ignored) {
        }
        System.gc();
        MainCanvas.clearSelections();
    }
}
