package game10;

public class IntListParser {
    public static int[] parseIds(String text) {
        if (text == null || text.trim().length() == 0) {
            return new int[0];
        }
        String[] parts = Navigator.split(text.trim(), ",");
        int[] ids = new int[parts.length];
        int n = 0;
        for (int i = 0; i < parts.length; i++) {
            try {
                ids[n] = Integer.parseInt(parts[i].trim());
                n++;
            } catch (NumberFormatException ignored) {
            }
        }
        int[] result = new int[n];
        System.arraycopy(ids, 0, result, 0, n);
        return result;
    }
}
