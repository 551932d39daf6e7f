package game5;

public class JumpTask {
    // ---- members its callers use (generated; see report)
    public JumpTask(int arg0) { }
}
