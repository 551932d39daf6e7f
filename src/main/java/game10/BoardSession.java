package game10;

public class BoardSession {
// GEN-BEGIN
    public int ready;
    public int sessionId;
    public int state;
// GEN-END
}
