package game24;

/**
 * One frame of a sprite set: its parts, each an image cell (tileIds) placed at an offset (spriteY across,
 * spriteX down), on a layer (0: the base, drawn under the others), flipped when its flag says so.
 */
public final class MapData {
    public short[] spriteY;
    public short[] spriteX;
    public byte[] tileIds;
    public byte[] layers;
    public byte[] flipFlags;
}
