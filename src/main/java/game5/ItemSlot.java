package game5;

public class ItemSlot {
    public int count;
    public int width;
    public int quantity;
    public Info info;
}
