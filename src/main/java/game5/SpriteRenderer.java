package game5;

public class SpriteRenderer {
    public static void draw(ScaledGraphics g, int spriteId, int x, int y, int transform, int anchor) {
        SpriteCache.drawFrameAt(g, spriteId, x, y, transform, anchor);
    }
}
