package game3;

public class Session3 {
    public static SyncVector getQueue(Session3 p0) { return null; }  // QueueDrainer.java:27
    public static void sendMessage(Session3 p0, Packet p1) { }  // QueueDrainer.java:31
    public static void setPacketCount(Session3 p0, SyncVector p1) { }  // QueueDrainer.java:13
    public boolean encrypted;  // QueueDrainer.java:26
    public boolean online;  // QueueDrainer.java:24
    public SyncVector queue;  // NetworkConnection.java:226
}
