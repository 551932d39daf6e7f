package game19;

public class BoardPiece extends Actor {
    public PieceType type;
    public static PieceType[] types;
    public int x;
    public int y;
}
