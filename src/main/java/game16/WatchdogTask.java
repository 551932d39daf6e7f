package game16;

final class WatchdogTask implements Runnable {
	private static int opaqueGuard;

	// Interrupts the connect thread if it is still connecting after 20 seconds.
	@Override
	public final void run() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		try {
			Thread.sleep(20000L);
		} catch (InterruptedException e) {
		}

		if (ServerConnection.instance.connecting) {
			try {
				if (ServerConnection.instance.connectThread != null) {
					ServerConnection.instance.connectThread.interrupt();
				}
			} catch (Exception e) {
			}
		}

	}
}
