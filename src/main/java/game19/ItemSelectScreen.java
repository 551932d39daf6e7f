package game19;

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
