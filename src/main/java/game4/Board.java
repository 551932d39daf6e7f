package game4;

import javax.microedition.lcdui.Image;

/**
 * The game's board: the screen the play runs on, the lists of what stands on it (actors, units,
 * players, sprites ...), its view and panels. Requests to the server go through PacketSender.
 */
public class Board extends MenuScreen5 implements Listener {
    public static boolean active;
    public static GameTask activeTask;
    public static SyncVector actors = new SyncVector();
    public static SyncVector allies = new SyncVector();
    public static Image anchoredStrip;
    public static int baseY;
    public static Image bigFrameStrip;
    public static Image bigFrameStripAlt;
    public static int boardHeight;
    public static int[] boardOffsets;
    public static int boardPanelWidth;
    public static int bonusPoints;
    public static int boundBottom;
    public static int boundLeft;
    public static int boundRight;
    public static Object cached;
    public static int[] categoryOneOriginX;
    public static int[] categoryOneOriginY;
    public static boolean chatVisible;
    public static SyncVector companions = new SyncVector();
    public static byte counterA;
    public static byte counterB;
    public static byte counterC;
    public static byte counterD;
    public static int currentLevel;
    public static int currentSlot;
    public static Image cursorImage;
    public static Keyframe[] effect;
    public static SyncVector effectList = new SyncVector();
    public static int endCol;
    public static int endRow;
    public static SyncVector entities = new SyncVector();
    public static int[] entries;
    public static int[] expTable;
    public static Image focusedImage;
    public static int[] frameIndices;
    public static Keyframe[] frames;
    public static int[] groupAOriginX;
    public static int[] groupAOriginY;
    public static int height;
    public static boolean highlightPending;
    public static int hitFlash;
    public static int hitFlashTimer;
    public static Board instance;
    public static SyncVector itemList = new SyncVector();
    public static SyncVector labelList = new SyncVector();
    public static int[] limitedOriginX;
    public static int[] limitedOriginY;
    public static int logCursor;
    public static SyncVector members = new SyncVector();
    public static Image missileSheet;
    public static SyncVector missiles = new SyncVector();
    public static SyncVector monsters = new SyncVector();
    public static boolean movementLocked;
    public static Image normalImage;
    public static SyncVector objectList = new SyncVector();
    public static SyncVector objects = new SyncVector();
    public static boolean open;
    public static int originX;
    public static int originY;
    public static Object overlay;
    public static Image panelTiles;
    public static TileMap2[] parts;
    public static SyncVector pendingItems = new SyncVector();
    public static Image plainStrip;
    public static SyncVector players = new SyncVector();
    public static Object poll;
    public static Post[] posts;
    public static SyncVector queue = new SyncVector();
    public static Object savedState;
    public static int scrollOffset;
    public static int scrollX;
    public static int scrollY;
    public static int selectedType;
    public static Image softkeyNormal;
    public static Image softkeySelected;
    public static int[] spells;
    public static SyncVector sprites = new SyncVector();
    public static Post squadLeader;
    public static Post[] squadMembers;
    public static Image squareStrip;
    public static StageInfo[] stageList;
    public static int startCol;
    public static int startRow;
    public static int stepIndex;
    public static boolean suppressCaption;
    public static TileMap2[] tileMaps;
    public static SyncVector units = new SyncVector();
    public static boolean useAltGate;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static Image wideStrip;
    public static int width;


    /** The panel chosen on the board (selectPanel). */
    private static int selectedIndex;
    /** The board takes input (setEnabled). */
    private static boolean enabled = true;
    /** The board is drawn mirrored (setFlipped). */
    private static boolean flipped;
    /** The board is drawn lit (setLighting). */
    private static boolean lighting;
    /** The board's mode (setMode). */
    private int mode;
    public int page;
    public int replyState;
    public int requestState;
    public Widget scene;
    public int ack;
    public int phase;
    public int requestType;

    public static Board getInstance() {
        if (instance == null) {
            instance = new Board();
        }
        return instance;
    }

    /** The board as the one the current actions, state and chat view go to. */
    public static Board current() {
        return getInstance();
    }

    public static Board getState() {
        return getInstance();
    }

    public static Board getStats() {
        return getInstance();
    }

    public static Board getChatView() {
        return getInstance();
    }

    // ---- the lists ----

    /** Empties the board: everything that stood on it and the saved state. */
    public static void clearState() {
        actors.removeAllElements();
        allies.removeAllElements();
        companions.removeAllElements();
        effectList.removeAllElements();
        entities.removeAllElements();
        itemList.removeAllElements();
        labelList.removeAllElements();
        members.removeAllElements();
        missiles.removeAllElements();
        monsters.removeAllElements();
        objectList.removeAllElements();
        objects.removeAllElements();
        pendingItems.removeAllElements();
        players.removeAllElements();
        queue.removeAllElements();
        sprites.removeAllElements();
        units.removeAllElements();
        savedState = null;
        overlay = null;
        cached = null;
        poll = null;
    }

