/*
 * Runnable whose run method calls fireAction on the callback Label given to the constructor, on
 * whichever thread runs it, such as the one ThreadLauncher.startAsync starts.
 */
package game16;

final class CallbackTask implements Runnable {
	private final String name;
	private final String prefix;
	private final String label;
	private final Label primary;
	private final Label callback;
	private static int opaqueGuard;

	CallbackTask(String name, String prefix, String label, Label primary, Label callback) {
		this.name = name;
		this.prefix = prefix;
		this.label = label;
		this.primary = primary;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard = opaqueGuard;
		}

		this.callback.fireAction();
	}
}
