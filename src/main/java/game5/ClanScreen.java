package game5;

public class ClanScreen extends lib.Form {
    // ---- members its callers use (generated; see report)
    public ClanScreen() { super(""); }
    public static ClanScreen getInstance() { return null; }
}
