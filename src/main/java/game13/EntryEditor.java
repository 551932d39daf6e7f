package game13;

public class EntryEditor {
    private static EntryEditor instance0;
    public static EntryEditor getInstance() {
        if (instance0 == null) {
            instance0 = new EntryEditor();
        }
        return instance0;
    }
    public void show() {
    }
}
