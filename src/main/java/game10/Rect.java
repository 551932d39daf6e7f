/*
 * A mutable rectangle whose position and size are short fields set by the constructor.
 */
package game10;

public final class Rect
{
   public short x;
   public short y;
   public short width;
   public short height;

   public Rect(short x, short y, short width, short height)
   {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }
}
