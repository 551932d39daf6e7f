/*
 * Holds a position into a Sequence's frames and reports the frameId of the Cell there.
 */
package game23;

public final class ItemCursor {
    public Unit listener;
    public Sequence table;
    public int position;
    public boolean ready;
    public Actor source;

    public final int currentValue() {
        // Throws if table is null or position lies outside 0 to frames.length - 1.
        Cell[] steps = this.table.frames;
        int i = position;
        return steps[i].frameId;
    }
}
