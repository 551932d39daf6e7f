package game22;

public class ItemEntry {
    public String itemCode;
}
