package game17;
import javax.microedition.lcdui.Image;

public class World extends MenuScreen5 {
    public static SyncVector actors = new SyncVector();
    public static boolean altGate;
    public static Image altLargeEffectSheet;
    public static Image anchoredEffectSheet;
    public static Object animFrames;
    public static FrameGroup[] animSets;
    public static int areaIndex;
    public static int bagExpansions;
    public static Image barImage;
    public static Board[] boards;
    public static int boundsMaxX;
    public static int boundsMaxY;
    public static int boundsMinX;
    public static Image buttonImage;
    public static Image buttonPressedImage;
    public static Object cache;
    public static Object cachedImage;
    public static Object cameraFlag;
    public static Object cameraMode;
    public static int cameraX;
    public static int cameraY;
    public static boolean chatOpen;
    public static SyncVector creatures = new SyncVector();
    public static Object current;
    public static Object cursor;
    public static FrameGroup[] effect;
    public static SyncVector effectList = new SyncVector();
    public static Image effectSheet;
    public static Object elapsedTicks;
    public static int endCol;
    public static int endRow;
    public static int endVisibleCol;
    public static int endVisibleRow;
    public static SyncVector enemyList = new SyncVector();
    public static SyncVector entityList = new SyncVector();
    public static SyncVector entries = new SyncVector();
    public static SyncVector exitTiles = new SyncVector();
    public static long[] expTable;
    public static int firstVisibleCol;
    public static int firstVisibleRow;
    public static int floorY;
    public static int frameCount;
    public static Object game;
    public static int gameMode;
    public static int[] goldCostA;
    public static int[] goldCostOne;
    public static int[] goldCostSet;
    public static int height;
    public static int hudHeight;
    public static boolean hudHidden;
    public static SyncVector itemList = new SyncVector();
    public static int[] kindASizeX;
    public static int[] kindASizeY;
    public static int[] kindOneSizeX;
    public static int[] kindOneSizeY;
    public static Image largeEffectSheet;
    public static int[] levelExp;
    public static Section[] levelTiles;
    public static boolean loading;
    public static boolean lockTargets;
    public static boolean locked;
    public static SyncVector markers = new SyncVector();
    public static int[] materialValueA;
    public static int[] materialValueOne;
    public static int[] materialValueSet;
    public static SyncVector members = new SyncVector();
    public static Image missileImage;
    public static int mode;
    public static SyncVector nearbyActors = new SyncVector();
    public static SyncVector objects = new SyncVector();
    public static boolean optionsActive;
    public static int originX;
    public static int originY;
    public static Image overlay;
    public static Object panelWidth;
    public static SyncVector peers = new SyncVector();
    public static Object pendingAction;
    public static Object pendingDialog;
    public static SyncVector pendingItems = new SyncVector();
    public static Unit2[] pendingUnits;
    public static Object playerHitFlag;
    public static Object playerHitTimer;
    public static SyncVector players = new SyncVector();
    public static int[] pool;
    public static SyncVector projectileList = new SyncVector();
    public static int[] rangeByLevel;
    public static int screenHeight;
    public static int scrollOffset;
    public static int scrollPos;
    public static int scrollTicks;
    public static int scrollX;
    public static int scrollY;
    public static int selectedActor;
    public static int selectedIndex;
    public static SyncVector selectedList = new SyncVector();
    public static int selectedSlot;
    public static Object selectedUnits;
    public static int[] setSizeX;
    public static int[] setSizeY;
    public static FrameSet[] skillTable;
    public static Image sparkImage;
    public static FrameSet[] spellSlots;
    public static ScrollConstants[] spriteTemplates;
    public static SyncVector sprites = new SyncVector();
    public static Image squareEffectSheet;
    public static int startCol;
    public static int startRow;
    public static Image stripEffectSheet;
    public static int supplyA;
    public static int supplyB;
    public static Image tabImageA;
    public static Image tabImageB;
    public static Object targetId;
    public static int tickCount;
    public static SyncVector tiles = new SyncVector();
    public static int typeACount;
    public static int typeBCount;
    public static SyncVector units = new SyncVector();
    public static Unit2[] upgradeMaterials;
    public static Unit2 upgradeTarget;
    public static int viewHeight;
    public static int viewLeft;
    public static int viewOffset;
    public static int viewOffsetX;
    public static int viewOffsetY;
    public static int viewTop;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int width;
    public static MenuScreen5 worldScreen;
    public static int worldState;
    public static int zoom;
    /** Asks the server for the map action, in the three-value packet as selectAction (the follow-up send stays at the caller). */
    public static void applyAction(int kind, int first, int second) {
        selectAction(kind, first, second);
    }
    /** A packed step of the route walk goes out in the three-value packet as selectAction. */
    public static void applyStep(int kind, int first, int second) {
        selectAction(kind, first, second);
    }
    /** Empties the map's actors, objects and units (a new level is laid out after it). */
    public static void clearMap() {
        actors.removeAllElements();
        objects.removeAllElements();
        units.removeAllElements();
    }
    public static void clearSelection() {}
    private static World instance;
    /** The world screen, made once; the skill and revive actions go through it. */
    public static World clearTargets() {
        if (instance == null) {
            instance = new World();
            worldScreen = instance;
        }
        return instance;
    }
    /** Uses a skill: it becomes the player's current skill (when selected) and its cooldown starts. */
    public void useSkill(Blinker skill, boolean select, boolean quiet) {
        if (select) {
            Actor.getInstance().clock2 = skill;
        }
        skill.lastChangeTime = System.currentTimeMillis();
        skill.flashOn = !quiet;
    }
    /** Casts the player's current skill on the actor with the given id. */
    public void spawnAt(int targetId) {
        Actor player = Actor.getInstance();
        player.currentTarget = findActor(targetId);
        if (player.clock2 != null) {
            useSkill(player.clock2, false, false);
        }
    }
    /** The world screen, as getScreen gives it. */
    public static World currentScreen() {
        return clearTargets();
    }
    /** The item the world screen has in focus. */
    public ScreenItem focusedItem;
    /** A command of an item the world screen listens to: the command handler does it. */
    public void dispatch(int code, Object data) {
        CommandHandler.initInstance().handleCommand(code, data);
    }
    /** Shows the text in the dialog, with its OK button. */
    public void showText(String title, String text, boolean wide) {
        GameCanvas.showToast(text);
    }
    public void openTab(int tab) {}
    public static Actor findActor(int id) {
        for (int i = 0; actors != null && i < actors.size(); i++) {
            Actor actor = (Actor) actors.elementAt(i);
            if (actor != null && actor.actorId == id) {
                return actor;
            }
        }
        return null;
    }
    /** The map screen's node of the map the player is on (its map code), or -1 when the map has none. */
    public static int findNode() {
        return TileMap.labels != null && TileMap.cellCode >= 0 && TileMap.cellCode < TileMap.labels.length ? TileMap.cellCode : -1;
    }
    /** The object (a unit on the map) with the given id, or null. */
    public static Unit findObject(int id) {
        for (int i = 0; objects != null && i < objects.size(); i++) {
            Unit unit = (Unit) objects.elementAt(i);
            if (unit != null && unit.id == id) {
                return unit;
            }
        }
        return null;
    }
    public static MenuScreen5 gameState() {
        return clearTargets();
    }
    private static Menu currentMenu;
    /** The item menu of the world screen, made once. */
    public static Menu getCurrentMenu() {
        if (currentMenu == null) {
            currentMenu = new Menu();
        }
        return currentMenu;
    }
    public static AccountMenu getGameState() { return AccountMenu.getInstance(); }
    public static World getInstance() {
        return clearTargets();
    }
    /** The world screen (made once), which the menu opens. */
    public static World getIntroScreen() {
        return clearTargets();
    }
    private static ListView listView;
    /** The list view of the world screen, made once. */
    public static ListView getListView() {
        if (listView == null) {
            listView = new ListView();
        }
        return listView;
    }
    public static MenuScreen5 getScreen() {
        return clearTargets();
    }
    private static DownloadQueue downloadQueue;
    /** The download queue, made once. */
    public static DownloadQueue getState() {
        if (downloadQueue == null) {
            downloadQueue = new DownloadQueue();
        }
        return downloadQueue;
    }
    /** The chat input was emptied and closed: the keys held while typing are let go. */
    public void hideChat() {
        GameCanvas.clearKeyStates();
        GameCanvas.clearHeldKeys();
    }
    /** True while the download queue works through its pending ids. */
    public static boolean isBusy() {
        return DownloadQueue.busy;
    }
    public static boolean isReady() { return false; }
    /** The world screen, as clearTargets gives it. */
    public static World prepare() {
        return clearTargets();
    }
    public boolean dirty;
    /** Gathers again the tiles the map screen marks: the Tile2s among the world's units (the list Tile2.resetAnimations resets). */
    public static void prepareDraw() {
        tiles.removeAllElements();
        for (int i = 0; i < units.size(); i++) {
            if (units.elementAt(i) instanceof Tile2) {
                tiles.addElement(units.elementAt(i));
            }
        }
    }
    /** The four state bytes the idle watch puts back (IdleWatcher); the task's tile is the first two. */
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;
    public static byte readTileX() {
        return stateA;
    }
    public static byte readTileY() {
        return stateB;
    }
    /** Uses the health potion the auto-heal found: the first item of the player's bag of the heal kind at the auto-heal level, sent by its bag index as the auto-use step sends its item (PacketSender.sendByte20). */
    public static void refreshView() {
        Unit2[] bag = Actor.getInstance().buffs;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].tile.tileType == Actor.constants[8] && bag[i].tile.level == Actor.maxLevel) {
                PacketSender.getInstance().sendByte20(i);
                return;
            }
        }
    }
    /** Closes the choices the message panel shows (the canvas's command 88815). */
    public static void reloadMap() {
        GameCanvas.messagePanel.active = false;
    }
    public static void resetBoard() {}
    /** Empties the other lists of what stands on the map (a new game starts after clearMap). */
    public static void resetState() {
        players.removeAllElements();
        creatures.removeAllElements();
        sprites.removeAllElements();
        entityList.removeAllElements();
        markers.removeAllElements();
        tiles.removeAllElements();
        nearbyActors.removeAllElements();
        peers.removeAllElements();
    }
    /** Puts the view (the camera the canvas draws by) at the point (the menu's cases 118 and 119). */
    public static void schedule(int x, int y) {
        cameraX = x;
        cameraY = y;
    }
    /** Asks the server for the action (its kind and two values) in PacketSender's three-value packet. */
    public static void selectAction(byte kind, int first, int second) {
        PacketSender.getInstance().sendThreeBytesG(kind, first, second);
    }
    public static void selectAction(int kind, int first, int second) {
        PacketSender.getInstance().sendThreeBytesG(kind, first, second);
    }
    /** Sends the chat input's text (the second text is the hint it was opened with). */
    public void sendMessage(String text, String hint) {
        PacketSender.getInstance().sendChatText(text);
    }
    /** The size of the screen's area (its origin is centred from the width). */
    public static void setBounds(int areaWidth, int areaHeight) {
        width = areaWidth;
        height = areaHeight;
    }
    /** Asks the server for the helper's action, in the three-value packet as selectAction. */
    public static void setCell(byte kind, int first, int second) {
        selectAction(kind, first, second);
    }
    /** Whether the world runs (the screens and the canvas's reset set it as they open; ItemPickupTask waits on it as loading). */
    public static void setEnabled(boolean enabled) {
        loading = enabled;
    }
    /** Asks the server for the mode, in the three-value packet as selectAction. */
    public static void setMode(int kind, int first, int second) {
        selectAction(kind, first, second);
    }
    /** Asks the server for the tile's action, in the three-value packet as selectAction. */
    public static void setTile(int kind, int first, int second) {
        selectAction(kind, first, second);
    }
    /** Asks the server for the view, in the three-value packet as selectAction. */
    public static void setViewMode(int kind, int first, int second) {
        selectAction(kind, first, second);
    }
    public static void spawnHitEffect(int p0, int p1, int p2) {}
    public static void spawnText(String p0, int p1, int p2, int p3, int p4, int p5) {}
    public static Blinker targetAt(int p0) { return null; }
}
