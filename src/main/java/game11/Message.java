package game11;

public class Message {
    public void close() {
        
    }
    public Object getInput() {
        return null;
    }
    public Object getOutput() {
        return null;
    }
    public byte[] toBytes() {
        return null;
    }
    public int type;
}
