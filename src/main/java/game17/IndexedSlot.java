package game17;

public final class IndexedSlot {
    public boolean flagged;
    public Unit source;
    public FrameGroup table;
    public int index;
    public Actor target;

    public int getCurrentValue() {
        return table.members[index].index;
    }
}
