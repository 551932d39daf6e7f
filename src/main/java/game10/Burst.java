package game10;

/** A ring that spreads where a particle of a ParticleField burst, for the point's extra ticks. */
public class Burst extends Renderable {
    private final ParticleField owner;
    private final GridPoint point;
    private final int x;
    private final int y;
    private int radius;

    public Burst(ParticleField owner, GridPoint point, int x, int y) {
        this.owner = owner;
        this.point = point;
        this.x = x;
        this.y = y;
        Renderable.activeList.addElement(this);
    }

    public void update() {
        this.radius++;
        if (--this.point.extra <= 0) {
            Renderable.activeList.removeElement(this);
        }
    }

    public void draw(ScaledGraphics g) {
        g.drawArc(this.x - this.radius, this.y - this.radius, this.radius * 2, this.radius * 2, 0, 360);
    }
}
