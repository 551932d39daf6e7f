package game5;

public class NpcRepeatTask implements Runnable {
    // ---- members its callers use (generated; see report)
    public NpcRepeatTask(NpcRef arg0) { }
}
