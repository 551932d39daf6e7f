package game19;

public class BoardPiece {
    public int state;
    public Object type;
    public static PieceType[] types;
    public int x;
    public int y;
}
