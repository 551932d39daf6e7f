package game5;

public class StatusReport {
    // ---- members its callers use (generated; see report)
    public int show() { return 0; }
}
