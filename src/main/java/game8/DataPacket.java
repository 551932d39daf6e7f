package game8;

public class DataPacket {
    public DataPacket(byte p0, byte[] p1) {
    }
    public DataPacket(byte p0) {
    }
    public java.io.DataInputStream getInput() {
        return null;
    }
    public byte type;
    public byte[] getBytes() {
        return null;
    }
    public java.io.DataOutputStream txt() {
        return null;
    }
    public void close() {
    }
}
