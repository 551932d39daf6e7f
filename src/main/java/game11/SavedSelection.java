package game11;

// The page the page loader goes back to: its id and its pages, saved from a path text.
public class SavedSelection {
    public static int savedId;
    public static int[] savedPages;

    // "1,2,3" as numbers; a part that is no number throws NumberFormatException.
    public static int[] parseIntList(String text) {
        if (text == null || text.trim().length() == 0) {
            return new int[0];
        }
        String[] parts = Settings2.split(text.trim(), ",");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }

    // The map the hero is on becomes the saved page.
    public static void useCurrentPages() {
        savedId = TileMap.animState;
        savedPages = new int[] {TileMap.animState, TileMap.mode};
    }
}
