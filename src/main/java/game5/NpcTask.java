package game5;

public class NpcTask {
    // ---- members its callers use (generated; see report)
    public NpcTask(int arg0) { }
}
