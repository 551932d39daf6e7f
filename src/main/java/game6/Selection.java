package game6;

public class Selection {
    public static Indicator indicator;
    public static SyncedList items = new SyncedList();
    public static SyncedList players = new SyncedList();
    public static Indicator primary;
    public static Indicator secondary;
    public static void clear() {
        primary = null;
        secondary = null;
        indicator = null;
    }
}
