package game5;

public class SpriteSheets {
    // ---- members its callers use
    public static int icons;
}
