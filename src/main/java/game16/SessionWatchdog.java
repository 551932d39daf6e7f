package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

/**
 * Watches, once an entry of the list is chosen: it looks every five seconds, stops when the home screen is shown, and thirty seconds after the choice
 * puts back the world's four state bytes (World.stateA..stateD) and starts the automatic play again where a task
 * is set and the worker does not run.
 */
public class SessionWatchdog implements Runnable {
    private static volatile boolean watching;
    private static volatile long lastActivity;
    private static Thread watchdogThread;
    /** The watchdog's constants (hidden values). */
    private static int[] constants = new int[0];

    public static synchronized void startWatchdog() {
        lastActivity = System.currentTimeMillis();
        watching = true;
        if (watchdogThread == null || !watchdogThread.isAlive()) {
            watchdogThread = new Thread(new SessionWatchdog());
            watchdogThread.start();
        }
    }

    public static synchronized void reset() {
        watching = false;
        lastActivity = 0L;
    }

    public void run() {
        while (watching) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }
            if (!watching) {
                return;
            }
            if (GameScreen.activeScreen == GameScreen.homeScreen) {
                reset();
                return;
            }
            if (System.currentTimeMillis() - lastActivity >= 30000L) {
                try {
                    World.stateA = (byte) constants[2];
                    World.stateB = (byte) constants[2];
                    World.stateC = (byte) constants[2];
                    World.stateD = (byte) constants[2];
                } catch (Throwable e) {
                }
                reset();
                try {
                    if (Analytics.activeTask != null && !SessionManager.running) {
                        SessionManager.startWorker();
                    }
                } catch (Throwable e) {
                }
                return;
            }
        }
    }
}
