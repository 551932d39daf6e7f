package game15;

// generated-skeleton
public class GameState {
	public static int[] clearedFlags;
	public static int effectsManager;
	public static int frameCounter;
	public static boolean largeScreen;
	public static int screenHeight;
	public static boolean screenWidth;
	public static boolean touchActive;

	public static void clearFlags() {
	}

	public static void drawBackground(ScaledGraphics a0) {
	}

	public static boolean isPointerIn(int a0, int a1, int a2, int a3) {
		return false;
	}

	public static void resetFlags() {
	}
}
