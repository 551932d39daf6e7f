package game17;

/**
 * After a slot is chosen, the canvas counts a few seconds down (GameCanvas.messageTimer, shown
 * on screen); at zero its loop starts the automatic tasks' worker.
 */
public class IdleWatcher {
    public static void startWatch() {
        GameCanvas.lastTickTime = System.currentTimeMillis();
        GameCanvas.messageTimer = 4;
    }
}
