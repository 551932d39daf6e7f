package game8;

public class SavedSelection {
    public static int savedId;
    public static byte[] savedIds;
    public static void restoreOverride() {
    }
}
