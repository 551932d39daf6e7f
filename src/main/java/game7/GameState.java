package game7;

import javax.microedition.lcdui.Image;

/**
 * The game screen and the state of the game in progress: what is on the map (actors, units,
 * sprites, objects), the view and camera, the frame clock, the grid and source settings, the images
 * the screens draw, and the exchange in progress (getContext).
 */
public class GameState extends MenuScreen3 {
    private static GameState instance;
    private static final GameContext context = new GameContext();

    // ---- what is on the map ----
    public static SyncVector actors = new SyncVector();
    public static SyncVector actorList = new SyncVector();
    public static SyncVector units = new SyncVector();
    public static SyncVector players = new SyncVector();
    public static SyncVector enemies = new SyncVector();
    public static SyncVector entities = new SyncVector();
    public static SyncVector sprites = new SyncVector();
    public static SyncVector spriteList = new SyncVector();
    public static SyncVector objects = new SyncVector();
    public static SyncVector activeObjects = new SyncVector();
    public static SyncVector groundObjects = new SyncVector();
    public static SyncVector animatedTiles = new SyncVector();
    public static SyncVector tiles = new SyncVector();
    public static SyncVector bubbles = new SyncVector();
    public static SyncVector partyList = new SyncVector();
    public static SyncVector pendingList = new SyncVector();
    public static SyncVector entries = new SyncVector();
    public static SyncVector names = new SyncVector();
    public static SyncVector effectList = new SyncVector();
    public static SyncVector itemList = new SyncVector();
    public static SyncVector npcList = new SyncVector();
    public static SyncVector projectileList = new SyncVector();
    public static Post[] items;
    public static Post[] pending;
    public static Post[] selectedUnits;
    public static Post selectedSquad;
    public static Post[] selectedItems;
    public static Object current;
    public static Object pendingDialog;
    public static Object frameOffsets;
    public static Object cachedData;
    public static Image cachedImage;
    public static int currentLevel;
    public static int selectedSlot;
    public static int selectedActorIndex;
    public static int lives;
    public static int floorIndex;
    // ---- tables of the map's kinds (hidden data, filled by the loaders) ----
    public static SlotTable[] slotTables;
    public static SlotTable[] partTables;
    public static ObjectGroup[] effect;
    public static ItemInfo[] itemInfos;
    public static SlotTable[] attackSets;
    public static int[] skillTable;
    public static int[] images;
    public static long[] expTable;
    public static int[] tileKinds;
    public static int[] otherTypeWidths;
    public static int[] otherTypeHeights;
    public static int[] primaryTypeWidths;
    public static int[] primaryTypeHeights;
    public static int[] typeOneWidths;
    public static int[] typeOneHeights;
    // ---- images ----
    public static Image panelImage;
    public static Image missileSheet;
    public static Image softKeyImage;
    public static Image softKeyImageAlt;
    public static Image sparkImage;
    public static Image flashImage;
    public static Image smokeImage;
    public static Image dustImage;
    public static Image debrisImage;
    public static Image glowImage;
    public static Image normalIcon;
    public static Image selectedIcon;
    // ---- view, camera and clock ----
    public static int viewX;
    public static int viewY;
    public static int viewWidth;
    public static int viewHeight;
    public static int cameraX;
    public static int cameraY;
    public static int viewIndex;
    public static int height;
    public static int screenWidth;
    public static int screenHeight;
    public static int scrollX;
    public static int scrollY;
    public static int floorY;
    public static int scrollOffset;
    public static int scrollIndex;
    public static int dialogOffsetY;
    public static int spawnOffset;
    public static int frameTime;
    public static int frameCount;
    public static int timer;
    public static int fadeStartTime;
    public static int messageTicks;
    public static int pendingFrame;
    public static int pendingInput;
    public static long lastFpsTime;
    public static long lastFpsTick;
    // ---- flags ----
    public static boolean running;
    public static boolean connected;
    public static boolean active;
    public static boolean busy;
    public static boolean flag;
    public static boolean transitionsEnabled;
    public static boolean hasPointer;
    public static boolean useAltExit;
    public static boolean chatVisible;
    public static boolean showNewEntries;
    public static boolean hideSubtitles;
    public static boolean cX_2;
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;
    public static byte currentId;
    // ---- the screens ----
    public static MenuScreen3 scene;
    public static MenuScreen3 menuScreen;
    // ---- grid and source settings ----
    public static int gridWidth;
    public static int gridHeight;
    public static boolean primaryMode;
    public static int sourceIndex;
    public static String sourceName;
    /** The settings the game runs with, taken from the ones saved by applySourceSettings. */
    public static boolean appliedPrimaryMode;
    public static String appliedSourceName;
    private static String sourceStoreKey;

    /** The soft key MenuBuilder puts back on the start screen's right. */
    public Sprite selectedIndex;
    public int state;

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    /** The screen the game starts on: the game screen. */
    public static GameState startScreen() {
        return getInstance();
    }

    public static GameState getStartScreen() {
        return getInstance();
    }

    public static GameState getScreen() {
        return getInstance();
    }

    public static GameContext getContext() {
        return context;
    }

    // ---- the screen ----

