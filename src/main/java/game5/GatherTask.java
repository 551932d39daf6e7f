package game5;

public class GatherTask {
    // ---- members its callers use (generated; see report)
    public GatherTask() { }
    public GatherTask(int arg0) { }
}
