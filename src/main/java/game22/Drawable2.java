package game22;

public class Drawable2 {
    public boolean dead;
    public boolean shifted;
    public void draw(ScaledGraphics p0, int p1, int p2) {}
    public void drawAt(ScaledGraphics p0, int p1, int p2) {}
    public void update() {}
}
