package game19;

/**
 * The command menu's repeat (entry 1491): uses the chosen post again, as many times as the count the
 * player typed (CommandHub.updateCount), one use each turn of the tick delay.
 */
public class UpdateThread implements Runnable {
    private final Post post;

    public UpdateThread(Post post) {
        this.post = post;
    }

    public void run() {
        for (int i = 0; post != null && i < CommandHub.updateCount; i++) {
            PacketSender.getInstance().sendSignalO(post.depth);
            try {
                Thread.sleep(Settings.tickDelay);
            } catch (InterruptedException ignored) {
                return;
            }
        }
    }
}
