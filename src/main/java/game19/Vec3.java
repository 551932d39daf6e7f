/*
 * Plain holder of three coordinates plus frame and kind integers.
 */
package game19;

public final class Vec3 {
   public int x;
   public int y;
   public int z;
    public int frame;
    public int kind;
}
