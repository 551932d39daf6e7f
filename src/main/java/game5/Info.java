package game5;

public class Info {
    // ---- members its callers use (generated; see report)
    public int id;
}
