package game5;

public class SpriteSheets {
    public static int icons;
}
