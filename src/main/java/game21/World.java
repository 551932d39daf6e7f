package game21;

import javax.microedition.lcdui.Image;

public class World extends MenuScreen3 {
    private static World shared;
    public int ackState;
    public static SyncVector actors;
    public static boolean altRoute;
    public static Unit4[] batch;
    public static Unit4[] blocks;
    public static int bottomLimit;
    public static int[] bullets;
    public static Image buttonHoverImage;
    public static Image buttonImage;
    public static Image buttonSheet;
    public static int cameraX;
    public static int cameraY;
    public static Unit4[] cardSlots;
    public static Unit4[] cards;
    public static SyncVector characters;
    public static boolean connected;
    public static int endCol;
    public static int endRow;
    public static SyncVector entities;
    public static SyncVector entries;
    public static int[] expTable;
    public static Image fifthEffectSheet;
    public static Image firstEffectSheet;
    public static int floor;
    public static int focusId;
    public static Image fourthEffectSheet;
    public static int[] gameByOwner;
    public static Grid[] grids;
    public static SyncVector groundItems;
    public static Image iconActive;
    public static Image iconNormal;
    public static int[] imageIndices;
    public static boolean inBattle;
    public static boolean inputEnabled;
    public static int[] kindATileX;
    public static int[] kindATileY;
    public static int[] kindInSetTileX;
    public static int[] kindInSetTileY;
    public static int[] kindOneTileX;
    public static int[] kindOneTileY;
    public static Unit4 leader;
    public static int leftLimit;
    public static LevelInfo[] levelInfos;
    public static int logScrollIndex;
    public static boolean logViewOpen;
    public static Image mapFrameImage;
    public static int maxX;
    public static int maxY;
    public static SyncVector members;
    public static int minX;
    public static int minY;
    public static Image missileImage;
    public static SyncVector movers;
    public static SyncVector objects;
    public static int offsetX;
    public static int offsetY;
    public static int[] offsets;
    public static int[] offsetsAlt;
    public static int[] offsetsAlt2;
    public static int originX;
    public static int originY;
    public static SyncVector otherUnits;
    public static Object overlay;
    public static Object overlayTable;
    public static Unit4[] party;
    public static Object pendingAction;
    public static SyncVector pendingEvents;
    public static SyncVector pendingList;
    public static int pixelOffset;
    public static int playerStunned;
    public static SyncVector players;
    public int requestState;
    public static int rightLimit;
    public static boolean running;
    public static int score;
    public static int scrollOffset;
    public static int scrollX;
    public static Image secondEffectSheet;
    public static Unit4 selected;
    public static int selectedCharacter;
    public static int selectedIndex;
    public static int selectionIndex;
    public int sessionId;
    public static Image sixthEffectSheet;
    public static int[] sizes;
    public static int[] sizesAlt;
    public static int[] sizesAlt2;
    public static int[] skillTable;
    public static int[] skillTargets;
    public static SyncVector sprites;
    public static int startCol;
    public static int startRow;
    public static int startX;
    public static int stepCounter;
    public int stepFlag;
    public int stepMode;
    public static int stunTicks;
    public static boolean suppressed;
    public static Image thirdEffectSheet;
    public static int timer;
    public static SyncVector units;
    public static int viewHeight;
    public static int viewWidth;
    public static int viewX;
    public static int viewY;
    public static int worldId;
    public void animCounter() {}
    public static void clearCell(byte p0) {}
    public void clearSelection() {}
    public void closeInput() {}
    public static Thread currentTransition() { return null; }
    public static GameView currentView() { return null; }
    public static Unit findCharacter(int id) {
        return findIn(characters, id);
    }

    private static Unit findIn(SyncVector list, int id) {
        if (list == null) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Unit unit = (Unit) list.elementAt(i);
            if (unit != null && unit.id == id) {
                return unit;
            }
        }
        return null;
    }
    public static PlayerSlot findEntry(int p0) { return null; }
    public static Unit findHoverTarget(int p0) { return null; }
    public static Actor findNpc(int p0) { return null; }
    public static Unit findPlayer(int id) {
        return findIn(players, id);
    }
    public static Actor findUnit(int p0) { return null; }
    public static int getActiveIndex() { return 0; }
    public static World getActiveListener() {
        return getInstance();
    }
    public static byte getCursorX() { return 0; }
    public static byte getCursorY() { return 0; }
    public static World getGame() {
        return getInstance();
    }
    public static World getInstance() {
        if (shared == null) {
            shared = new World();
        }
        return shared;
    }
    public static RecordListScreen getScreen() { return null; }
    public static TimedEffect getSlotEffect(int p0) { return null; }
    public static TextInputField getState() { return null; }
    public static Actor getUnit(int p0) { return null; }
    public void handleAction(int actionId, Object data) {
        CommandHandler.getInstance().handleCommand(actionId, data);
    }
    public static void issueAction(int p0, int p1, int p2) {}
    public void openMenu(int p0) {}
    public static void performAction(int p0, int p1, int p2) {}
    public static void placeUnit(int p0, int p1, int p2) {}
    public void postAction(int p0, Object[] p1) {}
    public static MenuScreen3 refreshScene() { return null; }
    public static void requestAction(int p0, int p1, int p2) {}
    public static void resetFrame() {}
    public void sendChat(String p0, String p1) {}
    public static void setCell(byte p0, int p1, int p2) {}
    public static void setCell(int p0, int p1, int p2) {}
    public static void setEnabled(boolean p0) {}
    public static void setMode(int p0, int p1, int p2) {}
    public static void setPhase(byte p0, int p1, int p2) {}
    public static void setPhase(int p0, int p1, int p2) {}
    public static void setRunning(boolean p0) { running = p0; }
    public static void setSelection(int p0, int p1, int p2) {}
    public static void setViewport(int p0, int p1) {}
    public static void sortSprites() {}
    public static void startAction(int p0, int p1) {}

}
