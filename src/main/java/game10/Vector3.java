/*
 * Plain record: three vector components, a code, offsets, sprite.
 */
package game10;

public final class Vector3 {
    public int vx;
    public int vy;
    public int vz;
    public int code;
    public int offsetX;
    public int offsetY;
    public int sprite;
}
