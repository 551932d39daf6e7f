package game3;

public class SeekTask {
    public SeekTask(int p0, boolean p1) { }
    public int run() { return 0; }
}
