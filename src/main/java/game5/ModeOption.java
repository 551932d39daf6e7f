package game5;

public class ModeOption {
    // ---- members its callers use
    public int value;
}
