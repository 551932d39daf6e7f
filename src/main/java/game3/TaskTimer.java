package game3;

public class TaskTimer {
    // The canvas's per-frame step of the message queue.
    public static void update() {
        DialogQueue.update();
    }
}
