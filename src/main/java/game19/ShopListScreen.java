package game19;

public class ShopListScreen {
    private static ShopListScreen instance;

    public static ShopListScreen getInstance() {
        if (instance == null) {
            instance = new ShopListScreen();
        }
        return instance;
    }

    public void show() {
    }
}
