package app.strings;

/** Takes what the connection's read loop receives: each packet, and the end of the connection. */
public interface ConnectionListener {
    void handlePacket(StreamPacket packet);

    void onDisconnect();
}
