package game20;

/** Keeps the login screen's saved entries: reads them once, and stores the list when it changed. */
public final class Watchdog {
    private static boolean loaded;
    private static int savedCount;

    private Watchdog() {
    }

    /** Runs on every frame of the title screen: the saved entries are read once, before the login needs them. */
    public static void selectFirstEntry() {
        if (!loaded && EntryStore.entries != null) {
            loaded = true;
            EntryStore.load();
            savedCount = EntryStore.entries.size();
        }
    }

    /** Runs on every frame of the login screen: the list is stored only when its size changed. */
    public static void saveSettings() {
        selectFirstEntry();
        if (EntryStore.entries != null && EntryStore.entries.size() != savedCount) {
            savedCount = EntryStore.entries.size();
            EntryStore.save();
        }
    }
}
