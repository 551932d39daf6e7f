package game5;

public class ModeOption {
    // ---- members its callers use (generated; see report)
    public int value;
}
