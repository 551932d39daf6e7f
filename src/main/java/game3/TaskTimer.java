package game3;

public class TaskTimer {
    // The canvas's per-frame step: the activation's due prompt, then the message queue.
    public static void update() {
        DeferredCheck.checkDeadline();
        DialogQueue.update();
    }
}
