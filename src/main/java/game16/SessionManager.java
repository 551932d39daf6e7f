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
    public static void showStatus(String text) {
    }
    /** Stops the worker and closes the connection. */
    public static void disconnect() {
        running = false;
        ServerConnection connection = ServerConnection.getInstance();
        if (connection != null) {
            connection.disconnect();
        }
    }
    public static Unit findByName(String name) {
        for (int i = 0; World.units != null && i < World.units.size(); i++) {
            Unit u = (Unit) World.units.elementAt(i);
            if (u != null && u.name != null && u.name.equals(name)) {
                return u;
            }
        }
        return null;
    }
    /** Whether a sprite of the world stands for an item of that type. */
    public static boolean hasEntry(int typeId) {
        for (int i = 0; i < World.sprites.size(); i++) {
            Object o = World.sprites.elementAt(i);
            if (o instanceof Sprite2 && ((Sprite2) o).info != null && ((Sprite2) o).info.typeId == typeId) {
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
    public static void sleepFor(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }
    public static void sleepFor(long millis) {
        try {
            Thread.sleep(millis);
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
    public static boolean toggle(boolean state, String onText, String offText) {
        boolean on = !state;
        Analytics.log(on ? onText : offText);
        return on;
    }
}
