package game22;

public class ObjectSync {
    public ObjectSync() {
    }
    public ObjectSync(int p0) {
    }
}
