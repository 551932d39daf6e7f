package game12;

public class PanelPainter {
    public static int rowHeight;

    public static void drawPanel(int p0, int p1, int p2, int p3, ScaledGraphics p4) {
    }

    public void drawTextBox(ScaledGraphics p0, int p1, int p2, int p3, int p4, String[] p5, Object p6) {
    }
}
