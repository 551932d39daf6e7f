package game10;

public class BoardSession {
    public int ready;
    public int sessionId;
    public int state;
}
