package game5;

public class ClanScreen {
    // ---- members its callers use (generated; see report)
    public static ClanScreen getInstance() { return null; }
}
