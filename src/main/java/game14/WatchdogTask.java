/*
 * Sleeps 20 seconds, then interrupts the socket client's connect thread if the client is shutting
 * down; interruptions and exceptions are ignored.
 */
package game14;

final class WatchdogTask implements Runnable {

	private static int opaqueGuard = 0;

	public final void run() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException ex) {
		}
		if (SocketClient.instance.shuttingDown) {
			try {
				if (SocketClient.instance.connectThread != null) {
					SocketClient.instance.connectThread.interrupt();
				}
			} catch (Exception ex2) {
			}
		}
	}
}
