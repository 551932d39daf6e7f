package game4;

import javax.microedition.lcdui.Image;

public class Board extends MenuScreen5 implements Listener {
    public static boolean active;
    public static GameTask activeTask;
    public static SyncVector actors;
    public static SyncVector allies;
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
    public static SyncVector companions;
    public static byte counterA;
    public static byte counterB;
    public static byte counterC;
    public static byte counterD;
    public static int currentLevel;
    public static int currentSlot;
    public static Image cursorImage;
    public static Keyframe[] effect;
    public static SyncVector effectList;
    public static int endCol;
    public static int endRow;
    public static SyncVector entities;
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
    public static SyncVector itemList;
    public static SyncVector labelList;
    public static int[] limitedOriginX;
    public static int[] limitedOriginY;
    public static int logCursor;
    public static SyncVector members;
    public static Image missileSheet;
    public static SyncVector missiles;
    public static SyncVector monsters;
    public static boolean movementLocked;
    public static Image normalImage;
    public static SyncVector objectList;
    public static SyncVector objects;
    public static boolean open;
    public static int originX;
    public static int originY;
    public static Object overlay;
    public static Image panelTiles;
    public static TileMap2[] parts;
    public static SyncVector pendingItems;
    public static Image plainStrip;
    public static SyncVector players;
    public static Object poll;
    public static Post[] posts;
    public static SyncVector queue;
    public static Object savedState;
    public static int scrollOffset;
    public static int scrollX;
    public static int scrollY;
    public static int selectedType;
    public static Image softkeyNormal;
    public static Image softkeySelected;
    public static int[] spells;
    public static SyncVector sprites;
    public static Post squadLeader;
    public static Post[] squadMembers;
    public static Image squareStrip;
    public static StageInfo[] stageList;
    public static int startCol;
    public static int startRow;
    public static int stepIndex;
    public static boolean suppressCaption;
    public static TileMap2[] tileMaps;
    public static SyncVector units;
    public static boolean useAltGate;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static Image wideStrip;
    public static int width;

    public static int applySettings(int a0, int a1, int a2) {
        return 0;
    }

    public static void clearState() {
    }

    public int closeChat() {
        return 0;
    }

    public static Board current() {
        return null;
    }

    public static void drawOverlay(ScaledGraphics a0) {
    }

    public static Unit findById(int a0) {
        return null;
    }

    public static Unit findUnit(int a0) {
        return null;
    }

    public static byte getCellX() {
        return 0;
    }

    public static byte getCellY() {
        return 0;
    }

    public static Board getChatView() {
        return null;
    }

    public static Board getInstance() {
        if (instance == null) {
            instance = new Board();
        }
        return instance;
    }

    public static int getSelectedIndex() {
        return 0;
    }

    public static Board getState() {
        return null;
    }

    public static Board getStats() {
        return null;
    }

    public static Unit getUnit(int a0) {
        return null;
    }


    public static boolean isBusy() {
        return false;
    }

    public static void layout(int a0, int a1) {
    }

    public static byte readByte() {
        return 0;
    }

    public static void refresh() {
    }

    public static void refreshPacket() {
    }

    public static void refreshPanel() {
    }

    public static void resetCamera() {
    }

    public static void selectPanel(int a0, int a1, int a2) {
    }

    public static void sendAction(int a0, int a1, int a2) {
    }

    public int sendMessage(String a0, String a1) {
        return 0;
    }

    public static void setActive(boolean a0) {
    }

    public static void setCell(byte a0, int a1, int a2) {
    }

    public static void setCell(int a0, int a1, int a2) {
    }

    public static void setEnabled(boolean a0) {
    }

    public static void setFlipped(boolean a0) {
    }

    public static void setLighting(boolean a0) {
    }

    public static void setTile(int a0, int a1, int a2) {
    }

    public static void warpTo(int a0, int a1, int a2) {
    }

    public static Object names(String a0) {
        return null;
    }

    public static void start(int a0, int a1) {
    }
    public int page;
    public int replyState;
    public int requestState;
    public Widget scene;

    public void accept(int a0, Object a1) {
    }

    public void closePanel() {
    }

    public void handleAction(int a0, Object a1) {
    }

    public void openPanel(int a0) {
    }

    public void reset() {
    }

    public void resume() {
    }

    public void setMode(int a0) {
    }
    public int ack;
    public int phase;
    public int requestType;

    public int advanceCast() {
        return 0;
    }

    public int apply() {
        return 0;
    }

    public int clearCast() {
        return 0;
    }

    public int handle(int a0, Object a1) {
        return 0;
    }

    public int setState(int a0) {
        return 0;
    }
}
