/*
 * Groups tile bytes with sprite coordinates, frames and tile flags as public arrays.
 */
package game15;

public final class TileSpriteData {
   public byte[] tileData;
   public short[] spriteX;
   public short[] spriteY;
   public byte[] spriteFrames;
   public byte[] tileFlags;
}
