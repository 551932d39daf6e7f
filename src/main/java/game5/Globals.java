package game5;

public class Globals {
    public static boolean overrideWidth;
    public static int overriddenWidth;
    public static boolean overrideHeight;
    public static int overriddenHeight;
    public static boolean modeEnabled;
    public static int modeType;
    public static BattleScreen activeScreen;
    public static long modeCounter;
    public static long modeTotal;
    public static long modeStartTime;
    /** Shows the notice over the game. */
    public static void showMessage(String text) {
        GameCanvas.showMessage(text);
    }
}
