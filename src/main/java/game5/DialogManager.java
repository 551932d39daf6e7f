package game5;

public class DialogManager {
    // ---- members its callers use (generated; see report)
    public static DialogManager getInstance() { return null; }
    public boolean active;
    public int onAction(int arg0, Object arg1) { return 0; }
}
