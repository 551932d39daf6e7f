package game9;

/** The values of SettingsForm2 and the entries chosen in SourceSelectForm. */
public class GameLogic {
    public static boolean valuesEnabled;
    public static int firstValue;
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int combinedValue;
    public static boolean valuesActive;
    public static boolean useFirstSource;
    public static int entryMode;
    public static String targetName;
    public static SyncVector entries = new SyncVector();
    /** The player's own name heads the entries when the player is the source. */
    public static void applyEntries() {
        if (entryMode == 0 && targetName != null && !entries.contains(targetName)) {
            entries.insertElementAt(targetName, 0);
        }
    }
    /** Keeps the source settings: the switch, the mode, the name and the entries. */
    public static void saveEntries() {
        StringBuffer data = new StringBuffer();
        data.append(useFirstSource ? '1' : '0').append(';').append(entryMode).append(';')
                .append(targetName == null ? "" : targetName);
        for (int i = 0; i < entries.size(); i++) {
            data.append(';').append((String) entries.elementAt(i));
        }
        RMS.write(entriesKey, data.toString());
    }
    private static String entriesKey;
    /** The time of day hour:minute in minutes. */
    public static int combine(int hour, int minute) {
        return hour * 60 + minute;
    }
}
