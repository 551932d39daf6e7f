package game15;

/** The worker thread of the automatic play: runs the active task step by step while the session runs. */
public class SessionWorker implements Runnable {
	private static final long STEP_MS = 100L;

	public void run() {
		try {
			while (AppController.sessionRunning) {
				ActionBase task = Navigator2.activeAction;
				if (task != null) {
					if (task.isFinished()) {
						Navigator2.activeAction = null;
					} else {
						task.run();
					}
				}
				AppController.sleep(STEP_MS);
			}
		} catch (Exception e) {
		}
	}
}
