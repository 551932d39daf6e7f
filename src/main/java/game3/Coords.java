/*
 * Plain mutable holder for a position, a speed and a frame number.
 */
package game3;

public final class Coords {
    public int x;
    public int y;
    public int speed;
    public int frame;
}
