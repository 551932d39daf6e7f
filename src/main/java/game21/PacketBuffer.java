package game21;

public class PacketBuffer {
    public int type;
    public PacketBuffer(byte p0) {
    }
    public PacketBuffer(byte p0, byte[] p1) {
    }
    public void close() {}
    public Object getInput() { return null; }
    public AppHost getOutput() { return null; }
}
