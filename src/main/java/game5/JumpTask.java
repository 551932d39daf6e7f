package game5;

public class JumpTask implements Runnable {
    // ---- members its callers use (generated; see report)
    public JumpTask(int arg0) { }
}