    public void open() {
        show();
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Hands the event to the canvas, which handles the game's events. */
    public void dispatchEvent(int eventId, Object data) {
        context.dispatchEvent(eventId, data);
    }

    public void handleAction(int actionId, Object data) {
        dispatchEvent(actionId, data);
    }

    /** Shows the text in the canvas's dialog. */
    public void showText(String title, String text, boolean scroll) {
        MainGameCanvas.showInfoDialog(title == null ? text : title + "\n" + text);
    }

    /** Sends the chat line typed in the channel. */
    public void sendMessage(String text, String channel) {
        if (text != null && text.length() > 0) {
            PacketSender.getInstance().sendChatMessage(text);
        }
    }

    /** The chat input was emptied and closed. */
    public void closeChat() {
        chatVisible = false;
    }

    /** Scrolls the chat page shown to its last line. */
    public void scrollToBottom() {
        TextLog page = Navigator.getInstance().current();
        if (page != null) {
            scrollIndex = page.lines.size();
        }
    }

    // ---- what is on the map ----

    public static Actor findActor(int id) {
        return findActorById(id);
    }

    /** The actor with the number, or null. */
    public static Actor findActorById(int id) {
        for (int i = 0; i < actors.size(); i++) {
            Object o = actors.elementAt(i);
            if (o instanceof Actor && ((Actor) o).id == id) {
                return (Actor) o;
            }
        }
        return null;
    }

    public static Actor findEntity(int id) {
        return findActorById(id);
    }

    /** The map node the player's walk is heading for (MapRenderer's route target) while a walk is on, else -1. */
    public static int getNearestNodeIndex() {
        return MapRenderer.pathActive && MapRenderer.levelIndex != MapRenderer.animationPhase ? MapRenderer.levelIndex : -1;
    }

    /** The local player's part in the slot, or null. */
    public static Actor4 getActorAt(int index) {
        Actor player = Actor.getLocalPlayer();
        for (int i = 0; player != null && i < player.componentList.size(); i++) {
            Object o = player.componentList.elementAt(i);
            if (o instanceof Actor4 && ((Actor4) o).slot == index) {
                return (Actor4) o;
            }
        }
        return null;
    }

    /** The local player's item with the number, or null. */
    public static Post findPost(int level) {
        Actor player = Actor.getLocalPlayer();
        if (player == null) {
            return null;
        }
        for (int i = 0; i < player.allEquipment.length; i++) {
            Post p = player.allEquipment[i];
            if (p != null && p.level == level) {
                return p;
            }
        }
        return null;
    }

    /** Puts the entities in drawing order: from the top of the map down. */
    public static void sortEntities() {
        for (int i = 1; i < entities.size(); i++) {
            Object e = entities.elementAt(i);
            int j = i - 1;
            while (j >= 0 && posY(entities.elementAt(j)) > posY(e)) {
                entities.setElementAt(entities.elementAt(j), j + 1);
                j--;
            }
            entities.setElementAt(e, j + 1);
        }
    }

    private static int posY(Object o) {
        return o instanceof Actor ? ((Actor) o).posY : 0;
    }

    // ---- view and state ----

    public static void configure(int x, int y) {
        viewX = x;
        viewY = y;
    }

    /** Moves the camera to the spot. */
    public static void setView(int x, int y) {
        cameraX = x;
        cameraY = y;
    }

    public static void setActive(boolean on) {
        active = on;
    }

    public static void setFlag(boolean on) {
        flag = on;
    }

    public static void setBusy(boolean on) {
        busy = on;
    }

    /** The map and the non-player character the local player's quest step leads to (kept from the quest tables). */
    public static byte questMap;
    public static byte questNpc;

    public static byte getTargetPhase() {
        return questMap;
    }

    public static byte getTileIndex() {
        return questNpc;
    }

    /** Closes the menu of the non-player character, if the player was talking with it. */
    public static void clearTile(byte npc) {
        Actor player = Actor.getLocalPlayer();
        if (player != null && player.movement != null && npc >= 0 && npc < AnimatedTile.tileDefs.length
                && player.movement.tileDef == AnimatedTile.tileDefs[npc]) {
            player.movement = null;
        }
        MainGameCanvas.activeScreen = null;
    }

    /** Opens the menu of the non-player character (the tasks' and the route's way to talk to one). */
    public static void interact(int npc, int menu, int option) {
        PacketSender.getInstance().openMenu(npc, menu, option);
    }

    public static boolean isBusy() {
        return busy;
    }

    /** Closes the choices shown in the chat box. */
    public static void closeMenus() {
        MainGameCanvas.chatBox.active = false;
    }

    /** Closes the dialog shown over the game. */
    public void closeDialog() {
        MainGameCanvas.activeScreen = null;
    }

    /** Empties the effects shown on the map, before the scene is built again. */
    public static void clearEffects() {
        sprites.removeAllElements();
        spriteList.removeAllElements();
    }

    /** Empties the objects lying on the map, before the scene is built again. */
    public static void clearObjects() {
        objects.removeAllElements();
        activeObjects.removeAllElements();
        groundObjects.removeAllElements();
    }

    public static void setTransitionsEnabled(boolean on) {
        transitionsEnabled = on;
    }

    public static void clearPendingInput() {
        pendingInput = 0;
        MainGameCanvas.clearPendingInput();
    }

    public static void showMessage(String text) {
        MessageQueue.show(text);
    }

    /** Keeps the source settings chosen. */
    public static void saveSourceSettings() {
        RMS.write(sourceStoreKey, (primaryMode ? "1" : "0") + "\n" + (sourceName == null ? "" : sourceName));
    }

    /** Makes the source settings chosen the ones the game runs with. */
    public static void applySourceSettings() {
        appliedPrimaryMode = primaryMode;
        appliedSourceName = sourceName;
    }
}
