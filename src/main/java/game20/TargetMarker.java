package game20;

/**
 * Lines from the origin of a skill to each further target it reaches, shown over the map for a
 * few ticks. The flag draws them in the bright colour; offset shifts the points up.
 */
public final class TargetMarker extends Effect {
    private final SynchronizedVector points;
    private final Vec2 origin;
    private final boolean bright;
    private final int offset;
    private int ticksLeft = 10;

    private TargetMarker(SynchronizedVector points, Vec2 origin, boolean bright, int offset) {
        this.points = points;
        this.origin = origin;
        this.bright = bright;
        this.offset = offset;
    }

    public static void show(SynchronizedVector points, Vec2 origin, boolean bright, int offset) {
        activeEffects.addElement(new TargetMarker(points, origin, bright, offset));
    }

    public final void update() {
        if (--ticksLeft <= 0) {
            activeEffects.removeElement(this);
        }
    }

    public final void render(ScaledGraphics g) {
        g.setColor(bright ? 0xFFFFFF : 0x808080);
        for (int i = 0; i < points.size(); i++) {
            Vec2 p = (Vec2) points.elementAt(i);
            g.drawLine(origin.x, origin.y - offset,
                    p.x, p.y - offset);
        }
    }
}
