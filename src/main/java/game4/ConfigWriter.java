package game4;

/** Hands the settings form's choices on to the ones that read them. */
public class ConfigWriter {

    /** The chosen ids go to the selection store the tasks read. */
    public static void write() {
        SelectionStore.loadFromSelected();
    }
}
