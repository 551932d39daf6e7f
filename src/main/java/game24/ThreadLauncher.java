package game24;

/**
 * Starts worker threads: one that runs a MenuItem callback, and the
 * network client's connect thread.
 */
public final class ThreadLauncher {
	private static int opaqueSeed;

	/**
	 * Runs onFinish on a new thread.
	 */
	public static void startTask(String tag, String text, MenuItem onStart, MenuItem onFinish) {
		CallbackTask task = new CallbackTask(text, tag, text, onStart, onFinish);
		new Thread(task).start();
	}

	/**
	 * Starts the network client's connect thread.
	 */
	public static void startWatchdog() {
		NetworkClient.instance.connectThread.start();
	}

}
