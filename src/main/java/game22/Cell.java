/*
 * Mutable data holder for a cell's code, value, count, offsets and sprite fields.
 */
package game22;

public final class Cell {

  public short code;

  public byte value;
  public byte count;

    public int offsetX;
    public int offsetY;
    public int sprite;
    public int spriteId;
}
