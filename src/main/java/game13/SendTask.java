package game13;

/** Sends the selected entry the typed number of times, one every CommandHandler.timeout milliseconds (CommandHandler's entry 1577). */
public class SendTask implements Runnable {
    private final int count;

    public SendTask(int count) {
        this.count = count;
    }

    public void run() {
        try {
            for (int i = 0; i < this.count; i++) {
                PacketSender.getInstance().sendPacketSelectedIndex120();
                Thread.sleep(CommandHandler.timeout);
            }
        } catch (InterruptedException e) {
        }
    }
}
