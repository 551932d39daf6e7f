package game7;

/** Event numbers the canvas handles and the sprite of its prompt (stripped data, no values). */
public final class Constants {
    public static int spriteSheet;
    public static int b;
    public static int c_3;
    public static int d_3;
    public static int e;

    private Constants() {
    }
}
