package game9;

/** The units picked for the next action: the target, the one under the cursor and the lists. */
public class Selection {
    public static Unit3 target;
    public static Unit3 hoverTarget;
    public static SyncVector candidates = new SyncVector();
    public static SyncVector selected = new SyncVector();

    public static boolean hasSelection() {
        return target != null || !selected.isEmpty();
    }

    public static void clear() {
        target = null;
        hoverTarget = null;
        candidates.removeAllElements();
        selected.removeAllElements();
    }
}
