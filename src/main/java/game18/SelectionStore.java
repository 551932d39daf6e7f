package game18;

public class SelectionStore {
    /** the comma-separated numbers of the text, none for an empty text; a part that is no number throws (the form shows its error) */
    public static int[] parseIndexes(String text) {
        if (text == null || text.trim().length() == 0) {
            return new int[0];
        }
        String[] parts = Network.split(text.trim(), ",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }
}
