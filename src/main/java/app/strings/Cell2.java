package app.strings;

public final class Cell2 {
   public byte count;
   public byte value;
   public short offset;
}
