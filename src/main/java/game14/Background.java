/*
 * Static starters for background threads: one wraps two callbacks in an AsyncAction on a new
 * thread, the other starts the socket client's existing connect thread.
 */
package game14;

public final class Background {

	private static int opaqueGuard = 0;

	public static void runAsync(String firstText, String secondText,
			Widget primaryCallback, Widget secondaryCallback) {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		new Thread(new AsyncAction(secondText, firstText, secondText,
				primaryCallback, secondaryCallback)).start();
	}

	public static void startWatchdog() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		SocketClient.instance.connectThread.start();
	}
}
