package game23;

public class ItemSlot {
// GEN-BEGIN
    public ItemRecord descriptor;
// GEN-END
}
