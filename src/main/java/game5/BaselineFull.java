package game5;

public class BaselineFull {
    // ---- members its callers use (generated; see report)
    public int tertiary;
    public int secondary;
    public int primary;
}
