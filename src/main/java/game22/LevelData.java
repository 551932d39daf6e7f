package game22;

public class LevelData {
    public int[] mapFlags;
    public byte[] mapTiles;
    public int[] paletteData;
    public short[] spriteIndices;
    public short[] spriteOffsets;
}
