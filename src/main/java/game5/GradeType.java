package game5;

public final class GradeType {
    public String label;
    public int code;
    public int decimal;

    // ---- members its callers use
    public int kind;
    public int tag;
}
