package game19;

public class FrameBox {
    public static int padding;

    public static void draw(int a0, int a1, int a2, int a3, ScaledGraphics a4) {
    }
}
