package game22;

public class LinkState {
    public int ackStep;
    public int linkIndex;
    public int requestStep;
    public void selectMode(int p0) {}
}
