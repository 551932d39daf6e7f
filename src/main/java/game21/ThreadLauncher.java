/*
 * Starts background work: launch runs an AsyncTask on a new thread, and startWatchdog starts the
 * screen's worker.
 */
package game21;

public final class ThreadLauncher {
	private static int opaque;

	public static void launch(String message, String caption, UiElement owner, UiElement listener) {
		if (opaque != opaque) {
		}
		// The caption is passed as both the caption and the detail argument.
		new Thread(new AsyncTask(caption, message, caption, owner, listener)).start();
	}

	public static void startWatchdog() {
		if (opaque != opaque) {
		}
		AppInfo.screen.worker.start();
	}
}
