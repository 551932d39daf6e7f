/*
 * Data record for one tile type; AnimatedTile reads its typeId, imageName and three tile-set
 * indices.
 */
package game11;

public final class TileInfo
{
    public String imageName;
    public int typeId;
    public String[][] spriteNames;
    public int tileSetIndex1;
    public int tileSetIndex2;
    public int tileSetIndex3;
    public int id;
}
