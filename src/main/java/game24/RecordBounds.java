/*
 * Holds a rectangle's four edges, a kind code and two strings, all in public mutable fields.
 */
package game24;

public final class RecordBounds {
   public int right;
   public int top;
   public int left;
   public int bottom;
   public int kind;
   public String title;
   public String description;

   /**
    * Argument order differs from field order: title and description sit between top and right.
    */
   public RecordBounds(byte kind, int left, int top, String title, String description, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.kind = kind;
      this.title = title;
      this.description = description;
      this.right = right;
      this.bottom = bottom;
   }
}
