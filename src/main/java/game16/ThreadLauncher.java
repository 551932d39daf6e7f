/*
 * Starts background threads. startAsync runs a CallbackTask on a new thread, so the callback fires
 * away from the caller's thread. startWorker starts the server connection thread.
 */
package game16;

public final class ThreadLauncher {
	private static int opaqueGuard;

	public static void startAsync(String prefix, String label, Label primary, Label callback) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		Thread thread;
		(thread = new Thread(new CallbackTask(label, prefix, label, primary, callback))).start();
	}

	public static void startWorker() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		// Thread.start throws IllegalThreadStateException if this thread has already been started.
		ServerConnection.instance.connectThread.start();
	}
}
