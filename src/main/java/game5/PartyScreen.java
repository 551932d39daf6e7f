package game5;

public class PartyScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public PartyScreen() { super(""); }
    public static PartyScreen getInstance() { return null; }
}
