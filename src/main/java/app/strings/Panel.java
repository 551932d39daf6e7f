package app.strings;

/** The bottom panel of the splash scene: its edge, its style, what it shows and whether it shows. */
public class Panel {
    public static int bottom;
    public static Object content;
    public static int style;
    public static boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
