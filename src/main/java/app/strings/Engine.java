package app.strings;

import java.util.*;
import javax.microedition.lcdui.*;
import javax.microedition.io.*;
import java.io.*;

public class Engine {
    public static boolean failed;
    public static boolean ready;
    public static boolean resumeFlag;
    public static boolean running;
    public static boolean started;
    public static boolean stopped;
    public static boolean containsId(int p0) {
        return false;
    }
    public static Unit findByName(String p0) {
        return null;
    }
    public static void formatNumber(String p0) {
        
    }
    public static void log(String p0) {
        
    }
    public static void placeholder(String p0) {
        
    }
    public static void refreshAll() {
        
    }
    public static void reportStatus() {
        
    }
    public static void sleep(long p0) {
        
    }
    public static String[] split(String p0, String p1) {
        return null;
    }
    public static void start8() {
        
    }
    public static void startIdleMode() {
        
    }
}
