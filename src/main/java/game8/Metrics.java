/*
 * Plain record of int layout values, such as size, edges, steps, padding and offsets, kept in
 * FrameSet arrays.
 */
package game8;

public final class Metrics {
   public int width;
   public int height;
   public int left;
   public int stepX;
   public int top;
   public int stepY;
   public int spacing;
   public int padX;
   public int padY;
   public int offsetX;
   public int offsetY;
   public int right;
   public int bottom;
}
