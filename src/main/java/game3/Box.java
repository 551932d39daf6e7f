/*
 * Plain holder of seven mutable int fields, with no behaviour or checks.
 */
package game3;

public final class Box {
   public int width;
   public int height;
   public int depth;
    public int frame;
    public int id;
    public int x;
    public int y;
}
