package game5;

public class Renderer {
    public static void drawFrameAt(ScaledGraphics g, int spriteId, int x, int y, int transform, int anchor) {
        SpriteCache.drawFrameAt(g, spriteId, x, y, transform, anchor);
    }
}
