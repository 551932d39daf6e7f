package game23;

public class MenuStyle {
    public static int focusColor;
    public static int shadowColor;
    /** The menu's frame: WidgetRenderer's. */
    public static void drawFrame(int posX, int posY, int width, int height, ScaledGraphics g) {
        WidgetRenderer.drawFrame(posX, posY, width, height, g);
    }
    /** The soft-key items: WidgetRenderer's. */
    public static void drawItems(ScaledGraphics g, Widget w1, Widget w2, Widget w3) {
        WidgetRenderer.drawItems(g, w1, w2, w3);
    }
}
