/*
 * Hands work to new threads: a WorkerTask carrying the menu items, or the server connection's
 * connect thread.
 */
package game13;

public final class Background {
	
	public static void runInBackground(String s, String s1, MenuItem menuItem,
	    MenuItem menuItem1) {
		if (guardFlag != guardFlag) {
		}
		// WorkerTask receives s1 in both its first and third string slots and s in the second.
		new Thread(new WorkerTask(s1, s, s1, menuItem, menuItem1)).start();
	}

	// never true; the guard has no effect
	private static int guardFlag;

	public static void startWorker() {
		if (guardFlag != guardFlag) {
		}
		// Thread.start throws IllegalThreadStateException if this thread was already started once.
		ServerConnection.instance.connectThread.start();
	}
}
