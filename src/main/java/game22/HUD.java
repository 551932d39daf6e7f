package game22;

public class HUD {
    public static short mapIndex;
    public static int subIndex;
    public static boolean isGameKey(int key) {
        return AssetTable.isGameKey(key);
    }
}
