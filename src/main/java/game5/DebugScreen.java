package game5;

public class DebugScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public DebugScreen() { super(""); }
}
