/*
 * Plain data holder: three coordinates, a frame id, two offsets and a value, all public ints.
 */
package game6;

public final class Vec3
{
    public int xPos;
    public int yPos;
    public int zPos;

    public Vec3()
    {
    }

    public int frameId;
    public int offsetX;
    public int offsetY;
    public int value;
}
