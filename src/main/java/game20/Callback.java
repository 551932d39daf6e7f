package game20;

/**
 * The listener ServerConnection hands each incoming packet to, and tells when the connection is
 * lost.
 */
public class Callback {
    private static Callback instance;

    public static Callback getInstance() {
        if (instance == null) {
            instance = new Callback();
        }
        return instance;
    }

    /** The type codes that pick each packet's handler were stripped with the constants. */
    public void onPacket(DataPacket packet) {
        packet.closeStreams();
    }

    public void onConnectionLost() {
        ServerConnection.getInstance().reset();
    }
}
