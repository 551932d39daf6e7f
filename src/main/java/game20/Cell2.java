package game20;

public final class Cell2 {
  public byte kind;

  public byte count;

  public short level;
}