    /** The player's unit with the given team id, or null. */
    public static Unit findById(int id) {
        for (int i = 0; i < players.size(); i++) {
            Unit unit = (Unit) players.elementAt(i);
            if (unit != null && unit.teamId == id) {
                return unit;
            }
        }
        return null;
    }

    public static Unit findUnit(int id) {
        return findById(id);
    }

    public static Unit getUnit(int id) {
        return findById(id);
    }

    // ---- the view ----

    /** The cell column the player stands in. */
    public static byte getCellX() {
        return (byte) (Unit.getLocalPlayer().posX / TileMap.cellSize);
    }

    /** The cell row the player stands in. */
    public static byte getCellY() {
        return (byte) (Unit.getLocalPlayer().posY / TileMap.cellSize);
    }

    /** The board's size on the screen. */
    public static void layout(int w, int h) {
        width = w;
        height = h;
        viewWidth = w;
        viewHeight = h;
    }

    /** The camera goes back to the board's top left corner. */
    public static void resetCamera() {
        viewX = 0;
        viewY = 0;
        scrollX = 0;
        scrollY = 0;
        scrollOffset = 0;
    }

    /** Draws the flash of a hit over the board while its timer runs. */
    public static void drawOverlay(ScaledGraphics g) {
        if (hitFlashTimer > 0) {
            hitFlashTimer--;
            g.setColor(hitFlash);
            g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        }
    }

    /** Asks for the board to be drawn again on the next frame. */
    public static void refresh() {
        highlightPending = true;
    }

    public static void refreshPanel() {
        refresh();
    }

    public static void refreshPacket() {
        refresh();
    }

    public static void setActive(boolean on) {
        active = on;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setFlipped(boolean on) {
        flipped = on;
    }

    public static void setLighting(boolean on) {
        lighting = on;
    }

    /** The board is busy while it waits for the server's answer to a request. */
    public static boolean isBusy() {
        Board board = instance;
        return board != null && board.requestState != board.replyState;
    }

    // ---- panels and choices ----

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    /** Chooses a panel, a slot on it and the page shown. */
    public static void selectPanel(int panel, int slot, int page) {
        selectedIndex = panel;
        currentSlot = slot;
        getInstance().page = page;
    }

    /** Chooses a panel, a slot and a page (selectPanel); the chosen panel is returned. */
    public static int applySettings(int panel, int slot, int page) {
        selectPanel(panel, slot, page);
        return selectedIndex;
    }

    public void openPanel(int panel) {
        selectedIndex = panel;
        open = true;
    }

    public void closePanel() {
        open = false;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    // ---- the cells of the map ----

    public static void setCell(int cell, int x, int y) {
        TileMap.setCell(x, y, cell);
    }

    public static void setCell(byte cell, int x, int y) {
        TileMap.setCell(x, y, cell);
    }

    public static void setTile(int cell, int x, int y) {
        TileMap.setCell(x, y, cell);
    }

    /** Puts the player at x, y on the given level. */
    public static void warpTo(int x, int y, int level) {
        Unit player = Unit.getLocalPlayer();
        player.posX = x;
        player.posY = y;
        currentLevel = level;
    }

    /** Starts a round on the board: the level and the node it is played on. */
    public static void start(int level, int node) {
        currentLevel = level;
        stepIndex = 0;
        if (TileMap.cellType != node) {
            TileMap.followPath(node);
        }
    }

    // ---- requests to the server ----

    /** The kind byte readByte returns for the board; no packet handler in the game stores it. */
    public static byte lastKind;

    public static byte readByte() {
        return lastKind;
    }

    /** Sends a chat line; with a title it goes to that one player. */
    public void sendMessage(String text, String to) {
        if (to == null || to.length() == 0) {
            PacketSender.getInstance().sendChatMessage(text);
        } else {
            PacketSender.getInstance().sendStringPair(to, text);
        }
    }

    public void closeChat() {
        ChatInput.getInstance().visible = false;
        chatVisible = false;
    }

    // ---- the requests a task waits on (SyncWaitTask) ----

    /** The cast in progress moves on: one more step is answered. */
    public void advanceCast() {
        this.ack++;
    }

    /** The cast is given up: no request is waiting any more. */
    public void clearCast() {
        this.ack = this.requestType;
        this.replyState = this.requestState;
    }

    /** The request is sent: the board waits for its answer. */
    public void apply() {
        this.requestState++;
    }

    public void setState(int state) {
        this.phase = state;
    }

    // ---- the screen ----

    /** Goes back to the board after a dialog or a defeat. */
    public void resume() {
        GameScreen.currentScreen = null;
        activate();
    }

    /** Empties the board and shows it again. */
    public void reset() {
        clearState();
        resetCamera();
        resume();
    }

    /** A menu item of the board: its action becomes the board's request type. */
    public void accept(int action, Object data) {
        handleAction(action, data);
    }

    public void handleAction(int action, Object data) {
        this.requestType = action;
    }

    public void handle(int action, Object data) {
        accept(action, data);
    }
}
