/*
 * Stores three strings and two MenuItem callbacks given at construction; when run, on whichever
 * thread executes it, it fires only the onFinish callback and touches no other field.
 */
package game24;

/**
 * Runnable that fires the onFinish callback on its own thread.
 */
final class CallbackTask implements Runnable {
	private final MenuItem onStart;
	private static int opaqueSeed;
	private final String extra;
	private final String text;
	private final MenuItem onFinish;
	private final String tag;

	CallbackTask(String text, String tag, String extra, MenuItem onStart, MenuItem onFinish) {
		super();
		this.text = text;
		this.tag = tag;
		this.extra = extra;
		this.onStart = onStart;
		this.onFinish = onFinish;
	}

	@Override
	public final void run() {
		this.onFinish.fire();
	}

}
