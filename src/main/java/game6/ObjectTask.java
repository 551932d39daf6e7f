package game6;

public class ObjectTask extends BaseTask {
    public ObjectTask(int p0) {
    }
    public ObjectTask() {
    }
}
