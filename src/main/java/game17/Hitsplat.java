package game17;

public class Hitsplat {
    public int flagged;
    public SyncVector frames;
    public int index;
    public Object source;
    public Object table;
    public Actor target;
    public int getCurrentValue() { return 0; }
}
