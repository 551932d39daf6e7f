package game6;

import javax.microedition.lcdui.Image;

public class GraphicsContext {
    public void drawImage(Image p0, int p1, int p2, int p3) {
    }
}
