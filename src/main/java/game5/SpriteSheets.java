package game5;

public class SpriteSheets {
    // ---- members its callers use (generated; see report)
    public static int icons;
}
