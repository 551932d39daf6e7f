package game5;

public class PartyScreen {
    // ---- members its callers use (generated; see report)
    public static PartyScreen getInstance() { return null; }
}
