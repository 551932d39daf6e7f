package game10;

public class SharedPool {
    public int mode;
    public int state;
    public void flush() {
        this.mode = 0;
        this.state = 0;
    }
}
