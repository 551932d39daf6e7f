package game22;

public class LinkState {
    public int ackStep;
    public int linkIndex;
    public int requestStep;
    public int mode;

    public void selectMode(int mode) {
        this.mode = mode;
    }
}
