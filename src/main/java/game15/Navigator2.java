package game15;

import javax.microedition.lcdui.*;

/** The running of game15's automatic tasks, and the settings they read. */
public class Navigator2 {
	/** The task the worker runs. */
	public static ActionBase activeAction;
	/** The task a step has handed the work on to, where there is one. */
	public static ActionBase currentAction;
	public static ActionBase activeTask;

	/** Makes the task the active one and lets the worker run it. */
	public static void runAction(ActionBase task) {
		task.reset();
		activeAction = task;
		currentMode = task;
		AppController.updateStatus();
	}

	public static void stopAll() {
		if (activeAction != null) {
			activeAction.cancel();
		}
		activeAction = null;
		currentMode = null;
		currentAction = null;
		activeTask = null;
	}

	// The automatic play's notices, shown on the game screen.
	public static void showMessage(String message) {
		GameScreen.showMessage(message);
	}

	public static void showMessage(Object message) {
		GameScreen.showMessage(String.valueOf(message));
	}

	public static void showError(String message) {
		GameScreen.showMessage(message);
	}

	public static void showStatus(String message) {
		GameScreen.showInfo(message);
	}

	public static void names(String message) {
		GameScreen.showMessage(message);
	}

	/** True while the automatic play is paused. */
	public static boolean isPaused() {
		return AppController.sessionPaused;
	}

	public static boolean isBusy() {
		return activeAction != null;
	}

	public static String[] split(String text, String separator) {
		java.util.Vector parts = new java.util.Vector();
		int start = 0;
		int at;
		while ((at = text.indexOf(separator, start)) >= 0) {
			parts.addElement(text.substring(start, at));
			start = at + separator.length();
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	// --- members its callers use, declared from them ---
	public static boolean active;
	public static boolean autoPlay;
	public static Unit3 current;
	public static ActionBase currentMode;
	public static Object currentView;
	public static boolean disabled;
	public static int heightValue;
	public static int highValue;
	public static int[] ids;
	public static SyncVector[] lists;
	public static int lowValue;
	public static boolean modeFlag;
	public static SyncVector nameList;
	public static boolean needsReset;
	public static boolean noEffects;
	public static Object pending;
	public static int posX;
	public static int posY;
	public static boolean rangeActive;
	public static boolean rangeEnabled;
	public static int rangeResult;
	public static MenuScreen screen;
	public static short[] slotIds;
	public static short[] slotIdsAlt;
	public static String sourceName;
	public static int sourceType;
	public static Object spriteSheet;
	public static int timer;
	public static int widthValue;

	public static void applySecondMode() {
	}

	public static void applySource() {
	}

	public static void applyThirdMode() {
	}

	public static int computeRange(int a0, int a1) {
		return 0;
	}

	public static MessageItem findItem(int a0) {
		return null;
	}

	public static Get get(int a0) {
		return null;
	}

	public static int getCount() {
		return 0;
	}

	public static int getItemCount() {
		return 0;
	}

	public static boolean isUsable(int a0) {
		return false;
	}

	public static boolean isValid(int a0) {
		return false;
	}

	public static int pendingCount() {
		return 0;
	}

	public static int remaining() {
		return 0;
	}

	public static void saveSource() {
	}

	public static void storeName(String a0) {
	}
	// --- end of the members declared from callers ---
}
