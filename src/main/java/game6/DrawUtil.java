package game6;

public class DrawUtil {
    public static void drawFrame(ScaledGraphics p0, int p1, int p2, int p3, int p4, int p5) {
    }
}
