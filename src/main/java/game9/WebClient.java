package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class WebClient {
    public static boolean online;
    public static String escape(String a0) { return null; }
    public static String post(String a0, String a1) { return null; }
    public static String getValue(String a0, String a1) { return null; }
}
