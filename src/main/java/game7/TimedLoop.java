package game7;

/**
 * Sends the post's request MenuBuilder.tickRate times, one every MenuBuilder.saveInterval
 * milliseconds, while the game screen is shown (MenuBuilder's entry 1491).
 */
public class TimedLoop implements Runnable {
    private final Post owner;

    TimedLoop(Post owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            for (int i = 0; i < MenuBuilder.tickRate && MainGameCanvas.currentScreen instanceof GameState; i++) {
                PacketSender.getInstance().sendByteRequestO(this.owner.level);
                Thread.sleep(MenuBuilder.saveInterval);
            }
        } catch (InterruptedException ignored) {
        }
    }
}
