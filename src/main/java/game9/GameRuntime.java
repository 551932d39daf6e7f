package game9;
import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;
public class GameRuntime {
    public static boolean closed;
    public static boolean flag;
    public static boolean started;
    public static boolean halted;
    public static boolean cancelled;
    public static void redirectOutput() { }
    public static void sleepFor(long a0) { }
    public static void noOp(String a0) { }
    public static void stopWorker() { }
    public static void startWorker() { }
    public static void refresh() { }
    public static Unit findByName(String a0) { return null; }
    public static void waitFor(long a0) { }
    public static boolean hasEntry(int a0) { return false; }
    public static void update() { }
}
