/*
 * Groups static flags, counters and size overrides shared across the package, and forwards the
 * stored-setting, status and message calls to the classes that handle them, so callers need only
 * this class.
 */
package game21;

public final class Settings {
   public static boolean enabled;
   public static int counter;
   public static long timestamp;

    // Members that callers in the package use.
    public static Object activeScreen;
    public static boolean heightOverridden;
    public static long modeCount;
    public static boolean modeEnabled;
    public static int modeIndex;
    public static long modeStartTime;
    public static long modeTotal;
    public static int overrideHeight;
    public static int overrideWidth;
    public static boolean widthOverridden;
    /** The stored setting the options screen keeps. */
    public static int loadSetting() {
        return OptionsScreen.loadSetting();
    }
    public static void recordStatus(String text) {
        // The text goes to Settings2.showStatus unchanged.
        Settings2.showStatus(text);
    }
    public static void showMessage(String text) {
        GameScreen.showMessage(text);
    }
}
