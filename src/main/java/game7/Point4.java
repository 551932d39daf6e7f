/*
 * Plain mutable holder for a position, a speed and a depth.
 */
package game7;

public final class Point4
{
    public int posX;
    public int posY;
    public int speed;
    public int depth;
}
