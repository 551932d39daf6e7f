package game5;

public class Template {
    // ---- members its callers use
    public int type;
    public int id;
    public int kind;
    public int size;
}
