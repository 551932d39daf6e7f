package game10;

public class Layer {
    public boolean finished;
    public boolean hasOffset;
    public void paint(ScaledGraphics a0, int a1, int a2) {
    }
    public void render(ScaledGraphics a0, int a1, int a2) {
    }
    public void update() {
    }
}
