package game10;

public class PacketBuffer {
// GEN-BEGIN
    public int packetType;
    public int type;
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
