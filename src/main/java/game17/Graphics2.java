package game17;
import javax.microedition.lcdui.Image;

public class Graphics2 {
    public Image drawRegion(Object p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8) { return null; }
    public int getTranslateX() { return 0; }
    public int getTranslateY() { return 0; }
    public void setClip(int p0, int p1, int p2, int p3) {}
    public void translate(int p0, int p1) {}
}
