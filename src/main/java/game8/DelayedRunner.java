package game8;

/**
 * A thread the debug menu starts with the timer value typed in: that many times it makes the
 * world request and sends the signal after it.
 */
public class DelayedRunner implements Runnable {
    /** The repeater's constants (hidden). */
    private static int[] numbers = new int[0];
    private final int delay;

    public DelayedRunner(int delay) {
        this.delay = delay;
    }

    public void run() {
        for (int i = numbers[0]; i < delay; i++) {
            World.requestRefresh(numbers[1], numbers[0], numbers[0]);
            MessagePacketSender.getInstance().sendSignalR();
            try {
                Thread.sleep(Settings2.repeatDelay);
            } catch (InterruptedException e) {
            }
            if (i > Settings2.repeatLimit) {
                break;
            }
        }
    }
}
