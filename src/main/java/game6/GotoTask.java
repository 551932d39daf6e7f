package game6;

public class GotoTask {
    public int flag;
    public String label;
    public int targetAlpha;
    public int targetState;
    public void release() {
    }
}
