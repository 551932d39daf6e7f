package game12;

public class SaveState {
    public static int savedLevel;
    public static int[] savedDifficulties;

    /** The ids of a list written with commas between them; a bad number throws. */
    public static int[] parseIds(String list) {
        if (list.length() == 0) {
            return new int[0];
        }
        String[] parts = Notifier.split(list, ",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }

    public static void restoreIds() {
    }
}
