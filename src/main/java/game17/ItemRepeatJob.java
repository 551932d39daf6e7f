package game17;

/**
 * Sends the item's request CommandHandler.killCount times, one every CommandHandler.delayTime
 * milliseconds, while the world screen is shown (CommandHandler's entry 1491).
 */
public class ItemRepeatJob implements Runnable {
    private final Unit2 item;

    public ItemRepeatJob(Unit2 item) {
        this.item = item;
    }

    public void run() {
        try {
            for (int i = 0; this.item != null && i < CommandHandler.killCount
                    && GameCanvas.activeScreen instanceof World; i++) {
                PacketSender.getInstance().sendByte20(this.item.width);
                Thread.sleep(CommandHandler.delayTime);
            }
        } catch (InterruptedException e) {
        }
    }
}
