package game6;

public class Animation {
    public boolean finished;
    public boolean offsetBelow;
    public void draw(ScaledGraphics p0, int p1, int p2) {
    }
    public void render(ScaledGraphics p0, int p1, int p2) {
    }
    protected void update() {
    }
}
