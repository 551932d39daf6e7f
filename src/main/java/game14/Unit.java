package game14;

/**
 * A unit on the map: the player's own (getInstance) and the others. It keeps its place, state,
 * bag and what it is bound to, and draws itself through its sprite layers. The static flags are
 * the play options that RuntimeState saves and loads.
 */
public class Unit {

    private static Unit instance;

    // the play options (saved by RuntimeState)
    public static boolean alerted, cheatFly, debugFlag, debugMode, debugMode2, debugMode3, debugMode4;
    public static boolean enabledA, enabledB, enabledC, enabledC2, enabledD, enabledD2, enabledE2, enabledG2, enabledI,
            enabledJ, enabledK, enabledN2, enabledO2, enabledP2, enabledQ, enabledR, enabledS, enabledT, enabledU,
            enabledV, enabledX, enabledZ, hudVisible;
    public static int activeCount, endIndex, maxCount, maxDepth, maxWave, tableMode, tableSize;
    public static boolean attacking;
    public static boolean canRetry;
    public static int waitCount;
    public static int stageIndex;
    public static int[] bounceOffsets;
    public static int[][][] frameTable;
    public static Object selected;
    /** The records the stages keep, by index. */
    public static RecordInfo[] records = new RecordInfo[0];

    public int id;
    public String name;
    public int teamId;
    public int team;
    public int mode;
    public int actionState;
    public boolean active;
    public boolean active2;
    public int posX;
    public int posY;
    /** Half the unit's width and height: how near a seeker must come. */
    public int drawX;
    public int drawY;
    public int height;
    public int baseHeight;
    public int baseOffset;
    public int facingDir;
    public int effectIndex;
    public FrameLayer trailFrames;
    public int health;
    public int hitPoints;
    public int state;
    public int power;
    public int gold;
    public int stamina;
    public int health2;
    public int facing2;
    public int minX;
    public int playerRow;
    public int tileRow;
    public Sprite2 chaseTarget;
    /** The hints on the map screen that point where the unit goes. */
    public SyncVector attackBox = new SyncVector();
    public int age;
    public int experienceLevel;
    public int killCount;
    public long lastBonusTime;
    public long creationTime;
    public long elapsed;
    public RenderObject animTimer;
    public int ticks;
    public Unit2[] items;
    public Unit2 boundTo;
    public int boundSlot;
    public SyncVector entities = new SyncVector();
    public SyncVector hurtBox = new SyncVector();
    public Sprite hitbox;
    public Creature2 hitOverlay;
    public Unit target;
    public Object animator;
    public SpeechBubble speechBubble;
    public AnimatedCell sprite;
    public Unit2[] layers;
    public Unit2[] frames;
    public Config config;
    public boolean visible = true;

    /** What the unit was given to play as. */
    public static final class Config {
        public int index;
        public int id;
        public int mode;
    }

    /** The player's own unit, made once. */
    public static Unit getInstance() {
        if (instance == null) {
            instance = new Unit();
        }
        return instance;
    }

    /** The player's unit starts anew. */
    public static void resetAll() {
        instance = new Unit();
        selected = null;
        attacking = false;
    }

    public static RecordInfo getRecord(int index) {
        return index >= 0 && index < records.length ? records[index] : null;
    }

    public static RecordInfo cacheTable(int index) {
        return getRecord(index);
    }

    /** The player walks to the spot: the server is asked to move it. */
    public static void moveTo(int x, int y) {
        ServerSender.getInstance().sendPosition(x, y);
    }

    public static void walkTo(int x, int y) {
        moveTo(x, y);
    }

    /** How many of the player's items are of the kind. */
    public static int countActiveBullets(int kind) {
        Unit self = getInstance();
        int n = 0;
        if (self.items != null) {
            for (int i = 0; i < self.items.length; i++) {
                if (self.items[i] != null && self.items[i].kind == kind) {
                    n += Math.max(1, self.items[i].count);
                }
            }
        }
        return n;
    }

    public static Unit2 findPieceByType(int kind) {
        Unit self = getInstance();
        if (self.items != null) {
            for (int i = 0; i < self.items.length; i++) {
                if (self.items[i] != null && self.items[i].kind == kind) {
                    return self.items[i];
                }
            }
        }
        return null;
    }

    /** Whether a creature stands right next to the player. */
    public static boolean hasNearbyHazard() {
        Unit self = getInstance();
        for (int i = 0; i < World.creatures.size(); i++) {
            Creature2 c = (Creature2) World.creatures.elementAt(i);
            if (Math.abs(c.posX - self.posX) <= 1 && Math.abs(c.posY - self.posY) <= 1) {
                return true;
            }
        }
        return false;
    }

    public void bindTo(Unit2 item, int slot) {
        this.boundTo = item;
        this.boundSlot = slot;
    }

    /** A hit lands on the unit at the offset; a dead one loses its health. */
    public void applyHit(int offsetX, int offsetY, boolean dead, short height) {
        this.anchorX = this.posX + offsetX;
        this.anchorY = this.posY + offsetY;
        this.boxHeight = height;
        if (dead) {
            this.health = 0;
        }
    }

    public void onHomingHit(int type, int damage, boolean fromPlayer, int variant) {
        this.health -= damage;
        if (this.health < 0) {
            this.health = 0;
        }
    }

    public void updateState() {
        this.elapsed = System.currentTimeMillis() - this.creationTime;
    }

    public void updateOrders() {
        if (this.target != null && this.target.health <= 0) {
            this.target = null;
        }
    }

    /** The bag slot holding an item of the kind, or -1. */
    public int indexOfType(int kind) {
        if (this.items != null) {
            for (int i = 0; i < this.items.length; i++) {
                if (this.items[i] != null && this.items[i].kind == kind) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The look (level template) of the kind, from the loaded ones. */
    public Level2 lookupTemplate(byte kind) {
        if (World.levels == null || kind < 0 || kind >= World.levels.length) {
            return null;
        }
        return World.levels[kind];
    }

    /** Lets go of what the unit follows and is bound to. */
    public void release() {
        this.target = null;
        this.chaseTarget = null;
        this.boundTo = null;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void tick() {
        this.ticks++;
        updateState();
    }

    /** The unit's look is its animated cell (sprite); an animated cell draws its own cells. */
    public void draw(ScaledGraphics g) {
        if (this.sprite != null && this.sprite != this) {
            this.sprite.draw(g);
        }
    }

    /** The box the unit is hit in, around its anchor. */
    public int anchorX;
    public int anchorY;
    public int boxWidth;
    public int boxHeight;
}
