package game10;

public class Cell {
    public boolean blocked;
    public int gridX;
    public int gridY;
}
