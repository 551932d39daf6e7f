/*
 * Plain mutable record holding a source rectangle with offset, pivot, stride, tile size, delay,
 * repeat count and flags; it has no behavior.
 */
package game15;

public final class Bounds {
   public int sourceX;
   public int sourceY;
   public int sourceWidth;
   public int sourceHeight;
   public int offsetX;
   public int offsetY;
   public int pivotX;
   public int pivotY;
   public int stride;
   public int tileSize;
   public int delay;
   public int repeatCount;
   public int flags;

   public Bounds() {
      super();
   }
}
