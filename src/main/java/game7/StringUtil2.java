package game7;

/** String helpers. */
public final class StringUtil2 {
    private StringUtil2() {
    }

    /** The text with every occurrence of the part replaced. */
    public static String replace(String text, String part, String with) {
        if (text == null || part == null || part.length() == 0) {
            return text;
        }
        StringBuffer out = new StringBuffer();
        int start = 0;
        int at;
        while ((at = text.indexOf(part, start)) >= 0) {
            out.append(text.substring(start, at)).append(with);
            start = at + part.length();
        }
        return out.append(text.substring(start)).toString();
    }
}
