package game9;
public class Session {
    public int seqId;
    public int state;
    public int ackState;
}
