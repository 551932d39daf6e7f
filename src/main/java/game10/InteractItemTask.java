package game10;

public class InteractItemTask extends BaseTask {
// GEN-BEGIN
    public InteractItemTask() {
    }
    public InteractItemTask(String a0, int a1) {
    }
// GEN-END
}
