/*
 * Mutable holder of tile byte arrays and parallel sprite position and frame arrays.
 */
package game18;

public final class LevelData {
    public byte[] tileData;
    public byte[] tileFlags;
    public short[] spriteX;
    public short[] spriteY;
    public byte[] spriteFrames;
}
