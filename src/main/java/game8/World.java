package game8;

import javax.microedition.lcdui.Image;

/**
 * The world screen: what is on the map (creatures, players, objects, effects) and its camera.
 * Its requests to the server (spawnAt, selectSlot, loadRegion, sendCommand, requestAction, applyEffect,
 * interact, requestRefresh) go out in the plain three-byte packet MessagePacketSender.sendBytes3G.
 */
public class World extends GameScene2 implements ValueListener {
    private static World instance;
    private static boolean animated;
    private static boolean loading;

    public static Reminder[] unitSlots;
    public static void spawnAt(int p0, int p1, int p2) {
        requestRefresh(p0, p1, p2);
    }
    /**
     * The map and the character the player's task leads to (SessionTask travels there and talks to it;
     * AnimatedTile marks characters of that kind): the state bytes the idle watch (Watchdog) puts back.
     */
    public static byte stateA;
    public static byte stateB;
    public static byte targetPhase() {
        return stateA;
    }
    public static byte targetSlot() {
        return stateB;
    }
    public static void selectSlot(byte p0, int p1, int p2) {
        requestRefresh(p0, p1, p2);
    }
    public static int groundY;
    public static Object backdrop;
    public static void setAnimated(boolean on) {
        animated = on;
    }
    public static int scrollX;
    public static int cameraX;
    public static int cameraY;
    public static SyncVector actors = new SyncVector();
    public static int maxY;
    public static int minX;
    public static int maxX;
    public static int cameraMode;
    public static int cameraLocked;
    public static int viewX;
    public static int viewWidth;
    public static int viewY;
    public static int viewHeight;
    public static int viewLeft;
    public static int originX;
    public static int viewTop;
    public static int worldHeight;
    public static Object overlay;
    public static void setActive(boolean on) {
        uiActive = on;
    }
    public static int selectedIndex;
    /** The player's unit with this id, or null. */
    public static Reminder findUnit(int id) {
        Creature player = Creature.getInstance();
        if (player == null || player.units == null) {
            return null;
        }
        for (int i = 0; i < player.units.length; i++) {
            if (player.units[i] != null && player.units[i].id == id) {
                return player.units[i];
            }
        }
        return null;
    }
    public static SyncVector animatedTiles = new SyncVector();
    public static Creature findCreature(int id) {
        return findIn(creatures, id);
    }

