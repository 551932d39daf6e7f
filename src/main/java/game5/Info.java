package game5;

public class Info {
    // ---- members its callers use
    public int id;
}
