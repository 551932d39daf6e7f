package game23;

public class MenuStyle {
// GEN-BEGIN
    public static int focusColor;
    public static int shadowColor;
    public static void drawFrame(int a0, int a1, int a2, int a3, ScaledGraphics a4) {
    }
    public static void drawItems(ScaledGraphics a0, Widget a1, Widget a2, Widget a3) {
    }
// GEN-END
}
