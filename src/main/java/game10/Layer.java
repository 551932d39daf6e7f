package game10;

public class Layer {
    public boolean finished;
    public boolean hasOffset;
    public void paint(ScaledGraphics g, int x, int y) {
    }
    public void render(ScaledGraphics g, int x, int y) {
    }
    public void update() {
    }
}
