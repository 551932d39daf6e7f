package game24;

/**
 * Waits 20 seconds, then interrupts the network client's connect thread
 * if the client is closing.
 */
final class WatchdogTask implements Runnable {
	private static int opaqueSeed;

	@Override
	public final void run() {
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException e) {
			;
		}

		if (NetworkClient.instance.closing) {
			try {
				if (NetworkClient.instance.connectThread != null) {
					NetworkClient.instance.connectThread.interrupt();
				}

				return;
			} catch (Exception e) {
				return;
			}
		}
	}

}
