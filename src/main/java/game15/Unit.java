package game15;

import javax.microedition.lcdui.*;

/** A unit of the game: the player's own and the others on the map. */
public class Unit {
	private static Unit localPlayer;

	/** The player walks to (x, y): the local unit takes the spot and the server is told. */
	public static void moveTo(int x, int y) {
		Unit p = getLocalPlayer();
		p.posX = x;
		p.posY = y;
		PacketSender.getInstance().sendPosition(x, y);
	}

	/** How many of the item id the player carries in the slots. */
	public static int countItems(int id) {
		MessageItem[] slots = getLocalPlayer().slots;
		int n = 0;
		if (slots != null) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] != null && slots[i].id == id) {
					n += slots[i].count;
				}
			}
		}
		return n;
	}

	/** The player's slot that holds the item id, or -1. */
	public static int findSlotByType(int id) {
		MessageItem[] slots = getLocalPlayer().slots;
		if (slots != null) {
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] != null && slots[i].id == id) {
					return i;
				}
			}
		}
		return -1;
	}

	/** True where the unit stands in the part of the map on screen. */
	public static boolean isOnScreen(Unit u) {
		return u != null && u.posX >= World.cameraX && u.posX < World.cameraX + World.viewWidth
				&& u.posY >= World.cameraY && u.posY < World.cameraY + World.viewHeight;
	}

	/** The entity of this unit with the id, or null. */
	public Unit3 findEntity(int id) {
		if (entityList != null) {
			for (int i = 0; i < entityList.size(); i++) {
				Object o = entityList.elementAt(i);
				if (o instanceof Unit3 && ((Unit3) o).id == id) {
					return (Unit3) o;
				}
			}
		}
		return null;
	}

	/** The player's own unit, made once. */
	public static Unit getLocalPlayer() {
		if (localPlayer == null) {
			localPlayer = new Unit();
		}
		return localPlayer;
	}

	public static Unit account;
	public int accumulatedTime;
	public static ActiveSlot activeSlot;
	public Unit3 anim;
	// The tile (an NPC) the player has picked: the dialogs and requests are about it.
	public AnimatedTile animation;
	public static Object attached;
	public static boolean attackMode;
	public int baseY;
	public static boolean bj;
	public int centerX;
	public int centerY;
	public int charId;
	public static boolean cheatsEnabled;
	public static int countO;
	public static int countP;
	public static int countQ;
	public int currency;
	public static boolean debug;
	public static boolean debugEnabled;
	public static boolean debugEnabled2;
	public static boolean debugMode;
	public static int depthLimit;
	public String displayName;
	public Layer[] effect;
	public static EmoteSet emoteSet;
	public int energy;
	public SyncVector entityList;
	public MessageItem[] equipment;
	public int facing;
	public int facingSign;
	public static boolean finished;
	public static boolean flagBa;
	public static boolean flagBb;
	public static boolean flagBc;
	public static boolean flagBd;
	public static boolean flagBe;
	public static boolean flagBg;
	public static boolean flagBi;
	public static boolean flagBn;
	public static boolean flagBo;
	public static boolean flagBp;
	public static boolean flagBq;
	public static boolean flagC;
	public static boolean flagD;
	public static boolean flagE;
	public static boolean flagK;
	public static boolean flagR;
	public static boolean flagT;
	public static boolean flagU;
	public static boolean flagV;
	public static boolean flagW;
	public static boolean flagX;
	public Unit followTarget;
	public static int[][][] frameOffsets;
	public int frameWidth;
	public boolean frozen;
	public int gold;
	public int health;
	public int hitX;
	public int id;
	public static int idleTicks;
	public ItemDef info;
	public SyncVector inventory;
	public static boolean isBlocking;
	public static boolean isDebugDraw;
	public boolean isShown;
	public int lastHit;
	public int lastInputMillis;
	public static int level;
	public static int mapLevel;
	public static int maxHp;
	public int mode;
	public String name;
	public Unit3 nextState;
	public int playerId;
	public int posX;
	public int posY;
	public Profile profile;
	public static int rangeLimit;
	public static int revision;
	public static int savedX;
	public static int savedY;
	public static int savedZone;
	public static Object selected;
	public static boolean showGrid;
	public static int sizeDe;
	public MessageItem[] slots;
	public int spawnTime;
	public SpeechBubble speechBubble;
	public int stage;
	public int state;
	public Unit stateMap;
	public Actor target;
	public static int teamId;
	public static int tickCount;
	public static SyncVector trackL;
	public int velocityY;
	public int width;
	public World world;
	public int x;
	public int y;
	public static int zoneCode;

	// The effect of an item the unit used (its index in the world's table) plays on it; the index is returned.
	public int announce(int effect, int duration) {
		applyState(effect, duration);
		return effect;
	}

	// A hit lands on the unit: its health and energy go down, not below nothing (the floating text
	// and the hit effects of each kind are hidden constants).
	public void applyDamage(int damage, int energyLoss, boolean effect, int kind) {
		health = Math.max(0, health - damage);
		energy = Math.max(0, energy - energyLoss);
	}

	public void applyDamage(int damage, int energyLoss, boolean effect, short kind) {
		applyDamage(damage, energyLoss, effect, (int) kind);
	}

	// The effect of a skill the unit cast (its index in the world's table) plays on it for the
	// duration (FrameAnimation.spawnTimed, which nothing else starts).
	public void applyState(int effect, int duration) {
		FrameAnimation.spawnTimed(effect, this, duration);
	}

	// The player lets go of the tile it holds, which the tile then no longer draws as held.
	public void clearCache() {
		animation = null;
	}

	// The unit of that id (its name is what the tasks send).
	public static Unit findFrame(int id) {
		return World.findUnit(id);
	}

	// A dead player's position is not sent (the attackers' special effects that also hold it back are
	// hidden constants).
	public static boolean hasActiveThreat() {
		return localPlayer != null && localPlayer.health <= 0;
	}

	public void init(int effect, int duration) {
		applyState(effect, duration);
	}

	// A fresh template of that kind, to be filled as its images arrive.
	public static TileMap2 lookupTemplate(byte kind) {
		return new TileMap2(kind);
	}

	public static TileMap2 lookupTemplate(int kind) {
		return new TileMap2(kind);
	}

	public void render(ScaledGraphics g) {
	}

	// A new game: the local player is made afresh.
	public static void reset() {
		localPlayer = null;
	}

	public void update() {
	}

	// These two do nothing: only TargetTracker.resetState calls them, and no code makes a TargetTracker.
	public void updateOrders() {
	}

	public void updateStateSwitch() {
	}

	// Uses the first item of that id the player carries.
	public void useSlot(int id) {
		int slot = findSlotByType(id);
		if (slot >= 0) {
			PacketSender.getInstance().useItem(slots[slot].priority);
		}
	}
}
