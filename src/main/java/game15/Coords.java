/*
 * Plain holder of four public int fields: y, x, speed and kind.
 */
package game15;

public final class Coords {
    public int y;
    public int x;
    public int speed;
    public int kind;
}
