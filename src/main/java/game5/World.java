package game5;

public class World extends BattleScreen {
    /** The packet types of these requests; hidden with the other constants. */
    static byte setCellOp;
    static byte interactOp;
    static byte queueActionOp;
    static byte sendChatOp;
    static byte requestActionOp;
    static byte openMenuOp;
    static byte travelOp;
    static byte initWorldOp;
    static byte setModeOp;
    static byte selectOptionOp;
    static byte spawnOp;
    private static World instance;
    public static java.util.Vector sprites = new java.util.Vector();
    public static int boundsMaxY;
    public static int boundsMinX;
    public static int boundsMaxX;
    public static int cameraLocked;
    public static int cameraDirty;
    public static java.util.Vector entities = new java.util.Vector();
    public static int cameraX;
    public static int viewWidth;
    public static int cameraY;
    public static int viewHeight;
    public static javax.microedition.lcdui.Image itemBackground;
    public static javax.microedition.lcdui.Image itemBackgroundSelected;
    public static java.util.Vector nodes = new java.util.Vector();
    public static int[] worldObjects;
    public static Object overlay;
    public static int displayMode;
    public static boolean running;
    public static Message[] units;
    public static Animation[] animations;
    public static CellArray[] cellArrays;
    public static java.util.Vector npcs = new java.util.Vector();
    public static javax.microedition.lcdui.Image selectedKeyImage;
    public static javax.microedition.lcdui.Image keyImage;
    public static javax.microedition.lcdui.Image titleStripImage;
    public static Object pendingDialog;
    public static int tickCounter;
    public static boolean dialogOpen;
    public static Message[] offeredItems;
    public static java.util.Vector movingSprites = new java.util.Vector();
    public static int worldX;
    public static int worldY;
    public static int worldWidth;
    public static int worldHeight;
    public static boolean connected;
    public static javax.microedition.lcdui.Image missileImage;
    public static int[] cellCosts;
    public static int[] outOfRangeOffsetX;
    public static int[] outOfRangeOffsetY;
    public static int[] specialOffsetX;
    public static int[] specialOffsetY;
    public static int[] defaultOffsetX;
    public static int[] defaultOffsetY;
    public static int[] frameIndices;
    public static int scrollOffset;
    public static boolean bannerHidden;
    public static int targetId;
    public static java.util.Vector objects = new java.util.Vector();
    public static boolean chatEnabled;
    public static int focusIndex;
    public static int[] expTable;
    public static int scrollX;
    public static java.util.Vector pendingItems = new java.util.Vector();
    public static int[] skillEffects;
    public static java.util.Vector groundItems = new java.util.Vector();
    public static int scrollStep;
    public static int selectedSlot;
    public static int selectedCharacter;
    public static java.util.Vector characters = new java.util.Vector();
    public static int zoneId;
    public static java.util.Vector eventList = new java.util.Vector();
    public static javax.microedition.lcdui.Image menuIcon;
    public static int version;
    public static boolean isPublic;
    public static java.util.Vector base = new java.util.Vector();
    public static int startCol;
    public static int endCol;
    public static int startRow;
    public static int endRow;
    public static int firstCol;
    public static int firstRow;
    public static int viewOffsetX;
    public static Message[] entries;
    public static java.util.Vector players = new java.util.Vector();
    public static GradeType[] gradeTypes;
    public static int[] widthsA;
    public static int[] heightsA;
    public static int[] widthsB;
    public static int[] heightsB;
    public static int[] widthsC;
    public static int[] heightsC;
    public static Message selectedUnit;
    public static Message[] selectedBatch;
    public static int fillLevel;
    public static javax.microedition.lcdui.Image tickEffectSheet;
    public static javax.microedition.lcdui.Image slowEffectSheet;
    public static javax.microedition.lcdui.Image wideEffectSheet;
    public static javax.microedition.lcdui.Image largeEffectSheet;
    public static javax.microedition.lcdui.Image otherLargeEffectSheet;
    public static javax.microedition.lcdui.Image squareEffectSheet;
    public static boolean showPageActions;
    public static int activeZone;
    public static int floorY;
    public static java.util.Vector effectList = new java.util.Vector();
    public static java.util.Vector textList = new java.util.Vector();
    public static java.util.Vector shotList = new java.util.Vector();
    public static java.util.Vector dropList = new java.util.Vector();
    public static BattleScreen screen;
    public static boolean inputLocked;
    public static Message game;
    public static Message[] selectedGroup;
    public static java.util.Vector playerList = new java.util.Vector();
    public static java.util.Vector unitList = new java.util.Vector();
    public static int[] spriteTable;
    public static java.util.Vector projectileList = new java.util.Vector();
    public static BattleScreen menuScreen;
    public static byte resetA;
    public static byte resetB;
    public static byte resetC;
    public static byte resetD;
    public static CellBlock[] effect;
    public static int scrollPos;
    public static java.util.Vector partyMembers = new java.util.Vector();
    public static java.util.Vector monsters = new java.util.Vector();
    public int dialogStep;
    public int pendingId;
    public int requestState;
    public int responseState;
    public static GameScreen levelScreen() {
        return GameCanvas.levelScreen;
    }
    /** The four state bytes the idle watcher puts back (resetA..resetD), in the callers' order: the task's row and column. */
    public static byte getTargetRow() {
        return resetC;
    }
    public static byte getTargetCol() {
        return resetD;
    }
    public static void setCell(byte kind, int x, int y) {
        PacketWriter.send(setCellOp, kind, x, y);
    }
    public static void setEnabled(boolean value) {
        enabled = value;
    }
    public static Session currentSession() {
        return session;
    }
    public static Sprite2 findEntity(int id) {
        return Sprite2.findById(id);
    }
    public static void interact(int kind, int x, int y) {
        PacketWriter.send(interactOp, kind, x, y);
    }
    public static Sprite2 getObject(int id) {
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.elementAt(i);
            if (o instanceof Sprite2 && ((Sprite2) o).actorId == id) {
                return (Sprite2) o;
            }
        }
        return findEntity(id);
    }
    public static GameScreen getLevel() {
        return GameCanvas.levelScreen;
    }
    public static void queueAction(int action, int value, int value2) {
        PacketWriter.send(queueActionOp, action, value, value2);
    }
    public void sendChat(String text, String text2) {
        PacketWriter.send(sendChatOp, text, text2);
    }
    /** The emptied chat line closes: the keys held while typing are let go (as the screens do on entering). */
    public void onInputCleared() {
        GameCanvas.clearKeys();
        GameCanvas.clearKeyStates();
    }
    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }
    public static Unit findUnit(int id) {
        for (int i = 0; i < unitList.size(); i++) {
            Object o = unitList.elementAt(i);
            if (o instanceof Unit && ((Unit) o).unitId == id) {
                return (Unit) o;
            }
        }
        return null;
    }
    public static Session getSession() {
        return session;
    }
    public static void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }
    public static World getGameWorld() {
        return getInstance();
    }
    public static void requestAction(int action, int value, int value2) {
        PacketWriter.send(requestActionOp, action, value, value2);
    }
    /** The world's entry of the id (the id its request loops send), or null. */
    public static Message findEntry(int width) {
        for (int i = 0; entries != null && i < entries.length; i++) {
            if (entries[i] != null && entries[i].width == width) {
                return entries[i];
            }
        }
        return null;
    }
    public static NpcRef findNpc(int id) {
        for (int i = 0; i < npcs.size(); i++) {
            Object o = npcs.elementAt(i);
            if (o instanceof NpcRef && ((NpcRef) o).info != null && ((NpcRef) o).info.id == id) {
                return (NpcRef) o;
            }
        }
        return null;
    }
    public static void setFlag(boolean value) {
        flag = value;
    }
    public static void openMenu(int menu, int value, int value2) {
        PacketWriter.send(openMenuOp, menu, value, value2);
    }
    public static GameScreen getLevelScreen() {
        return GameCanvas.levelScreen;
    }
    public static void setScrolling(boolean value) {
        scrolling = value;
    }
    public static Actor findCharacter(int id) {
        for (int i = 0; i < characters.size(); i++) {
            Object o = characters.elementAt(i);
            if (o instanceof Actor && ((Actor) o).id == id) {
                return (Actor) o;
            }
        }
        return null;
    }
    public static MapScreen screen() {
        if (mapScreen == null) {
            mapScreen = new MapScreen();
        }
        return mapScreen;
    }
    public static void setView(int x, int y) {
        cameraX = x;
        cameraY = y;
        cameraDirty = 1;
    }
    public static void travel(int mapId, int x, int y) {
        PacketWriter.send(travelOp, mapId, x, y);
    }
    public static void initWorld(int mapId, int x, int y) {
        PacketWriter.send(initWorldOp, mapId, x, y);
    }
    public static GameScreen getActiveLevel() {
        return GameCanvas.levelScreen;
    }
    public static void setMode(int mode, int value, int value2) {
        PacketWriter.send(setModeOp, mode, value, value2);
    }
    public static void setMode(byte mode, int value, int value2) {
        PacketWriter.send(setModeOp, mode, value, value2);
    }
    public static void selectOption(byte option, int value, int value2) {
        PacketWriter.send(selectOptionOp, option, value, value2);
    }
    public static void selectOption(int option, int value, int value2) {
        PacketWriter.send(selectOptionOp, option, value, value2);
    }
    public static void openMenu(byte menu) {
        PacketWriter.send(openMenuOp, menu);
    }
    /** The controller's target and cell: the first two state bytes the idle watcher puts back. */
    public static byte getTarget() {
        return resetA;
    }
    public static byte getCell() {
        return resetB;
    }
    public static Unit getPlayer(int teamId) {
        for (int i = 0; i < players.size(); i++) {
            Object o = players.elementAt(i);
            if (o instanceof Unit && ((Unit) o).teamId == teamId) {
                return (Unit) o;
            }
        }
        return null;
    }
    public static Listener currentUnit() {
        return GameCanvas.instance;
    }
    public static void restart() {
        clearEntities();
        resetCamera();
    }
    public static void clearEntities() {
        entities.removeAllElements();
        sprites.removeAllElements();
        objects.removeAllElements();
    }
    public static void resetCamera() {
        cameraX = 0;
        cameraY = 0;
        cameraDirty = 1;
    }
    public static void setActive(boolean value) {
        running = value;
    }
    /**
     * Over the screen the message ticker and the timed subtitles step and draw (MessageTicker and Ticker).
     */
    public static void drawOverlay(ScaledGraphics g) {
        MessageTicker.update();
        MessageTicker.render(g);
        Ticker.logic();
        Ticker.draw(g);
    }
    public static boolean isBusy() {
        return dialogOpen || inputLocked;
    }
    public static GameScreen level() {
        return GameCanvas.levelScreen;
    }
    /** The map node the last route was asked to (TileMap.travelTo keeps it as menuState), or -1 when it names no node. */
    public static int computeTileIndex() {
        int node = TileMap.menuState;
        return TileMap.labels != null && node >= 0 && node < TileMap.labels.length ? node : -1;
    }
    /** The map's NPCs (the map screen marks them) are gathered again from the world's units. */
    public static void prepareRender() {
        npcs.removeAllElements();
        for (int i = 0; i < unitList.size(); i++) {
            if (unitList.elementAt(i) instanceof Npc) {
                npcs.addElement(unitList.elementAt(i));
            }
        }
    }
    public static void spawn(int kind, int x, int y) {
        PacketWriter.send(spawnOp, kind, x, y);
    }
    public static void setAnimated(boolean value) {
        animated = value;
    }
    public int closeDialog() {
        dialogOpen = false;
        GameCanvas.activeScreen = null;
        return 0;
    }
    public int closePanel() {
        GameCanvas.listPanel.active = false;
        return 0;
    }
    public int onAction(int command, Object argument) {
        return CommandHandler.getInstance().handleCommand(command, argument) ? 1 : 0;
    }
    public static boolean enabled;
    public static boolean flag;
    public static boolean scrolling;
    public static boolean animated;
    /** The session of the world's exchanges with the server (currentSession/getSession). */
    public static final Session session = new Session();
    private static MapScreen mapScreen;
}
