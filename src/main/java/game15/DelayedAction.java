package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class DelayedAction {
	public static int actionId;
	public static long dueTime;
	public static boolean pending;
}
