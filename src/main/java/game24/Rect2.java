/*
 * Rectangle with short position and size fields, plus int right and bottom edges.
 */
package game24;

public final class Rect2 {

   public short x;
   public short y;
   public short width;
   public short height;
   /** the right and bottom edges */
   public int right;
   public int bottom;


   public Rect2(short x, short y, short width, short height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      // Computed once here; later writes to x, y, width or height do not update right or bottom.
      this.right = x + width;
      this.bottom = y + height;
   }
}
