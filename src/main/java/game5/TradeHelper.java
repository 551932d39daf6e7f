package game5;

public class TradeHelper {
    // ---- members its callers use (generated; see report)
    public static void open() { }
}
