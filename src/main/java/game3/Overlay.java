package game3;

public class Overlay {
    public int draw(ScaledGraphics p0, int p1, int p2) { return 0; }
    public int drawAt(ScaledGraphics p0, int p1, int p2) { return 0; }
    public int update() { return 0; }
    public boolean removable;
    public boolean shifted;
}
