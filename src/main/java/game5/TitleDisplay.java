package game5;

public class TitleDisplay {
    // ---- members its callers use (generated; see report)
    public static TitleDisplay getInstance() { return null; }
    public int setTitle(String arg0) { return 0; }
}
