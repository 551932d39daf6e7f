package game12;

public class Overlay {

    public void update() {
    }

    public void paint(ScaledGraphics p0) {
    }

    public void keyPressed(int p0) {
    }
}
