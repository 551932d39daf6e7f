package game20;

/**
 * A task that works through a range of steps: setRange sets where it starts, the operation and
 * where it ends; frameIndex is the step it stands on. pixelTable notes the safe-range check the
 * subclasses make.
 */
public class Screen2 extends AbstractTask {
    public int frameIndex;
    public int rangeStart;
    public int rangeOp;
    public int rangeEnd;
    public boolean pixelTable;

    public void setRange(int start, int op, int end) {
        reset();
        rangeStart = start;
        rangeOp = op;
        rangeEnd = end;
        frameIndex = start;
    }

    /** One step through the range; the task ends after the last. */
    protected void update() {
        if (frameIndex < rangeEnd) {
            frameIndex++;
        } else {
            finish(true);
        }
    }
}
