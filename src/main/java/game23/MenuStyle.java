package game23;

public class MenuStyle {
    public static int focusColor;
    public static int shadowColor;
    /** The menu's frame: WidgetRenderer's. */
    public static void drawFrame(int a0, int a1, int a2, int a3, ScaledGraphics a4) {
        WidgetRenderer.drawFrame(a0, a1, a2, a3, a4);
    }
    /** The soft-key items: WidgetRenderer's. */
    public static void drawItems(ScaledGraphics a0, Widget a1, Widget a2, Widget a3) {
        WidgetRenderer.drawItems(a0, a1, a2, a3);
    }
}
