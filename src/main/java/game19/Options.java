package game19;

public class Options {
    public static int frameDelay;
    public static int graphicsMode;
    public static boolean plainBackground;

    // The fire key's action flag: nothing reads it, so setting it does nothing.
    public static void setActionFlag(boolean enabled) {
    }
}
