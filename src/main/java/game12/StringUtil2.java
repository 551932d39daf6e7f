package game12;

public class StringUtil2 {

    /** The text with every occurrence of find replaced. */
    public static String replaceAll(String text, String find, String replacement) {
        StringBuffer result = new StringBuffer();
        int start = 0;
        int at;
        while ((at = text.indexOf(find, start)) >= 0) {
            result.append(text.substring(start, at)).append(replacement);
            start = at + find.length();
        }
        return result.append(text.substring(start)).toString();
    }
}
