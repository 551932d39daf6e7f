package game5;

public class JobOption {
    // ---- members its callers use (generated; see report)
    public int value;
}
