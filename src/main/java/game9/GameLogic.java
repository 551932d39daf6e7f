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
    public static void applyEntries() { }
    public static void saveEntries() { }
    /** The time of day hour:minute in minutes. */
    public static int combine(int hour, int minute) {
        return hour * 60 + minute;
    }
}
