package game10;

public class GameState {
    public static Object activeScreen;
    public static int frameTick;
    public static int frameTime;
    public static boolean hasPointer;
    public static boolean heightOverridden;
    public static java.util.Vector log = new java.util.Vector();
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
    public static void appendLog(String line) {
        if (log == null) {
            log = new java.util.Vector();
        }
        if (log.size() >= 64) {
            log.removeElementAt(0);
        }
        log.addElement(line);
    }
    public static void showNotice(String text) {
        DialogBox.enqueue(text);
    }
}
