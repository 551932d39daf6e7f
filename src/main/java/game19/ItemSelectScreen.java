package game19;

/**
 * The character-slot screen (as game12's SlotSelectScreen and game18's LevelSelect in their first commits).
 * Its body is not written yet: no first commit fills its slot lists, so activate does nothing so far.
 */
public class ItemSelectScreen {
    private static ItemSelectScreen instance;
    public boolean hasItems;

    public static ItemSelectScreen getInstance() {
        if (instance == null) {
            instance = new ItemSelectScreen();
        }
        return instance;
    }

    public void activate() {
    }
}
