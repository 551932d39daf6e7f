/*
 * Holds three names and two menu callbacks for a job meant to run on its own thread. When run, it
 * fires only the finish callback's action; the names and the start callback are just stored.
 */
package game12;

/**
 * Runs the finish callback on a separate thread.
 */
final class BackgroundJob implements Runnable {
	private final String nameFirst;
	private final String nameSecond;
	private final String nameThird;
	private final MenuItem startCallback;
	private final MenuItem finishCallback;
	private static int sentinel;

	BackgroundJob(String nameFirst, String nameSecond, String nameThird,
			MenuItem startCallback, MenuItem finishCallback) {
		this.nameFirst = nameFirst;
		this.nameSecond = nameSecond;
		this.nameThird = nameThird;
		this.startCallback = startCallback;
		this.finishCallback = finishCallback;
	}

	@Override
	public final void run() {
		if (sentinel != sentinel) {
		}
		// This runs on whichever thread executes this Runnable, not on the thread that created the
		// job.
		finishCallback.fireAction();
	}
}
