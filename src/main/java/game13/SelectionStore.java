package game13;

public class SelectionStore {
    /** The ids of the comma separated list; none where it is empty. A part that is no number throws. */
    public static int[] parseIds(String text) {
        if (text == null || text.trim().length() == 0) {
            return new int[0];
        }
        String[] parts = Config.split(text.trim(), ",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }
}
