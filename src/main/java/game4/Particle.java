package game4;

/** A particle of a missile's trail: it shows the frames from its first one on, one more each step. */
public class Particle {
    public int frameIndex;
    private final int x;
    private final int y;
    private final int firstFrame;

    public Particle(int x, int y, int firstFrame) {
        this.x = x;
        this.y = y;
        this.firstFrame = firstFrame;
    }

    public void advanceFrame() {
        this.frameIndex++;
    }

    public void draw(ScaledGraphics g) {
        SpriteCache.drawFrame(g, this.firstFrame + this.frameIndex, this.x, this.y, 0, 0);
    }
}
