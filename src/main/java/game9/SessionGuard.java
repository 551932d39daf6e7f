package game9;
public class SessionGuard {
    public static void pickEmptySlot() { }
}
