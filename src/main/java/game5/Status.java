package game5;

public class Status {
    // ---- members its callers use
    public int kind;
}
