/*
 * Plain holder of tile ID, type, sprite position and flag arrays.
 */
package game7;

public final class TileData {
   public byte[] tileIds;
   public byte[] tileTypes;
   public short[] spriteX;
   public short[] spriteY;
   public byte[] flags;
}
