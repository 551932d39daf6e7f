package game15;

// generated-skeleton
public class LicenseManager {

	public static void startDelayedCheck() {
	}
}
