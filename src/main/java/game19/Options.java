package game19;

public class Options {
    public static int frameDelay;
    public static int graphicsMode;
    public static boolean plainBackground;

    public static void setActionFlag(boolean a0) {
    }
}
