package game5;

public class BaseEntity extends BaseTask {
    // ---- members its callers use (generated; see report)
    public int defaultFrame;
    public void initialize() { }
    public void setPhase(int arg0) {
        phase = arg0;
    }
    public void issueCommand(int arg0, int arg1, int arg2, int arg3) { }
    public void playTrack(int arg0) { }
    public void queueAction(int arg0, int arg1) { }
    public int encodeCommand(boolean arg0, int arg1, int arg2) { return 0; }
    public void handle(Unit unit, int targetId, byte mode) { }
    public boolean canAct(Unit unit) {
        return unit != null && unit.hp > 0;
    }
    public int phase;
}
