package game20;

/** Keeps the login screen's saved entries: picks the first one when none is chosen, and stores the list. */
public final class Watchdog {
    private Watchdog() {
    }

    /** With no saved name yet, the first saved entry (name, code) becomes the login. */
    public static void selectFirstEntry() {
        if (EntryStore.entries == null || EntryStore.entries.size() == 0
                || LevelSelectScreen2.savedName != null && LevelSelectScreen2.savedName.length() > 0) {
            return;
        }
        String[] entry = (String[]) EntryStore.entries.elementAt(0);
        LevelSelectScreen2.savedName = entry[0];
        LevelSelectScreen2.savedCode = entry[1];
    }

    private static int savedCount = -1;

    /** Runs on every frame of the login screen: the list is stored only when its size changed. */
    public static void saveSettings() {
        if (EntryStore.entries != null && EntryStore.entries.size() != savedCount) {
            savedCount = EntryStore.entries.size();
            EntryStore.save();
        }
    }
}
