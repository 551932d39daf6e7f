package game3;

public abstract class Monster {
    public int app;  // StallWatcher.java:73
    public int defaultFrame;  // StallWatcher.java:73
    public int screen;  // StallWatcher.java:73
    public int pixelTable;  // StallWatcher.java:86
    protected abstract void update();
}
