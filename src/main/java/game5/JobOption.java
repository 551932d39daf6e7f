package game5;

public class JobOption {
    // ---- members its callers use
    public int value;
}
