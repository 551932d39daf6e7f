package game23;

public class World extends MenuScreen2 {
    public static boolean active;
    public static javax.microedition.lcdui.Image activeCursor;
    public Widget activeItem;
    public static java.util.Vector actors = new java.util.Vector();
    public static javax.microedition.lcdui.Image alternateShiftFrameSheet;
    public static javax.microedition.lcdui.Image anchoredWalkerSheet;
    public static Board[] boards;
    public static boolean busy;
    public static javax.microedition.lcdui.Image buttonSheet;
    public static Object cache;
    public static Object cachedData;
    public static int cameraX;
    public static int cameraY;
    public static Card[] cards;
    public static int chatCursor;
    public static boolean chatOpen;
    public static Board[] children;
    public static int controlMode;
    public static Defaults[] cursorFrames;
    public static int[] defensiveCosts;
    public static int[] defensiveFees;
    public static int[] defensiveHeights;
    public static int[] defensiveWidths;
    public static Sequence[] effect;
    public static Sequence[] effectAnimations;
    public static Sequence[] effectSequences;
    public static Sequence[] effects;
    public static int elapsed;
    public static int endCol;
    public static int endRow;
    public static int frameCounter;
    public static FrameSet[] frameSets;
    public static Frame4[] frames;
    public static int goldPool;
    public static int height;
    public static javax.microedition.lcdui.Image highlightImage;
    public static boolean ignoreTargets;
    public static javax.microedition.lcdui.Image inactiveCursor;
    public static LevelInfo[] levelInfos;
    public static int lookAhead;
    public static java.util.Vector markers = new java.util.Vector();
    public static Card[] materialCards;
    public static int maxCol;
    public static int maxRow;
    public static int minCol;
    public static java.util.Vector monsters = new java.util.Vector();
    public static java.util.Vector nearbyUnits = new java.util.Vector();
    public static java.util.Vector objects = new java.util.Vector();
    public static Card[] offeredItems;
    public static int originX;
    public static int originY;
    public static Object overlayBlock;
    public static boolean overlayHidden;
    public static javax.microedition.lcdui.Image overlayImage;
    public static java.util.Vector partyMembers = new java.util.Vector();
    public static Object pathOffsets;
    public static Object pendingBlock;
    public static Card pendingCard;
    public static Card[] pendingCards;
    public static int pendingCount;
    public static int pendingFlag;
    public static java.util.Vector pendingList = new java.util.Vector();
    public static int phase;
    public static java.util.Vector playerList = new java.util.Vector();
    public static int[] primaryCosts;
    public static int[] primaryFees;
    public static int[] primaryHeights;
    public static int primaryStockTotal;
    public static int[] primaryWidths;
    public static javax.microedition.lcdui.Image rectangularWalkerSheet;
    public int requestState;
    public int responseState;
    public static java.util.Vector routes = new java.util.Vector();
    public static int scrollOffset;
    public static int scrollPos;
    public static int scrollX;
    public static int scrollY;
    public static int secondaryStockTotal;
    public static Card selectedCard;
    public int selection;
    public static Sequence[] sequences;
    public static int shakeFlag;
    public static int shakeTimer;
    public static javax.microedition.lcdui.Image shiftFrameSheet;
    public static javax.microedition.lcdui.Image spriteSheet;
    public static java.util.Vector sprites = new java.util.Vector();
    public static javax.microedition.lcdui.Image squareFrameSheet;
    public static int stage;
    public static byte stateA;
    public static byte stateB;
    public static byte stateC;
    public static byte stateD;
    public static int startCol;
    public static int startRow;
    public static FrameSet[] statTable;
    public static int state;
    public static int supplyCount;
    public static int[] thresholds;
    public static int[] tileTypes;
    public static java.util.Vector tileViews = new java.util.Vector();
    public int tradeMode;
    public int tradeState;
    public static javax.microedition.lcdui.Image uncheckedImage;
    public static java.util.Vector unit3List = new java.util.Vector();
    public static java.util.Vector unitEntries = new java.util.Vector();
    public static java.util.Vector unitList = new java.util.Vector();
    public static java.util.Vector units = new java.util.Vector();
    public static boolean updatePending;
    public static boolean useAlt;
    public static int viewBottomOffset;
    public static int viewHalfHeight;
    public static int viewHalfWidth;
    public static int viewHeight;
    public static int viewLeft;
    public static int viewTop;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int viewportHeight;
    public static java.util.Vector views = new java.util.Vector();
    public static int visibleHeight;
    public static javax.microedition.lcdui.Image walkerSheet;
    public static int[] wearableCosts;
    public static int[] wearableFees;
    public static int[] wearableHeights;
    public static int[] wearableWidths;
    public static int width;
    public static int woodPool;
    public static boolean worldFlag;
    public static int worldHeight;
    public static int worldId;
    /** The world becomes the active screen (MapScreen enters it). */
    public void activate() {
        super.activate();
    }
    /** A route's step through a character (its id and two values unpacked from the step) goes out in the three-value request, as select. */
    public static void applyTint(int value1, int value2, int value3) {
        ServerSender.getInstance().sendThreeBytesG(value1, value2, value3);
    }
    /** The panel's size: GameScreen2 lays its fields and frame out over width and height. */
    public static void configure(int panelWidth, int panelHeight) {
        width = panelWidth;
        height = panelHeight;
    }
    /** The unit of the world with the id. */
    public static Unit findUnit(int uid) {
        for (int i = 0; i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o instanceof Unit && ((Unit) o).uid == uid) {
                return (Unit) o;
            }
        }
        return null;
    }
    /** The map the route walk heads for (TileMap.navigateTo's target) while it is not reached, else -1. */
    public static int getActiveNode() {
        int node = TileMap.moveCount;
        if (node < 0 || node == TileMap.tileId || TileMap.textLabels == null || node >= TileMap.textLabels.length) {
            return -1;
        }
        return node;
    }
    public static MenuScreen2 getActiveScreen() {
        return GameScreen.activeScreen;
    }
    public static MenuScreen2 getChatLog() { return GameScreen.activeScreen;
    }
    public static GameScreen getHandler() { return GameScreen.getInstance();
    }
    public static MenuScreen2 getHelpScreen() { return GameScreen.activeScreen;
    }
    private static World instance0;
    public static World getInstance() {
        if (instance0 == null) {
            instance0 = new World();
        }
        return instance0;
    }
    public static Panel getPanel() { return GameScreen.getInstance();
    }
    public static MenuScreen2 getScreen() {
        return GameScreen.activeScreen;
    }
    public static World getSession() { return getInstance();
    }
    /** The skill in the slot of the player's skill bar (Unit.effects, whose empty slots are null, as FarmTask reads it), or null. */
    public static FlashEffect getSlotEffect(int slot) {
        java.util.Vector bar = Unit.getInstance().effects;
        return slot >= 0 && slot < bar.size() ? (FlashEffect) bar.elementAt(slot) : null;
    }
    public static World getState() { return getInstance();
    }
    /** The four state bytes the idle watch puts back (stateA..stateD), in the callers' order: the quest's map and tile. */
    public static byte getTargetMap() {
        return stateC;
    }
    public static byte getTargetTile() {
        return stateD;
    }
    public static GameScreen helpScreen() { return GameScreen.getInstance();
    }
    /** The automatic play runs a task (Notifier.current). */
    public static boolean isRouteActive() {
        return Task2.isActive();
    }
    /** The chat line was emptied and closed: the keys held while typing are let go. */
    public void onChatClosed() {
        GameScreen.clearKeyStates();
        GameScreen.clearBlockedKeys();
    }
    /** The three-value request goes out (ServerSender.sendThreeBytesG). */
    public static void openMenu(byte value1, int value2, int value3) {
        ServerSender.getInstance().sendThreeBytesG(value1, value2, value3);
    }
    public static void openMenu(int value1, int value2, int value3) {
        ServerSender.getInstance().sendThreeBytesG(value1, value2, value3);
    }
    /** The skills form puts a skill (args[0]) in a slot of the player's skill bar (args[1]), the slot getSlotEffect reads back. */
    public void postEvent(int action, Object[] args) {
        java.util.Vector bar = Unit.getInstance().effects;
        int slot = Integer.parseInt((String) args[1]);
        while (bar.size() <= slot) {
            bar.addElement(null);
        }
        bar.setElementAt(args[0], slot);
    }
    /** The map's tile views (the minimap marks them) are gathered again from the world's units. */
    public void refresh() {
        tileViews.removeAllElements();
        for (int i = 0; i < units.size(); i++) {
            if (units.elementAt(i) instanceof TileView) {
                tileViews.addElement(units.elementAt(i));
            }
        }
    }
    public static void refreshView() {
    }
    public static void requestOption(int value1, int value2, int value3) {
        ServerSender.getInstance().sendThreeBytesG(value1, value2, value3);
    }
    public void select(int value1) {
        select(value1, 0, 0);
    }
    public static void select(byte value1, int value2, int value3) {
        ServerSender.getInstance().sendThreeBytesG(value1, value2, value3);
    }
    public static void select(int value1, int value2, int value3) {
        ServerSender.getInstance().sendThreeBytesG(value1, value2, value3);
    }
    /** The chat line goes out (the send of opcodeTable[1] and [11]; prompt is the one it opened with). */
    public void sendMessage(String text, String prompt) {
        ServerSender.getInstance().sendPlayerName(text);
    }
    public static void sendRequest(int value1, int value2, int value3) {
        ServerSender.getInstance().sendThreeBytesG(value1, value2, value3);
    }
    /** Whether the trade with the partner is open (the screens set it as they open; WaitTask and PlayerFollower wait on it). */
    public static void setActive(boolean open) {
        active = open;
    }
    public static void setFlag(int value1, int value2, int value3) {
        ServerSender.getInstance().sendThreeBytesG(value1, value2, value3);
    }
    /**
     * The hit's effect at (x, y) facing the attacker's way, put on the effects' layer through the
     * SpriteEffect.spawnDirected; its effect and loop count are hidden numbers.
     */
    public static void showHitEffect(int x, int y, int direction) {
        SpriteEffect.spawnDirected(hitEffect[0], x, y, hitEffect[1], (byte) direction);
    }
    /** The hit effect's index in World.effects and its loop count. */
    private static int[] hitEffect = new int[0];
    public static void spawnAt(int value1, int value2, int value3) {
        ServerSender.getInstance().sendThreeBytesG(value1, value2, value3);
    }
    public static int spawnFloatingText(String a0, int a1, int a2, int a3, int a4, int a5) { return 0;
    }
    /** The sync task's map and index: the first two state bytes the idle watch puts back. */
    public static byte targetIndex() {
        return stateB;
    }
    public static byte targetMap() {
        return stateA;
    }
    /**
     * Drinks a health potion: the player's first card that the auto-heal's check takes (category
     * Unit.constants[8], param Unit.autoHealPercent) goes out through the item use,
     * ServerSender.sendByteO, as the auto-buff beside it sends its card.
     */
    public static void useHealthPotion() {
        Card[] inventory = Unit.getInstance().inventory;
        for (int i = 0; inventory != null && i < inventory.length; i++) {
            Card card = inventory[i];
            if (card != null && card.template.category == Unit.constants[8] && card.template.param == Unit.autoHealPercent) {
                ServerSender.getInstance().sendByteO(i);
                return;
            }
        }
    }
    public static void useManaPotion() {
    }
    /** The skill is cast: its spell goes out and its cooldown starts (as AutoBot casts one: sendShortP, startTime). */
    public void useSkill(FlashEffect skill, boolean a1, boolean a2) {
        ServerSender.getInstance().sendShortP(skill.level.spellId);
        skill.startTime = System.currentTimeMillis();
    }
}
