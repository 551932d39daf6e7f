package game17;

public class Renderer {
    public static int highlightColor;
    public static void drawPanel(Object p0, int p1, Object p2, Object p3, ScaledGraphics p4) {}
    public static void drawPanelBorder(int p0, int p1, int p2, int p3, ScaledGraphics p4) {}
}
