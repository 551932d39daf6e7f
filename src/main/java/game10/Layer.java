package game10;

public class Layer {
// GEN-BEGIN
    public int finished;
    public int hasOffset;
    protected void paint(ScaledGraphics a0, int a1, int a2) {
    }
    protected void render(ScaledGraphics a0, int a1, int a2) {
    }
    protected void update() {
    }
// GEN-END
}
