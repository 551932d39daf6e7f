package game5;

public class NpcTask implements Runnable {
    // ---- members its callers use (generated; see report)
    public NpcTask(NpcRef arg0) { }
}
