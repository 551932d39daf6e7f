package game4;

public class Sprite {
    public boolean elevated;
    public boolean finished;

    public void draw(ScaledGraphics a0, int a1, int a2) {
    }

    public void drawScaled(ScaledGraphics a0, int a1, int a2) {
    }

    public void update() {
    }
}
