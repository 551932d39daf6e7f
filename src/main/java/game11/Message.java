package game11;

public class Message {
    public void close() {
        
    }
    public short getInput() {
        return 0;
    }
    public Object getOutput() {
        return null;
    }
    public int toBytes() {
        return 0;
    }
    public int type;
}
