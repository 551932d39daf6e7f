package game5;

public class Inventory {
    // ---- members its callers use (generated; see report)
    public static String playerName;
}
