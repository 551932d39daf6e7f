/*
 * Holds a point's x and y positions and its velocity on each axis as plain integer fields.
 */
package game8;

public final class Particle2 {
    public int posX;
    public int velX;
    public int posY;

    public int velY;
}
