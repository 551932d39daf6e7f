/*
 * Starts background work: start2 runs a TaskRunnable on a new thread, and startWorker starts the
 * shared connection's thread.
 */
package game3;

public final class TaskLauncher {
	private static int guard = 0;

	public static void start2(String pText, String pTitle, MenuItem pSuccessHandler, MenuItem pCompletionHandler) {
		if (guard != guard) {
		}
		// pTitle is passed as both title and label; pText becomes the name.
		Thread l_worker = new Thread(new TaskRunnable(pTitle, pText,
			pTitle, pSuccessHandler, pCompletionHandler));
		l_worker.start();
	}

	public static void startWorker() {
		if (guard != guard) {
		}
		NetworkConnection.instance.connectThread.start();
	}
}
