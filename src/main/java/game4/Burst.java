package game4;

/** A burst of sparks where an emitter's particle leaves the view: the sparks join the board's objects. */
public class Burst {
    public Burst(ParticleEmitter emitter, Point2 point, int x, int y) {
        Board.objects.addElement(new Spark(x, y));
    }
}
