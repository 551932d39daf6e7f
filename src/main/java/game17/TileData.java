/*
 * Plain holder of parallel per-tile arrays: indices, sizes, types, offsets and flip flags.
 */
package game17;

public final class TileData {
   public byte[] tileIndices;
   public byte[] sizes;
   public byte[] tileTypes;
   public short[] xOffsets;
   public short[] yOffsets;

    public int[] flipFlags;
}
