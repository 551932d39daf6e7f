package game11;

public class Message {
    public void close() {
        
    }
    public java.io.DataInputStream getInput() {
        return null;
    }
    public java.io.DataOutputStream getOutput() {
        return null;
    }
    public byte[] toBytes() {
        return null;
    }
    public int type;
}
