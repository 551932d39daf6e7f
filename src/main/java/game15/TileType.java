/*
 * Plain fields for a tile type: a kind code, a name, three layer indexes and a frames array.
 */
package game15;

public final class TileType
{
  public int kind;
  public String name;
  public int partIndexA;
  public int partIndexB;
  public int partIndexC;
  public String[][] frames;
}
