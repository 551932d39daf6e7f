package game5;

public class InputState {
    // ---- members its callers use (generated; see report)
    public int state;
    public int index;
    public int stateIndex;
}
