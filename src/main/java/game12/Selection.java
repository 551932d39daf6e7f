package game12;

public class Selection {
    public static Vector items;

    public static boolean isActive() {
        return false;
    }
}
