package game5;

public class NPC {
    // ---- members its callers use (generated; see report)
    public int riv;
    public int centerX;
    public int centerY;
    public Data data;
    public Info info;
}
