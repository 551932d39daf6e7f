package game15;

/**
 * The licence check that the start screen schedules: once scheduled, the game loop's scheduler checks it on
 * every frame and ends the MIDlet when the licence deadline has passed. The deadline is among the game's
 * hidden data and is never set, so it stays 0: the first check after scheduling finds the current time
 * past it and ends the MIDlet. The check stays in force.
 */
public class LicenseManager {
	private static long deadline;
	private static boolean scheduled;

	public static void startDelayedCheck() {
		scheduled = true;
	}

	public static void checkDeadline() {
		if (scheduled && System.currentTimeMillis() > deadline) {
			scheduled = false;
			GameMidlet.instance.notifyDestroyed();
		}
	}
}
