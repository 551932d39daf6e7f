/*
 * Plain record of position, speed, kind, flags, size and index.
 */
package game10;

public final class Particle
{
    public int x;
    public int y;
    public int speed;
    public int kind;

    public int flags;
    public int height;
    public int index;
    public int width;
}
