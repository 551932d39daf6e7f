package game24;

/**
 * Lines from the origin of a skill to each further target it reaches, drawn over the map until
 * the next set replaces them. The flag picks the highlight colour; offset raises the points.
 */
public final class TargetLinks extends Scheduler {
    private final SyncVector points;
    private final Position origin;
    private final boolean highlight;
    private final int offset;
    private boolean done;

    private TargetLinks(SyncVector points, Position origin, boolean highlight, int offset) {
        this.points = points;
        this.origin = origin;
        this.highlight = highlight;
        this.offset = offset;
    }

    /** Shows a new set of links; it stays for one round of the scheduler's queue. */
    public static void update(SyncVector points, Position origin, boolean highlight, int offset) {
        Scheduler.activeQueue.addElement(new TargetLinks(points, origin, highlight, offset));
    }

    public final void update() {
        if (done) {
            Scheduler.activeQueue.removeElement(this);
        }
    }

    public final void run(ScaledGraphics g) {
        g.setColor(highlight ? 0xFFFFFF : 0x808080);
        for (int i = 0; i < points.size(); i++) {
            Position p = (Position) points.elementAt(i);
            g.drawLine(origin.posX, origin.posY - offset, p.posX, p.posY - offset);
        }
        done = true;
    }
}
