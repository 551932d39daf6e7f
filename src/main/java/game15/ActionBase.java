package game15;

/**
 * An automatic task of game15. The worker (SessionWorker) runs the active task one step at a time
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

	// --- members its callers use (game15 gap) ---
	public ActionBase action;
	public int areaX;
	public int areaY;
	public static SyncVector attackList;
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
	public static SyncVector selectedIds;
	public static SyncVector selectedUnits;
	public int startCurrency;
	public int startExp;
	public int startTime;
	public static SyncVector targetList;

	public void act(int a0, int a1) {
	}

	public static Actor actorAt(int a0, int a1) {
		return null;
	}

	public void begin() {
	}

	public static void complete() {
	}

	public void complete(boolean a0) {
	}

	public void finishAction(int a0) {
	}

	public boolean hasReached(Unit a0) {
		return false;
	}

	public void init() {
	}

	public boolean isBlocked(Unit a0) {
		return false;
	}

	public static boolean isConnected() {
		return false;
	}

	public static void onSettingsEnabled() {
	}

	public void prepare() {
	}

	public void queue(int a0) {
	}

	public static void release(Actor a0) {
	}

	public static void resetAction() {
	}

	public void resetBase() {
	}

	public int resolveTarget(boolean a0, boolean a1, boolean a2) {
		return 0;
	}

	public void runAttachment(int a0, int a1) {
	}

	public static void select(Actor a0) {
	}

	public static boolean shouldAbort() {
		return false;
	}

	public void startAction(int a0, int a1, int a2, int a3) {
	}

	public void travelTo(int a0, int a1, int a2, int a3) {
	}
	// --- end of gap members ---
}
