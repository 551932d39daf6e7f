package game21;

/**
 * The command menu's repeated request (case 1491): asks for the chosen item again after each pause, as many times
 * as the count entered there, while the world scene stands.
 */
public class SendJob implements Runnable {
    private final PlayerSlot slot;

    public SendJob(PlayerSlot slot) {
        this.slot = slot;
    }

    public void run() {
        for (int sent = 0; slot != null && slot.template != null && sent < CommandHandler.ticketCount
                && GameScreen.currentScene instanceof World; sent++) {
            PacketSender.getInstance().sendItemId(slot.template.id);
            AppHost.sleepQuietly(CommandHandler.cooldownMs);
        }
    }
}
