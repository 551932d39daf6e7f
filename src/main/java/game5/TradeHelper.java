package game5;

public class TradeHelper {
    /** Does nothing: the trade screen of menu entry 1817 is not in the game. */
    public static void open() { }
}
