package game14;

import javax.microedition.lcdui.Image;

/**
 * The scene of the running game: the map view, the lists of what stands on the map (units,
 * creatures, items, effects) and the session state the tasks wait on. One instance runs at a
 * time; callers reach it as getInstance, getSession, getScene, getScreen and current.
 */
public class World extends MenuScreen3 implements Handler {

    private static World instance;

    public static SyncVector activePlayers = new SyncVector();
    public static World activeWorld;
    public static SyncVector actorList = new SyncVector();
    public static SyncVector actors = new SyncVector();
    public static boolean alternateRoute;
    public static SyncVector animCells = new SyncVector();
    public static int areaHeight;
    public static int areaWidth;
    public static int boundBottom;
    public static int boundLeft;
    public static int boundRight;
    public static Object cache;
    public static int cameraX;
    public static int cameraY;
    public static SyncVector cells = new SyncVector();
    public static SyncVector creatures = new SyncVector();
    public static byte currentZone;
    public static SyncVector dropList = new SyncVector();
    public static Group[] effect;
    public static SyncVector effectList = new SyncVector();
    public static Image effectSheetFast;
    public static Image effectSheetLarge;
    public static Image effectSheetLargeAlt;
    public static Image effectSheetSlow;
    public static Image effectSheetSquare;
    public static Image effectSheetWide;
    public static SyncVector entities = new SyncVector();
    public static SyncVector entries = new SyncVector();
    public static long[] expTable;
    public static int floor;
    public static int focusPriority;
    public static Unit2 game;
    public static int groundLevel;
    public static Unit2[] groupUnits;
    public static int hitCounter;
    public static int inputDown;
    public static int inputLeft;
    public static boolean inputLocked;
    public static int inputRight;
    public static int inputUp;
    public static boolean isOpen;
    public static Unit2[] itemTable;
    public static SyncVector items = new SyncVector();
    public static Level2[] levels;
    public static boolean markupEnabled;
    public static int maxX;
    public static int maxY;
    public static FrameLayer[] menuScreen;
    public static int minX;
    public static int minY;
    public static Image missileImage;
    public static SyncVector mobList = new SyncVector();
    public static int mode;
    public static Image normalFrame;
    public static SyncVector objects = new SyncVector();
    public static int originX;
    public static int originY;
    public static Image overlayImage;
    public static int parallaxX;
    public static Unit2[] pendingItems;
    public static String pendingMessage;
    public static int playerHit;
    public static SyncVector players = new SyncVector();
    public static SyncVector queue = new SyncVector();
    public static boolean running;
    public static FrameLayer[] screenGraphics;
    public static int scrollOffset;
    public static int scrollX;
    public static SyncVector seekers = new SyncVector();
    public static Object selected;
    public static Image selectedFrame;
    public static int selectedIndex;
    public static int selectedSlot;
    public static Unit2[] sessions;
    public static Image softKeyImage;
    public static Image softKeyPressedImage;
    public static Unit2[] spawnList;
    public static Unit2[] spriteArray;
    public static SyncVector sprites = new SyncVector();
    public static SyncVector targets = new SyncVector();
    public static Image titleBarImage;
    public static MenuScreen titleScene;
    public static SyncVector units = new SyncVector();
    public static int viewEndX;
    public static int viewEndY;
    public static int viewHeight;
    public static int viewStartX;
    public static int viewStartY;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static ZoneInfo[] zoneInfos;

    // the session state the tasks set and wait on
    public int stateA;
    public int stateB;
    public int ackState;
    public int pendingMode;
    public int sendFlag;
    public int pendingValue;
    public int phase;
    public int ackPhase;

    /** The last cell command sent on the map: slot and its two values. */
    public static int[] cellSlots = new int[256];
    public static int[] cellValues = new int[256];
    public static int gridColumns;
    public static int gridRows;
    public static boolean soundEnabled;
    public static boolean enabled;
    public static boolean loading;
    public static byte activeSlot = -1;
    public static byte nextSlot = -1;

    public static World getInstance() {
        if (instance == null) {
            instance = new World();
        }
        return instance;
    }

    public static World getSession() {
        return getInstance();
    }

    public static World getScene() {
        return getInstance();
    }

    public static World getScreen() {
        return getInstance();
    }

    public static World current() {
        return getInstance();
    }

    public static World getCurrentScreen() {
        return getInstance();
    }

    public static World getLoadingScreen() {
        return getInstance();
    }

    public static WorkerTask getWorkerTask() {
        return WorkerTask.getInstance();
    }

    /** The unit with the id among the units on the map. */
    public static Unit findUnit(int id) {
        for (int i = 0; i < players.size(); i++) {
            Unit unit = (Unit) players.elementAt(i);
            if (unit.id == id) {
                return unit;
            }
        }
        return null;
    }

    public static Unit getUnit(int id) {
        return findUnit(id);
    }

    public static Unit findUnitById(int id) {
        return findUnit(id);
    }

