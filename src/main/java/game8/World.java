package game8;

import javax.microedition.lcdui.Image;

public class World extends GameScene2 implements ValueListener {
    public static Object[] unitSlots;
    public static void spawnAt(int p0, int p1, int p2) {
    }
    public static byte targetPhase() {
        return 0;
    }
    public static byte targetSlot() {
        return 0;
    }
    public static void selectSlot(byte p0, int p1, int p2) {
    }
    public static int groundY;
    public static Object backdrop;
    public static void setAnimated(boolean p0) {
    }
    public static int scrollX;
    public static int cameraX;
    public static int cameraY;
    public static void updateCamera() {
    }
    public static SyncVector actors;
    public static int maxY;
    public static int minX;
    public static int maxX;
    public static int cameraMode;
    public static int cameraLocked;
    public static int viewX;
    public static int viewWidth;
    public static int viewY;
    public static int viewHeight;
    public static int viewLeft;
    public static int originX;
    public static int viewTop;
    public static int worldHeight;
    public static Object overlay;
    public static void setActive(boolean p0) {
    }
    public static int selectedIndex;
    public static Reminder findUnit(int p0) {
        return null;
    }
    public static SyncVector animatedTiles;
    public static Creature findCreature(int p0) {
        return null;
    }
    public static World getStatus() {
        return null;
    }
    public static int pageIndex;
    public static void loadRegion(int p0, int p1) {
    }
    public static int listIndex;
    public static SyncVector creatures;
    public static World getController() {
        return null;
    }
    public static boolean chatVisible;
    public static int chatScroll;
    public static World getInstance() {
        return null;
    }
    public void sendChatMessage(String p0, String p1) {
    }
    public void closeChat() {
    }
    public static SyncVector sprites;
    public static long[] bullets;
    public static SyncVector creatureList;
    public static void sendCommand(int p0, int p1, int p2) {
    }
    public static SyncVector units;
    public static Image buttonSelectedImage;
    public static Image buttonImage;
    public static Image panelHeaderImage;
    public static GameData[] animations;
    public static void refreshState() {
    }
    public static byte readByte() {
        return 0;
    }
    public static CellGrid[] cellGrids;
    public static Object cache;
    public static int phase;
    public static void requestAction(int p0, int p1, int p2) {
    }
    public static Reminder game;
    public static Reminder[] selectedUnits;
    public static boolean dialogActive;
    public static World current() {
        return null;
    }
    public static Image sheet;
    public static Image frameImage1;
    public static Image frameImage2;
    public static Image frameImage3;
    public static Image frameImage4;
    public static Image frameImage5;
    public static Image frameImage6;
    public static int scrollPos;
    public static int[] stdOffsetX;
    public static int[] stdOffsetY;
    public static int[] badgeOffsetX;
    public static int[] badgeOffsetY;
    public static int[] typeOneOffsetX;
    public static int[] typeOneOffsetY;
    public static int[] rotations;
    public static TimedSprite[] spriteModels;
    public static boolean suspended;
    public static SyncVector players;
    public static boolean tradeOpen;
    public static World getTradePanel() {
        return null;
    }
    public static Reminder[] offeredItems;
    public static int currentId;
    public static void closeMenus() {
    }
    public static int screenWidth;
    public static int screenHeight;
    public static int floorY;
    public static void clearEffects() {
    }
    public static void clearObjects() {
    }
    public static void setLoading(boolean p0) {
    }
    public static SyncVector effectList;
    public static SyncVector itemList;
    public static SyncVector npcList;
    public static SyncVector projectileList;
    public static void paintOverlay(ScaledGraphics p0) {
    }
    public static GameScene2 scene;
    public static boolean isBusy() {
        return false;
    }
    public static boolean moveLocked;
    public static Layer[] effect;
    public static SyncVector entries;
    public static Creature findPlayer(int p0) {
        return null;
    }
    public static long[] expTable;
    public static boolean uiActive;
    public static void layout(int p0, int p1) {
    }
    public static int originY;
    public static int width;
    public static int timer;
    public static int height;
    public static Image cursorImage;
    public static int currentZone;
    public static boolean nightMode;
    public static void applyEffect(int p0, int p1, int p2) {
    }
    public static int startColumn;
    public static int endColumn;
    public static int startRow;
    public static int endRow;
    public static int firstCol;
    public static int endCol;
    public static int firstRow;
    public static int viewOriginX;
    public static SyncVector peers;
    public static Item3[] itemTable;
    public static SyncVector objects;
    public static MapObject[] entities;
    public static final class MapObject {
        public Cell cell;
        public int cellX;
        public int cellY;
    }
    public static void requestRefresh(int p0, int p1, int p2) {
    }
    public static boolean connected;
    public static World getSession() {
        return null;
    }
    public static TimedSprite spriteAt(int p0) {
        return null;
    }
    public static int scrollOffset;
    public static Object target;
    public static void setSoundOn(boolean p0) {
    }
    public static GameScene2 pendingScreen;
    public static SyncVector queue;
    public static World getPanel() {
        return null;
    }
    public static void interact(int p0, int p1, int p2) {
    }
    public static Creature findNpc(int p0) {
        return null;
    }
    public static LevelInfo[] levelInfos;
    public static void setFlag(int p0) {
    }
    public static int previousMode;
    public static int currentMode;
    public static void showMessage(String p0, String p1, boolean p2) {
    }
    public static void reset() {
    }
    public static void scrollChatToEnd() {
    }
    public static int selectedSlot;
    public static int requestStep;
    public static int responseStep;
    public static void close() {
    }
    public static int page;
    public static int state;
    public static void closeDialog() {
    }
    public void onEvent(int p0, Object p1) {
    }
    public static void handleAction(int p0, Object p1) {
    }
    public static void setMode(int p0) {
    }
    public static void update() {
    }
    public static int requestFlag;
    public static int stage;
    public static int response;
    public static void setSlot(int p0) {
    }
    public static void dispatch(int p0, Object[] p1) {
    }
    public static void refreshPanel() {
    }
}
