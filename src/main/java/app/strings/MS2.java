package app.strings;

/** The board of the game screen: its size and value, its scroll and view, and its drawn buffer. */
public class MS2 {
    private static MS2 instance;
    public static Object buffer;
    public static int scrollOffset;
    public static int viewHeight;
    public static boolean active;
    private static byte boardWidth;
    private static byte boardHeight;
    private static int boardValue;

    public static MS2 getInstance() {
        if (instance == null) {
            instance = new MS2();
        }
        return instance;
    }

    public static byte getBoardWidth() {
        return boardWidth;
    }

    public static byte getBoardHeight() {
        return boardHeight;
    }

    public static int getBoardValue() {
        return boardValue;
    }

    /** Sets the board's width, height and value. */
    public static void setBoard(byte width, int height, int value) {
        boardWidth = width;
        boardHeight = (byte) height;
        boardValue = value;
    }

    public static void setActive(boolean on) {
        active = on;
    }

    /** Drops the drawn buffer, so the board is drawn afresh. */
    public void refresh() {
        buffer = null;
    }
}
