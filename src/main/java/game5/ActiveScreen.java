package game5;

public class ActiveScreen {
    // ---- members its callers use (generated; see report)
    public void shutdownAll() { }
}
