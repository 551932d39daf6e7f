package unnamed;

public class TargetSelection {
    public static int[] ids;
    public static int selectedId;
    public static void restoreFromIds() {}
}
