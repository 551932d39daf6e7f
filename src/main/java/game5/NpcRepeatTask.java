package game5;

public class NpcRepeatTask {
    // ---- members its callers use (generated; see report)
    public NpcRepeatTask(int arg0) { }
}
