package game4;

public final class Cell {
    public int slot;
    public int dx;
    public int dy;
}
