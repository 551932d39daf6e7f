package game3;

public class Overlay {
    public int draw(ScaledGraphics graphics, int x, int y) { return 0; }
    public int drawAt(ScaledGraphics graphics, int x, int y) { return 0; }
    public int update() { return 0; }
    public boolean removable;
    public boolean shifted;
}
