package game10;

/** Takes the player to the map node the move command names. */
public class SleepLoopTask implements Runnable {
    private final int target;

    public SleepLoopTask(int target) {
        this.target = target;
    }

    public void run() {
        if (TileMap.animPhase != this.target) {
            TileMap.navigateTo(this.target);
        }
    }
}
