package game5;

public class InputState {
    // ---- members its callers use (generated; see report)
    public boolean state;
    public String index;
    public int stateIndex;
}
