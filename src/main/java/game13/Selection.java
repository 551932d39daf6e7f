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
    public void applyAction(int a0) {
        goForKind(a0);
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
    public boolean checkPlayer(Unit a0) {
        return a0 == null || a0.health <= 0;
    }
    /** While a reset is asked for, each tick empties the queued and picked targets (Task2.clearSelection). */
    public static void handleReset() {
        Task2.clearSelection();
    }
    /** The options task's step at its place: goes for the nearest living actor of the kind (goForKind). */
    public void interact(int a0, int a1) {
        goForKind(a0);
    }
    /** Whether the task no longer runs or its unit is dead. */
    public boolean isFinished(Unit a0) {
        return current != this || checkPlayer(a0);
    }
    public void moveTo(int a0, int a1, int a2, int a3) {
        travelTo(a0, a1, a2, a3);
    }
    /** A destroyed actor leaves the queued and picked targets. */
    public static void onDestroyed(Actor2 a0) {
        Task2.queue.removeElement(a0);
        Task2.picked.removeElement(a0);
    }
    /** A failed item use closes the exchange still open (World.running, which the item and sweeping tasks wait on). */
    public void refreshView() {
        World.running = false;
    }
    /** The picked offer: the unit walks to it and takes it as its target (target). */
    public void selectActor(Actor2 a0) {
        target(a0);
    }
    public void setSpeed(int a0) {
        this.mode = a0;
    }
    public void setStage(int a0) {
        this.step = a0;
    }
    /** Off the zone of the map, asks for it (AutoPlay.travelTo takes the zone, then the map); in it, walks to the point (where one is given). */
    public void travelTo(int a0, int a1, int a2, int a3) {
        if (TileMap.cellType != a0 || TileMap.mask != a1) {
            AutoPlay.travelTo(a1, a0);
        } else if (a2 >= 0 && a3 >= 0) {
            Unit.moveCameraTo(a2, a3);
        }
    }
    public void waitFor(int a0, int a1, int a2, int a3) {
        travelTo(a0, a1, a2, a3);
    }
}
