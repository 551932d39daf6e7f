package game5;

public class Unit {
    private static Unit instance;
    public Animation currentAnimation;
    public int posX;
    public int posY;
    public int actionState;
    public int team;
    public int baseY;
    public int facingSign;
    public static int[][][] frameOffsets;
    public int animDelay3;
    public int pathIndex2;
    public static int[] keyBytes;
    public Unit2 animation;
    public SpeechBubble activeBubble;
    public InputState inputState;
    public java.util.Vector effectQueue = new java.util.Vector();
    public int teamId;
    public Owner owner;
    public java.util.Vector spawnTimer = new java.util.Vector();
    public int healthBarOffset;
    public int moveWidth;
    public String displayName;
    public static boolean flagJ;
    public static boolean flagEnabled;
    public static boolean autoPlay;
    public Message[] buffs;
    public Message[] loadedRecords;
    public Message[] nearbyRecords;
    public Message[] storedRecords;
    public int expGained;
    public int expBase;
    public int levelIndex;
    public static int points;
    public int currentExp;
    public int currentEnergy;
    public static boolean flagR;
    public NPC target;
    public static boolean autoRefresh;
    public static boolean flagC;
    public static int limitO;
    public static boolean flagD;
    public static int limitP;
    public static boolean autoWalk;
    public static int limitQ;
    public static boolean clearPath;
    public static boolean flagBd;
    public static boolean flagBb;
    public static int level;
    public static boolean flagBc;
    public static int mode;
    public static boolean flagBe;
    public static int speed;
    public static boolean drawNames;
    public static int frameCounter2;
    public static boolean flagBg;
    public static boolean doubleSpeed;
    public static boolean flagBa;
    public static boolean flagZ;
    public static boolean flagBk;
    public static boolean flagW;
    public static boolean flagY;
    public static boolean debugMode;
    public static boolean flagV;
    public static boolean flagX;
    public static boolean flagBo;
    public static boolean flagBp;
    public static boolean flagBq;
    public static boolean trackingEnabled;
    public static boolean flagBi;
    public static boolean active2;
    public static boolean flagBn;
    public static boolean profileDirty;
    public int stage;
    public JobOption jobOption;
    public static boolean flagSecondary;
    public static boolean flagTertiary;
    public Message[] equipment;
    public ModeOption modeOption;
    public int facing;
    public int limitY;
    public int hitCount;
    public int cooldown2;
    public int maxRunHp;
    public int stamina;
    public int distX;
    public int distY;
    public Tile2 tileLayer;
    public int unitId;
    public static Object gameWorld;
    public static int playerSlot;
    public Sprite2 cursor;
    public static boolean huntRankZero;
    public static boolean huntRankOne;
    public static boolean huntRankTwo;
    public Status status;
    public int maxHitpoints;
    public int row;
    public boolean ranged;
    public int facing2;
    public int progress;
    public Object targetObj;
    public Unit ally;
    public int balance;
    public ItemSlot[] items;
    public int focusDepth;
    public java.util.Vector trackL = new java.util.Vector();
    public int clanId;
    public static java.util.Vector messages = new java.util.Vector();
    public Object effect;
    public boolean active;
    public static boolean workerEnabled;
    public int initialSpan;
    public int maxWidth;
    public static Unit getInstance() {
        if (instance == null) {
            instance = new Unit();
        }
        return instance;
    }
    public static void moveTo(int x, int y) {
        Unit player = getInstance();
        player.posX = x;
        player.posY = y;
        ServerSender.getInstance().sendPosition(x, y);
    }
    /** Plays the effect of the index on the unit for the time given (AnimatedEffect.spawnAnchored). */
    public void playEffect(int effectId, int duration) {
        AnimatedEffect.spawnAnchored(effectId, this, duration);
    }
    public static Unit findUnitByType(int type) {
        for (int i = 0; i < World.unitList.size(); i++) {
            Object o = World.unitList.elementAt(i);
            if (o instanceof Unit && ((Unit) o).unitType == type) {
                return (Unit) o;
            }
        }
        return null;
    }
    /** The unit stands inside the view (the world's camera and view size), so its sprite is drawn. */
    public boolean isHovered() {
        return posX >= World.cameraX && posX <= World.cameraX + World.viewWidth
                && posY >= World.cameraY && posY <= World.cameraY + World.viewHeight;
    }
    public static EntryInfo findCachedById(int id) {
        Object entry = entryCache.get(new Integer(id));
        return entry instanceof EntryInfo ? (EntryInfo) entry : null;
    }
    /**
     * A hit: the damage comes off the unit's health and the second amount off its mana; a unit other than
     * the player keeps its full health, and neither goes below nothing.
     */
    public void showDamage(int damage, int manaLoss, boolean arg2, int arg3) {
        currentEnergy -= damage;
        cooldown2 -= manaLoss;
        if (this != instance) {
            currentEnergy = hitCount;
        }
        if (currentEnergy < 0) {
            currentEnergy = 0;
        }
        if (cooldown2 < 0) {
            cooldown2 = 0;
        }
    }
    public static int countItemsOfType(int id) {
        Unit player = getInstance();
        int n = 0;
        if (player.items != null) {
            for (int i = 0; i < player.items.length; i++) {
                ItemSlot slot = player.items[i];
                if (slot != null && slot.info != null && slot.info.id == id) {
                    n += slot.quantity;
                }
            }
        }
        return n;
    }
    /** Do nothing: only the target follower calls them, and the game makes no target follower. */
    public void subStep() { }
    public void updateTarget() { }
    /** Whether another player stands in range of the player (isInRange). */
    public static boolean isPlayerNearby() {
        for (int i = 0; i < World.players.size(); i++) {
            Object o = World.players.elementAt(i);
            if (o instanceof Unit && o != instance && isInRange((Unit) o)) {
                return true;
            }
        }
        return false;
    }
    public static void setPosition(int x, int y) {
        moveTo(x, y);
    }
    public void cancelBuff(int index) {
        if (buffs != null && index >= 0 && index < buffs.length) {
            buffs[index] = null;
        }
    }
    /** Whether the unit stands within the screen around the player (half the canvas each way). */
    public static boolean isInRange(Unit unit) {
        Unit me = getInstance();
        return unit != null && TrigTables.abs(unit.posX - me.posX) * 2 <= GameCanvas2.instance.getWidth()
                && TrigTables.abs(unit.posY - me.posY) * 2 <= GameCanvas2.instance.getHeight();
    }
    /** A new game: the player is made afresh and the debug drawing is off. */
    public static void resetStaticState() {
        debugMode = false;
        instance = null;
    }
    /** The first of the player's item slots holding an item of the kind, or -1. */
    public int findSlotOfKind(int kind) {
        for (int i = 0; buffs != null && i < buffs.length; i++) {
            if (buffs[i] != null && buffs[i].template.kind == kind) {
                return i;
            }
        }
        return -1;
    }
    public CellArray getCellArray(byte index) {
        CellArray[] arrays = World.cellArrays;
        return arrays != null && index >= 0 && index < arrays.length ? arrays[index] : null;
    }
    /** The speech bubble over the unit is let go (taken off the shown effects). */
    public void releaseOverlay() {
        if (activeBubble != null) {
            Effect.active.removeElement(activeBubble);
            activeBubble = null;
        }
    }
    public void tick() { }
    public void draw(ScaledGraphics g) { }
    /** Entries read so far, by id (findCachedById). */
    public static final java.util.Hashtable entryCache = new java.util.Hashtable();
    /** The kind of unit, as findUnitByType matches it. */
    public int unitType;
}
