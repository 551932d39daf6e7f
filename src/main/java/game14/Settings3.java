package game14;

/** The bot's own settings: where it keeps home and how it plays with others. */
public class Settings3 {
    public static int homeMap;
    public static int homeZone;
    public static boolean partyMode;
    public static boolean stayMode;

    public static String toDisplayString() {
        return homeMap + " " + homeZone + " " + (partyMode ? 1 : 0) + " " + (stayMode ? 1 : 0);
    }
}
