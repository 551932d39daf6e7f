package game23;

public final class ItemCursor {
    public Unit listener;
    public Sequence table;
    public int position;
    public boolean ready;
    public Actor source;

    public final int currentValue() {
        ItemRecord[] steps = this.table.steps;
        int i = position;
        return steps[i].value;
    }
}
