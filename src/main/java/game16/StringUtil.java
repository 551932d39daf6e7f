package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class StringUtil {
    public static boolean isBlank(String p0) { return false; }
    public static boolean isEmpty(String p0) { return false; }
}
