package game13;

public class Packet {
// GEN-BEGIN
    public int type;
    public Packet() {
    }
    public Packet(byte a0, byte[] a1) {
    }
    public Packet(byte a0) {
    }
    public Object getInput() { return null;
    }
// GEN-END
}
