package game5;

public class TradeHelper {
    // ---- members its callers use
    public static void open() { }
}
