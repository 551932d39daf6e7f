package game6;

public class IntListParser {
    // Reads a comma-separated list of numbers; a part that is no number throws.
    public static int[] parseIds(String text) {
        String[] parts = Helpers.split(text, ",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }
}
