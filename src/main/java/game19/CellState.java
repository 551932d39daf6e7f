package game19;

public class CellState {
    public static int cellCode;
}
