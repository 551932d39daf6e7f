/*
 * Runnable that holds three texts and two widget callbacks so work can run on its own thread;
 * running it fires only the secondary callback.
 */
package game14;

final class AsyncAction implements Runnable {

	private static int opaqueGuard = 0;
	private final String secondText;
	private final Widget primaryCallback;
	private final Widget secondaryCallback;
	private final String firstText;
	private final String thirdText;

	AsyncAction(String firstText, String secondText, String thirdText,
			Widget primaryCallback, Widget secondaryCallback) {
		this.firstText = firstText;
		this.secondText = secondText;
		this.thirdText = thirdText;
		this.primaryCallback = primaryCallback;
		this.secondaryCallback = secondaryCallback;
	}

	public final void run() {
		if (opaqueGuard != opaqueGuard) {
			return;
		}
		// fire() runs on whichever thread executes this action, not on the thread that built it.
		this.secondaryCallback.fire();
	}
}
