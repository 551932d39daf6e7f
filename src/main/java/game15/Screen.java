package game15;

// generated-skeleton
public class Screen {
	public static boolean activeScreen;
	public static int[] clearedFlags;
	public static GameMenuScreen dialogManager;
	public static boolean dragged;
	public static GameScreen gameScreen;
	public static int halfWidth;
	public static int instance;
	public static boolean largeScreen;
	public static int[] layoutId;
	public static int messageTimer;
	public static int pointerY;
	public static int screenHeight;
	public static int screenWidth;
	public static boolean touchActive;

	public static void clearFlags() {
	}

	public static boolean isPointInAlt(int a0, int a1, int a2, int a3) {
		return false;
	}

	public static void setLayout(int a0) {
	}

	public static void showMainMenu() {
	}

	public static void updateStatus(int a0) {
	}
}
