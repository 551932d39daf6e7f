package game24;

public final class Rect2 {

   public short x;
   public short y;
   public short width;
   public short height;


   public Rect2(short x, short y, short width, short height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }
}
