/*
 * Plain holder of public arrays; none are allocated here, so each starts null until assigned
 * elsewhere.
 */
package unnamed;

public final class MapData {

    public byte[] tileMap;
    public byte[] tileAttr;
    public short[] offsetX;
    public short[] offsetY;
    public byte[] palette;
    public int[] flipFlags;
    public byte[] offsets;
    public int[] offsets2;
    public int[] tileIndices;
}
