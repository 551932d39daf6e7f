package game13;

public class ItemEntry {
// GEN-BEGIN

// GEN-END
}
