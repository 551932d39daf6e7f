package game12;

public class SaveState {
    public static int savedLevel;
    public static int[] savedDifficulties;

    public static void parseIds(String p0) {
    }

    public static void restoreIds() {
    }
}
