package game22;

public final class Cell {

  public short code;

  public byte value;
  public byte count;
}
