package game10;

public class ItemRegistry {
// GEN-BEGIN
    public static Item2 getItem(short a0) { return null;
    }
// GEN-END
}
