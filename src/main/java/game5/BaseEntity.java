package game5;

public class BaseEntity extends BaseTask {
    // ---- members its callers use
    public void issueCommand(int arg0, int arg1, int arg2, int arg3) { }
    public void playTrack(int arg0) { }
    public void queueAction(int arg0, int arg1) {
        lastActionCode = arg0;
        pendingCommand = arg1;
    }
    public int encodeCommand(boolean arg0, int arg1, int arg2) {
        return (arg0 ? 1 : 0) | (arg1 != 0 ? 2 : 0) | (arg2 != 0 ? 4 : 0);
    }
    public void handle(Unit unit, int targetId, byte mode) { }
    public boolean canAct(Unit unit) {
        return unit != null && unit.hp > 0;
    }
    /** The command queued with the last action (queueAction). */
    public int pendingCommand;
}
