package game12;

public class EntryMenu {

    public static Object getInstance() {
        return null;
    }
}
