package game5;

public class Session {
    public static int current;
    public int stage;
    public int request;
    public int response;
    public int setMode(int value) {
        int previous = mode;
        mode = value;
        return previous;
    }
    public int setDelay(int value) {
        int previous = delay;
        delay = value;
        return previous;
    }
    public int mode;
    public int delay;
}
