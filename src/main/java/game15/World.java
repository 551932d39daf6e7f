package game15;

import javax.microedition.lcdui.*;

/** The game world on the map: the screen that shows it, and what it holds. */
public class World extends MenuScreen4 {
	/** What the world holds: its units, players, entities and the things drawn on the map. */
	public static SyncVector units = new SyncVector();
	public static SyncVector playerList = new SyncVector();
	public static SyncVector partyMembers = new SyncVector();
	public static SyncVector entities = new SyncVector();
	public static SyncVector actors = new SyncVector();
	public static SyncVector actorList = new SyncVector();
	public static SyncVector objects = new SyncVector();
	public static SyncVector sprites = new SyncVector();
	public static SyncVector spriteList = new SyncVector();
	public static SyncVector effects = new SyncVector();
	public static SyncVector projectiles = new SyncVector();
	public static SyncVector drops = new SyncVector();
	public static SyncVector labels = new SyncVector();
	public static SyncVector eventQueue = new SyncVector();
	public static SyncVector itemList = new SyncVector();
	public static SyncVector animatedTiles = new SyncVector();

	private static Unit findIn(SyncVector list, int id) {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.elementAt(i);
			if (o instanceof Unit && ((Unit) o).id == id) {
				return (Unit) o;
			}
		}
		return null;
	}

	public static Unit findUnit(int id) {
		return findIn(units, id);
	}

	public static Unit findCharacter(int id) {
		return findIn(units, id);
	}

	public static Unit getPlayer(int id) {
		Unit u = findIn(playerList, id);
		return u != null ? u : findIn(units, id);
	}

	public static Unit findUnitByIndex(int index) {
		return index >= 0 && index < units.size() ? (Unit) units.elementAt(index) : null;
	}

	public static Unit3 findEntity(int id) {
		for (int i = 0; i < entities.size(); i++) {
			Object o = entities.elementAt(i);
			if (o instanceof Unit3 && ((Unit3) o).id == id) {
				return (Unit3) o;
			}
		}
		return null;
	}

	public static Unit3 unitAt(int index) {
		return index >= 0 && index < entities.size() && entities.elementAt(index) instanceof Unit3 ? (Unit3) entities.elementAt(index) : null;
	}

	public static void clearEntities() {
		units.removeAllElements();
		playerList.removeAllElements();
		entities.removeAllElements();
		actors.removeAllElements();
		actorList.removeAllElements();
		objects.removeAllElements();
	}

	// --- members its callers use, declared from them ---
	private static World instance;
	public static Image activeTabImage;
	public static Image anchoredEffectImage;
	public static int backgroundScroll;
	public static Image borderSheet;
	public static int bottomBound;
	public static Image buttonHighlight;
	public static Image buttonNormal;
	public static Object cache;
	public static int cameraFollow;
	public static int cameraRecenter;
	public static int cameraX;
	public static int cameraY;
	public static Image centeredEffectImage;
	public static int chatCursor;
	public static boolean chatOpen;
	public static boolean chatVisible;
	public static int displayMode;
	public static Layer[] effect;
	public static Image effectStripImage;
	public static int[] expTable;
	public static int expansionCount;
	public static int floorY;
	public static MessageItem focusUnit;
	public static int frameCount;
	public static int[] frameTimes;
	public static boolean highlightMode;
	public static MenuScreen4 homeScreen;
	public static Image inactiveTabImage;
	public static int[] itemNames;
	public static MessageItem[] items;
	public int kind;
	public static int[] kindASpriteX;
	public static int[] kindASpriteY;
	public static LabelInfo[] labelInfos;
	public static int leftBound;
	public static int[] mapState;
	public static int[] mapStates;
	public static UiElement menuItem;
	public static Image missileSprites;
	public static Object overlay;
	public static int panelHeight;
	public static int panelWidth;
	public static int panelX;
	public static int panelY;
	public static Object pathOffsets;
	public static MessageItem[] pendingEntries;
	public static Object pendingEvent;
	public static Object pendingTask;
	public static int resetCodeA;
	public static int resetCodeB;
	public static int resetCodeC;
	public static int resetCodeD;
	public static int rightBound;
	public static boolean running;
	public static int scrollOffset;
	public static int scrollPos;
	public static int scrollX;
	public static MessageItem[] selectedItems;
	public static Image shiftedEffectImage;
	public static Image shiftedEffectImageAlt;
	public static int[] specialSpriteX;
	public static int[] specialSpriteY;
	public static Image squareEffectImage;
	public int stage;
	public static boolean suppressBanner;
	public static int targetName;
	public static int[] terrainOneSpriteX;
	public static int[] terrainOneSpriteY;
	public static TileMap2[] tileLayers;
	public static TileMap2[] tileMaps;
	public static int timer;
	public static int[] upgradeCostA;
	public static int[] upgradeCostB;
	public static int[] upgradeCostC;
	public static MessageItem[] upgradeMaterials;
	public static int[] upgradeStonesA;
	public static int[] upgradeStonesB;
	public static int[] upgradeStonesC;
	public static MessageItem upgradeTarget;
	public static int viewHeight;
	public static int viewLeft;
	public static int viewTop;
	public static int viewWidth;
	public static int viewX;
	public static int viewY;
	public static int viewportHeight;
	public static int worldHeight;
	public static int worldId;
	public static World worldInstance;

	public static void clearMap() {
	}

	public static void clearSelection(byte a0) {
	}

	public static void clearSelection(int a0) {
	}

	public void close() {
	}

	public static void closeMenu() {
	}

	public static byte currentCode() {
		return 0;
	}

	public static void doAction(int a0, int a1, int a2) {
	}

	public static void drawOverlay(ScaledGraphics a0) {
	}

	public static int getActiveIndex() {
		return 0;
	}

	public static ActiveUnit getActiveUnit() {
		return null;
	}

	public static byte getAnimIndex() {
		return 0;
	}

	public static ChatPanel getChatPanel() {
		return null;
	}

	public static Controller getController() {
		return null;
	}

	public static EventSink getEventSink() {
		return null;
	}

	public static World getInstance() {
		if (instance == null) {
			instance = new World();
		}
		return instance;
	}

	public static Interface getInterface() {
		return null;
	}

	public static LoadState getLoadState() {
		return null;
	}

	public static GameMenuScreen getMenuScreen() {
		return null;
	}

	public static byte getSlotIndex() {
		return 0;
	}

	public static byte getTargetIndex() {
		return 0;
	}

	public static byte getTargetState() {
		return 0;
	}

	public static void handleCommand(int a0, String[] a1) {
	}

	public static void initMap(int a0, int a1, int a2) {
	}

	public static boolean isBusy() {
		return false;
	}

	public static void performAction(int a0, int a1, int a2) {
	}

	public static void prepareCamera() {
	}

	public static void refresh() {
	}

	public static void refreshTiles() {
	}

	public static void runAction(int a0, Object a1) {
	}

	public static void select(byte a0, int a1, int a2) {
	}

	public static void select(int a0, int a1, int a2) {
	}

	public static void selectMenu(byte a0, int a1, int a2) {
	}

	public static void selectMenu(int a0, int a1, int a2) {
	}

	public static void selectSlot(byte a0, int a1, int a2) {
	}

	public static void selectSlot(int a0, int a1, int a2) {
	}

	public int sendMessage(String a0, String a1) {
		return 0;
	}

	public static void setActive(boolean a0) {
	}

	public static void setEnabled(boolean a0) {
	}

	public static void setFlag(boolean a0) {
	}

	public static void setLoading(boolean a0) {
	}

	public static void setOffset(int a0, int a1) {
	}

	public static void setWorldState(int a0, int a1, int a2) {
	}

	public static void show() {
	}

	public static void showMenu() {
	}
	// --- end of the members declared from callers ---
}
