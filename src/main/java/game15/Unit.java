package game15;

// generated-skeleton
public class Unit {
	public static Unit account;
	public static int activeSlot;
	public int anim;
	public static int animation;
	public static int attached;
	public int baseY;
	public int displayName;
	public int effect;
	public static int emoteSet;
	public int facingSign;
	public Unit followTarget2;
	public static int[] frameOffsets;
	public int frameWidth;
	public boolean frozen;
	public static int health;
	public static int level;
	public static int mapLevel;
	public static int maxHp;
	public int mode;
	public int nextState;
	public int posX;
	public int posY;
	public int profile;
	public int speechBubble;
	public Unit stateMap;
	public Player target;
	public static int trackL;

	public void applyDamage(int a0, int a1, boolean a2, short a3) {
	}

	public static int countItems(int a0) {
		return 0;
	}

	public int findEntity(int a0) {
		return 0;
	}

	public static int findFrame(int a0) {
		return 0;
	}

	public static int findSlotByType(int a0) {
		return 0;
	}

	public static Unit getLocalPlayer() {
		return null;
	}

	public static int lookupTemplate(byte a0) {
		return 0;
	}

	public static void moveTo(int a0, int a1) {
	}

	public static void prepareTemplates() {
	}

	public void updateOrders() {
	}

	public void updateStateSwitch() {
	}
}
