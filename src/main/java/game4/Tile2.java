package game4;

public final class Tile2 {
  public short id;
  public byte type;
  public byte flags;
  public int offsetX;
  public int offsetY;
}
