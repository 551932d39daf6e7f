package game12;

public class Constants {
    public static int spriteSheet;

    public static void drawIcon(ScaledGraphics p0, int p1, int p2, int p3, int p4, int p5) {
    }
}
