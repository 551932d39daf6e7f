package game10;

public class LoadPool {
    public int loadAck;
    public int loadFlag;
    public int loadStage;
    public void prepare(int stage) {
        this.loadStage = stage;
        this.loadAck = 0;
    }
}
