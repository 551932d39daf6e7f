package game15;

// generated-skeleton
public class DelayedAction {
	public static int actionId;
	public static boolean dueTime;
	public static boolean pending;
}
