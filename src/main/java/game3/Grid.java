package game3;

public class Grid {
    public String[][] cells;
}
