package game14;

public final class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** A text that may not be shown: one that holds a filtered word. */
    public static boolean isLocked(String s) {
        if (s == null) {
            return false;
        }
        String lower = s.toLowerCase();
        for (int i = 0; i < ImageDecoder.filterWords.size(); i++) {
            if (lower.indexOf((String) ImageDecoder.filterWords.elementAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }
}
