package game16;

/**
 * The menu's ticker (case 1491): opens the post's item again after each delay, as many times as
 * the ticker value asks, while the world is shown and slots are in use.
 */
public class PeriodicTicker implements Runnable {
    private final Post post;
    private int sentCount;
    private long lastSent;

    public PeriodicTicker(Post p0) {
        this.post = p0;
    }

    public void run() {
        while (post != null && sentCount < CommandRouter.tickerValue && GameScreen.activeScreen instanceof World
                && Analytics.pendingCount() > 0) {
            if (System.currentTimeMillis() - lastSent >= CommandRouter.delayValue) {
                PacketSender.getInstance().sendOpen(post.index);
                sentCount++;
                SessionManager.sleepFor(CommandRouter.delayValue);
                lastSent = System.currentTimeMillis();
            }
        }
    }
}
