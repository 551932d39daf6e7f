package game23;

public class Message {
// GEN-BEGIN
    public Object reader() { return null;
    }
// GEN-END
}
