package game10;

public class ObjectTask extends BaseTask {
// GEN-BEGIN
    public ObjectTask() {
    }
    public ObjectTask(int a0) {
    }
// GEN-END
}
