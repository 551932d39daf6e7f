package game5;

public class Selection {
    // ---- members its callers use (generated; see report)
    public boolean pixelTable;
    public int kind;
    public boolean clock;
    public int defaultFrame;
    public int targetIndex;
    public int targetSlot;
    public boolean actionPending;
    public void moveToward(int arg0, int arg1, int arg2, int arg3) { }
    public void reset() { }
    public void performAction(int arg0, int arg1) { }
    public static void complete(boolean arg0) { }
    public static void markSelection(boolean arg0) { }
    public void beginMove(int arg0) { }
    public int colorTable;
    public int phaseT;
    public static boolean isPlayerBusy(Unit arg0) { return false; }
    public void travelTo(boolean arg0, boolean arg1, int arg2, int arg3) { }
    public static void clearSelection() { }
    public static Unit2 selected;
    public boolean ownsUnit(Unit arg0) { return false; }
    public int startTime;
    public int x;
    public int startExp;
    public static java.util.Vector units;
    public static boolean isActive() { return false; }
    protected void update() { }
    public void start() { }
    protected void tick() { }
}
