package game5;

public class ProbeTask {
    // ---- members its callers use (generated; see report)
    public ProbeTask(int arg0) { }
}
