package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameEngine {
    public static Analytics profile;
    public static int saveCount;
    public static void logMessage(String line) {
        Analytics.log(line);
    }
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int from = 0;
        int at;
        while (separator.length() > 0 && (at = text.indexOf(separator, from)) >= 0) {
            parts.addElement(text.substring(from, at));
            from = at + separator.length();
        }
        parts.addElement(text.substring(from));
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }
}
