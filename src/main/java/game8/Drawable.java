package game8;

public class Drawable {
    public void update() {
    }
    public boolean finished;
    public boolean relative;
    public void render(ScaledGraphics g, int x, int y) {
    }
    public void renderAt(ScaledGraphics g, int x, int y) {
    }
}
