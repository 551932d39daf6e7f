package game11;

public class World extends BattleTargetMenu {
    public static Actor findPlayer(int p0) {
        return null;
    }
    public static byte peekTile() {
        return 0;
    }
    public static void refresh() {
        
    }
    public static void setBlendMode(boolean p0) {
        
    }
    public static FrameGroup[] animations;
    public static java.util.Vector creatures;
    public static int endCol;
    public static int endColumn;
    public static int endRow;
    public static java.util.Vector entities;
    public static int parallaxAnchorX;
    public static Object pendingTarget;
    public static int scrollOffset;
    public static int scrollX;
    public static int startCol;
    public static int startColumn;
    public static int startRow;
    public static CellArray[] tileSets;
    public static java.util.Vector tiles;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
}
