package game3;

public class BotTask {
    // The automatic play's switches: tasks may act (active) and the play runs (running).
    private static boolean active;
    private static boolean running;

    public static boolean isActive() {
        return active;
    }
    // Whether the creature has to wait: it is blocked or has no energy left.
    public static boolean isCached(Creature creature) {
        return creature != null && (Creature.blocked || creature.energy <= 0);
    }
    public static boolean isIdle() {
        return Settings.activeTask == null;
    }
    public static boolean isRunning() {
        return running;
    }
    public static void setActive(boolean on) {
        active = on;
    }
    public static Actor3 currentTarget;
    public int levelId;
    public static SyncVector selectedTargets = new SyncVector();
    public static SyncVector selectedUnits = new SyncVector();
    public int variant;
    public int bounceCounter;
    public boolean frameDurations;
    // The unit standing at the point, or null.
    public Unit actionAt(int x, int y) {
        for (int i = 0; i < World.units.size(); i++) {
            Object element = World.units.elementAt(i);
            if (element instanceof Unit && ((Unit) element).posX == x && ((Unit) element).posY == y) {
                return (Unit) element;
            }
        }
        return null;
    }
    // The task's steps: advance moves to the next, setStep to a given one.
    public int advance() {
        return ++step;
    }
    public int advance(int count) {
        step += count;
        return step;
    }
    // With the switch on, the item of that slot is used.
    public int applySlot(int slot, boolean use) {
        if (use && Settings.hasItem(slot)) {
            ServerSender.getInstance().useItem(Settings.getItem(slot).slot);
        }
        return 0;
    }
    // Waits while the player fights, as long as this stays the automatic play's task.
    public int applyWaiting(boolean wait) {
        while (wait && hasTarget() && Settings.activeTask == this) {
            SessionManager.sleep(100L);
        }
        return 0;
    }
    // Packs three switches into the low bits, the first lowest.
    public int buildFlags(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }
    // The task cannot go on for a creature that is gone or dead.
    public boolean checkCreature(Creature creature) {
        return Selection.isDead(creature);
    }
    // The task is done: it is no longer the automatic play's task.
    public int finish(boolean p0) {
        if (Settings.activeTask == this) {
            Settings.activeTask = Settings2.popTask();
        }
        return 0;
    }
    public boolean hasTarget() {
        return Creature.getInstance().combatTarget != null;
    }
    public int idle() {
        SessionManager.sleep(1000L);
        return 0;
    }
    public boolean isDone() {
        return isDone(Creature.getInstance());
    }
    public boolean isDone(Creature creature) {
        return checkCreature(creature);
    }
    public int navigate(int node, int zone, int x, int y) {
        return moveTo(node, zone, x, y);
    }
    // Walks up to the creature and gives it the time to answer.
    public int nudge(Creature creature, long millis) {
        if (creature != null) {
            Creature.moveTo(creature.posX, creature.posY);
            SessionManager.sleep(millis);
        }
        return 0;
    }
    public int setRunning(boolean on) {
        running = on;
        return 0;
    }
    public int startRoute(int node, int zone, int x, int y) {
        return moveTo(node, zone, x, y);
    }
    public int walkTo(int node, int zone, int x, int y) {
        return moveTo(node, zone, x, y);
    }
    public BotTask activeTask;
    public int app;
    public int colorTable;
    public int defaultFrame;
    public long lastScanTime;
    public CollectTask limits;
    public int mode;
    public int phaseT;
    public int step;
    // The task's home: map node, zone and point.
    public int configure(int node, int zone, int x, int y) {
        app = node;
        defaultFrame = zone;
        colorTable = x;
        phaseT = y;
        return 0;
    }
    // Goes for the unit of that id, with the given options (buildFlags).
    public int interact(int id, int options) {
        mode = options;
        Unit unit = Unit.findById(id);
        if (unit != null) {
            Selection.select(unit);
            Creature.moveTo(unit.posX, unit.posY);
        }
        return 0;
    }
    public void moveToward(int node, int zone, int x, int y) {
        moveTo(node, zone, x, y);
    }
    public int setStep(int value) {
        step = value;
        return step;
    }
    public int maxItems;
    public int[] steps;
    // The steps World.runTask drives: update, then step, then tick, then onUpdate; each task
    // overrides the one it has.
    protected void step() {
        tick();
    }
    protected void tick() {
        onUpdate();
    }
    // The task starts where the player stands now.
    public void reset() {
        Creature player = Creature.getInstance();
        configure(TileMap.animFlag, TileMap.difficulty, player.posX, player.posY);
        startAnimFlag = TileMap.animFlag;
        startDifficulty = TileMap.difficulty;
        startX = player.posX;
        startY = player.posY;
        step = 0;
        pathIndex = 0;
        lastScanTime = System.currentTimeMillis();
        active = true;
    }
    protected void update() {
        step();
    }
    protected void onUpdate() { }
    protected Unit createAction(Creature creature, int index, int slot, Creature target, boolean use) {
        return actionAt(creature.posX, creature.posY);
    }
    public int pathIndex;
    public int screen;
    public boolean clock;
    public int startAnimFlag;
    public int startDifficulty;
    public int startX;
    public int startY;
    // Goes back to the task's home to try again.
    public void retry(int timeout, int retries, int x, int y) {
        SessionManager.sleepFor(timeout);
        moveTo(app, defaultFrame, colorTable, phaseT);
    }
    public void configure(int node, int zone, int x) {
        configure(node, zone, x, phaseT);
    }
    public void init() {
        reset();
    }
    public boolean isArrived(Creature creature) {
        return isDone(creature);
    }
    public void setArrived(boolean done) {
        finish(done);
    }
    public void setup() {
        reset();
    }
    // Goes to a point: on another map node or zone the route there is taken first; on the node the
    // player walks to x, y (a negative coordinate means the node itself is the goal).
    public int moveTo(int node, int zone, int x, int y) {
        if (TileMap.animFlag != node || TileMap.difficulty != zone) {
            TileMap.findRoute(node);
            return 0;
        }
        TileMap.routing = false;
        Creature player = Creature.getInstance();
        if (x >= 0 && y >= 0 && (player.posX != x || player.posY != y)) {
            Creature.moveTo(x, y);
        }
        return 0;
    }
    public boolean pixelTable;
}
