package game12;

public class Logger {
    private static Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    /** Sends a line of the log to the server. */
    public static void sendLog(String line) {
        NetSender.getInstance().send(line);
    }
}
