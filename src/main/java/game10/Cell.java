package game10;

public class Cell {
// GEN-BEGIN
    public boolean blocked;
    public int gridX;
    public int gridY;
// GEN-END
}
