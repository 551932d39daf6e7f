package game15;

// generated-skeleton
public class World {
	public static Image activeTabImage;
	public static SyncVector actorList;
	public static SyncVector actors;
	public static SyncVector animatedTiles;
	public static int borderSheet;
	public static int bottomBound;
	public static Image buttonHighlight;
	public static Image buttonNormal;
	public static int cameraFollow;
	public static int cameraRecenter;
	public static int cameraX;
	public static int cameraY;
	public static int chatCursor;
	public static int chatOpen;
	public static boolean chatVisible;
	public static int displayMode;
	public static SyncVector drops;
	public static int[] effects;
	public static SyncVector entities;
	public static SyncVector eventQueue;
	public static int floorY;
	public static boolean highlightMode;
	public static Image inactiveTabImage;
	public static SyncVector itemList;
	public static SyncVector labels;
	public static int leftBound;
	public static UiElement menuItem;
	public static int overlay;
	public static int panelHeight;
	public static int panelWidth;
	public static int panelX;
	public static int panelY;
	public static int pathOffsets;
	public static int pendingEvent;
	public static int pendingTask;
	public static SyncVector projectiles;
	public static int rightBound;
	public static int scrollOffset;
	public static int scrollPos;
	public static int scrollX;
	public static SyncVector sprites;
	public static int targetName;
	public static int[] tileLayers;
	public static int[] tileMaps;
	public static int timer;
	public static int viewHeight;
	public static int viewLeft;
	public static int viewTop;
	public static int viewWidth;
	public static int viewX;
	public static int viewY;
	public static int worldHeight;
	public static int worldId;
	public static boolean worldInstance;

	public static void clearEntities() {
	}

	public static void clearMap() {
	}

	public void close() {
	}

	public static void closeMenu() {
	}

	public static int currentCode() {
		return 0;
	}

	public static void drawOverlay(ScaledGraphics a0) {
	}

	public static int findEntity(int a0) {
		return 0;
	}

	public static int getActiveIndex() {
		return 0;
	}

	public static void getChatPanel() {
	}

	public static void getEventSink() {
	}

	public static World getInstance() {
		return null;
	}

	public static GameMenuScreen getMenuScreen() {
		return null;
	}

	public static void handleCommand(int a0, int a1) {
	}

	public static boolean isBusy() {
		return false;
	}

	public static void performAction(int a0, int a1, int a2) {
	}

	public static void refresh() {
	}

	public static void refreshTiles() {
	}

	public static void runAction(int a0, Object a1) {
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

	public static void show() {
	}

	public static void showMenu() {
	}

	public static int unitAt(int a0) {
		return 0;
	}
}
