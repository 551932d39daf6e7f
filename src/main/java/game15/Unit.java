package game15;

// generated-skeleton
public class Unit {
	public static Unit account;
	public int accumulatedTime;
	public static int activeSlot;
	public Unit3 anim;
	public static int animation;
	public static int attached;
	public static int attackMode;
	public int baseY;
	public int charId;
	public static int cheatsEnabled;
	public static int countO;
	public static int countP;
	public static int countQ;
	public int currency;
	public static int debug;
	public static int debugEnabled;
	public static int debugEnabled2;
	public static int debugMode;
	public static int depthLimit;
	public String displayName;
	public int effect;
	public static int emoteSet;
	public int energy;
	public int entityList;
	public int equipment;
	public int facing;
	public int facingSign;
	public static int finished;
	public static int flagBa;
	public static int flagBb;
	public static int flagBc;
	public static int flagBd;
	public static int flagBe;
	public static int flagBg;
	public static int flagBi;
	public static int flagBn;
	public static int flagBo;
	public static int flagBp;
	public static int flagBq;
	public static int flagC;
	public static int flagD;
	public static int flagE;
	public static int flagK;
	public static int flagR;
	public static int flagT;
	public static int flagU;
	public static int flagV;
	public static int flagW;
	public static int flagX;
	public Unit followTarget2;
	public static int[][][] frameOffsets;
	public int frameWidth;
	public boolean frozen;
	public int gold;
	public static int health;
	public int hitX;
	public static int idleTicks;
	public static int isBlocking;
	public static int isDebugDraw;
	public int isShown;
	public int lastHit;
	public int lastInputMillis;
	public static boolean level;
	public static int mapLevel;
	public static int maxHp;
	public int mode;
	public int nextState;
	public int posX;
	public int posY;
	public int profile;
	public static int rangeLimit;
	public static int revision;
	public static int savedX;
	public static int savedY;
	public static int savedZone;
	public static int showGrid;
	public static int sizeDe;
	public int slots;
	public int spawnTime;
	public int speechBubble;
	public int stage;
	public int state;
	public Unit stateMap;
	public Actor target;
	public static int teamId;
	public static int tickCount;
	public static int trackL;
	public int world;
	public int x;
	public int y;
	public static int zoneCode;

	public void applyDamage(int a0, int a1, boolean a2, short a3) {
	}

	public static void clearCache() {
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

	public static int isOnScreen(Unit a0) {
		return 0;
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

	public void useSlot(int a0) {
	}
}
