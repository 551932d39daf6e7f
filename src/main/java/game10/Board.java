package game10;

public class Board extends MenuScreen3 {
    public static boolean active;
    public static ActiveBoard activeBoard0;
    public static java.util.Vector actors = new java.util.Vector();
    public static boolean animated;
    public static boolean animating;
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
    public static int[][] cells;
    public static byte col;
    public static boolean connected;
    public static Controller controller;
    public static java.util.Vector creatures = new java.util.Vector();
    public static BoardScreen currentScreen0;
    public static FrameGroup[] effect;
    public static int endX;
    public static int endY;
    public static java.util.Vector entries = new java.util.Vector();
    public static int[] expTable;
    public static int[] firstKindHeights;
    public static int[] firstKindWidths;
    public static boolean flag;
    public static byte targetRow;
    public static byte targetColumn;
    public static byte flagC;
    public static byte flagD;
    public static int floorIndex;
    public static int focusId;
    public static SlotArray[] frameSets;
    public static boolean hidden;
    public static javax.microedition.lcdui.Image highlightFrame;
    public static javax.microedition.lcdui.Image image;
    public static boolean isRunning;
    public static java.util.Vector itemList = new java.util.Vector();
    public static boolean labelsVisible;
    public static javax.microedition.lcdui.Image leftIcon;
    public static int mapBottom;
    public static int mapLeft;
    public static int mapRight;
    public static java.util.Vector markers = new java.util.Vector();
    public static int menuOffset;
    public static javax.microedition.lcdui.Image normalFrame;
    public static java.util.Vector objects = new java.util.Vector();
    public static Object overlay;
    public static java.util.Vector peers = new java.util.Vector();
    public static Object pendingView;
    public static java.util.Vector players = new java.util.Vector();
    public static javax.microedition.lcdui.Image pointerImage;
    public static LoadPool pool;
    public static int progress;
    public static int[] restrictedHeights;
    public static int[] restrictedWidths;
    public static javax.microedition.lcdui.Image rightIcon;
    public static byte row;
    public static boolean running;
    public static int scrollCounter;
    public static int scrollOffset;
    public static int scrollX;
    public static int selectedIndex;
    public static FeedItem[] selectedUnits;
    public static BoardSession session;
    public static int shakeActive;
    public static int shakeTime;
    public static int[] sharedPool;
    public static SharedPool sharedPool0;
    public static SlotArray[] slotArrays;
    public static int[] slots;
    public static int[] specialHeights;
    public static int[] specialWidths;
    public static java.util.Vector sprites = new java.util.Vector();
    public static int startX;
    public static int state;
    public static int startY;
    public static int tickCounter;
    public static javax.microedition.lcdui.Image tileSheet;
    public static boolean timed;
    public static BaseTask timer;
    public static GameScreen2 timerScreen;
    public static int unitIndex;
    public static java.util.Vector units = new java.util.Vector();
    public static boolean useAltExit;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int viewportHeight;
    public static ActiveBoard activeBoard() {
        if (activeBoard0 == null) {
            activeBoard0 = new ActiveBoard();
        }
        return activeBoard0;
    }
    /** The screen the board's commands act on, made on first use. */
    public static BoardScreen currentScreen() {
        if (currentScreen0 == null) {
            currentScreen0 = new BoardScreen();
        }
        return currentScreen0;
    }
    /** A menu item handed to the board goes to the level screen's handler, as the menu's own items do. */
    public void dispatch(int actionId, Object data) {
        getTimerScreen().onEvent(actionId, data);
    }
    public static Creature findActor(int id) {
        return findEntity(id);
    }
    public static Creature findEntity(int id) {
        for (int i = 0; i < creatures.size(); i++) {
            Creature c = (Creature) creatures.elementAt(i);
            if (c.uid == id) {
                return c;
            }
        }
        return null;
    }
    /** The place the route goes to (TileMap.navigateTo's destination), or -1 when it is none of the map's places. */
    public static int findHoverIndex() {
        int target = TileMap.destination;
        return target >= 0 && target < TileMap.labels.length ? target : -1;
    }
    public static FeedItem findItem(int id) {
        for (int i = 0; i < entries.size(); i++) {
            Object o = entries.elementAt(i);
            if (o instanceof FeedItem && ((FeedItem) o).sourceId == id) {
                return (FeedItem) o;
            }
        }
        return null;
    }
    public static Unit findPlayer(int id) {
        for (int i = 0; i < players.size(); i++) {
            Object o = players.elementAt(i);
            if (o instanceof Unit && ((Unit) o).unitId == id) {
                return (Unit) o;
            }
        }
        return findUnit(id);
    }
    public static Unit findUnit(int id) {
        for (int i = 0; i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o instanceof Unit && ((Unit) o).unitId == id) {
                return (Unit) o;
            }
        }
        return null;
    }
    /** The second of the four state bytes the idle watchdog resets (the target GameTask selects). */
    public static byte getCol() {
        return targetColumn;
    }
    public static Controller getController() {
        if (controller == null) {
            controller = new Controller();
        }
        return controller;
    }
    private static Board instance;
    public static Board getInstance() {
        if (instance == null) {
            instance = new Board();
        }
        return instance;
    }
    public static LoadPool getPool() {
        if (pool == null) {
            pool = new LoadPool();
        }
        return pool;
    }
    /** The first of the four state bytes the idle watchdog resets (the map GameTask goes to). */
    public static byte getRow() {
        return targetRow;
    }
    public static BoardSession getSession() {
        if (session == null) {
            session = new BoardSession();
        }
        return session;
    }
    public static SharedPool getSharedPool() {
        if (sharedPool0 == null) {
            sharedPool0 = new SharedPool();
        }
        return sharedPool0;
    }
    /** The skill in the slot of the player's skill bar (Unit.hitbox, whose empty slots are null, as AutoRunner reads it), or null. */
    public static Highlight getSlot(int slot) {
        java.util.Vector bar = Unit.getInstance().hitbox;
        return slot >= 0 && slot < bar.size() ? (Highlight) bar.elementAt(slot) : null;
    }
    public static BaseTask getTimer() {
        if (timer == null) {
            timer = new BaseTask();
        }
        return timer;
    }
    /** The level screen: it takes the menu items that have no handler of their own. */
    public static GameScreen2 getTimerScreen() {
        if (timerScreen == null) {
            timerScreen = GameScreen2.getInstance();
            GameCanvas.timerScreen = timerScreen;
        }
        return timerScreen;
    }
    /** The chat input was emptied and hidden: the board is drawn again without it. */
    public void onInputCleared() {
        refresh();
    }
    /** The request of the menu with its option (the three-byte request, its last byte 0). */
    public static void openMenu(int menu, int option) {
        spawn(menu, option, 0);
    }
    public void postEvent(int eventId, Object[] args) {
        getTimerScreen().onEvent(eventId, args);
    }
    /** The board's characters (the Sprite2 among its objects), for the map to mark. */
    public static void rebuildSprites() {
        sprites.removeAllElements();
        for (int i = 0; i < objects.size(); i++) {
            if (objects.elementAt(i) instanceof Sprite2) {
                sprites.addElement(objects.elementAt(i));
            }
        }
    }
    public static void refresh() {
        if (GameCanvas2.instance != null) {
            GameCanvas2.instance.repaint();
        }
    }
    public static void refreshBoard() {
        refresh();
    }
    /** The item used changed what the board shows: it is drawn again. */
    public void reset() {
        refresh();
    }
    /** The chat line goes to the server. */
    public void sendMessage(String text, String to) {
        GameSender.getInstance().sendChatMessage(text);
    }
    public static void setAnimated(boolean value) {
        animated = value;
    }
    public static void setAnimating(boolean value) {
        animating = value;
    }
    public static void setCell(byte column, int value, int extra) {
        col = column;
        if (cells == null) {
            cells = new int[64][2];
        }
        if (column >= 0 && column < cells.length) {
            cells[column][0] = value;
            cells[column][1] = extra;
        }
    }
    public static void setFlag(boolean value) {
        flag = value;
    }
    public static void setSize(int width, int height) {
        boardWidth = width;
        boardHeight = height;
    }
    public static void setTimed(boolean value) {
        timed = value;
    }
    /** The panel's request (its id and two arguments), sent as spawn sends it. */
    public static void showMessage(int id, int first, int second) {
        spawn(id, first, second);
    }
    /** The three-byte request to the server (an id and two arguments: npc, menu, option). */
    public static void spawn(int id, int first, int second) {
        GameSender.getInstance().sendThreeBytesG(id, first, second);
    }
    public static void spawnAt(int id, int first, int second) {
        spawn(id, first, second);
    }
    /** A route's step through a character (its id, menu and option unpacked from the step): the request. */
    public static void useEntrance(int id, int first, int second) {
        spawn(id, first, second);
    }
}
