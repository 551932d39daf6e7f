package game23;

public class ItemSlot {
// GEN-BEGIN
    public Object descriptor;
// GEN-END
}
