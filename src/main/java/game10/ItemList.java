package game10;

public class ItemList {
// GEN-BEGIN

// GEN-END
}
