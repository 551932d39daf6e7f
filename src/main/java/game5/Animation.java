package game5;

public class Animation {
    // ---- members its callers use (generated; see report)
    public Cell2[] frames;
}
