package game11;

public class SavedSelection {
    public static int[] parseIntList(String p0) {
        return null;
    }
    public static void useCurrentPages() {
        
    }
    public static int savedId;
    public static int[] savedPages;
}
