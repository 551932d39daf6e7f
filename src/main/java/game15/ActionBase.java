package game15;

// generated-skeleton
public class ActionBase {
	public static int hovered;
	public static int selected;

	public static void release(Actor a0) {
	}

	public static void select(Actor a0) {
	}

	public static int shouldAbort() {
		return 0;
	}
}
