package game9;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The run-time helpers of the package: the flags of the current run, waiting, the log (switched
 * off: noOp drops its line, the standard streams go to a sink) and lookups of units by name.
 */
public class GameRuntime {
    public static boolean closed;
    public static boolean flag;
    public static boolean started;
    public static boolean halted;
    public static boolean cancelled;

    /** Sends System.out and System.err to a sink that drops what is written to it. */
    public static void redirectOutput() {
        try {
            PrintStream sink = new PrintStream(new OutputStream() {
                public void write(int b) {
                }

                public void write(byte[] b, int off, int len) {
                }
            });
            System.setOut(sink);
            System.setErr(sink);
        } catch (Throwable t) {
        }
    }

    /** A log line; the log is switched off. */
    public static void noOp(String line) {
    }

    public static void sleepFor(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    public static void waitFor(long millis) {
        sleepFor(millis);
    }

    /** Closes the connection to the server. */
    public static void stopWorker() {
        ServerConnection.getInstance().disconnect();
    }

    /** The connection is gone for good: the run is over and the main menu comes back. */
    public static void update() {
        started = false;
        ServerConnection.getInstance().disconnect();
        ImageDecoder.getInstance().onConnectionLost();
    }

    public static void refresh() {
        World.refresh();
    }

    /** The unit around the player with the name, or null. */
    public static Unit findByName(String name) {
        if (name == null) {
            return null;
        }
        for (int i = 0; i < World.units.size(); i++) {
            Unit unit = (Unit) World.units.elementAt(i);
            if (unit != null && name.equals(unit.displayName)) {
                return unit;
            }
        }
        return null;
    }

    /** Whether one of the player's slot entries is of the kind. */
    public static boolean hasEntry(int kind) {
        return Unit.findEntry(kind) != null;
    }
}
