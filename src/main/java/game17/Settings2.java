package game17;

public class Settings2 {
    public static Object activeTask;
    public static Task current;
    public static Object currentScreen;
    public static Object dirtyFlag;
    public static Object elapsedTotal;
    public static int fifthSetting;
    public static int firstExtraSetting;
    public static int firstSetting;
    public static int firstValue;
    public static int fixedHeight;
    public static int fixedWidth;
    public static int fourthSetting;
    public static boolean instantSync;
    public static Object lastValue;
    public static boolean listEnabled;
    public static int[] listValues;
    public static Object openMenu;
    public static boolean optionEnabled;
    public static Object pausedTotal;
    public static Object secondExtraSetting;
    public static int secondSetting;
    public static int secondValue;
    public static Object settingsMarker;
    public static boolean soundOn;
    public static int speedIndex;
    public static long startTime;
    public static long stepDelay;
    public static Object thirdExtraSetting;
    public static int thirdSetting;
    public static boolean toggled;
    public static boolean useFixedHeight;
    public static boolean useFixedWidth;
    /** The level below which items are used on their own (the extra settings' first value). */
    public static int getAutoLevel() {
        return firstExtraSetting;
    }
    public static boolean isAutoEnabled() { return firstExtraSetting > 0; }
    public static boolean isSuspended() {
        return AppController.suspended;
    }
    public static void showMessage(String text) {
        GameState.showMessage(text);
    }
    public static String[] split(String text, String separator) {
        return GameState.split(text, separator);
    }
    public static void writeLog(String text) {
        AppController.logMessage(text);
    }
}
