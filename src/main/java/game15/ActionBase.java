package game15;

/**
 * An automatic task. The worker (SessionWorker) runs the active task one step at a time
 * through run(); a step goes to the hook the task implements: update(), tick(), onTick() or
 * execute(), each of which hands on to the next where a task leaves it as it is.
 */
public class ActionBase implements Runnable {
	protected boolean active = true;
	protected boolean finished;

	public void reset() {
		finished = false;
		active = true;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isFinished() {
		return finished;
	}

	public void cancel() {
		finished = true;
		active = false;
	}

	/** One step of the task. */
	public void run() {
		if (active && !finished) {
			update();
		}
	}

	protected void update() {
		tick();
	}

	protected void tick() {
		onTick();
	}

	protected void onTick() {
		execute();
	}

	protected void execute() {
	}

	/** The tile a task picks for the unit; tasks that pick one override this, the others pick none. */
	protected Actor pickTile(Unit unit, int start, int index, Unit other, boolean flag) {
		return null;
	}

	/** True where the unit is gone or has no health left: its task has nothing more to do. */
	public static boolean isDone(Unit unit) {
		return unit == null || unit.health <= 0;
	}

	/** Ends the active task; with stopAll, every task stops. */
	public static void finish(boolean stopAll) {
		ActionBase task = Navigator2.activeAction;
		if (task != null) {
			task.cancel();
		}
		if (stopAll) {
			Navigator2.stopAll();
		}
	}

	/** The units and ids the tasks pick, aim at and attack. */
	public static SyncVector selectedUnits = new SyncVector();
	public static SyncVector selectedIds = new SyncVector();
	public static SyncVector targetList = new SyncVector();
	public static SyncVector attackList = new SyncVector();

	// A task's start under the names its subclasses use.
	public void init() {
		reset();
	}

	public void begin() {
		reset();
	}

	public void prepare() {
		reset();
	}

	public void resetBase() {
		reset();
	}

	/** Ends this task; with stopAll, every task stops. */
	public void complete(boolean stopAll) {
		cancel();
		if (stopAll) {
			Navigator2.stopAll();
		}
	}

	/** Ends the active task. */
	public static void complete() {
		finish(false);
	}

	public void finishAction(int result) {
		cancel();
	}

	/**
	 * Goes to the spot (x, y) of the map mode/level: on that map the player walks there (x or y below 0:
	 * stays); from another map the way there is looked up first. The goal is kept in savedState,
	 * savedGridSize, savedX and savedY.
	 */
	public void travelTo(int mode, int level, int x, int y) {
		savedState = mode;
		savedGridSize = level;
		savedX = x;
		savedY = y;
		if (TileMap.animState == mode && TileMap.gridSize == level) {
			if (x >= 0 && y >= 0) {
				Unit.moveTo(x, y);
			}
		} else {
			TileMap.findPath(mode);
		}
	}

	public void startAction(int mode, int level, int x, int y) {
		travelTo(mode, level, x, y);
	}

	public void travel(int mode, int level, int x, int y) {
		travelTo(mode, level, x, y);
	}

	public void navigateTo(int mode, int level, int x, int y) {
		travelTo(mode, level, x, y);
	}

	public void switchState(int mode, int level, int x, int y) {
		travelTo(mode, level, x, y);
	}

	public void perform(int mode, int level, int x, int y) {
		travelTo(mode, level, x, y);
	}

	/** True while the task runs. */
	public boolean isActive() {
		return active && !finished;
	}

	public static void select(Actor actor) {
		if (actor != null && !selectedUnits.contains(actor)) {
			selectedUnits.addElement(actor);
		}
	}

	public static void release(Actor actor) {
		selectedUnits.removeElement(actor);
	}

	/** The actor standing at (x, y), or null. */
	public static Actor actorAt(int x, int y) {
		for (int i = 0; i < World.actors.size(); i++) {
			Object o = World.actors.elementAt(i);
			if (o instanceof Actor && ((Actor) o).posX == x && ((Actor) o).posY == y) {
				return (Actor) o;
			}
		}
		return null;
	}

	public static boolean isConnected() {
		NetworkConnection c = NetworkConnection.getInstance();
		return c != null && c.connected;
	}

	/** True once the automatic play is asked to stop or the session has ended. */
	public static boolean shouldAbort() {
		return AppController.stopRequested || !AppController.sessionRunning;
	}

	public ActionBase action;
	public int areaX;
	public int areaY;
	public int colorTable;
	public static Unit3 combatState;
	public int defaultFrame;
	public static Unit3 hovered;
	public int phaseT;
	public int savedGridSize;
	public int savedState;
	public int savedX;
	public int savedY;
	public static Unit3 selected;
	public int startCurrency;
	public int startExp;
	public int startTime;

	/** Goes for the unit of that id with the options resolveTarget packed. */
	public void act(int id, int options) {
		mode = options;
		Unit unit = World.findUnit(id);
		if (unit != null) {
			Unit.moveTo(unit.posX, unit.posY);
		}
	}

	/** The option or mode a step set (queue, act). */
	public int mode;

	/** The task cannot go on for a unit that is gone or dead. */
	public boolean hasReached(Unit unit) {
		return isDone(unit);
	}

	public boolean isBlocked(Unit unit) {
		return isDone(unit) || !active;
	}

	/** The picks the tasks share start over. */
	public static void onSettingsEnabled() {
		selectedUnits.removeAllElements();
		selectedIds.removeAllElements();
		targetList.removeAllElements();
		attackList.removeAllElements();
	}

	public void queue(int value) {
		mode = value;
	}

	/** The task the work was handed on to is let go, and the shared picks start over. */
	public static void resetAction() {
		Navigator2.activeTask = null;
		onSettingsEnabled();
	}

	/** Packs three switches into the low bits, the first lowest. */
	public int resolveTarget(boolean first, boolean second, boolean third) {
		return (first ? 1 : 0) | (second ? 2 : 0) | (third ? 4 : 0);
	}

	public void runAttachment(int id, int options) {
		act(id, options);
	}
}
