package game5;

public class ConsoleScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public ConsoleScreen() { super(""); }
}
