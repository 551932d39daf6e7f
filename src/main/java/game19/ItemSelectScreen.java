package game19;

/**
 * The character-slot screen: a screen like the others, so MenuScreen3.activate shows it. Nothing fills
 * its slot lists.
 */
public class ItemSelectScreen extends MenuScreen3 {
    private static ItemSelectScreen instance;
    public boolean hasItems;

    public static ItemSelectScreen getInstance() {
        if (instance == null) {
            instance = new ItemSelectScreen();
        }
        return instance;
    }
}
