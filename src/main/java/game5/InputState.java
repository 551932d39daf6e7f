package game5;

public class InputState {
    // ---- members its callers use (generated; see report)
    public boolean state;
    public int index;
    public int stateIndex;
}
