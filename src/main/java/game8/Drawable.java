package game8;

public class Drawable {
    public void update() {
    }
    public boolean finished;
    public boolean relative;
    public void render(ScaledGraphics p0, int p1, int p2) {
    }
    public void renderAt(ScaledGraphics p0, int p1, int p2) {
    }
}
