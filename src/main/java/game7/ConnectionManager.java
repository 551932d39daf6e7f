package game7;

/** Closes and opens the connection to the server chosen. */
public final class ConnectionManager {
    private ConnectionManager() {
    }

    public static void close() {
        ServerConnection connection = ServerConnection.getInstance();
        if (connection != null && connection.isConnected()) {
            connection.shutdown();
        }
    }

    /** Connects to the server chosen; with retry, closes a connection in the way first. */
    public static void open(boolean retry) {
        if (retry) {
            close();
        }
        ServerConnection connection = ServerConnection.getInstance();
        if (connection != null && GameMidlet.serverAddress != null) {
            connection.connect(GameMidlet.serverAddress);
        }
    }
}
