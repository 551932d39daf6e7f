package game8;

public class Overlay {
    public void update() {
    }
    public void draw(ScaledGraphics p0) {
    }
    public void handleCommand(int p0) {
    }
}
