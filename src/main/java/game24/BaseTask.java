package game24;

/** The automatic tasks' base: each task heads for a map, zone and tile, then does its step there. */
public class BaseTask {
    /** the map the task heads for */
    public int app;
    /** the zone on that map */
    public int defaultFrame;
    /** the tile x and y the task heads for */
    public int colorTable;
    public int phaseT;
    /** set once the task has ended */
    public boolean done;
    public boolean success;
    /** whether the task's map takes the action key (TileMap.isActionKey) */
    public boolean actionKey;
    /** whether the zone was given by a saved index rather than the present zone */
    public boolean hasIndex;
    /** whether the task runs in the paired mode (SettingsForm4.optionG) when it starts */
    public boolean pixelTable;
    /** the last action asked for at the destination, and its argument */
    public int actionId;
    public int actionArg;
    /** the steps done at the destination */
    public int stepCount;
    /** the sprite the tasks aim at, and the lists they send with it */
    public static Sprite3 activeSprite;
    public static SyncVector sourceList = new SyncVector();
    public static SyncVector targetList = new SyncVector();

    /** one step of the task: its tick hook, unless it has ended */
    public void step() {
        if (!done) {
            tick();
        }
    }

    /** the step hook each task overrides */
    protected void tick() {
    }

    /** starts the task afresh */
    public void reset() {
        done = false;
        success = false;
        stepCount = 0;
    }

    /** a unit that is gone or has no health left ends the task */
    public boolean isDone(Unit unit) {
        return unit == null || unit.currentHp <= 0 || unit.isDead;
    }

    /** ends the task: it is no longer the running one */
    public void finish(boolean ok) {
        done = true;
        success = ok;
        if (GameSettings.currentScreen == this) {
            GameSettings.currentScreen = null;
        }
    }

    /** heads for the map, zone and tile given; on that map already, walks to the tile */
    public void travelTo(int map, int zone, int x, int y) {
        app = map;
        defaultFrame = zone;
        colorTable = x;
        phaseT = y;
        if (TileMap.currentIndex == map) {
            Unit.moveTo(x, y);
        }
    }

    /** walks to the tile given on the present map */
    public void walkTo(int x, int y) {
        colorTable = x;
        phaseT = y;
        Unit.moveTo(x, y);
    }

    /** picks the zone the task works in */
    public void selectZone(int zone) {
        defaultFrame = zone;
    }

    /** asks for the action given at the destination */
    public void performAction(int id, int arg) {
        actionId = id;
        actionArg = arg;
        stepCount++;
    }

    /** the zone the task goes back to on its map (switchTo) */
    public int fallbackState;

    /** takes the zone given as the one the task works in and goes back to */
    public void switchTo(int zone) {
        fallbackState = zone;
        selectZone(zone);
    }

    /** the action's option from the three flags, one bit each */
    public int packFlags(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }

    /** sets the steps done at the destination */
    public void setStep(int n) {
        stepCount = n;
    }

    /** one step done at the destination */
    public void advance() {
        stepCount++;
    }

    /** clears the shared selection */
    public static void clearSelection() {
        activeSprite = null;
        sourceList.removeAllElements();
        targetList.removeAllElements();
    }
}
