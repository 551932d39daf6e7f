package game3;

public class SettingsStore {
    public static void restoreSaved() { }
    public static int savedId;
    public static int[] savedIds;
}
