package game5;

public class ReportDialog {
    // ---- members its callers use (generated; see report)
    public int show() { return 0; }
}
