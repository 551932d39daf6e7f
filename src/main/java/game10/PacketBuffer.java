package game10;

public class PacketBuffer {
// GEN-BEGIN
    public int packetType;
    public byte type;
    public PacketBuffer() {
    }
    public PacketBuffer(byte a0, byte[] a1) {
    }
    public PacketBuffer(byte a0) {
    }
    public void close() {
    }
    public java.io.DataInputStream getInput() { return null;
    }
    public java.io.DataOutputStream getOutput() { return null;
    }
    public byte[] toByteArray() { return null;
    }
// GEN-END
}
