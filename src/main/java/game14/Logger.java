package game14;

/** The connection's log: the last lines are kept for the status report. */
public final class Logger {
    private static final int KEEP = 32;
    public static final SyncVector lines = new SyncVector();

    public static void log(String line) {
        lines.addElement(line);
        while (lines.size() > KEEP) {
            lines.removeElementAt(0);
        }
    }
}
