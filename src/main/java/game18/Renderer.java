package game18;

/** Draws the cached frames: SpriteCache2's work under the names its callers use. */
public class Renderer {
    /** one frame of the cached sheets (as SpriteCache2.drawFrameSimple) */
    public static void drawTile(ScaledGraphics arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        SpriteCache2.drawFrameSimple(arg0, arg1, arg2, arg3, arg4, arg5);
    }
    /** loads the frame sheets (SpriteCache2.updateOffset) */
    public static void initialize() {
        SpriteCache2.updateOffset();
    }
    public static void drawFrameSimple(ScaledGraphics arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
        SpriteCache2.drawFrameSimple(arg0, arg1, arg2, arg3, arg4, arg5);
    }
}
