package game22;

public class Settings2 {
    public static long baseMillis;
    public static boolean boolOption;
    public static int difficulty;
    public static boolean modeOn;
    public static long offsetMillis;
    public static boolean overrideHeight;
    public static int overrideHeightValue;
    public static boolean overrideWidth;
    public static int overrideWidthValue;
    public static Screen2 screen;
    public static long stampMillis;
    public static long stepDelay;
    /** the carried item of the id */
    public static Message getMessage(int id) {
        return Config.findSlot(id);
    }
    public static void logLine(String text) {
        Config.logLine(text);
    }
    public static void setDescription(String text) {
        Config.showMessage(text);
    }
}
