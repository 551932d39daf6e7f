package game10;

public class Board extends MenuScreen3 {
// GEN-BEGIN
    public static boolean active;
    public static java.util.Vector actors;
    public static FrameSet[] animations;
    public static int[] baseIndices;
    public static Object baseStats;
    public static int boardHeight;
    public static int boardWidth;
    public static int boardX;
    public static int boardY;
    public static int buttonWidth;
    public static Object cachedLayer;
    public static int cameraX;
    public static int cameraY;
    public static boolean connected;
    public static java.util.Vector creatures;
    public static FrameGroup[] effect;
    public static int endX;
    public static int endY;
    public static java.util.Vector entries;
    public static int[] expTable;
    public static int[] firstKindHeights;
    public static int[] firstKindWidths;
    public static byte flagA;
    public static byte flagB;
    public static byte flagC;
    public static byte flagD;
    public static int floorIndex;
    public static int focusId;
    public static SlotArray[] frameSets;
    public static boolean hidden;
    public static javax.microedition.lcdui.Image highlightFrame;
    public static javax.microedition.lcdui.Image image;
    public static boolean isRunning;
    public static java.util.Vector itemList;
    public static boolean labelsVisible;
    public static javax.microedition.lcdui.Image leftIcon;
    public static int mapBottom;
    public static int mapLeft;
    public static int mapRight;
    public static java.util.Vector markers;
    public static int menuOffset;
    public static javax.microedition.lcdui.Image normalFrame;
    public static java.util.Vector objects;
    public static Object overlay;
    public static java.util.Vector peers;
    public static Object pendingView;
    public static java.util.Vector players;
    public static javax.microedition.lcdui.Image pointerImage;
    public static int progress;
    public static int[] restrictedHeights;
    public static int[] restrictedWidths;
    public static javax.microedition.lcdui.Image rightIcon;
    public static boolean running;
    public static int scrollCounter;
    public static int scrollOffset;
    public static int scrollX;
    public static int selectedIndex;
    public static FeedItem[] selectedUnits;
    public static int shakeActive;
    public static int shakeTime;
    public static int[] sharedPool;
    public static SlotArray[] slotArrays;
    public static int[] slots;
    public static int[] specialHeights;
    public static int[] specialWidths;
    public static java.util.Vector sprites;
    public static int startX;
    public static int startY;
    public static int tickCounter;
    public static javax.microedition.lcdui.Image tileSheet;
    public static TimerScreen timerScreen;
    public static int unitIndex;
    public static java.util.Vector units;
    public static boolean useAltExit;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int viewportHeight;
    public static ActiveBoard activeBoard() { return null;
    }
    public static BoardScreen currentScreen() { return null;
    }
    public void dispatch(int a0, Object a1) {
    }
    public static Creature findActor(int a0) { return null;
    }
    public static Creature findEntity(int a0) { return null;
    }
    public static int findHoverIndex() { return 0;
    }
    public static FeedItem findItem(int a0) { return null;
    }
    public static Unit findPlayer(int a0) { return null;
    }
    public static Unit findUnit(int a0) { return null;
    }
    public static byte getCol() { return 0;
    }
    public static Controller getController() { return null;
    }
    private static Board instance0;
    public static Board getInstance() {
        if (instance0 == null) {
            instance0 = new Board();
        }
        return instance0;
    }
    public static LoadPool getPool() { return null;
    }
    public static byte getRow() { return 0;
    }
    public static BoardSession getSession() { return null;
    }
    public static SharedPool getSharedPool() { return null;
    }
    public static Highlight getSlot(int a0) { return null;
    }
    public static BaseTask getTimer() { return null;
    }
    public static TimerScreen getTimerScreen() { return null;
    }
    public void hide() {
    }
    public void onInputCleared() {
    }
    public static void openMenu(int a0, int a1) {
    }
    public void postEvent(int a0, Object[] a1) {
    }
    public static byte readCode() { return 0;
    }
    public static void rebuildSprites() {
    }
    public static void refresh() {
    }
    public static void refreshBoard() {
    }
    public void reset() {
    }
    public void sendMessage(String a0, String a1) {
    }
    public static void setAnimated(boolean a0) {
    }
    public static void setAnimating(boolean a0) {
    }
    public static void setCell(byte a0, int a1, int a2) {
    }
    public static void setFlag(boolean a0) {
    }
    public static void setSize(int a0, int a1) {
    }
    public static void setTimed(boolean a0) {
    }
    public static void showMessage(int a0, int a1, int a2) {
    }
    public static void spawn(int a0, int a1, int a2) {
    }
    public static void spawnAt(int a0, int a1, int a2) {
    }
    public static int useEntrance(int a0, int a1, int a2) { return 0;
    }
// GEN-END
}
