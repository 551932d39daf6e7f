package game19;

public class PieceType {
    public String[][] grid;
    public int id;
}
