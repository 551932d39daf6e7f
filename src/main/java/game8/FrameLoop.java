package game8;

public class FrameLoop implements Runnable {
    public FrameLoop(Reminder p0) {
    }
    public void run() {
    }
}
