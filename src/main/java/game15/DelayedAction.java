package game15;

import javax.microedition.lcdui.*;

public class DelayedAction {
	public static int actionId;
	public static long dueTime;
	public static boolean pending;
}
