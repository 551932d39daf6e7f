package game4;

public class UiPainter {

    public static void drawItemSlots(ScaledGraphics a0, Widget a1, Widget a2, Widget a3) {
    }

    public static void drawSeparator(ScaledGraphics a0) {
    }
}
