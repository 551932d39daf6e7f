package game22;

public class GameState {
    public static int frameTime;
    public static boolean transferActive;
    /** the node is a blocked one (AssetTable.isBlocked) */
    public static boolean isLockedState(int node) {
        return AssetTable.isBlocked(node);
    }
    /** the node is a special one */
    public static boolean isRestrictedState(int node) {
        return AssetTable.isSpecialTile(node);
    }
    /** heads for the map node: the route there is searched and followed */
    public static void switchTo(int node) {
        AssetTable.findRoute(node);
    }
}
