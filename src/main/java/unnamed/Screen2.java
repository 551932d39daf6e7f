package unnamed;

/**
 * A task that runs in a mode: the mode it was set up with and the one it switches to.
 */
public class Screen2 extends BaseTask2 {
    public int modeId;
    public int modeParam;
    public int extraParam;
    public boolean locked;
    public boolean statusFlag;

    /** Sets the mode this task runs in. */
    public void setup(int id, int param, int extra) {
        resetBase();
        this.modeId = id;
        this.modeParam = param;
        this.extraParam = extra;
    }

    /** Switches to another mode; the last value is not kept. */
    public void switchMode(int id, int param, int extra, int unused) {
        this.modeId = id;
        this.modeParam = param;
        this.extraParam = extra;
    }

    protected void update() {
    }
}
