package game22;

public class InventoryItem {
    public int count;
}
