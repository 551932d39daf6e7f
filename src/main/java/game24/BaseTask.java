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
    /** whether the task's map takes the action key (TileMap.isSpecialMap) */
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
    /** the skill the settings put on the first slot, as it was last set */
    public static Sprite3 focus;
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
        if (Notifier.activeTask == this) {
            Notifier.refresh();
        }
    }

    /** stops the task for good (the connection closing does it): it ends unsuccessful */
    public void stopAll() {
        finish(false);
    }

    /**
     * heads for the map, zone and tile given: off that map it follows the route there (TileMap.moveToTarget),
     * in another zone of it it changes zone, else it walks to the tile (a tile below 0 keeps the spot)
     */
    public void travelTo(int map, int zone, int x, int y) {
        app = map;
        defaultFrame = zone;
        colorTable = x;
        phaseT = y;
        if (TileMap.currentIndex != map) {
            TileMap.moveToTarget(map);
        } else if (TileMap.currentLayer != zone) {
            new Downloader(zone, true).run();
        } else if (x >= 0 || y >= 0) {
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
    public void setStep(int count) {
        stepCount = count;
    }

    /** one step done at the destination */
    public void advance() {
        stepCount++;
    }

    /** the monster the tasks have locked on (select), let go when it is defeated */
    public static Monster target;

    /** set once the task has reached its map (the following tasks report it) */
    public boolean clock;

    /** the task this one hands over to and reports on */
    public BaseTask currentTask;

    /** when the task started, and the player's gold and experience then (the status overlay's rates) */
    public long startTime;
    public long startMoney;
    public long startExp;

    /** marks the start of a run: the time, and the player's gold and experience then */
    public void markStart() {
        startTime = System.currentTimeMillis();
        Unit player = Unit.getInstance();
        if (player != null) {
            startMoney = player.gold;
            startExp = player.experience;
        }
    }

    /** whether the player leads the group: it stands first in the group list */
    public static boolean isPrimary() {
        if (World.groupList == null || World.groupList.size() == 0) {
            return false;
        }
        return World.groupList.elementAt(0) == Unit.getInstance();
    }

    /** locks the tasks on the monster */
    public static void select(Monster monster) {
        target = monster;
    }

    /** whether the tasks are locked on a monster */
    public static boolean isLocked() {
        return target != null;
    }

    /** a defeated monster is let go */
    public static void handleDefeat(Monster monster) {
        if (target == monster) {
            target = null;
        }
    }

    /** the living monster of the map nearest to the point, or null */
    public static Monster findMonsterAt(int x, int y) {
        Monster best = null;
        long bestDist = Long.MAX_VALUE;
        for (int i = 0; World.monsters != null && i < World.monsters.size(); i++) {
            Monster m = (Monster) World.monsters.elementAt(i);
            if (m == null || m.health <= 0) {
                continue;
            }
            long dx = m.posX - x;
            long dy = m.posY - y;
            long dist = dx * dx + dy * dy;
            if (dist < bestDist) {
                bestDist = dist;
                best = m;
            }
        }
        return best;
    }

    /** the living monsters of the map that are not chosen yet (refresh lists them anew) */
    public static SyncVector pending = new SyncVector();
    private static final java.util.Random random = new java.util.Random();

    /** lists anew the living monsters of the map that are not chosen yet */
    protected void refresh() {
        pending.removeAllElements();
        for (int i = 0; World.monsters != null && i < World.monsters.size(); i++) {
            Monster m = (Monster) World.monsters.elementAt(i);
            if (m != null && m.health > 0 && !targetList.contains(m)) {
                pending.addElement(m);
            }
        }
    }

    /** walks the player to the monster */
    protected void reassign(Monster target) {
        if (target != null) {
            walkTo(target.posX, target.posY);
        }
    }

    /** walks the player to a spot picked at random within the distances given of where it stands */
    protected void wanderTo(int dx, int dy) {
        Unit player = Unit.getInstance();
        if (player != null) {
            walkTo(player.posX + (dx > 0 ? random.nextInt(2 * dx + 1) - dx : 0),
                    player.posY + (dy > 0 ? random.nextInt(2 * dy + 1) - dy : 0));
        }
    }

    /** locks the tasks on the monster and names it to the server as the target */
    public void setTarget(Monster monster) {
        select(monster);
        if (monster != null) {
            MessageSender.getInstance().sendIntS(monster.uid);
        }
    }

    /** the last time the task acted */
    public long lastTickTime;

    /** walks the player to the unit, then waits the time given */
    public void attack(Unit target, long pauseMs) {
        if (target != null) {
            walkTo(target.posX, target.posY);
            Bootstrap.pause(pauseMs);
        }
    }

    /** gives the task up */
    public void skip() {
        finish(false);
    }

    /** the monster the task fights next: the one nearest to the unit */
    protected Monster findTarget(Unit unit, int range, int targetUnitId, Unit unitRef, boolean priority) {
        return findMonsterAt(unit.posX, unit.posY);
    }

    /** fires at the monster nearest to the player */
    protected void handleTarget(int amount, boolean priority) {
        Unit player = Unit.getInstance();
        if (player != null) {
            Monster m = findMonsterAt(player.posX, player.posY);
            if (m != null) {
                MessageSender.getInstance().sendIntS(m.uid);
            }
        }
    }

    /** clears the shared selection */
    public static void clearSelection() {
        activeSprite = null;
        sourceList.removeAllElements();
        targetList.removeAllElements();
    }
}
