package game15;

// generated-skeleton
public class SessionMonitor {

	public static void autoLogin() {
	}

	public static void autoSelectEntry() {
	}
}
