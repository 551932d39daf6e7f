package game5;

public class ItemScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public ItemScreen() { super(""); }
}
