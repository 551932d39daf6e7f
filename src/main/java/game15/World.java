package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class World extends MenuScreen4 {
	private static World instance;
	public static Image activeTabImage;
	public static SyncVector actorList;
	public static SyncVector actors;
	public static Image anchoredEffectImage;
	public static SyncVector animatedTiles;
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
	public static SyncVector drops;
	public static Layer[] effect;
	public static Image effectStripImage;
	public static SyncVector effects;
	public static SyncVector entities;
	public static SyncVector eventQueue;
	public static int[] expTable;
	public static int expansionCount;
	public static int floorY;
	public static MessageItem focusUnit;
	public static int frameCount;
	public static int[] frameTimes;
	public static boolean highlightMode;
	public static MenuScreen4 homeScreen;
	public static Image inactiveTabImage;
	public static SyncVector itemList;
	public static int[] itemNames;
	public static MessageItem[] items;
	public int kind;
	public static int[] kindASpriteX;
	public static int[] kindASpriteY;
	public static LabelInfo[] labelInfos;
	public static SyncVector labels;
	public static int leftBound;
	public static int[] mapState;
	public static int[] mapStates;
	public static UiElement menuItem;
	public static Image missileSprites;
	public static SyncVector objects;
	public static Object overlay;
	public static int panelHeight;
	public static int panelWidth;
	public static int panelX;
	public static int panelY;
	public static SyncVector partyMembers;
	public static Object pathOffsets;
	public static MessageItem[] pendingEntries;
	public static Object pendingEvent;
	public static Object pendingTask;
	public static SyncVector playerList;
	public static SyncVector projectiles;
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
	public static SyncVector spriteList;
	public static SyncVector sprites;
	public static Image squareEffectImage;
	public int stage;
	public static boolean suppressBanner;
	public static int targetName;
	public static int[] terrainOneSpriteX;
	public static int[] terrainOneSpriteY;
	public static TileMap2[] tileLayers;
	public static TileMap2[] tileMaps;
	public static int timer;
	public static SyncVector units;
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

	public static void clearEntities() {
	}

	public static void clearMap() {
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

	public static Unit findCharacter(int a0) {
		return null;
	}

	public static Unit3 findEntity(int a0) {
		return null;
	}

	public static Unit findUnit(int a0) {
		return null;
	}

	public static Unit findUnitByIndex(int a0) {
		return null;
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

	public static Unit getPlayer(int a0) {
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

	public static void select(int a0, int a1, int a2) {
	}

	public static void selectMenu(int a0, int a1, int a2) {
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

	public static Unit3 unitAt(int a0) {
		return null;
	}
}
