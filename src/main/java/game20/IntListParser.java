package game20;

import java.util.Vector;

/** Reads a list of ids typed as numbers separated by commas. */
public final class IntListParser {
    private IntListParser() {
    }

    /** The ids in text, in order; an empty text gives none. Throws NumberFormatException on a bad number. */
    public static int[] parseIds(String text) {
        Vector parts = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(',', start);
            if (end < 0) {
                end = text.length();
            }
            String part = text.substring(start, end).trim();
            if (part.length() > 0) {
                parts.addElement(Integer.valueOf(Integer.parseInt(part)));
            }
            start = end + 1;
        }
        int[] ids = new int[parts.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Integer) parts.elementAt(i)).intValue();
        }
        return ids;
    }
}
