package game21;

import lib.Form;

/** A screen the command menu opens; one instance is kept. */
public class MapScreen extends Form {
    private static MapScreen instance;

    public MapScreen() {
        super(null);
    }

    public static MapScreen getInstance() {
        if (instance == null) {
            instance = new MapScreen();
        }
        return instance;
    }
}
