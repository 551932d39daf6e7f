package game19;

public class InventoryScreen {
    private static InventoryScreen instance;

    public static InventoryScreen getInstance() {
        if (instance == null) {
            instance = new InventoryScreen();
        }
        return instance;
    }
}
