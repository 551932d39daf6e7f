package game9;

import javax.microedition.lcdui.Image;

/**
 * The world screen and the state of the world the player is in: the units, items, actors and
 * effects around it, the camera and the current map's view. Actions of menu items that name no
 * listener come here and go on to the command handler.
 */
public class World extends GameMenu {
    public static Message game;
    public static Message[] selectedUnits;
    public static Image normalBackground;
    public static Image pressedBackground;
    public static FrameSet3[] animations;
    public static PartSet[] partSets;
    public static SyncVector creatureList = new SyncVector();
    public static SyncVector units = new SyncVector();
    public static SyncVector party = new SyncVector();
    public static SyncVector monsters = new SyncVector();
    public static int[] skillEffects;
    public static SyncVector npcs = new SyncVector();
    public static boolean highlightMode;
    public static int viewHeight;
    public static int[] rowOffsets;
    public static int scrollX;
    public static int worldId;
    public static SyncVector items = new SyncVector();
    public static SyncVector actors = new SyncVector();
    public static int viewX;
    public static int originX;
    public static int viewY;
    public static SyncVector entities = new SyncVector();
    public static SyncVector creatures = new SyncVector();
    public static SyncVector pending = new SyncVector();
    public static int[] views;
    public static boolean connected;
    public static Image missileSheet;
    public static int viewWidth;
    public static int viewBottom;
    public static int cameraX;
    public static SyncVector effects = new SyncVector();
    public static SyncVector particles = new SyncVector();
    public static SyncVector messages = new SyncVector();
    public static int currentTarget;
    public static GameMenu gameScreen;
    public static boolean inputLocked;
    public static int cameraY;
    public static int scrollOffset;
    public static Image backdrop;
    public static SyncVector pendingEvents = new SyncVector();
    public static Image arrowLeftImage;
    public static Image arrowRightImage;
    public static Image tabImage;
    public static Message[] pendingUnits;
    public static int elapsed;
    public static int selectedIndex;
    public static int selectedUnitIndex;
    public static RecordType[] types;
    public static boolean running;
    public static long[] levelExp;
    public static boolean inputOpen;
    public static int cursor;
    public static Image mapOverlay;
    public static int regionIndex;
    public static boolean daytime;
    public static SyncVector entity = new SyncVector();
    public static int startCol;
    public static int endCol;
    public static int startRow;
    public static int endRow;
    public static int[] viewTable;
    public static int originY;
    public static int width;
    public static int scrollTicks;
    public static int height;
    public static Board[] boards;
    public static SyncVector enemies = new SyncVector();
    public static Message[] selected;
    public static long[] bullets;
    public static int[] widthsA;
    public static int[] offsetsA;
    public static int[] widthsB;
    public static int[] offsetsB;
    public static int[] widthsC;
    public static int[] offsetsC;
    public static Message focusedUnit;
    public static int fxCount;
    public static int[] typeSpecialOffsetX;
    public static int[] typeSpecialOffsetY;
    public static int[] specialTypeOffsetX;
    public static int[] specialTypeOffsetY;
    public static int[] typeOneOffsetX;
    public static int[] typeOneOffsetY;
    public static int[] tileCodes;
    public static FrameSet[] effect;
    public static boolean suppressed;
    public static Image firstEffectSheet;
    public static Image secondEffectSheet;
    public static Image thirdEffectSheet;
    public static Image fourthEffectSheet;
    public static Image fifthEffectSheet;
    public static Image sixthEffectSheet;
    public static Message[] slotUnits;

    /** The world screen, once the world has been entered. */
    private static World instance;
    private static final Session session = new Session();
    private static final Status status = new Status();
    private static final View mapView = new View();
    private static final Controller controller = new Controller();
    private static boolean loading;
    private static int turn;

    public World() {
        instance = this;
    }

    public static World getInstance() {
        return instance;
    }

    public static World getScreen() {
        return instance;
    }

    /** The screen shown now. */
    public static GameMenu currentScreen() {
        return MainCanvas.currentScreen;
    }

    public static GameMenu currentScene() {
        return MainCanvas.currentScreen;
    }

    public static GameMenu getLoadingScreen() {
        return MainCanvas.loadingScreen;
    }

    public static Session getSession() {
        return session;
    }

    public static Status getStatus() {
        return status;
    }

    public static View currentView() {
        return mapView;
    }

    public static View view() {
        return mapView;
    }

    public static View viewManager() {
        return mapView;
    }

    public static Controller getController() {
        return controller;
    }

