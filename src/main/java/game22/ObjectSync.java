package game22;

/** The task the delivery hands each object on to: it asks the server for the object, then ends. */
public class ObjectSync extends BaseTask {
    public ObjectSync() {
    }
    public ObjectSync(int id) {
        targetId = id;
    }
    protected void tick() {
        NetworkSender.getInstance().sendItemId(targetId);
        finish(true);
    }
}
