package game22;

/** the element SpriteGroup steps and draws; none is created or added to Enemy's list */
public class Drawable2 {
    public boolean dead;
    public boolean shifted;
    public void draw(ScaledGraphics p0, int p1, int p2) {}
    public void drawAt(ScaledGraphics p0, int p1, int p2) {}
    public void update() {}
}
