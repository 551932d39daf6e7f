package game20;

/** A ring that spreads where a particle of a ParticleEffect burst, for the point's stride ticks. */
public final class Burst extends Effect {
    private final ParticleEffect owner;
    private final Vec2 point;
    private final int x;
    private final int y;
    private int radius;

    public Burst(ParticleEffect owner, Vec2 point, int x, int y) {
        this.owner = owner;
        this.point = point;
        this.x = x;
        this.y = y;
        activeEffects.addElement(this);
    }

    public final void update() {
        radius++;
        if (--point.stride <= 0) {
            activeEffects.removeElement(this);
        }
    }

    public final void render(ScaledGraphics g) {
        g.drawArc(x - radius, y - radius, radius * 2, radius * 2, 0, 360);
    }
}
