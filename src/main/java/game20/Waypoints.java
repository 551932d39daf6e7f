package game20;

/**
 * The route points the minimap marks, one list of x and one of y per level, and the index of the
 * point being walked to. They stay unset until a route is loaded.
 */
public final class Waypoints {
    public static boolean enabled;
    public static SynchronizedVector[] pointsX;
    public static SynchronizedVector[] pointsY;
    public static int current;

    private Waypoints() {
    }
}
