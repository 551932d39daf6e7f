package game3;

public class PacketBuffer {
    public PacketBuffer(byte p0) { }
    public PacketBuffer(byte p0, byte[] p1) { }
    public java.io.DataInputStream getInput() { return null; }  // ReceiveLoop.java:52
    public byte[] toByteArray() { return null; }  // NetworkConnection.java:322
    public int type;  // ReceiveLoop.java:128
}
