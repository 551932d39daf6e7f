package game22;

public class Selection {
    public static java.util.Vector enemies;
    public static int selectedId;
    public static int[] selectedIds;
    public static void restoreState() {
        SelectionStore.restoreState();
    }
}
