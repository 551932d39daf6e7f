package game15;

// generated-skeleton
public class Automation {
	public static int currentTask;

	public static void halt() {
	}

	public static int itemCount() {
		return 0;
	}
}
