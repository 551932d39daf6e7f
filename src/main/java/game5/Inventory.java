package game5;

public class Inventory {
    // ---- members its callers use
    public static String playerName;
}
