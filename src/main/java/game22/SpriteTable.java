package game22;

public class SpriteTable extends BattleHud implements Listener {
    public static boolean active;
    public static boolean altExit;
    public static Object altShiftedEffectSheet;
    public static Object anchoredEffectSheet;
    public static Object[] animFrames;
    public static SpriteAnimation[] animations;
    public static long[] bullets;
    public static javax.microedition.lcdui.Image button;
    public static javax.microedition.lcdui.Image buttonActive;
    public static Object cache;
    public static int cachedHeight;
    public static int cameraX;
    public static int cameraY;
    public static javax.microedition.lcdui.Image captionTiles;
    public Cell[] cells;
    public static Object currentTarget;
    public static int[] durations;
    public static FrameGroup[] effect;
    public static java.util.Vector effects;
    public static java.util.Vector enemies;
    public static java.util.Vector enemyList;
    public static Object[] entries;
    public static long[] expTable;
    public static BattleHud expectedScene;
    public static int[] firstOffsetX;
    public static int[] firstOffsetY;
    public static int flashActive;
    public static int flashTimer;
    public static java.util.Vector floatingTexts;
    public static Grid[] grids;
    public static int groundLevel;
    public static int height;
    public static boolean hideBanner;
    public static javax.microedition.lcdui.Image hoverImage;
    public static boolean linked;
    public static java.util.Vector list;
    public static BattleHud mainScene;
    public static int mapBottom;
    public static int mapId;
    public static int mapLeft;
    public static int mapRight;
    public static java.util.Vector markers;
    public static Message[] messageBuffer;
    public static javax.microedition.lcdui.Image missileSheet;
    public static java.util.Vector monsters;
    public static boolean movementLocked;
    public static javax.microedition.lcdui.Image normalImage;
    public static int[] notStandardOffsetX;
    public static int[] notStandardOffsetY;
    public static java.util.Vector objects;
    public static int originX;
    public static int originY;
    public static javax.microedition.lcdui.Image overlayImage;
    public static int parallaxAnchorX;
    public static Object pendingImage;
    public static Message pendingUnit;
    public static Message[] pendingUnits;
    public static java.util.Vector pickups;
    public static Object plainEffectSheet;
    public static java.util.Vector players;
    public static java.util.Vector projectiles;
    public static int routeLevel;
    public static boolean running;
    public static int savedHeight;
    public static int screenHeight;
    public static int screenWidth;
    public static int scrollOffset;
    public static int scrollPos;
    public static int scrollSpeed;
    public static int selectedIndex;
    public static Object shiftedEffectSheet;
    public static int[] specialOffsetX;
    public static int[] specialOffsetY;
    public static Player[] spriteArray;
    public static java.util.Vector spriteList;
    public static java.util.Vector sprites;
    public static boolean spritesReady;
    public static Object squareEffectSheet;
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;
    public static Object tallEffectSheet;
    public static int targetId;
    public static int tickCounter;
    public static Object tileMap;
    public MenuItem topItem;
    public static Message[] tradeItems;
    public static java.util.Vector units;
    public static int viewEndColumn;
    public static int viewEndRow;
    public static int viewHeight;
    public static int viewStartColumn;
    public static int viewStartRow;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int visibleEndX;
    public static int visibleEndY;
    public static int visibleStartX;
    public static int visibleStartY;
    public static int width;
    public static void apply(int p0, int p1, int p2) {}
    public void cameraOffsetY() {}
    public static Player carried(int p0) { return null; }
    public static void clearEntities() {}
    public static void clearSelection(byte p0) {}
    public static LinkState current() { return null; }
    public static void drawOverlay(ScaledGraphics p0) {}
    public static Player findCharacter(int p0) { return null; }
    public static Player findPlayer(int p0) { return null; }
    public static Listener getActive() {
        return getInstance();
    }
    public static byte getActorId() { return 0; }
    public static CacheRegistry getCache() { return null; }
    public static Console getConsole() { return null; }
    public static byte getDestination() { return 0; }
    public static int getHoverIndex() { return 0; }
    public static SpriteTable getInstance() {
        if (instance == null) {
            instance = new SpriteTable();
        }
        return instance;
    }
    public static byte getLeaderId() { return 0; }
    public static byte getRoute() { return 0; }
    public static Actor getSlot(int p0) { return null; }
    public static MainMenuScreen getTitleScreen() { return null; }
    public static UiManager getUiManager() { return null; }
    public void handle(int p0, Object p1) {}
    public static SpriteTable instance() {
        return getInstance();
    }
    public static boolean isBusy() { return false; }
    public static void mouseString(int p0, int p1, int p2) {}
    public void onCancel() {}
    public static Player playerFor(int p0) { return null; }
    public static void postEvent(int p0, int p1, int p2) {}
    public static void prepareSprites() {}
    public static byte readTile() { return 0; }
    public static void refresh() {}
    public static void refresh(int p0, int p1, int p2) {}
    public static void refreshState() {}
    public void refreshView() {}
    public static void resetCamera() {}
    public static void runStepAction(int p0, int p1, int p2) {}
    public static void select(byte p0, int p1, int p2) {}
    public static void select(int p0) {}
    public static void select(int p0, int p1, int p2) {}
    public static void selectDestination(byte p0, int p1, int p2) {}
    public void sendAction(int p0, Object[] p1) {}
    public void sendMessage(String p0, String p1) {}
    public static void setActive(boolean p0) {}
    public static void setEnabled(boolean p0) {}
    public static void setFlag(boolean p0) {}
    public static void setSize(int p0, int p1) {}
    public static void spawnSprite(int p0, int p1, int p2) {}
    private static SpriteTable instance;
}
