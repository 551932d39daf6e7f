/*
 * Holds a cell's grid position, padding, frame number and offsets as public fields.
 */
package game20;

public final class Cell {
   public int row;
   public int column;
   public int layer;

    public int sourceX;
    public int padX;
    public int padY;
    public int frameNo;
    public int dx;
    public int dy;
}
