/*
 * Mutable holder for one cell's byte, short and int fields, which callers read and write directly.
 */
package app.strings;

public final class Cell2 {
   public byte count;
   public byte value;
   public short offset;

    // ---- members its callers use ----
    public int imageId;
    public int offsetX;
    public int offsetY;
    public int sheet;
    public int spriteId;
}
