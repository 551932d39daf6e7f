package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class DelayedAction {
	public static int actionId;
	public static boolean dueTime;
	public static Object pending;
}
