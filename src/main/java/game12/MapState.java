package game12;

/** The state of the map the player is on. */
public class MapState {
    public static int currentMap;
    public static int currentZone;

    // The scripted steps of the current map: what is asked, how far it has come, the answer.
    public int stage;
    public int command;
    public int response;
    public int pendingSlot;
    public int targetPhase;
    public int currentPhase;
    public int mode;

    /** Moves the steps on by that many. */
    public void advance(int steps) {
        stage += steps;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
