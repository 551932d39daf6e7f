package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class StringUtil {
    public static boolean isEmpty(String a0) { return false; }
    public static boolean isMuted(String a0) { return false; }
}
