package game3;

// Reads a comma-separated list of numbers; a part that is no number throws, as the form expects.
public class IntListParser {
    public static int[] parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return new int[0];
        }
        ElementList parts = new ElementList();
        int start = 0;
        int index;
        while ((index = text.indexOf(',', start)) >= 0) {
            parts.addElement(text.substring(start, index));
            start = index + 1;
        }
        parts.addElement(text.substring(start));
        int[] values = new int[parts.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt(parts.elementAt(i).trim());
        }
        return values;
    }
}
