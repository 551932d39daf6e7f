/*
 * Groups five public arrays, byte and short, with no behavior or allocation.
 */
package game21;

public final class TileData {
    public byte[] tileTypes;
    public byte[] flags;
    public short[] spriteX;
    public short[] spriteY;
    public byte[] tileIds;
}
