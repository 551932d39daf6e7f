package game5;

public class ItemSlot {
    // ---- members its callers use (generated; see report)
    public int count;
    public int width;
}
