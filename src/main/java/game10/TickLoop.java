package game10;

public class TickLoop implements Runnable {
// GEN-BEGIN
    public TickLoop() {
    }
    public TickLoop(FeedItem a0) {
    }
    public void run() {
    }
// GEN-END
}
