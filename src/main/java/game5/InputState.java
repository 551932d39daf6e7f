package game5;

public class InputState {
    // ---- members its callers use
    public int state;
    public int index;
    public int stateIndex;
}
