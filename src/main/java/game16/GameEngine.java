package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class GameEngine {
    public static Analytics profile;
    public static int saveCount;
    public static void names(String line) {
        Analytics.log(line);
    }
    public static String[] split(String p0, String p1) {
        Vector parts = new Vector();
        int from = 0;
        int at;
        while (p1.length() > 0 && (at = p0.indexOf(p1, from)) >= 0) {
            parts.addElement(p0.substring(from, at));
            from = at + p1.length();
        }
        parts.addElement(p0.substring(from));
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }
}
