package game6;

public class Selection {
    public static DataTable enemies;
    public static Indicator indicator;
    public static SyncedList items;
    public static java.util.Vector players;
    public static boolean primary;
    public static int secondary;
    public static void clear() {
    }
}