    /** The index of the creature nearest to the player, or -1. */
    public static int findNearestIndex() {
        Unit self = Unit.getInstance();
        int best = -1;
        int bestDist = Integer.MAX_VALUE;
        for (int i = 0; i < creatures.size(); i++) {
            Creature2 c = (Creature2) creatures.elementAt(i);
            int d = Math.abs(c.posX - self.posX) + Math.abs(c.posY - self.posY);
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    /** Drops what is gone from the lists: dead creatures. */
    public static void refreshLists() {
        for (int i = creatures.size() - 1; i >= 0; i--) {
            Creature2 c = (Creature2) creatures.elementAt(i);
            if (c.health <= 0 && c.maxHealth > 0) {
                creatures.removeElementAt(i);
            }
        }
    }

    /** Orders the creatures by their distance to the player. */
    public static void sortLists() {
        Unit self = Unit.getInstance();
        for (int i = 1; i < creatures.size(); i++) {
            Creature2 c = (Creature2) creatures.elementAt(i);
            int d = Math.abs(c.posX - self.posX) + Math.abs(c.posY - self.posY);
            int j = i - 1;
            while (j >= 0) {
                Creature2 o = (Creature2) creatures.elementAt(j);
                if (Math.abs(o.posX - self.posX) + Math.abs(o.posY - self.posY) <= d) {
                    break;
                }
                j--;
            }
            if (j + 1 != i) {
                creatures.removeElementAt(i);
                creatures.insertElementAt(c, j + 1);
            }
        }
    }

    public static void clearEffects() {
        effectList.removeAllElements();
    }

    public static void clearObjects() {
        objects.removeAllElements();
    }

    public static void setCell(int slot, int value, int extra) {
        cellSlots[slot & 0xff] = value;
        cellValues[slot & 0xff] = extra;
    }

    public static void setCell(byte slot, int value, int extra) {
        setCell((int) slot, value, extra);
    }

    public static void resetSlot(byte slot) {
        cellSlots[slot & 0xff] = 0;
        cellValues[slot & 0xff] = 0;
    }

    public static void placeAt(int slot, int value, int extra) {
        setCell(slot, value, extra);
    }

    public static void setFlag(int slot, int value, int extra) {
        setCell(slot, value, extra);
    }

    public static void applyEffect(int slot, int value, int extra) {
        setCell(slot, value, extra);
    }

    public static void moveToPoint(int x, int y, int extra) {
        Unit.moveTo(x, y);
    }

    /** A command to the server about the map: it goes out through the sender. */
    public static void sendCommand(int kind, int value, int extra) {
        ServerSender.getInstance().sendThreeBytes(kind, value, extra);
    }

    public static void enterStage(int stage, int entry, int extra) {
        sendCommand(stage, entry, extra);
    }

    public static void load(int stage, int entry, int extra) {
        sendCommand(stage, entry, extra);
    }

    public static byte getActive() {
        return activeSlot;
    }

    public static byte getNext() {
        return nextSlot;
    }

    public static byte nextTile() {
        return nextSlot;
    }

    public static boolean isInputBlocked() {
        return inputLocked;
    }

    public static boolean active;

    public static void setActive(boolean value) {
        active = value;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setLoading(boolean value) {
        loading = value;
    }

    public static void resetLoading() {
        loading = false;
    }

    public static void setSoundEnabled(boolean value) {
        soundEnabled = value;
    }

    public static void setGridSize(int columns, int rows) {
        gridColumns = columns;
        gridRows = rows;
    }

    /** The view follows the camera. */
    public static void refreshView() {
        viewX = cameraX;
        viewY = cameraY;
        viewStartX = cameraX;
        viewStartY = cameraY;
        viewEndX = cameraX + viewWidth;
        viewEndY = cameraY + viewHeight;
    }

    public static void refresh() {
        refreshView();
    }

    /** The way out of the scene that the map screen offers. */
    public Widget exitItem;

    /** The scene shows again. */
    public void resume() {
        activeWorld = this;
        show();
    }

    public void doFrame() {
        refreshLists();
        refreshView();
    }

    public void setState(int state) {
        this.stateA = state;
    }

    public static void drawHud(ScaledGraphics g) {
        MessageQueue.render(g);
    }

    /** The scene's actions are the game screen's commands. */
    public void handle(int eventId, Object payload) {
        if (GameScreen.instance != null) {
            GameScreen.instance.handle(eventId, payload);
        }
    }

    public void onAction(int actionId, Object data) {
        handle(actionId, data);
    }

    public void performAction(int actionId, Object data) {
        handle(actionId, data);
    }

    /** The chat box of the scene (ChatInput). */
    public ChatInput chat;

    public void sendChat(String text, String to) {
        if (text != null && text.length() > 0) {
            ServerSender.getInstance().sendLoggedText(to == null || to.length() == 0 ? text : to + " " + text);
        }
    }

    public void closeChat() {
        this.chat = null;
    }

    /** Closes the panel over the scene. */
    public void closePanel() {
        GameScreen.activeOverlay = null;
    }
}
