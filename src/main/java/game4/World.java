package game4;

public class World {
    public static SyncVector actors;
    public static int cameraX;
    public static int cameraY;
    public static int endCol;
    public static int endRow;
    public static int offsetX;
    public static int originX;
    public static SyncVector remoteUnits;
    public static SyncVector sprites;
    public static int startCol;
    public static int startRow;
    public static SyncVector units;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;

    public static Player findPlayer(int a0) {
        return null;
    }

    public static void refreshView() {
    }
}
