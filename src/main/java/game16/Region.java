/*
 * Mutable rectangle of short fields; the constructor takes x, y, width, height in that order.
 */
package game16;

public final class Region {
   public short width;
   public short height;
   public short x;
   public short y;

   public Region(short x, short y, short w, short h) {
      this.x = x;
      this.y = y;
      this.width = w;
      this.height = h;
   }
}
