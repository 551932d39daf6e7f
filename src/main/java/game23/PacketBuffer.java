package game23;

public class PacketBuffer {
// GEN-BEGIN
    public int type;
    public PacketBuffer() {
    }
    public PacketBuffer(byte a0, byte[] a1) {
    }
    public PacketBuffer(byte a0) {
    }
    public void close() {
    }
    public Object getInput() { return null;
    }
    public Object getOutput() { return null;
    }
    public byte[] toByteArray() { return null;
    }
// GEN-END
}
