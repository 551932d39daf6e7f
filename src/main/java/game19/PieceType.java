package game19;

public class PieceType {
    public int[][] grid;
}
