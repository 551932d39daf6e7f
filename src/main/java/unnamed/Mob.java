package unnamed;

import java.util.Vector;

public class Mob {
    public static int[][][] POINTS;
    public int actionState;
    public Monster actionTarget;
    public static int activeCount;
    public static boolean aggressive;
    public Message[] altParts;
    public int animFrame;
    public int animIndex;
    public int animStep;
    public boolean animated;
    public Object appearance;
    public static boolean applyFlagOnBlock;
    public static boolean attackMode;
    public static boolean autoMode;
    public int balance;
    public Object banner;
    public int busyCount;
    public static int[] byteTable;
    public Label characterClass;
    public Vector children = new Vector();
    public String clientInfo;
    public int cols;
    public static boolean contents;
    public static int countDf;
    public SpriteSheet currentAnim;
    public int currentHp;
    public int currentHp2;
    public static boolean debugEnabled;
    public static boolean debugMode;
    public static boolean demoMode;
    public int direction;
    public int directionIndex;
    public static int displayCount;
    public static int displaySize;
    public static int displayValue;
    public int elapsedTicks;
    public Label entity;
    public Message[] equipParts;
    public long experience;
    public static boolean fallbackEnabled;
    public byte fallbackLevel;
    public static boolean flagBa;
    public static boolean flagBb;
    public static boolean flagBc;
    public static boolean flagBd;
    public static boolean flagBe;
    public static boolean flagBg;
    public static boolean flagBi;
    public static boolean flagBj;
    public static boolean flagBk;
    public static boolean flagBn;
    public static boolean flagBo;
    public static boolean flagBp;
    public static boolean flagBq;
    public static boolean flagC;
    public static boolean flagD;
    public static boolean flagE;
    public static boolean flagR;
    public static boolean flagS;
    public static boolean flagT;
    public static boolean flagU;
    public static boolean flagV;
    public static boolean flagW;
    public static boolean flagX;
    public static boolean flagY;
    public static boolean flagZ;
    public Mob followTarget;
    public static boolean fontPlain;
    public static int frameCounter;
    public static int[][][] frameTable;
    public int gold;
    public int heightOffset;
    public Object hintIcon;
    public static boolean icons;
    public int id;
    public boolean isActiveFlag;
    public static boolean isLoading;
    public static boolean isRunningGame;
    public long lastCombatTime;
    public int lastUpdateTime;
    public int length;
    public int level;
    public Mob mapCell;
    public static int maxEnergyTotal;
    public int maxHitpoints;
    public int maxHitpoints2;
    public int mode;
    public String name;
    public Object nearestMarker;
    public Label option;
    public Mob path;
    public int pathIndex;
    public int pathOffsetX;
    public int pathOffsetY;
    public int posX;
    public int posY;
    public int progressLevel;
    public Quest quest;
    public int renderState;
    public int resourceCount;
    public static int sizeDe;
    public static boolean skillMode;
    public Message[] slots;
    public CacheEntry0 sprite3;
    public int spriteHeight;
    public Mob spriteSet;
    public int stage;
    public static int stageProgress;
    public int state;
    public int step;
    public Mob steps;
    public static Object target;
    public static boolean targetMode;
    public Mob task;
    public int team;
    public ItemDef template;
    public int terrain;
    public int tileId;
    public int tileIndex;
    public Vector timerC = new Vector();
    public Vector timerD = new Vector();
    public static int totalEnergy;
    public int turn;
    public int type;
    public static int valueBq;
    public static int valueDg;
    /** Uses the first carried item of the kind (its slot's use packet). */
    public void activateSlot(int kind) {
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].info != null && slots[i].info.kind == kind) {
                GameSender.getInstance().sendByteO(slots[i].priority);
                return;
            }
        }
    }
    /** How many of the item id the player carries in its slots. */
    public static int countUnits(int id) {
        Message[] slots = getLocalPlayer().slots;
        int count = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].info != null && slots[i].info.id == id) {
                count += slots[i].count;
            }
        }
        return count;
    }
    public void dispatchCommand() {}
    public static Mob find(int id) {
        return Game.findMob(id);
    }
    /** The player's item info of the kind, in the list MapScreen reads (timerC). */
    public static ItemInfo findById(int kind) {
        for (int i = 0; i < getLocalPlayer().timerC.size(); i++) {
            ItemInfo info = (ItemInfo) getLocalPlayer().timerC.elementAt(i);
            if (info != null && info.kind == kind) {
                return info;
            }
        }
        return null;
    }
    /** The sprite set shown in place of one not loaded: kind 0 the one, else the other (Monster's table, the player's); null where it cannot be read. */
    public static SlotTable getCacheEntry(byte kind) {
        try {
            return Game.slotTables[kind == 0 ? Monster.constants[75] : Monster.constants[13]];
        } catch (Exception e) {
            return null;
        }
    }
    private static Mob localPlayer;
    /** The player of this device, made on first use. */
    public static Mob getLocalPlayer() {
        if (localPlayer == null) {
            localPlayer = new Mob();
        }
        return localPlayer;
    }
    public String getName() {
        return name;
    }
    public static Mob getPlayer() {
        return getLocalPlayer();
    }
    /** The index of the slot that holds an item of the id, or -1 where none does. */
    public int getStatus(int id) {
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].info != null && slots[i].info.id == id) {
                return i;
            }
        }
        return -1;
    }
    /** The effect of a cast skill (its index in the game's table) plays on the mob for the time given (SpriteEffect.spawnOnActorTimed). */
    public void init(int index, int duration) {
        SpriteEffect.spawnOnActorTimed(index, this, duration);
    }
    /** Whether the mob stands inside the view: what is off it is not drawn. */
    public boolean isMouseOver() {
        return isWithinView(this);
    }
    /** Whether the mob stands inside the view (Game's scroll and view size, as CellPos.isInArea tests). */
    public static boolean isWithinView(Mob mob) {
        return mob.posX >= Game.scrollX && mob.posX <= Game.scrollX + Game.viewWidth
                && mob.posY >= Game.scrollY && mob.posY <= Game.scrollY + Game.viewHeight;
    }
    /** Walks the player to x, y: it stands there and the server is told the new position. */
    public static void moveTo(int x, int y) {
        Mob player = getLocalPlayer();
        player.posX = x;
        player.posY = y;
        GameSender.getInstance().sendPosition(x, y);
    }
    /** Lets go of the chosen and followed mob before a new one is followed. */
    public void releaseTarget() {
        target = null;
        followTarget = null;
    }
    public void render(ScaledGraphics graphics) {}
    /** A new game lets the own player go, so it is made anew. */
    public static void reset() {
        localPlayer = null;
    }
    public static void setDestination(int x, int y) {
        moveTo(x, y);
    }
    /** The hit lowers the health and the energy, never below zero. */
    public void showDamage(int damage, int energyLoss, boolean effect, int kind) {
        currentHp2 -= damage;
        currentHp -= energyLoss;
        if (currentHp2 < 0) {
            currentHp2 = 0;
        }
        if (currentHp < 0) {
            currentHp = 0;
        }
    }
    public void tick() {}
    public Object updateView() { return null; }
}
