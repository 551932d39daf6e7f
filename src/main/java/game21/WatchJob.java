package game21;

/** Uses the chosen item again and again, one use per pause, while the world scene stands, up to its quantity. */
public class WatchJob implements Runnable {
    private final PlayerSlot slot;
    private long lastTick;

    public WatchJob(PlayerSlot slot) {
        this.slot = slot;
    }

    public void run() {
        if (slot == null || slot.template == null) {
            return;
        }
        try {
            int count = 0;
            do {
                if (!(GameScreen.currentScene instanceof World)) {
                    return;
                }
                if (System.currentTimeMillis() - lastTick >= CommandHandler.cooldownMs) {
                    PacketSender.getInstance().sendItemId(slot.template.id);
                    Thread.sleep(CommandHandler.cooldownMs);
                    lastTick = System.currentTimeMillis();
                    if (++count >= slot.quantity) {
                        return;
                    }
                }
            } while (Settings2.getActiveCount() > 0);
        } catch (InterruptedException e) {
        }
    }
}
