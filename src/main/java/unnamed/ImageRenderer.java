package unnamed;

public class ImageRenderer {
    public static void drawImage(ScaledGraphics a0, int a1, Object a2, Object a3, int a4, int a5) {}
}
