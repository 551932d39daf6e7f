package game5;

public class ItemSlot {
    // ---- members its callers use
    public int count;
    public int width;
    public int quantity;
    public Info info;
}