    /** A menu item's action: the command handler carries it out. */
    public void handleAction(int action, Object data) {
        MainMenuController.getInstance().handleCommand(action, data);
    }

    public void invoke(int action, Object data) {
        handleAction(action, data);
    }

    public void closePanel() {
        MainCanvas.popupMenu.active = false;
    }

    public void closeInput() {
        MainCanvas.activeDialog = null;
    }

    /** Sends a chat line to the player named (or to all where the name is empty). */
    public void sendChat(String text, String to) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (to == null || to.length() == 0) {
            PacketSender.getInstance().sendTextC(text);
        } else {
            PacketSender.getInstance().sendStringPair(to, text);
        }
    }

    // ---- lookups ----

    public static Unit findUnit(int id) {
        for (int i = 0; i < units.size(); i++) {
            Unit unit = (Unit) units.elementAt(i);
            if (unit != null && unit.id == id) {
                return unit;
            }
        }
        return null;
    }

    public static Player findPlayer(int id) {
        Unit unit = findUnit(id);
        return unit instanceof Player ? (Player) unit : null;
    }

    /** The player's skill in the slot. */
    public static Unit3 unitAt(int slot) {
        Unit unit = Unit.getInstance();
        if (unit == null || unit.skills == null || slot < 0 || slot >= unit.skills.size()) {
            return null;
        }
        return (Unit3) unit.skills.elementAt(slot);
    }

    public static Message findMessage(int id) {
        for (int i = 0; i < messages.size(); i++) {
            Message message = (Message) messages.elementAt(i);
            if (message != null && message.uid == id) {
                return message;
            }
        }
        return null;
    }

    public static int countEntities() {
        return entities.size();
    }

    /** Orders the entities by their y, so that the nearer ones are drawn last. */
    public static void sortEntities() {
        synchronized (entities) {
            for (int i = 1; i < entities.size(); i++) {
                Object moved = entities.elementAt(i);
                int j = i - 1;
                while (j >= 0 && yOf(entities.elementAt(j)) > yOf(moved)) {
                    entities.setElementAt(entities.elementAt(j), j + 1);
                    j--;
                }
                entities.setElementAt(moved, j + 1);
            }
        }
    }

    private static int yOf(Object entity) {
        return entity instanceof Unit ? ((Unit) entity).posY : 0;
    }

    public static void clearEntities() {
        entities.removeAllElements();
    }

    /** Forgets what stood on the map that is left. */
    public static void clearMap() {
        units.removeAllElements();
        items.removeAllElements();
        actors.removeAllElements();
        creatures.removeAllElements();
        monsters.removeAllElements();
        npcs.removeAllElements();
        effects.removeAllElements();
        particles.removeAllElements();
        clearEntities();
    }

    // ---- the turn and the view ----

    public static void advanceTurn() {
        turn++;
    }

    public static byte currentKind() {
        return (byte) turn;
    }

    public static void setLoading(boolean on) {
        loading = on;
    }

    public static boolean isBusy() {
        return loading;
    }

    public static void setFlag(boolean on) {
        daytime = on;
    }

    public static void setMode(int mode, int first, int second) {
        highlightMode = mode != 0;
        status.mode = mode;
        status.request = first;
        status.response = second;
    }

    public static void setLayout(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public static void refresh() {
        GameCanvas.instance.repaint();
    }

    public static void refreshView() {
        refresh();
    }

    public static void paintOverlay(ScaledGraphics g) {
        if (MainCanvas.activeDialog != null) {
            MainCanvas.activeDialog.render(g);
        }
    }

    public static void applyAnimation(int unitId, int animation, int repeat) {
        Unit unit = unitId == 0 ? Unit.getInstance() : findUnit(unitId);
        if (unit != null) {
            unit.playEffect(animation, repeat);
        }
    }

    public static void updateUnits(int kind, int first, int second) {
        selectedIndex = first;
        selectedUnitIndex = second;
        regionIndex = kind;
    }

    // ---- moving ----

    public static void navigate(int node, int zone) {
        if (TileMap.currentNode != node) {
            TileMap.findPath(node);
        }
        regionIndex = zone;
    }

    public static void walkTo(int node, int x, int y) {
        if (TileMap.currentNode != node) {
            TileMap.findPath(node);
        } else {
            Unit.moveTo(x, y);
        }
    }

    /** Asks to enter the building or gate at the cell x, y of the node. */
    public static void requestEntry(int node, int x, int y) {
        walkTo(node, x, y);
    }

    public static void sendCommand(int command, int first, int second) {
        PacketSender.getInstance().sendThreeBytesG(command, first, second);
    }
}
