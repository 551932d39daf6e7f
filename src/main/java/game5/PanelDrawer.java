package game5;

public class PanelDrawer {
    public static void drawPanel(int x, int y, int width, int height, ScaledGraphics g) {
        g.drawRect(x, y, width, height);
    }
}
