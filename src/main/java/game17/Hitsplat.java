package game17;

public class Hitsplat {
    public int flagged;
    public SyncVector frames;
    public FrameGroup index;
    public Unit source;
    public Object table;
    public Actor target;
    public int getCurrentValue() { return 0; }
}
