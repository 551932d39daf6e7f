package game19;

/**
 * The character-slot screen (as game12's SlotSelectScreen and game18's LevelSelect in their first commits):
 * a screen like the others, so MenuScreen3.activate shows it. No first commit fills its slot lists.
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
