package game19;

public final class Marker {
   public int kind;
   public byte y;
   public byte n;
}
