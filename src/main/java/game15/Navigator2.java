package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Navigator2 {
	public static boolean active;
	public static int activeAction;
	public static int activeTask;
	public static int autoPlay;
	public static Unit3 current;
	public static int currentAction;
	public static ActionBase currentMode;
	public static int currentView;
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
	public static int pending;
	public static boolean posX;
	public static int posY;
	public static int rangeActive;
	public static boolean rangeEnabled;
	public static int rangeResult;
	public static Screen screen;
	public static int[] slotIds;
	public static int[] slotIdsAlt;
	public static String sourceName;
	public static int sourceType;
	public static int spriteSheet;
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

	public static int findItem(int a0) {
		return 0;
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

	public static boolean isBusy() {
		return false;
	}

	public static int isPaused() {
		return 0;
	}

	public static int isUsable(int a0) {
		return 0;
	}

	public static int isValid(int a0) {
		return 0;
	}

	public static void names(String a0) {
	}

	public static int pendingCount() {
		return 0;
	}

	public static int remaining() {
		return 0;
	}

	public static void runAction(FilteredUpdater a0) {
	}

	public static void runAction(ItemUseTask a0) {
	}

	public static void saveSource() {
	}

	public static void showError(String a0) {
	}

	public static void showMessage(String a0) {
	}

	public static void showStatus(String a0) {
	}

	public static String[] split(String a0, String a1) {
		return null;
	}

	public static void stopAll() {
	}

	public static void storeName(String a0) {
	}
}
