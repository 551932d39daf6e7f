/*
 * Holds a particle's phase, position and speed as public fields for callers to fill.
 */
package game9;

public final class Particle {

    public int phase;

    public int x;

    public int y;

    public int speed;

}
