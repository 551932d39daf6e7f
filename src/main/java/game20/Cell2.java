/*
 * Plain mutable holder of public cell fields with no methods, so every field stays zero until a
 * caller assigns it.
 */
package game20;

public final class Cell2 {
  public byte kind;

  public byte count;

  public short level;

    public int frameId;
    public int image;
    public int code;
    public int anchorX;
    public int anchorY;
    public int xOffset;
    public int yOffset;
    public int offsetX;
    public int offsetY;
    public int offsetY2;
    public int originX;

    public int frame;
    public int originY;

    public int value;
}
