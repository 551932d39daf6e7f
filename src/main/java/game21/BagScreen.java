package game21;

import lib.Form;

/** A screen the command menu opens; one instance is kept. */
public class BagScreen extends Form {
    private static BagScreen instance;

    public BagScreen() {
        super(null);
    }

    public static BagScreen getInstance() {
        if (instance == null) {
            instance = new BagScreen();
        }
        return instance;
    }
}
