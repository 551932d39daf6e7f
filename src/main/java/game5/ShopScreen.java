package game5;

public class ShopScreen {
    // ---- members its callers use (generated; see report)
    public static ShopScreen getInstance() { return null; }
}
