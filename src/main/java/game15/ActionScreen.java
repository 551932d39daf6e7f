package game15;

import javax.microedition.lcdui.*;

public class ActionScreen {
	public static int actionItemSpacing;
	public static int mapX;
	public static int offsetX;

	// The running task ends (ActionBase.finish).
	public static void finish(boolean stopAll) {
		ActionBase.finish(stopAll);
	}

	// The running task goes to the point (ActionBase.travelTo).
	public static int start(int mode, int level, int x, int y) {
		ActionBase task = Navigator2.activeAction;
		if (task != null) {
			task.travelTo(mode, level, x, y);
		}
		return 0;
	}
}
