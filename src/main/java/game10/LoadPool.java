package game10;

public class LoadPool {
// GEN-BEGIN
    public int loadAck;
    public int loadFlag;
    public int loadStage;
    public void prepare(int a0) {
    }
// GEN-END
}
