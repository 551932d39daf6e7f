/*
 * Plain mutable record of a tile's index, variant, rotation and sprite data.
 */
package game14;

public final class Cell2 {
    public short tileIndex;
    public byte variant;
    public byte rotation;

    public int image;
    public int offsetX;
    public int offsetY;
    public int spriteId;
}
