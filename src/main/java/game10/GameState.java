package game10;

public class GameState {
// GEN-BEGIN
    public static Object activeScreen;
    public static int frameTick;
    public static int frameTime;
    public static boolean hasPointer;
    public static boolean heightOverridden;
    public static boolean lowMemory;
    public static int modeCount;
    public static boolean modeEnabled;
    public static long modeStartTime;
    public static int modeTotal;
    public static int modeUnit;
    public static int overrideHeight;
    public static int overrideWidth;
    public static int screenWidth;
    public static boolean widthOverridden;
    public static void appendLog(String a0) {
    }
    public static void showNotice(String a0) {
    }
// GEN-END
}
