package game12;

/** The splash a particle leaves where it lands; it runs among the active tasks. */
public class Splash extends Task {
    public ParticleEffect effect;
    public Point2 origin;
    public int x;
    public int y;

    public Splash(ParticleEffect effect, Point2 origin, int x, int y) {
        this.effect = effect;
        this.origin = origin;
        this.x = x;
        this.y = y;
        activeTasks.addElement(this);
    }

    /** A splash lasts one frame. */
    public void update() {
        activeTasks.removeElement(this);
    }

    // No art ships for the splash: it draws nothing.
    public void draw(ScaledGraphics graphics) {
    }
}
