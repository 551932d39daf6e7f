package game10;

public class AnimState {
    public ActionData data;
    public int index;
    public int mode;
    public int state;
    public int stateId;
}
