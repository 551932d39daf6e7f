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
    public static boolean isPlayerBusy(Unit arg0) {
        return arg0 == null || arg0.currentEnergy <= 0;
    }
    public static void complete(boolean arg0) {
        completed = arg0;
        clearSelection();
    }
    public void travelTo(int arg0, int arg1, int arg2, int arg3) {
        if (TileMap.currentNode != arg0 || TileMap.musicId != arg1) {
            World.travel(arg0, arg2, arg3);
        } else {
            Unit.moveTo(arg2, arg3);
        }
    }
    public static boolean isActive() {
        return selected != null || units.size() > 0;
    }
    public static void clearSelection() {
        units.removeAllElements();
        selected = null;
    }
    public void moveToward(int arg0, int arg1, int arg2, int arg3) {
        travelTo(arg0, arg1, arg2, arg3);
    }
    public boolean ownsUnit(Unit arg0) {
        return units.contains(arg0);
    }
    /** The step's amount of the kind goes out in the byte+int request (ServerSender.sendIntByteSafe). */
    public void performAction(int arg0, int arg1) {
        ServerSender.getInstance().sendIntByteSafe(arg0, arg1);
    }
    public static void markSelection(boolean arg0) {
        marked = arg0;
    }
    /** Walks to the map's route node (exit) of the index through TileMap.moveToNode. */
    public void beginMove(int arg0) {
        if (arg0 >= 0 && TileMap.messageQueue != null && arg0 < TileMap.messageQueue.size()) {
            TileMap.moveToNode(arg0);
        }
        Engine.sleepQuietly(500L);
    }
    protected void update() { }
    public void start() { }
    protected void tick() { }
    public static boolean marked;
    public static boolean completed;
}
