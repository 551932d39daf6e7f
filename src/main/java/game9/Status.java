package game9;
public class Status {
    public int mode;
    public int request;
    public int response;
    public void setPhase(int phase) {
        this.mode = phase;
    }
}
