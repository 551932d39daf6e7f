package game3;

public class Selection {
    // The unit the automatic play has picked.
    private static Unit selected;

    public static void clearSelection() {
        selected = null;
    }
    public static boolean isDead(Creature creature) {
        return creature == null || creature.health <= 0;
    }
    // A unit that leaves the scene is no longer picked.
    public static void release(Unit unit) {
        if (selected == unit) {
            selected = null;
        }
    }
    public static void reset() {
        selected = null;
        currentActor = null;
    }
    public static void select(Unit unit) {
        selected = unit;
    }
    public static Actor3 currentActor;
    public int startElapsed;
    public int startScore;
    public int startTime;
    // Picks the unit and walks up to it.
    public int attackUnit(Unit unit) {
        if (unit != null) {
            select(unit);
            Creature.moveTo(unit.posX, unit.posY);
        }
        return 0;
    }
    public int attackUnit(int id, int options) {
        return interact(id, options);
    }
    public boolean checkFinished(Creature creature) {
        return isDead(creature);
    }
    public int connectToServer(int node, int zone, int x, int y) {
        return moveTo(node, zone, x, y);
    }
    public int connectToServer(short node, int zone, int x, int y) {
        return moveTo((int) node, zone, x, y);
    }
    public int endSelection(boolean done) {
        clearSelection();
        return finish(done);
    }
    // The task is done: it is no longer the automatic play's task.
    public int finish(boolean p0) {
        if (Settings.activeTask == this) {
            Settings.activeTask = Settings2.popTask();
        }
        return 0;
    }
    public void initialize() {
        enter();
    }
    // Goes for the unit of that id, with the given options.
    public int interact(int id, int options) {
        Unit unit = Unit.findById(id);
        if (unit != null) {
            attackUnit(unit);
        }
        return 0;
    }
    public boolean isBlocked(Creature creature) {
        return isDead(creature) || paused;
    }
    public int moveTo(byte node, int zone, int x, int y) {
        return moveTo((int) node, zone, x, y);
    }
    // Goes to a point: another map node or zone is reached by its route first; on the node the
    // player walks to x, y (a negative coordinate means the node itself is the goal).
    public int moveTo(int node, int zone, int x, int y) {
        if (TileMap.animFlag != node || TileMap.difficulty != zone) {
            TileMap.findRoute(node);
            return 0;
        }
        return walk(x, y);
    }

    private int walk(int x, int y) {
        TileMap.routing = false;
        Creature player = Creature.getInstance();
        if (x >= 0 && y >= 0 && (player.posX != x || player.posY != y)) {
            Creature.moveTo(x, y);
        }
        return 0;
    }
    // As moveTo, for the tasks that name the place by its level and zone (difficulty, affixCode).
    public int navigateTo(int level, int zone, int x, int y) {
        if (TileMap.difficulty != level || TileMap.affixCode != zone) {
            TileMap.findRoute(level);
            return 0;
        }
        return walk(x, y);
    }
    public int onArrived() {
        return finish(true);
    }
    // The task's action on the target of that index: the unit of that id.
    public int runAction(int index) {
        return interact(index, 0);
    }
    // The player goes to the spot the action names and waits there for the unit.
    public int scheduleAction(int spot, int wait) {
        return moveTo(TileMap.animFlag, TileMap.difficulty, spot, wait);
    }
    public int setMode(int value) {
        width = value;
        return 0;
    }
    public boolean paused;
    // A paused task is not stepped (World.runTask) until it is resumed.
    public int setPaused(boolean value) {
        paused = value;
        return 0;
    }
    public boolean shouldAbort(Creature creature) {
        return isDead(creature);
    }
    public int stop() {
        return finish(true);
    }
    public int switchTo(int node, int zone, int x, int y) {
        return moveTo(node, zone, x, y);
    }
    public int app;
    public boolean clock;
    public int colorTable;
    public int defaultFrame;
    public int phaseT;
    public boolean pixelTable;
    public int travelTo(int node, int zone, int x, int y) {
        return moveTo(node, zone, x, y);
    }
    // World.runTask drives update, which goes on to step and tick; each task overrides the one it has.
    protected void step() {
        tick();
    }
    protected void tick() {
    }
    // World.runTask starts the task: it is no longer paused.
    public void start() {
        paused = false;
    }
    protected void update() {
        step();
    }
    public int startIndex;
    public int width;
    public boolean waiting;
    // The task starts where the player stands now.
    public void enter() {
        Creature player = Creature.getInstance();
        app = TileMap.animFlag;
        defaultFrame = TileMap.difficulty;
        colorTable = player.posX;
        phaseT = player.posY;
        startTime = (int) (System.currentTimeMillis() / 1000L);
        startScore = player.totalScore;
        startElapsed = player.elapsedTime;
        paused = false;
    }
}
