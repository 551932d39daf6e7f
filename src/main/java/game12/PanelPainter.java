package game12;

import javax.microedition.lcdui.Image;

/** Draws GameView's panels: the frame, and a text box inside one. */
public class PanelPainter {
    public static int rowHeight;
    private final PanelRenderer renderer = new PanelRenderer();

    public static void drawPanel(int x, int y, int width, int height, ScaledGraphics g) {
        PanelRenderer.drawPanel(x, y, width, height, g);
    }

    /** A panel with the lines of text in it, and an image where one is given. */
    public void drawTextBox(ScaledGraphics g, int x, int y, int width, int height, String[] lines, Object image) {
        drawPanel(x, y, width, height, g);
        renderer.drawTextLines(g, x, y, width, height, lines, (Image) image);
    }
}
