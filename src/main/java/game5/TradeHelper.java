package game5;

public class TradeHelper {
    // ---- members its callers use
    /** Stays empty: menu entry 1817; at that spot every variant calls a written class, none in a first commit. */
    public static void open() { }
}
