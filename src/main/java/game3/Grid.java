package game3;

public class Grid {
    public int[][] cells;  // Dispatcher.java:51
}
