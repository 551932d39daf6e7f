/*
 * A mutable rectangle whose position and size are public 16-bit short fields.
 */
package game15;

public final class ShortRect {
  public short x;

  public short y;

  public short width;

  public short height;

  public ShortRect(short x, short y, short width, short height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
