package game5;

public class IdParser {
    public static int[] parse(String text) {
        String[] parts = Settings2.splitString(text == null ? "" : text.trim(), ",");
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
