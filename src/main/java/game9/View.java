package game9;
public class View {
    public int frameHold;
    public int frameFlag;
    public void invoke(int a0, Object[] a1) { }
    public void crouchOffset() { }
    public void refresh() {
        World.refresh();
    }
    public void release(int a0) { }
}