    /** The creature with this id in the list, or null. */
    private static Creature findIn(SyncVector list, int id) {
        for (int i = 0; i < list.size(); i++) {
            Creature c = (Creature) list.elementAt(i);
            if (c != null && c.id == id) {
                return c;
            }
        }
        return null;
    }
    public static World getStatus() {
        return getInstance();
    }
    public static int pageIndex;
    /** Asks for the region: the world request with no third value, as Downloader asks for a zone. */
    public static void loadRegion(int p0, int p1) {
        requestRefresh(p0, p1, 0);
    }
    public static int listIndex;
    public static SyncVector creatures = new SyncVector();
    public static World getController() {
        return getInstance();
    }
    public static boolean chatVisible;
    public static int chatScroll;
    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }
    public static SyncVector sprites = new SyncVector();
    public static long[] bullets;
    public static SyncVector creatureList = new SyncVector();
    public static void sendCommand(int p0, int p1, int p2) {
        requestRefresh(p0, p1, p2);
    }
    public static SyncVector units = new SyncVector();
    public static Image buttonSelectedImage;
    public static Image buttonImage;
    public static Image panelHeaderImage;
    public static GameData[] animations;
    public static CellGrid[] cellGrids;
    public static Object cache;
    public static int phase;
    public static void requestAction(int p0, int p1, int p2) {
        requestRefresh(p0, p1, p2);
    }
    public static Reminder game;
    public static Reminder[] selectedUnits;
    public static boolean dialogActive;
    public static World current() {
        return getInstance();
    }
    public static Image sheet;
    public static Image frameImage1;
    public static Image frameImage2;
    public static Image frameImage3;
    public static Image frameImage4;
    public static Image frameImage5;
    public static Image frameImage6;
    public static int scrollPos;
    public static int[] stdOffsetX;
    public static int[] stdOffsetY;
    public static int[] badgeOffsetX;
    public static int[] badgeOffsetY;
    public static int[] typeOneOffsetX;
    public static int[] typeOneOffsetY;
    public static int[] rotations;
    public static TimedSprite[] spriteModels;
    public static boolean suspended;
    public static SyncVector players = new SyncVector();
    public static boolean tradeOpen;
    public static World getTradePanel() {
        return getInstance();
    }
    public static Reminder[] offeredItems;
    public static int currentId;
    public static void closeMenus() {
        GameView.listMenu.active = false;
    }
    public static int floorY;
    public static void clearEffects() {
        effectList.removeAllElements();
    }
    public static void clearObjects() {
        objects.removeAllElements();
    }
    public static void setLoading(boolean on) {
        loading = on;
    }
    public static SyncVector effectList = new SyncVector();
    public static SyncVector itemList = new SyncVector();
    public static SyncVector npcList = new SyncVector();
    public static SyncVector projectileList = new SyncVector();
    /** Over the scene: the queued messages. */
    public static void paintOverlay(ScaledGraphics g) {
        DialogManager.render(g);
    }
    public static GameScene2 scene;
    public static boolean isBusy() {
        return loading || dialogActive;
    }
    public static boolean moveLocked;
    public static Layer[] effect;
    public static SyncVector entries = new SyncVector();
    public static Creature findPlayer(int id) {
        return findIn(players, id);
    }
    public static long[] expTable;
    public static boolean uiActive;
    /** Places the board's origin. */
    public static void layout(int x, int y) {
        originX = x;
        originY = y;
    }
    public static int originY;
    public static int width;
    public static int timer;
    public static int height;
    public static Image cursorImage;
    public static boolean nightMode;
    /** The route's packed step (TileMap's path walk) goes out as the world request. */
    public static void applyEffect(int p0, int p1, int p2) {
        requestRefresh(p0, p1, p2);
    }
    public static int startColumn;
    public static int endColumn;
    public static int startRow;
    public static int endRow;
    public static int firstCol;
    public static int endCol;
    public static int firstRow;
    public static int viewOriginX;
    public static SyncVector peers = new SyncVector();
    public static Item3[] itemTable;
    public static SyncVector objects = new SyncVector();
    public static MapObject[] entities;
    public static final class MapObject {
        public Cell cell;
        public int cellX;
        public int cellY;
    }
    /**
     * Asks the server for the zone: the plain three-byte packet MessagePacketSender.sendBytes3G.
     */
    public static void requestRefresh(int p0, int p1, int p2) {
        MessagePacketSender.getInstance().sendBytes3G(p0, p1, p2);
    }
    public static boolean connected;
    public static World getSession() {
        return getInstance();
    }
    public static TimedSprite spriteAt(int index) {
        if (spriteModels == null || index < 0 || index >= spriteModels.length) {
            return null;
        }
        return spriteModels[index];
    }
    public static int scrollOffset;
    public static Object target;
    public static void setSoundOn(boolean on) {
        GameView.soundOn = on;
    }
    public static GameScene2 pendingScreen;
    public static SyncVector queue = new SyncVector();
    public static World getPanel() {
        return getInstance();
    }
    public static void interact(int p0, int p1, int p2) {
        requestRefresh(p0, p1, p2);
    }
    public static Creature findNpc(int id) {
        return findIn(npcList, id);
    }
    public static LevelInfo[] levelInfos;
    public static void setFlag(int mode) {
        currentMode = mode;
    }
    public static int previousMode;
    public static int currentMode;
    public static void showMessage(String title, String text, boolean keep) {
        Session.showMessage(text);
    }
    /** Forgets what is on the current map, before another is entered. */
    public static void reset() {
        creatures.removeAllElements();
        npcList.removeAllElements();
        actors.removeAllElements();
        animatedTiles.removeAllElements();
        objects.removeAllElements();
        effectList.removeAllElements();
        itemList.removeAllElements();
        projectileList.removeAllElements();
    }
    /** Follows the shown chat log to its last line. */
    public static void scrollChatToEnd() {
        ChatLog log = Navigator.getInstance().current();
        chatScroll = log.lines.size() - 1;
    }
    public static int selectedSlot;
    public static int requestStep;
    public static int responseStep;
    /** Closes the trade panel (TravelTask waits while it is open). */
    public static void close() {
        tradeOpen = false;
    }
    public static int page;
    public static int state;
    /** Sends what was typed in the chat line. */
    public void sendChatMessage(String message, String initialText) {
        MessagePacketSender.getInstance().sendChat(message);
    }

    public void closeChat() {
        chatVisible = false;
    }

    public static void closeDialog() {
        dialogActive = false;
        GameView.activeDialog = null;
    }
    /** The world's menu items and timed events are the command menu's commands. */
    public void onEvent(int command, Object data) {
        DebugMenu.getInstance().handleCommand(command, data);
    }
    public static void handleAction(int command, Object data) {
        DebugMenu.getInstance().handleCommand(command, data);
    }
    public static void setMode(int mode) {
        currentMode = mode;
    }
    /** Puts the camera over the player again (TileMap.updateCamera). */
    public static void update() {
        TileMap.updateCamera();
    }
    public static int requestFlag;
    public static int stage;
    public static int response;
    public static void setSlot(int slot) {
        selectedSlot = slot;
    }
    /** A panel's event (SettingsForm8's sprite choice) goes the way of the world's other events. */
    public static void dispatch(int p0, Object[] p1) {
        handleAction(p0, p1);
    }
    /** The login screen's start goes on to the menu screen. */
    public static void refreshPanel() {
        GameView.scoreScreen.enter();
    }
}
