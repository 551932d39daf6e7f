package game13;

public class Selection {
    /** The staged task that runs now. */
    public static Selection current;

    /** Starts this task on its own thread; the one before it stops. */
    public void start() {
        current = this;
        final Selection self = this;
        new Thread(new Runnable() {
            public void run() {
                while (current == self) {
                    self.run();
                    self.step();
                    self.onTick();
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
    }

    protected void run() {
    }

    protected void step() {
    }

    protected void onTick() {
    }

    /** Puts the task back to its first state. */
    public void init() {
        state = 0;
        step = 0;
    }

    public void reset() {
        init();
    }

    /** An event of the unit it drives: the base keeps the state the event carries. */
    public void handleEvent(Unit me, int type, byte state) {
        this.state = state;
    }

    public boolean isTerminalEvent(Unit u) {
        return false;
    }

    public void finish(boolean done) {
        if (current == this) {
            current = null;
        }
    }

    /** True once no staged task runs. */
    public static boolean isFinished() {
        return current == null;
    }

    public static boolean isActive() {
        return current != null;
    }

    public static void cancelCurrent() {
        current = null;
    }
    /** Ends the task once it is done. */
    public void setDone(boolean done) {
        if (done) {
            finish(true);
        }
    }

    /** Waits the given time on the task's thread. */
    public void waitFor(int millis) {
        Session.sleepQuietly(millis);
    }

    public int ack;
    public int busyFlag;
    public boolean clock;
    public int colorTable;
    public int command;
    public int defaultFrame;
    public int displayMode;
    public int frame;
    public int[] frames;
    public int index;
    public int mapKind;
    public int mode;
    public int phaseT;
    public boolean pixelTable;
    public int state;
    public int step;
    public int targetCell;
    public int targetOffset;
    public int tileIndex;
    /** Goes for the nearest living actor of the kind (goForKind), as the sweeper's step at the boss. */
    public void applyAction(int kind) {
        goForKind(kind);
    }
    /**
     * Goes for the nearest living actor of the kind (an index of Actor2.animations) in the world: it is walked to and
     * becomes the unit's target, as CommandHandler picks an actor.
     */
    public static void goForKind(int kind) {
        Unit me = Unit.getInstance();
        Actor2 best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < World.actors.size(); i++) {
            Actor2 actor = (Actor2) World.actors.elementAt(i);
            if (actor != null && !actor.dead && actor.health > 0 && actor.typeId == kind) {
                int distance = Math.abs(actor.posX - me.posX) + Math.abs(actor.posY - me.posY);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = actor;
                }
            }
        }
        if (best != null) {
            target(best);
        }
    }
    /** The unit walks to the actor and takes it as its target (as CommandHandler's case 137 does). */
    public static void target(Actor2 actor) {
        Unit.moveCameraTo(actor.posX, actor.posY);
        Unit.getInstance().targetUnit = actor;
    }
    /** Whether the unit is gone or has no health left. */
    public boolean checkPlayer(Unit unit) {
        return unit == null || unit.health <= 0;
    }
    /** While a reset is asked for, each tick empties the queued and picked targets (Task2.clearSelection). */
    public static void handleReset() {
        Task2.clearSelection();
    }
    /** The options task's step at its place: goes for the nearest living actor of the kind (goForKind). */
    public void interact(int kind, int option) {
        goForKind(kind);
    }
    /** Whether the task no longer runs or its unit is dead. */
    public boolean isFinished(Unit unit) {
        return current != this || checkPlayer(unit);
    }
    public void moveTo(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
    /** A destroyed actor leaves the queued and picked targets. */
    public static void onDestroyed(Actor2 actor) {
        Task2.queue.removeElement(actor);
        Task2.picked.removeElement(actor);
    }
    /** A failed item use closes the exchange still open (World.running, which the item and sweeping tasks wait on). */
    public void refreshView() {
        World.running = false;
    }
    /** The picked offer: the unit walks to it and takes it as its target (target). */
    public void selectActor(Actor2 actor) {
        target(actor);
    }
    public void setSpeed(int mode) {
        this.mode = mode;
    }
    public void setStage(int step) {
        this.step = step;
    }
    /** Off the zone of the map, asks for it (AutoPlay.travelTo takes the zone, then the map); in it, walks to the point (where one is given). */
    public void travelTo(int map, int zone, int x, int y) {
        if (TileMap.cellType != map || TileMap.mask != zone) {
            AutoPlay.travelTo(zone, map);
        } else if (x >= 0 && y >= 0) {
            Unit.moveCameraTo(x, y);
        }
    }
    public void waitFor(int map, int zone, int x, int y) {
        travelTo(map, zone, x, y);
    }
}
