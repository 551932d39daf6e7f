package game12;

public class EntryMenu {
    private static EntryMenu instance;

    public static EntryMenu getInstance() {
        if (instance == null) {
            instance = new EntryMenu();
        }
        return instance;
    }

    public static void refreshAndShow() {
    }
}
