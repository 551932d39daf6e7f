package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class StringUtil {
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
