package game13;

public class ItemSlot {
// GEN-BEGIN

// GEN-END
}
