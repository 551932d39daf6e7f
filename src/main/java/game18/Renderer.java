package game18;

/** Draws the cached frames: SpriteCache2's work under the names its callers use. */
public class Renderer {
    /** one frame of the cached sheets (as SpriteCache2.drawFrameSimple) */
    public static void drawTile(ScaledGraphics g, int frameId, int x, int y, int transform, int anchor) {
        SpriteCache2.drawFrameSimple(g, frameId, x, y, transform, anchor);
    }
    /** loads the frame sheets (SpriteCache2.updateOffset) */
    public static void initialize() {
        SpriteCache2.updateOffset();
    }
    public static void drawFrameSimple(ScaledGraphics g, int frameId, int x, int y, int transform, int anchor) {
        SpriteCache2.drawFrameSimple(g, frameId, x, y, transform, anchor);
    }
}
