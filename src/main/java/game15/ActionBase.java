package game15;

// generated-skeleton
public class ActionBase {
	public static int attackList;
	public static int combatState;
	public static int hovered;
	public static Unit3 selected;
	public static int selectedIds;
	public static int selectedUnits;
	public int startCurrency;
	public int startExp;
	public int startTime;
	public static int targetList;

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
