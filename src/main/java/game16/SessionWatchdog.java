package game16;

import java.io.*;
import java.util.*;
import javax.microedition.lcdui.*;

/**
 * Watches, once an entry of the list is chosen, as the counterparts' first-commit idle watchdogs (game7, game10,
 * game11): it looks every five seconds, stops when the home screen is shown, and thirty seconds after the choice
 * starts the automatic play again where a task is set and the worker does not run.
 */
public class SessionWatchdog implements Runnable {
    private static volatile boolean watching;
    private static volatile long lastActivity;
    private static Thread watchdogThread;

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
