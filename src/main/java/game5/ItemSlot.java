package game5;

public class ItemSlot {
    // ---- members its callers use (generated; see report)
    public int count;
    public int width;
    public int quantity;
    public Info info;
}
