package game21;

import lib.Form;

/** A screen the command menu opens; one instance is kept. */
public class ShopScreen extends Form {
    private static ShopScreen instance;

    public ShopScreen() {
        super(null);
    }

    public static ShopScreen getInstance() {
        if (instance == null) {
            instance = new ShopScreen();
        }
        return instance;
    }
}
