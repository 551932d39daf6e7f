package game11;

// A sub-task of the gather task: waits until the hero carries an item of its id, and gives up
// after a while.
public class TargetTracker extends Task {
    private static final long TIMEOUT_MS = 60000L;
    private final int itemId;

    public TargetTracker(int itemId) {
        this.itemId = itemId;
    }

    protected void update() {
        if (shouldAbort(Actor.getInstance())) {
            finish(false);
            return;
        }
        if (Actor.countItemsOfType(this.itemId) > 0) {
            finish(true);
            return;
        }
        if (System.currentTimeMillis() - this.startTime > TIMEOUT_MS) {
            finish(false);
            return;
        }
        GameRuntime.sleepFor(500L);
    }
}
