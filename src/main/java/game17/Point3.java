/*
 * Mutable point of x, y and z, plus a moveType field that neither constructor sets.
 */
package game17;

public final class Point3
{
    public int x;
    public int y;
    public int z;

    public Point3(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public Point3(int x, int y, int z, int spriteType)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int moveType;
}
