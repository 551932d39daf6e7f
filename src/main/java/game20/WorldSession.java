package game20;

/**
 * The state of the exchange the sync and harvest tasks run with the server: the phase they asked
 * for and the one the server reported done, the request and its response, the selection and
 * whether the round is finished. The server's side sets phaseDone, responseState and finished.
 */
public final class WorldSession {
    public int sessionId;
    public int phase;
    public int phaseDone;
    public int selection;
    public int requestState;
    public int responseState;
    public int round;
    public boolean active;
    public boolean finished;

    /** Interacts with the given kind of object: it becomes the selection and the pending request. */
    public final void interact(int kind) {
        selection = kind;
        requestState = kind;
        responseState = 0;
    }

    /** Opens a new round of the exchange. */
    public final void activate() {
        active = true;
        finished = false;
        round = 0;
        phase = 0;
        phaseDone = 0;
    }
}
