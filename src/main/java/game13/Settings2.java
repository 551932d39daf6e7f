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
    /** The settings form's two other modes: no first commit of any variant shows the work at that spot (game6's first-commit Settings2 has none), so they stay empty. */
    public static void applyAltMode() {
    }
    public static void applyDefaultMode() {
    }
    /** Shows the status line. */
    public static void names(String a0) {
        MessageQueue.show(a0);
    }
}
