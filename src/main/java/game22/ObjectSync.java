package game22;

public class ObjectSync extends BaseTask {
    public ObjectSync() {
    }
    public ObjectSync(int p0) {
    }
}
