package game7;

/** The camera over the map: its offset, the tiles in view, and the spot it moves to. */
public final class Camera {
    private static Camera instance;
    public static int offsetX;
    public static int offsetY;
    public static int parallaxOrigin;
    public static int viewStartCol;
    public static int viewEndCol;
    public static int viewStartRow;
    public static int viewEndRow;
    public int targetX;
    public int targetY;
    public int speed;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    /** Aims the camera at the tile and works out the tiles in view around it. */
    public void centerOn(int tileX, int tileY, int speed) {
        this.targetX = tileX;
        this.targetY = tileY;
        this.speed = speed;
        int tile = MapRenderer.tileSetSize > 0 ? MapRenderer.tileSetSize : 1;
        int cols = MainGameCanvas.screenWidth / tile + 1;
        int rows = MainGameCanvas.screenHeight / tile + 1;
        viewStartCol = Math.max(0, tileX - cols / 2);
        viewStartRow = Math.max(0, tileY - rows / 2);
        viewEndCol = viewStartCol + cols;
        viewEndRow = viewStartRow + rows;
        offsetX = viewStartCol * tile;
        offsetY = viewStartRow * tile;
    }
}
