package game7;

/**
 * The state of the exchange in progress with the game: the request sent, the state awaited and
 * reached, the phase and mode, and whether the game is busy or waiting.
 */
public final class GameContext {
    public int requestId;
    public int command;
    public int phase;
    public int ack;
    public int expectedState;
    public int currentState;
    public int busy;
    public int waiting;
    public int mode;
    public int timer;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    /** Closes the exchange that is open (the one the tasks wait on while GameState.running): it no longer runs, its dialog goes. */
    public void castOffset() {
        GameState.running = false;
        GameState.getInstance().closeDialog();
    }

    /** Hands the event to the canvas, which handles the game's events. */
    public void dispatchEvent(int eventId, Object data) {
        if (MainGameCanvas.instance != null) {
            MainGameCanvas.instance.onEvent(eventId, data);
        }
    }
}
