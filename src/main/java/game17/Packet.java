package game17;

public class Packet {
    public Packet(byte p0) {
    }

    public void closeStreams() {}
    public Object getOutput() { return null; }
}
