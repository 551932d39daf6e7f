/*
 * Plain holder of integer bounds and spacing values for one layout, with no behaviour of its own.
 */
package game6;

public final class Layout {
   public int left;
   public int top;
   public int right;
   public int bottom;
   public int offset;
   public int columns;
   public int rows;
   public int gap;
   public int padding;
   public int spacing;
   public int lineHeight;
   public int marginX;
   public int marginY;
}
