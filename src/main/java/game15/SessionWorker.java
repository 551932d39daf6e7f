package game15;

/**
 * The worker thread of the automatic play: while the session runs and no stop is asked, it runs the
 * active task one step at a time (none while paused); in the automatic play (Navigator2.autoPlay)
 * with no task set, the auto battle runs.
 */
public class SessionWorker implements Runnable {
	private static final long STEP_MS = 100L;

	public void run() {
		try {
			while (AppController.sessionRunning && !AppController.stopRequested) {
				if (Navigator2.activeAction == null && Navigator2.autoPlay) {
					Navigator2.runAction(new AutoBattle());
				}
				ActionBase task = Navigator2.activeAction;
				if (task != null && !AppController.sessionPaused) {
					if (task.isFinished()) {
						Navigator2.activeAction = null;
					} else {
						try {
							task.run();
						} catch (Exception ignored) {
						}
					}
				}
				AppController.sleep(STEP_MS);
			}
		} catch (Exception e) {
		}
	}
}
