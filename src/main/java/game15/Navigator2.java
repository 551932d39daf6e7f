package game15;

// generated-skeleton
public class Navigator2 {
	public static int activeAction;
	public static Unit3 current;
	public static int heightValue;
	public static int highValue;
	public static int lowValue;
	public static int rangeActive;
	public static boolean rangeEnabled;
	public static int rangeResult;
	public static int screen;
	public static int spriteSheet;
	public static int timer;
	public static int widthValue;

	public static int computeRange(int a0, int a1) {
		return 0;
	}

	public static boolean isBusy() {
		return false;
	}

	public static int isPaused() {
		return 0;
	}

	public static void names(String a0) {
	}

	public static void showMessage(String a0) {
	}

	public static int split(String a0, String a1) {
		return 0;
	}
}
