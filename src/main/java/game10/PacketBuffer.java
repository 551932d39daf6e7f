package game10;

public class PacketBuffer {
// GEN-BEGIN
    public int packetType;
    public int type;
    public PacketBuffer() {
    }
    public PacketBuffer(byte a0, byte[] a1) {
    }
    public PacketBuffer(byte a0) {
    }
    protected void close() {
    }
    protected java.io.DataInputStream getInput() { return null;
    }
    protected java.io.DataOutputStream getOutput() { return null;
    }
    protected byte[] toByteArray() { return null;
    }
// GEN-END
}
