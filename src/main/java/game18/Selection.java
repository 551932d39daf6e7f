package game18;

public class Selection {
    /** whether the connection is up, so the settings form sends its values to the server (as game10's and game12's forms test the connection there) */
    public static boolean hasSelection() {
        return NetworkClient.getInstance().isConnected();
    }

}
