package game19;

public class Options {
    public static int frameDelay;
    public static int graphicsMode;
    public static boolean plainBackground;

    // The fire key's action flag: nothing in the first commit reads it, and no first commit shows its work.
    public static void setActionFlag(boolean a0) {
    }
}
