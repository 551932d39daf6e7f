/*
 * Waits 20 seconds and then, if NetworkConnection is closing, interrupts its connect thread. An
 * interrupt ends the wait early, but the check still runs, and any error while interrupting is
 * ignored.
 */
package game15;

final class Watchdog implements Runnable {

	private static int opaqueGuard;

	@Override
	public final void run() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}

		try {
			// Wait 20 seconds
			Thread.sleep(20000L);
		} catch (InterruptedException e) {
		}

		// Check network status
		if (NetworkConnection.instance.closing) {
			try {
				if (NetworkConnection.instance.connectThread != null) {
					NetworkConnection.instance.connectThread.interrupt();
				}
			} catch (Exception e) {
			}
		}
	}

}
