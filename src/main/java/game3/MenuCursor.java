package game3;

// Where the automatic play's cursor stands: a row, the cell in it, and the code that goes with it.
public class MenuCursor {
    private static byte row;
    private static int cell;
    private static byte code;

    public static void clear(byte clearedRow) {
        if (row == clearedRow) {
            cell = 0;
            code = 0;
        }
    }

    public static byte getCode() {
        return code;
    }

    public static byte getRow() {
        return row;
    }

    public static void select(byte selectedRow, int selectedCell, int selectedCode) {
        row = selectedRow;
        cell = selectedCell;
        code = (byte) selectedCode;
    }

    public static void select(int selectedRow, int selectedCell, int selectedCode) {
        select((byte) selectedRow, selectedCell, selectedCode);
    }
}
