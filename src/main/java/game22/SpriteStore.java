package game22;

public class SpriteStore {
    public static int scrollOffset;
    public static SpriteTable[] tables;
}
