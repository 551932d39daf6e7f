package game21;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;

public class StringUtil {
    public static boolean isEmpty(String p0) { return false; }
    public static boolean isMuted(String p0) { return false; }
}
