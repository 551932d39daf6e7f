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
    /** Does nothing: the status line of the connection and the worker is not shown. */
    public static void clearName(String p0) {
    }
    /** Stops the worker and closes the connection. */
    public static void disconnect() {
        running = false;
        ServerConnection connection = ServerConnection.getInstance();
        if (connection != null) {
            connection.disconnect();
        }
    }
    public static Unit findByName(String p0) {
        for (int i = 0; World.units != null && i < World.units.size(); i++) {
            Unit u = (Unit) World.units.elementAt(i);
            if (u != null && u.name != null && u.name.equals(p0)) {
                return u;
            }
        }
        return null;
    }
    /** Whether a sprite of the world stands for an item of that type. */
    public static boolean hasEntry(int p0) {
        for (int i = 0; i < World.sprites.size(); i++) {
            Object o = World.sprites.elementAt(i);
            if (o instanceof Sprite2 && ((Sprite2) o).info != null && ((Sprite2) o).info.typeId == p0) {
                return true;
            }
        }
        return false;
    }
    /** The countdown has run out: the worker starts. */
    public static void onTimeout() {
        startWorker();
    }
    /** Starts the worker again where a task waits for it, unless it is stopped or suspended. */
    public static void reportStatus() {
        if (stopped || suspended) {
            return;
        }
        if (Analytics.activeTask != null || ready) {
            startWorker();
        }
    }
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
    /** Starts the automatic play: the running task, else the default one, unless stopped or suspended. */
    public static void startWorker() {
        if (stopped || suspended) {
            return;
        }
        running = true;
        BaseTask.setPaused(false);
        if (Analytics.activeTask == null && Analytics.defaultTask != null) {
            Analytics.setActiveTask(Analytics.defaultTask);
        }
    }
    /** Switches an option: the text for its new state goes to the log; returns the new state. */
    public static boolean toggle(boolean p0, String p1, String p2) {
        boolean on = !p0;
        Analytics.log(on ? p1 : p2);
        return on;
    }
}
