/*
 * Holds a tile type's name, kind code and three Board indices, which Tile2 reads.
 */
package game17;

public final class TileType {

  public String spriteName;
  public int kind;
  public int firstPart;
  public int secondPart;
  public int thirdPart;
  public String[][] frames;

    public int typeId;
}
