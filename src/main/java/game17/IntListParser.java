package game17;

/** Reads a list of whole numbers written with commas between them ("3,12,7"). */
public class IntListParser {
    /** The numbers of the list; a part that is no number throws NumberFormatException. */
    public static int[] parseValues(String text) {
        String[] parts = GameState.split(text.trim(), ",");
        int count = 0;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0) {
                count++;
            }
        }
        int[] values = new int[count];
        for (int i = 0, j = 0; i < parts.length; i++) {
            if (parts[i].trim().length() > 0) {
                values[j++] = Integer.parseInt(parts[i].trim());
            }
        }
        return values;
    }
}
