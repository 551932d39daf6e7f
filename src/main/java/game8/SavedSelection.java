package game8;

/** The ids chosen in the settings form, as the playback task reads them. */
public class SavedSelection {
    public static int savedId;
    public static int[] savedIds;
    /** Takes the ids of the settings form's id list; the first one is the chosen id. */
    public static void restoreOverride() {
        try {
            savedIds = Settings.parseIntList(SettingsForm2.idList);
        } catch (Exception e) {
            savedIds = null;
        }
        if (savedIds != null && savedIds.length > 0) {
            savedId = savedIds[0];
        }
    }
}
