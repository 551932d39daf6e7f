package game10;

public class TickLoop {
// GEN-BEGIN
    public TickLoop() {
    }
    public TickLoop(FeedItem a0) {
    }
// GEN-END
}
