/*
 * Plain value holder for a record's kind, position, path, title, size and count; the constructor
 * takes offsetY before offsetX and widens kind to int.
 */
package game19;

public final class RecordHeader {
   public int offsetY;
   public int kind;
   public String path;
   public int size;
   public int offsetX;
   public int count;
   public String title;

   public RecordHeader(byte kind, int offsetY, int offsetX, String path, String title, int size, int count) {
      this.offsetY = offsetY;
      this.offsetX = offsetX;
      this.kind = kind;
      this.path = path;
      this.title = title;
      this.size = size;
      this.count = count;
   }
}
