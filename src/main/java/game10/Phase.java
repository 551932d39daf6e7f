package game10;

public class Phase extends BaseTask {
// GEN-BEGIN
    public Phase() {
    }
    public Phase(int a0) {
    }
// GEN-END
}
