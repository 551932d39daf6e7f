package game4;

public class SelectionStore {
    public static int selectedId;
    public static int[] selectedIds;

    public static void loadFromSelected() {
    }

    public static int[] parseIds(String a0) {
        return null;
    }
}
