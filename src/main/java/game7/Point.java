/*
 * Mutable integer coordinates; the four-argument constructor ignores its last argument, and the
 * two-argument one leaves z zero.
 */
package game7;

public final class Point {
   public int x;
   public int y;
   public int z;

   public Point(int x, int y, int z, int unused) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public Point(int x, int y) {
      this.x = x;
      this.y = y;
   }
}
