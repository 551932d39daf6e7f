package game15;

/** Runs, on every frame of the game loop, the checks that were scheduled to come due. */
public class Scheduler {

	public static void tick() {
		LicenseManager.checkDeadline();
	}
}
