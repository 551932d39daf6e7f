package game4;

public class Particle {
    public int frameIndex;

    public void advanceFrame() {
    }

    public void draw(ScaledGraphics a0) {
    }

    public Particle(int a0, int a1, int a2) {
    }
}
