package game12;

import java.io.IOException;

public class Dispatcher {
    // The packet type of the image request: stripped data, no value.
    private static byte requestFrameType;
    private static Dispatcher instance;

    public static Dispatcher get() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    /** Asks the server for the image of a sprite the cache lacks (its id, as an int). */
    public static void request(int p0) {
        Packet2 packet = new Packet2(requestFrameType);
        try {
            packet.getOutput().writeInt(p0);
        } catch (IOException ignored) {
        }
        NetworkConnection.getInstance().queueMessage(packet);
    }
}
