/*
 * Holds a rectangle's origin and size as four public short fields.
 */
package game6;

public final class ShortRect
{
  public short originX;
  public short originY;
  public short width;
  public short height;
  
  public ShortRect(short argb1, short h, short w, short a)
  {
    // Arguments are stored in order as originX, originY, width and height, whatever their names.
    this.originX = argb1;this.originY = h;this.width = w;this.height = a;
  }
}
