package game23;

public class EntryMenu {
// GEN-BEGIN
    private static EntryMenu instance0;
    public static EntryMenu getInstance() {
        if (instance0 == null) {
            instance0 = new EntryMenu();
        }
        return instance0;
    }
    public void refresh() {
    }
// GEN-END
}
