/*
 * Waits twenty seconds, then interrupts the shared connection thread if the connection is marked
 * closing; an early interrupt only shortens the wait.
 */
package game3;

final class WatchdogThread implements Runnable {
	private static int guard = 0;

	@Override
	public final void run() {
		if (guard != guard) {
		}
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException interruptedexception) {
		}
		if (NetworkConnection.instance.closing) {
			try {
				if (NetworkConnection.instance.connectThread != null) {
					NetworkConnection.instance.connectThread.interrupt();
				}
			} catch (Exception exception) {
			}
		}
	}

}
