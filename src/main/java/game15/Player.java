package game15;

// generated-skeleton
public class Player {
	public static int bj;
	public int centerX;
	public int centerY;
	public static int facingSign;
	public static int gold;
	public int id;
	public int info;
	public int inventory;
	public static int[] items;
	public int level;
	public int playerId;
	public int posX;
	public int posY;
	public static int selected;
	public static int slots;
	public static Actor target;
	public int teamId;
	public int velocityY;
	public int width;
	public int world;

	public static Player getLocalPlayer() {
		return null;
	}

	public static int hasActiveThreat() {
		return 0;
	}

	public static int moveTo(int a0, int a1) {
		return 0;
	}

	public static void reset() {
	}
}
