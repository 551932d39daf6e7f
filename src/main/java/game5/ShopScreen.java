package game5;

public class ShopScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public ShopScreen() { super(""); }
    private static ShopScreen instance;
    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }
}
