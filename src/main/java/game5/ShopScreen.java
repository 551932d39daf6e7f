package game5;

public class ShopScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public ShopScreen() { super(""); }
    public static ShopScreen getInstance() { return null; }
}
