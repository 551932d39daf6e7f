package game5;

public class ShopScreen extends ScreenForm {
    // ---- members its callers use (generated; see report)
    public ShopScreen() {
    }
    private static ShopScreen instance;
    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }
}
