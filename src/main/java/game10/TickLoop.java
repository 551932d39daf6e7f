package game10;

/** Uses the chosen item again and again while the automatic play runs. */
public class TickLoop implements Runnable {
    private final FeedItem item;

    public TickLoop(FeedItem item) {
        this.item = item;
    }

    public void run() {
        while (this.item != null && AppController.running && !AppController.stopped) {
            GameSender.getInstance().sendIndexO(this.item.sourceId);
            AppController.sleepFor(1000L);
        }
    }
}
