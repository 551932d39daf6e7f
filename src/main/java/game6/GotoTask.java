package game6;

public class GotoTask extends AutoTask {
    public boolean flag;
    public int label;
    public int targetAlpha;
    public int targetState;
}
