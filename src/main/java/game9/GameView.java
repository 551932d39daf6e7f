package game9;
public class GameView {
    public static int firstTileX;
    public static int lastTileX;
    public static int firstTileY;
    public static int lastTileY;
    public static int cameraX;
    public static int clipX;
}
