package game5;

public class InputState {
    public int state;
    public int index;
    public int stateIndex;
}
