package app.strings;

/** Lists of ids as the settings forms take them: numbers between commas. */
public class IntListParser {
    /** The ids of the list; an empty list gives none. A part that is no number throws. */
    public static int[] parseIds(String text) {
        if (text == null || text.trim().length() == 0) {
            return new int[0];
        }
        String[] parts = Console.split(text.trim(), ",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }
}
