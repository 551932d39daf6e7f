package game3;

import javax.microedition.lcdui.Image;

public class World extends BattleScreen2 implements Listener {
    public static void adjust(int p0, int p1, int p2) { }
    public static void advance() { }
    public static void announce(int p0, int p1, int p2) { }
    public static void bindKeyName(int p0, int p1, int p2) { }
    public static void clearTransient() { }
    public static World current() {
        return getInstance();
    }
    public static int findActiveTile() { return 0; }
    public static Creature findAt(int p0) { return null; }
    public static Creature findCreature(int p0) { return null; }
    public static Unit findNpc(int p0) { return null; }
    public static Creature findPlayerByGroup(int p0) { return null; }
    public static Unit findUnit(int p0) { return null; }
    public static void flush() { }
    public static Creature getCreature(int p0) { return null; }
    public static GameState getGameState() {
        if (gameState == null) {
            gameState = new GameState();
        }
        return gameState;
    }
    private static GameState gameState;
    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }
    public static boolean isPlaying() { return false; }
    public static byte nextCode() { return 0; }
    public static World refresh() {
        return getInstance();
    }
    public static void drawOverlay(ScaledGraphics p0) { }
    public static void resetLevel() { }
    public static void resetWorld() { }
    public static void setActive(boolean p0) { }
    public static void setCell(int p0, int p1, int p2) { }
    public static void setEnabled(boolean p0) { }
    public static void setSize(int p0, int p1) { }
    public static void setSoundEnabled(boolean p0) { }
    public static void updateCamera() { }
    public static SyncVector actors = new SyncVector();
    public static int[] anchorByLevel;
    public static int areaHeight;
    public static int areaWidth;
    public static int areaX;
    public static int areaY;
    public static int attackRange2;
    public static int bottomEdge;
    public static Object cachedData;
    public static int cameraX;
    public static int cameraY;
    public static boolean chatOpen;
    public static SyncVector creatures = new SyncVector();
    public static int curPinCode;
    public static PartList[] effect;
    public static SyncVector entities = new SyncVector();
    public static SyncVector entries = new SyncVector();
    public static FrameSet[] frameTables;
    public static Slots[] frames;
    public static int[] groupAOffsetX;
    public static int[] groupAOffsetY;
    public static int[] groupBOffsetX;
    public static int[] groupBOffsetY;
    public static SyncVector hazards = new SyncVector();
    public static boolean hidden;
    public static boolean highlightEntries;
    public static World instance;
    public static boolean isRunning;
    public static int[] itemTable;
    public static int[] itemTemplates;
    public static int leftEdge;
    public static long[] levelRequirements;
    public static int levelWidth;
    public static byte mapId;
    public static int mode;
    public static boolean movementLocked;
    public static SyncVector movers = new SyncVector();
    public static SyncVector objects = new SyncVector();
    public static Image panelTiles;
    public static SyncVector particles = new SyncVector();
    public static SyncVector partyMembers = new SyncVector();
    public static SyncVector peers = new SyncVector();
    public static Object pendingDialog;
    public static Object pendingObject;
    public static int pendingValue;
    public static SyncVector pickups = new SyncVector();
    public static SyncVector players = new SyncVector();
    public static SyncVector queue = new SyncVector();
    public static RankSpec[] rankSpecs;
    public static SyncVector rects = new SyncVector();
    public static int rightEdge;
    public static boolean running;
    public static int scrollOffset;
    public static int scrollPos;
    public static int scrollX;
    public static Image selectedImage;
    public static Unit2[] selectedUnits;
    public static int shakeActive;
    public static int shakeTicks;
    public static Image slotHighlightImage;
    public static Image slotImage;
    public static Slots[] slotSets;
    public static Slots[] slots;
    public static Image spriteImage;
    public static SyncVector sprites = new SyncVector();
    public static int[] templateOneOffsetX;
    public static int[] templateOneOffsetY;
    public static SyncVector tiles = new SyncVector();
    public static SyncVector units = new SyncVector();
    public static Image unselectedImage;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int zoneId;
    // The commands of menu items that carry no listener of their own. The command hub that opened
    // the forms, lists and tasks for them is not in the package.
    public void onCommand(int command, Object data) {
    }
    public int refreshView() { return 0; }
    public int start() { return 0; }
    public int sessionId;
    public int stage;
    public int stageDone;
    public int hide() { return 0; }

    public int sendMessage(String p0, String p1) { return 0; }

    public Object overlay;

    public MenuItem firstUnit;
    public void onEvent(int id, Object data) {
    }
    public int select(int p0) { return 0; }
}
