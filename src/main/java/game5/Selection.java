package game5;

public class Selection {
    public boolean pixelTable;
    public int kind;
    public boolean clock;
    public int defaultFrame;
    public int targetIndex;
    public int targetSlot;
    public boolean actionPending;
    public int colorTable;
    public int phaseT;
    public static Unit2 selected;
    public int startTime;
    public int x;
    public int startExp;
    public static java.util.Vector units = new java.util.Vector();
    public void reset() {
        actionPending = false;
        targetIndex = 0;
        targetSlot = 0;
    }
    /** The unit is gone or has no health left (the step then ends the task; the revive goes to a member still down). */
    public static boolean isPlayerBusy(Unit unit) {
        return unit == null || unit.currentEnergy <= 0;
    }
    public static void complete(boolean value) {
        completed = value;
        clearSelection();
    }
    public void travelTo(int mapId, int zoneId, int x, int y) {
        if (TileMap.currentNode != mapId || TileMap.musicId != zoneId) {
            World.travel(mapId, x, y);
        } else {
            Unit.moveTo(x, y);
        }
    }
    public static boolean isActive() {
        return selected != null || units.size() > 0;
    }
    public static void clearSelection() {
        units.removeAllElements();
        selected = null;
    }
    public void moveToward(int mapId, int zoneId, int x, int y) {
        travelTo(mapId, zoneId, x, y);
    }
    public boolean ownsUnit(Unit unit) {
        return units.contains(unit);
    }
    /** The step's amount of the kind goes out in the byte+int request (ServerSender.sendIntByteSafe). */
    public void performAction(int value, int value2) {
        ServerSender.getInstance().sendIntByteSafe(value, value2);
    }
    public static void markSelection(boolean value) {
        marked = value;
    }
    /** Walks to the map's route node (exit) of the index through TileMap.moveToNode. */
    public void beginMove(int node) {
        if (node >= 0 && TileMap.messageQueue != null && node < TileMap.messageQueue.size()) {
            TileMap.moveToNode(node);
        }
        Engine.sleepQuietly(500L);
    }
    protected void update() { }
    public void start() { }
    protected void tick() { }
    public static boolean marked;
    public static boolean completed;
}
