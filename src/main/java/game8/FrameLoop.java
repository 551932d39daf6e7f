package game8;

/** A thread the debug menu starts for one of the player's units. */
public class FrameLoop implements Runnable {
    private final Reminder unit;

    public FrameLoop(Reminder unit) {
        this.unit = unit;
    }

    public void run() {
    }
}
