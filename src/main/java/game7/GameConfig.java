package game7;

/** The canvas's drawing options: the frame time, where images are read from, and a plain backdrop. */
public final class GameConfig {
    public static boolean plainBackground;
    public static int imageSource;
    public static long frameTime;

    private GameConfig() {
    }

    public static void setPlainBackground(boolean plain) {
        plainBackground = plain;
    }
}
