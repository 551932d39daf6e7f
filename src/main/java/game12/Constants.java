package game12;

public class Constants {
    public static int spriteSheet;

    public static void drawIcon(ScaledGraphics g, int spriteId, int x, int y, int width, int height) {
        SpriteCache.drawSprite(g, spriteId, x, y, width, height);
    }
}
