package game5;

public class Session {
    public static int current;
    public int stage;
    public int request;
    public int response;
    public int setMode(int arg0) {
        int previous = mode;
        mode = arg0;
        return previous;
    }
    public int setDelay(int arg0) {
        int previous = delay;
        delay = arg0;
        return previous;
    }
    public int mode;
    public int delay;
}
