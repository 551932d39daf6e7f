package game3;

public class SettingsStore {
    // The settings form's level list, read again: its ids, and the first of them.
    public static void restoreSaved() {
        try {
            savedIds = IntListParser.parse(SettingsForm3.levelList);
        } catch (Exception e) {
            savedIds = null;
        }
        if (savedIds != null && savedIds.length > 0) {
            savedId = savedIds[0];
        }
    }
    public static int savedId;
    public static int[] savedIds;
}
