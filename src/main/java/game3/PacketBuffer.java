package game3;

public class PacketBuffer {
    public PacketBuffer(byte p0) { }
    public PacketBuffer(byte p0, byte[] p1) { }
    public int getInput() { return 0; }  // ReceiveLoop.java:52
    public byte[] toByteArray() { return null; }  // NetworkConnection.java:322
    public int type;  // ReceiveLoop.java:128
}
