package game8;

public class SavedSelection {
    public static int savedId;
    public static Zz.SavedSelection_savedIds_e[] savedIds;
    public static void restoreOverride() {
    }
}
