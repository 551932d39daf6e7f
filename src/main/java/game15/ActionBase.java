package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ActionBase {
	public static SyncVector attackList;
	public static Unit3 combatState;
	public static int hovered;
	public static Unit3 selected;
	public static SyncVector selectedIds;
	public static SyncVector selectedUnits;
	public int startCurrency;
	public int startExp;
	public int startTime;
	public static SyncVector targetList;

	public static int actorAt(int a0, int a1) {
		return 0;
	}

	public static void complete() {
	}

	public static void finish(boolean a0) {
	}

	public static int isConnected() {
		return 0;
	}

	public static int isDone(Player a0) {
		return 0;
	}

	public static void onSettingsEnabled() {
	}

	public static void release(Actor a0) {
	}

	public static void resetAction() {
	}

	public static void select(Actor a0) {
	}

	public static int shouldAbort() {
		return 0;
	}
}
