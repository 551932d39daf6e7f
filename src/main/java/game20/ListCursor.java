package game20;

/**
 * An effect playing on an actor: it walks the cells of its grid one per frame, over either a mob
 * (detail) or an actor (result). hidden is set once its one-shot action has run.
 */
public class ListCursor {
    public CellGrid entries;
    public int index;
    public Mob detail;
    public Actor result;
    public boolean hidden;

    /** The frame of the cell the cursor stands on. */
    public final int getCurrentValue() {
        return entries.cells[index].frameId;
    }
}
