package game5;

public class AboutScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public AboutScreen() { super(""); }
}
