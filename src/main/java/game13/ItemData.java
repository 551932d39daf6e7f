package game13;

public class ItemData {
// GEN-BEGIN

// GEN-END
}
