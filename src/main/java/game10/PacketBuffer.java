package game10;

public class PacketBuffer {
// GEN-BEGIN
    public int packetType;
    public int type;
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
