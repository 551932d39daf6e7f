/*
 * Waits 20 seconds, then interrupts the server connect thread if the connection is marked as
 * closing; an interrupt during the sleep ends the wait early.
 */
package game13;

final class ThreadWatchdog implements Runnable {
	
	// never true; the guard has no effect
	private static int guardFlag;
	
	@Override
	public final void run() {
		if (guardFlag != guardFlag) {
		}
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException _ex) {
		}
		if (ServerConnection.instance.closing) {
			try {
				if (ServerConnection.instance.connectThread != null)
					ServerConnection.instance.connectThread.interrupt();
			} catch (Exception _ex) {
			}
		}
	}
}
