/*
 * Plain mutable record of coordinates, offsets, a sprite id and value.
 */
package game22;

public final class Vec3
{
    public int vx;
    public int vy;
    public int vz;
    
    public Vec3() {
    }

    public int offsetX;
    public int offsetY;
    public int spriteId;
    public int value;
}
