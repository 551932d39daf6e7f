package game22;

public class GameState {
    public static int frameTime;
    public static boolean transferActive;
    public static boolean isLockedState(int p0) { return false; }
    public static boolean isRestrictedState(int p0) { return false; }
    /** heads for the map node: the route there is searched and followed */
    public static void switchTo(int node) {
        AssetTable.findRoute(node);
    }
}
