package game10;

public class World {
    public static FeedItem activeSquad;
    public static javax.microedition.lcdui.Image altBurstEffectSheet;
    public static javax.microedition.lcdui.Image burstEffectSheet;
    public static int cameraX;
    public static java.util.Vector creatures = new java.util.Vector();
    public static int endCol;
    public static int endRow;
    public static javax.microedition.lcdui.Image fastEffectSheet;
    public static int viewWidth;
    public static javax.microedition.lcdui.Image slowEffectSheet;
    public static FeedItem[] squadMembers;
    public static javax.microedition.lcdui.Image squareEffectSheet;
    public static int startCol;
    public static int startRow;
    public static int viewHeight;
    public static int viewOffsetX;
    public static int viewX;
    public static int viewY;
    public static javax.microedition.lcdui.Image wideEffectSheet;
}
