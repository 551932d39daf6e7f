/*
 * Runs a background loop that drains a ServerConnection's message queue and passes each packet to
 * ServerConnection.dispatchMessage. The constructor installs a new SyncVector as the owner's send
 * queue. run then polls every 10 ms for as long as owner.connected is true, handling messages only
 * while owner.encrypted is set, and reports each packet type through SessionManager.showStatus.
 * Static initialization decodes the status texts and builds intTable, whose first entry is the
 * queue index that is read and removed.
 */
package game16;

final class QueueWorker implements Runnable {
	 final ServerConnection owner;
    private static String startMessage;
    private static int[] intTable;
    private static int opFlag;
    private static String messagePrefix;
    private static String messageSuffix;
    private static String intSource;
    static {
    	initStrings();
    	initIntTable();
    }
    // Packs every four chars of the decoded string into one int
    private static void initIntTable() {
    	if(opFlag != opFlag)
            opFlag*=4;
        // intSource is decoded in initStrings, which the static block calls first, so it is set
        // before this runs.
        String string = intSource;
        intTable = new int[string.length() / 4];
    	int n = 0;
        int n2=0;
        while (n2 < intTable.length) {
        	intTable[n2] = ((string.charAt(n) << 24) | (string.charAt(++n) << 16) | (string.charAt(++n) << 8) | string.charAt(++n));
        	++n2;
        	++n;
        }
    }
    // Decodes an obfuscated byte string; the last two bytes hold a checksum of the result
    private static String decode(final byte[] data) {
        if(opFlag != opFlag)
            opFlag*=4;
        int n = data.length - 2;
        final byte[] array = new byte[n];
        final byte[] array2 = {};
        for (int i = 0; i < n; ++i) {
            array[i] = (byte)((((data[i] & 0xFF) ^ i * 13 & 0xFF) ^ (array2[i * 7 + 3 & 0xF] & 0xFF)) - (array2[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array[j] & 0xFF) & 0xFFFF);
        }
        if (n2 != (((data[n] & 0xFF)<<8) | (data[n+1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
    
    private static void initStrings() {
    	if(opFlag != opFlag)
            opFlag*=4;
        startMessage = decode(new byte[] {  });
        messagePrefix = decode(new byte[] {  });
        messageSuffix = decode(new byte[] {  });
        intSource = decode(new byte[] { 111, 103, -51, 122, 0, 0 });
    }
    
    
    public QueueWorker(final ServerConnection owner) {
        this.owner = owner;
        // Each new worker replaces the owner's send queue with a fresh SyncVector.
        ServerConnection.setSendQueue(owner, new SyncVector());
    }
	
	@Override
	public final void run() {
		if(opFlag != opFlag)
            opFlag*=4;
		// The start message is shown once, before the loop begins.
		SessionManager.showStatus(QueueWorker.startMessage);
		while (this.owner.connected) {
			// A failure in dispatch is caught outside the drain loop, so the current pass ends but
			// polling continues; the packet has already been removed, so it is not retried.
			try {
				if (this.owner.encrypted) {
					// The queue is drained completely before the sleep, so a burst of messages is
					// handled without a 10 ms pause between them.
					while (ServerConnection.getMessageQueue(this.owner).size() > 0) {
						// The element is read and then removed at the same index, so each packet
						// taken here is dispatched once.
						final PacketBuffer packet = (PacketBuffer)ServerConnection.getMessageQueue(this.owner).elementAt(intTable[0]);
						ServerConnection.getMessageQueue(this.owner).removeElementAt(intTable[0]);
						SessionManager.showStatus(QueueWorker.messagePrefix + packet.type + QueueWorker.messageSuffix);
						ServerConnection.dispatchMessage(this.owner, packet);
					}
				}
				try {
					// The sleep keeps the loop from spinning; an interrupt is swallowed, so only
					// owner.connected turning false ends run.
					Thread.sleep(10L);
				}
				catch (final InterruptedException ex) {}
			}
			catch (final Exception ex2) {}
		}
	}
}
