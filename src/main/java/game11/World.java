package game11;

public class World extends BattleTargetMenu {
    public static boolean blendMode;

    public static Actor findPlayer(int id) {
        return Game.find(id);
    }

    // The tile flags under the hero.
    public static byte peekTile() {
        Actor hero = Actor.getInstance();
        return (byte) TileMap.tileFlagAt(hero.posX, hero.posY);
    }

    // The rows and columns of tiles the view shows.
    public static void refresh() {
        int size = TileMap.tileSize > 0 ? TileMap.tileSize : 1;
        startCol = startColumn = viewX / size;
        endCol = endColumn = (viewX + viewWidth) / size + 1;
        startRow = viewY / size;
        endRow = (viewY + viewHeight) / size + 1;
    }

    public static void setBlendMode(boolean on) {
        blendMode = on;
    }
    public static FrameGroup[] animations;
    public static java.util.Vector creatures = new java.util.Vector();
    public static int endCol;
    public static int endColumn;
    public static int endRow;
    public static java.util.Vector entities = new java.util.Vector();
    public static int parallaxAnchorX;
    public static Object pendingTarget;
    public static int scrollOffset;
    public static int scrollX;
    public static int startCol;
    public static int startColumn;
    public static int startRow;
    public static CellArray[] tileSets;
    public static java.util.Vector tiles = new java.util.Vector();
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
}
