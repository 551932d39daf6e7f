/*
 * Holds three integer coordinates; the two-argument constructor leaves zCoord at zero, and the
 * four-argument one ignores its last argument.
 */
package game3;

public final class Point3
{
    public int xCoord, yCoord, zCoord;


    public Point3(int x, int y)
    {
        this.xCoord = x;
        this.yCoord = y;
    }


    public Point3(int x, int y, int z, int dummy)
    {
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
    }
}
