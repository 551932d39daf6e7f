package unnamed;

import java.util.Vector;

/** The two name splitters EncodedRecord cuts its name lists with. */
public class Fonts {
    public static Fonts level = new Fonts();
    public static Fonts Font = new Fonts();

    /** Cuts text at each occurrence of the character separator. */
    public String[] split(String text, int separator) {
        Vector parts = new Vector();
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + 1;
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
