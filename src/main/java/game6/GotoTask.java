package game6;

public class GotoTask {
    public boolean flag;
    public int label;
    public int targetAlpha;
    public int targetState;
    public void release() {
    }
}
