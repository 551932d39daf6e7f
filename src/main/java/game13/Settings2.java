package game13;

public class Settings2 {
    public static int changes;
    public static boolean enabled;
    public static boolean flag;
    public static boolean fullScreen;
    public static int height;
    public static boolean useLegacy;
    public static int[] values;
    public static int width;
    /** The settings form's two other modes: they change nothing, the game gives them no work. */
    public static void applyAltMode() {
    }
    public static void applyDefaultMode() {
    }
    /** Shows the status line. */
    public static void names(String text) {
        MessageQueue.show(text);
    }
}
