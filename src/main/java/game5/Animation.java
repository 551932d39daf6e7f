package game5;

public class Animation {
    // ---- members its callers use
    public Cell2[] frames;
}
