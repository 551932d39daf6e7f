package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

public class SessionManager {
    public static boolean cancelled;
    public int height;
    public static boolean ready;
    public static boolean running;
    public static boolean stopped;
    public static boolean suspended;
    public static void clearName(String p0) {}
    public static void disconnect() {}
    public static Unit findByName(String p0) {
        for (int i = 0; World.units != null && i < World.units.size(); i++) {
            Unit u = (Unit) World.units.elementAt(i);
            if (u != null && u.name != null && u.name.equals(p0)) {
                return u;
            }
        }
        return null;
    }
    public static boolean hasEntry(int p0) { return false; }
    public static void onTimeout() {}
    public static void reportStatus() {}
    public static void sleepFor(int p0) {
        try {
            Thread.sleep(p0);
        } catch (InterruptedException e) {
        }
    }
    public static void sleepFor(long p0) {
        try {
            Thread.sleep(p0);
        } catch (InterruptedException e) {
        }
    }
    public static void startWorker() {}
    public static boolean toggle(boolean p0, String p1, String p2) { return false; }
}
