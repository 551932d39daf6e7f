package game12;

import java.util.Vector;

public class Selection {
    public static Vector items;

    /** Whether the connection is up, so that the settings can be sent. */
    public static boolean isActive() {
        return NetworkConnection.getInstance().isConnected();
    }
}
