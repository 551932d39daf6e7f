package game5;

public class Instance {
    // ---- members its callers use (generated; see report)
    public void hideDialog() { }
    public void confirm() { }
    public void cancel() { }
}
