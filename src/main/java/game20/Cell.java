package game20;

public final class Cell {
   public int row;
   public int column;
   public int layer;
}
