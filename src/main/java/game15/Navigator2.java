package game15;

import javax.microedition.lcdui.*;

/** The running of the automatic tasks, and the settings they read. */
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
	public static SyncVector nameList = new SyncVector();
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

	// The options form's third and fourth choices: they do nothing.
	public static void applySecondMode() {
	}

	// The chosen source in force: from the player's list, the player's own name stands first.
	public static void applySource() {
		if (sourceType == 0 && sourceName != null && !nameList.contains(sourceName)) {
			nameList.insertElementAt(sourceName, 0);
		}
	}

	public static void applyThirdMode() {
	}

	// The end of the range that starts at start and holds count values.
	public static int computeRange(int start, int count) {
		return start + count;
	}

	// The local player's item of that kind (its definition's id), or null.
	public static MessageItem findItem(int id) {
		MessageItem[] slots = Unit.getLocalPlayer().slots;
		for (int i = 0; slots != null && i < slots.length; i++) {
			if (slots[i] != null && slots[i].terrain != null && slots[i].terrain.id == id) {
				return slots[i];
			}
		}
		return null;
	}

	// The item in the local player's slot, or null.
	public static MessageItem get(int slot) {
		MessageItem[] slots = Unit.getLocalPlayer().slots;
		return slots != null && slot >= 0 && slot < slots.length ? slots[slot] : null;
	}

	public static int getCount() {
		return getItemCount();
	}

	// How many of the local player's slots hold an item.
	public static int getItemCount() {
		return count(Unit.getLocalPlayer().slots);
	}

	private static int count(MessageItem[] items) {
		int count = 0;
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i] != null) {
				count++;
			}
		}
		return count;
	}

	public static boolean isUsable(int slot) {
		return isValid(slot);
	}

	public static boolean isValid(int slot) {
		return get(slot) != null;
	}

	// How many items the local player has equipped.
	public static int pendingCount() {
		return count(Unit.getLocalPlayer().equipment);
	}

	// How many of the local player's slots are empty.
	public static int remaining() {
		MessageItem[] slots = Unit.getLocalPlayer().slots;
		return slots == null ? 0 : slots.length - count(slots);
	}

	// Keeps the source settings: the switch, the kind, the name and the listed names.
	private static String sourceKey;

	public static void saveSource() {
		StringBuffer data = new StringBuffer();
		data.append(modeFlag ? "1" : "0").append(';').append(sourceType).append(';')
				.append(sourceName == null ? "" : sourceName);
		for (int i = 0; i < nameList.size(); i++) {
			data.append(';').append((String) nameList.elementAt(i));
		}
		RMS.writeString(sourceKey, data.toString());
	}

	public static void storeName(String notice) {
		names(notice);
	}
}
