package game6;

public class DrawUtil {
    public static void drawFrame(ScaledGraphics g, int frame, int x, int y, int transform, int anchor) {
        SpriteSheet.drawFrame(g, frame, x, y, transform, anchor);
    }
}
