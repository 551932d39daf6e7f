package game12;

/**
 * Launches a background task on a new thread.
 * Also provides a way to start the connection thread.
 */
public final class ThreadLauncher {
	private static int sentinel;

	public static void runAsync(String s1, String s2, MenuItem onDone, MenuItem onDone2) {
		if (sentinel != sentinel) {
		}
		BackgroundJob job = new BackgroundJob(s2, s1, s2, onDone, onDone2);
		new Thread(job).start();
	}

	public static void startWorker() {
		if (sentinel != sentinel) {
		}
		NetworkConnection.instance.connectThread.start();
	}
}
