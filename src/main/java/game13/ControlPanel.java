package game13;

public class ControlPanel {
// GEN-BEGIN
    public static void drawDoubleBorder(int a0, int a1, int a2, int a3, ScaledGraphics a4) {
    }
    public static void drawFilledBox(int a0, int a1, int a2, int a3, ScaledGraphics a4) {
    }
    public static void drawHighlightBox(int a0, int a1, int a2, int a3, ScaledGraphics a4) {
    }
// GEN-END
}
