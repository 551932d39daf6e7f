package game18;

/** A queued task that keeps one item's squad state in step (GatherTask queues one per item). */
public class SquadSyncState extends BaseTask {
    public final int itemId;

    public SquadSyncState(int itemId) {
        this.itemId = itemId;
    }

    /** nothing is known to wait for: the queue moves on */
    protected void onTick() {
        finish(true);
    }
}
