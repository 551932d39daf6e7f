package game21;

public class BotTask {
    public static TimedEffect activeEffect;
    public static SyncVector actors;
    public int app;
    public int baseCode;
    public int baseX;
    public int baseY;
    public static TimedEffect battle;
    public static TimedEffect battleFallback;
    public int clock;
    public int colorTable;
    public Config config;
    public BotTask currentTask;
    public int defaultFrame;
    public boolean delayTable;
    public int energy;
    public static SyncVector entryList;
    public int goal;
    public boolean goalIgnored;
    public int goalSlot;
    public int id;
    public int info;
    public long lastAttackTime;
    public static TimedEffect lastFoughtUnit;
    public int moveIndex;
    public String name;
    public int node;
    public int nodeId;
    public boolean optionFourMode;
    public int phaseT;
    public boolean pixelTable;
    public int position;
    public static SyncVector queue;
    public static SyncVector selected;
    public int startExp;
    public int startFrameTime;
    public int startTime;
    public int startX;
    public int startY;
    public BotTask subTask;
    public int targetArea;
    public int targetId;
    public boolean targetIgnored;
    public static SyncVector targetList;
    public int targetMap;
    public int targetNode;
    public int targetSlot;
    public int targetX;
    public int targetY;
    public int targetZone;
    public static TimedEffect timer;
    public int volume;
    /** The living character standing at the place. */
    public static Actor actorAt(int x, int y) {
        for (int i = 0; World.actors != null && i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (actor != null && actor.health > 0 && actor.posX == x && actor.posY == y) {
                return actor;
            }
        }
        return null;
    }
    public void advance() {}
    public void applyEffect(int p0, int p1) {}
    public void approach(Actor target) {
        if (target != null) {
            walkTo(target.posX, target.posY);
        }
    }
    public void approach(Unit target, long waitMillis) {
        if (target != null) {
            walkTo(target.posX, target.posY);
            AppHost.sleepQuietly(waitMillis);
        }
    }
    public void attack(Actor p0) {}
    public void attackAt(int p0) {}
    public void beginRoute(int node, int area, int x, int y) {
        travelTo(node, area, x, y);
    }
    public static boolean canBroadcast() {
        return AppInfo.getInstance().isOpen();
    }
    public void chooseTarget(int p0) {}
    /** Forgets the chosen and queued characters. */
    public static void clear() {
        if (selected != null) {
            selected.removeAllElements();
        }
        if (queue != null) {
            queue.removeAllElements();
        }
    }
    public void clearSelection() {}
    public void clearState() {}
    public void complete(boolean success) {
        finish(success);
    }
    public int computeCode(boolean p0, boolean p1, boolean p2) { return 0; }
    public void engage(int p0, int p1) {}
    public void engageTarget(int id) {
        targetId = id;
    }
    public static void enqueue(Actor actor) {
        if (queue == null) {
            queue = new SyncVector();
        }
        if (actor != null && !queue.contains(actor)) {
            queue.addElement(actor);
        }
    }
    /** Ends the running automatic task. */
    public static void finish(boolean success) {
        Settings2.stopAuto();
    }
    /** The player is down: the running task ends. */
    public static void handleDown(boolean success) {
        finish(success);
    }
    public void handleMoveTarget() {}
    public boolean hasTarget() {
        return Unit.getLocalPlayer().attackTarget != null;
    }
    public void idle() {}
    public void init() {
        resetTask();
    }
    public void initBase() {
        resetTask();
    }
    public void initialize() {
        resetTask();
    }
    public static boolean isActive() {
        return Settings2.currentScreen != null;
    }
    public boolean isBlocked(Unit unit) {
        return isBusy(unit);
    }
    public boolean isBusy(Unit unit) {
        return unit != null && unit.busyCount > 0;
    }
    /** A unit that is gone or has no life left. */
    public static boolean isDead(Unit unit) {
        return unit == null || unit.energy <= 0;
    }
    public boolean isDone(Unit unit) {
        return isDead(unit);
    }
    public static boolean isDown(Unit unit) {
        return isDead(unit);
    }
    public boolean isFinished(Unit unit) {
        return isDead(unit);
    }
    public static boolean isRunning() {
        return isActive() && !AppHost.paused;
    }
    public static boolean isStopped(Unit unit) {
        return isDead(unit);
    }
    public static boolean localAvailable() { return false; }
    public void moveTo(int node, int area, int x, int y) {
        travelTo(node, area, x, y);
    }
    public void moveToward(int node, int area, int x, int y) {
        travelTo(node, area, x, y);
    }
    public void navigateTo(int node, int area, int x, int y) {
        travelTo(node, area, x, y);
    }
    public boolean needsRecovery(Unit unit) {
        return isDead(unit);
    }
    public void openMenu(int id) {
        World.getInstance().openMenu(id);
    }
    public static boolean ownsUnit(Unit unit) {
        return unit != null && unit == Unit.getLocalPlayer();
    }
    public void patrol(int p0, int p1) {}
    public static void pause() {
        AppHost.paused = true;
    }
    public Unit pickTarget() { return null; }
    protected Actor pickTarget(Unit p0, int p1, int p2, Unit p3, boolean p4) { return null; }
    public void postAction(int id, Object[] args) {
        World.getInstance().postAction(id, args);
    }
    public void prepare() {
        resetTask();
    }
    public void prepareBase() {
        resetTask();
    }
    public void prompt(String title, String text, boolean editable) {
        World.currentView().prompt(title, text, editable);
    }
    public void queueAction(byte p0, int p1, int p2, int p3) {}
    public void queueAction(int p0, int p1, int p2, int p3) {}
    public void recover(boolean success) {
        resetTask();
    }
    public void requestState(int p0, int p1, int p2, int p3) {}
    public void reset() {
        resetTask();
    }
    public void resetPath() {}
    protected void resetState() {}
    /** Starts the task afresh from where the player stands now. */
    public void resetTask() {
        Unit player = Unit.getLocalPlayer();
        startX = player.posX;
        startY = player.posY;
        startExp = (int) player.totalExp;
        startTime = (int) (System.currentTimeMillis() / 1000L);
        targetId = 0;
    }
    public void roam(int p0) {}
    public static void runPendingAction() {}
    public static void schedule(Actor actor) {
        enqueue(actor);
    }
    public void setActive(boolean on) {
        AppHost.paused = !on;
    }
    public static void setBusy(boolean busy) {
        Settings2.setBusy(busy);
    }
    public void setEnabled(boolean p0) {}
    public void setFlag(boolean p0) {}
    public int setLocationHelper(boolean p0, boolean p1, boolean p2) { return 0; }
    public void setMode(int p0) {}
    public void setState(int p0) {}
    public void setTarget(int id, int slot) {
        targetId = id;
        targetSlot = slot;
    }
    public void setVolume(byte value) {
        volume = value;
    }
    public boolean shouldAbort(Unit unit) {
        return isDead(unit);
    }
    public boolean shouldStop(Unit unit) {
        return isDead(unit);
    }
    public static void skipTurn() {}
    public void start(int p0, int p1, boolean p2, boolean p3) {}
    public void stepTowards(int x, int y) {
        walkTo(x, y);
    }
    public void stop() {
        finish(false);
    }
    public void stop(boolean success) {
        finish(success);
    }
    public static void stopMoving() {
        Unit player = Unit.getLocalPlayer();
        player.setDestination(player.posX, player.posY);
    }
    public int targetFilter(boolean p0, boolean p1, boolean p2) { return 0; }
    /** Heads for the map node and area given, and there for the place. */
    public void travelTo(int node, int area, int x, int y) {
        targetNode = node;
        targetArea = area;
        targetX = x;
        targetY = y;
        if (TileMap.currentNode != node) {
            TileMap.navigateTo(node);
        } else {
            Unit.moveTo(x, y);
        }
    }
    public void triggerAction(int p0, boolean p1) {}
    protected void update() {}
    public void run() {
        update();
    }
    public void walkTo(int x, int y) {
        Unit.moveTo(x, y);
    }
    public void walkTo(int node, int area, int x, int y) {
        travelTo(node, area, x, y);
    }
}
