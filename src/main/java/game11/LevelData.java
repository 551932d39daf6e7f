/*
 * Plain holder of five public per-tile arrays, with no behaviour of its own.
 */
package game11;

public final class LevelData
{
  public byte[] tileMap;
  public short[] tileIndexes;
  public byte[] tileAttrs;
  public short[] tileFlags;
  public byte[] tileSpecial;
}
