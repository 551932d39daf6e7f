package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class StringUtil {
    public static boolean isBlank(String p0) {
        return p0 == null || p0.trim().length() == 0;
    }
    public static boolean isEmpty(String p0) {
        return p0 == null || p0.length() == 0;
    }
}
