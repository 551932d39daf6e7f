package game7;

/** The canvas's drawing options: the frame time, the clearing mode and whether to clear. */
public final class GameConfig {
    public static boolean co;
    public static int em;
    public static long ds;

    private GameConfig() {
    }

    public static void b(boolean clear) {
        co = clear;
    }
}
