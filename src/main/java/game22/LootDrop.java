package game22;

public class LootDrop {
    public static void drop(Enemy p0) {}
}
