/*
 * Holds the full state of one battle unit as plain fields and has no methods of its own, so other
 * code, or Entity, reads and writes these fields directly. Instance fields describe one unit:
 * positions, combat numbers, status timers, card arrays, animation sequences and links to other
 * units. Static fields are shared by every Unit, so one assignment changes what all units see. The
 * only code that runs is the spawnDelay initializer, which needs the static numberPool filled
 * before the first Unit is built.
 */
package game23;

/**
 * Every field without an initializer starts at its Java default. A new Unit therefore has zero for
 * numbers, false for flags and null for every array, vector, sequence and reference until other
 * code assigns them.
 */
public class Unit extends Entity
{
    /**
     * As a short, this holds only values from -32768 to 32767, and a larger int wraps when cast
     * into it.
     */
    public short attrFlags;
    private static String nameText;
    private SyncVector effectQueue;
    private int tickCounter;
    public long lastDamageTime;
    public int poseId;
    /**
     * A static int, so this one value is shared by every Unit instead of kept per unit.
     */
    public static int spawnCap;
    public int sideId;
    public int attrKey;
    private static short baseShort;
    public RenderItem renderItem;
    public int bandQuota;
    public static boolean showRange;
    public int animFrame;
    public int bottomY;
    private int stepDelay;
    /**
     * A byte, so team values fit only in -128 through 127. teamId and sideId are separate int
     * fields, and nothing in this class keeps the three in step.
     */
    public byte team;
    /**
     * A static flag, so it holds one value for all units and any class can read or change it.
     */
    public static boolean paused;
    public boolean flipped;
    private int walkPhase;
    private long spawnTime;
    public static boolean soundOn;
    public static boolean debugMode;
    public int uid;
    public short nextAttackTick;
    public String displayName;
    private int[] statValues;
    public short marginShort;
    public int charScale;
    private int comboCount;
    public int vertId;
    public int level;
    public int coolHitbox;
    public TileView sprite;
    public Cursor cursor;
    private int idleTicks;
    public boolean attacking;
    public static boolean autoPlay;
    private int jumpHeight;
    /**
     * Each Card array (equipment, slots, weapons, armorSlots, bandItems) is null until assigned.
     * Code that indexes one must check it for null and check its length first.
     */
    public Card[] equipment;
    public static int unitCount;
    private long lastMoveTime;
    private short turnAngle;
    public boolean hitFlag;
    public static boolean showNames;
    public short wType;
    public short lastVX;
    private int shieldPoints;
    public int kind;
    private static DetailGrid sharedGrid;
    public Mesh mesh;
    public int baseHeight;
    private boolean moving;
    public static int baseSpeed;
    private int targetX;
    public int tag;
    private int targetY;
    public short lastVY;
    public static boolean fastMode;
    private long lastAttackTime;
    private long lastTurnTime;
    private int pathIndex;
    private int pathLength;
    private int stepX;
    private int stepY;
    private int hitCount;
    public static boolean gridVisible;
    private int stunTicks;
    private int dodgeChance;
    private int criticalChance;
    private int armorValue;
    private int regenRate;
    public Actor[] actors;
    private int rangeMin;
    private byte moveDir;
    /**
     * Starts null, and once set it keeps the referenced Unit objects reachable for as long as this
     * unit holds the array.
     */
    public Unit[] allies;
    public FlashEffect hitFlash;
    private int blinkTicks;
    private int rangeMax;
    private int castTicks;
    public int teamId;
    private int waveIndex;
    public boolean draggable;
    public int ammo;
    public static boolean muted;
    public Card[] bandItems;
    public int x;
    public int y;
    private SyncVector pendingEffects;
    private static String titleText;
    public boolean selected;
    private boolean dirty;
    public static boolean vibrate;
    public short bonusAttack;
    /**
     * Starts false, so a newly built Unit reads as not alive until other code sets this flag.
     */
    public boolean alive;
    private static int checkValue;
    public short bonusDefense;
    private int trailLength;
    public boolean locked;
    private int fadeTicks;
    public Sequence path;
    private static String labelText;
    private int orbitX;
    public Card[] armorSlots;
    /**
     * One BattleCon shared by all units, so replacing it changes what every Unit sees at once.
     */
    public static BattleCon warCon;
    /**
     * Runs for every new Unit before any constructor body and copies numberPool[0] as it is at
     * that moment. If numberPool is still null this throws NullPointerException, and if it is
     * empty it throws ArrayIndexOutOfBoundsException. The pool must therefore hold at least one
     * element before the first Unit is created, and later changes to numberPool[0] do not reach
     * units already built.
     */
    private int spawnDelay = Unit.numberPool[0];
    private static boolean initialized;
    private int orbitY;
    public int vertX;
    public int vertY;
    private static int instanceCount;
    private int drawOffsetX;
    public short bonusSpeed;
    public static boolean showHealth;
    public long deathStartTime;
    public static boolean showGrid;
    private int drawOffsetY;
    public boolean visible;
    public Card[] slots;
    public static boolean nightMode;
    public TileView shadowView;
    public int bufferFill;
    /**
     * Points at another Unit and is null until assigned, so code that reads the target's fields
     * must handle the null case.
     */
    public Unit attackTarget;
    private int chargeLevel;
    private int chargeMax;
    public static boolean replayMode;
    private int spinAngle;
    public short bonusRange;
    private int glowTicks;
    public Sequence idleSequence;
    public int faceY;
    public static boolean tutorialMode;
    /**
     * A public static array, so every unit shares one buffer, and any class can replace the
     * reference or overwrite its bytes.
     */
    public static byte[] sharedBuffer;
    private int poisonTicks;
    private int burnTicks;
    /**
     * Read in this class only by the spawnDelay initializer, where its first element seeds each
     * new unit's delay.
     */
    private static int[] numberPool;
    private int freezeTicks;
    private int slowTicks;
    private int rageTicks;
    private int healTicks;
    public static int turnCount;
    private short[] frameDelays;
    public int faceOrientation;
    public int aiMode;
    public int posX;
    public int posY;
    private int blockTicks;
    private static String captionText;
    public byte animState;
    public short killCount;
    public DetailData detailData;
    public short rank;
    public short experience;
    private int knockbackX;
    private int knockbackY;
    public int standY;
    public int baseDamage;
    private static String hintText;
    private int combatRange;
    public static boolean arenaMode;
    private int lifeTicks;
    public int lastTargetY;
    public boolean hurt;
    private int dashTicks;
    private int dashSpeed;
    public int moveSpeed;
    public TileView[] frameViews;
    public int healthBonus;
    public byte gravityK;
    public int attackSpeed;
    public Sequence walkSequence;
    private int recoilTicks;
    public static boolean cheatsEnabled;
    private int evadeTicks;
    private boolean waiting;
    private static String tagText;
    public boolean ranged;
    public static boolean hardMode;
    private static String noteText;
    public static int maxUnits;
    public byte grade;
    public Hud hud;
    private int pulseTicks;
    public int attackRange;
    public short critBonus;
    public int defense;
    public int attackPower;
    public static int frameRate;
    public int visionRange;
    public int goldValue;
    public int scoreValue;
    private int lastHitX;
    public int spawnX;
    private int lastHitY;
    public boolean flying;
    public FlashEffect deathFlash;
    public boolean boss;
    public int spawnY;
    private static Shape[] shapes;
    public int homeX;
    public static boolean musicOn;
    public int homeY;
    private boolean retreating;
    public Sequence attackSequence;
    public static boolean fogEnabled;
    public int topY;
    public long nodeNanos;
    public int animDelay;
    private int hoverOffset;
    public int armorBonus;
    public short luck;
    public int animCount;
    public int frameWidth;
    private SyncVector queuedOrders;
    public static boolean lowQuality;
    private int shakeTicks;
    public static boolean showDamage;
    /**
     * final fixes only the outer reference after class setup. Because the field is public, any
     * code can still write the nested int arrays.
     */
    public static final int[][][] frameTable;
    private int shakePower;
    private byte pendingDir;
    public int frameHeight;
    public Card[] weapons;
    private int comboTicks;
    private boolean blocking;
    public boolean controllable;
    public int ownerId;
    public int groupId;
    public Terrain terrain;
    public static boolean frozen;
    public short morale;
    private int regenTicks;
    private long lastRegenTime;
    private byte hitDir;
    public static boolean showFps;
    /**
     * The SyncVector fields (animations, effectQueue, pendingEffects, queuedOrders, orderHistory)
     * start null and must be assigned before any method is called on them.
     */
    public SyncVector animations;
    private Sequence deathSequence;
    public Unit childRoot;
    private int bounceTicks;
    public Sequence hurtSequence;
    private int bounceHeight;
    private int sinkDepth;
    private int lastFrame;
    public static int globalTick;
    private int auraRadius;
    private static String keyText;
    public static boolean editorMode;
    public static int maxLevel;
    private int holdTicks;
    public boolean summoned;
    private byte stance;
    private int chaseTicks;
    public int killScore;
    public static boolean zoomEnabled;
    private int wanderTicks;
    public int[] statBonuses;
    public static boolean demoMode;
    public int healthRegen;
    private long lastCastTime;
    private boolean casting;
    private int castIndex;
    private int[][] hitBoxes;
    public static int screenWidth;
    public static int screenHeight;
    public short loyalty;
    private int spriteIndex;
    public short veterancy;
    public short[] skillLevels;
    private short prevAngle;
    public Unit leader;
    private int followDistance;
    public short stamina;
    public short maxStamina;
    private static String codeText;
    public static boolean autoTarget;
    private static String typeText;
    public int cooldown;
    public short hunger;
    public Sequence castSequence;
    public int weaponIndex;
    public short bravery;
    /**
     * A per-unit byte array, null until assigned, and kept apart from the static sharedBuffer that
     * all units share.
     */
    private byte[] scratchBuffer;
    public boolean stunned;
    public int targetId;
    public int targetDistance;
    private int fleeTicks;
    public int attackDelay;
    public static boolean pvpEnabled;
    private int guardTicks;
    public TileView iconView;
    public short ward;
    private static String infoText;
    public int shieldMax;
    public long reservedAt;
    public int spriteWidth;
    private int glowRadius;
    public Workspace workspace;
    private short targetAngle;
    public short agility;
    public boolean ghost;
    private int patrolIndex;
    public static boolean cameraFollow;
    private int patrolTicks;
    public short vigor;
    /**
     * A single private static slot, so at any moment it refers to at most one Unit across the
     * whole program.
     */
    private static Unit selectedUnit;
    private byte lastStance;
    private int respawnTicks;
    public int spriteHeight;
    public int bandIndex;
    public static boolean slowMotion;
    public static boolean screenShake;
    public static boolean hintsEnabled;
    public String title;
    private SyncVector orderHistory;
    public long startTime;
    public static boolean skipIntro;
    public static boolean confirmExit;
    /**
     * Like the other long fields such as lastDamageTime, startTime and reservedAt, this reads 0
     * until it is assigned.
     */
    public long lastHit;
    public Route route;
    public int bandSlot;
}
