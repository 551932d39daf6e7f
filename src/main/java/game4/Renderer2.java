package game4;

public class Renderer2 {

    public static void drawFrame(int a0, int a1, int a2, int a3, ScaledGraphics a4) {
    }
}
