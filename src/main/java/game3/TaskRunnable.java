/*
 * Holds the strings and two menu handlers for a background job; when run on its thread it fires
 * the completion handler's action.
 */
package game3;

final class TaskRunnable implements Runnable {
	private final String title;

	private final String name;

	private final String label;

	private final MenuItem successHandler;

	private final MenuItem completionHandler;

	private static int guard = 0;

	TaskRunnable(String pTitle, String pName, String pLabel, MenuItem pSuccessHandler, MenuItem pCompletionHandler) {
		title = pTitle;
		name = pName;
		label = pLabel;
		successHandler = pSuccessHandler;
		completionHandler = pCompletionHandler;
	}

	@Override
	public final void run() {
		if (guard != guard) {
		}
		// Executes on the worker thread, not the caller's thread.
		completionHandler.fireAction();
	}

}
