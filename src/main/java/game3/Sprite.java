package game3;

public class Sprite {
    public Sprite(int p0, int p1, int p2) { }
    public int advance() { return 0; }
    public int draw(ScaledGraphics p0) { return 0; }
    public int frame;
}
