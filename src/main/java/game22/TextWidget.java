package game22;

public class TextWidget {
    public javax.microedition.lcdui.Image icon;
    public String label;
    public int x;
    public int y;
    public void draw(ScaledGraphics p0) {}
}
