package game13;

public class Connection {
    /** Drops the connection to the server. */
    public static void close() {
        ServerConnection.disconnectPeer(ServerConnection.getInstance());
    }

    /** Opens the connection to the chosen server again (MainCanvas.sendKey builds its address). */
    public static void connect(boolean again) {
        MainCanvas.sendKey(again ? 1 : 0);
    }


}
