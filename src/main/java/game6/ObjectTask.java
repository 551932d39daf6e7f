package game6;

public class ObjectTask {
    public ObjectTask(int p0) {
    }
    public ObjectTask() {
    }
}
