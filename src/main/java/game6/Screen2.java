package game6;

public class Screen2 extends BaseTask {
    public int app;
    public int defaultFrame;
    public Object stage;
    public void setCapacity(int p0, int p1, int p2) {
    }
    protected void update() {
    }
}
