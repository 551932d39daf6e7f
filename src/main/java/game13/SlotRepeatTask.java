package game13;

/**
 * Sends the item's request CommandHandler.score times, one every CommandHandler.timeout
 * milliseconds, while the world screen is shown (CommandHandler's entry 1491).
 */
public class SlotRepeatTask implements Runnable {
    private final Message item;

    public SlotRepeatTask(Message item) {
        this.item = item;
    }

    public void run() {
        try {
            for (int i = 0; this.item != null && i < CommandHandler.score
                    && MainCanvas.currentScreen instanceof World; i++) {
                PacketSender.getInstance().sendDeselect(this.item.rank);
                Thread.sleep(CommandHandler.timeout);
            }
        } catch (InterruptedException e) {
        }
    }
}
