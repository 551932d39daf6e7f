package game17;

/** The reconnect of the command handler's entry 110020: the connection is closed, then opened again. */
public class Selection {
    /** Opens the connection the way the menus do (GameCanvas.sendClientInfo); with retry, closes one in the way first. */
    public static void apply(boolean retry) {
        if (retry) {
            clear();
        }
        if (!ServerConnection.getInstance().isConnected()) {
            GameCanvas.sendClientInfo(0);
        }
    }

    /** Closes the connection when one is open. */
    public static void clear() {
        ServerConnection connection = ServerConnection.getInstance();
        if (connection.isConnected()) {
            connection.disconnect();
        }
    }
}
