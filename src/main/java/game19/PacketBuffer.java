package game19;

public class PacketBuffer {
    public int type;

    public PacketBuffer(byte a0) {
    }

    public PacketBuffer(byte a0, byte[] a1) {
    }

    public void closeStreams() {
    }

    public byte getInput() {
        return 0;
    }

    public Object getOutput() {
        return null;
    }

    public byte[] toBytes() {
        return null;
    }
}
