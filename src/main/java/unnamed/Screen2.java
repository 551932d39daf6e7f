package unnamed;

public class Screen2 extends BaseTask2 {
    public Object extraParam;
    public Object locked;
    public int modeId;
    public Object modeParam;
    public boolean statusFlag;
    public void switchMode(int a0, int a1, int a2, int a3) {}
    public void update() {}
}
