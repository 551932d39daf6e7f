package unnamed;

import java.util.Vector;

/**
 * An automatic task: the worker thread runs the current task's update() step by step. Each task
 * type overrides update() and the hooks it needs.
 */
public class BaseTask2 implements Runnable {
    public boolean altitudes;
    public boolean active;
    public int animation;
    public int app;
    public boolean clock;
    public int colorTable;
    public static Sprite3 config;
    public static Sprite3 currentSprite;
    public static BaseTask2 currentTask;
    public int defaultFrame;
    public static Vector entries = new Vector();
    public boolean freeKey;
    public long lastAttackTime;
    public int maxTargets;
    public static SyncVector mobTargets = new SyncVector();
    public int mode;
    public BaseTask2 nextTask;
    public int phase;
    public int phaseT;
    public static SyncVector pieceTargets = new SyncVector();
    public boolean pixelTable;
    public boolean ready;
    public BaseTask2 scanArea;
    public static Sprite3 selectedTarget;
    public int stage;
    public int startScore;
    public long startTime;
    public long startValue;
    public int waitTime;
    public int subMode;
    public int targetAnimMode;
    public int targetMap;
    public int targetX;
    public int targetY;
    public int targetZone;
    public boolean teamTask;
    public int walkFrame;
    /** The player is down: the task ends. */
    public void applyFlag(boolean done) {
        finish(done);
    }
    /** The hunt goes on in the zone after the player's (waitTime, the zone GameStateHandler's travel then asks for). */
    public void applyMode(byte zone) {
        waitTime = zone + 1;
    }
    public void applyMode(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    /** Delta's step at its place: the player stops where it stands (processIdle). */
    public void applyReset() {
        processIdle();
    }
    /** Walks the player up to the mob. */
    public void approach(Mob target, long wait) {
        Mob.moveTo(target.posX, target.posY);
    }
    /** Attacks the living monster nearest to the player: it goes out as the attack list, in the mode. */
    public void attackAt(int mode, boolean fire) {
        Mob player = Mob.getLocalPlayer();
        attack(nearest(-1, player.posX, player.posY), mode);
    }

    /** Sends the monster as the tasks' attack list (GameSender.sendPieceListPair), in the mode. */
    protected static void attack(Monster target, int mode) {
        if (target == null) {
            return;
        }
        pieceTargets.removeAllElements();
        mobTargets.removeAllElements();
        pieceTargets.addElement(target);
        GameSender.getInstance().sendPieceListPair(pieceTargets, mobTargets, mode);
    }

    /** The living monster of the kind (any where negative) nearest to x, y, or null. */
    static Monster nearest(int kind, int x, int y) {
        Monster best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int i = 0; i < Game.monsters.size(); i++) {
            Monster monster = (Monster) Game.monsters.elementAt(i);
            if (monster == null || monster.health <= 0 || kind >= 0 && monster.kind != kind) {
                continue;
            }
            long dx = monster.homeX - x;
            long dy = monster.homeY - y;
            if (dx * dx + dy * dy < bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = monster;
            }
        }
        return best;
    }
    public boolean canRunFor(Mob mob) {
        return isBlocked(mob);
    }
    public void changeMap(byte map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    /** ClickTask's step on its map and zone: the player walks to the map's cell of the index (TileMap.moveToCell). */
    public void click(int cell) {
        if (cell >= 0 && TileMap.cells != null && cell < TileMap.cells.size()) {
            TileMap.moveToCell(cell);
        }
        AppLauncher.sleepQuietly(500L);
    }
    public void commit(int a0) {}
    public void complete(boolean done) {
        finish(done);
    }
    /** The three switches packed one bit each, the first lowest: the mode the attack goes out in. */
    public int computeFlag(boolean first, boolean second, boolean third) {
        return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
    }
    public void dispatchEvent(byte map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    public void dispatchEvent(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    /** The living monster nearest to x, y. */
    public Monster findAt(int x, int y) {
        return nearest(-1, x, y);
    }
    public int makeTarget(boolean first, boolean second, boolean third) {
        return computeFlag(first, second, third);
    }
    /** Ends this task; the task queued after it becomes the current one. */
    public void finish(boolean done) {
        if (currentTask == this) {
            currentTask = nextTask;
        }
    }
    /** A new task marks the start of its run (resetBase). */
    public void initTask() {
        resetBase();
    }
    /** Prepares the task for a new run (marks its start). */
    public void initialize() {
        resetBase();
    }
    public boolean isAborted() {
        return isBlocked(Mob.getLocalPlayer());
    }
    /** The mob is down (gone, or no health left, as RespawnTask and ScriptStep test the player): the task steps end there. */
    public static boolean isBlocked(Mob mob) {
        return mob == null || mob.currentHp2 <= 0;
    }
    public static boolean isBusy() {
        return isBlocked(Mob.getLocalPlayer());
    }
    public boolean isCurrentTarget(Mob mob) {
        return isBlocked(mob);
    }
    public boolean isDone(Mob mob) {
        return isBlocked(mob);
    }
    /** The automatic mode is on and a task runs. */
    public static boolean isEnabled() {
        return AutoHunter.autoEnabled && currentTask != null;
    }
    public boolean isFinished() {
        return isBlocked(Mob.getLocalPlayer());
    }
    /** Whether the connection to the server is up. */
    public static boolean isOnline() {
        return ServerConnection.getInstance().isConnected();
    }
    public boolean isPlayerGone(Mob mob) {
        return isBlocked(mob);
    }
    /** The player leads its party: it is the party's first member. */
    public static boolean isTeamLeader() {
        if (Game.partyMembers.isEmpty()) {
            return false;
        }
        PartyMember first = (PartyMember) Game.partyMembers.elementAt(0);
        return first != null && first.id == Mob.getLocalPlayer().id;
    }
    /** Turns the automatic mode on or off and lets the worker start or stop. */
    public static void launch(boolean auto) {
        AutoHunter.autoEnabled = auto;
        AppLauncher.checkState();
    }
    /** The hunt's step in town after its wait: the player stops where it stands (processIdle). */
    public void leaveMap() {
        processIdle();
    }
    /** Walks the player to the monster's place. */
    public void moveTo(Monster target) {
        Mob.moveTo(target.homeX, target.homeY);
    }
    public void navigate(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    public void navigateTo(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    /** PathWalker's next zone once its cells are walked: asks for it on the player's map (selectSlot; defaultFrame is the task's zone, as SyncWorker sets it). */
    public void nextFrame(int zone) {
        selectSlot(zone);
    }
    public void onStart() {}
    /** Drops the running task and the ones queued after it. */
    public static void resetAll() {
        currentTask = null;
    }
    /** Lets go of the player's target monster once it is down, before a new one is chosen. */
    public void prepareAttack() {
        Mob player = Mob.getLocalPlayer();
        if (player.actionTarget != null && player.actionTarget.health <= 0) {
            player.actionTarget = null;
        }
    }
    /** The player stops its walk where it stands (its own place sent again). */
    public void processIdle() {
        Mob player = Mob.getLocalPlayer();
        Mob.moveTo(player.posX, player.posY);
    }
    /** Goes for the nearest living monster of the kind: walks up to it and attacks it, in the mode. */
    public void queueCommand(int kind, int mode) {
        Mob player = Mob.getLocalPlayer();
        Monster target = nearest(kind, player.posX, player.posY);
        if (target != null) {
            moveTo(target);
            attack(target, mode);
        }
    }
    /** The asked refresh: the flag is taken down and the chosen targets are let go. */
    public static void refresh() {
        Actions.refreshPending = false;
        pieceTargets.removeAllElements();
        mobTargets.removeAllElements();
        selectedTarget = null;
    }
    /** Marks the targeted monster on the list the map screen draws (entries, TileMap). */
    public static void register(Monster monster) {
        if (!entries.contains(monster)) {
            entries.addElement(monster);
        }
    }
    public void reset() {}
    public void requestMode(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }

    /** Marks the start of a run: the time, and the player's experience and update count then. */
    protected void resetBase() {
        startTime = System.currentTimeMillis();
        Mob player = Mob.getLocalPlayer();
        if (player != null) {
            startValue = player.experience;
            startScore = player.lastUpdateTime;
        }
    }
    protected Monster resolveTarget(Mob source, int slot, int range, Mob other, boolean fire) { return null; }
    /** Off the town and safe maps at the first run, the running task begins afresh (resetBase). */
    public static void returnToTown() {
        if (currentTask != null) {
            currentTask.resetBase();
        }
    }
    /** Runs one step of this task. */
    public void run() {
        update();
    }
    /** On the player's map, asks for the zone (none where negative) and waits until the player is there (Task2). */
    public void selectSlot(int zone) {
        if (zone >= 0 && TileMap.modeByte != zone) {
            new Task2(zone, true).run();
        }
    }
    public void setPendingId(int zone) {
        selectSlot(zone);
    }
    public static void setActive(boolean done) {
        setDone(done);
    }
    /** Ends the current task. */
    public static void setDone(boolean done) {
        if (currentTask != null) {
            currentTask.finish(done);
        }
    }
    public boolean shouldStop(Mob mob) {
        return isBlocked(mob);
    }
    public void startAction(int kind, int mode) {
        queueCommand(kind, mode);
    }
    public void start(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    public void stop(boolean done) {
        finish(done);
    }
    public static void stopTask() {
        setDone(false);
    }
    /**
     * Takes the player to the map and zone: on another map, TileMap routes there (computeRoute walks
     * cell by cell); on it, the player asks for the zone (Task2) and walks to x, y (none where negative).
     */
    public void travelTo(int map, int zone, int x, int y) {
        targetMap = map;
        targetZone = zone;
        targetX = x;
        targetY = y;
        if (TileMap.animMode != map) {
            TileMap.computeRoute(map);
            return;
        }
        selectSlot(zone);
        walkTo(x, y);
    }
    protected void update() {}
    /** ResourceGatherTask's job step: goes for the nearest monster of the job's kind, in the mode (queueCommand), as startAction. */
    public void useItem(int kind, int mode) {
        queueCommand(kind, mode);
    }
    public void waitFor(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    /** On the player's map: walks it to x, y (none where negative), travelTo's last step, as the tasks call it once there. */
    public void walkTo(int x, int y) {
        if (x >= 0 && y >= 0) {
            Mob.moveTo(x, y);
        }
    }
    public void walkTo(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
}
