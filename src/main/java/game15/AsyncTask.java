/*
 * Holds a task name, url, key and a success and a failure UiElement for a background thread, and
 * when run it fires only the failure callback's action.
 */
package game15;

final class AsyncTask implements Runnable {

	private final UiElement successCallback;
	private final UiElement failureCallback;
	private final String    name;
	private final String    url;
	private final String    key;
	private static int      opaqueGuard;

	AsyncTask(String name, String url, String key, UiElement successCallback, UiElement failureCallback) {
		this.name = name;
		this.url = url;
		this.key = key;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}

	@Override
	public final void run() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}
		this.failureCallback.fireAction();
	}
}
