/*
 * Holds five public arrays describing tiles: ids, flags, x and y offsets, and attributes.
 */
package game19;

public final class LevelData {
    public byte[] tileIds;
    public byte[] tileFlags;
    public short[] xOffsets;
    public short[] yOffsets;
    public byte[] attributes;
}
