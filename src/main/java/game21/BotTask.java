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
    /** One more step at the task's place: the player goes for the nearest living unit of another team there. */
    public void advance() {
        Unit target = pickTarget();
        if (target != null) {
            Unit.getLocalPlayer().attackTarget = target;
            walkTo(target.posX, target.posY);
        }
    }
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
    /** Makes the character the player's target, walks up to it and tells the server. */
    public void attack(Actor target) {
        if (target == null) {
            return;
        }
        Unit.getLocalPlayer().target = target;
        targetId = target.hitPower;
        walkTo(target.posX, target.posY);
        PacketSender.getInstance().sendTargetId(target.hitPower);
    }
    public void attackAt(int id) {
        attack(World.findUnit(id));
    }
    public static boolean canBroadcast() {
        return AppInfo.getInstance().isOpen();
    }
    public void chooseTarget(int id) {
        targetId = id;
    }
    /** Forgets the chosen and queued characters. */
    public static void clear() {
        if (selected != null) {
            selected.removeAllElements();
        }
        if (queue != null) {
            queue.removeAllElements();
        }
    }
    public void clearSelection() {
        targetId = 0;
        Unit.getLocalPlayer().target = null;
    }
    public void clearState() {
        clearSelection();
        resetTask();
    }
    public void complete(boolean success) {
        finish(success);
    }
    /** The three target options as one set of flags. */
    public int computeCode(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }
    /** Attacks the nearest living character of the kind. */
    public void engage(int kind, int filter) {
        Unit player = Unit.getLocalPlayer();
        Actor best = null;
        int bestDistance = 0;
        for (int i = 0; World.actors != null && i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (actor == null || actor.health <= 0 || actor.kind != kind) {
                continue;
            }
            int distance = Math.abs(actor.posX - player.posX) + Math.abs(actor.posY - player.posY);
            if (best == null || distance < bestDistance) {
                best = actor;
                bestDistance = distance;
            }
        }
        attack(best);
    }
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
    /** The player's walk follows the character it targets, wherever that has moved. */
    public void handleMoveTarget() {
        Unit player = Unit.getLocalPlayer();
        if (player.target != null) {
            player.setDestination(player.target.posX, player.target.posY);
        }
    }
    public boolean hasTarget() {
        return Unit.getLocalPlayer().attackTarget != null;
    }
    public void idle() {
        stopMoving();
    }
    public void init() {
        resetTask();
    }
    public static boolean isActive() {
        return Settings2.currentScreen != null;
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
    public boolean isFinished(Unit unit) {
        return isDead(unit);
    }
    public static boolean isRunning() {
        return isActive() && !AppHost.paused;
    }
    public void moveTo(int node, int area, int x, int y) {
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
    public static void pause() {
        AppHost.paused = true;
    }
    /** The nearest living unit of another team. */
    public Unit pickTarget() {
        Unit player = Unit.getLocalPlayer();
        Unit best = null;
        int bestDistance = 0;
        for (int i = 0; World.units != null && i < World.units.size(); i++) {
            Unit unit = (Unit) World.units.elementAt(i);
            if (unit == null || unit == player || unit.energy <= 0 || unit.teamId == player.teamId) {
                continue;
            }
            int distance = Math.abs(unit.posX - player.posX) + Math.abs(unit.posY - player.posY);
            if (best == null || distance < bestDistance) {
                best = unit;
                bestDistance = distance;
            }
        }
        return best;
    }
    protected Actor pickTarget(Unit unit, int index, int option, Unit other, boolean flag) {
        return actorAt(unit.posX, unit.posY);
    }
    public void postAction(int id, Object[] args) {
        World.getInstance().postAction(id, args);
    }
    public void prepare() {
        resetTask();
    }
    public void prompt(String title, String text, boolean editable) {
        World.currentView().prompt(title, text, editable);
    }
    public void queueAction(byte node, int area, int x, int y) {
        travelTo(node, area, x, y);
    }
    public void queueAction(int node, int area, int x, int y) {
        travelTo(node, area, x, y);
    }
    public void recover(boolean success) {
        resetTask();
    }
    public void reset() {
        resetTask();
    }
    /** The walk starts afresh from where the player stands. */
    public void resetPath() {
        stopMoving();
    }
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
    /** Walks about the place the task started from, no farther than the radius. */
    public void roam(int radius) {
        if (radius <= 0) {
            return;
        }
        walkTo(startX + AppHost.random.nextInt(2 * radius + 1) - radius, startY + AppHost.random.nextInt(2 * radius + 1) - radius);
    }
    /** The scheduled battle's time has come (Navigator): the battle scheduler becomes the running task. */
    public static void runPendingAction() {
        Settings2.pendingAction = false;
        BattleScheduler battle = new BattleScheduler();
        battle.resetTask();
        Settings2.scene = battle;
        Settings2.setTask(battle);
    }
    public void setActive(boolean on) {
        AppHost.paused = !on;
    }
    public static void setBusy(boolean busy) {
        Settings2.setBusy(busy);
    }
    public void setEnabled(boolean on) {
        setActive(on);
    }
    public void setMode(int id) {
        setState(id);
    }
    /** The item the task hunts for (StateMachine hunts when the bag lacks it) goes on the allowed list the pick-ups take (Settings2.isWanted). */
    public void setState(int id) {
        Settings2.addAllowed(id);
    }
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
    /** Heads for the map node and area given. */
    public void start(int node, int area, boolean clockMode, boolean activate) {
        targetNode = node;
        targetArea = area;
        if (TileMap.currentNode != node) {
            TileMap.navigateTo(node);
        }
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
    /** Does nothing: its one caller, MenuState's pickTarget, is never reached, and calls it only when a node list (Settings2.nodeLists, never filled) has entries. */
    public void triggerAction(int option, boolean flag) {}
    /** One step of the task: a kind of task that steps by its tick hook overrides that. */
    protected void update() {
        tick();
    }
    protected void tick() {}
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
