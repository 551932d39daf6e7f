package game8;

/** Hands the settings form's choices on to the ones that read them. */
public class Gate {
    /** The chosen ids go to the selection the tasks read. */
    public static void refresh() {
        SavedSelection.restoreOverride();
    }
}
