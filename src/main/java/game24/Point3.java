/*
 * Bare coordinate holder; pad is ignored, and the two-argument form leaves z zero.
 */
package game24;

public final class Point3 {
   public int x, y, z;

   public Point3(int x, int y, int z, int pad){
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public Point3(int x, int y){
      this.x = x;
      this.y = y;
   }
}
