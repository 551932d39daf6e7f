package game10;

/** One object of the collector's list: the task uses it once and ends. */
public class ObjectTask extends BaseTask {
    private final int itemId;

    public ObjectTask() {
        this(0);
    }

    public ObjectTask(int itemId) {
        this.itemId = itemId;
    }

    protected void execute() {
        GameSender.getInstance().sendIndexO(this.itemId);
        this.stop();
    }
}
