package game5;

/**
 * Holder of four integer values.
 */
public final class ParticleState {
    public int variant;
    public int x;
    public int y;
    public int speed;
}
