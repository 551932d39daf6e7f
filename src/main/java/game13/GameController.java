package game13;

public class GameController {

    /** Puts the controller back to its first state. */
    public void init() {
        state = 0;
        step = 0;
    }

    public void reset() {
        init();
    }

    /** Becomes the controller of the player's unit. */
    public void run() {
        reset();
        Unit.getInstance().controller = this;
    }

    /** An event of the unit it drives: the base keeps the state the event carries. */
    public void handleEvent(Unit me, int type, byte state) {
        this.state = state;
    }

    public boolean isTerminalEvent(Unit u) {
        return false;
    }
// GEN-BEGIN
    public int ack;
    public int busyFlag;
    public int command;
    public int defaultFrame;
    public int displayMode;
    public int frame;
    public int[] frames;
    public int mode;
    public int state;
    public int step;
    public int tileIndex;
    public void applyAction(int a0) {
    }
    public void refreshView() {
    }
    public void setSpeed(int a0) {
    }
// GEN-END
}
