package game12;

public class SaveState {
    public static int savedLevel;
    public static int[] savedDifficulties;

    public static int[] parseIds(String p0) {
        return null;
    }

    public static void restoreIds() {
    }
}
