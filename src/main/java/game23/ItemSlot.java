package game23;

public class ItemSlot {
    public ItemRecord descriptor;
}
