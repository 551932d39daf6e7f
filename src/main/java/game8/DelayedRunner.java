package game8;

/** A thread the debug menu starts with the timer value typed in. */
public class DelayedRunner implements Runnable {
    private final int delay;

    public DelayedRunner(int delay) {
        this.delay = delay;
    }

    public void run() {
    }
}
