package game6;

public class Animation {
    public boolean finished;
    public boolean offsetBelow;
    public void draw(ScaledGraphics g, int x, int y) {
    }
    public void render(ScaledGraphics g, int x, int y) {
    }
    protected void update() {
    }
}
