package game17;

public final class IndexedSlot {
    public int flagged;
    public Unit source;
    public FrameGroup table;
    public FrameGroup index;
    public Actor target;

    public int getCurrentValue() {
        return table.members[index].value;
    }
}
