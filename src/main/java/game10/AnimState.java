package game10;

public class AnimState {
// GEN-BEGIN
    public ActionData data;
    public int index;
    public int mode;
    public int state;
    public int stateId;
// GEN-END
}
