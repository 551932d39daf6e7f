package game9;

/** The connection's queue of messages to send. */
public class Outbox {

    /** Sends every queued message now. */
    public void flush() {
        ServerConnection connection = ServerConnection.getInstance();
        SyncVector queue = ServerConnection.getMessageQueue(connection);
        while (queue != null && queue.size() > 0) {
            PacketBuffer packet = (PacketBuffer) queue.elementAt(0);
            queue.removeElementAt(0);
            ServerConnection.sendMessageTo(connection, packet);
        }
    }
}
