package game10;

public class ItemRegistry {
    public static Item2 getItem(short a0) { return null;
    }
}
