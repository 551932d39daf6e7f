package game18;

public class Selection {
    /** whether the connection is up, so the settings form sends its values to the server */
    public static boolean hasSelection() {
        return NetworkClient.getInstance().isConnected();
    }

}
