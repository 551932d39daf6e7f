package game17;

public class DataPacket {
    public int type;
    public DataPacket(byte p0) {
    }

    public DataPacket(byte p0, byte[] p1) {
    }

    public DataInputStream getInput() { return null; }
    public byte[] toBytes() { return null; }
}
