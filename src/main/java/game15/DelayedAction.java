package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class DelayedAction {
	public static int actionId;
	public static long dueTime;
	public static boolean pending;
}
