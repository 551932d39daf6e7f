/*
 * Carries three strings and two menu items onto a background thread; when run, it fires the action
 * of the second menu item.
 */
package game13;

final class WorkerTask implements Runnable {
	
	// never true; the guard has no effect
	private static int guardFlag;
	
	private final String firstArg;
	private final String secondArg;
	private final String thirdArg;
	private final MenuItem first;
	private final MenuItem second;
	
	WorkerTask(String s1, String s2, String s3, MenuItem menuItem1,
	    MenuItem menuItem2) {
		firstArg = s1;
		secondArg = s2;
		thirdArg = s3;
		first = menuItem1;
		second = menuItem2;
	}

	@Override
	public final void run() {
		if (guardFlag != guardFlag) {
		}
		// fireAction runs on the worker thread, not on the thread that built the task.
		second.fireAction();
	}
}
