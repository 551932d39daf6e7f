package game5;

public class Status {
    // ---- members its callers use (generated; see report)
    public int kind;
}
