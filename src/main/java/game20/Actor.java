package game20;

import java.util.Enumeration;

/**
 * Per-actor state sits beside class-wide static flags and counters. Static fields hold a single
 * value shared by all actors. Fields never assigned read as 0, false or null, so reference fields
 * such as primaryTarget or nearestProjectile are null until something sets them.
 */
public class Actor extends SpriteLayer {
    /**
     * Assigning an int to a short field needs a cast, which keeps only the low 16 bits. For
     * example, (short) 40000 stores -25536, so values outside -32768..32767 wrap instead of
     * clamping.
     */
    public short spawnOffset;
    private static String statusText;
    private FrameGroup lastFrame;
    private int tickCounter;
    /**
     * The time fields start at 0 until assigned, so a new actor's lastSpawnTime is 0 rather than a
     * real time.
     */
    public long lastSpawnTime;
    public int maxHealth;
    /**
     * There is one counter for the whole class, not one per actor. Every instance reads and writes
     * the same value.
     */
    public static int activeCount;
    public int attackRange;
    public int moveRange;
    private static short idCounter;
    public Mover nearestProjectile;
    public int stepCost;
    public static boolean debugFlag;
    public int directionIndex;
    public int footOffset;
    private int animTimer;
    /**
     * A byte holds -128..127, and a cast from int wraps: (byte) 200 stores -56.
     */
    public byte stateCode;
    public static boolean gameStarted;
    public boolean selected;
    private int animStep;
    private long lastUpdateTime;
    public static boolean isMember;
    public static boolean cameraLocked;
    public int baseOffset;
    public short spawnDelay;
    public String name;
    private int[] frameOrder;
    public short dirX;
    public int healthLimit;
    private int hitCooldown;
    public int spriteIndex;
    public int offsetX;
    public Mob primaryTarget;
    public Actor target;
    public EntryRecord entryRecord;
    private int drawX;
    public boolean looping;
    public static boolean soundEnabled;
    private int drawY;
    public Piece[] cells;
    public static int globalFrame;
    public long lastMoveTime;
    private short layoutHint;
    public boolean isDead;
    public static boolean paused;
    public short currentX;
    public int energy;
    private int spawnIndex;
    public int rowOffset;
    private static ActorPool pool;
    public SpriteClip spriteClip;
    public int healCooldown;
    private boolean dirty;
    public static int turnCounter;
    private int frameCursor;
    public int labelStep;
    private int dirCount;
    public short currentPose;
    public static boolean showGrid;
    private long lastAttackTime;
    private long lastEffectTime;
    private int effectTimer;
    private int blinkTimer;
    private int blinkCount;
    private int targetX;
    private int targetY;
    public static boolean autoPlay;
    private int scrollX;
    private int scrollY;
    private int shakeTimer;
    private int shakeOffset;
    private int idleTicks;
    public ListCursor[] effects;
    private int pathIndex;
    private byte moveFlags;
    public Actor[] pendingUnits;
    public Sprite3 displaySprite;
    private int stepX;
    private int stepY;
    private int fadeLevel;
    public int killCount;
    private int comboCount;
    public boolean repeating;
    public int direction;
    public static boolean fastMode;
    public Piece[] slots;
    public int weaponCount;
    public int frameShift;
    private FrameGroup effectLayer;
    private static String labelText;
    public boolean blocked;
    private boolean moving;
    public static boolean musicEnabled;
    public int facing;
    public boolean ready;
    private static int predicateSeed;
    public short lookDirection;
    private int moveTimer;
    public boolean dead;
    private int waitTimer;
    public SynchronizedVector movementControl;
    private static String titleText;
    private int destX;
    public Piece[] groundItems;
    /**
     * All actors refer to the same GameWorld through this field. Assigning a new one changes it
     * for every actor at once.
     */
    public static GameWorld world;
    /**
     * Field initializers run on every construction, before the constructor body, so numberPool
     * must already be assigned and hold at least one element when any Actor is created. Otherwise
     * construction throws NullPointerException or ArrayIndexOutOfBoundsException. phase takes the
     * value as it is at that moment, so later changes to constants[0] do not reach actors that
     * already exist.
     */
    public int phase = Actor.constants[0];
    private static boolean initialized;
    private int destY;
    public int health;
    public int bonusSlot;
    private static int nextId;
    private int jumpHeight;
    public short moveDelay;
    public static boolean vibrationEnabled;
    public long spawnTime;
    public static boolean tutorialShown;
    private int flashTimer;
    public static boolean dying;
    public Piece[] backUnits;
    public static boolean replayMode;
    public Mob animation;
    public int actionState;
    public Actor targetActor;
    private int attackTimer;
    private int chargeLevel;
    public static boolean multiplayer;
    private int layerIndex;
    public short attackCooldown;
    private int recoilTimer;
    public SynchronizedVector actors;
    public int healTimer;
    public static boolean screenShake;
    /**
     * There is one array for the whole class. Bytes written through one actor are seen by all the
     * others.
     */
    public static byte[] sharedBuffer;
    private int glowTimer;
    private int glowLevel;
    private static int[] numberPool;
    private int spinAngle;
    private int bounceTimer;
    private int bounceHeight;
    private int trailLength;
    public static int maxActors;
    private short[] frameDelays;
    public int counterTile;
    public int recoveryAmount;
    public int speedIndex;
    public int hitCount;
    private int swayTimer;
    private static String hintText;
    public byte teamId;
    public short energyMax;
    public SpriteDef appearance;
    public short shieldEnergy;
    public short attackDamage;
    private int knockbackX;
    private int knockbackY;
    public int speed;
    public int viewY;
    private static String captionText;
    private int deathTimer;
    public static boolean hardMode;
    private int frameTick;
    public int viewX;
    public boolean fastForward;
    private int pulseTimer;
    private int pulseLevel;
    public int spawnX;
    public Mob[] linkedUnits;
    public int spawnY;
    public byte lane;
    public int weaponLevel;
    public SynchronizedVector spawnTimer;
    private int shieldTimer;
    public static boolean gameOver;
    private int regenTimer;
    private boolean flipped;
    private static String messageText;
    public boolean complete;
    public static boolean levelCleared;
    private static String promptText;
    public static int score;
    public byte rank;
    public SpeechBubble bubble;
    private int holdTicks;
    public int energyLimit;
    public short aggression;
    public int healthCurrent;
    public int blockedCount;
    public static int highScore;
    public int pendingX;
    public int pendingY;
    public int facingIndex;
    private int dodgeTimer;
    public int experience;
    private int stunTimer;
    public Sprite3 overlaySprite;
    public boolean removed;
    public int pauseTicks;
    private static ActorTemplate[] templates;
    public int level;
    public static boolean nightMode;
    public int coins;
    private boolean attacking;
    public SynchronizedVector hitTimer;
    public static boolean fogEnabled;
    public int ammo;
    public long lastHitTime;
    public int armor;
    private int landTimer;
    public int homeX;
    public short healthCap;
    public int homeY;
    public int layer;
    private FrameGroup shadowFrame;
    public static boolean showHealthBars;
    private int orbitAngle;
    public static boolean inputLocked;
    private short[] frameTable;
    private int ghostTimer;
    private byte moveMode;
    public int frameIndex;
    public Piece[] reserveUnits;
    private int tailIndex;
    private boolean turning;
    public boolean finished;
    public int recoveryRate;
    public int deaths;
    public ChaseSprite chaseSprite;
    public static boolean tournamentMode;
    public int columnIndex;
    private int sinkTimer;
    private long lastSoundTime;
    private byte hitDirection;
    public static boolean practiceMode;
    public FrameGroup previewPath;
    private SynchronizedVector waypoints;
    public Actor partner;
    private int riseTimer;
    public SynchronizedVector effectQueue;
    private int swingTimer;
    private int swingAngle;
    private int tremble;
    public static int round;
    private int fallSpeed;
    private static String headerText;
    public static boolean networkGame;
    public static int enemyCount;
    private int climbTimer;
    public boolean alerted;
    private short pendingAction;
    private int climbHeight;
    public int energyRegen;
    public static boolean autoSave;
    private int emoteTimer;
    public int[] frameIndices;
    public static boolean showDamage;
    public int attackPower;
    private long lastFrameTime;
    private boolean grounded;
    private int emoteIndex;
    private int[][] animFrames;
    public static int viewportWidth;
    public static int viewportHeight;
    public short rowIndex;
    private int tiltAngle;
    public short controlMode;
    public short[] delayTimers;
    public short anchorX;
    public Actor followTarget;
    private int dashTimer;
    public short frameDelay;
    public short reachRange;
    private static String footerText;
    public static boolean cheatsEnabled;
    private static String tooltipText;
    public int jumpCount;
    public short shieldCapacity;
    public SynchronizedVector timerQueue;
    public int targetIndex;
    public short moveCount;
    private byte[] byteBuffer;
    public boolean hasTarget;
    public int scoreValue;
    public int bonusPoints;
    private int spawnCountdown;
    public int blockedTicks;
    public static boolean hudVisible;
    private int wobbleTimer;
    public Mob overlay;
    public short bonusCount;
    private static String nameText;
    public int healthRegen;
    public long lastRespawnTime;
    public int respawnCount;
    private int wobbleAmount;
    public Effect effect;
    public short anchorY;
    public short energyDrain;
    public boolean exploded;
    private int chainCount;
    public static boolean slowMotion;
    private int chainTimer;
    public short slotIndex;
    private static Actor lastSelected;
    private byte poseFlags;
    private int tapCount;
    public int targetTile;
    public int turnOrder;
    public static boolean demoMode;
    public static boolean soundLoaded;
    public static boolean keyRepeat;
    public String label;
    private FrameGroup spriteSheet;
    public long lastDamageTime;
    public static boolean bossFight;
    public static boolean suddenDeath;
    public long lastHealTime;
    public Timeline timeline;
    public int killStreak;
    /**
 * Besides its per-instance fields, Actor holds static flags, counters and tables shared by every
 * actor. Each static is set once in the static block below, when the class first loads.
 */

	private static short shortLimit;
	public static boolean monsterSturdy;
	public static boolean buffIron;
	public static boolean buffFrozen;
	public static int difficulty;
	public boolean active;
	public static boolean buffDizzy;
	private static Tracker tracker;
	public static boolean buffStrong;
	private int nextIndex;
	public static boolean removeTrig;
	public static boolean debugEnabled;
	public static int rangeIndex;
	public static boolean closed;
	public static boolean globalTurn;
	public static byte[] paletteBytes;
	private static int[] constants;
	public static int defaultSpeed;
	public static boolean dirKeyDown;
	public static int baseAtkTimer;
	/**
	 * Starts equal to maxMoves.length, since both come from constants[41].
	 */
	public static int moveSetCount;
	private static Direction[] directions;
	public static boolean enemyMax;
	/**
	 * Indexed as maxMoves[set][entry][value]. Only the reference is final, so the inner arrays can
	 * still be written after loading.
	 */
	public static final int[][][] maxMoves;
	public static boolean buffWeak;
	public static int attackInit;
	public static boolean pendingMode;
	public static boolean buffPrayer;
	public static int attackValue;
	public static boolean cameraMoved;
	public static boolean bossDefeated;
	public static boolean useCombo;
	
	static {
		// Both calls come first because every later assignment in this block reads constants.
		initConstants();
		initConstantTable();
		// Each flag is true exactly when its source constant is nonzero. All flags read from
		// constants[3] start with the same value, and so do those read from constants[0].
		pendingMode = constants[3] != 0;
		removeTrig = constants[3] != 0;
		enemyMax = constants[3] != 0;
		rangeIndex = constants[0];
		// attackInit and attackValue read the same constant, so they start out equal.
		attackInit = constants[35];
		baseAtkTimer = constants[37];
		attackValue = constants[35];
		// Move sets: each holds four entries of three values; entries left out stay zero.
		int[][][] table = new int[constants[41]][][];
		int[][] moves;
		int[] move;
		
		// Every block relies on these bounds: constants[0], constants[3] and constants[13] must
		// each be below constants[15], the length of a move. constants[0], constants[3],
		// constants[13] and constants[15] must each be below constants[4], the length of a set.
		// Otherwise loading the class fails with an ArrayIndexOutOfBoundsException wrapped in
		// ExceptionInInitializerError.
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		// move gets a new array before each entry, so no two entries share storage. Refilling one
		// array instead would leave every slot of the set pointing at the last values written.
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[19];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[52];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[198];
		moves[constants[15]] = move;
		// Each set index used for table, from constants[0] here to constants[338] at the end, must
		// be below constants[41]. If two blocks used the same index, the later set would replace
		// the earlier one without any error.
		table[constants[0]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[19];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[331];
		moves[constants[15]] = move;
		table[constants[3]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[7];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[332];
		moves[constants[15]] = move;
		table[constants[13]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[15];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[15];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[334];
		moves[constants[15]] = move;
		table[constants[15]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[335];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[4];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[4];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[334];
		moves[constants[15]] = move;
		table[constants[4]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[335];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[2];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[7];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[2];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[49];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[332];
		moves[constants[15]] = move;
		table[constants[2]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[18];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[18];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[334];
		moves[constants[15]] = move;
		table[constants[18]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[307];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[74];
		move[constants[13]] = constants[52];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[57];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[332];
		moves[constants[15]] = move;
		table[constants[19]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[4];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[86];
		moves[constants[0]] = move;
		// Only the first entry of this set carries values. The other three are fresh arrays rather
		// than null, so code that reads every entry of a set gets zeros instead of a
		// NullPointerException.
		moves[constants[3]] = new int[constants[15]];
		moves[constants[13]] = new int[constants[15]];
		moves[constants[15]] = new int[constants[15]];
		table[constants[20]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[2];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[60];
		moves[constants[0]] = move;
		moves[constants[3]] = new int[constants[15]];
		moves[constants[13]] = new int[constants[15]];
		moves[constants[15]] = new int[constants[15]];
		table[constants[21]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[18];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[86];
		moves[constants[0]] = move;
		moves[constants[3]] = new int[constants[15]];
		moves[constants[13]] = new int[constants[15]];
		moves[constants[15]] = new int[constants[15]];
		table[constants[17]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[60];
		moves[constants[0]] = move;
		moves[constants[3]] = new int[constants[15]];
		moves[constants[13]] = new int[constants[15]];
		moves[constants[15]] = new int[constants[15]];
		table[constants[7]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[336];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[54];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[222];
		move[constants[13]] = constants[75];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[332];
		moves[constants[15]] = move;
		table[constants[53]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[337];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[17];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[49];
		moves[constants[13]] = move;
		// From here on a set fills three entries, and the fourth is a zeroed array for the same
		// reason.
		moves[constants[15]] = new int[constants[15]];
		table[constants[54]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[7];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[52];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[48]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[53];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[48];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[52]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[54];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[52];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[8]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[337];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[48];
		move[constants[3]] = constants[215];
		move[constants[13]] = constants[30];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[49]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[52];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[59];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[30]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[337];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[8];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[5];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[59]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[21];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[20];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[49];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[30];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[37]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[15];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[335];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[54];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[215];
		move[constants[13]] = constants[60];
		moves[constants[13]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[3];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[331];
		moves[constants[15]] = move;
		table[constants[57]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[17];
		move[constants[3]] = constants[55];
		move[constants[13]] = constants[30];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[5]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[335];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[7];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[68]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[53];
		move[constants[3]] = constants[56];
		move[constants[13]] = constants[52];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[1]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[20];
		move[constants[3]] = constants[139];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[54];
		move[constants[3]] = constants[212];
		move[constants[13]] = constants[8];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[60]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[0];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[74];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[48];
		move[constants[3]] = constants[215];
		move[constants[13]] = constants[59];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[86]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[74];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[52];
		move[constants[3]] = constants[333];
		move[constants[13]] = constants[37];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[75]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[6];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[74];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[8];
		move[constants[3]] = constants[140];
		move[constants[13]] = constants[68];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[338]] = moves;
		
		moves = new int[constants[4]][];
		move = new int[constants[15]];
		move[constants[0]] = constants[13];
		move[constants[3]] = constants[199];
		move[constants[13]] = constants[80];
		moves[constants[0]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[19];
		move[constants[3]] = constants[74];
		move[constants[13]] = constants[21];
		moves[constants[3]] = move;
		move = new int[constants[15]];
		move[constants[0]] = constants[49];
		move[constants[3]] = constants[205];
		move[constants[13]] = constants[59];
		moves[constants[13]] = move;
		moves[constants[15]] = new int[constants[15]];
		table[constants[32]] = moves;
		
		// This is the only assignment to maxMoves. Other threads that touch Actor wait until the
		// whole static block has finished, so they never see it unset.
		maxMoves = table;
		paused = constants[0] != 0;
		buffDizzy = constants[3] != 0;
		buffWeak = constants[3] != 0;
		closed = constants[3] != 0;
		buffIron = constants[3] != 0;
		buffFrozen = constants[3] != 0;
		monsterSturdy = constants[3] != 0;
		demoMode = constants[3] != 0;
		cameraMoved = constants[3] != 0;
		useCombo = constants[3] != 0;
		moveSetCount = constants[41];
		difficulty = constants[2];
		dirKeyDown = constants[3] != 0;
		defaultSpeed = constants[19];
		bossDefeated = constants[0] != 0;
		globalTurn = constants[3] != 0;
		buffPrayer = constants[3] != 0;
		buffStrong = constants[3] != 0;
		// loadState runs partway through class initialization. If it reads Actor statics, it sees
		// the values assigned above, while debugEnabled, paletteBytes, shortLimit, tracker,
		// directions and cameraLocked still hold their false, zero or null defaults. Anything it
		// writes to those six is overwritten by the lines that follow.
		AppController.loadState();
		debugEnabled = constants[3] != 0;
		// Twelve positions are written here, and any other position stays 0. The byte cast keeps
		// only the low eight bits, so a constant of 200 would be stored as -56.
		byte[] bytes = new byte[constants[53]];
		bytes[constants[0]] = (byte) constants[0];
		bytes[constants[3]] = (byte) constants[0];
		bytes[constants[13]] = (byte) constants[0];
		bytes[constants[15]] = (byte) constants[10];
		bytes[constants[4]] = (byte) constants[10];
		bytes[constants[2]] = (byte) constants[10];
		bytes[constants[18]] = (byte) constants[73];
		bytes[constants[19]] = (byte) constants[73];
		bytes[constants[20]] = (byte) constants[73];
		bytes[constants[21]] = (byte) constants[10];
		bytes[constants[17]] = (byte) constants[10];
		bytes[constants[7]] = (byte) constants[10];
		paletteBytes = bytes;
		// The short cast keeps only the low sixteen bits, so a constant of 40000 would become
		// -25536.
		shortLimit = (short) constants[339];
		tracker = new Tracker();
		// The four index constants that place entries in a move set also place the directions
		// here, so each must be below constants[4], as for the sets.
		Direction[] dirs = new Direction[constants[4]];
		dirs[constants[0]] = Direction.NORTH;
		dirs[constants[3]] = Direction.EAST;
		dirs[constants[13]] = Direction.SOUTH;
		dirs[constants[15]] = Direction.WEST;
		directions = dirs;
		cameraLocked = constants[0] != 0;
	}
    /**
 * A drawable actor that keeps its animation indexes, frame tables, timers and the vectors of
 * actors, attackers and waypoints it tracks.
 */

    private FrameGroup owner;
    public static int globalCounter;
    public AnimatedSprite stats;
    public byte direction2;
    private int baseOffsetY;
    private int[] effects2;
    public short facing3;
    public ChaseSprite cachedFrame;
    private short animIndexA;
    public short accessoryLayer;
    public int attackTile;
    private int cooldownCount;
    public short attackSlot;
    private int frameColumn;
    private int cycleCount;
    private int bodyOffset;
    private int animPhase;
    private int offsetY;
    public int repeatCount;
    public short animIndexC;
    private static int guard;
    private int cycleIndex;
    private int altAnimIndex;
    public boolean airborne2;
    public Piece[] weapons;
    public short accessorySlot;
    private int frameIndexC;
    public byte facing2;
    public short animIndexS;
    private int cycleStep;
    public static boolean debugFlagB;
    public int maxHealth2;
    public boolean dead3;
    private int handOffsetX;
    private int frameIndexA2;
    public SynchronizedVector timerC;
    private int frameBase;
    private boolean Effect;
    public int tileY;
    public int boundsX;
    public int cycleLength;
    public int baseX;
    public int actionIndex;
    public int tileX;
    private int cycleLimit;
    public int boundsY;
    public SynchronizedVector timerD;
    private int helmetFrame;
    private int animDelay;
    private byte actionState2;
    private int frameRow;
    public short animIndexU;
    private int effectIndex;
    private byte byteFlag;
    public SynchronizedVector attackers2;
    private int pathLength;
    private byte byteMode;
    private boolean flagB;
    private int cycleOffset;
    public short animIndexW;
    private short animIndexY;
    public SynchronizedVector attackers;
    public short animIndexB;
    private byte[] frameBytes;
    public boolean animated;
    public short frameDelayB;
    public int energyCur;
    private short animIndexX;
    private FrameGroup lastSprite;


    /**
     * Every field is seeded from the static constants table, so that table must be filled before
     * the first Actor is built. Reading it while it is still null throws NullPointerException.
     */
    public Actor()
    {
        this.animPhase = constants[0];
        this.tileX = constants[1];
        this.tileY = constants[1];
        this.actionState = constants[2];
        this.direction = constants[3];
        this.frameIndices = new int[constants[4]];
        new SynchronizedVector();
        this.label = "";
        this.repeatCount = constants[5];
        this.footOffset = constants[6];
        this.boundsX = constants[7];
        this.boundsY = constants[8];
        this.looping = constants[3] != 0;
        this.airborne2 = constants[0] != 0;
        this.animated = constants[0] != 0;
        this.dirty = constants[0] != 0;
        this.dead3 = constants[0] != 0;
        this.actors = new SynchronizedVector();
        this.timerD = new SynchronizedVector();
        this.attackers = new SynchronizedVector();
        this.movementControl = new SynchronizedVector();
        this.Effect = constants[3] != 0;
        this.cells = new Piece[constants[2]];
        this.backUnits = new Piece[constants[2]];
        this.attackers2 = new SynchronizedVector();
        this.attackTile = constants[9];
        this.counterTile = constants[9];
        this.lastUpdateTime = 0L;
        this.timerC = new SynchronizedVector();
        this.waypoints = new SynchronizedVector();
        this.pathLength = constants[0];
        this.lastRespawnTime = System.currentTimeMillis();
        this.cycleLength = constants[0];
        this.lastHitTime = 0L;
        this.flagB = constants[0] != 0;
        this.frameDelayB = (short)constants[10];
        this.frameDelay = (short)constants[10];
        this.effectIndex = constants[10];
        this.actionIndex = constants[10];
        this.lastFrame = null;
        this.lastSprite = null;
        this.owner = null;
        this.cachedFrame = null;
        this.bodyOffset = constants[0];
        this.offsetX = constants[0];
        this.offsetY = constants[0];
        this.labelStep = constants[0];
        this.baseOffsetY = constants[0];
        this.cycleIndex = constants[0];
        this.cycleLimit = constants[0];
        this.cycleOffset = constants[0];
        this.cycleStep = constants[0];
        int[] effects = new int[constants[4]];
        effects[constants[0]] = constants[11];
        effects[constants[3]] = constants[12];
        effects[constants[13]] = constants[14];
        effects[constants[15]] = constants[16];
        this.effects2 = effects;
        this.animIndexS = (short)constants[10];
        this.accessorySlot = (short)constants[10];
        this.animIndexU = (short)constants[10];
        this.attackSlot = (short)constants[10];
        this.animIndexW = (short)constants[10];
        this.animIndexX = (short)constants[10];
        this.animIndexY = (short)constants[10];
        this.accessoryLayer = (short)constants[10];
        this.animIndexA = (short)constants[10];
        this.animIndexB = (short)constants[10];
        this.animIndexC = (short)constants[10];
        this.byteFlag = (byte)constants[0];
        // Slots are filled in pairs that share one value. getBaseY reads this table through
        // cellIndex, which must stay below the table length.
        this.frameTable = new short[constants[17]];
        this.frameTable[constants[0]] = (short)constants[13];
        this.frameTable[constants[3]] = (short)constants[13];
        this.frameTable[constants[13]] = (short)constants[15];
        this.frameTable[constants[15]] = (short)constants[15];
        this.frameTable[constants[4]] = (short)constants[4];
        this.frameTable[constants[2]] = (short)constants[4];
        this.frameTable[constants[18]] = (short)constants[2];
        this.frameTable[constants[19]] = (short)constants[2];
        this.frameTable[constants[20]] = (short)constants[18];
        this.frameTable[constants[21]] = (short)constants[18];
        this.cooldownCount = constants[0];
        this.handOffsetX = constants[0];
        this.byteMode = (byte)constants[13];
        // advanceFrame2 picks a row by frameRow. The constants[3] and constants[18] states use the
        // row at constants[0], and fastForward uses the row at constants[2]. The remaining states
        // use the rows at constants[3], constants[13], constants[15] and constants[4].
        this.animFrames = new int[constants[18]][];
        int idx0 = constants[0];
        int[] rowA = new int[constants[13]];
        rowA[constants[0]] = constants[22];
        rowA[constants[3]] = constants[23];
        this.animFrames[idx0] = rowA;
        int idx1 = constants[3];
        int[] rowB = new int[constants[18]];
        rowB[constants[0]] = constants[24];
        rowB[constants[3]] = constants[24];
        rowB[constants[13]] = constants[25];
        rowB[constants[15]] = constants[25];
        rowB[constants[4]] = constants[26];
        rowB[constants[2]] = constants[26];
        this.animFrames[idx1] = rowB;
        int idx2 = constants[13];
        int[] rowC = new int[constants[3]];
        rowC[constants[0]] = constants[27];
        this.animFrames[idx2] = rowC;
        int idx3 = constants[15];
        int[] rowD = new int[constants[3]];
        rowD[constants[0]] = constants[28];
        this.animFrames[idx3] = rowD;
        int idx4 = constants[4];
        int[] rowE = new int[constants[3]];
        rowE[constants[0]] = constants[29];
        this.animFrames[idx4] = rowE;
        int idx5 = constants[2];
        int[] rowF = new int[constants[18]];
        rowF[constants[0]] = constants[22];
        rowF[constants[3]] = constants[22];
        rowF[constants[13]] = constants[22];
        rowF[constants[15]] = constants[23];
        rowF[constants[4]] = constants[23];
        rowF[constants[2]] = constants[23];
        this.animFrames[idx5] = rowF;
        // This overrides the actionState set earlier in the constructor, so this is the state a
        // new actor starts in.
        this.actionState = constants[18];
    }

    private byte getFrameByte()
    {
        if(Actor.guard != Actor.guard)
        {
        }
        Animation _frame = null;
        _frame = loadSpotAnim(this.animIndexW, constants[3] != 0);
        if(_frame != null && _frame.loaded)
        {
            // Action states are handled in pairs that share one frame list. Any other state falls
            // back to framesA.
            if(this.actionState == constants[3] || this.actionState == constants[18])
            {
                this.frameBytes = _frame.framesA;
            }
            else if(this.actionState == constants[13] || this.actionState == constants[17])
            {
                this.frameBytes = _frame.framesB;
            }
            else if(this.actionState == constants[4])
            {
                this.frameBytes = _frame.framesD;
            }
            else if(this.actionState == constants[15])
            {
                this.frameBytes = _frame.framesC;
            }
            else
            {
                this.frameBytes = _frame.framesA;
            }

            // An index past the end repeats the last frame instead of throwing.
            if(this.frameIndexA2 >= this.frameBytes.length)
            {
                // The sum is narrowed to a byte, so a total above 127 wraps to a negative number.
                // For example, entry 5 with frameBase 2 and stride 10 gives 25.
                return (byte)(this.frameBytes[this.frameBytes.length - constants[3]] + this.frameBase * _frame.frameStride);
            }
            return (byte)(this.frameBytes[this.frameIndexA2] + this.frameBase * _frame.frameStride);
        }
        // Returned when the animation is missing or not yet loaded.
        return (byte)constants[0];
    }

    private void drawLayers(ScaledGraphics g, int x, int y, int pathIndex)
    {
        if(Actor.guard != Actor.guard)
        {
        }
        Animation _frame = null;
        _frame = loadSpotAnim(this.animIndexU, constants[0] != 0);
        int shiftY = constants[0];
        // The vertical shift applies only in the constants[3] and constants[18] states, and only
        // when baseX is at most constants[3].
        if((this.actionState == constants[3] || this.actionState == constants[18]) && this.baseX <= constants[3])
        {
            shiftY = this.baseX * pathIndex;
        }


        if(_frame != null)
        {
            // Back is drawn before front so the front layer covers it. Both calls use the same
            // position, frame and mirror flag.
            _frame.drawBack(g, x + this.getAnimationOffset(), y + shiftY - this.getPriority(), (this.actionState != constants[3] && this.actionState != constants[18])?(constants[2] + this.rowIndex * constants[41]):(this.getDrawOffset()), (this.direction == constants[3])?constants[0]:constants[13]);
            _frame.drawFront(g, x + this.getAnimationOffset(), y + shiftY - this.getPriority(), (this.actionState != constants[3] && this.actionState != constants[18])?(constants[2] + this.rowIndex * constants[41]):(this.getDrawOffset()), (this.direction == constants[3])?constants[0]:constants[13]);
        }
    }

    public final void update(FrameSet frameSet, int clipIndex) {
        if(Actor.guard != Actor.guard)
        {
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Only local actors are throttled by the appearance timer. Other actors always go straight
        // to setClipInfo.
        if(this.cycleUpdateEnabled) {
            // Still cooling down: flag it and skip this update
            if(currentTimeMillis - this.appearance.startTime < this.appearance.duration)
            {
                this.appearance.blinking = constants[3] != 0;
                return;
            }
            // The timer restarts only when a step goes through, so calls made during the cooldown
            // do not extend it. With duration 500 and startTime 1000, a call at 1300 is skipped
            // and one at 1500 proceeds.
            this.appearance.startTime = currentTimeMillis;
            this.energyCur -= this.appearance.offsetX;

            // Energy is never left negative: an overdrain is reset to constants[0].
            if(this.energyCur < 0)
            {
                this.energyCur = constants[0];
            }
        }

        this.setClipInfo(frameSet, clipIndex);
    }

    public final int[] getPalette()
    {
        if(Actor.guard != Actor.guard)
        {
        }
        int[] palette = null;
        int paletteId = constants[10];
        // A local actor takes its palette id from the item in slot constants[53]. The constructor
        // does not set slots, so it must be assigned before this runs. An empty slot leaves the id
        // at the no-palette value.
        if(this.cycleUpdateEnabled)
        {
            if(this.slots[constants[53]] != null)
            {
                paletteId = this.slots[constants[53]].info.paletteId;
            }
        }
        else
        {
            paletteId = this.frameDelay;
        }
        // Null is returned when there is no palette id, or when the id matches none of the three
        // cases below.
        if(paletteId == constants[10])
        {
            return palette;
        }

        if(paletteId == constants[99])
        {
            // Each id has two colour sets: one for a plain actor, and one used when animated,
            // airborne2 or dead3 is set. The second and fourth entries always match. A new array
            // is built on every call.
            if(!(this.animated) && !(this.airborne2) && !(this.dead3))
            {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[100];
                colors[constants[3]] = constants[101];
                colors[constants[13]] = constants[102];
                colors[constants[15]] = constants[101];
                palette = colors;
            }
            else
            {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[103];
                colors[constants[3]] = constants[104];
                colors[constants[13]] = constants[105];
                colors[constants[15]] = constants[104];
                palette = colors;
            }
        }
        else if(paletteId == constants[106])
        {
            if(!(this.animated) && !(this.airborne2) && !(this.dead3))
            {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[107];
                colors[constants[3]] = constants[108];
                colors[constants[13]] = constants[109];
                colors[constants[15]] = constants[108];
                palette = colors;
            }
            else {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[110];
                colors[constants[3]] = constants[111];
                colors[constants[13]] = constants[112];
                colors[constants[15]] = constants[111];
                palette = colors;
            }
        }
        else if(paletteId == constants[113])
        {
            if(!(this.animated) && !(this.airborne2) && !(this.dead3))
            {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[114];
                colors[constants[3]] = constants[115];
                colors[constants[13]] = constants[116];
                colors[constants[15]] = constants[115];
                palette = colors;
            }
            else
            {
                int[] colors = new int[constants[4]];
                colors[constants[0]] = constants[117];
                colors[constants[3]] = constants[118];
                colors[constants[13]] = constants[119];
                colors[constants[15]] = constants[118];
                palette = colors;
            }
        }
        return palette;
    }

    private void advanceFrame2()
    {
        if(Actor.guard != Actor.guard)
        {
        }
        // This runs only when animIndexW selects no animation, dead3 is set, and the frame rows
        // exist.
        if(this.animIndexW >= 0 || !this.dead3 || this.animFrames == null)
        {
            return;
        }

        this.frameColumn += constants[3];

        if(this.fastForward)
        {
            this.frameRow = constants[2];
        }
        else if(this.actionState != constants[3] && this.actionState != constants[18])
        {
            if(this.actionState == constants[13] || this.actionState == constants[17])
            {
                this.frameRow = constants[3];
                // animDelay records which segment frameColumn is in. The three ranges are: below
                // segment, below segment shifted left by constants[3], and beyond that.
                int segment = this.animFrames[this.frameRow].length / constants[15];
                if(this.frameColumn < segment)
                {
                    this.animDelay = constants[0];
                }
                else if(this.frameColumn < segment << constants[3])
                {
                    this.animDelay = constants[3];
                }
                else
                {
                    this.animDelay = constants[13];
                }
            }
            else if(this.actionState == constants[15])
            {
                this.frameRow = constants[13];
            }
            else if(this.actionState == constants[4])
            {
                this.frameRow = constants[15];
            }
            else if(this.actionState == constants[48])
            {
                this.frameRow = constants[4];
            }
        }
        else
        {
            this.frameRow = constants[0];
            // The column follows the shared MainCanvas.frameCounter, so all actors in these states
            // switch frames together. A non-negative accessorySlot pins the column to baseX
            // instead.
            this.frameColumn = MainCanvas.frameCounter % constants[37] > constants[53]?constants[3]:constants[0];

            if(this.accessorySlot >= 0)
            {
                this.frameColumn = this.baseX;
            }
            this.animDelay = this.frameColumn;
        }

        // The column wraps back to the start once it passes the last entry of the chosen row.
        if(this.frameColumn > this.animFrames[this.frameRow].length - constants[3])
        {
            this.frameColumn = constants[0];
        }
    }

    public final void release() {
        if(Actor.guard != Actor.guard)
        {
        }
        // Only local actors own stats. The back-reference is cleared before the field, so the
        // sprite no longer points at this actor. A second call finds stats null and does nothing.
        if(this.cycleUpdateEnabled && this.stats != null)
        {
            this.stats.parent = null;
            this.stats = null;
        }
    }

    public final void paint(ScaledGraphics g, int x, int y) {
        if(Actor.guard != Actor.guard)
        {
        }
        int[] frames = null;
        if((frames = this.getAirborneFrames()) != null)
        {
            int phase;
            // The frame is picked from the shared frame counter, so all actors cycle in step, and
            // each later frame is nudged by a few pixels. Nothing is drawn when there is no frame
            // table.
            if((phase = MainCanvas.frameCounter % constants[54]) > constants[21])
            {
                ImageFrameCache.drawFrameSimple(g, frames[constants[0]], x, y, constants[0], constants[80]);
            }
            else if(phase > constants[18])
            {
                ImageFrameCache.drawFrameSimple(g, frames[constants[3]], x, y + constants[13], constants[0], constants[80]);
            }
            else if(phase > constants[15])
            {
                ImageFrameCache.drawFrameSimple(g, frames[constants[13]], x - constants[13], y + constants[3], constants[0], constants[80]);
            }
            else
            {
                ImageFrameCache.drawFrameSimple(g, frames[constants[15]], x - constants[13], y, constants[0], constants[80]);
            }
        }
    }

    private int getFrameOffset()
    {
        if(Actor.guard != Actor.guard)
        {
        }
        Animation _frame = null;
        // With a loaded animation, the offset is its base plus the entry for the current frame
        // byte. Otherwise it depends only on the state flags.
        if(this.animIndexW >= 0 && (_frame = loadSpotAnim(this.animIndexW, constants[3] != 0)) != null && _frame.loaded)
        {
            return _frame.baseOffset + _frame.frameOffsets[this.getFrameByte()];
        }
        if(!(this.animated) && !(this.airborne2) && !(this.dead3))
        {
            return constants[0];
        }
        return constants[53];
    }

    private int scaleX(int value)
    {
        if(Actor.guard != Actor.guard)
        {
        }
        // Shifts the value by altAnimIndex steps of constants[41].
        return value + this.altAnimIndex * constants[41];
    }

    private int getBaseY()
    {
        if(Actor.guard != Actor.guard)
        {
        }
        // Flagged actors outside the constants[3] and constants[18] states take their base from
        // frameTable at cellIndex.
        if(this.airborne2 || this.animated || this.dead3)
        {
            if((this.actionState == constants[3] || this.actionState == constants[18]))
            {
                return this.baseX + this.helmetFrame * constants[41];
            }
            return this.frameTable[this.accessoryLayerCursor] + this.helmetFrame * constants[41];
        }

        return this.baseX + this.helmetFrame * constants[41];
    }

    private static boolean isActiveFor(Actor actor)
    {
        if(Actor.guard != Actor.guard)
        {
        }
        // Returns true on the first unit whose group equals the actor's aggression, and false for
        // an empty list. Every element must be a Unit, or the cast throws.
        for(int i = constants[0]; i < World.units.size(); i++)
        {
            Unit unit = (Unit)World.units.elementAt(i);
            if(actor.aggression == unit.group)
            {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    private int scaleY(int value)
    {
        if(Actor.guard != Actor.guard)
        {
        }
        // Shifts the value by offsetYTiles steps of constants[41].
        return value + this.frameSpan * constants[41];
    }

	private Attachment attachment;
	private static short cachedShort;
	public int classIndex;
	public boolean aggressive;
	public byte team;
	private long lastMoveTime2;
	private byte extraState;

	/**
	 * The local actor picks its table from the piece in its equipped slot, and other actors pick
	 * from frameDelayB. Both use the same three tables. Returns null for any other action state or
	 * unmatched value.
	 */
	private int[] buildFrameTable() {

		int[] fd = null;

		if (actionState == constants[18] || actionState == constants[3] || actionState == constants[13]
			|| actionState == constants[17] || actionState == constants[7]) {

			if (cycleUpdateEnabled) {
				if (slots[constants[54]] != null) {
					if (slots[constants[54]].info.kind == constants[290]) {
						fd = new int[constants[2]];
						fd[constants[0]] = constants[291];
						fd[constants[3]] = constants[292];
						fd[constants[13]] = constants[293];
						fd[constants[15]] = constants[294];
						fd[constants[4]] = constants[295];
					} else if (slots[constants[54]].info.kind == constants[296]) {
						fd = new int[constants[2]];
						fd[constants[0]] = constants[297];
						fd[constants[3]] = constants[298];
						fd[constants[13]] = constants[299];
						fd[constants[15]] = constants[300];
						fd[constants[4]] = constants[301];
					} else if (slots[constants[54]].info.kind == constants[251]) {
						fd = new int[constants[2]];
						fd[constants[0]] = constants[302];
						fd[constants[3]] = constants[303];
						fd[constants[13]] = constants[304];
						fd[constants[15]] = constants[305];
						fd[constants[4]] = constants[306];
					}
				}
			} else {
				if (frameDelayB == constants[10]) {
					return (null);
				}

				if (frameDelayB == constants[290]) {
					fd = new int[constants[2]];
					fd[constants[0]] = constants[291];
					fd[constants[3]] = constants[292];
					fd[constants[13]] = constants[293];
					fd[constants[15]] = constants[294];
					fd[constants[4]] = constants[295];
				} else if (frameDelayB == constants[296]) {
					fd = new int[constants[2]];
					fd[constants[0]] = constants[297];
					fd[constants[3]] = constants[298];
					fd[constants[13]] = constants[299];
					fd[constants[15]] = constants[300];
					fd[constants[4]] = constants[301];
				} else if (frameDelayB == constants[251]) {
					fd = new int[constants[2]];
					fd[constants[0]] = constants[302];
					fd[constants[3]] = constants[303];
					fd[constants[13]] = constants[304];
					fd[constants[15]] = constants[305];
					fd[constants[4]] = constants[306];
				}
			}
		}

		return (fd);
	}

	/**
	 * Matches on info.kind and returns the first hit. Null slots are skipped, and null is returned
	 * if nothing matches.
	 */
	public static Piece findPieceById(int kind) {
		Piece piece;
		Piece[] items;
		Actor client = getLocalPlayer();
		items = client.groundItems;
		for (int index = constants[0]; index < items.length; index++)
			if ((piece = items[index]) != null && piece.info.kind == kind)
				return (piece);
		return (null);
	}

	public final void drawHealthBar(ScaledGraphics g, int x, int y) {
		// Integer division fails when maxHealth is zero. Live states are lifted to at least the
		// minimum width, and the two listed states are forced to the constants[0] value.
		int dif = (health * constants[86]) / maxHealth;
		if (actionState != constants[2] && actionState != constants[48] && dif < constants[13]) {
			dif = constants[13];
		} else if (actionState == constants[2] || actionState == constants[48]) {
			dif = constants[0];
		}
		// A bar wider than its frame is capped at the frame width.
		if (dif > constants[86]) {
			dif = constants[86];
		}
		g.setColor(constants[87]);
		g.fillRect(x, y, constants[86], constants[4]);
		g.setColor(getStateOffset());
		g.fillRect(x, y, dif, constants[4]);
		g.setColor(constants[0]);
		g.drawRect(x, y, constants[86], constants[4]);
	}

	private int getDrawOffset() {
		int offset = 0x0;
		if (airborne2 || animated || dead3) {
			if (actionState == constants[3] || actionState == constants[18]) {
				offset = baseX + rowIndex * constants[41];
			} else
				offset = frameTable[animCursorU] + rowIndex * constants[41];
		} else
			offset = baseX + rowIndex * constants[41];
		return (offset);
	}

	/**
	 * A dead target gets the same result as the non-hostile exits below. Every team and tile check
	 * compares against the player from getLocalPlayer(), not this actor.
	 */
	public final boolean canAttack(Actor c) {
		if (c != null && c.isDead)
			return (constants[0] != 0);
		if (c != null && getLocalPlayer().appearance != null && getLocalPlayer().appearance.level.mode != constants[13]
			&& getLocalPlayer().appearance.level.mode != constants[15]
			&& (getLocalPlayer().appearance.level.mode != constants[4] || c.actionState == constants[48] || c.actionState == constants[2])) {
			// leaving this block means the two actors are hostile to each other
			hostile: {
				if (getLocalPlayer().team == constants[19] && (c.team == constants[18] || c.team == constants[4] || c.team == constants[2])
					|| getLocalPlayer().team == constants[18] && (c.team == constants[19] || c.team == constants[4] || c.team == constants[2])
					|| getLocalPlayer().team == constants[4] && (c.team == constants[19] || c.team == constants[2] || c.team == constants[18])
					|| getLocalPlayer().team == constants[2] && (c.team == constants[19] || c.team == constants[4] || c.team == constants[18])) {
					// Under each team rule, a pairing with no isActiveFor link ends the checks
					// only off water tiles.
					if (!getLocalPlayer().isActiveFor(c) && !isWaterTile())
						break hostile;
				}
				if (c.team == constants[15]) {
					if (!getLocalPlayer().isActiveFor(c) && !isWaterTile())
						break hostile;
				}
				if (getLocalPlayer().team == constants[15]) {
					if (!getLocalPlayer().isActiveFor(c) && !isWaterTile())
						break hostile;
				}
				if (getLocalPlayer().team == constants[3] && c.team == constants[3]) {
					if (!getLocalPlayer().isActiveFor(c) && !isWaterTile())
						break hostile;
				}
				// A negative attackTile or counterTile never equals an aggression value, so it
				// cannot make the pair hostile. On water tiles only the player's attackTile can.
				if ((getLocalPlayer().attackTile < 0 || getLocalPlayer().attackTile != c.aggression)
					&& (getLocalPlayer().counterTile < 0 || getLocalPlayer().counterTile != c.aggression || isWaterTile())
					&& (c.counterTile < 0 || c.counterTile != getLocalPlayer().aggression || isWaterTile()))
					return (constants[0] != 0);
			}
			// Even when hostile, a target in either of the two states excluded here gets the
			// non-hostile result.
			if (c.actionState != constants[48] && c.actionState != constants[2])
				return (constants[3] != 0);
			return (constants[0] != 0);
		}
		return (constants[0] != 0);
	}

	public final void updateDirection() {
		if (classIndex == 0)
			facing3 = (short) constants[17];
		else
			facing3 = (short) constants[3];
	}
    /**
 * Actor holds one character's position, stats, animation cursors and emitted effects, and
 * updateState advances it by one frame. The static flags are shared by every instance, but the
 * auto-actions act only where isLocal is set.
 */

    public short spriteVariant;
    private int animCursorU;
    public long elapsedTime;
    public int storedValue;
    public int rankValue;
    private static short spareShort;
    public AbstractTask controller;
    private int accessoryLayerCursor;
    private long lastPositionSendTime;
    public short spritePalette;
    public int walkStep;
    public int sentY;
    private int comboStep;
    public boolean dead2;
    private long lastScanTime;
    public static boolean hideEffects;
    public short spriteLayerId;
    public Point3D bounds;
    private boolean busy;
    public static int detailLevel;
    public static boolean muteSounds;
    private long lastHitTick;
    private long lastCheckTime;
    public static boolean reviveRequested;
    private int index;
    private int armOffsetX;
    private int armIndex;
    private int runTicks;
    private int animFrameY;
    private int animCursorC;
    public boolean mounted;
    private boolean statusActive;
    public static boolean autoManaEnabled;
    public boolean invisible;
    private static int marker;
    public short blockedFlag;
    public static SharedState sharedState;
    /**
     * constantPool must already be filled when any Actor is constructed, or this initializer
     * throws.
     */
    private int tickPhase = Actor.constants[0];
    public int factionId;
    private static int baseIndex;
    private int animFrameC;
    public static boolean autoReviveEnabled;
    public boolean auraActive;
    public Piece[] storedItems;
    private int animCursorD;
    private int animCursorA;
    private int animCursorB;
    private int projectileY;
    // Integer constants indexed throughout the class.
    private static int[] constantPool;
    private int lastY;
    private int headOffsetX;
    private int emitX2;
    private int distance;
    public int sentX;
    private int animCursorE;
    public int fallbackY;
    public int classId;
    public int guildId;
    public static boolean lowQuality;
    private int prevTickY;
    public static int autoManaLevel;
    public int posY;
    public int effectLevel;
    public int animFrame;
    private int animCursorG;
    public int posX;
    private int spareCounter;
    public int verticalSpeed;
    public static boolean autoUseItemEnabled;
    private boolean cameraFollow;
    public static boolean zoneLeft;
    public int fallbackX;
    public int regenAmount;
    public static boolean autoSkillEnabled;
    private int animFrameX;
    private byte hitStunTicks;
    public boolean alertPending;
    public int titleLevel;
    public static boolean autoAttack;
    private int stepCounter;
    private int statusTicks;
    private int animCursorH;
    private int cooldownTicks;
    public static int autoHealLevel;
    private int animCursorI;
    private int clipIndex;
    private int armOffsetY;
    public static boolean autoHealEnabled;
    private int animCursorJ;
    private long lastChatTime;
    private boolean idleSyncPending;
    public static int reviveTargetId;
    private int prevTickX;
    public int horizontalSpeed;
    private int emitY;
    public long lastEventTime;
    public int actionCounter;
    private int animCursorK;
    public FrameSet animSet;
    private int prevX;
    private int fallTime;
    public int partyId;
    public long lastDeathTime;
    public long lastPickupTime;
    public Region region;

    /**
     * Runs one frame. The steps run in this order: animation cursors, position sync, companions,
     * effects, auto-actions, movement, action state, queued moves and animation. The zone exit and
     * the waypoint skip return early.
     */
    public void updateState() {
        // Self-comparison; never true.
        if (marker != marker) {
        }
        Animation animX;
        // The cursor wraps to constants[0] once it passes length minus the step. That keeps the
        // read below inside frameSequence. When the animation or its sequence is missing,
        // animFrameX keeps its previous value.
        if (this.animIndexX >= 0 && (animX = loadSpotAnim(this.animIndexX, constants[0] != 0)) != null
                && animX.frameSequence != null) {
            animCursorD += constants[3];
            if (animCursorD > animX.frameSequence.length - constants[3]) {
                animCursorD = constants[0];
            }
            animFrameX = animX.frameSequence[animCursorD];
        }
        Animation animY;
        if (animIndexY >= 0 && (animY = loadSpotAnim(animIndexY, constants[0] != 0)) != null
                && animY.frameSequence != null) {
            animCursorC += constants[3];
            if (animCursorC > animY.frameSequence.length - constants[3]) {
                animCursorC = constants[0];
            }
            animFrameY = animY.frameSequence[animCursorC];
        }
        Animation animC;
        if (animIndexC >= 0 && (animC = loadSpotAnim(animIndexC, constants[0] != 0)) != null
                && animC.frameSequence != null) {
            animCursorB += constants[3];
            if (animCursorB > animC.frameSequence.length - constants[3]) {
                animCursorB = constants[0];
            }
            animFrameC = animC.frameSequence[animCursorB];
        }
        // This is captured before the companions and movement below change posX/posY, so it holds
        // the position at the start of the tick.
        prevTickX = posX;
        prevTickY = this.posY;
        Animation animW;
        // animCursorG steps only on frames divisible by constants[15] and only for looping spot
        // animations. An empty frames array would make the modulo throw ArithmeticException.
        if (MainCanvas.frameCounter % constants[15] == 0
                && (animW = loadSpotAnim(animIndexW, constants[3] != 0)) != null && animW.looping) {
            animCursorG = (animCursorG + constants[3]) % animW.frames.size();
        }
        // The overlay is tied to slot constants[17]. Once that slot empties, the overlay is
        // dropped.
        if (slots != null && slots[constants[17]] == null && overlay != null) {
            overlay = null;
        }
        // These cursors wrap on fixed pool counts, not on loaded frame data. Each advances only
        // while its index is non-negative.
        if (animIndexA >= 0) {
            animCursorA = (animCursorA + constants[3]) % constants[17];
        }
        if (accessoryLayer >= 0) {
            accessoryLayerCursor = (accessoryLayerCursor + constants[3]) % constants[21];
        }
        if (animIndexB >= 0) {
            animCursorJ = (animCursorJ + constants[3]) % constants[17];
        }
        if (attackSlot >= 0) {
            animCursorH = (animCursorH + constants[3]) % constants[17];
        }
        if (animIndexS >= 0) {
            animCursorK = (animCursorK + constants[3]) % constants[17];
        }
        if (animIndexU >= 0) {
            animCursorU = (animCursorU + constants[3]) % constants[17];
        }
        if (accessorySlot >= 0) {
            animCursorE = (animCursorE + constants[3]) % constants[17];
        }
        // Position sync for the local actor. A send happens only after a move since the last send,
        // and only once 250 ms have passed since that send or Config.forceSync is set. cameraMoved
        // is static and is also raised by the idle sync and the zone exit to force a send on the
        // next tick.
        if (cycleUpdateEnabled && health > 0) {
            int dx = difference(sentX, posX);
            int dy = difference(sentY, this.posY);
            if ((dx > 0 || dy > 0) && (System.currentTimeMillis() - lastPositionSendTime >= 250L || Config.forceSync)) {
                cameraMoved = constants[3] != 0;
            }
            if (cameraMoved) {
                cameraMoved = constants[0] != 0;
                // While dying, the packet is suppressed but sentX/sentY and the send time are
                // still updated. The position is therefore dropped, not queued for later.
                if (!dying) {
                    PacketSender.getInstance().sendPosition(posX, this.posY);
                }
                lastPositionSendTime = System.currentTimeMillis();
                sentX = posX;
                sentY = this.posY;
            }
        }
        if (animIndexW <= 0) {
            handOffsetX = constants[0];
            cooldownCount = constants[0];
        }
        // Companion placement. In movement mode constants[3], the target is moved only when it
        // is farther than followRange plus constants[33] from this actor. Otherwise it stands
        // beside the actor on the side this actor faces.
        if (primaryTarget != null) {
            if (primaryTarget != null) {
                primaryTarget.secondLookup = this;
            }
            if (primaryTarget.animSet != null && primaryTarget.animSet.movementMode == constants[3]) {
                if (Mob.distance(primaryTarget.posX, primaryTarget.posY, posX, this.posY)
                        > Mob.entries[primaryTarget.typeId].followRange + constants[33]) {
                    // The offset cycles every frame. frameCounter % constants[18] runs from 0
                    // to constants[18] - 1, so homeX ranges from posX + (constants[15] -
                    // constants[18] + 1) * constants[18] up to posX + constants[15] *
                    // constants[18].
                    primaryTarget.homeX = posX
                            + (constants[15] - MainCanvas.frameCounter % constants[18]) * constants[18];
                    primaryTarget.homeY = this.posY - constants[34];
                    int dx = primaryTarget.homeX - primaryTarget.posX;
                    int dy = primaryTarget.homeY - primaryTarget.posY;
                    // Inside the band from constants[36] to constants[35] there is no step.
                    // Outside it, the gap closes by a 1/constants[17] share that truncates
                    // toward zero.
                    if (dx > constants[35] || dx < constants[36]) {
                        primaryTarget.posX += dx / constants[17];
                    }
                    if (dy > constants[35] || dy < constants[36]) {
                        primaryTarget.posY += dy / constants[17];
                    }
                }
                primaryTarget.updateState();
            } else {
                if (primaryTarget.state != constants[15]) {
                    if (this.direction == constants[10]) {
                        primaryTarget.homeX = posX + constants[37];
                        primaryTarget.homeY = this.posY;
                        primaryTarget.facing = this.direction;
                        primaryTarget.posY = this.posY - constants[37];
                    } else {
                        primaryTarget.homeX = posX - constants[37];
                        primaryTarget.homeY = this.posY;
                        primaryTarget.facing = this.direction;
                        primaryTarget.posY = this.posY - constants[37];
                    }
                    int dx = primaryTarget.homeX - primaryTarget.posX;
                    int dy = primaryTarget.homeY - primaryTarget.posY;
                    // Small horizontal gaps snap exactly. Larger ones close by a
                    // 1/constants[17] share per tick.
                    if (dx <= constants[35] && dx >= constants[36]) {
                        primaryTarget.posX += dx;
                    } else {
                        primaryTarget.posX += dx / constants[17];
                    }
                    if (dy > constants[35] || dy < constants[36]) {
                        primaryTarget.posY += dy / constants[17];
                    }
                }
                primaryTarget.updateState();
            }
        }
        // When typeId is at least constants[38], the overlay is also linked back through
        // secondLookup. Types constants[39] and constants[40], and movement mode
        // constants[3], use the cycling hover position. All other overlays stand beside the
        // actor like the target above.
        if (overlay != null) {
            if (overlay != null && overlay.typeId >= constants[38]) {
                if (overlay != null) {
                    overlay.secondLookup = this;
                }
                if (overlay.typeId != constants[39] && overlay.typeId != constants[40]
                        && (overlay.animSet == null || overlay.animSet.movementMode != constants[3])) {
                    if (overlay.state != constants[15]) {
                        if (this.direction == constants[10]) {
                            overlay.homeX = posX + constants[37];
                            overlay.homeY = this.posY;
                            overlay.facing = this.direction;
                            overlay.posY = this.posY - constants[37];
                        } else {
                            overlay.homeX = posX - constants[37];
                            overlay.homeY = this.posY;
                            overlay.facing = this.direction;
                            overlay.posY = this.posY - constants[37];
                        }
                        int dx = overlay.homeX - overlay.posX;
                        int dy = overlay.homeY - overlay.posY;
                        if (dx <= constants[35] && dx >= constants[36]) {
                            overlay.posX += dx;
                        } else {
                            overlay.posX += dx / constants[17];
                        }
                        if (dy > constants[35] || dy < constants[36]) {
                            overlay.posY += dy / constants[17];
                        }
                    }
                    overlay.updateState();
                } else {
                    // In this branch only the home point is set. posX/posY of the overlay are not
                    // stepped here.
                    if (overlay.state != constants[15]) {
                        overlay.homeX = posX
                                + (constants[15] - MainCanvas.frameCounter % constants[18]) * constants[18];
                        overlay.homeY = this.posY - constants[34];
                    }
                    overlay.updateState();
                }
            } else if (overlay.typeId != constants[39] && overlay.typeId != constants[40]
                    && (overlay.animSet == null || overlay.animSet.movementMode != constants[3])) {
                if (overlay.state != constants[15]) {
                    if (this.direction == constants[10]) {
                        overlay.homeX = posX + constants[37];
                        overlay.homeY = this.posY;
                        overlay.facing = this.direction;
                        overlay.posY = this.posY - constants[37];
                    } else {
                        overlay.homeX = posX - constants[37];
                        overlay.homeY = this.posY;
                        overlay.facing = this.direction;
                        overlay.posY = this.posY - constants[37];
                    }
                    int dx = overlay.homeX - overlay.posX;
                    int dy = overlay.homeY - overlay.posY;
                    if (dx <= constants[35] && dx >= constants[36]) {
                        overlay.posX += dx;
                    } else {
                        overlay.posX += dx / constants[17];
                    }
                    if (dy > constants[35] || dy < constants[36]) {
                        overlay.posY += dy / constants[17];
                    }
                }
                overlay.updateState();
            } else {
                if (overlay.state != constants[15]) {
                    overlay.homeX = posX
                            + (constants[15] - MainCanvas.frameCounter % constants[18]) * constants[18];
                    overlay.homeY = this.posY - constants[34];
                    int dx = overlay.homeX - overlay.posX;
                    int dy = overlay.homeY - overlay.posY;
                    if (dx > constants[35] || dx < constants[36]) {
                        overlay.posX += dx / constants[17];
                    }
                    if (dy > constants[35] || dy < constants[36]) {
                        overlay.posY += dy / constants[17];
                    }
                }
                overlay.updateState();
            }
        }
        // This is cleared every tick and set again only by a matching attacker effect further
        // down.
        statusActive = constants[0] != 0;
        // blinkTimer counts down once per constants[13] frames. It jumps to constants[0]
        // when it reaches constants[41] or constants[34].
        if (this.blinkTimer > 0 && MainCanvas.frameCounter % constants[13] == 0) {
            this.blinkTimer -= constants[3];
            if (this.blinkTimer == constants[41] || this.blinkTimer == constants[34]) {
                this.blinkTimer = (byte) constants[0];
            }
        }
        if (appearance != null
                && (appearance.level.type == constants[42] || appearance.level.type == constants[43])) {
            updateState2();
        }
        updateState2();
        if (overlay != null) {
            overlay.updateState();
        }
        if (primaryTarget != null) {
            primaryTarget.updateState();
        }
        if (cachedFrame != null) {
            cachedFrame.update();
        }
        // cells must be non-null and hold index constants[4]. effectLevel takes the pageNumber
        // of the last matching page and keeps its old value when none match.
        if (cells[constants[4]] != null && cells[constants[4]].effects != null) {
            for (int i = constants[0]; i < cells[constants[4]].effects.size(); i++) {
                Page page;
                if ((page = (Page) cells[constants[4]].effects.elementAt(i)).spec.type == constants[44]) {
                    effectLevel = page.pageNumber;
                }
            }
        }
        // Once turned off here, animated is turned on again only where effectLevel is at least
        // constants[45] after 7000 ms or on a fast run.
        if (animated && effectLevel < constants[45]) {
            animated = constants[0] != 0;
        }
        // movementControl holds emitted Sprite pairs. Every branch advances each one per tick and
        // removes it once its frame reaches constants[18].
        if (animated) {
            if (cells[constants[4]].info.styleId == constants[46]
                    && cells[constants[4]].weight >= constants[13]) {
                if (effects2[constants[3]] == constants[12]) {
                    emitY -= constants[2];
                }
                Sprite first;
                Sprite second;
                if (this.direction != constants[3]) {
                    first = new Sprite(index - constants[4], emitY, constants[0]);
                    second = new Sprite(index - constants[3], emitY, constants[0]);
                } else {
                    first = new Sprite(index + constants[4], emitY, constants[0]);
                    second = new Sprite(index + constants[3], emitY, constants[0]);
                }
                if (actionState != constants[3] || actionState != constants[18]) {
                    movementControl.addElement(first);
                    movementControl.addElement(second);
                }
            }
            for (int i = constants[0]; i < movementControl.size(); i++) {
                Sprite sprite;
                (sprite = (Sprite) movementControl.elementAt(i)).advance();
                if (sprite.frame >= constants[18]) {
                    movementControl.removeElementAt(i--);
                }
            }
        } else if (auraActive) {
            if (cells[constants[4]].info.styleId == constants[47]
                    && cells[constants[4]].weight >= constants[13]) {
                Sprite first;
                Sprite second;
                if (this.direction != constants[3]) {
                    first = new Sprite(index, emitY, constants[3]);
                    second = new Sprite(emitX2, projectileY, constants[3]);
                } else {
                    first = new Sprite(index, emitY, constants[3]);
                    second = new Sprite(emitX2, projectileY, constants[3]);
                }
                // Aura pairs are emitted only in states constants[13] or constants[17], and
                // only on one frame in every constants[15].
                if ((actionState == constants[13] || actionState == constants[17])
                        && MainCanvas.frameCounter % constants[15] == 0) {
                    movementControl.addElement(first);
                    movementControl.addElement(second);
                }
            }
            for (int i = constants[0]; i < movementControl.size(); i++) {
                Sprite sprite;
                (sprite = (Sprite) movementControl.elementAt(i)).advance();
                if (sprite.frame >= constants[18]) {
                    movementControl.removeElementAt(i--);
                }
            }
        } else {
            for (int i = constants[0]; i < movementControl.size(); i++) {
                Sprite sprite;
                (sprite = (Sprite) movementControl.elementAt(i)).advance();
                if (sprite.frame >= constants[18]) {
                    movementControl.removeElementAt(i--);
                }
            }
        }
        // Auto-heal for the local actor needs all of these: no open dialog, health below the
        // configured fraction of maxHealth, at least 2000 ms since lastEventTime, not in states
        // constants[48] or constants[2], and still alive.
        if (cycleUpdateEnabled && autoHealEnabled && Config.activeDialog == null
                && health < maxHealth * autoHealLevel / constants[33]
                && System.currentTimeMillis() - lastEventTime > 2000L && actionState != constants[48]
                && actionState != constants[2] && health > 0) {
            // With no attackers, a potion is used only if some groundItems entry has category
            // constants[8] and grade equal to autoHealLevel. That item only gates the call;
            // useHealthPotion takes no argument. With attackers present, the call happens only
            // when the scan reaches the last index without stopping.
            if (attackers.size() == 0) {
                for (int i = constants[0]; i < groundItems.length; i++) {
                    Piece item;
                    if ((item = groundItems[i]) != null && item.info.category == constants[8]
                            && item.info.grade == autoHealLevel) {
                        World.getInstance();
                        World.useHealthPotion();
                        lastEventTime = System.currentTimeMillis();
                        break;
                    }
                }
            } else {
                for (int i = constants[0]; i < attackers.size()
                        && ((SpriteInstance) getLocalPlayer().attackers.elementAt(i)).sprite.effectType != constants[49]; i++) {
                    if (i == attackers.size() - constants[3]) {
                        World.getInstance();
                        World.useHealthPotion();
                        lastEventTime = System.currentTimeMillis();
                    }
                }
            }
        }
        // Auto-use runs on one frame in every constants[17]. It is skipped while a menu is
        // open, in states constants[48] or constants[2], or when dead.
        if (cycleUpdateEnabled && (autoUseItemEnabled || Config.isAutoUseEnabled())
                && MainCanvas.frameCounter % constants[17] == 0 && !World.menuOpen
                && actionState != constants[48] && actionState != constants[2] && health > 0) {
            int level = Config.getAutoUseLevel();
            int found = constants[0];
            for (int i2 = constants[0]; i2 < attackers.size(); i2++) {
                if (((SpriteInstance) attackers.elementAt(i2)).sprite.effectType == 0) {
                    found = constants[3];
                    break;
                }
            }
            // baseIndex is static and records the last level sent. While any attacker effect has
            // effectType 0, a send happens only for a level higher than that. Only the first
            // matching slot is sent.
            if (found == 0 || level > baseIndex) {
                for (int i2 = constants[0]; i2 < groundItems.length; i2++) {
                    Piece item;
                    if ((item = groundItems[i2]) != null && item.info.category == constants[30]
                            && item.info.grade == level) {
                        PacketSender.getInstance().sendUseItem(i2);
                        baseIndex = level;
                        break;
                    }
                }
            }
        }
        // Auto-skill runs at most once per 500 ms. It casts the first skill in actors whose type
        // is outside constants[50]..constants[51], is not constants[18] or
        // constants[52], has targetMode constants[13], is not flashing, and has no attacker
        // effect with the same skill id. After one cast the scan stops.
        if (cycleUpdateEnabled && autoSkillEnabled && !TileMap2.isLoading && Config.activeDialog == null
                && getLocalPlayer().actionState != constants[48] && getLocalPlayer().actionState != constants[2]
                && health > 0 && System.currentTimeMillis() - lastScanTime > 500L) {
            for (int i = constants[0]; i < actors.size(); i++) {
                int active = constants[0];
                SpriteDef skill;
                if (((skill = (SpriteDef) actors.elementAt(i)).level.type < constants[50]
                        || skill.level.type > constants[51])
                        && skill.level.type != constants[18] && skill.level.type != constants[52] && skill != null
                        && skill.level.targetMode == constants[13] && !skill.isFlashing()) {
                    for (int i2 = constants[0]; i2 < attackers.size(); i2++) {
                        SpriteInstance effect;
                        if ((effect = (SpriteInstance) attackers.elementAt(i2)) != null
                                && effect.sprite.effectType == skill.level.id) {
                            active = constants[3];
                            break;
                        }
                    }
                    if (active == 0) {
                        World.getInstance().useSkill(skill, constants[3] != 0, constants[0] != 0);
                        PacketSender.getInstance().sendSkillCast();
                        onAutoAction();
                        lastScanTime = System.currentTimeMillis();
                        break;
                    }
                }
            }
        }
        // Auto-mana is limited only by the frame modulus. It makes no item check here, unlike
        // auto-heal.
        if (cycleUpdateEnabled && autoManaEnabled && Config.activeDialog == null
                && actionCounter < frameIndex * autoManaLevel / constants[33]
                && MainCanvas.frameCounter % constants[4] == 0 && actionState != constants[48]
                && actionState != constants[2] && health > 0) {
            World.getInstance();
            World.useManaPotion();
        }
        Actor target;
        // Auto-revive acts only in region type constants[18] with a positive reviveTargetId
        // whose actor is found. That actor must be dead, in state constants[48] or
        // constants[2], or have a pending request.
        if (cycleUpdateEnabled && autoReviveEnabled && region.state == constants[18] && reviveTargetId > 0
                && getLocalPlayer().actionState != constants[48] && getLocalPlayer().actionState != constants[2]
                && (target = World.findActor(reviveTargetId)) != null
                && (target.health <= 0 || target.actionState == constants[48]
                        || target.actionState == constants[2] || reviveRequested)) {
            for (int i = constants[0]; i < actors.size(); i++) {
                SpriteDef skill;
                // Only the first skill with targetMode constants[4] is considered. If it is in
                // range, the target is selected and the request cleared. If not, a message is
                // queued and the request stays set, so the check repeats on later ticks.
                if ((skill = (SpriteDef) getLocalPlayer().actors.elementAt(i)) != null
                        && skill.level.targetMode == constants[4]) {
                    if (TrigMath.abs(posX - target.posX) < skill.getHeight()
                            && TrigMath.abs(this.posY - target.posY) < skill.getWidth()) {
                        getLocalPlayer().appearance = skill;
                        World.selectTarget(reviveTargetId, constants[0], constants[0]);
                        reviveRequested = constants[0] != 0;
                        onAutoAction();
                        break;
                    }
                    MessageTicker.enqueue(StringConstants.targetTooFar, constants[37], BitmapFont.fontSubtitle);
                    break;
                }
            }
        }
        // Effect processing runs only while alive. Health is clamped to maxHealth and
        // actionCounter to maxActionCounter only after every effect and regen step has been added,
        // so an overshoot within the tick is trimmed. Nothing here clamps from below.
        if (health > 0) {
            for (int i = constants[0]; i < attackers.size(); i++) {
                SpriteInstance effect;
                if ((effect = (SpriteInstance) attackers.elementAt(i)).sprite.effectType != 0
                        && effect.sprite.effectType != constants[53]) {
                    if (effect.sprite.effectType != constants[4] && effect.sprite.effectType != constants[49]) {
                        if (effect.sprite.effectType == constants[54]) {
                            if (MainCanvas.applyEffects) {
                                // This drain takes maxHealth * constants[15] / constants[33]
                                // per tick. A result at or below zero is reset to constants[3],
                                // so this effect alone does not leave health at zero.
                                health -= maxHealth * constants[15] / constants[33];
                                if (health <= 0) {
                                    health = constants[3];
                                }
                            }
                        } else if (effect.sprite.effectType == constants[19]) {
                            // statusActive was cleared earlier in this tick. It stays set only
                            // while some attacker carries this effect type, and statusTicks counts
                            // consecutive ticks of that.
                            statusActive = constants[3] != 0;
                        } else if (effect.sprite.effectType == constants[3]) {
                            health = health;
                        }
                    } else if (MainCanvas.applyEffects) {
                        health += effect.shift;
                    }
                } else if (MainCanvas.applyEffects) {
                    health += effect.shift;
                    actionCounter += effect.shift;
                }
            }
            if (statusActive) {
                statusTicks += constants[3];
            } else {
                statusTicks = constants[0];
            }
            if (regenAmount > 0 && MainCanvas.applyRegen) {
                health += regenAmount;
            }
            if (recoveryAmount > 0 && MainCanvas.applyRegen) {
                actionCounter += recoveryAmount;
            }
            if (health > maxHealth) {
                health = maxHealth;
            }
            if (actionCounter > frameIndex) {
                actionCounter = frameIndex;
            }
        }
        // lookAhead is multiplied by direction, so the camera leads in the facing direction.
        if (cameraFollow) {
            World.cameraX = posX - World.viewOffsetX + World.lookAhead * this.direction;
            World.cameraY = this.posY - World.viewOffsetY;
        }
        tickCounter = (tickCounter + constants[3]) % constants[33];
        if (cycleUpdateEnabled) {
            // The follow target is dropped once it reports active or has left World.players.
            if (followTarget != null && (followTarget.isActive() || !World.players.contains(followTarget))) {
                followTarget = null;
            }
            // The local x position is held within constants[17] of both map edges. Speed is
            // zeroed on contact.
            if (posX < constants[17]) {
                horizontalSpeed = constants[0];
                posX = constants[17];
            } else if (posX > TileMap2.pixelWidth - constants[17]) {
                posX = TileMap2.pixelWidth - constants[17];
                horizontalSpeed = constants[0];
            }
            // Zone exit is sent once, because the static dying flag blocks this branch afterwards.
            // The early return skips every later step of this tick, including the state switch and
            // setAnimation.
            if (!dying && isInZone()) {
                cameraMoved = constants[3] != 0;
                PacketSender.getInstance().sendZoneExit();
                zoneLeft = constants[3] != 0;
                dying = constants[3] != 0;
                MainCanvas.resetFlags();
                MainCanvas.clearFlags();
                return;
            }
            // Within 2000 ms of lastCheckTime the flag takes one pool-derived value, and after
            // that another. Once cleared, it is not evaluated here again.
            if (alertPending) {
                alertPending = System.currentTimeMillis() - lastCheckTime < 2000L ? (constants[3] & 1) != 0
                        : (constants[0] & 1) != 0;
            }
            if (selected) {
                bounds = null;
            }
            if (hasSpecialTarget()) {
                horizontalSpeed = constants[0];
                verticalSpeed = constants[0];
                bounds = null;
            }
            // Click-to-walk starts only from states constants[3] or constants[13]. The
            // target is dropped once posX is within constants[17] on the left, or the offset
            // reaches constants[55] on the right.
            if (bounds != null && (actionState == constants[3] || actionState == constants[13])) {
                actionState = constants[13];
                if (posX - bounds.x > 0) {
                    this.direction = constants[10];
                    if (posX - bounds.x <= constants[17]) {
                        bounds = null;
                    }
                } else {
                    this.direction = constants[3];
                    if (posX - bounds.x >= constants[55]) {
                        bounds = null;
                    }
                }
                if (bounds != null) {
                    horizontalSpeed = getWalkSpeed() * this.direction;
                    verticalSpeed = constants[0];
                }
            }
            if (Config.activeDialog == null) {
                chooseNearestTarget();
            }
            // While in any state other than constants[3] or constants[18], lastHitTick keeps
            // being refreshed. After more than 500 ms back in one of those two states, exactly one
            // forced position send is raised, and idleSyncPending then stays clear until the next
            // move.
            if (actionState != constants[3] && actionState != constants[18]) {
                lastHitTick = System.currentTimeMillis();
                idleSyncPending = constants[3] != 0;
            } else if (System.currentTimeMillis() - lastHitTick > 500L && idleSyncPending) {
                cameraMoved = constants[3] != 0;
                idleSyncPending = constants[0] != 0;
                lastHitTick = System.currentTimeMillis();
            }
        } else {
            if (MainCanvas.frameCounter % constants[37] == 0 && aggression >= 0) {
                for (int i = constants[0]; i < World.players.size(); i++) {
                    Actor other = null;
                    // elementAt can throw if World.players shrinks during the loop. The exception
                    // leaves other null and that entry is skipped.
                    try {
                        other = (Actor) World.players.elementAt(i);
                    } catch (Exception ignored) {}
                    if (other != null) {
                        other.equals(this);
                    }
                }
            }
            if (actionState == constants[3] || actionState == constants[18]) {
                int reached = constants[0];
                if (bounds != null) {
                    // A remote actor snaps onto the target when it is within constants[4] on
                    // both axes. Otherwise it closes in by setting posX to (posX + bounds.x) /
                    // constants[13].
                    if (TrigMath.abs(bounds.x - posX) < constants[4]
                            && TrigMath.abs(bounds.y - this.posY) < constants[4]) {
                        posX = bounds.x;
                        this.posY = bounds.y;
                        bounds = null;
                        // A snap onto a tile whose constants[13] bits are set stays grounded.
                        // Any other tile puts the actor into the fall state with vertical speed
                        // reset.
                        if ((TileMap2.getTileValue(posX, this.posY) & constants[13]) == constants[13]) {
                            resetTimers();
                            MainCanvas.getInstance().queueKey(constants[10], posX - constants[56], this.posY);
                            MainCanvas.getInstance().queueKey(constants[3], posX - constants[20], this.posY);
                        } else {
                            actionState = constants[4];
                            verticalSpeed = constants[0];
                        }
                        reached = constants[3];
                    } else if (this.posY == bounds.y) {
                        if (posX != bounds.x) {
                            posX = (posX + bounds.x) / constants[13];
                            animFrame = MainCanvas.frameCounter % constants[2] + constants[13];
                        }
                    } else if (this.posY < bounds.y) {
                        animFrame = constants[53];
                        posX = (posX + bounds.x) / constants[13];
                        if (verticalSpeed < 0) {
                            verticalSpeed = constants[0];
                        }
                        this.posY += verticalSpeed;
                        if ((TileMap2.getTileValue(posX, this.posY) & constants[13]) == constants[13]) {
                            MainCanvas.getInstance().queueKey(constants[10], posX - constants[56], this.posY);
                            MainCanvas.getInstance().queueKey(constants[3], posX - constants[20], this.posY);
                        }
                        verticalSpeed += constants[3];
                        if (verticalSpeed > constants[8]) {
                            this.posY = (this.posY + bounds.y) / constants[13];
                        }
                    } else {
                        animFrame = constants[19];
                        posX = (posX + bounds.x) / constants[13];
                        this.posY = (this.posY + bounds.y) / constants[13];
                    }
                } else {
                    reached = constants[3];
                }
                // Remote path playback. When more than constants[2] waypoints are queued, the
                // actor jumps straight to the last one, clears the queue and returns early, which
                // skips the rest of this tick including setAnimation. Otherwise the first waypoint
                // is popped and its z picks walk, jump, fall or an instant move.
                if (reached != 0 && waypoints.size() > 0) {
                    if (waypoints.size() > constants[2]) {
                        bounds = (Point3D) waypoints.lastElement();
                        waypoints.removeElementAt(constants[0]);
                        posX = bounds.x;
                        this.posY = bounds.y;
                        waypoints.removeAllElements();
                        actionState = constants[18];
                        bounds = null;
                        return;
                    }
                    bounds = (Point3D) waypoints.firstElement();
                    waypoints.removeElementAt(constants[0]);
                    if (bounds.z == constants[13]) {
                        actionState = constants[13];
                        if (posX - bounds.x > 0) {
                            this.direction = constants[10];
                        } else if (posX - bounds.x < 0) {
                            this.direction = constants[3];
                        }
                        horizontalSpeed = constants[2] * this.direction;
                        verticalSpeed = constants[0];
                    } else if (bounds.z == constants[15]) {
                        actionState = constants[15];
                        MainCanvas.getInstance().queueKey(constants[10], posX - constants[56], this.posY);
                        MainCanvas.getInstance().queueKey(constants[3], posX - constants[20], this.posY);
                        if (posX - bounds.x > 0) {
                            this.direction = constants[10];
                        } else if (posX - bounds.x < 0) {
                            this.direction = constants[3];
                        }
                        // Integer division happens before the multiply by direction. Any gap
                        // smaller than constants[21] pixels therefore gives a horizontal speed
                        // of zero.
                        horizontalSpeed = TrigMath.abs(posX - bounds.x) / constants[21] * this.direction;
                        verticalSpeed = constants[55];
                    } else if (bounds.z == constants[4]) {
                        actionState = constants[4];
                        if (posX - bounds.x > 0) {
                            this.direction = constants[10];
                        } else if (posX - bounds.x < 0) {
                            this.direction = constants[3];
                        }
                        horizontalSpeed = TrigMath.abs(posX - bounds.x) / constants[21] * this.direction;
                        verticalSpeed = constants[0];
                    } else {
                        posX = bounds.x;
                        this.posY = bounds.y;
                        bounds = null;
                    }
                }
                if (actionState == constants[18]) {
                    if (animFrame >= constants[20] && animFrame <= constants[7]) {
                        animFrame += constants[3];
                        walkStep += constants[3];
                        if (animFrame > constants[7]) {
                            animFrame = constants[20];
                        }
                        if (walkStep > constants[2]) {
                            animFrame = constants[0];
                        }
                    }
                    if (animFrame <= constants[3]) {
                        walkStep += constants[3];
                        if (walkStep > constants[18]) {
                            animFrame = constants[0];
                        } else {
                            animFrame = constants[3];
                        }
                        if (walkStep > constants[17]) {
                            walkStep = constants[0];
                        }
                    }
                }
                prevX = posX;
                lastY = this.posY;
                // The effect turns on only after 7000 ms since elapsedTime, and only if the actor
                // is attackable and effectLevel meets constants[45].
                if (System.currentTimeMillis() - elapsedTime > 7000L) {
                    if (!animated && isAttackable() && effectLevel >= constants[45]) {
                        animated = constants[3] != 0;
                        AnimatedEffect2.spawnOwned(constants[34], this, constants[3]);
                    }
                    if (auraActive && hasMovement()) {
                        auraActive = constants[0] != 0;
                        fastForward = constants[3] != 0;
                    }
                }
            }
        }
        // While hitStunTicks is positive, the whole action-state switch is skipped, so no movement
        // happens during stun.
        if (this.hitStunTicks > 0) {
            animFrame = constants[57];
            this.hitStunTicks -= constants[3];
        } else {
            switch (actionState) {
                case 1:
                    {
                        dirty = constants[0] != 0;
                        runTicks = constants[0];
                        if (animated) {
                            if (this.direction == constants[3]) {
                                index = posX + constants[57] + constants[4];
                                emitY = this.posY - constants[52];
                            } else {
                                index = posX - constants[1] - constants[4];
                                emitY = this.posY - constants[52];
                            }
                        }
                        for (int i = constants[0]; i < movementControl.size(); i++) {
                            Sprite sprite;
                            (sprite = (Sprite) movementControl.elementAt(i)).advance();
                            if (sprite.frame >= constants[18]) {
                                movementControl.removeElementAt(i--);
                            }
                        }
                        dead2 = constants[0] != 0;
                        busy = constants[0] != 0;
                        horizontalSpeed = constants[0];
                        verticalSpeed = constants[0];
                        walkStep += constants[3];
                        prevX = posX;
                        lastY = this.posY;
                        if (walkStep > constants[41]) {
                            walkStep = constants[0];
                        }
                        if (walkStep % constants[52] < constants[2]) {
                            animFrame = constants[0];
                        } else {
                            animFrame = constants[3];
                        }
                        drawTileMarkers();
                        if (System.currentTimeMillis() - elapsedTime > 7000L) {
                            if (!animated && isAttackable() && effectLevel >= constants[45]) {
                                animated = constants[3] != 0;
                                AnimatedEffect2.spawnOwned(constants[34], this, constants[3]);
                            }
                            if (auraActive && hasMovement()) {
                                auraActive = constants[0] != 0;
                                fastForward = constants[3] != 0;
                            }
                        }
                        break;
                    }
                case 2:
                    {
                        if (auraActive) {
                            runTicks += constants[3];
                            if (cells[constants[4]].info.styleId == constants[58]
                                    && cells[constants[4]].weight >= constants[4]) {
                                dirty = constants[3] != 0;
                            }
                            if (runTicks > constants[37]) {
                                dirty = constants[0] != 0;
                            }
                        }
                        if (animated) {
                            if (this.direction == constants[3]) {
                                if (effects2[columnIndex] == constants[12]) {
                                    index = posX + constants[57] + constants[4];
                                    emitY = this.posY - constants[59];
                                } else {
                                    index = posX + constants[57] + constants[4];
                                    emitY = this.posY - constants[8];
                                }
                            } else if (effects2[columnIndex] == constants[12]) {
                                index = posX - constants[1] - constants[4];
                                emitY = this.posY - constants[59];
                            } else {
                                index = posX - constants[1] - constants[4];
                                emitY = this.posY - constants[8];
                            }
                        } else if (auraActive) {
                            if (this.direction == constants[3]) {
                                index = posX + constants[52];
                                emitX2 = posX - constants[60];
                                emitY = this.posY;
                                projectileY = this.posY;
                            } else {
                                index = posX - constants[30];
                                emitX2 = posX + constants[60];
                                emitY = this.posY;
                                projectileY = this.posY;
                            }
                        }
                        // For remote actors with a target, this must be read before posX changes
                        // below, so the overshoot check compares against the distance at the start
                        // of the tick.
                        int startDistance = constants[0];
                        if (!cycleUpdateEnabled && bounds != null) {
                            startDistance = TrigMath.abs(posX - bounds.x);
                        }
                        walkStep += constants[3];
                        if (walkStep >= constants[17]) {
                            walkStep = constants[0];
                            comboStep = constants[0];
                        }
                        animFrame = (walkStep >> constants[3]) + constants[13];
                        // On tiles with the constants[61] bits set, the step is shifted right
                        // by constants[3], which slows the run.
                        if ((TileMap2.getTileValue(posX, this.posY - constants[3]) & constants[61]) == constants[61]) {
                            posX += horizontalSpeed >> constants[3];
                        } else {
                            posX += horizontalSpeed;
                        }
                        // With collisionMode other than constants[3], a local actor stops flush
                        // at the tile edge and a remote actor cancels its move. With collisionMode
                        // constants[3], a local actor instead switches to state
                        // constants[15] with an upward push.
                        if (this.direction == constants[3]) {
                            if (World.collisionMode != constants[3]) {
                                if (TileMap2.hasFlag(posX + boundsX, this.posY - boundsY, constants[4])) {
                                    if (cycleUpdateEnabled) {
                                        horizontalSpeed = constants[0];
                                        posX = TileMap2.snapToTile(posX + boundsX) - boundsX;
                                    } else {
                                        resetMovement();
                                    }
                                }
                            } else if (TileMap2.hasFlag(posX + boundsX, this.posY - boundsY, constants[4])) {
                                if (cycleUpdateEnabled) {
                                    actionState = constants[15];
                                    if (actionState == constants[15]) {
                                        verticalSpeed -= constants[17];
                                    }
                                } else {
                                    resetMovement();
                                }
                            }
                        } else if (World.collisionMode != constants[3]) {
                            if (TileMap2.hasFlag(posX - boundsX - constants[3], this.posY - boundsY, constants[20])) {
                                if (cycleUpdateEnabled) {
                                    horizontalSpeed = constants[0];
                                    posX = TileMap2.snapToTile(posX - boundsX - constants[3]) + TileMap2.tileSize + boundsX;
                                } else {
                                    resetMovement();
                                }
                            }
                        } else if (TileMap2.hasFlag(posX - boundsX - constants[3], this.posY - boundsY, constants[20])) {
                            if (cycleUpdateEnabled) {
                                actionState = constants[15];
                                if (actionState == constants[15]) {
                                    verticalSpeed -= constants[17];
                                }
                            } else {
                                resetMovement();
                            }
                        }
                        if (!dead3 && isDashing()) {
                            dead3 = constants[3] != 0;
                            fastForward = constants[0] != 0;
                        }
                        if (!auraActive && hasMovement()) {
                            auraActive = constants[3] != 0;
                            fastForward = constants[0] != 0;
                        }
                        if (!animated && isAttackable() && effectLevel >= constants[45]) {
                            headOffsetX = TrigMath.abs(posX - prevX);
                            cycleCount = TrigMath.abs(this.posY - lastY);
                            headOffsetX = headOffsetX > cycleCount ? headOffsetX : cycleCount;
                            if (cycleUpdateEnabled && headOffsetX > constants[62] || !cycleUpdateEnabled && headOffsetX > constants[63]) {
                                animated = constants[3] != 0;
                                AnimatedEffect2.spawnOwned(constants[34], this, constants[3]);
                            }
                            headOffsetX = cycleCount = constants[0];
                        }
                        // Local run speed decays by constants[3] toward zero each tick. At
                        // zero, timers and the combo step reset.
                        if (cycleUpdateEnabled) {
                            if (horizontalSpeed > 0) {
                                horizontalSpeed -= constants[3];
                            } else if (horizontalSpeed < 0) {
                                horizontalSpeed += constants[3];
                            } else {
                                resetTimers();
                                comboStep = constants[0];
                            }
                        }
                        // Leaving walkable ground while running switches a local actor to the fall
                        // state, but only if it has moved since the last send. A remote actor
                        // cancels its move instead.
                        if ((TileMap2.getTileValue(posX, this.posY) & constants[13]) != constants[13]) {
                            if (cycleUpdateEnabled) {
                                if ((posX - sentX != 0 || this.posY - sentY != 0) && cycleUpdateEnabled) {
                                    animFrame = constants[19];
                                    actionState = constants[4];
                                    horizontalSpeed = constants[15] * this.direction;
                                    fallTime = constants[0];
                                }
                            } else {
                                resetMovement();
                            }
                        }
                        // startDistance was measured before this tick's step. A remote actor that
                        // ends the step farther from its target than it started has its move
                        // cancelled.
                        if (!cycleUpdateEnabled && bounds != null && TrigMath.abs(posX - bounds.x) > startDistance) {
                            resetMovement();
                        }
                        if (!auraActive && !dead3) {
                            MainCanvas.getInstance().queueKey(this.direction, posX - (this.direction << constants[15]), this.posY);
                        } else if (MainCanvas.frameCounter % constants[2] == 0) {
                            AnimatedEffect2.spawnAt(constants[64], posX - (this.direction << constants[2]), this.posY,
                                    constants[0], (byte) this.direction);
                        }
                        drawTileMarkers();
                        int trailX = posX - (this.direction << constants[4]);
                        int trailY = this.posY;
                        // A trail is spawned on one frame in every constants[20]. Each break
                        // leaves the whole switch, which is harmless because this is its last
                        // step.
                        if (animated && cells[constants[4]].weight >= constants[4] && getMovementType() > 0
                                && MainCanvas.frameCounter % constants[20] == 0) {
                            if (getMovementType() == constants[3]) {
                                AnimatedEffect2.spawnFixed(constants[65], trailX, trailY, constants[13]);
                                break;
                            }
                            if (getMovementType() == constants[13]) {
                                AnimatedEffect2.spawnFixed(constants[66], trailX, trailY, constants[13]);
                                break;
                            }
                            if (getMovementType() == constants[15]) {
                                AnimatedEffect2.spawnFixed(constants[67], trailX, trailY, constants[13]);
                            }
                        }
                        break;
                    }
                case 3:
                    dirty = constants[0] != 0;
                    runTicks = constants[0];
                    if (animated) {
                        if (this.direction == constants[3]) {
                            index = posX + constants[57] + constants[4];
                            emitY = this.posY - constants[41];
                        } else {
                            index = posX - constants[68] - constants[4];
                            emitY = this.posY - constants[41];
                        }
                    }
                    advanceMovement();
                    break;
                case 4:
                    dirty = constants[0] != 0;
                    runTicks = constants[0];
                    if (animated) {
                        if (this.direction == constants[3]) {
                            index = posX + constants[57] + constants[4];
                            emitY = this.posY - constants[59];
                        } else {
                            index = posX - constants[1];
                            emitY = this.posY - constants[37];
                        }
                    }
                    updateMovement2();
                    break;
                case 5:
                    dirty = constants[0] != 0;
                    runTicks = constants[0];
                    updateMovement();
                    break;
                case 6:
                    dirty = constants[0] != 0;
                    runTicks = constants[0];
                    if (animFrame == constants[57] && this.hitStunTicks <= 0) {
                        animFrame = constants[0];
                    }
                    break;
                case 9:
                    dirty = constants[0] != 0;
                    runTicks = constants[0];
                    advanceFrame();
                    break;
                case 10:
                    dirty = constants[0] != 0;
                    runTicks = constants[0];
                    updateWalking();
                    break;
                case 11:
                    dirty = constants[0] != 0;
                    runTicks = constants[0];
                    moveStep2();
                    break;
                case 12:
                    dirty = constants[0] != 0;
                    runTicks = constants[0];
                    updateEmote();
                    break;
                case 13:
                    dirty = constants[0] != 0;
                    runTicks = constants[0];
                    break;
                case 14:
                    dirty = constants[0] != 0;
                    runTicks = constants[0];
                    break;
                default:
                    break;
            }
        }
        // A queued move request is consumed once and then zeroed.
        if (dirX != 0 || blockedFlag != 0) {
            startMoveTo(dirX, blockedFlag);
            dirX = (short) constants[0];
            blockedFlag = (short) constants[0];
        }
        // delayTimers drives a delayed jump. Index constants[0] is a tick counter and indexes
        // constants[3] and constants[13] hold the destination x and y. An effect spawns on
        // the first tick and again on arrival. The jump happens once the counter reaches
        // constants[17], and then the array is dropped so the sequence runs only once.
        if (delayTimers != null) {
            if (delayTimers[constants[0]] == 0) {
                delayTimers[constants[0]] += constants[3];
                AnimatedEffect2.spawnOwned(constants[34], this, constants[3]);
            } else if (delayTimers[constants[0]] < constants[17]) {
                delayTimers[constants[0]] += constants[3];
            } else {
                posX = delayTimers[constants[3]];
                this.posY = delayTimers[constants[13]];
                delayTimers = null;
                AnimatedEffect2.spawnOwned(constants[34], this, constants[3]);
                // The local actor copies the new position into sentX/sentY, so the position sync
                // does not report the jump as an ordinary move.
                if (cycleUpdateEnabled) {
                    sentX = posX;
                    sentY = this.posY;
                    if ((TileMap2.getTileValue(posX, this.posY) & constants[13]) != constants[13]) {
                        actionState = constants[4];
                        MenuController.sendMessage(World.texts[constants[69]], constants[3], BitmapFont.fontDefault);
                    } else {
                        MenuController.sendMessage(World.texts[constants[69]], constants[0], BitmapFont.fontDefault);
                    }
                }
            }
        }
        // A remote actor with no path snaps to its fallback point. A zero in either fallback
        // coordinate disables this.
        if (!cycleUpdateEnabled && waypoints.size() == 0 && fallbackX != 0 && fallbackY != 0 && bounds == null) {
            if (fallbackX != posX) {
                posX = fallbackX;
            }
            if (fallbackY != this.posY) {
                this.posY = fallbackY;
            }
            if (health > 0) {
                actionState = constants[18];
            }
        }
        tickPhase += constants[3];
        if (tickPhase > constants[2]) {
            tickPhase = constants[0];
        }
        updateStill();
        setAnimation((byte) constants[0], actionState);
        // Runs after setAnimation, so the effect flags still shaped this tick's animation before
        // being cleared.
        if (animIndexW > 0) {
            dead3 = constants[0] != 0;
            auraActive = constants[0] != 0;
            animated = constants[0] != 0;
        }
        updateMovement2Helper();
        updateAnimation();
    }

    /**
     * Thresholds are checked from highest to lowest and the first match wins. Reordering them
     * changes the result.
     */
    public static int getDetailTier() {
        if (marker != marker) {
        }
        if (detailLevel >= constants[327]) {
            return constants[4];
        }
        if (detailLevel >= constants[328]) {
            return constants[15];
        }
        if (detailLevel >= constants[329]) {
            return constants[13];
        }
        if (detailLevel >= constants[312]) {
            return constants[3];
        }
        return constants[0];
    }

    public final boolean isReady() {
        if (marker != marker) {
        }
        return ready;
    }

    /**
     * This resets every cursor and cached frame so the new set starts from frame constants[0].
     */
    public void setClipInfo(FrameSet spec, int clipIndex) {
        if (marker != marker) {
        }
        this.animSet = spec;
        this.clipIndex = clipIndex;
        frameCursor = constants[0];
        int zero = constants[0];
        armOffsetY = zero;
        bonusSlot = zero;
        cycleCount = zero;
        armOffsetX = zero;
        distance = zero;
        headOffsetX = zero;
        armIndex = zero;
        facingIndex = zero;
        animCursorI = zero;
        lastFrame = null;
        lastSprite = null;
        owner = null;
    }

    /**
     * Mode 0 selects entry constants[75]; any other mode selects constants[13]. Any
     * exception, such as a null or short array, returns null, so callers must handle null.
     */
    public static CellGrid getSpriteByMode(int mode) {
        if (marker != marker) {
        }
        try {
            if (mode == 0) {
                return World.imageSets[constants[75]];
            }
            return World.imageSets[constants[13]];
        } catch (Exception e) {
            return null;
        }
    }
    private static String textTwo;
    public boolean enabled;
    private static String reuseLogPrefix;
    private static String saveSeparatorA;
    private static String saveSeparatorB;
    private static String saveNameSeparator;
    private static String reuseLogSuffix;
    private static String constantSource;
    private static String localNameLabel;
    private static String loadLogPrefix;
    private static String saveHeaderPrefix;
    private static String saveSeparatorC;

    // Decodes the class's static string constants.
    private static void initConstants() {
        if (guard != guard) {
        }
        loadLogPrefix = decodeString(new byte[]{});
        textTwo = decodeString(new byte[]{});
        reuseLogPrefix = decodeString(new byte[]{});
        reuseLogSuffix = decodeString(new byte[]{});
        localNameLabel = decodeString(new byte[]{});
        saveHeaderPrefix = decodeString(new byte[]{});
        saveNameSeparator = decodeString(new byte[]{});
        saveSeparatorA = decodeString(new byte[]{});
        saveSeparatorB = decodeString(new byte[]{});
        saveSeparatorC = decodeString(new byte[]{});
        byte[] encoded = new byte[1568];
        encoded[0] = -92;
        encoded[1] = -115;
        encoded[2] = -88;
        encoded[3] = -49;
        encoded[4] = 11;
        encoded[5] = 120;
        encoded[6] = -27;
        encoded[7] = -33;
        encoded[8] = -33;
        encoded[9] = 7;
        encoded[10] = -62;
        encoded[11] = -119;
        encoded[12] = 87;
        encoded[13] = 62;
        encoded[14] = -77;
        encoded[15] = -100;
        encoded[16] = 116;
        encoded[17] = 93;
        encoded[18] = 88;
        encoded[19] = 27;
        encoded[20] = 59;
        encoded[21] = 40;
        encoded[22] = -75;
        encoded[23] = -79;
        encoded[24] = -113;
        encoded[25] = 55;
        encoded[26] = 18;
        encoded[27] = 68;
        encoded[28] = -89;
        encoded[29] = -18;
        encoded[30] = -125;
        encoded[31] = -42;
        encoded[32] = 4;
        encoded[33] = 45;
        encoded[34] = 8;
        encoded[35] = 63;
        encoded[36] = 40;
        encoded[37] = 25;
        encoded[38] = -118;
        encoded[39] = -104;
        encoded[40] = -6;
        encoded[41] = -33;
        encoded[42] = 39;
        encoded[43] = -123;
        encoded[44] = -78;
        encoded[45] = 31;
        encoded[46] = -108;
        encoded[47] = -6;
        encoded[48] = 25;
        encoded[49] = -68;
        encoded[50] = 125;
        encoded[51] = -66;
        encoded[52] = -101;
        encoded[53] = -120;
        encoded[54] = 31;
        encoded[55] = -91;
        encoded[56] = -38;
        encoded[57] = -105;
        encoded[58] = -78;
        encoded[59] = -2;
        encoded[60] = -126;
        encoded[61] = 21;
        encoded[62] = 35;
        encoded[63] = 107;
        encoded[64] = -28;
        encoded[65] = -49;
        encoded[66] = -24;
        encoded[67] = -113;
        encoded[68] = 69;
        encoded[69] = -122;
        encoded[70] = -101;
        encoded[71] = 55;
        encoded[72] = 31;
        encoded[73] = -57;
        encoded[74] = -121;
        encoded[75] = 52;
        encoded[76] = 23;
        encoded[77] = 96;
        encoded[78] = 52;
        encoded[79] = -59;
        encoded[80] = -76;
        encoded[81] = -99;
        encoded[82] = -104;
        encoded[83] = -43;
        encoded[84] = 123;
        encoded[85] = 104;
        encoded[86] = -11;
        encoded[87] = -63;
        encoded[88] = -49;
        encoded[89] = -9;
        encoded[90] = -46;
        encoded[91] = -97;
        encoded[92] = 103;
        encoded[93] = 46;
        encoded[94] = -61;
        encoded[95] = -109;
        encoded[96] = 68;
        encoded[97] = 109;
        encoded[98] = 72;
        encoded[99] = -28;
        encoded[100] = 43;
        encoded[101] = 24;
        encoded[102] = -110;
        encoded[103] = 84;
        encoded[104] = 68;
        encoded[105] = 39;
        encoded[106] = 34;
        encoded[107] = 99;
        encoded[108] = -14;
        encoded[109] = -28;
        encoded[110] = -109;
        encoded[111] = -5;
        encoded[112] = 1;
        encoded[113] = 120;
        encoded[114] = 21;
        encoded[115] = 63;
        encoded[116] = -37;
        encoded[117] = -67;
        encoded[118] = -102;
        encoded[119] = 123;
        encoded[120] = -81;
        encoded[121] = 87;
        encoded[122] = 127;
        encoded[123] = -5;
        encoded[124] = -44;
        encoded[125] = -50;
        encoded[126] = 99;
        encoded[127] = 54;
        encoded[128] = -23;
        encoded[129] = -93;
        encoded[130] = 40;
        encoded[131] = 79;
        encoded[132] = -128;
        encoded[133] = -59;
        encoded[134] = -42;
        encoded[135] = 119;
        encoded[136] = 95;
        encoded[137] = -118;
        encoded[138] = 7;
        encoded[139] = -92;
        encoded[140] = -41;
        encoded[141] = -66;
        encoded[142] = 51;
        encoded[143] = 13;
        encoded[144] = -12;
        encoded[145] = -35;
        encoded[146] = -40;
        encoded[147] = -12;
        encoded[148] = -69;
        encoded[149] = -88;
        encoded[150] = 53;
        encoded[151] = 42;
        encoded[152] = 15;
        encoded[153] = -73;
        encoded[154] = -110;
        encoded[155] = -72;
        encoded[156] = 39;
        encoded[157] = 110;
        encoded[158] = 3;
        encoded[159] = 7;
        encoded[160] = -124;
        encoded[161] = -83;
        encoded[162] = -120;
        encoded[163] = -35;
        encoded[164] = -88;
        encoded[165] = -103;
        encoded[166] = 10;
        encoded[167] = 24;
        encoded[168] = 122;
        encoded[169] = 38;
        encoded[170] = -89;
        encoded[171] = 38;
        encoded[172] = 119;
        encoded[173] = 94;
        encoded[174] = -45;
        encoded[175] = -81;
        encoded[176] = 84;
        encoded[177] = 125;
        encoded[178] = -72;
        encoded[179] = 58;
        encoded[180] = -49;
        encoded[181] = 8;
        encoded[182] = -107;
        encoded[183] = -25;
        encoded[184] = 101;
        encoded[185] = 23;
        encoded[186] = 50;
        encoded[187] = -124;
        encoded[188] = -115;
        encoded[189] = 14;
        encoded[190] = -93;
        encoded[191] = -21;
        encoded[192] = 66;
        encoded[193] = 77;
        encoded[194] = 104;
        encoded[195] = 15;
        encoded[196] = 126;
        encoded[197] = 56;
        encoded[198] = -91;
        encoded[199] = -73;
        encoded[200] = 68;
        encoded[201] = 71;
        encoded[202] = 2;
        encoded[203] = -76;
        encoded[204] = 81;
        encoded[205] = -2;
        encoded[206] = 115;
        encoded[207] = -36;
        encoded[208] = -7;
        encoded[209] = 73;
        encoded[210] = 24;
        encoded[211] = 95;
        encoded[212] = -6;
        encoded[213] = -42;
        encoded[214] = -78;
        encoded[215] = 71;
        encoded[216] = 79;
        encoded[217] = 117;
        encoded[218] = 94;
        encoded[219] = -28;
        encoded[220] = -25;
        encoded[221] = -82;
        encoded[222] = 49;
        encoded[223] = 11;
        encoded[224] = -60;
        encoded[225] = -19;
        encoded[226] = -33;
        encoded[227] = 111;
        encoded[228] = -85;
        encoded[229] = -104;
        encoded[230] = 74;
        encoded[231] = 23;
        encoded[232] = 127;
        encoded[233] = -89;
        encoded[234] = 106;
        encoded[235] = 20;
        encoded[236] = 55;
        encoded[237] = -98;
        encoded[238] = 96;
        encoded[239] = 123;
        encoded[240] = -108;
        encoded[241] = -67;
        encoded[242] = -12;
        encoded[243] = -65;
        encoded[244] = 91;
        encoded[245] = 72;
        encoded[246] = -64;
        encoded[247] = -28;
        encoded[248] = 110;
        encoded[249] = 18;
        encoded[250] = -77;
        encoded[251] = 123;
        encoded[252] = 70;
        encoded[253] = -109;
        encoded[254] = 41;
        encoded[255] = 110;
        encoded[256] = 101;
        encoded[257] = -56;
        encoded[258] = -23;
        encoded[259] = 10;
        encoded[260] = -52;
        encoded[261] = 69;
        encoded[262] = 93;
        encoded[263] = -9;
        encoded[264] = -33;
        encoded[265] = 7;
        encoded[266] = -11;
        encoded[267] = 116;
        encoded[268] = 87;
        encoded[269] = 61;
        encoded[270] = 116;
        encoded[271] = 32;
        encoded[272] = 116;
        encoded[273] = 93;
        encoded[274] = 88;
        encoded[275] = 10;
        encoded[276] = 59;
        encoded[277] = 40;
        encoded[278] = -75;
        encoded[279] = -82;
        encoded[280] = -113;
        encoded[281] = 55;
        encoded[282] = 18;
        encoded[283] = 100;
        encoded[284] = -89;
        encoded[285] = -18;
        encoded[286] = -125;
        encoded[287] = 13;
        encoded[288] = -102;
        encoded[289] = 45;
        encoded[290] = 8;
        encoded[291] = 47;
        encoded[292] = -125;
        encoded[293] = -40;
        encoded[294] = 69;
        encoded[295] = 87;
        encoded[296] = 55;
        encoded[297] = 103;
        encoded[298] = 98;
        encoded[299] = -44;
        encoded[300] = 99;
        encoded[301] = -34;
        encoded[302] = 83;
        encoded[303] = 59;
        encoded[304] = -85;
        encoded[305] = -3;
        encoded[306] = 56;
        encoded[307] = 127;
        encoded[308] = 5;
        encoded[309] = -120;
        encoded[310] = 21;
        encoded[311] = 103;
        encoded[312] = 70;
        encoded[313] = -105;
        encoded[314] = -78;
        encoded[315] = 4;
        encoded[316] = -19;
        encoded[317] = -114;
        encoded[318] = 35;
        encoded[319] = 75;
        encoded[320] = -28;
        encoded[321] = -51;
        encoded[322] = -24;
        encoded[323] = -121;
        encoded[324] = 75;
        encoded[325] = -123;
        encoded[326] = -26;
        encoded[327] = -12;
        encoded[328] = 94;
        encoded[329] = 2;
        encoded[330] = -61;
        encoded[331] = 11;
        encoded[332] = 84;
        encoded[333] = -93;
        encoded[334] = 48;
        encoded[335] = -98;
        encoded[336] = 117;
        encoded[337] = -40;
        encoded[338] = -39;
        encoded[339] = 26;
        encoded[340] = -67;
        encoded[341] = 85;
        encoded[342] = 54;
        encoded[343] = 4;
        encoded[344] = -114;
        encoded[345] = 50;
        encoded[346] = -109;
        encoded[347] = 91;
        encoded[348] = 58;
        encoded[349] = 46;
        encoded[350] = -61;
        encoded[351] = -117;
        encoded[352] = 97;
        encoded[353] = 109;
        encoded[354] = 72;
        encoded[355] = -17;
        encoded[356] = 65;
        encoded[357] = 24;
        encoded[358] = -123;
        encoded[359] = -107;
        encoded[360] = -30;
        encoded[361] = 39;
        encoded[362] = 34;
        encoded[363] = -108;
        encoded[364] = 81;
        encoded[365] = 30;
        encoded[366] = -109;
        encoded[367] = -5;
        encoded[368] = 121;
        encoded[369] = 61;
        encoded[370] = 120;
        encoded[371] = 63;
        encoded[372] = -70;
        encoded[373] = -56;
        encoded[374] = 85;
        encoded[375] = -94;
        encoded[376] = 121;
        encoded[377] = 87;
        encoded[378] = 114;
        encoded[379] = 57;
        encoded[380] = 126;
        encoded[381] = -50;
        encoded[382] = 99;
        encoded[383] = 48;
        encoded[384] = 124;
        encoded[385] = 13;
        encoded[386] = 40;
        encoded[387] = 72;
        encoded[388] = 50;
        encoded[389] = -8;
        encoded[390] = 101;
        encoded[391] = 114;
        encoded[392] = -75;
        encoded[393] = -121;
        encoded[394] = 66;
        encoded[395] = -12;
        encoded[396] = -23;
        encoded[397] = -66;
        encoded[398] = -12;
        encoded[399] = -38;
        encoded[400] = 57;
        encoded[401] = -100;
        encoded[402] = -99;
        encoded[403] = 94;
        encoded[404] = -69;
        encoded[405] = -88;
        encoded[406] = 61;
        encoded[407] = 89;
        encoded[408] = 15;
        encoded[409] = -73;
        encoded[410] = -102;
        encoded[411] = -9;
        encoded[412] = 39;
        encoded[413] = 110;
        encoded[414] = 123;
        encoded[415] = 123;
        encoded[416] = -124;
        encoded[417] = -83;
        encoded[418] = -128;
        encoded[419] = -51;
        encoded[420] = 107;
        encoded[421] = 88;
        encoded[422] = -51;
        encoded[423] = -12;
        encoded[424] = 63;
        encoded[425] = -25;
        encoded[426] = -22;
        encoded[427] = -120;
        encoded[428] = 119;
        encoded[429] = 94;
        encoded[430] = -85;
        encoded[431] = -124;
        encoded[432] = 84;
        encoded[433] = 125;
        encoded[434] = -80;
        encoded[435] = -104;
        encoded[436] = 27;
        encoded[437] = 8;
        encoded[438] = -99;
        encoded[439] = -63;
        encoded[440] = -17;
        encoded[441] = 23;
        encoded[442] = 58;
        encoded[443] = 95;
        encoded[444] = 71;
        encoded[445] = 14;
        encoded[446] = -37;
        encoded[447] = -45;
        encoded[448] = 100;
        encoded[449] = 77;
        encoded[450] = 111;
        encoded[451] = -51;
        encoded[452] = 39;
        encoded[453] = 56;
        encoded[454] = -91;
        encoded[455] = -79;
        encoded[456] = 122;
        encoded[457] = 71;
        encoded[458] = 2;
        encoded[459] = 78;
        encoded[460] = 115;
        encoded[461] = -2;
        encoded[462] = 115;
        encoded[463] = -63;
        encoded[464] = 91;
        encoded[465] = 29;
        encoded[466] = 24;
        encoded[467] = 86;
        encoded[468] = 56;
        encoded[469] = 59;
        encoded[470] = 117;
        encoded[471] = 71;
        encoded[472] = 86;
        encoded[473] = -78;
        encoded[474] = -4;
        encoded[475] = -28;
        encoded[476] = -25;
        encoded[477] = -73;
        encoded[478] = -124;
        encoded[479] = -70;
        encoded[480] = -60;
        encoded[481] = -19;
        encoded[482] = -49;
        encoded[483] = -83;
        encoded[484] = 70;
        encoded[485] = -104;
        encoded[486] = 5;
        encoded[487] = 17;
        encoded[488] = -117;
        encoded[489] = -89;
        encoded[490] = -94;
        encoded[491] = -18;
        encoded[492] = -84;
        encoded[493] = -98;
        encoded[494] = 19;
        encoded[495] = 97;
        encoded[496] = -22;
        encoded[497] = -67;
        encoded[498] = -8;
        encoded[499] = -74;
        encoded[500] = -104;
        encoded[501] = -123;
        encoded[502] = -43;
        encoded[503] = 39;
        encoded[504] = 54;
        encoded[505] = 18;
        encoded[506] = -90;
        encoded[507] = 68;
        encoded[508] = 7;
        encoded[509] = 87;
        encoded[510] = 36;
        encoded[511] = 96;
        encoded[512] = -92;
        encoded[513] = -115;
        encoded[514] = -81;
        encoded[515] = 13;
        encoded[516] = -27;
        encoded[517] = 120;
        encoded[518] = -27;
        encoded[519] = -15;
        encoded[520] = 86;
        encoded[521] = 7;
        encoded[522] = -62;
        encoded[523] = -114;
        encoded[524] = -49;
        encoded[525] = 62;
        encoded[526] = -77;
        encoded[527] = -127;
        encoded[528] = 15;
        encoded[529] = 93;
        encoded[530] = 88;
        encoded[531] = 22;
        encoded[532] = -8;
        encoded[533] = -8;
        encoded[534] = -75;
        encoded[535] = -121;
        encoded[536] = -106;
        encoded[537] = -14;
        encoded[538] = 65;
        encoded[539] = -92;
        encoded[540] = -89;
        encoded[541] = -9;
        encoded[542] = 68;
        encoded[543] = 125;
        encoded[544] = 4;
        encoded[545] = 111;
        encoded[546] = -123;
        encoded[547] = -19;
        encoded[548] = 96;
        encoded[549] = -26;
        encoded[550] = -46;
        encoded[551] = 87;
        encoded[552] = 76;
        encoded[553] = -91;
        encoded[554] = -43;
        encoded[555] = 75;
        encoded[556] = -9;
        encoded[557] = -34;
        encoded[558] = -107;
        encoded[559] = -69;
        encoded[560] = 25;
        encoded[561] = -68;
        encoded[562] = 56;
        encoded[563] = -70;
        encoded[564] = 92;
        encoded[565] = -120;
        encoded[566] = 21;
        encoded[567] = 103;
        encoded[568] = 111;
        encoded[569] = -109;
        encoded[570] = -16;
        encoded[571] = 71;
        encoded[572] = -57;
        encoded[573] = -114;
        encoded[574] = 39;
        encoded[575] = -82;
        encoded[576] = 100;
        encoded[577] = -51;
        encoded[578] = -24;
        encoded[579] = -117;
        encoded[580] = -120;
        encoded[581] = 71;
        encoded[582] = 37;
        encoded[583] = 55;
        encoded[584] = 27;
        encoded[585] = -72;
        encoded[586] = -126;
        encoded[587] = 52;
        encoded[588] = 19;
        encoded[589] = -64;
        encoded[590] = -13;
        encoded[591] = 91;
        encoded[592] = -76;
        encoded[593] = 103;
        encoded[594] = -104;
        encoded[595] = -33;
        encoded[596] = 119;
        encoded[597] = -54;
        encoded[598] = -11;
        encoded[599] = -57;
        encoded[600] = -53;
        encoded[601] = -107;
        encoded[602] = -46;
        encoded[603] = 100;
        encoded[604] = 99;
        encoded[605] = -115;
        encoded[606] = -61;
        encoded[607] = -117;
        encoded[608] = 72;
        encoded[609] = -119;
        encoded[610] = 72;
        encoded[611] = -17;
        encoded[612] = 39;
        encoded[613] = -123;
        encoded[614] = -123;
        encoded[615] = -105;
        encoded[616] = -5;
        encoded[617] = -30;
        encoded[618] = -102;
        encoded[619] = -108;
        encoded[620] = -73;
        encoded[621] = 2;
        encoded[622] = 84;
        encoded[623] = 84;
        encoded[624] = 20;
        encoded[625] = 61;
        encoded[626] = 107;
        encoded[627] = 109;
        encoded[628] = -37;
        encoded[629] = -56;
        encoded[630] = 89;
        encoded[631] = -53;
        encoded[632] = -22;
        encoded[633] = -106;
        encoded[634] = 55;
        encoded[635] = -121;
        encoded[636] = -62;
        encoded[637] = 15;
        encoded[638] = -92;
        encoded[639] = -25;
        encoded[640] = -23;
        encoded[641] = 76;
        encoded[642] = 109;
        encoded[643] = -114;
        encoded[644] = 72;
        encoded[645] = 57;
        encoded[646] = -86;
        encoded[647] = -66;
        encoded[648] = 95;
        encoded[649] = -121;
        encoded[650] = 75;
        encoded[651] = 12;
        encoded[652] = -41;
        encoded[653] = -66;
        encoded[654] = 75;
        encoded[655] = 10;
        encoded[656] = -12;
        encoded[657] = -35;
        encoded[658] = -48;
        encoded[659] = -113;
        encoded[660] = -69;
        encoded[661] = -88;
        encoded[662] = 61;
        encoded[663] = 51;
        encoded[664] = 15;
        encoded[665] = -73;
        encoded[666] = -106;
        encoded[667] = -44;
        encoded[668] = 39;
        encoded[669] = 110;
        encoded[670] = 3;
        encoded[671] = 123;
        encoded[672] = -124;
        encoded[673] = -83;
        encoded[674] = -116;
        encoded[675] = 109;
        encoded[676] = -128;
        encoded[677] = 88;
        encoded[678] = -59;
        encoded[679] = -45;
        encoded[680] = 125;
        encoded[681] = 75;
        encoded[682] = -30;
        encoded[683] = 84;
        encoded[684] = 125;
        encoded[685] = -100;
        encoded[687] = -69;
        encoded[688] = 84;
        encoded[689] = 123;
        encoded[690] = -2;
        encoded[691] = 16;
        encoded[692] = 27;
        encoded[693] = 8;
        encoded[694] = -97;
        encoded[695] = 37;
        encoded[696] = 81;
        encoded[697] = 23;
        encoded[698] = 50;
        encoded[699] = 124;
        encoded[700] = 72;
        encoded[701] = 14;
        encoded[702] = -93;
        encoded[703] = -13;
        encoded[704] = 108;
        encoded[705] = 77;
        encoded[706] = 104;
        encoded[707] = 7;
        encoded[708] = -60;
        encoded[709] = 56;
        encoded[710] = -91;
        encoded[711] = -113;
        encoded[712] = -115;
        encoded[713] = 71;
        encoded[714] = 2;
        encoded[715] = 76;
        encoded[716] = -96;
        encoded[717] = -2;
        encoded[718] = 115;
        encoded[719] = -61;
        encoded[720] = 42;
        encoded[721] = 29;
        encoded[722] = 24;
        encoded[723] = 87;
        encoded[724] = -122;
        encoded[725] = -24;
        encoded[726] = 117;
        encoded[727] = 127;
        encoded[728] = 77;
        encoded[729] = 119;
        encoded[730] = 82;
        encoded[731] = 28;
        encoded[732] = -20;
        encoded[733] = -82;
        encoded[734] = 67;
        encoded[735] = 19;
        encoded[736] = -57;
        encoded[737] = -19;
        encoded[738] = -56;
        encoded[739] = 103;
        encoded[740] = -89;
        encoded[741] = -104;
        encoded[742] = 5;
        encoded[743] = 47;
        encoded[744] = 82;
        encoded[745] = -89;
        encoded[746] = -94;
        encoded[747] = -20;
        encoded[748] = 21;
        encoded[749] = -98;
        encoded[750] = 19;
        encoded[751] = 99;
        encoded[752] = -114;
        encoded[753] = -67;
        encoded[754] = -8;
        encoded[755] = -73;
        encoded[756] = 60;
        encoded[757] = 72;
        encoded[758] = -43;
        encoded[759] = 31;
        encoded[760] = 42;
        encoded[761] = -41;
        encoded[762] = -14;
        encoded[763] = -65;
        encoded[764] = 66;
        encoded[765] = -113;
        encoded[766] = -29;
        encoded[767] = -85;
        encoded[768] = -84;
        encoded[769] = -78;
        encoded[770] = -88;
        encoded[771] = -49;
        encoded[772] = 3;
        encoded[773] = 28;
        encoded[774] = -27;
        encoded[775] = -9;
        encoded[776] = -57;
        encoded[777] = 60;
        encoded[778] = -62;
        encoded[779] = 116;
        encoded[780] = 95;
        encoded[781] = 86;
        encoded[782] = -77;
        encoded[783] = -101;
        encoded[784] = 122;
        encoded[785] = 31;
        encoded[786] = 44;
        encoded[787] = 31;
        encoded[788] = 59;
        encoded[789] = 82;
        encoded[790] = 123;
        encoded[791] = 82;
        encoded[792] = -113;
        encoded[793] = 55;
        encoded[794] = 20;
        encoded[795] = -102;
        encoded[796] = -9;
        encoded[797] = -18;
        encoded[798] = -125;
        encoded[799] = -47;
        encoded[800] = -58;
        encoded[801] = 126;
        encoded[802] = 8;
        encoded[803] = 47;
        encoded[804] = -29;
        encoded[805] = -75;
        encoded[806] = 69;
        encoded[807] = 87;
        encoded[808] = -89;
        encoded[809] = 94;
        encoded[810] = 98;
        encoded[811] = -44;
        encoded[812] = -16;
        encoded[813] = -68;
        encoded[814] = 83;
        encoded[815] = 59;
        encoded[816] = -44;
        encoded[817] = 39;
        encoded[818] = 56;
        encoded[819] = 127;
        encoded[820] = -101;
        encoded[821] = 34;
        encoded[822] = 21;
        encoded[823] = 103;
        encoded[824] = 111;
        encoded[825] = 5;
        encoded[826] = -78;
        encoded[827] = 4;
        encoded[828] = -57;
        encoded[829] = 11;
        encoded[830] = 35;
        encoded[831] = 107;
        encoded[832] = -25;
        encoded[833] = 46;
        encoded[834] = -24;
        encoded[835] = -113;
        encoded[836] = 74;
        encoded[837] = 61;
        encoded[838] = 37;
        encoded[839] = 55;
        encoded[840] = 28;
        encoded[841] = 5;
        encoded[842] = 53;
        encoded[843] = 52;
        encoded[844] = 23;
        encoded[845] = 125;
        encoded[846] = 52;
        encoded[847] = -1;
        encoded[848] = -76;
        encoded[849] = -99;
        encoded[850] = -98;
        encoded[851] = -39;
        encoded[852] = 123;
        encoded[853] = 104;
        encoded[854] = -5;
        encoded[855] = -25;
        encoded[856] = -49;
        encoded[857] = -9;
        encoded[858] = -48;
        encoded[859] = -93;
        encoded[860] = 103;
        encoded[861] = 46;
        encoded[862] = -60;
        encoded[863] = -75;
        encoded[864] = 68;
        encoded[865] = 109;
        encoded[866] = 77;
        encoded[867] = 42;
        encoded[868] = -43;
        encoded[869] = 24;
        encoded[870] = -123;
        encoded[871] = -109;
        encoded[872] = -67;
        encoded[873] = -93;
        encoded[874] = 34;
        encoded[875] = -108;
        encoded[876] = -68;
        encoded[877] = 78;
        encoded[878] = -109;
        encoded[879] = -5;
        encoded[880] = 27;
        encoded[881] = 120;
        encoded[882] = -30;
        encoded[883] = 63;
        encoded[884] = -37;
        encoded[885] = -77;
        encoded[886] = -102;
        encoded[887] = 120;
        encoded[888] = -22;
        encoded[889] = -106;
        encoded[890] = 55;
        encoded[891] = -121;
        encoded[892] = -62;
        encoded[893] = 15;
        encoded[894] = -92;
        encoded[895] = -27;
        encoded[896] = 36;
        encoded[897] = 13;
        encoded[898] = 40;
        encoded[899] = 32;
        encoded[900] = 72;
        encoded[901] = 57;
        encoded[902] = -86;
        encoded[903] = -72;
        encoded[904] = 26;
        encoded[905] = 70;
        encoded[906] = 7;
        encoded[907] = -65;
        encoded[908] = -41;
        encoded[909] = -66;
        encoded[910] = 51;
        encoded[911] = 96;
        encoded[912] = -12;
        encoded[913] = -35;
        encoded[914] = -40;
        encoded[915] = 93;
        encoded[916] = 50;
        encoded[917] = -88;
        encoded[918] = 53;
        encoded[919] = 6;
        encoded[920] = -16;
        encoded[921] = -73;
        encoded[922] = -110;
        encoded[923] = 37;
        encoded[924] = 97;
        encoded[925] = -9;
        encoded[926] = 3;
        encoded[927] = 75;
        encoded[928] = -121;
        encoded[929] = -17;
        encoded[930] = -17;
        encoded[931] = 106;
        encoded[932] = -84;
        encoded[933] = 101;
        encoded[934] = 6;
        encoded[935] = 20;
        encoded[936] = 126;
        encoded[937] = 34;
        encoded[938] = -75;
        encoded[939] = 84;
        encoded[940] = 119;
        encoded[941] = 93;
        encoded[942] = 20;
        encoded[943] = 19;
        encoded[944] = 84;
        encoded[945] = 125;
        encoded[946] = -65;
        encoded[947] = 58;
        encoded[948] = -63;
        encoded[949] = 8;
        encoded[950] = -107;
        encoded[951] = -27;
        encoded[952] = -6;
        encoded[953] = 23;
        encoded[954] = 50;
        encoded[955] = 122;
        encoded[956] = -106;
        encoded[957] = 14;
        encoded[958] = -93;
        encoded[959] = -18;
        encoded[960] = 66;
        encoded[961] = 77;
        encoded[962] = 104;
        encoded[963] = 10;
        encoded[964] = 8;
        encoded[965] = -50;
        encoded[966] = 106;
        encoded[967] = 120;
        encoded[968] = -38;
        encoded[969] = -122;
        encoded[970] = 71;
        encoded[971] = -9;
        encoded[972] = -46;
        encoded[973] = 50;
        encoded[974] = 115;
        encoded[975] = -37;
        encoded[976] = 56;
        encoded[977] = -117;
        encoded[978] = 24;
        encoded[979] = 95;
        encoded[980] = -10;
        encoded[981] = 84;
        encoded[982] = -70;
        encoded[983] = -120;
        encoded[984] = 10;
        encoded[985] = -74;
        encoded[986] = 23;
        encoded[987] = -89;
        encoded[988] = -94;
        encoded[989] = 93;
        encoded[990] = 67;
        encoded[991] = 11;
        encoded[992] = -53;
        encoded[993] = -88;
        encoded[994] = 89;
        encoded[995] = 111;
        encoded[996] = -85;
        encoded[997] = -29;
        encoded[998] = -54;
        encoded[999] = -76;
        encoded[1000] = 127;
        encoded[1001] = -89;
        encoded[1002] = -85;
        encoded[1003] = -8;
        encoded[1004] = 55;
        encoded[1005] = -98;
        encoded[1006] = 104;
        encoded[1007] = 73;
        encoded[1008] = -108;
        encoded[1009] = -67;
        encoded[1010] = -15;
        encoded[1011] = 125;
        encoded[1012] = -76;
        encoded[1013] = 72;
        encoded[1014] = -43;
        encoded[1015] = 32;
        encoded[1016] = 106;
        encoded[1017] = 82;
        encoded[1018] = -73;
        encoded[1019] = 7;
        encoded[1020] = 66;
        encoded[1021] = -113;
        encoded[1022] = 36;
        encoded[1023] = 106;
        encoded[1024] = 105;
        encoded[1025] = -33;
        encoded[1026] = -88;
        encoded[1027] = -49;
        encoded[1028] = 3;
        encoded[1029] = -61;
        encoded[1030] = -27;
        encoded[1031] = -9;
        encoded[1032] = -57;
        encoded[1033] = 103;
        encoded[1034] = -62;
        encoded[1035] = 116;
        encoded[1036] = 88;
        encoded[1037] = 64;
        encoded[1038] = -77;
        encoded[1039] = -101;
        encoded[1040] = 127;
        encoded[1041] = -102;
        encoded[1042] = 88;
        encoded[1043] = 31;
        encoded[1044] = 50;
        encoded[1045] = 22;
        encoded[1046] = 18;
        encoded[1047] = -121;
        encoded[1048] = -113;
        encoded[1049] = 55;
        encoded[1050] = -15;
        encoded[1051] = -92;
        encoded[1052] = -89;
        encoded[1053] = -18;
        encoded[1054] = 69;
        encoded[1055] = 80;
        encoded[1056] = 4;
        encoded[1057] = 45;
        encoded[1058] = 15;
        encoded[1059] = -100;
        encoded[1060] = -21;
        encoded[1061] = -40;
        encoded[1062] = 68;
        encoded[1063] = -107;
        encoded[1064] = 34;
        encoded[1065] = 103;
        encoded[1066] = 98;
        encoded[1067] = -43;
        encoded[1068] = -78;
        encoded[1069] = 50;
        encoded[1070] = 83;
        encoded[1071] = 59;
        encoded[1072] = -41;
        encoded[1073] = -72;
        encoded[1074] = 66;
        encoded[1075] = 127;
        encoded[1076] = -101;
        encoded[1077] = -10;
        encoded[1078] = 49;
        encoded[1079] = 103;
        encoded[1080] = 111;
        encoded[1081] = -107;
        encoded[1082] = -97;
        encoded[1083] = 4;
        encoded[1084] = -57;
        encoded[1085] = -109;
        encoded[1086] = 77;
        encoded[1087] = 107;
        encoded[1088] = -28;
        encoded[1089] = -56;
        encoded[1090] = -83;
        encoded[1091] = 9;
        encoded[1092] = 75;
        encoded[1093] = -72;
        encoded[1094] = 41;
        encoded[1095] = -92;
        encoded[1096] = 31;
        encoded[1097] = -57;
        encoded[1098] = -123;
        encoded[1099] = -9;
        encoded[1100] = 23;
        encoded[1101] = 126;
        encoded[1102] = -10;
        encoded[1103] = -98;
        encoded[1104] = 61;
        encoded[1105] = -99;
        encoded[1106] = -104;
        encoded[1107] = -40;
        encoded[1108] = -72;
        encoded[1109] = -118;
        encoded[1110] = -11;
        encoded[1111] = -57;
        encoded[1112] = -42;
        encoded[1113] = -57;
        encoded[1114] = -46;
        encoded[1115] = 100;
        encoded[1116] = 110;
        encoded[1117] = 84;
        encoded[1118] = -61;
        encoded[1119] = -117;
        encoded[1120] = 77;
        encoded[1121] = 47;
        encoded[1122] = 45;
        encoded[1123] = -17;
        encoded[1124] = 43;
        encoded[1125] = 97;
        encoded[1126] = 75;
        encoded[1127] = 88;
        encoded[1128] = -1;
        encoded[1129] = 39;
        encoded[1130] = 42;
        encoded[1131] = 63;
        encoded[1132] = -73;
        encoded[1133] = 30;
        encoded[1134] = -22;
        encoded[1135] = -36;
        encoded[1136] = 20;
        encoded[1137] = 61;
        encoded[1138] = 119;
        encoded[1139] = 66;
        encoded[1140] = -37;
        encoded[1141] = -56;
        encoded[1142] = 92;
        encoded[1143] = 101;
        encoded[1144] = 7;
        encoded[1145] = 87;
        encoded[1146] = 114;
        encoded[1147] = -60;
        encoded[1148] = -63;
        encoded[1149] = 35;
        encoded[1150] = 99;
        encoded[1151] = 43;
        encoded[1152] = 39;
        encoded[1153] = 79;
        encoded[1154] = 69;
        encoded[1155] = 79;
        encoded[1156] = -117;
        encoded[1157] = -121;
        encoded[1158] = -85;
        encoded[1159] = -87;
        encoded[1160] = 95;
        encoded[1161] = -121;
        encoded[1162] = 65;
        encoded[1163] = -54;
        encoded[1164] = -128;
        encoded[1165] = -66;
        encoded[1166] = 51;
        encoded[1167] = 28;
        encoded[1168] = 54;
        encoded[1169] = -119;
        encoded[1170] = -40;
        encoded[1171] = -97;
        encoded[1172] = -70;
        encoded[1173] = -106;
        encoded[1174] = -114;
        encoded[1175] = 7;
        encoded[1176] = 15;
        encoded[1177] = -76;
        encoded[1178] = -48;
        encoded[1179] = 98;
        encoded[1180] = 39;
        encoded[1181] = 110;
        encoded[1182] = 3;
        encoded[1183] = -115;
        encoded[1184] = 24;
        encoded[1185] = -83;
        encoded[1186] = -120;
        encoded[1187] = -85;
        encoded[1188] = -88;
        encoded[1189] = -75;
        encoded[1190] = -59;
        encoded[1191] = -41;
        encoded[1192] = 59;
        encoded[1193] = 34;
        encoded[1194] = 85;
        encoded[1195] = 84;
        encoded[1196] = 119;
        encoded[1197] = 66;
        encoded[1198] = 20;
        encoded[1199] = 2;
        encoded[1200] = 84;
        encoded[1201] = 125;
        encoded[1202] = -68;
        encoded[1203] = 58;
        encoded[1204] = -14;
        encoded[1205] = 8;
        encoded[1206] = -107;
        encoded[1207] = -30;
        encoded[1208] = -64;
        encoded[1209] = 23;
        encoded[1210] = 50;
        encoded[1211] = 121;
        encoded[1212] = 102;
        encoded[1213] = 14;
        encoded[1214] = -93;
        encoded[1215] = -16;
        encoded[1216] = 73;
        encoded[1217] = 77;
        encoded[1218] = 104;
        encoded[1219] = 8;
        encoded[1220] = -86;
        encoded[1221] = 56;
        encoded[1222] = -91;
        encoded[1223] = -78;
        encoded[1224] = -35;
        encoded[1225] = -49;
        encoded[1226] = 2;
        encoded[1227] = -76;
        encoded[1228] = -100;
        encoded[1229] = 60;
        encoded[1230] = -115;
        encoded[1231] = -37;
        encoded[1232] = 52;
        encoded[1233] = 26;
        encoded[1234] = 94;
        encoded[1235] = -47;
        encoded[1236] = -5;
        encoded[1237] = -24;
        encoded[1238] = 120;
        encoded[1239] = -123;
        encoded[1240] = -33;
        encoded[1241] = 119;
        encoded[1242] = 82;
        encoded[1243] = 25;
        encoded[1244] = -95;
        encoded[1245] = 77;
        encoded[1246] = 67;
        encoded[1247] = 11;
        encoded[1248] = -53;
        encoded[1249] = -81;
        encoded[1250] = -87;
        encoded[1251] = 111;
        encoded[1252] = -85;
        encoded[1253] = -29;
        encoded[1254] = -53;
        encoded[1255] = -80;
        encoded[1256] = 127;
        encoded[1257] = -89;
        encoded[1258] = -91;
        encoded[1259] = 42;
        encoded[1260] = -100;
        encoded[1261] = -98;
        encoded[1262] = 19;
        encoded[1263] = 97;
        encoded[1264] = -89;
        encoded[1265] = -67;
        encoded[1266] = -8;
        encoded[1267] = -71;
        encoded[1268] = 6;
        encoded[1269] = 72;
        encoded[1270] = -43;
        encoded[1271] = 33;
        encoded[1272] = 26;
        encoded[1273] = -41;
        encoded[1274] = -14;
        encoded[1275] = -66;
        encoded[1276] = -38;
        encoded[1277] = 78;
        encoded[1278] = -29;
        encoded[1279] = -79;
        encoded[1280] = -29;
        encoded[1281] = -115;
        encoded[1282] = -88;
        encoded[1283] = -55;
        encoded[1284] = 71;
        encoded[1285] = 120;
        encoded[1286] = -27;
        encoded[1287] = -16;
        encoded[1288] = -99;
        encoded[1289] = -35;
        encoded[1290] = -62;
        encoded[1291] = 116;
        encoded[1292] = 94;
        encoded[1293] = -29;
        encoded[1294] = 89;
        encoded[1295] = -101;
        encoded[1296] = 116;
        encoded[1297] = 85;
        encoded[1298] = -113;
        encoded[1299] = 31;
        encoded[1300] = 59;
        encoded[1301] = 80;
        encoded[1302] = -63;
        encoded[1303] = -121;
        encoded[1304] = -113;
        encoded[1305] = 60;
        encoded[1306] = 80;
        encoded[1307] = -53;
        encoded[1308] = -89;
        encoded[1309] = -18;
        encoded[1310] = -6;
        encoded[1311] = 14;
        encoded[1312] = -99;
        encoded[1313] = 45;
        encoded[1314] = 8;
        encoded[1315] = 36;
        encoded[1316] = 40;
        encoded[1317] = 63;
        encoded[1318] = 69;
        encoded[1319] = 87;
        encoded[1320] = -92;
        encoded[1321] = -94;
        encoded[1322] = -33;
        encoded[1323] = -44;
        encoded[1324] = -9;
        encoded[1325] = -59;
        encoded[1326] = -108;
        encoded[1327] = -104;
        encoded[1328] = -44;
        encoded[1329] = -3;
        encoded[1330] = 55;
        encoded[1331] = -70;
        encoded[1332] = 125;
        encoded[1333] = -120;
        encoded[1334] = 21;
        encoded[1335] = 102;
        encoded[1336] = 45;
        encoded[1337] = 60;
        encoded[1338] = -78;
        encoded[1339] = 4;
        encoded[1340] = -51;
        encoded[1341] = 76;
        encoded[1342] = -56;
        encoded[1343] = 107;
        encoded[1344] = -28;
        encoded[1345] = -53;
        encoded[1346] = -82;
        encoded[1347] = 23;
        encoded[1348] = 75;
        encoded[1349] = -72;
        encoded[1350] = 47;
        encoded[1351] = -11;
        encoded[1352] = -76;
        encoded[1353] = -57;
        encoded[1354] = -126;
        encoded[1355] = -50;
        encoded[1356] = 81;
        encoded[1357] = -108;
        encoded[1358] = -13;
        encoded[1359] = 91;
        encoded[1360] = -70;
        encoded[1361] = -33;
        encoded[1362] = 5;
        encoded[1363] = -33;
        encoded[1364] = 123;
        encoded[1365] = 23;
        encoded[1366] = 59;
        encoded[1367] = 29;
        encoded[1368] = -49;
        encoded[1369] = -9;
        encoded[1370] = -44;
        encoded[1371] = 90;
        encoded[1372] = -47;
        encoded[1373] = 46;
        encoded[1374] = -61;
        encoded[1375] = -111;
        encoded[1376] = -122;
        encoded[1377] = -40;
        encoded[1378] = 72;
        encoded[1379] = -17;
        encoded[1380] = 37;
        encoded[1381] = 38;
        encoded[1382] = 25;
        encoded[1383] = -105;
        encoded[1384] = -1;
        encoded[1385] = 33;
        encoded[1386] = 96;
        encoded[1387] = -7;
        encoded[1388] = -73;
        encoded[1389] = 30;
        encoded[1390] = -23;
        encoded[1391] = 61;
        encoded[1392] = -118;
        encoded[1393] = 61;
        encoded[1394] = 120;
        encoded[1395] = 57;
        encoded[1396] = 25;
        encoded[1397] = 59;
        encoded[1398] = 85;
        encoded[1399] = -89;
        encoded[1400] = -87;
        encoded[1401] = -107;
        encoded[1402] = -4;
        encoded[1403] = -60;
        encoded[1404] = -121;
        encoded[1405] = -48;
        encoded[1406] = -91;
        encoded[1407] = -70;
        encoded[1408] = 36;
        encoded[1409] = 13;
        encoded[1410] = 34;
        encoded[1411] = -115;
        encoded[1412] = 123;
        encoded[1413] = -8;
        encoded[1414] = 101;
        encoded[1415] = 113;
        encoded[1416] = 29;
        encoded[1417] = 52;
        encoded[1418] = 66;
        encoded[1419] = -12;
        encoded[1420] = -41;
        encoded[1421] = -62;
        encoded[1422] = 51;
        encoded[1423] = 27;
        encoded[1424] = -12;
        encoded[1425] = 76;
        encoded[1426] = -40;
        encoded[1427] = -97;
        encoded[1428] = -69;
        encoded[1429] = -106;
        encoded[1430] = -98;
        encoded[1431] = 7;
        encoded[1432] = 15;
        encoded[1433] = -73;
        encoded[1434] = 114;
        encoded[1435] = 36;
        encoded[1436] = 39;
        encoded[1437] = 110;
        encoded[1438] = -59;
        encoded[1439] = -15;
        encoded[1440] = -124;
        encoded[1441] = -83;
        encoded[1442] = -120;
        encoded[1443] = 106;
        encoded[1444] = -29;
        encoded[1445] = 88;
        encoded[1446] = -59;
        encoded[1447] = -41;
        encoded[1448] = 122;
        encoded[1449] = 110;
        encoded[1450] = -30;
        encoded[1451] = 84;
        encoded[1452] = 119;
        encoded[1453] = -125;
        encoded[1454] = 41;
        encoded[1455] = -69;
        encoded[1456] = 84;
        encoded[1457] = 125;
        encoded[1458] = -3;
        encoded[1459] = 117;
        encoded[1460] = 27;
        encoded[1461] = 8;
        encoded[1462] = -107;
        encoded[1463] = -105;
        encoded[1464] = -17;
        encoded[1465] = 23;
        encoded[1466] = 50;
        encoded[1467] = 28;
        encoded[1468] = 71;
        encoded[1469] = 14;
        encoded[1470] = -89;
        encoded[1471] = -21;
        encoded[1472] = 100;
        encoded[1473] = 77;
        encoded[1474] = 110;
        encoded[1475] = 15;
        encoded[1476] = -53;
        encoded[1477] = 56;
        encoded[1478] = -91;
        encoded[1479] = -30;
        encoded[1480] = -97;
        encoded[1481] = 71;
        encoded[1482] = 2;
        encoded[1483] = 59;
        encoded[1484] = -105;
        encoded[1485] = -2;
        encoded[1486] = 115;
        encoded[1487] = -80;
        encoded[1488] = 52;
        encoded[1489] = 29;
        encoded[1490] = 24;
        encoded[1491] = -99;
        encoded[1492] = 112;
        encoded[1493] = -24;
        encoded[1494] = 117;
        encoded[1495] = 71;
        encoded[1496] = -94;
        encoded[1497] = 119;
        encoded[1498] = 82;
        encoded[1499] = -28;
        encoded[1500] = -95;
        encoded[1501] = 62;
        encoded[1502] = 67;
        encoded[1503] = 11;
        encoded[1504] = -60;
        encoded[1505] = -64;
        encoded[1506] = -56;
        encoded[1507] = 111;
        encoded[1508] = -36;
        encoded[1509] = -90;
        encoded[1510] = -91;
        encoded[1511] = 23;
        encoded[1512] = 127;
        encoded[1513] = -96;
        encoded[1514] = -25;
        encoded[1515] = 112;
        encoded[1516] = 55;
        encoded[1517] = -98;
        encoded[1518] = 21;
        encoded[1519] = 19;
        encoded[1520] = -108;
        encoded[1521] = -67;
        encoded[1522] = -11;
        encoded[1523] = 125;
        encoded[1524] = -125;
        encoded[1525] = 72;
        encoded[1526] = -43;
        encoded[1527] = 39;
        encoded[1528] = 17;
        encoded[1529] = -41;
        encoded[1530] = -14;
        encoded[1531] = 68;
        encoded[1532] = -48;
        encoded[1533] = -109;
        encoded[1534] = 32;
        encoded[1535] = 110;
        encoded[1536] = 101;
        encoded[1537] = -56;
        encoded[1538] = -23;
        encoded[1539] = 10;
        encoded[1540] = -40;
        encoded[1541] = 120;
        encoded[1542] = -27;
        encoded[1543] = -9;
        encoded[1544] = -18;
        encoded[1545] = 7;
        encoded[1546] = -62;
        encoded[1547] = 116;
        encoded[1548] = 113;
        encoded[1549] = 62;
        encoded[1550] = -77;
        encoded[1551] = -101;
        encoded[1552] = 89;
        encoded[1553] = 93;
        encoded[1554] = 88;
        encoded[1555] = 31;
        encoded[1556] = 92;
        encoded[1557] = 40;
        encoded[1558] = -75;
        encoded[1559] = -121;
        encoded[1560] = -93;
        encoded[1561] = 55;
        encoded[1562] = 18;
        encoded[1563] = -92;
        encoded[1564] = -30;
        encoded[1565] = 36;
        encoded[1566] = 57;
        encoded[1567] = -10;
        constantSource = decodeString(encoded);
    }

    // Packs every four chars of constantSource into one int of constants.
    private static void initConstantTable() {
        String source = constantSource;
        int count = source.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }
    }
    public long lastActionTime;
    private static short defaultSlot;
    public Npc selectedNpc;
    public short moveSpeed;
    public short attackSpeed;
    public int charId;
    public Mob selectedMonster;
    public Piece[] equippedItems;
    private short auraPart;
    public boolean online;
    public short mountPart;
    public int power;
    private int headFrame;
    public short legPart;
    public Piece[] boxItems;
    public boolean hidden;
    private static int opaqueFlag;
    public SynchronizedVector buffs;
    private static String logValuesLabel;
    private int legFrame;
    public short hatPart;
    private static String logPartsLabel;
    public short bodyPart;
    private static String logNameLabel;
    public static boolean autoPickup;
    public int mp;
    public Piece selectedItem;
    public short headIcon;
    private byte flashTicks;
    public Piece[] bagItems;
    public short headPart;
    private byte wingLevel;
    public SynchronizedVector targetCandidates;
    public short cloakPart;
    private short petPart;
    public Actor selectedActor;
    public static boolean targetSelected;
    private static String logPrefix;
    public short weaponPart;
    private static String logClassLabel;
    public PendingRequest pendingRequest;
    private short wingPart;
    private static Actor localPlayer;
    public long lastSyncTime;
    public CombatInfo combatInfo;

    public final void drawHeadPart(ScaledGraphics graphics, int x, int y, int frame) {
        if (opaqueFlag != opaqueFlag) {
        }
        Animation image;
        if ((image = loadSpotAnim(headPart, constants[0] != 0)) != null) {
            if (MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount;
                if ((frameCount = image.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                headFrame = (byte) ((headFrame + constants[3]) % frameCount);
            }
            image.drawLayer(graphics, x, y, headFrameIndex(frame), constants[0]);
            image.drawOverlay(graphics, x, y, headFrameIndex(frame), constants[0]);
        }
    }

    public final void setAppearance(short[] parts) {
        if (opaqueFlag != opaqueFlag) {
        }
        headPart = parts[constants[0]];
        bodyPart = parts[constants[3]];
        legPart = parts[constants[13]];
        weaponPart = parts[constants[15]];
        hatPart = parts[constants[4]];
        wingPart = parts[constants[2]];
        cloakPart = parts[constants[18]];
        petPart = parts[constants[19]];
        mountPart = parts[constants[20]];
        auraPart = parts[constants[21]];
        wingLevel = (byte) constants[0];
        // Values above the threshold carry an upgrade level on top of the base part
        if (wingPart > constants[330]) {
            wingLevel = (byte) (wingPart - constants[330]);
            wingPart = (short) constants[10];
        }
        new StringBuilder(logPrefix).append(charId).append(logNameLabel).append(name).append(logValuesLabel)
                .append(parts[constants[0]]).append(",").append(parts[constants[3]]).append(",").append(parts[constants[13]])
                .append(",").append(parts[constants[15]]).append(",").append(parts[constants[4]]).append(",")
                .append(parts[constants[2]]).append(",").append(parts[constants[18]]).append(",").append(parts[constants[19]])
                .append(",").append(parts[constants[20]]).append(",").append(parts[constants[21]]).append(logPartsLabel)
                .append(bodyPart).append("/").append(headPart).append("/").append(mountPart).append(logClassLabel).append(classId);
    }

    /**
     * Collects everything visible on screen and selects the entry after the current selection,
     * wrapping around to the first one.
     */
    public final void selectNextTarget() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (selectedActor != null && selectedActor.removed) {
            selectedActor = null;
        }
        if (getLocalPlayer().pendingRequest == null && getLocalPlayer().interaction == null) {
            targetCandidates.removeAllElements();
            int nextIndex = constants[0];
            int left = World.cameraX + constants[17];
            int right = World.cameraX + MainCanvas.screenWidth - constants[17];
            int top = World.cameraY + constants[17];
            int bottom = World.cameraY + World.viewHeight;
            if (TileMap.mapType != constants[15] && TileMap2.cameraOffset != constants[308]) {
                for (int index = constants[0]; index < World.groundItems.size(); index++) {
                    Piece item = (Piece) World.groundItems.elementAt(index);
                    if (left <= item.posX && item.posX <= right && top <= item.posY && item.posY <= bottom) {
                        targetCandidates.addElement(item);
                        if (selectedItem != null && item.equals(selectedItem)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                for (int index = constants[0]; index < World.mobs.size(); index++) {
                    Mob monster;
                    if (((monster = (Mob) World.mobs.elementAt(index)).typeId != constants[228] || getLocalPlayer().team != constants[4])
                            && (monster.typeId != constants[310] || getLocalPlayer().team != constants[2])
                            && (monster.typeId != constants[78] || getLocalPlayer().team != constants[4])
                            && (monster.typeId != constants[309] || getLocalPlayer().team != constants[4])
                            && (monster.typeId != constants[79] || getLocalPlayer().team != constants[2])
                            && (monster.typeId != constants[311] || getLocalPlayer().team != constants[2])
                            && (monster.typeId != constants[312] || getLocalPlayer().team != constants[4])
                            && (monster.typeId != constants[313] || getLocalPlayer().team != constants[2])
                            && (monster.typeId != constants[314] || getLocalPlayer().team != constants[18])
                            && (monster.typeId != constants[315] || monster.state != constants[20] || monster.blocked) && monster.state != constants[3]
                            && monster.state != 0 && left <= monster.posX && monster.posX <= right && top <= monster.posY && monster.posY <= bottom) {
                        targetCandidates.addElement(monster);
                        if (selectedMonster != null && monster.equals(selectedMonster)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                for (int index = constants[0]; index < World.npcs.size(); index++) {
                    Actor actor;
                    if ((actor = (Npc) World.npcs.elementAt(index)).actionState != constants[52] && left <= actor.posX && actor.posX <= right
                            && top <= actor.posY && actor.posY <= bottom) {
                        targetCandidates.addElement(actor);
                        if (selectedNpc != null && actor.equals(selectedNpc)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                for (int index = constants[0]; index < World.actors.size(); index++) {
                    Actor actor;
                    if (!(actor = (Actor) World.actors.elementAt(index)).removed && actor.actionState != constants[52] && !actor.hidden && left <= actor.posX
                            && actor.posX <= right && top <= actor.posY && actor.posY <= bottom) {
                        targetCandidates.addElement(actor);
                        if (selectedActor != null && actor.equals(selectedActor)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                if (targetCandidates.size() <= 0) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[0] != 0;
                    return;
                }
                if (nextIndex >= targetCandidates.size()) {
                    nextIndex = constants[0];
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Mob) {
                    selectedMonster = (Mob) targetCandidates.elementAt(nextIndex);
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Npc) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedNpc = (Npc) targetCandidates.elementAt(nextIndex);
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Actor) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = (Actor) targetCandidates.elementAt(nextIndex);
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Piece) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = (Piece) targetCandidates.elementAt(nextIndex);
                    targetSelected = constants[3] != 0;
                    return;
                }
            } else {
                if (TileMap2.cameraOffset != constants[78] && TileMap2.cameraOffset != constants[317]) {
                    for (int index = constants[0]; index < World.actors.size(); index++) {
                        Actor actor;
                        if (!(actor = (Actor) World.actors.elementAt(index)).removed && actor.actionState != constants[52] && !actor.hidden && left <= actor.posX
                                && actor.posX <= right && top <= actor.posY && actor.posY <= bottom) {
                            if (TileMap2.cameraOffset != constants[308]) {
                                if (actor.team != getLocalPlayer().team && actor.actionState != constants[48] && actor.actionState != constants[2]) {
                                    targetCandidates.addElement(actor);
                                    if (selectedActor != null && actor.equals(selectedActor)) {
                                        nextIndex = targetCandidates.size();
                                    }
                                }
                            } else if (localPlayer.team == 0) {
                                targetCandidates.addElement(actor);
                                if (selectedActor != null && actor.equals(selectedActor)) {
                                    nextIndex = targetCandidates.size();
                                }
                            } else if (localPlayer.combatInfo.mode == constants[18]) {
                                if (localPlayer.team == actor.team) {
                                    if (actor.actionState == constants[48] || actor.actionState == constants[2]) {
                                        targetCandidates.addElement(actor);
                                        if (selectedActor != null && actor.equals(selectedActor)) {
                                            nextIndex = targetCandidates.size();
                                        }
                                    }
                                } else if ((localPlayer.team != constants[4] || actor.team == constants[2]
                                        || actor.team == constants[18] || actor.team == constants[19]) && (localPlayer.team
                                        != constants[2] || actor.team == constants[4] || actor.team == constants[18]
                                        || actor.team == constants[19]) && (localPlayer.team != constants[18]
                                        || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[19])
                                        && (localPlayer.team != constants[19] || actor.team == constants[4]
                                        || actor.team == constants[2] || actor.team == constants[18])
                                        && actor.actionState != constants[48] && actor.actionState != constants[2]) {
                                    targetCandidates.addElement(actor);
                                    if (selectedActor != null && actor.equals(selectedActor)) {
                                        nextIndex = targetCandidates.size();
                                    }
                                }
                            } else if ((localPlayer.team != constants[4] || actor.team == constants[2] || actor.team == constants[18]
                                    || actor.team == constants[19]) && (localPlayer.team != constants[2] || actor.team == constants[4]
                                    || actor.team == constants[18] || actor.team == constants[19]) && (localPlayer.team != constants[18]
                                    || actor.team == constants[4] || actor.team == constants[2] || actor.team == constants[19])
                                    && (localPlayer.team != constants[19] || actor.team == constants[4] || actor.team == constants[2]
                                    || actor.team == constants[18]) && actor.actionState != constants[48] && actor.actionState != constants[2]) {
                                targetCandidates.addElement(actor);
                                if (selectedActor != null && actor.equals(selectedActor)) {
                                    nextIndex = targetCandidates.size();
                                }
                            }
                        }
                    }
                } else {
                    for (int index = constants[0]; index < World.actors.size(); index++) {
                        Actor actor;
                        if (!(actor = (Actor) World.actors.elementAt(index)).removed && actor.actionState != constants[52] && !actor.hidden && left <= actor.posX
                                && actor.posX <= right && top <= actor.posY && actor.posY <= bottom) {
                            targetCandidates.addElement(actor);
                            if (selectedActor != null && actor.equals(selectedActor)) {
                                nextIndex = targetCandidates.size();
                            }
                        }
                    }
                }
                for (int index = constants[0]; index < World.groundItems.size(); index++) {
                    Piece item = (Piece) World.groundItems.elementAt(index);
                    if (left <= item.posX && item.posX <= right && top <= item.posY && item.posY <= bottom) {
                        targetCandidates.addElement(item);
                        if (selectedItem != null && item.equals(selectedItem)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                for (int index = constants[0]; index < World.mobs.size(); index++) {
                    Mob monster;
                    if (((monster = (Mob) World.mobs.elementAt(index)).typeId != constants[228] || getLocalPlayer().team != constants[4])
                            && (monster.typeId != constants[78] || getLocalPlayer().team != constants[4])
                            && (monster.typeId != constants[309] || getLocalPlayer().team != constants[4])
                            && (monster.typeId != constants[310] || getLocalPlayer().team != constants[2])
                            && (monster.typeId != constants[79] || getLocalPlayer().team != constants[2])
                            && (monster.typeId != constants[311] || getLocalPlayer().team != constants[2])
                            && (monster.typeId != constants[312] || getLocalPlayer().team != constants[4])
                            && (monster.typeId != constants[313] || getLocalPlayer().team != constants[2])
                            && (monster.typeId != constants[314] || getLocalPlayer().team != constants[18])
                            && (monster.typeId != constants[315] || monster.state != constants[20] || monster.blocked) && monster.state != constants[3]
                            && monster.state != 0 && left <= monster.posX && monster.posX <= right && top <= monster.posY && monster.posY <= bottom) {
                        targetCandidates.addElement(monster);
                        if (selectedMonster != null && monster.equals(selectedMonster)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                for (int index = constants[0]; index < World.npcs.size(); index++) {
                    Actor actor;
                    if ((actor = (Npc) World.npcs.elementAt(index)).actionState != constants[52] && left <= actor.posX && actor.posX <= right
                            && top <= actor.posY && actor.posY <= bottom) {
                        targetCandidates.addElement(actor);
                        if (selectedNpc != null && actor.equals(selectedNpc)) {
                            nextIndex = targetCandidates.size();
                        }
                    }
                }
                if (targetCandidates.size() <= 0) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[0] != 0;
                    return;
                }
                if (nextIndex >= targetCandidates.size()) {
                    nextIndex = constants[0];
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Actor && !(targetCandidates.elementAt(nextIndex) instanceof Npc)
                        && !(targetCandidates.elementAt(nextIndex) instanceof Mob)) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = (Actor) targetCandidates.elementAt(nextIndex);
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Npc) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedNpc = (Npc) targetCandidates.elementAt(nextIndex);
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Mob) {
                    selectedMonster = (Mob) targetCandidates.elementAt(nextIndex);
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = null;
                    targetSelected = constants[3] != 0;
                    return;
                }
                if (targetCandidates.elementAt(nextIndex) instanceof Piece) {
                    selectedMonster = null;
                    clearSelectedNpc();
                    selectedActor = null;
                    selectedItem = (Piece) targetCandidates.elementAt(nextIndex);
                    targetSelected = constants[3] != 0;
                    return;
                }
            }
        }
    }

    public final void drawLegPart(ScaledGraphics graphics, int x, int y, int frame) {
        if (opaqueFlag != opaqueFlag) {
        }
        Animation image;
        if ((image = loadSpotAnim(legPart, constants[0] != 0)) != null) {
            if (MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount;
                if ((frameCount = image.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                legFrame = (byte) ((legFrame + constants[3]) % frameCount);
            }
            image.drawLayer(graphics, x, y, legFrameIndex(frame), constants[0]);
            image.drawOverlay(graphics, x, y, legFrameIndex(frame), constants[0]);
        }
    }

    public static boolean walkTo(int targetX, int targetY) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (isLocked()) {
            return constants[0] != 0;
        }
        Actor player = getLocalPlayer();
        if (targetX == constants[10]) {
            targetX = player.posX;
        }
        if (targetY == constants[10]) {
            targetY = player.posY;
        }
        if (targetX == player.posX && targetY == player.posY) {
            return constants[0] != 0;
        }
        int stepX = player.posX;
        int groundRow = TileMap2.hasFlag(targetX, targetY - constants[53], constants[61]) ? TileMap2.alignToTile(targetY) - constants[1] : targetY;
        // Send intermediate positions in steps of 50 towards the target
        if (targetX > stepX) {
            while (true) {
                stepX += 50;
                if (stepX >= targetX) {
                    break;
                }
                int stepY = TileMap2.findFreeRow(stepX, groundRow);
                PacketSender.getInstance().sendPosition(stepX, stepY);
            }
        } else {
            while (true) {
                stepX -= 50;
                if (stepX <= targetX) {
                    break;
                }
                int stepY = TileMap2.findFreeRow(stepX, groundRow);
                PacketSender.getInstance().sendPosition(stepX, stepY);
            }
        }
        PacketSender.getInstance().sendPosition(targetX, targetY);
        AppController.sleepQuietly(5L);
        PacketSender.getInstance().sendPosition(targetX, targetY);
        player.lastMoveTime = System.currentTimeMillis();
        player.destX = targetX;
        player.posX = targetX;
        player.destY = targetY;
        player.posY = targetY;
        return constants[3] != 0;
    }

    public final boolean useItemById(int itemId) {
        if (opaqueFlag != opaqueFlag) {
        }
        if (groundItems == null) {
            return constants[0] != 0;
        }
        for (int slot = constants[0]; slot < groundItems.length; slot++) {
            if (groundItems[slot] != null && groundItems[slot].info.itemId == itemId && groundItems[slot].info.requiredLevel <= localPlayer.level) {
                PacketSender.getInstance().sendUseItem(slot);
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    private boolean isInZone() {
        if (opaqueFlag != opaqueFlag) {
        }
        int size = TileMap.zones.size();
        for (int index = constants[0]; index < size; index = (byte) (index + constants[3])) {
            Zone zone = (Zone) TileMap.zones.elementAt(index);
            if (posX >= zone.minX && posX <= zone.maxX && posY >= zone.minY && posY <= zone.maxY) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    /**
     * Decodes an encoded string whose last two bytes hold a checksum of the decoded text;
     * returns an empty string when the checksum does not match.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((encoded[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int index = 0; index < length; index++) {
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }
        if (checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e1) {
            return "";
        }
    }
    // A character in the game world: position, movement, equipment and drawing.

	public int bodyType;
	public ActorInfo profile;
	public byte gender;
	private int[] lastTickTime;
	public ActorLink party;
	private int bodyFrame;
	private int landingTicks;
	private static int guardValue;
	private int idleFrame;
	public int mask;
	public Piece[] equipment;
	public SynchronizedVector companions;
	public byte classType;
	private int jumpTimer;
	public int bgIndex;
	public int overlayFrame;
	public short faction;
	public static boolean debugRender;
	public FrameGroup shadowLayer;
	private int armorFrame;
	private int chargeTimer;
	public int actorId;
	public String displayName;

	private static boolean isWaterTile() {
		if (guardValue != guardValue) {
		}
		if (TileMap2.cameraOffset != constants[3] && TileMap2.cameraOffset != constants[75]
				&& TileMap2.cameraOffset != constants[51] && TileMap2.cameraOffset != constants[17]
				&& TileMap2.cameraOffset != constants[49] && TileMap2.cameraOffset != constants[5]
				&& TileMap2.cameraOffset != constants[6] && TileMap2.cameraOffset != constants[69]
				&& TileMap2.cameraOffset != constants[326] && TileMap2.cameraOffset != constants[146]) {
			return constants[0] != 0;
		}
		return constants[3] != 0;
	}

	/** Applies one step of falling or jumping movement, with landing and wall checks. */
	private void updateMovement2() {
		if (guardValue != guardValue) {
		}
		// Past the bottom of the map the actor stops both speeds and returns before any tile
		// lookups.
		if (tileY + constants[4] >= TileMap2.pixelHeight) {
			resetTimers();
			this.horizontalSpeed = this.attackTimer = constants[0];
			return;
		}
		// This test only runs when tileY sits exactly on a row boundary. The local actor stops and
		// returns. A remote actor resets its movement, lands and returns.
		if (this.tileY % constants[1] == 0
			&& (TileMap2.getTileValue(this.tileX, this.tileY) & constants[13]) == constants[13]) {
			if (this.cycleUpdateEnabled) {
				this.horizontalSpeed = this.attackTimer = constants[0];
				this.walkStep = this.chargeTimer = constants[0];
				resetTimers();
				return;
			}
			resetMovement();
			this.bgIndex = constants[0];
			MainCanvas.getInstance().queueKey(constants[10], this.tileX - constants[56],
				this.tileY);
			MainCanvas.getInstance().queueKey(constants[3], this.tileX - constants[20],
				this.tileY);
			return;
		}

		this.bgIndex = constants[53];
		// The position advances before the clamp below, so the clamp only limits the next step.
		// For example, with bounds.x 100, tileX 95 after moving and speed 8, speed becomes 5 and
		// the next step lands exactly on 100.
		this.tileX += this.horizontalSpeed;
		// Remote actors never move past the target position
		if (!this.cycleUpdateEnabled && bounds != null) {
			int distanceToTarget;
			if ((distanceToTarget = this.bounds.x - this.tileX) > 0) {
				// With the target ahead, speed is capped at the remaining distance, and a backward
				// speed is turned toward the target. At the target the speed becomes zero.
				if (this.horizontalSpeed > distanceToTarget) {
					this.horizontalSpeed = distanceToTarget;
				}
				if (this.horizontalSpeed < 0) {
					this.horizontalSpeed = distanceToTarget;
				}
			} else if (distanceToTarget < 0) {
				if (this.horizontalSpeed < distanceToTarget) {
					this.horizontalSpeed = distanceToTarget;
				}
				if (this.horizontalSpeed > 0) {
					this.horizontalSpeed = distanceToTarget;
				}
			} else {
				this.horizontalSpeed = distanceToTarget;
			}
		}

		this.tileY += this.attackTimer;
		// The vertical speed grows each step until it reaches constants[37], which caps the fall
		// speed.
		if (this.attackTimer < constants[37]) {
			this.attackTimer += constants[3];
		}

		// Facing constants[3], the front edge is tileX + boundsX, checked one row up. On a hit the
		// actor is pushed back so that edge lines up with the tile, and the horizontal speed is
		// zeroed.
		if (this.direction == constants[3]) {
			if ((TileMap2.getTileValue(this.tileX + this.boundsX, this.tileY
				- constants[3]) & constants[4]) == constants[4]
				&& this.tileX <= TileMap2.alignToTile(this.tileX + this.boundsX)
					+ constants[53]) {
				this.tileX = TileMap2.alignToTile(this.tileX + this.boundsX) - this.boundsX;
				this.horizontalSpeed = constants[0];
			}
		} else if ((TileMap2.getTileValue((this.tileX - this.boundsX),
			this.tileY - constants[3]) & constants[20]) == constants[20]
			&& this.tileX >= TileMap2.alignToTile(this.tileX - this.boundsX) + constants[53]) {
			this.tileX = TileMap2.alignToTile(
				this.tileX + constants[1] - this.boundsX)
				+ this.boundsX;
			this.horizontalSpeed = constants[0];
		}
		// Landing applies only while falling faster than constants[4]. jumpTimer must be zero or
		// no lower than the tile row below. Both branches snap tileY onto the tile and return, so
		// the animation code below is skipped.
		if (this.attackTimer > constants[4]
			&& (this.jumpTimer == 0
				|| this.jumpTimer <= TileMap2.snapToTile(this.tileY + constants[15]))
			&& (TileMap2.getTileValue(this.tileX, this.tileY + constants[15])
				& constants[13]) == constants[13]) {
			if (this.cycleUpdateEnabled) {
				this.jumpTimer = constants[0];
				this.horizontalSpeed = this.attackTimer = constants[0];
				this.walkStep = this.chargeTimer = constants[0];
				this.tileY = TileMap2.alignToTile(this.tileY + constants[15]);
				resetTimers();
				MainCanvas.getInstance().queueKey(constants[10], tileX - constants[56], tileY);
				MainCanvas.getInstance().queueKey(constants[3], tileX - constants[20], tileY);
				return;
			}
			resetMovement();
			tileY = TileMap2.alignToTile(tileY + constants[15]);
			bgIndex = constants[0];
			MainCanvas.getInstance().queueKey(constants[10], tileX - constants[56], tileY);
			MainCanvas.getInstance().queueKey(constants[3], tileX - constants[20], tileY);
			return;
		}

		if (this.chargeTimer == constants[3]) {
			if (this.attackTimer == constants[15]) {
				this.bgIndex = constants[7];
			} else if (this.attackTimer == constants[13]) {
				this.bgIndex = constants[20];
			} else if (this.attackTimer == constants[3]) {
				this.bgIndex = constants[21];
			} else if (this.attackTimer == 0) {
				this.bgIndex = constants[17];
			}
		} else {
			this.bgIndex = constants[53];
		}

		if (this.attackTimer > constants[18]
			&& TileMap2.hasFlag(this.tileX, this.tileY, constants[61])
			&& (this.tileY % TileMap2.tileSize) > constants[20]) {
			this.tileY = TileMap2.snapToTile(this.tileY) + constants[20];
			this.actionState = constants[17];
			this.horizontalSpeed = (this.direction) << constants[3];
			this.attackTimer >>= constants[13];
			this.tileY = TileMap2.snapToTile(this.tileY) + constants[53];
		}
		if (!this.cycleUpdateEnabled) {
			if ((TileMap2.getTileValue(this.tileX, this.tileY + constants[3]) & constants[13])
				== constants[13]) {
				this.bgIndex = constants[0];
			}
			// A remote actor that drops below its target height stops moving.
			if (bounds != null && this.tileY > this.bounds.y) {
				resetMovement();
			}
		}
	}

	/**
	 * The index must be valid for World.frameGroups. The overlay frame restarts from
	 * constants[0].
	 */
	public final void setShadowLayer(int index) {
		if (guardValue != guardValue) {
		}
		overlayFrame = constants[0];
		shadowLayer = World.frameGroups[index];
	}

	/** Moves an equipped piece back into the bag as told by the server message. */
	public final void handleUnequip(DataPacket m) {
		if (guardValue != guardValue) {
		}
		try {
			readInfo(m);
			getLocalPlayer().primaryStat = m.getInput().readShort();
			getLocalPlayer().secondaryStat = m.getInput().readShort();
			int slot = m.getInput().readUnsignedByte();
			Piece piece;
			(piece = cells[slot]).location = constants[15];
			cells[slot] = null;
			piece.bagIndex = m.getInput().readUnsignedByte();
			groundItems[piece.bagIndex] = piece;
			// drawEquipment reads cells[constants[4]].template whenever airborne2 or animated is
			// set. Clearing these flags when that slot is emptied keeps the draw path from reading
			// the null cell.
			if (slot == constants[4]) {
				int flag = constants[0];
				fastForward = flag != 0;
				airborne2 = flag != 0;
				animated = flag != 0;
				dead3 = flag != 0;
			}
			World.busy = constants[0] != 0;
			World.getInstance().refreshInventory();
			return;
		} catch (Exception ex) {
			return;
		}
	}

	/** Counts the local player's bag items of the given type, stack sizes included. */
	public static int countItems(int type) {
		if (guardValue != guardValue) {
		}
		Piece[] items = getLocalPlayer().groundItems;
		int count = constants[0];
		// Null bag slots are skipped. A stackable piece adds its quantity and any other piece
		// counts once, so two stacks of 5 give 10. This needs a local player.
		for (int i = constants[0]; i < items.length; i++) {
			if (items[i] != null && items[i].info.typeId == type) {
				if (items[i].info.stackable) {
					count += items[i].quantity;
				} else {
					count++;
				}
			}
		}
		return count;
	}

	private void resetTimers() {
		if (guardValue != guardValue) {
		}
		landingTicks = constants[0];
		actionState = constants[3];
		// This records the time of the reset in lastHitTime.
		lastHitTime = System.currentTimeMillis();
	}

	public Sprite3 findActorById(int id) {
		if (guardValue != guardValue) {
		}
		for (int i = constants[0]; i < this.actors.size(); i++) {
			Sprite3 actor;
			// Every element of actors must be a Sprite3, or the cast throws. The first match wins,
			// and null is returned when no id matches.
			if ((actor = (Sprite3) this.actors.elementAt(i)).id == id) {
				return actor;
			}
		}
		return null;
	}

	public final boolean isActive() {
		if (guardValue != guardValue) {
		}
		return isDead;
	}

	/** Draws the Mob's equipped accessory. */
	private void drawEquipment(ScaledGraphics g) {
		if (guardValue != guardValue) {
		}
		Animation equippedAccessory;
		int accessoryAnimationBaseOffsetY;
		Animation loadedAccessory = loadSpotAnim(this.accessorySlot, constants[0] != 0);
		accessoryAnimationBaseOffsetY = constants[0];
		if (this.airborne2) {
			if (this.cells[constants[4]].info.typeId == constants[58]) {
				if ((this.actionState == constants[3] || this.actionState == constants[18])
					&& this.bgIndex <= constants[3]) {
					accessoryAnimationBaseOffsetY = this.bgIndex << constants[3];
				}
				equippedAccessory = loadedAccessory;
				if (equippedAccessory != null) {
					equippedAccessory.drawOverlay(
						g, this.tileX + getAnimationOffset(), this.tileY - constants[21]
							+ accessoryAnimationBaseOffsetY - getPriority(),
						getHeightOffset(), this.direction == constants[3] ? constants[0]
							: constants[13]);
				}
			}
			if (this.cells[constants[4]].info.typeId == constants[47]) {
				int offsetX;
				offsetX = constants[13];
				if ((this.actionState == constants[3] || this.actionState == constants[18])
					&& this.bgIndex <= constants[3]) {
					accessoryAnimationBaseOffsetY = this.bgIndex << constants[3];
				}
				if (this.direction == constants[3]) {
					offsetX = constants[73];
				}
				equippedAccessory = loadedAccessory;
				if (equippedAccessory != null) {
					equippedAccessory.drawOverlay(
						g, this.tileX + offsetX + getAnimationOffset(),
						this.tileY - constants[53]
							+ accessoryAnimationBaseOffsetY - getPriority(),
						getHeightOffset(), this.direction == constants[3] ? constants[0]
							: constants[13]);
				}
			}
		} else if (this.animated) {
			if (this.cells[constants[4]].info.typeId == constants[77]) {
				int offsetX;
				offsetX = constants[13];
				if ((this.actionState == constants[3] || this.actionState == constants[18])
					&& this.bgIndex <= constants[3]) {
					accessoryAnimationBaseOffsetY = this.bgIndex << constants[3];
				}
				if (this.direction == constants[3]) {
					offsetX = constants[73];
				}
				equippedAccessory = loadedAccessory;
				if (equippedAccessory != null) {
					equippedAccessory.drawOverlay(
						g, this.tileX + offsetX + getAnimationOffset(),
						this.tileY - constants[52]
							+ accessoryAnimationBaseOffsetY - getPriority(),
						getHeightOffset(), this.direction == constants[3] ? constants[0]
							: constants[13]);
				}
			} else if (this.cells[constants[4]].info.typeId == constants[46]) {
				if ((this.actionState == constants[3] || this.actionState == constants[18])
					&& this.bgIndex <= constants[3]) {
					accessoryAnimationBaseOffsetY = this.bgIndex << constants[3];
				}
				int offsetX = constants[13];
				if (this.direction == constants[3]) {
					offsetX = constants[73];
				}
				equippedAccessory = loadedAccessory;
				if (equippedAccessory != null) {
					equippedAccessory.drawOverlay(
						g, this.tileX + offsetX + getAnimationOffset(),
						this.tileY - constants[52]
							+ accessoryAnimationBaseOffsetY - getPriority(),
						getHeightOffset(), this.direction == constants[3] ? constants[0]
							: constants[13]);
				}
			}
		} else if (this.dead3) {
			int offsetX;
			offsetX = constants[139];
			if ((this.actionState == constants[3] || this.actionState == constants[18])
				&& this.bgIndex <= constants[3]) {
				accessoryAnimationBaseOffsetY = this.bgIndex;
			}
			if (this.direction == constants[3]) {
				offsetX = constants[4];
			}
			equippedAccessory = loadedAccessory;
			if (equippedAccessory != null) {
				equippedAccessory.drawOverlay(g, this.tileX + offsetX + getAnimationOffset(),
					this.tileY - constants[30] + this.animDelay
						+ accessoryAnimationBaseOffsetY - getPriority(),
					getHeightOffset(), this.direction == constants[3] ? constants[0]
						: constants[13]);
			}
		} else {
			equippedAccessory = loadedAccessory;
			if (equippedAccessory != null) {
				equippedAccessory.drawOverlay(
					g, this.tileX + this.handOffsetX + getAnimationOffset(),
					this.tileY - this.cooldownCount - getPriority(),
					getHeightOffset(), this.direction == constants[3] ? constants[0]
						: constants[13]);
			}
		}
	}

	/** Updates the flags of the tiles under and beside the actor. */
	private void drawTileMarkers() {
		if (guardValue != guardValue) {
		}
		if (!MainCanvas.noPointer) {
			// The flag is set on the tile under the actor and the one above it, and cleared from
			// the neighbouring columns on both sides. This runs only when a pointer is available.
			if (TileMap2.hasFlag(this.tileX, this.tileY + constants[3], constants[318])) {
				TileMap2.setTileFlag(this.tileX, this.tileY + constants[3], constants[319]);
				TileMap2.setTileFlag(this.tileX, this.tileY - constants[13], constants[319]);
			}
			if (TileMap2.hasFlag(this.tileX - TileMap2.tileSize, this.tileY + constants[3],
				constants[319])) {
				TileMap2.clearTileFlag(this.tileX - TileMap2.tileSize, this.tileY + constants[3],
					constants[319]);
				TileMap2.clearTileFlag(this.tileX - TileMap2.tileSize, this.tileY - constants[13],
					constants[319]);
			}
			if (TileMap2.hasFlag(this.tileX + TileMap2.tileSize, this.tileY + constants[3],
				constants[319])) {
				TileMap2.clearTileFlag(this.tileX + TileMap2.tileSize, this.tileY + constants[3],
					constants[319]);
				TileMap2.clearTileFlag(this.tileX + TileMap2.tileSize, this.tileY - constants[13],
					constants[319]);
			}
		}
	}

	/** Marks which effects of a piece are active, depending on its level. */
	private static void updateSlotStates(Piece piece, int limit) {
		if (guardValue != guardValue) {
		}
		int validEffects = constants[0];
		if (piece != null && piece.effects != null) {
			for (int index = constants[0]; index < piece.effects.size(); index++) {
				Page effect;
				(effect = (Page) piece.effects.elementAt(index)).kind = (byte) constants[0];
				if (effect.info.tier == constants[13]) {
					if (validEffects < limit) {
						effect.kind = (byte) constants[3];
						validEffects++;
					}
				} else if (effect.info.tier == constants[15]
					&& piece.expectedCode >= constants[4]) {
					effect.kind = (byte) constants[3];
				} else if (effect.info.tier == constants[4]
					&& piece.expectedCode >= constants[20]) {
					effect.kind = (byte) constants[3];
				} else if (effect.info.tier == constants[2]
					&& piece.expectedCode >= constants[53]) {
					effect.kind = (byte) constants[3];
				} else if (effect.info.tier == constants[18]
					&& piece.expectedCode >= constants[48]) {
					effect.kind = (byte) constants[3];
				} else if (effect.info.tier == constants[19]
					&& piece.expectedCode >= constants[8]) {
					effect.kind = (byte) constants[3];
				}
			}
		}
	}

	private int[] getAirborneFrames() {
		if (guardValue != guardValue) {
		}
		int[] frames = null;
		// A new twelve-entry table is built on each call. When not airborne2 the result is null.
		if (airborne2) {
			int[] table = new int[constants[53]];
			table[constants[0]] = constants[91];
			table[constants[3]] = constants[91];
			table[constants[13]] = constants[92];
			table[constants[15]] = constants[92];
			table[constants[4]] = constants[93];
			table[constants[2]] = constants[93];
			table[constants[18]] = constants[94];
			table[constants[19]] = constants[94];
			table[constants[20]] = constants[91];
			table[constants[21]] = constants[91];
			table[constants[17]] = constants[92];
			table[constants[7]] = constants[92];
			frames = table;
		}
		return frames;
	}

	/** @return The actor's name to display. */
	public final String getDisplayName() {
		if (guardValue != guardValue) {
		}
		Actor localActor;
		localActor = getLocalPlayer();
		// The local player's name is swapped for localNameLabel only when text is localized.
		if (StringUtil.localized && localActor != null && this == localActor) {
			return localNameLabel;
		}
		return this.displayName;
	}

	/** Draws the name above the Mob. */
	public final void drawNameTag(ScaledGraphics g) {
		if (guardValue != guardValue) {
		}
		if (this.isOnScreen()) {
			if (getLocalPlayer().followTarget == null || !getLocalPlayer().followTarget.equals(this)) {
				BitmapFont.fontCaption.drawTextOutlined(g, this.getDisplayName(), this.tileX,
					this.tileY - this.footOffset - BitmapFont.fontAccent.getLineHeight()
						- constants[2], constants[13], BitmapFont.fontLabel);
				return;
			}
			// The followed actor's tag is drawn at a different height, using constants[17] instead
			// of constants[2].
			if (getLocalPlayer().followTarget != null && getLocalPlayer().followTarget.equals(this)) {
				BitmapFont.fontCaption.drawTextOutlined(g, this.getDisplayName(), this.tileX,
					this.tileY - this.footOffset - BitmapFont.fontAccent.getLineHeight()
						- constants[17], constants[13], BitmapFont.fontLabel);
			}
		}
	}

	/**
	 * The value zero returns 0. Integer.MIN_VALUE returns itself, because its negation overflows.
	 */
	private static int absolute(int value) {
		if (guardValue != guardValue) {
		}
		if (value > 0) {
			return value;
		}
		return -value;
	}

	/** Draws the character Mob. */
	private void drawAnimFrame(ScaledGraphics g) {
		if (guardValue != guardValue) {
		}
		int flip = constants[13];
		// Facing constants[3] draws unflipped, the same flip rule that drawEquipment uses.
		if (this.direction == constants[3]) {
			flip = constants[0];
		}
		ImageFrameCache.drawFrameSimple(g, animFrames[this.frameRow][this.frameColumn],
			this.tileX, this.tileY, flip, constants[80]);
	}

	/** Resets the game state. */
	public static void resetGlobals() {
		if (guardValue != guardValue) {
		}
		gameStarted = constants[0] != 0;
		cheatsEnabled = constants[0] != 0;
		// Clearing localPlayer also affects every static helper that goes through getLocalPlayer.
		localPlayer = null;
		StatsReporter.resetSession();
	}

	private int offsetByRow(int frameIndex) {
		if (guardValue != guardValue) {
		}
		// Rows are constants[41] frames wide. With idleFrame 2 and frameIndex 1 the result is 2 *
		// constants[41] + 1.
		return frameIndex + this.idleFrame * constants[41];
	}

	/** Draws the item held by the Mob. */
	public final void drawWeapon(ScaledGraphics g, int targetX, int targetY, int targetZ) {
		if (guardValue != guardValue) {
		}
		Animation equippedWeaponAnimation;
		if ((equippedWeaponAnimation = loadSpotAnim(
			this.animIndexS, constants[0] != 0)) != null) {
			// The row advances only once every constants[18] frames.
			if ((MainCanvas.frameCounter % constants[18]) == 0) {
				int directionCount;
				// This is the number of rows of constants[41] frames each. It is forced to at
				// least one so the modulo below never divides by zero.
				if ((directionCount = equippedWeaponAnimation.frames.size() / constants[41])
					== 0) {
					directionCount = constants[3];
				}
				this.idleFrame = (byte) ((this.idleFrame + constants[3]) % directionCount);
			}
			equippedWeaponAnimation.draw(
				g, targetX, targetY, offsetByRow(targetZ), constants[0]);
			equippedWeaponAnimation.drawOverlay(
				g, targetX, targetY, offsetByRow(targetZ), constants[0]);
		}
	}
    public short spriteId;
    public static int instanceCount;
    private static short defaultPose;
    public static boolean soundOn;
    public short headId;
    public boolean locked;
    public static boolean showNames;
    private boolean visible;
    public short bodyId;
    private int bounceSpeed;
    public boolean hasJumpFrames;
    private static int opaqueGuard;
    public int rewardPoints;
    public static boolean debugMode;
    public static boolean inBattle;
    private int jumpStartY;
    public int grade;
    public boolean targeting;
    public int gold;
    public static boolean autoMode;
    private int hopTicks;
    public short weaponId;
    public int pose;
    public SpriteDef nextAppearance;
    public int speedY;
    public short hairId;
    private long lastSwitchTime;
    private short faceId;
    public int speedX;
    private int defense;
    private byte effectFrame;
    private int jumpPhase;
    public static boolean goalReached;
    public ActorData dataSet;

    /**
     * Applies one bounce step: x moves by speedX in the facing direction and bounceSpeed grows by
     * constants[3] each call. The bounce ends only on the call where bounceSpeed lands exactly on
     * 0.
     */
    private void advanceFrame() {
      this.posX += this.speedX * this.direction;
      this.posY += this.bounceSpeed;
      this.bounceSpeed += Actor.constants[3];
      if(this.walkStep == 0) {
         this.pose = Actor.constants[19];
      } else {
         this.pose = Actor.constants[68];
      }

      // Jump poses switch only when bounceSpeed equals one of these values exactly. A step that
      // skips past them leaves the walk pose set above.
      if(this.hasJumpFrames) {
         if(this.bounceSpeed == Actor.constants[72]) {
            this.pose = Actor.constants[20];
         } else if(this.bounceSpeed == Actor.constants[73]) {
            this.pose = Actor.constants[21];
         } else if(this.bounceSpeed == Actor.constants[10]) {
            this.pose = Actor.constants[17];
         } else if(this.bounceSpeed == 0) {
            this.pose = Actor.constants[7];
         }
      }

      if(this.bounceSpeed == 0) {
         this.actionState = Actor.constants[18];
         ((Point3D)this.waypoints.firstElement()).z = Actor.constants[4];
         this.walkStep = Actor.constants[0];
         this.speedY = Actor.constants[3];
      }

   }

   /**
    * Falling step. speedY grows only every constants[13]-th frame and only while it is below
    * constants[37], which caps the fall speed.
    */
   private void moveStep2() {
      this.posY += this.speedY;
      if(this.speedY < Actor.constants[37] && MainCanvas.frameCounter % Actor.constants[13] == 0) {
         this.speedY += Actor.constants[3];
      }

      this.pose = Actor.constants[19];
      // Leaving the bottom of the map is tested first, so it wins over any tile flag at that
      // position.
      if(this.posY >= TileMap2.pixelHeight) {
         this.health = Actor.constants[0];
         this.actionState = Actor.constants[2];
      } else if(TileMap2.hasFlag(this.posX, this.posY, Actor.constants[13])) {
         this.resetTimers();
         this.speedX = this.speedY = Actor.constants[0];
         this.walkStep = this.jumpPhase = Actor.constants[0];
         // Snaps posY onto the tile grid, so the actor rests on the landing tile rather than
         // partway into it.
         this.posY = TileMap2.alignToTile(this.posY);
      } else if(TileMap2.hasFlag(this.posX, this.posY, Actor.constants[71])) {
         this.health = Actor.constants[0];
         this.actionState = Actor.constants[2];
      }

   }

   /**
    * Slots form three groups of three. Each group's counter starts at constants[13] and drops by
    * one per empty slot, and every slot in the group receives the same count. For example, with
    * two empty slots the count is constants[13] - 2. Empty slots are still passed to
    * updateSlotStates.
    */
   public final void updateSlots() {
      int i = Actor.constants[13];
      int j = Actor.constants[13];
      int k = Actor.constants[13];
      if(this.slots[Actor.constants[0]] == null) {
         --i;
      }

      if(this.slots[Actor.constants[18]] == null) {
         --i;
      }

      if(this.slots[Actor.constants[2]] == null) {
         --i;
      }

      Actor.updateSlotStates(this.slots[Actor.constants[0]], i);
      Actor.updateSlotStates(this.slots[Actor.constants[18]], i);
      Actor.updateSlotStates(this.slots[Actor.constants[2]], i);
      if(this.slots[Actor.constants[13]] == null) {
         --j;
      }

      if(this.slots[Actor.constants[20]] == null) {
         --j;
      }

      if(this.slots[Actor.constants[19]] == null) {
         --j;
      }

      Actor.updateSlotStates(this.slots[Actor.constants[13]], j);
      Actor.updateSlotStates(this.slots[Actor.constants[20]], j);
      Actor.updateSlotStates(this.slots[Actor.constants[19]], j);
      if(this.slots[Actor.constants[4]] == null) {
         --k;
      }

      if(this.slots[Actor.constants[15]] == null) {
         --k;
      }

      if(this.slots[Actor.constants[21]] == null) {
         --k;
      }

      int l;
      // Effect pages of mode constants[13] on slot constants[3] get kind constants[3] when the
      // slot's weight matches the movement type, and constants[0] otherwise.
      if(this.slots[Actor.constants[3]] != null) {
         if(this.slots[Actor.constants[3]].weight == this.getMovementType()) {
            if(this.slots[Actor.constants[3]].effects != null) {
               for(l = Actor.constants[0]; l < this.slots[Actor.constants[3]].effects.size(); ++l) {
                  Page page = (Page)this.slots[Actor.constants[3]].effects.elementAt(l);
                  if(page.spec.mode == Actor.constants[13]) {
                     page.kind = (byte) Actor.constants[3];
                  }
               }
            }
         } else if(this.slots[Actor.constants[3]].effects != null) {
            for(l = Actor.constants[0]; l < this.slots[Actor.constants[3]].effects.size(); ++l) {
               Page page = (Page)this.slots[Actor.constants[3]].effects.elementAt(l);
               if(page.spec.mode == Actor.constants[13]) {
                  page.kind = (byte) Actor.constants[0];
               }
            }
         }
      }

      Actor.updateSlotStates(this.slots[Actor.constants[4]], k);
      Actor.updateSlotStates(this.slots[Actor.constants[15]], k);
      Actor.updateSlotStates(this.slots[Actor.constants[21]], k);
   }

   private int getFrameIndex() {
      // Each armorFrame step shifts the index by constants[41]. frameTable is read only while
      // moving, floating, targeting or holding an item, and only outside action states
      // constants[3] and constants[18].
      if(!this.moving && !this.animated && !this.targeting && this.animIndexW < 0) {
         return this.pose + this.armorFrame * Actor.constants[41];
      } else if(this.actionState != Actor.constants[3] && this.actionState != Actor.constants[18]) {
         return this.frameTable[this.frameCursor] + this.armorFrame * Actor.constants[41];
      } else {
         return this.pose + this.armorFrame * Actor.constants[41];
      }
   }

   public final void reset() {
      this.pendingAction = (short)Actor.constants[52];
      this.updateDirection();
      this.updateDebug();
   }

   /**
    * Runs at most once per 500 ms. lastSwitchTime is reset only when the check passes, so earlier
    * calls change nothing.
    */
   public final void updateTarget() {
      if(System.currentTimeMillis() - this.lastSwitchTime > 500L) {
         if(this.appearance.level.kind != Actor.constants[3] && this.nextAppearance != null) {
            this.appearance = this.nextAppearance;
            PacketSender.getInstance().sendString(this.appearance.level.name);
         }

         if(this.locked) {
            if(this.nextAppearance != null) {
               this.appearance = this.nextAppearance;
               PacketSender.getInstance().sendString(this.appearance.level.name);
            }
         } else if(World.mode != Actor.constants[3]) {
            this.nextAppearance = this.appearance;
         }

         this.lastSwitchTime = System.currentTimeMillis();
      }

   }

   private static int difference(int i, int j) {
      return TrigMath.abs(i - j);
   }

   // True when the actor is alive and inside the visible part of the world.
   public static boolean isInRange(Actor actor) {
      int i = World.viewLeft;
      int j = World.viewLeft + MainCanvas.screenWidth;
      // The top edge is shifted down by constants[17]. All four bounds are inclusive.
      int k = World.viewTop + Actor.constants[17];
      int l = World.viewTop + World.viewHeight;
      return actor.actionState != Actor.constants[52] && !actor.dead && i <= actor.posX && actor.posX <= j && k <= actor.posY && actor.posY <= l?Actor.constants[3] != 0:Actor.constants[0] != 0;
   }

   public final void draw(ScaledGraphics g, int x, int y, int type) {
      Animation spotAnim;
      if((spotAnim = this.loadSpotAnim(this.animIndexB, Actor.constants[0] != 0)) != null) {
         // effectFrame advances once every constants[18] frames and wraps at the frame count
         // divided by constants[41].
         if(MainCanvas.frameCounter % Actor.constants[18] == 0) {
            int j;
            if((j = spotAnim.frames.size() / Actor.constants[41]) == 0) {
               // A quotient of 0 occurs when there are fewer frames than constants[41]. Without
               // this replacement, the modulo below would divide by zero.
               j = Actor.constants[3];
            }

            this.effectFrame = (byte)((this.effectFrame + Actor.constants[3]) % j);
         }

         spotAnim.draw(g, x, y, this.offsetY(type), Actor.constants[0]);
      }

   }

   public final int getStateOffset() {
      // constants[120] is returned when frameDelay matches none of the paired values.
      int offset = Actor.constants[120];
      if(this.dataSet.frameDelay != Actor.constants[3] && this.dataSet.frameDelay != Actor.constants[13]) {
         if(this.dataSet.frameDelay == Actor.constants[15] || this.dataSet.frameDelay == Actor.constants[4]) {
            offset = Actor.constants[122];
         } else if(this.dataSet.frameDelay == Actor.constants[2] || this.dataSet.frameDelay == Actor.constants[18]) {
            offset = Actor.constants[121];
         }
      } else {
         offset = Actor.constants[123];
      }
      return offset;
   }

   private int offsetX(int x) {
      return x + this.animPhase * Actor.constants[41];
   }

   public final boolean hasTarget() {
      // Holding a hand item always rules out a target. Otherwise cells[constants[4]] must carry
      // info whose type is none of the four excluded ones.
      if(this.animIndexW >= 0) {
         return Actor.constants[0] != 0;
      } else if(this.cells != null && this.cells[Actor.constants[4]] != null && this.cells[Actor.constants[4]].info != null && this.cells[Actor.constants[4]].info.type != Actor.constants[46] && this.cells[Actor.constants[4]].info.type != Actor.constants[77] && this.cells[Actor.constants[4]].info.type != Actor.constants[58] && this.cells[Actor.constants[4]].info.type != Actor.constants[47]) {
         return Actor.constants[3] != 0;
      } else {
         return Actor.constants[0] != 0;
      }
   }

   private int offsetY(int type) {
      return type + this.effectFrame * Actor.constants[41];
   }

   public static boolean hasSpecialTarget() {
      Actor currentPlayer;
      if((currentPlayer = Actor.localPlayer) == null) {
         return Actor.constants[0] != 0;
      } else if(currentPlayer.dead) {
         return Actor.constants[3] != 0;
      } else if(currentPlayer.attackers == null) {
         return Actor.constants[0] != 0;
      } else {
         for(int i = Actor.constants[0]; i < currentPlayer.attackers.size(); ++i) {
            SpriteInstance attacker;
            if((attacker = (SpriteInstance)currentPlayer.attackers.elementAt(i)) != null && attacker.sprite != null && (attacker.sprite.effectType == Actor.constants[18] || attacker.sprite.effectType == Actor.constants[30])) {
               return Actor.constants[3] != 0;
            }
         }

         return Actor.constants[0] != 0;
      }
   }

   private void drawPart(ScaledGraphics g, int x, int y, int extraOffset, Animation spriteAnim) {
      int newY = Actor.constants[0];
      if((this.actionState == Actor.constants[3] || this.actionState == Actor.constants[18]) && this.pose <= Actor.constants[3]) {
         // The pose is shifted by constants[3] bits in these states. The targeting branch below
         // replaces this with the unshifted pose.
         newY = this.pose << Actor.constants[3];
      }

      if(spriteAnim != null) {
         int shiftX;
         if(this.targeting) {
            shiftX = Actor.constants[73];
            if(this.direction == Actor.constants[3]) {
               shiftX = Actor.constants[13];
            }

            if((this.actionState == Actor.constants[3] || this.actionState == Actor.constants[18]) && this.pose <= Actor.constants[3]) {
               newY = this.pose;
            }

            // Outside action states constants[3] and constants[18], the frame comes from
            // actionFrame in steps of constants[41]. Otherwise getDrawY() supplies it. Facing
            // direction selects the flip value.
            spriteAnim.draw(g, x + this.getAnimationOffset() + shiftX, y + newY - this.getFrameOffset() + this.animDelay - this.getPriority(), this.actionState != Actor.constants[3] && this.actionState != Actor.constants[18]?Actor.constants[2] + this.attackCooldown2 * Actor.constants[41]:this.getDrawY(), this.direction == Actor.constants[3]?Actor.constants[0]:Actor.constants[13]);
         } else if(this.animated) {
            spriteAnim.draw(g, x + this.getAnimationOffset(), y + newY - this.getFrameOffset() - this.getPriority(), this.actionState != Actor.constants[3] && this.actionState != Actor.constants[18]?Actor.constants[2] + this.attackCooldown2 * Actor.constants[41]:this.getDrawY(), this.direction == Actor.constants[3]?Actor.constants[0]:Actor.constants[13]);
         } else if(this.moving) {
            spriteAnim.draw(g, x + this.getAnimationOffset(), y + newY - this.getFrameOffset() - this.getPriority(), this.actionState != Actor.constants[3] && this.actionState != Actor.constants[18]?Actor.constants[2] + this.attackCooldown2 * Actor.constants[41]:this.getDrawY(), this.direction == Actor.constants[3]?Actor.constants[0]:Actor.constants[13]);
         } else if(this.animIndexW >= 0) {
            spriteAnim.draw(g, x + this.getAnimationOffset() + this.handOffsetX, y - this.getPriority() - this.getFrameOffset(), this.getDrawY(), this.direction == Actor.constants[3]?Actor.constants[0]:Actor.constants[13]);
         } else {
            spriteAnim.draw(g, x + this.getAnimationOffset(), y - this.getPriority(), this.getDrawY(), this.direction == Actor.constants[3]?Actor.constants[0]:Actor.constants[13]);
         }
      }

   }

   public final void clearFlag() {
      this.pendingAction = (short)Actor.constants[52];
   }

   private void updateMovement() {
      if(World.mode == Actor.constants[3]) {
         if(this.direction == Actor.constants[3]) {
            this.speedX = Actor.constants[2];
         } else {
            this.speedX = Actor.constants[74];
         }
      }

      if(this.hasTarget()) {
         this.targeting = Actor.constants[3] != 0;
         this.fastForward = Actor.constants[0] != 0;
      }

      if(this.hasMovement()) {
         this.moving = Actor.constants[3] != 0;
         this.fastForward = Actor.constants[0] != 0;
      }

      this.posX += this.speedX;
      this.posY += this.speedY;
      // Clamps to the top edge and gives the actor speed constants[10], so it cannot leave the map
      // upward.
      if(this.posY < 0) {
         this.posY = Actor.constants[0];
         this.speedY = Actor.constants[10];
      }

      this.speedY += Actor.constants[3];
      int dx;
      // Remote actors never overshoot their waypoint or move away from it. For example, with the
      // waypoint 10 px to the right, a speedX of 16 or -4 both become 10. Level with the waypoint,
      // speedX becomes 0.
      if(!this.cycleUpdateEnabled && this.bounds != null) {
         if((dx = this.bounds.x - this.posX) > 0) {
            if(this.speedX > dx) {
               this.speedX = dx;
            }

            if(this.speedX < 0) {
               this.speedX = dx;
            }
         } else if(dx < 0) {
            if(this.speedX < dx) {
               this.speedX = dx;
            }

            if(this.speedX > 0) {
               this.speedX = dx;
            }
         } else {
            this.speedX = dx;
         }
      }

      if(this.walkStep == 0) {
         this.pose = Actor.constants[19];
      } else {
         this.pose = Actor.constants[68];
      }

      if(this.hasJumpFrames) {
         if(this.speedY == Actor.constants[72]) {
            this.pose = Actor.constants[20];
         } else if(this.speedY == Actor.constants[73]) {
            this.pose = Actor.constants[21];
         } else if(this.speedY == Actor.constants[10]) {
            this.pose = Actor.constants[17];
         } else if(this.speedY == 0) {
            this.pose = Actor.constants[7];
         }
      }

      if(this.direction == Actor.constants[3]) {
         // Wall test at the leading edge, constants[3] above the feet. On a hit, x snaps so that
         // the edge sits on the tile boundary.
         if((TileMap2.getTileValue(this.posX + this.boundsX, this.posY - Actor.constants[3]) & Actor.constants[4]) == Actor.constants[4] && this.posX <= TileMap2.alignToTile(this.posX + this.boundsX) + Actor.constants[53]) {
            this.posX = TileMap2.alignToTile(this.posX + this.boundsX) - this.boundsX;
            this.speedX = Actor.constants[0];
         }
      } else if((TileMap2.getTileValue(this.posX - this.boundsX, this.posY - Actor.constants[3]) & Actor.constants[20]) == Actor.constants[20] && this.posX >= TileMap2.alignToTile(this.posX - this.boundsX) + Actor.constants[53]) {
         this.posX = TileMap2.alignToTile(this.posX + Actor.constants[1] - this.boundsX) + this.boundsX;
         this.speedX = Actor.constants[0];
      }

      // Gravity was already added above, so this runs only on the call where speedY reaches
      // exactly 0. Local actors start state constants[4], while remote ones reset movement.
      if(this.speedY == 0) {
         if(this.cycleUpdateEnabled) {
            this.jumpStartY = this.posY;
            this.actionState = Actor.constants[4];
            this.walkStep = Actor.constants[0];
            if(this.hasJumpFrames) {
               this.jumpPhase = Actor.constants[3];
            } else {
               this.jumpPhase = Actor.constants[0];
            }

            this.speedY = Actor.constants[3];
         } else {
            this.resetMovement();
         }
      }

      // goalReached guards this block, so the signal is sent only once until that flag is cleared.
      if(this.cycleUpdateEnabled && !Actor.goalReached && this.isInZone()) {
         Actor.goalReached = Actor.constants[3] != 0;
         Actor.cameraMoved = Actor.constants[3] != 0;
         PacketSender.getInstance().sendSignal();
         Actor.dying = Actor.constants[3] != 0;
         MainCanvas.resetFlags();
         MainCanvas.clearFlags();
      } else {
         // hopTicks counts up toward 0 only while it is negative.
         if(this.hopTicks < 0) {
            this.hopTicks += Actor.constants[3];
         }

         // The posY > bodyHeight check keeps the head probe from querying a negative y.
         if(this.posY > this.boundsY && TileMap2.hasFlag(this.posX, this.posY - this.boundsY, Actor.constants[70])) {
            if(this.cycleUpdateEnabled) {
               this.actionState = Actor.constants[4];
               this.walkStep = Actor.constants[0];
               this.jumpPhase = Actor.constants[0];
               this.speedY = Actor.constants[3];
            } else {
               this.resetMovement();
            }
         }

         // A remote actor that rises above its waypoint stops moving.
         if(!this.cycleUpdateEnabled && this.bounds != null && this.posY < this.bounds.y) {
            this.resetMovement();
         }

      }
   }

   /**
    * Restores health and energy to their maxima. The battle screen's primary target is also
    * cleared, which requires getBattleScreen() to return a BattleScreen.
    */
   public final void resetState() {
      this.health = this.maxHealth;
      this.energy = this.frameIndex;
      this.resetTimers();
      this.hopTicks = this.jumpPhase = this.walkStep = Actor.constants[0];
      AnimatedEffect2.spawnOwned(Actor.constants[37], this, Actor.constants[13]);
      ((BattleScreen)World.getScreen()).primaryTarget = null;
   }
    /**
 * This is an Entity whose offsetX and offsetY are derived from its pose, actionState, dirty flag
 * and the mapId of one of its cells; computeOffset holds the rules.
 */

	private static int opaqueCounter;
	private int dirState;
	public int oHeight;

	/**
	 * Sets offsetX and offsetY for the current pose, first from the cached tables and
	 * else from the built-in defaults, and returns the value that goes with the pose.
	 */
	private int computeOffset() {
		if (opaqueCounter != opaqueCounter)
		{
		}
		// Both offsets start at constants[0]. Every return path below assigns them again, so these
		// starting values remain only if a later step throws.
		offsetY = constants[0];
		offsetX = offsetY;
		
		CellGrid sprite;
		// currentPose indexes World.pendingUnits directly, so it must lie within that array; a
		// negative short throws here before any table is consulted. A null slot is allowed,
		// because sprite only feeds the return value on a cache hit and the switches never read
		// it.
		sprite = World.pendingUnits[(int) this.currentPose];
		
		TileMap poseEntry2;
		TileMap factionEntry2;
		
		// The tiers are tried in a fixed order. actionState equal to constants[15] selects
		// townTable and the first switch, whatever dirty is. Otherwise a clean actor uses
		// villageTable and the second switch, and a dirty one uses cityTable and the last. Every
		// branch of each tier returns, so exactly one tier runs per call.
		if (actionState == constants[15]) {
			// The cache lookup has two levels. The pose key is the decimal text of currentPose, so
			// pose 23 looks up "23". The child key is the String.valueOf form of the mapId read
			// from cells[constants[4]]. Both levels must hit; a pose entry with no child for this
			// mapId falls through to the switch.
			if ((poseEntry2 = (TileMap) TileMap.zoneE.get(String.valueOf(this.currentPose))) != null) {
				// cells[constants[4]] and its bullets must be non-null. The switch below reads the
				// same field for every pose, so a null there throws on this path whether or not
				// the cache hits.
				if ((factionEntry2 = (TileMap) poseEntry2.children.get(String.valueOf(this.cells[constants[4]].info.mapId))) != null) {
					// A cache hit replaces both offsets outright. The mapId shift used by the
					// switch is never applied on top of posX and posY.
					offsetX = factionEntry2.originX;
					offsetY = factionEntry2.originY;
					if (sprite != null) {
						// When a sprite is present, the return value comes from its cell at
						// byteMode and not from the cache. byteMode is a byte, so it must be
						// non-negative and below sprite.cells.length, or the indexing throws.
						return sprite.cells[byteMode].value;
					}
					// Without a sprite the value comes from the pose entry, not the child. Every
					// mapId under one pose therefore returns the same level.
					return poseEntry2.rank;
				}
			}
			
			// Each pose returns the same value from all three switches; only the offsets depend on
			// the tier. Pose 2 and the default return constants[80], and pose 113 returns
			// constants[46]. Every other pose takes the next index in ascending order, from pose
			// 11 with constants[250] up to pose 214 with constants[289], skipping 113.
			switch ((int)this.currentPose) {
			// Pose 2 starts from constants[0] and constants[72], unlike the default in this switch
			// and unlike pose 2 in the last switch. It still returns constants[80], like the
			// default.
			case 2:
				offsetX = constants[0];
				offsetY = constants[72];
				// The mapId shift is the same for every case in this switch and the last. A mapId
				// equal to constants[46] or constants[77] keeps the base offsets. constants[58]
				// subtracts constants[13] from X and adds constants[3] to Y. constants[47]
				// subtracts constants[19] from X and constants[3] from Y. Any other mapId keeps
				// the base. The outer test runs first, so if constants[58] or constants[47] shares
				// a value with constants[46] or constants[77], no shift is applied; constants[58]
				// is tested before constants[47].
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[80];
			case 11:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[250];
			// Worked example: with mapId equal to constants[58], pose 23 ends with offsetX =
			// constants[3] - constants[13] and offsetY = constants[139] + constants[3], and
			// returns constants[251].
			case 23:
				offsetX = constants[3];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[251];
			// Poses 23 and 24 share their offsets here and differ only in what they return.
			// Merging the two cases would lose that difference.
			case 24:
				offsetX = constants[3];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[252];
			case 25:
				offsetX = constants[15];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[253];
			case 26:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[254];
			case 27:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[255];
			case 28:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[256];
			case 112:
				offsetX = constants[3];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[257];
			case 113:
				offsetX = constants[10];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				// This pose returns constants[46], the same entry the mapId test compares against,
				// rather than a value from the constants[250] run.
				return constants[46];
			case 124:
				offsetX = constants[3];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[258];
			case 125:
				offsetX = constants[10];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[259];
			case 126:
				offsetX = constants[10];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[260];
			case 127:
				offsetX = constants[10];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[261];
			case 137:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[262];
			case 138:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[263];
			// Pose 139 uses the same offsets as the default branch but returns constants[264]
			// instead of constants[80].
			case 139:
				offsetX = constants[13];
				offsetY = constants[74];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[264];
			case 140:
				offsetX = constants[15];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[265];
			case 146:
				offsetX = constants[3];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[266];
			case 147:
				offsetX = constants[73];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[267];
			case 148:
				offsetX = constants[0];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[268];
			case 149:
				offsetX = constants[73];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[269];
			case 150:
				offsetX = constants[0];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[270];
			case 151:
				offsetX = constants[73];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[271];
			case 152:
				offsetX = constants[3];
				offsetY = constants[139];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[272];
			case 153:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[273];
			case 158:
				offsetX = constants[73];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[274];
			case 159:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[275];
			case 160:
				offsetX = constants[13];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[276];
			case 161:
				offsetX = constants[15];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[277];
			case 162:
				offsetX = constants[74];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[278];
			// Worked example: with mapId equal to constants[47], pose 163 ends with offsetX =
			// constants[72] - constants[19] and offsetY = constants[73] - constants[3], and
			// returns constants[279].
			case 163:
				offsetX = constants[72];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[279];
			case 179:
				offsetX = constants[15];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[280];
			case 182:
				offsetX = constants[15];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[281];
			case 185:
				offsetX = constants[139];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[282];
			case 188:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[283];
			case 205:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[284];
			case 210:
				offsetX = constants[0];
				offsetY = constants[74];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[285];
			case 211:
				offsetX = constants[10];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[286];
			case 212:
				offsetX = constants[73];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[287];
			case 213:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[288];
			case 214:
				offsetX = constants[3];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[289];
			// Poses not listed above start from constants[13] and constants[74] and return
			// constants[80], which is the value pose 2 also returns.
			default:
				offsetX = constants[13];
				offsetY = constants[74];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetX -= constants[13];
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[19];
						offsetY -= constants[3];
					}
				}
				return constants[80];
			}
			
		}
		
		// This is reached only when actionState differs from constants[15]. dirty is read but
		// never changed in this method.
		if (!this.dirty)
		{
			// This has the same lookup shape as townTable above, keyed the same way. A hit returns
			// before the switch, and a miss at either level falls into it.
			if ((poseEntry2 = (TileMap) TileMap.zoneF.get(String.valueOf(this.currentPose))) != null) {
				if ((factionEntry2 = (TileMap) poseEntry2.children.get(String.valueOf(this.cells[constants[4]].info.mapId))) != null) {
					offsetX = factionEntry2.originX;
					offsetY = factionEntry2.originY;
					if (sprite != null) {
						return sprite.cells[byteMode].value;
					}
					return poseEntry2.rank;
				}
			}	
			
			// This switch shifts differently from the other two. A mapId of constants[58] moves
			// only Y, by constants[3]. constants[47] subtracts constants[2] from X rather than
			// constants[19]. The Y shifts match the other tables.
			switch ((int)this.currentPose) {
			case 2:
				offsetX = constants[10];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[80];
			case 11:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[250];
			// Worked example: with mapId equal to constants[47], pose 23 in this tier ends with
			// offsetX = constants[10] - constants[2] and offsetY = constants[73] - constants[3].
			// With constants[58], only offsetY changes, to constants[73] + constants[3].
			case 23:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[251];
			case 24:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[252];
			case 25:
				offsetX = constants[3];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[253];
			case 26:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[254];
			case 27:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[255];
			case 28:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[256];
			case 112:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[257];
			case 113:
				offsetX = constants[72];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[46];
			case 124:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[258];
			case 125:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[259];
			case 126:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[260];
			case 127:
				offsetX = constants[72];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[261];
			case 137:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[262];
			case 138:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[263];
			case 139:
				offsetX = constants[0];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[264];
			case 140:
				offsetX = constants[3];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[265];
			case 146:
				offsetX = constants[10];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[266];
			case 147:
				offsetX = constants[139];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[267];
			case 148:
				offsetX = constants[73];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[268];
			case 149:
				offsetX = constants[139];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[269];
			case 150:
				offsetX = constants[73];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[270];
			case 151:
				offsetX = constants[139];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[271];
			case 152:
				offsetX = constants[10];
				offsetY = constants[73];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[272];
			case 153:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[273];
			case 158:
				offsetX = constants[139];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[274];
			case 159:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[275];
			// Both offsets start from constants[0] here, the same value assigned at method entry;
			// the mapId shift still applies afterwards.
			case 160:
				offsetX = constants[0];
				offsetY = constants[0];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[276];
			case 161:
				offsetX = constants[3];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[277];
			case 162:
				offsetX = constants[140];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[278];
			case 163:
				offsetX = constants[74];
				offsetY = constants[0];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[279];
			case 179:
				offsetX = constants[3];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[280];
			case 182:
				offsetX = constants[3];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[281];
			// constants[197] is read only by this case.
			case 185:
				offsetX = constants[197];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[282];
			case 188:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[283];
			case 205:
				offsetX = constants[73];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[284];
			case 210:
				offsetX = constants[73];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[285];
			case 211:
				offsetX = constants[72];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[286];
			case 212:
				offsetX = constants[139];
				offsetY = constants[0];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[287];
			case 213:
				offsetX = constants[0];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[288];
			case 214:
				offsetX = constants[10];
				offsetY = constants[10];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[289];
			// Pose 2 above sets the same offsets and returns the same value as this default, so
			// dropping that case would not change the result.
			default:
				offsetX = constants[10];
				offsetY = constants[72];
				if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
					if (this.cells[constants[4]].info.mapId == constants[58]) {
						offsetY += constants[3];
					} else if (this.cells[constants[4]].info.mapId == constants[47]) {
						offsetX -= constants[2];
						offsetY -= constants[3];
					}
				}
				return constants[80];
			}
		}
		
		TileMap poseEntry3;
		TileMap factionEntry3;

		// This is the final tier: only dirty actors whose actionState differs from constants[15]
		// get here. The pose and mapId keys follow the same two-level rule as the other tables.
		if ((poseEntry3 = (TileMap) TileMap.zoneG.get(String.valueOf(this.currentPose))) != null)
		{
			if ((factionEntry3 = (TileMap) poseEntry3.children.get(String.valueOf(this.cells[constants[4]].info.mapId))) != null)
			{
				offsetX = factionEntry3.originX;
				offsetY = factionEntry3.originY;
				if (sprite != null) {
					return sprite.cells[byteMode].value;
				}
				// A miss at this point always ends in the switch below. That switch has a default
				// and every case returns, so the method never runs past it.
				return poseEntry3.rank;
			}
		}

		// This switch matches the first one case for case except pose 2, which here takes the
		// default's offsets. Editing one of the two switches leaves the other unchanged, so a pose
		// changed in only one will get different offsets depending on actionState. It is reached
		// only when actionState is not constants[15] and dirty is true.
		switch ((int)this.currentPose) {
		// In this switch pose 2 sets the same offsets and return value as the default branch. In
		// the first switch it does not: there it starts from constants[0] and constants[72].
		case 2:
			offsetX = constants[13];
			offsetY = constants[74];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[80];
		case 11:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[250];
		case 23:
			offsetX = constants[3];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[251];
		case 24:
			offsetX = constants[3];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[252];
		case 25:
			offsetX = constants[15];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[253];
		case 26:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[254];
		case 27:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[255];
		case 28:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[256];
		case 112:
			offsetX = constants[3];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[257];
		case 113:
			offsetX = constants[10];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[46];
		case 124:
			offsetX = constants[3];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[258];
		case 125:
			offsetX = constants[10];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[259];
		case 126:
			offsetX = constants[10];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[260];
		case 127:
			offsetX = constants[10];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[261];
		case 137:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[262];
		case 138:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[263];
		// As in the first switch, pose 139 matches the default offsets but returns constants[264].
		case 139:
			offsetX = constants[13];
			offsetY = constants[74];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[264];
		case 140:
			offsetX = constants[15];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[265];
		case 146:
			offsetX = constants[3];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[266];
		case 147:
			offsetX = constants[73];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[267];
		case 148:
			offsetX = constants[0];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[268];
		case 149:
			offsetX = constants[73];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[269];
		case 150:
			offsetX = constants[0];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[270];
		case 151:
			offsetX = constants[73];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[271];
		case 152:
			offsetX = constants[3];
			offsetY = constants[139];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[272];
		case 153:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[273];
		case 158:
			offsetX = constants[73];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[274];
		case 159:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[275];
		case 160:
			offsetX = constants[13];
			offsetY = constants[73];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[276];
		case 161:
			offsetX = constants[15];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[277];
		case 162:
			offsetX = constants[74];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[278];
		case 163:
			offsetX = constants[72];
			offsetY = constants[73];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[279];
		case 179:
			offsetX = constants[15];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[280];
		case 182:
			offsetX = constants[15];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[281];
		case 185:
			offsetX = constants[139];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[282];
		case 188:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[283];
		case 205:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[284];
		// Worked example: with mapId equal to constants[77], no shift applies, so pose 210 ends
		// with offsetX = constants[0] and offsetY = constants[74], and returns constants[285].
		case 210:
			offsetX = constants[0];
			offsetY = constants[74];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[285];
		case 211:
			offsetX = constants[10];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[286];
		case 212:
			offsetX = constants[73];
			offsetY = constants[73];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[287];
		case 213:
			offsetX = constants[0];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[288];
		case 214:
			offsetX = constants[3];
			offsetY = constants[72];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[289];
		// This default is the same as pose 2 in this switch, in both offsets and return value.
		default:
			offsetX = constants[13];
			offsetY = constants[74];
			if (this.cells[constants[4]].info.mapId != constants[46] && this.cells[constants[4]].info.mapId != constants[77]) {
				if (this.cells[constants[4]].info.mapId == constants[58]) {
					offsetX -= constants[13];
					offsetY += constants[3];
				} else if (this.cells[constants[4]].info.mapId == constants[47]) {
					offsetX -= constants[19];
					offsetY -= constants[3];
				}
			}
			return constants[80];
		}
	}
    public int bonusWeapon;
    public static int playerStat;
    public int[] frameOffsets;
    public Piece[] equipment2;
    public short hopStep;
    private static SynchronizedMap framesCache;
    public short auxGraphicId;
    public static boolean storeSpawned;
    private byte frameSpan;
    private int animFrameOffset;
    private boolean stopping;
    public short fxDelay;
    private int accessoryFrame;
    private int pathStep;
    public int bonusDex;
    private int dashOffset;
    public int bonusPrayer;
    private int chaseTileY;
    public int bounceOffset;
    public int baseHitpoints;
    public static boolean gameStarted2;
    public int bonusRange;
    public short chargeStep;
    private int pathFrame;
    private int animFrameCount;
    private int stopTile;

    /**
     * Returns null for the sentinel id or when effects are skipped, so callers must handle null.
     * Entries are cached under the decimal string of the id, so each id is built only once and
     * later calls reuse it.
     */
    private static Animation loadSpotAnim(short spotAnimId, boolean looping) {
        if (spotAnimId == constants[10] || Config.skipEffects) return null;

        String key = String.valueOf(spotAnimId);
        Animation anim = (Animation) framesCache.get(key);

        if (anim == null) {
            anim = new Animation(spotAnimId, looping);
            framesCache.put(key, anim);
            anim.lastUsedTime = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder(loadLogPrefix);
            builder.append(spotAnimId).append(textTwo).append(looping);
        } else {
            // A cached entry gets its use time refreshed on every hit, and is reloaded in place if
            // it is no longer loaded.
            anim.lastUsedTime = System.currentTimeMillis();
            if (!anim.loaded) {
                StringBuilder builder = new StringBuilder(reuseLogPrefix);
                builder.append(spotAnimId).append(textTwo).append(looping).append(reuseLogSuffix);
                anim.reload();
            }
        }

        return anim;
    }

    /**
     * A clipIndex of zero picks the right-facing frames and any other value the left-facing ones.
     * Returns null while no animSet is attached.
     */
    private Metrics[] getFrames() {
        if (this.animSet == null) return null;
        return this.clipIndex == 0 ? this.animSet.rightFrames : this.animSet.leftFrames;
    }

    /**
     * Order matters: subtract first, then clamp negatives, then lift a non-positive health value
     * unless the actor is in one of the two excluded action states.
     */
    public final void showDamage(int hitDamage, int hitTypeIndex, boolean showEffect, int hitType) {
        this.health -= hitDamage;
        this.energyCur -= hitTypeIndex;
        if (!this.cycleUpdateEnabled) this.health = this.baseHitpoints;

        if (this.health < 0) this.health = constants[0];
        if (this.energyCur < 0) this.energyCur = constants[0];
        if (this.health <= 0 && this.actionState != constants[48] && this.actionState != constants[2]) {
            this.health = constants[3];
        }

        // Zero or negative damage still shows an empty floating text whose last argument differs
        // for the local actor. Only positive damage shows "-N" and sets actionState2.
        if (hitDamage <= 0) {
            if (this.cycleUpdateEnabled) {
                World.addFloatingText("", this.tileX, this.tileY - this.footOffset, constants[0], constants[73], constants[19]);
            } else {
                World.addFloatingText("", this.tileX, this.tileY - this.footOffset, constants[0], constants[73], constants[4]);
            }
        } else {
            World.addFloatingText("-" + hitDamage, this.tileX, this.tileY - this.footOffset, constants[0], constants[73], constants[0]);
        }

        if (hitDamage > 0) this.actionState2 = (byte) constants[4];

        if (showEffect) {
            if (hitType == constants[182]) {
                AnimatedEffect2.spawnFixed(constants[6], this.tileX, this.tileY - this.boundsY, constants[3]);
            } else if (hitType == constants[321]) {
                AnimatedEffect2.spawnFixed(constants[322], this.tileX, this.tileY, constants[3]);
            } else if (hitType == constants[323]) {
                World.shakeTicks = constants[3];
                World.shakeAmount = constants[0];
                AnimatedEffect2.spawnOwned(constants[324], this, constants[13]);
            } else if (hitType == constants[325]) {
                AnimatedEffect2.spawnOwned(constants[324], this, constants[3]);
            }
        }
    }

    /**
     * Left, right and top edges have no margin, but the bottom edge gets an extra margin so actors
     * just below the view still count as visible. All bounds are inclusive.
     */
    public final boolean isOnScreen() {
        if (this.tileX < World.viewX) return constants[0] != 0;
        if (this.tileX > World.viewX + World.viewWidth) return constants[0] != 0;
        if (this.tileY < World.viewY) return constants[0] != 0;
        if (this.tileY <= World.viewY + World.viewHeight + constants[41]) return constants[3] != 0;
        return constants[0] != 0;
    }

    private int getPriority() {
        int priority = constants[0];
        if (this.airborne2) {
            priority = this.cells[constants[4]].info.typeCode == constants[58] ? constants[4] : constants[18];
        }
        if (this.dead3) {
            priority = constants[13];
            if (this.actionState == constants[15]) priority = constants[4];
        }
        return priority;
    }

    /**
     * Every branch adds the same accessoryFrame term. frameTable is indexed by animCursorE only
     * outside the two bounce states, and only when the actor is airborne, animated, dead or has a
     * non-negative animIndexW.
     */
    private int getHeightOffset() {
        return !this.airborne2 && !this.animated && !this.dead3 && this.animIndexW < 0
                ? this.bounceOffset + this.accessoryFrame * constants[41]
                : this.actionState != constants[3] && this.actionState != constants[18]
                        ? this.frameTable[this.animCursorE] + this.accessoryFrame * constants[41]
                        : this.bounceOffset + this.accessoryFrame * constants[41];
    }

    /**
     * Both indices are unsigned bytes from 0 to 255. An out-of-range index throws into the empty
     * catch, which also skips the battle screen reset below.
     */
    public final void moveGroundItem(DataPacket packet) {
        try {
            int fromIndex = packet.getInput().readUnsignedByte();
            int invSlotIndex = packet.getInput().readUnsignedByte();

            Piece piece = this.groundItems[fromIndex];
            if (piece != null) {
                if (piece.info.category == constants[8]) {
                    World.enemyCount -= piece.count;
                }
                if (piece.info.category == constants[49]) {
                    World.allyCount -= piece.count;
                }

                // The source slot is cleared before the move. If the target weapon slot is taken,
                // only the count is merged into the existing piece and the moved piece is dropped.
                this.groundItems[fromIndex] = null;
                if (this.weapons[invSlotIndex] == null) {
                    piece.speed = invSlotIndex;
                    piece.statusCode = constants[4];
                    this.weapons[invSlotIndex] = piece;
                } else {
                    Piece existing = this.weapons[invSlotIndex];
                    existing.count += piece.count;
                }
            }

            // Runs even when the source slot was empty, so both targets are cleared and finish()
            // is called on every well-formed packet.
            BattleScreen battleScreen = World.getScreen();
            World.getScreen().primaryTarget = null;
            battleScreen.secondaryTarget = null;
            World.getScreen().finish();
        } catch (Exception e) {
        }
    }

    private int applyOffsetX(int x) {
        return x + this.animPhase * constants[41];
    }

    /**
     * When the local actor starts a move, counterTile is reset on every actor in World.actors,
     * itself included.
     */
    private void startMoveTo(short tileXTo, short tileYTo) {
        if (this.cycleUpdateEnabled) {
            gameStarted2 = constants[3] != 0;
            for (int i = constants[0]; i < World.actors.size(); i++) {
                Actor actor = (Actor) World.actors.elementAt(i);
                actor.counterTile = constants[9];
            }
        }
        this.actionState = constants[2];
        this.stopTile = tileXTo;
        this.chaseTileY = tileYTo;
        this.walkStep = constants[0];
        this.health = constants[0];
        this.attackTile = constants[9];
        this.counterTile = constants[9];
    }

    /**
     * The animation phase comes from the global frame counter, so all actors cycle in step. Higher
     * phases are tested first. The table needs an entry at each of the four indices used.
     */
    private void drawFrame(ScaledGraphics g, int x, int y) {
        int[] bodyFrames = this.getAirborneFrames();
        if (bodyFrames == null) return;

        int sw = this.facingIndex == constants[3] ? constants[18] : constants[2];
        int scale = this.facingIndex == constants[10] ? constants[63] : constants[307];
        int phase = MainCanvas.frameCounter % constants[54];
        if (phase > constants[21]) {
            ImageFrameCache.drawFrameSimple(g, bodyFrames[constants[0]], x, y, sw, scale);
        } else if (phase > constants[18]) {
            ImageFrameCache.drawFrameSimple(g, bodyFrames[constants[3]], x, y, sw, scale);
        } else if (phase > constants[15]) {
            ImageFrameCache.drawFrameSimple(g, bodyFrames[constants[13]], x, y, sw, scale);
        } else {
            ImageFrameCache.drawFrameSimple(g, bodyFrames[constants[15]], x, y, sw, scale);
        }
    }

    /**
     * Returns the first non-null overlay whose kind matches, or null if none does.
     */
    public static ItemInfo findOverlay(int id) {
        for (int i = constants[0]; i < getLocalPlayer().overlays.size(); i++) {
            ItemInfo overlay = (ItemInfo) getLocalPlayer().overlays.elementAt(i);
            if (overlay != null && overlay.kind == id) return overlay;
        }
        return null;
    }

    /**
     * X closes a fixed fraction of the remaining gap each tick. Until walkStep passes its
     * threshold, Y moves by walkStep minus a constant, so it first rises and then falls in an arc.
     * After that, Y eases toward the target like X.
     */
    private void advanceMovement() {
        this.walkStep += constants[3];
        this.tileX += (this.stopTile - this.tileX) / constants[4];
        if (this.walkStep > constants[19]) {
            this.tileY += (this.chaseTileY - this.tileY) / constants[4];
        } else {
            this.tileY += this.walkStep - constants[17];
        }

        // Integer division can never close a gap smaller than the divisor, so the actor is snapped
        // onto the target once both axes are within range. Without the snap it would stall short
        // of the target.
        if (TrigMath.abs(this.stopTile - this.tileX) < constants[4] && TrigMath.abs(this.chaseTileY - this.tileY) < constants[17]) {
            this.tileX = this.stopTile;
            this.tileY = this.chaseTileY;
            this.actionState = constants[48];
            this.offsetByRow(constants[34]);
            if (this.cycleUpdateEnabled) {
                World.getScreen().refresh();
            }
        }

        this.bounceOffset = constants[57];
    }

    /**
     * bounceY is worked out before the null check. The dead branch recomputes it without the
     * shift.
     */
    private void drawSpotAnim(ScaledGraphics g, int x, int y, int z, Animation anim) {
        int bounceY = constants[0];
        if ((this.actionState == constants[3] || this.actionState == constants[18]) && this.bounceOffset <= constants[3]) {
            bounceY = this.bounceOffset << constants[3];
        }

        if (anim == null) return;
        // Branch order sets the precedence: dead, then animated, then airborne, then a
        // non-negative animIndexW, then the default.
        if (this.dead3) {
            int shiftX = constants[73];
            if (this.facingIndex == constants[3]) shiftX = constants[13];
            if ((this.actionState == constants[3] || this.actionState == constants[18]) && this.bounceOffset <= constants[3]) {
                bounceY = this.bounceOffset;
            }
            anim.drawAt(g, x + this.getAnimationOffset() + shiftX,
                    y + bounceY - this.getFrameOffset() + this.animDelay - this.getPriority(),
                    this.actionState != constants[3] && this.actionState != constants[18] ? constants[2] + this.attackCooldown2 * constants[41] : this.getDrawY(),
                    this.facingIndex == constants[3] ? constants[0] : constants[13]);
        } else if (this.animated) {
            anim.drawAt(g, x + this.getAnimationOffset(),
                    y + bounceY - this.getFrameOffset() - this.getPriority(),
                    this.actionState != constants[3] && this.actionState != constants[18] ? constants[2] + this.attackCooldown2 * constants[41] : this.getDrawY(),
                    this.facingIndex == constants[3] ? constants[0] : constants[13]);
        } else if (this.airborne2) {
            anim.drawAt(g, x + this.getAnimationOffset(),
                    y + bounceY - this.getFrameOffset() - this.getPriority(),
                    this.actionState != constants[3] && this.actionState != constants[18] ? constants[2] + this.attackCooldown2 * constants[41] : this.getDrawY(),
                    this.facingIndex == constants[3] ? constants[0] : constants[13]);
        } else if (this.animIndexW >= 0) {
            anim.drawAt(g, x + this.getAnimationOffset() + this.dashOffset,
                    y - this.getPriority() - this.getFrameOffset(),
                    this.getDrawY(),
                    this.facingIndex == constants[3] ? constants[0] : constants[13]);
        } else {
            anim.drawAt(g, x + this.getAnimationOffset(),
                    y - this.getPriority(),
                    this.getDrawY(),
                    this.facingIndex == constants[3] ? constants[0] : constants[13]);
        }
    }

    /**
     * Matching slots are nulled rather than removed, so the groundItems length and the other
     * slots' indices stay the same.
     */
    public static void resetWorldState() {
        getLocalPlayer().clearFlag();
        getLocalPlayer().targetActor = null;
        for (int i = constants[0]; i < getLocalPlayer().groundItems.length; i++) {
            if (getLocalPlayer().groundItems[i] != null
                    && (getLocalPlayer().groundItems[i].info.category == constants[60]
                    || getLocalPlayer().groundItems[i].info.category == constants[68]
                    || getLocalPlayer().groundItems[i].info.category == constants[1])) {
                getLocalPlayer().groundItems[i] = null;
            }
        }
        AnimatedSprite.resetAll();
    }

    public final void loadSprites() {
        // Looks up by the string form of the type code. animFrames is null if the grid has no
        // entry for it.
        this.animFrames = (int[][]) TileMap.tileGrid.get(String.valueOf(this.cells[constants[4]].info.typeCode));
    }

    public final void setOffset(short dirX, short blockedFlag) {
        this.dirX = dirX;
        this.blockedFlag = blockedFlag;
    }

    /**
     * A non-negative animIndexW always gives false. Otherwise every link of the cells chain is
     * null-checked before typeCode is read.
     */
    public final boolean hasMovement() {
        if (this.animIndexW >= 0) return constants[0] != 0;
        if (this.cells != null && this.cells[constants[4]] != null && this.cells[constants[4]].info != null
                && (this.cells[constants[4]].info.typeCode == constants[58]
                || this.cells[constants[4]].info.typeCode == constants[47])) {
            return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Does nothing while in either of the two movement states.
     */
    private void updateState2() {
        if (this.actionState == constants[48] || this.actionState == constants[2]) return;

        // This teardown also drops the animation and effects. Because it nulls animSet, the second
        // block below is then skipped on the same call.
        if (this.animSet != null && this.animation != null && this.animation.state == 0) {
            if (!this.cycleUpdateEnabled) {
                if ((TileMap2.getTileValue(this.tileX, this.tileY) & constants[13]) == constants[13]) {
                    this.resetTimers();
                } else {
                    this.actionState = constants[18];
                }
            }

            this.frameCursor = constants[0];
            this.animSet = null;
            this.owner = null;
            this.lastSprite = null;
            this.lastFrame = null;
            this.armIndex = this.pathStep = this.pathFrame = constants[0];
            this.animation = null;
            this.effects = null;
            this.chaseSprite = null;
        }

        // getFrames() cannot return null here, since animSet was just checked.
        if (this.animSet != null && this.chaseSprite == null && this.frameCursor >= this.getFrames().length) {
            if (!this.cycleUpdateEnabled) {
                if ((TileMap2.getTileValue(this.tileX, this.tileY) & constants[13]) == constants[13]) {
                    this.resetTimers();
                } else {
                    this.actionState = constants[18];
                }
            }

            this.frameCursor = constants[0];
            this.animSet = null;
            this.owner = null;
            this.lastSprite = null;
            this.lastFrame = null;
            this.armIndex = this.pathStep = this.pathFrame = constants[0];
            this.chaseSprite = null;
        }

        Metrics[] frames = this.getFrames();
        if (frames != null) {
            if (this.cycleUpdateEnabled && this.appearance.level.mode == constants[13]) {
                // Fires on the exact cursor value, which is the frame count less a fraction of it.
                // A cursor that skips past this value never triggers it in that pass.
                if (this.frameCursor == frames.length - frames.length / constants[15]) {
                    PacketSender.getInstance().sendSignalO();
                    this.updateTarget();
                }
            } else if ((this.animation != null || !this.cycleUpdateEnabled && this.followTarget != null || this.cycleUpdateEnabled && this.followTarget != null && this.canAttack(this.followTarget))
                    && this.chaseSprite == null
                    && this.frameCursor == frames.length - frames.length / constants[15]) {
                this.selectNextTarget();
                if (this.cycleUpdateEnabled) {
                    this.updateTarget();
                }
            }
        }
    }

    public final boolean isAttackable() {
        if (this.animIndexW >= 0) return constants[0] != 0;
        if (this.cells != null && this.cells[constants[4]] != null && this.cells[constants[4]].info != null
                && (this.cells[constants[4]].info.typeCode == constants[46]
                || this.cells[constants[4]].info.typeCode == constants[77])) {
            return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Reads must follow the packet layout: a signed byte, then two ints. On failure, fields read
     * before the error keep their new values.
     */
    public final void readInfo(DataPacket packet) {
        try {
            this.classIndex = packet.getInput().readByte();
            this.maxHealth = packet.getInput().readInt();
            this.frameIndex = packet.getInput().readInt();
        } catch (Exception e) {
        }
    }

    /**
     * A sentinel coordinate stands for the local actor's own tile. nearest receives x and y of the
     * closest walkable tile, and the result is false when none is found.
     */
    public static boolean isReachable(int sampleX, int sampleY) {
        if (sampleX == constants[10]) sampleX = localPlayer.tileX;
        if (sampleY == constants[10]) sampleY = localPlayer.tileY;

        int[] nearest = new int[constants[13]];
        if (!TileMap2.findNearestWalkable(sampleX, sampleY, nearest)) return constants[0] != 0;
        return walkTo(nearest[constants[0]], nearest[constants[3]]);
    }
    public short appearanceId;
    private Behavior behavior;
    public byte mode;
    public MapObject targetObject;
    private long timestamp;
    public short variant;
    private long attackPendingTime;
    public TargetEntry[] targetEntries;
    public Actor[] targetActors;
    private static int sentinel;
    private int attackCooldown2;
    public long updateTime;
    public byte category;
    public int baseValue;
    public MapObject[] targetObjects;
    public static boolean forceBlocked;
    private boolean evading;
    private int animCursorF;
    public int points;
    public boolean attackPending;
    public short iconId;
    public SynchronizedVector secondaryList;
    private int effectIntensity;
    public long moveTime;

    // Collects the objects and actors hit by the pending action and marks them on screen.
    public final void selectTargets() {
        if (sentinel != sentinel) {
        }
        // Any exception inside ends the call silently, including a null appearance, pendingAction
        // or effect template and an effect index out of range. Whatever targetEntries held at that
        // moment stays.
        try {
            if (cycleUpdateEnabled) {
                // Every early return in this method leaves targetEntries as it was. No markers are
                // shown and nothing is dispatched.
                if (appearance.level2.targetMode == constants[13]) {
                    return;
                }
                if (appearance.level2.castMode == constants[76] && !appearance.isLocked()) {
                    attackPending = constants[3] != 0;
                    attackPendingTime = System.currentTimeMillis();
                }
                // canAttack is checked only for the actor target. An object target is taken as
                // long as it is set.
                if (pendingAction != constants[52] && (targetObject != null || targetActor != null && canAttack(targetActor))) {
                    // While an overlay is open, the action is only queued. No targets are
                    // collected and no markers are shown on this call.
                    if (World.overlay != null) {
                        World.pendingOrders.addElement(new Short(pendingAction));
                        return;
                    }
                    refreshState();
                    // Horizontal reach comes from getHeight and vertical reach from getWidth. Each
                    // is a half-size around the primary target. With rangeX 2 and the target at
                    // tileX 10, the box covers tiles 8 to 12.
                    int rangeX = appearance.getHeight();
                    int rangeY = appearance.getWidth();
                    SynchronizedVector objectTargets = new SynchronizedVector();
                    SynchronizedVector actorTargets = new SynchronizedVector();
                    if (targetActor != null) {
                        actorTargets.addElement(targetActor);
                        // The primary target already counts toward appearance.maxTargets. The cap
                        // is tested before each element, so a full list skips the rest of this
                        // loop and all of the next one.
                        for (int j = constants[0]; j < World.actors.size() && objectTargets.size() + actorTargets.size() < appearance.maxTargets; j++) {
                            Actor other;
                            // Candidates are limited to the side the actor faces, measured from
                            // the actor's own tileX rather than the target's. A direction equal to
                            // neither tested value rejects every candidate.
                            if ((other = (Actor) World.actors.elementAt(j)).actionState != constants[48] && other.actionState != constants[2]
                                    && other.actionState != constants[52] && !other.hidden && !other.equals(targetActor) && canAttack(other) && targetActor.tileX - rangeX <= other.tileX
                                    && other.tileX <= targetActor.tileX + rangeX && targetActor.tileY - rangeY <= other.tileY && other.tileY <= targetActor.tileY + rangeY
                                    && (direction == constants[10] && other.tileX <= tileX || direction == constants[3] && other.tileX >= tileX)) {
                                actorTargets.addElement(other);
                            }
                        }
                        // Objects are scanned after actors under the same shared cap, so nearby
                        // actors take the slots first.
                        for (int j = constants[0]; j < World.mapObjects.size() && objectTargets.size() + actorTargets.size() < appearance.maxTargets; j++) {
                            MapObject object;
                            if ((object = (MapObject) World.mapObjects.elementAt(j)).state != constants[3] && object.state != 0 && targetActor.tileX - rangeX <= object.x
                                    && object.x <= targetActor.tileX + rangeX && targetActor.tileY - rangeY <= object.y && object.y <= targetActor.tileY + rangeY
                                    && (direction == constants[10] && object.x <= tileX || direction == constants[3] && object.x >= tileX)) {
                                objectTargets.addElement(object);
                            }
                        }
                    } else if (targetObject != null && targetObject.state != constants[3] && targetObject.state != 0) {
                        objectTargets.addElement(targetObject);
                        for (int j = constants[0]; j < World.mapObjects.size() && objectTargets.size() + actorTargets.size() < appearance.maxTargets; j++) {
                            MapObject object;
                            // Neighbouring objects use a fixed box from constants[33] and
                            // constants[35], not the appearance range used for actors.
                            if ((object = (MapObject) World.mapObjects.elementAt(j)).state != constants[3] && object.state != 0 && !object.equals(targetObject)
                                    && targetObject.x - constants[33] <= object.x && object.x <= targetObject.x + constants[33]
                                    && targetObject.y - constants[35] <= object.y && object.y <= targetObject.y + constants[35]) {
                                objectTargets.addElement(object);
                            }
                        }
                        // This team test stands in for canAttack. A candidate qualifies if it is
                        // on a different team inside the shared team band, or either side has the
                        // team equal to constants[15], or both have the team equal to
                        // constants[3]. It also qualifies if its aggression matches attackTile or
                        // counterTile. A negative tile value turns that match off.
                        for (int j = constants[0]; j < World.actors.size() && objectTargets.size() + actorTargets.size() < appearance.maxTargets; j++) {
                            Actor other;
                            if ((other = (Actor) World.actors.elementAt(j)).actionState != constants[48] && other.actionState != constants[2]
                                    && other.actionState != constants[52] && !other.hidden && (team >= constants[4]
                                    && team <= constants[18] && other.team >= constants[4] && other.team <= constants[18]
                                    && team != other.team || other.team == constants[15] || team == constants[15]
                                    || other.team == constants[3] && team == constants[3] || attackTile >= 0 && attackTile == other.aggression
                                    || counterTile >= 0 && counterTile == other.aggression) && targetObject.x - rangeX <= other.tileX && other.tileX <= targetObject.x + rangeX
                                    && targetObject.y - rangeY <= other.tileY && other.tileY <= targetObject.y + rangeY
                                    && (direction == constants[10] && other.tileX <= tileX || direction == constants[3] && other.tileX >= tileX)) {
                                actorTargets.addElement(other);
                            }
                        }
                    }
                    // Objects come first and actors follow. An actor's entry index is its list
                    // index plus the object count.
                    targetEntries = new TargetEntry[objectTargets.size() + actorTargets.size()];
                    for (int j = constants[0]; j < objectTargets.size(); j++) {
                        targetEntries[j] = new TargetEntry();
                        // All entries share one effect template. Its index is
                        // pendingAction minus constants[3].
                        targetEntries[j].effect = World.effectTables[pendingAction - constants[3]];
                        targetEntries[j].object = (MapObject) objectTargets.elementAt(j);
                    }
                    for (int j = constants[0]; j < actorTargets.size(); j++) {
                        targetEntries[j + objectTargets.size()] = new TargetEntry();
                        targetEntries[j + objectTargets.size()].effect = World.effectTables[pendingAction - constants[3]];
                        targetEntries[j + objectTargets.size()].actor = (Actor) actorTargets.elementAt(j);
                    }
                    // The first entry becomes the marker origin. Entries from index constants[3]
                    // onward become mark points. The loop stops after the index passes
                    // constants[2], so the number of markers is capped however many targets there
                    // are.
                    if (targetEntries.length > constants[3]) {
                        Vec2 origin = new Vec2();
                        if (targetEntries[constants[0]].object != null) {
                            origin = new Vec2(targetEntries[constants[0]].object.x, targetEntries[constants[0]].object.y);
                        } else if (targetEntries[constants[0]].actor != null) {
                            origin = new Vec2(targetEntries[constants[0]].actor.tileX, targetEntries[constants[0]].actor.tileY);
                        }
                        SynchronizedVector markPoints = new SynchronizedVector();
                        for (int j = constants[3]; j < targetEntries.length; j++) {
                            if (targetEntries[j].object != null) {
                                markPoints.addElement(new Vec2(targetEntries[j].object.x, targetEntries[j].object.y));
                            } else if (targetEntries[j].actor != null) {
                                markPoints.addElement(new Vec2(targetEntries[j].actor.tileX, targetEntries[j].actor.tileY));
                            }
                            if (j > constants[2]) {
                                break;
                            }
                        }
                        TargetMarker.show(markPoints, origin, constants[3] != 0, getStateOffset());
                    }
                    // When both an object and an actor target are set, the object decides the
                    // kind.
                    int targetKind = constants[0];
                    if (targetObject != null) {
                        targetKind = constants[3];
                    } else if (targetActor != null) {
                        targetKind = constants[13];
                    }
                    // This branch is reached only after the isLocal check on entry. The collected
                    // lists go straight to the dispatcher singleton.
                    if (cycleUpdateEnabled) {
                        PacketSender.getInstance().sendTwoListsWithMode(objectTargets, actorTargets, targetKind);
                        return;
                    }
                    return;
                }
                return;
            }
            // Remote path: entries come from the targetObjects and targetActors arrays. Each array
            // is set to null once copied, so it is consumed only once. If both are null,
            // targetEntries keeps its previous value.
            if (pendingAction != constants[52] && (targetObject != null || targetActor != null)) {
                if (targetObjects != null && targetActors != null) {
                    targetEntries = new TargetEntry[targetObjects.length + targetActors.length];
                    for (int i = constants[0]; i < targetObjects.length; i++) {
                        targetEntries[i] = new TargetEntry();
                        targetEntries[i].effect = World.effectTables[pendingAction - constants[3]];
                        targetEntries[i].object = targetObjects[i];
                    }
                    for (int i = constants[0]; i < targetActors.length; i++) {
                        targetEntries[i + targetObjects.length] = new TargetEntry();
                        targetEntries[i + targetObjects.length].effect = World.effectTables[pendingAction - constants[3]];
                        targetEntries[i + targetObjects.length].actor = targetActors[i];
                    }
                    targetObjects = null;
                    targetActors = null;
                } else if (targetObjects != null) {
                    targetEntries = new TargetEntry[targetObjects.length];
                    for (int i = constants[0]; i < targetObjects.length; i++) {
                        targetEntries[i] = new TargetEntry();
                        targetEntries[i].effect = World.effectTables[pendingAction - constants[3]];
                        targetEntries[i].object = targetObjects[i];
                    }
                    targetObjects = null;
                } else if (targetActors != null) {
                    targetEntries = new TargetEntry[targetActors.length];
                    for (int i = constants[0]; i < targetActors.length; i++) {
                        targetEntries[i] = new TargetEntry();
                        targetEntries[i].effect = World.effectTables[pendingAction - constants[3]];
                        targetEntries[i].actor = targetActors[i];
                    }
                    targetActors = null;
                }
                // The first entry may be null here, so the origin lookup is guarded before use.
                if (targetEntries.length > constants[3] && targetEntries[constants[0]] != null) {
                    Vec2 origin = new Vec2();
                    if (targetEntries[constants[0]].object != null) {
                        origin = new Vec2(targetEntries[constants[0]].object.x, targetEntries[constants[0]].object.y);
                    } else if (targetEntries[constants[0]].actor != null) {
                        origin = new Vec2(targetEntries[constants[0]].actor.tileX, targetEntries[constants[0]].actor.tileY);
                    }
                    SynchronizedVector markPoints = new SynchronizedVector();
                    for (int i = constants[3]; i < targetEntries.length; i++) {
                        if (targetEntries[i].object != null) {
                            markPoints.addElement(new Vec2(targetEntries[i].object.x, targetEntries[i].object.y));
                        } else if (targetEntries[i].actor != null) {
                            markPoints.addElement(new Vec2(targetEntries[i].actor.tileX, targetEntries[i].actor.tileY));
                        }
                        if (i > constants[2]) {
                            break;
                        }
                    }
                    TargetMarker.show(markPoints, origin, constants[3] != 0, getStateOffset());
                    return;
                }
            }
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    /**
     * Returns the first non-null ground item whose typeId matches. Returns constants[10] when
     * there is none.
     */
    public final int findSlotIndex(int type) {
        if (sentinel != sentinel) {
        }
        for (int cur = constants[0]; cur < this.groundItems.length; cur++) {
            if (this.groundItems[cur] != null && this.groundItems[cur].info.typeId == type) {
                return cur;
            }
        }
        return constants[10];
    }

    public int getWorldHeight() {
        if (sentinel != sentinel) {
        }
        // Without an appearance this falls back to constants[0].
        return appearance != null ? appearance.getWidth() : constants[0];
    }

    /**
     * Later checks overwrite earlier ones, so dead3 outranks airborne2 and airborne2 outranks
     * animated. Each state has one value per facing direction.
     */
    private int getAnimationOffset() {
        if (sentinel != sentinel) {
        }
        int n = constants[0];
        if (animated) {
            n = constants[15];
            if (direction == constants[3]) {
                n = constants[72];
            }
        }
        if (airborne2) {
            // The cells entry at constants[4] must be non-null whenever airborne2 is set.
            if (this.cells[constants[4]].info.typeId == constants[58]) {
                n = constants[4];
                if (direction == constants[3]) {
                    n = constants[139];
                }
            } else {
                n = constants[19];
                if (direction == constants[3]) {
                    n = constants[140];
                }
            }
        }
        if (dead3) {
            n = constants[3];
            if (direction == constants[3]) {
                n = constants[10];
            }
        }
        return n;
    }

    public final void frame(ScaledGraphics g, int x, int y) {
        if (sentinel != sentinel) {
        }
        Animation animation;
        if ((animation = loadSpotAnim(animIndexW, constants[3] != 0)) != null && animation.visible) {
            // The animation frame advances only on every constants[17]-th canvas frame.
            if (MainCanvas.frameCounter % constants[17] == 0) {
                int cycleLength;
                // Cycle length is the frame count divided by the phase count. A zero result is
                // replaced, because a zero cycle length would make the modulo throw
                // ArithmeticException.
                if ((cycleLength = animation.frames.size() / animation.phases.length) == 0) {
                    cycleLength = constants[3];
                }
                this.animFrame = (byte) ((this.animFrame + constants[3]) % cycleLength);
            }
            animation.draw(g, x, y, this.getTilePixelOffset(animation.indices[this.animCursorF]), constants[13]);
            animation.drawOverlay(g, x, y, this.getTilePixelOffset(animation.indices[this.animCursorF]), constants[13]);
        }
    }

    /**
     * Draws the accessory layer with the same state priority as getAnimationOffset. The last
     * argument flips the image by facing direction.
     */
    private void drawUnit(ScaledGraphics g) {
        if (sentinel != sentinel) {
        }
        Animation animation = loadSpotAnim(this.accessoryLayer, constants[0] != 0);
        int bobY = constants[0];
        if (airborne2) {
            if (this.cells[constants[4]].info.typeId == constants[58]) {
                // The bob offset applies only in the two moving action states, and only while
                // baseX is at most constants[3].
                if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
                    bobY = baseX << constants[3];
                }
                if (animation != null) {
                    animation.draw(g, this.tileX + this.getAnimationOffset(), this.tileY - constants[21] + bobY - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
                }
            }
            if (this.cells[constants[4]].info.typeId == constants[47]) {
                int shiftX = constants[13];
                if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
                    bobY = baseX << constants[3];
                }
                if (direction == constants[3]) {
                    shiftX = constants[73];
                }
                if (animation != null) {
                    animation.draw(g, this.tileX + shiftX + this.getAnimationOffset(), this.tileY - constants[53] + bobY - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
                }
            }
        } else if (animated) {
            if (this.cells[constants[4]].info.typeId == constants[77]) {
                if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
                    bobY = baseX << constants[3];
                }
                int shiftX = constants[13];
                if (direction == constants[3]) {
                    shiftX = constants[73];
                }
                if (animation != null) {
                    animation.draw(g, this.tileX + shiftX + this.getAnimationOffset(), this.tileY - constants[52] + bobY - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
                }
            } else if (this.cells[constants[4]].info.typeId == constants[46]) {
                if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
                    bobY = baseX << constants[3];
                }
                int shiftX = constants[13];
                if (direction == constants[3]) {
                    shiftX = constants[73];
                }
                if (animation != null) {
                    animation.draw(g, this.tileX + shiftX + this.getAnimationOffset(), this.tileY - constants[52] + bobY - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
                }
            }
        } else if (dead3) {
            int shiftX = constants[139];
            if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
                // In the dead3 branch baseX is used unshifted, and animDelay adds to the vertical
                // offset.
                bobY = baseX;
            }
            if (direction == constants[3]) {
                shiftX = constants[4];
            }
            if (animation != null) {
                animation.draw(g, this.tileX + shiftX + this.getAnimationOffset(), this.tileY - constants[30] + this.animDelay + bobY - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
            }
        } else if (animation != null) {
            animation.draw(g, this.tileX + this.handOffsetX + this.getAnimationOffset(), this.tileY - this.cooldownCount - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
        }
    }

    /**
     * dx and dy are measured from the actor's current tile, not from the last waypoint. The stored
     * point therefore equals (x, y). From tileX 5 to x 8 with equal y, dx is 3 and the waypoint
     * gets the horizontal code.
     */
    public final void addMoveWaypoint(int x, int y) {
        if (sentinel != sentinel) {
        }
        // This local shadows the direction field. The field is left unchanged, and the value is
        // only stored in the waypoint.
        int direction = constants[0];
        int waypointDirection = constants[0];
        int dx = x - tileX;
        int dy = y - tileY;
        if (dx == 0 && dy == 0) {
            waypointDirection = constants[3];
        } else if (dy == 0) {
            waypointDirection = constants[13];
            if (waypoints.size() > 0) {
                Point3D last = null;
                try {
                    // If lastElement fails, last stays null and the plain horizontal code is kept.
                    last = (Point3D) waypoints.lastElement();
                } catch (Exception exception) {
                }
                // The alternate code applies only when the last waypoint lies on a tile with the
                // flag and sits below constants[20] pixels within that tile.
                if (last != null && TileMap2.hasFlag(last.x, last.y, constants[61]) && last.y % TileMap2.tileSize > constants[20]) {
                    waypointDirection = constants[17];
                }
            }
            if (dx > 0) {
                direction = constants[3];
            }
            if (dx < 0) {
                direction = constants[10];
            }
        } else if (dy != 0) {
            if (dy < 0) {
                waypointDirection = constants[15];
            }
            if (dy > 0) {
                waypointDirection = constants[4];
            }
            if (dx < 0) {
                direction = constants[10];
            }
            if (dx > 0) {
                direction = constants[3];
            }
        }
        int nextX = this.tileX + dx;
        int nextY = this.tileY + dy;
        waypoints.addElement(new Point3D(nextX, nextY, waypointDirection, direction));
        // Marks the actor as moving. drawUnit and getDrawY both treat this state specially.
        actionState = constants[18];
    }

    public final void drawShadow(ScaledGraphics g, int x, int y) {
        if (sentinel != sentinel) {
        }
        int[] frameTable;
        // Nothing is drawn when there is no frame table.
        if ((frameTable = this.getAirborneFrames()) != null) {
            ImageFrameCache.drawFrameSimple(g, frameTable[constants[4]], x - constants[13], y, constants[0], constants[80]);
        }
    }

    private int getDrawY() {
        if (sentinel != sentinel) {
        }
        // In the three posed states a moving actor uses baseX, and any other action state takes
        // the per-frame value at animCursorJ. attackCooldown2 times constants[41] is added in
        // every case.
        if (airborne2 || animated || dead3) {
            if (actionState == constants[3] || actionState == constants[18]) {
                return this.baseX + this.attackCooldown2 * constants[41];
            }
            // frameTable must cover animCursorJ.
            return this.frameTable[this.animCursorJ] + this.attackCooldown2 * constants[41];
        } else {
            return this.baseX + this.attackCooldown2 * constants[41];
        }
    }

    public final Sprite3 findEffect(Level2 level2) {
        if (sentinel != sentinel) {
        }
        for (int i = constants[0]; i < actors.size(); ++i) {
            Sprite3 actor;
            // Returns the first entry whose level2 equals the argument. Every entry needs a
            // non-null level2.
            if ((actor = (Sprite3) actors.elementAt(i)).level.equals(level2)) {
                return actor;
            }
        }
        return null;
    }

    /**
     * groundItems[target] must be non-null, since nothing here catches the exception. A piece that
     * is in neither range is left untouched.
     */
    public final void relocateSlot(int target) {
        if (sentinel != sentinel) {
        }
        Piece old;
        if ((old = this.groundItems[target]).isLowRange()) {
            old.marked = constants[3] != 0;
            old.statusCode = constants[2];
            // Equipping swaps pieces. A piece already in the destination slot moves to
            // groundItems[target], and speed records each piece's new index.
            Piece p = this.slots[old.info.slot];
            this.groundItems[target] = null;
            if (p != null) {
                p.statusCode = constants[15];
                this.slots[old.info.slot] = null;
                p.speed = target;
                this.groundItems[target] = p;
            }
            old.speed = old.info.slot;
            this.slots[old.speed] = old;
            // After the swap, currentX, facing3 and appearanceId are rebuilt from whatever pieces
            // sit in the matching slots. A value whose slot is empty keeps its old value.
            for (int i = constants[0]; i < this.slots.length; ++i) {
                Piece item;
                if ((item = this.slots[i]) != null) {
                    if (item.info.slot == constants[3]) {
                        this.currentX = item.info.worldX;
                    } else if (item.info.slot == constants[13]) {
                        this.facing3 = item.info.worldX;
                    } else if (item.info.slot == constants[18]) {
                        this.appearanceId = item.info.worldX;
                    }
                }
            }
        } else if (old.isInBandRange()) {
            old.marked = constants[3] != 0;
            old.statusCode = constants[31];
            // The ground slot is cleared before the cell index is checked. The cell index is
            // info.slot minus constants[32] and must lie within cells for the piece to be placed.
            this.groundItems[target] = null;
            int i = constants[0];
            while (i < this.cells.length) {
                int sub;
                if ((sub = old.info.slot - constants[32]) == i) {
                    Piece part;
                    if ((part = this.cells[sub]) != null) {
                        part.statusCode = constants[31];
                        this.cells[sub] = null;
                        part.speed = target;
                        this.groundItems[target] = part;
                    }
                    old.speed = old.info.slot;
                    this.cells[sub] = old;
                    return;
                }
                ++i;
            }
        }
    }
    /**
 * A drawable character that paints its sprite layers and overhead labels and applies slot-move
 * packets. One lazily created shared instance stands for the local player.
 */

    private FrameGroup baseGroup;
    public static int counter;
    private static short sharedPose;
    public Interaction interaction;
    public static boolean globalFlag;
    public byte statusLevel;
    private long freezeDuration;
    public short stance;
    public int groupId;
    public Exchange exchange;
    public short colorIndex;
    public int markCount;
    private int animOffset;
    public static boolean sharedFlag;
    private int labelOffset;
    public Sprite3 sprite3;
    public Piece[] storage;
    public static boolean staticFlag;
    private static int[] coverImages;
    public int originalX;
    private int shieldIndex;
    public int renderOrder;
    private int shieldFrame;
    public byte labelIcon;
    private boolean nameVisible;
    public boolean customFont;
    public byte markerState;
    public Invitation invitation;
    public int drawFrame;
    public boolean cycleUpdateEnabled;
    private static BitmapFont[] fonts;
    private boolean key;
    public static boolean globalReady;
    public int questIndex;
    private FrameGroup effectTable;
    private byte orientation;
    public int animTicks;
    private int effectSlot;
    private byte fontIndex;
    private long ticks;
    public short emblemId;
    private int animCursor;
    private int directionRow;
    private static Actor me;

    public final void updateDebug() {
        if (guard != guard) {
        }
        // The appearance comes from the shared table: one entry when classIndex is zero, another
        // for every other class.
        if (classIndex == 0) {
            appearanceId = (short) constants[21];
            return;
        }
        appearanceId = (short) constants[0];
    }

    public final void drawEntity(ScaledGraphics graphics, int i, int j, int k) {
        if (guard != guard) {
        }
        Animation animation;
        if ((animation = loadSpotAnim(animIndexB, constants[0] != 0)) != null) {
            // The cycle advances only on some frames, so the shown frame changes slower than the
            // canvas redraws.
            if (MainCanvas.frameCounter % constants[18] == 0) {
                int count;
                // With fewer frames than the divisor, the integer division gives zero. Using count
                // 0 in the modulo below would throw ArithmeticException, so it is replaced first.
                if ((count = animation.frames.size() / constants[41]) == 0) {
                    count = constants[3];
                }
                cycleIndex = (byte) ((cycleIndex + constants[3]) % count);
            }
            animation.drawBase(graphics, i, j, offsetY(k), constants[0]);
        }
    }

    public final void moveGroundItemSlot(DataPacket packet) {
        if (guard != guard) {
        }
        try {
            // Both indexes are unsigned bytes (0..255). An index past the array end throws, and
            // the catch then returns without refreshing the screen.
            int slot = packet.getInput().readUnsignedByte();
            int newSlot = packet.getInput().readUnsignedByte();
            Piece piece;
            // An empty source slot moves nothing, but the targets are still cleared and the screen
            // refreshed.
            if ((piece = slots[slot]) != null) {
                // Points are credited when the piece leaves the slot, before it is cleared.
                if (piece.info.category == constants[8]) {
                    World.passivePoints += piece.count;
                }
                if (piece.info.category == constants[49]) {
                    World.activePoints += piece.count;
                }
                slots[slot] = null;
                // Into an empty ground slot the whole piece moves with its slot renumbered. Onto
                // an occupied one only its count is merged and the moved piece is dropped.
                if (groundItems[newSlot] == null) {
                    piece.slot = newSlot;
                    piece.statusCode = constants[15];
                    groundItems[newSlot] = piece;
                } else {
                    groundItems[newSlot].count += piece.count;
                }
            }
            GameScreen screen = World.getScreen();
            // The targets are cleared before the refresh so the screen does not keep pointing at
            // the moved piece.
            World.getScreen().primaryTarget = null;
            screen.secondaryTarget = null;
            World.getScreen().refreshAfterMove();
            return;
        } catch (Exception e) {
            return;
        }
    }

    // Stacks the overhead texts and icons upwards from the sprite, labelOffset tracks the height used so far.
    public final void drawLabels(ScaledGraphics graphics) {
        if (guard != guard) {
        }
        // Each element below adds its own height first, draws at worldY - labelOffset, then adds
        // spacing. The next element therefore always lands above the previous one.
        labelOffset = boundsY + constants[2];
        labelOffset += !animated && !airborne2 && !dead3 ? constants[0] : constants[52];
        Animation animation;
        if (animIndexW >= 0 && (animation = loadSpotAnim(animIndexW, constants[3] != 0)) != null && animation.loaded) {
            labelOffset += animation.baseY;
        }
        // cycleUpdateEnabled overrides hidden, so such an actor gets its labels even when hidden.
        if (!hidden || cycleUpdateEnabled) {
            int nameShown = constants[0];
            if (cycleUpdateEnabled) {
                World.getScreen();
                if (World.screenMode != constants[3]) {
                    // With a font index above zero the name always shows. Otherwise it shows only
                    // while the actor has no interaction, target, exchange or invitation.
                    if (fontIndex > 0) {
                        nameShown = constants[3];
                        labelOffset += BitmapFont.fontDefault.getLineHeight();
                        if (!customFont) {
                            BitmapFont.fontBold.drawTextOutlined(graphics, getDisplayName(), posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                        } else {
                            fonts[fontIndex].drawTextOutlined(graphics, getDisplayName(), posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                        }
                        labelOffset += constants[3];
                    } else if (interaction == null && targetActor == null && exchange == null && invitation == null) {
                        nameShown = constants[3];
                        labelOffset += BitmapFont.fontDefault.getLineHeight();
                        if (!customFont) {
                            BitmapFont.fontBold.drawTextOutlined(graphics, getDisplayName(), posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                        } else {
                            fonts[fontIndex].drawTextOutlined(graphics, getDisplayName(), posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                        }
                        labelOffset += constants[3];
                    }
                } else {
                    // In this screen mode a caption replaces the name, and nameShown stays zero,
                    // so the label line below is skipped.
                    if (!World.getScreen().altCaption) {
                        labelOffset += BitmapFont.fontDefault.getLineHeight();
                        BitmapFont.fontSmall.drawTextOutlined(graphics, StringConstants.modeCaption, posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                    } else {
                        labelOffset += BitmapFont.fontDefault.getLineHeight();
                        BitmapFont.fontSmall.drawTextOutlined(graphics, StringConstants.altModeCaption, posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                    }
                    labelOffset += constants[3];
                }
            } else if (getLocalPlayer().targetActor != null && getLocalPlayer().targetActor.equals(this)) {
                nameShown = constants[3];
                labelOffset += constants[2];
                drawHealthBar(graphics, posX - constants[54], posY - labelOffset);
                labelOffset += BitmapFont.fontDefault.getLineHeight();
                if (!customFont) {
                    BitmapFont.fontBold.drawTextOutlined(graphics, getDisplayName(), posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                } else {
                    fonts[fontIndex].drawTextOutlined(graphics, getDisplayName(), posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                }
                labelOffset += constants[3];
            } else if (nameVisible) {
                nameShown = constants[3];
                labelOffset += BitmapFont.fontDefault.getLineHeight();
                if (!customFont) {
                    BitmapFont.fontBold.drawTextOutlined(graphics, getDisplayName(), posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                } else {
                    fonts[fontIndex].drawTextOutlined(graphics, getDisplayName(), posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                }
                labelOffset += constants[3];
            }
            // Matches a groupId that is the negation of the local player's. Two actors both in
            // group 0 also match, since 0 == -0.
            if (groupId == -getLocalPlayer().groupId) {
                labelOffset += fonts[fontIndex].getLineHeight();
                fonts[fontIndex].drawTextOutlined(graphics, StringConstants.relationPrefix + " " + getLocalPlayer().getDisplayName() + " " + StringConstants.relationSuffix, posX, posY - labelOffset, constants[13], BitmapFont.fontOutline);
                labelOffset += constants[3];
            }
            // The label is drawn only above a name line drawn in this call.
            if (!label.equals("") && nameShown != 0) {
                labelOffset += BitmapFont.fontDefault.getLineHeight() - constants[3];
                int textShift = constants[0];
                // With an icon the text shifts right to leave room for it.
                if (labelIcon > 0) {
                    textShift = constants[2];
                }
                BitmapFont.fontLabel.drawTextOutlined(graphics, label, posX + textShift, posY - labelOffset, constants[13], BitmapFont.fontShadow);
                if (labelIcon == constants[15]) {
                    ImageFrameCache.drawFrameSimple(graphics, constants[124], posX - (BitmapFont.fontLabel.measureWidth(label) / constants[13] + (constants[19] - textShift)),
                            posY - labelOffset + constants[3], constants[0], constants[49]);
                } else if (labelIcon == constants[4]) {
                    ImageFrameCache.drawFrameSimple(graphics, constants[125], posX - (BitmapFont.fontLabel.measureWidth(label) / constants[13] + (constants[19] - textShift)),
                            posY - labelOffset + constants[3], constants[0], constants[49]);
                } else if (labelIcon == constants[13]) {
                    ImageFrameCache.drawFrameSimple(graphics, constants[126], posX - (BitmapFont.fontLabel.measureWidth(label) / constants[13] + (constants[19] - textShift)),
                            posY - labelOffset + constants[3], constants[0], constants[49]);
                }
                labelOffset += constants[3];
            }
            // The status bands are checked first and exclusive at both ends, so a statusLevel
            // equal to a boundary matches no band and falls through to the group markers. The
            // first match draws one icon and returns.
            if (statusLevel > 0 && statusLevel < constants[41]) {
                labelOffset += ImageFrameCache.frameTable[constants[127]][constants[4]];
                ImageFrameCache.drawFrameSimple(graphics, constants[127], posX, posY - labelOffset, constants[0], constants[49]);
                labelOffset += constants[3];
                return;
            }
            if (statusLevel > constants[41] && statusLevel < constants[34]) {
                labelOffset += ImageFrameCache.frameTable[constants[127]][constants[4]];
                ImageFrameCache.drawFrameSimple(graphics, constants[128], posX, posY - labelOffset, constants[0], constants[49]);
                labelOffset += constants[3];
                return;
            }
            if (statusLevel > constants[34] && statusLevel < constants[129]) {
                labelOffset += ImageFrameCache.frameTable[constants[127]][constants[4]];
                ImageFrameCache.drawFrameSimple(graphics, constants[130], posX, posY - labelOffset, constants[0], constants[49]);
                labelOffset += constants[3];
                return;
            }
            // Markers are shown only for a non-negative group. questIndex outranks markerState,
            // which outranks markerCount.
            if (groupId >= 0) {
                if (questIndex >= 0) {
                    labelOffset += ImageFrameCache.frameTable[constants[131]][constants[4]];
                    ImageFrameCache.drawFrameSimple(graphics, constants[131], posX, posY - labelOffset, constants[0], constants[49]);
                    labelOffset += constants[3];
                    return;
                }
                if (markerState == constants[15]) {
                    labelOffset += ImageFrameCache.frameTable[constants[132]][constants[4]];
                    ImageFrameCache.drawFrameSimple(graphics, constants[132], posX, posY - labelOffset, constants[0], constants[49]);
                    labelOffset += constants[3];
                    return;
                }
                if (markerState == constants[13]) {
                    labelOffset += ImageFrameCache.frameTable[constants[133]][constants[4]];
                    ImageFrameCache.drawFrameSimple(graphics, constants[133], posX, posY - labelOffset, constants[0], constants[49]);
                    labelOffset += constants[3];
                    return;
                }
                if (markerState == constants[3]) {
                    labelOffset += ImageFrameCache.frameTable[constants[134]][constants[4]];
                    ImageFrameCache.drawFrameSimple(graphics, constants[134], posX, posY - labelOffset, constants[0], constants[49]);
                    labelOffset += constants[3];
                    return;
                }
                if (markerState == constants[4]) {
                    labelOffset += ImageFrameCache.frameTable[constants[135]][constants[4]];
                    ImageFrameCache.drawFrameSimple(graphics, constants[135], posX, posY - labelOffset, constants[0], constants[49]);
                    labelOffset += constants[3];
                    return;
                }
                if (markerState == constants[2]) {
                    labelOffset += ImageFrameCache.frameTable[constants[136]][constants[4]];
                    ImageFrameCache.drawFrameSimple(graphics, constants[136], posX, posY - labelOffset, constants[0], constants[49]);
                    labelOffset += constants[3];
                    return;
                }
                if (markerState == constants[18]) {
                    labelOffset += ImageFrameCache.frameTable[constants[136]][constants[4]];
                    ImageFrameCache.drawFrameSimple(graphics, constants[134], posX, posY - labelOffset, constants[0], constants[49]);
                    labelOffset += constants[3];
                    return;
                }
                if (markerState == constants[19]) {
                    labelOffset += ImageFrameCache.frameTable[constants[136]][constants[4]];
                    ImageFrameCache.drawFrameSimple(graphics, constants[137], posX, posY - labelOffset, constants[0], constants[49]);
                    labelOffset += constants[3];
                    return;
                }
                if (markerCount() > 0) {
                    labelOffset += ImageFrameCache.frameTable[constants[138]][constants[4]];
                    ImageFrameCache.drawFrameSimple(graphics, constants[138], posX, posY - labelOffset, constants[0], constants[49]);
                    labelOffset += constants[3];
                }
            }
        }
    }

    private void updateAnimation() {
        if (guard != guard) {
        }
        // This id means no overlay, so the offsets fall back to their base values.
        if (animIndexW == constants[10]) {
            animOffset = constants[0];
            baseX = constants[0];
            return;
        }
        Animation animation;
        if ((animation = loadSpotAnim(animIndexW, constants[3] != 0)) != null && animation.loaded) {
            // The default sequence is seeded on first use before the offsets below are read.
            if (frameBytes == null) {
                frameBytes = animation.defaultSequence;
            }
            // Offsets are read with the sequence of the previous call; the new sequence chosen
            // from actionState takes effect from the next call.
            animOffset = animation.baseY + animation.frameOffsetsY[getFrameByte()];
            baseX = animation.baseX + animation.frameOffsetsX[getFrameByte()];
            // mirrored when facing the other way
            if (direction == constants[3]) {
                baseX = -baseX;
            }
            if (actionState == constants[3] || actionState == constants[18]) {
                frameBytes = animation.defaultSequence;
            } else if (actionState == constants[13] || actionState == constants[17]) {
                frameBytes = animation.moveSequence;
            } else if (actionState == constants[4]) {
                frameBytes = animation.actionSequence;
            } else if (actionState == constants[15]) {
                frameBytes = animation.hitSequence;
            } else {
                frameBytes = animation.defaultSequence;
            }
            // A zero-length sequence would make this modulo throw.
            if (MainCanvas.frameCounter % constants[15] == 0) {
                shieldFrame = (shieldFrame + constants[3]) % frameBytes.length;
                shieldIndex = animation.frameIds[getFrameByte()];
            }
            // Copied every call, so drawFrame keeps the last frame id between advances. While the
            // animation is not loaded drawFrame is left unchanged.
            drawFrame = shieldIndex;
        }
    }

    // Drops cached animations that have not been used for more than 200 seconds.
    public static void expireStaleEntries() {
        if (guard != guard) {
        }
        Enumeration enumeration = framesCache.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            Animation animation = (Animation) framesCache.get(key);
            // Age is whole seconds by integer division. An entry last used 200 900 ms ago gives
            // 200 and stays; one used 201 500 ms ago gives 201 and is removed.
            if ((System.currentTimeMillis() - animation.lastUsedTime) / 1000L > 200L) {
                framesCache.remove(key);
            }
        }
    }

    private void setEffectSlot(int i) {
        if (guard != guard) {
        }
        // The position in the effect table restarts whenever a table is chosen.
        effectSlot = constants[0];
        // An index outside World.effectTables throws here.
        effectTable = World.effectTables[i];
    }

    private int computeDrawX() {
        if (guard != guard) {
        }
        // Actors in the first and last cases share the stored frame. Only an active actor in
        // another action state reads frameTable at animCursor. Each direction row adds a fixed
        // block of frames.
        if (!airborne2 && !animated && !dead3) {
            return drawFrame + directionRow * constants[41];
        }
        if (actionState != constants[3] && actionState != constants[18]) {
            return frameTable[animCursor] + directionRow * constants[41];
        }
        return drawFrame + directionRow * constants[41];
    }

    public static Actor getLocalPlayer() {
        if (guard != guard) {
        }
        // Created on first call only, so these flags and the start time are set once.
        if (me == null) {
            (me = new Actor()).cycleUpdateEnabled = constants[3] != 0;
            me.key = constants[3] != 0;
            me.ticks = System.currentTimeMillis();
        }
        return me;
    }

    public final void drawAccessory(ScaledGraphics graphics, int i, int j, int k) {
        if (guard != guard) {
        }
        Animation animation;
        if ((animation = loadSpotAnim(accessorySlot, constants[0] != 0)) != null) {
            if (MainCanvas.frameCounter % constants[17] == 0) {
                int stepCount;
                if ((stepCount = animation.frames.size() / constants[41]) == 0) {
                    stepCount = constants[3];
                }
                this.animPhase = (byte) ((this.animPhase + constants[3]) % stepCount);
            }
            animation.drawOverlay(graphics, i, j, offsetX(k), constants[0]);
        }
    }

    public final void drawLayer(ScaledGraphics graphics, int i, int j, int k) {
        if (guard != guard) {
        }
        Animation animation;
        if ((animation = loadSpotAnim(accessoryLayer, constants[0] != 0)) != null) {
            if (MainCanvas.frameCounter % constants[18] == 0) {
                int count;
                if ((count = animation.frames.size() / constants[41]) == 0) {
                    count = constants[3];
                }
                // frameSpan advances and wraps the same way as cycleIndex in drawEntity.
                frameSpan = (byte) ((frameSpan + constants[3]) % count);
            }
            // Base first, then overlay, so the overlay paints over it.
            animation.drawBase(graphics, i, j, scaleY(k), constants[0]);
            animation.drawOverlay(graphics, i, j, scaleY(k), constants[0]);
        }
    }

    public final void applyUpdate(DataPacket packet) {
        if (guard != guard) {
        }
        try {
            // Reads must follow the packet layout: info, two shorts, source slot, target slot,
            // pose. A failure later on leaves the earlier reads applied, since the catch only
            // returns.
            readInfo(packet);
            // These shorts go to the local player whichever actor receives the update.
            getLocalPlayer().tickDecrement = packet.getInput().readShort();
            getLocalPlayer().originalContentHash = packet.getInput().readShort();
            Piece piece;
            (piece = equipment[packet.getInput().readUnsignedByte()]).statusCode = constants[15];
            // The side effects use the piece's old slot, before it is overwritten from the packet
            // below.
            if (piece.slot == constants[3]) {
                currentX = (short) constants[52];
            } else if (piece.slot == constants[13]) {
                updateDirection();
            } else if (piece.slot == constants[18]) {
                updateDebug();
            }
            equipment[piece.slot] = null;
            piece.slot = packet.getInput().readUnsignedByte();
            getLocalPlayer().currentPose = packet.getInput().readShort();
            groundItems[piece.slot] = piece;
            // In tutorial mode the first equip after the wait is recorded, the wait is cleared,
            // and the waiting step is woken.
            if (Config.tutorialMode && Config.waitingForEquip) {
                Config.lastEquippedSlot = piece.slot;
                Config.waitingForEquip = constants[0] != 0;
                ThreadGate.notifyAllFlags();
            }
            GameScreen screen = World.getScreen();
            World.getScreen().primaryTarget = null;
            screen.secondaryTarget = null;
            World.getScreen().refreshAfterEquip();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public int getHeight() {
        if (guard != guard) {
        }
        if (sprite3 != null) {
            return sprite3.getHeight();
        }
        // Without a sprite the height counts as zero.
        return constants[0];
    }
    public static boolean flagE;
    public int currentStep;
    private int effectFrame2;
    private int drawDepth;
    private int stillTicks;
    public int baseX2;
    public FrameSet attachedFrames;
    public boolean airborne;
    public EntryRecord effectSprites;

    /**
     * The local actor is skipped. Other actors count the frames they are stuck, meaning still in
     * pose constants[53] or floating over a tile without the constants[13] bits. Once the count
     * passes constants[3], they are lowered onto the first tile below that has no such bits.
     */
    private void updateStill() {
        if (guardValue != guardValue) {
        }
        if (this.cycleUpdateEnabled) {
            return;
        }
        if (this.baseX == constants[53] && this.drawY == this.tileX && this.drawX == this.tileY) {
            this.stillTicks += constants[3];
        } else if (this.baseX == 0 && (TileMap2.getTileValue(this.tileX, this.tileY) & constants[13]) != constants[13]) {
            this.stillTicks += constants[3];
        } else {
            // Any frame that is neither still nor unsupported restarts the count.
            this.stillTicks = constants[0];
        }
        if (this.stillTicks > constants[3]) {
            int ty;
            boolean positioned = false;
            // scan downwards for the first free tile below the actor
            for (ty = this.tileY; ty < this.tileY + constants[62]; ty += 24) {
                // The search covers only constants[62] below the actor in steps of 24. If no tile
                // qualifies, nothing moves and the count keeps growing.
                if ((TileMap2.getTileValue(this.tileX, ty) & constants[13]) != constants[13]) {
                    positioned = true;
                    break;
                }
            }
            if (positioned) {
                int mY = TileMap2.snapToTile(ty) + constants[1];
                // A gap larger than constants[1] is closed by the gap divided by constants[13] per
                // call, so a long drop spreads over several frames. A smaller gap lands exactly on
                // mY and clears every motion counter.
                if (mY - this.tileY > constants[1]) {
                    this.tileY += (mY - this.tileY) / constants[13];
                    // Airborne2, animated and dead3 actors keep their own pose while being
                    // lowered.
                    if (!this.airborne2 && !this.animated && !this.dead3) {
                        this.baseX = constants[53];
                    }
                    // Waypoints and bounds are dropped so a path planned from the old height is
                    // not resumed.
                    this.waypoints.removeAllElements();
                    this.bounds = null;
                } else {
                    this.actionState = constants[3];
                    this.waypoints.removeAllElements();
                    this.bounds = null;
                    this.horizontalSpeed = constants[0];
                    this.attackTimer = constants[0];
                    this.walkStep = constants[0];
                    this.chargeTimer = constants[0];
                    this.hopTicks = constants[0];
                    this.stillTicks = constants[0];
                    this.fallbackX = constants[0];
                    this.fallbackY = constants[0];
                    this.tileY = mY;
                }
                // lastY follows the corrected height in both branches.
                this.lastY = this.tileY;
            }
        }
    }

    /**
     * Linear search of World.actorList, comparing each actor's aggression field with targetId. The
     * first match wins. Returns constants[10] when nothing matches.
     */
    public static int findIndexById(int targetId) {
        if (guardValue != guardValue) {
        }
        int pos = constants[0];
        while (pos < World.actorList.size()) {
            if (((Actor) World.actorList.elementAt(pos)).aggression == targetId) {
                return pos;
            }
            pos++;
        }
        return constants[10];
    }

    /**
     * One movement step. attackTimer is used as the vertical speed: zero means standing, negative
     * means rising and positive means falling. walkStep counts calls so that gravity can be
     * applied only on some of them.
     */
    private void moveStep() {
        if (guardValue != guardValue) {
        }
        this.walkStep += constants[3];
        if (this.direction == constants[3]) {
            // Horizontal speed stops when the tile at head height (tileY - boundsY) on the facing
            // side has the wall bits: constants[4] on one side, constants[20] on the other.
            if ((TileMap2.getTileValue(this.tileX + this.boundsX, this.tileY - this.boundsY)
                    & constants[4]) == constants[4]) {
                this.horizontalSpeed = constants[0];
            }
        } else if ((TileMap2.getTileValue(this.tileX - this.boundsX, this.tileY - this.boundsY)
                & constants[20]) == constants[20]) {
            this.horizontalSpeed = constants[0];
        }
        // The probe at footOffset above the actor is guarded by tileY > footOffset so it never
        // looks above row 0. Without ground bits underfoot the actor restarts a fall; with them it
        // is snapped to its tile.
        if (this.tileY > this.footOffset
                && TileMap2.hasFlag(this.tileX, this.tileY - this.footOffset, constants[70])) {
            if (!TileMap2.hasFlag(this.tileX, this.tileY, constants[13])) {
                this.actionState = constants[4];
                this.walkStep = constants[0];
                this.chargeTimer = constants[0];
                this.attackTimer = constants[3];
            } else {
                this.tileY = TileMap2.snapToTile(this.tileY);
            }
        }
        // Position moves before the vertical checks, so every test below sees the new position.
        this.tileX += this.horizontalSpeed;
        this.tileY += this.attackTimer;
        // Above the top row both position and vertical speed are zeroed, so tileY never stays
        // negative.
        if (this.tileY < 0) {
            this.tileY = this.attackTimer = constants[0];
        }
        // A standing actor with no ground bits under its feet starts falling in state
        // constants[4]. Its horizontal speed becomes base speed shifted right by constants[3],
        // signed by direction.
        if (this.attackTimer == 0) {
            if ((TileMap2.getTileValue(this.tileX, this.tileY) & constants[13]) != constants[13]) {
                this.actionState = constants[4];
                this.horizontalSpeed = (getBaseSpeed() >> constants[3]) * this.direction;
                this.walkStep = this.chargeTimer = constants[0];
            }
        } else if (this.attackTimer < 0) {
            this.attackTimer += constants[3];
            if (this.attackTimer == 0) {
                this.attackTimer = constants[3];
            }
        } else {
            // Gravity is added only on every constants[2]-th step and only while below
            // constants[37]. The speed is then capped at constants[15], the same distance the
            // landing probe below looks ahead, so one step never moves farther than the probe
            // checks.
            if (this.attackTimer < constants[37] && this.walkStep % constants[2] == 0) {
                this.attackTimer += constants[3];
            }
            if (this.attackTimer > constants[15]) {
                this.attackTimer = constants[15];
            }
            // Landing needs ground bits within constants[15] below and the actor not yet past that
            // tile's aligned edge. Both speeds stop and tileY is placed on the aligned edge.
            if ((TileMap2.getTileValue(this.tileX, this.tileY + constants[15])
                    & constants[13]) == constants[13]
                    && this.tileY <= TileMap2.alignToTile(this.tileY + constants[15])) {
                this.horizontalSpeed = this.attackTimer = constants[0];
                this.tileY = TileMap2.alignToTile(this.tileY + constants[15]);
            }
            // Hitting a constants[61] tile deeper than constants[20] into it ends the step in
            // state constants[7]. Horizontal speed follows direction, vertical speed is reduced,
            // and the actor is snapped to the tile plus constants[53]. The early return skips
            // friction.
            if (TileMap2.hasFlag(this.tileX, this.tileY, constants[61])
                    && this.tileY % TileMap2.tileSize > constants[20]) {
                this.actionState = constants[17];
                this.horizontalSpeed = this.direction << constants[3];
                this.attackTimer >>= constants[13];
                this.tileY = TileMap2.snapToTile(this.tileY) + constants[53];
                this.actionState = constants[7];
                return;
            }
            // A constants[71] tile also ends the step in state constants[7] without friction.
            if (TileMap2.hasFlag(this.tileX, this.tileY, constants[71])) {
                this.actionState = constants[7];
                return;
            }
        }
        // Friction moves horizontal speed constants[3] toward zero on every step that reaches
        // here; zero stays zero.
        if (this.horizontalSpeed > 0) {
            this.horizontalSpeed -= constants[3];
        } else if (this.horizontalSpeed < 0) {
            this.horizontalSpeed += constants[3];
        }
    }

    public final void reset2() {
        if (guardValue != guardValue) {
        }
        this.effects = null;
        this.lastFrame = null;
        this.lastSprite = null;
        this.owner = null;
        this.cachedFrame = null;
        this.effectLayer = null;
        this.shadowLayer = null;
        this.effectIndex = constants[10];
        this.actionIndex = constants[10];
        this.armOffsetY = constants[0];
        this.bodyOffset = constants[0];
        this.cycleCount = constants[0];
        this.armOffsetX = constants[0];
        this.distance = constants[0];
        this.headOffsetX = constants[0];
        this.armIndex = constants[0];
        this.facingIndex = constants[0];
        this.animCursorI = constants[0];
    }

    /**
     * Keeps exactly one reference and clears the rest. Priority 0 keeps stats, constants[3] keeps
     * the target, constants[13] keeps followTarget and constants[15] keeps attachedFrames. Any
     * other value clears nothing.
     */
    private void clearLayers(int priority) {
        if (guardValue != guardValue) {
        }
        if (priority == 0) {
            clearTarget();
            this.followTarget = null;
            this.attachedFrames = null;
            return;
        }
        if (priority == constants[3]) {
            this.stats = null;
            this.followTarget = null;
            this.attachedFrames = null;
            return;
        }
        if (priority == constants[13]) {
            this.stats = null;
            clearTarget();
            this.attachedFrames = null;
            return;
        }
        if (priority == constants[15]) {
            this.stats = null;
            clearTarget();
            this.followTarget = null;
        }
    }

    /**
     * The frame index is a pose plus effectFrame2 times the stride constants[41]. Special actors
     * take the pose from frameTable[animCursorH], so frameTable must be set for them, except in
     * states constants[3] and constants[18].
     */
    private int currentFrameIndex() {
        if (guardValue != guardValue) {
        }
        if (this.airborne2 || this.animated || this.dead3 || this.animIndexW >= 0) {
            if (this.actionState == constants[3] || this.actionState == constants[18]) {
                return this.baseX + this.effectFrame2 * constants[41];
            }
            return this.frameTable[this.animCursorH] + this.effectFrame2 * constants[41];
        }
        return this.baseX + this.effectFrame2 * constants[41];
    }

    /**
     * Returns null for actors that are not animated, so callers must handle null. Otherwise the
     * array has length constants[4], with the four listed slots filled.
     */
    private int[] stunFrames() {
        if (guardValue != guardValue) {
        }
        int[] result = null;
        if (this.animated) {
            int[] frames = new int[constants[4]];
            frames[constants[0]] = constants[95];
            frames[constants[3]] = constants[96];
            frames[constants[13]] = constants[97];
            frames[constants[15]] = constants[98];
            result = frames;
        }
        return result;
    }

    public void render(ScaledGraphics gfx) {
        if (guardValue != guardValue) {
        }
        // When off screen, the animation set and all layers are released. frameCursor is moved to
        // the end so the script does not resume partway when the actor returns.
        if (!isOnScreen()) {
            if (this.animSet != null) {
                this.frameCursor = getFrames().length;
                this.animSet = null;
                this.effects = null;
                this.effectLayer = null;
                this.shadowLayer = null;
                this.effectIndex = constants[10];
                this.actionIndex = constants[10];
            }
        } else {
            drawSprites(gfx, this.tileX, this.tileY - getFrameOffset(), -this.drawDepth);
            // In state constants[52], or while the first delay timer is positive, only the base is
            // drawn.
            if (this.actionState != constants[52] && (this.delayTimers == null || this.delayTimers[constants[0]] <= 0)) {
                drawLabels(gfx);
                // Compact mode drops every layer each frame but still advances frameCursor, so a
                // script ends after the same number of frames.
                if (Config.isCompact()) {
                    reset2();
                    drawFrame(gfx);
                    Metrics[] frames = getFrames();
                    if (frames != null && this.frameCursor < frames.length) {
                        this.frameCursor += constants[3];
                    }
                } else if (this.animSet != null && this.frameCursor < getFrames().length) {
                    Metrics[] frames;
                    // Any exception thrown here skips the remaining layers for this frame and
                    // leaves frameCursor where it was.
                    try {
                        frames = getFrames();
                        this.baseX = frames[this.frameCursor].animId;
                        // A non-zero index selects World.frameGroups at index minus constants[3]
                        // and restarts that layer at cell 0. Zero leaves the running layer as it
                        // is.
                        if (frames[this.frameCursor].headAnimIndex != 0) {
                            this.lastFrame = World.frameGroups[frames[this.frameCursor].headAnimIndex - constants[3]];
                            this.headOffsetX = constants[0];
                            this.animCursorI = constants[0];
                            this.cycleCount = constants[0];
                        }
                        if (frames[this.frameCursor].bodyAnimIndex != 0) {
                            this.lastSprite = World.frameGroups[frames[this.frameCursor].bodyAnimIndex - constants[3]];
                            this.distance = constants[0];
                            this.facingIndex = constants[0];
                            this.bodyOffset = constants[0];
                        }
                        if (frames[this.frameCursor].weaponAnimIndex != 0) {
                            this.owner = World.frameGroups[frames[this.frameCursor].weaponAnimIndex - constants[3]];
                            this.armOffsetX = constants[0];
                            this.armOffsetY = constants[0];
                            this.armIndex = constants[0];
                        }
                        if (frames != null && frames[this.frameCursor] != null
                                && frames[this.frameCursor].effectAnimIndex != 0) {
                            // Each script frame with an effect index replaces cachedFrame with a
                            // new sprite placed relative to the actor.
                            this.cachedFrame = new ChaseSprite(this, World.spriteSheets[frames[this.frameCursor].effectAnimIndex - constants[3]]);
                            this.cachedFrame.delayTimer = constants[17];
                            this.cachedFrame.posX = this.tileX + frames[this.frameCursor].effectOffsetX;
                            this.cachedFrame.posY = this.tileY + frames[this.frameCursor].effectOffsetY;
                        }
                        drawFrame(gfx);
                        // Facing constants[3] adds the offsets and draws with flag constants[0].
                        // The other facing subtracts them and draws with flag constants[13],
                        // mirroring the layer.
                        if (this.direction == constants[3]) {
                            if (this.lastFrame != null) {
                                // Offsets are read only while zero, so a layer keeps the offsets
                                // of the frame that started it. A script offset of 0 is read again
                                // on every frame.
                                if (this.headOffsetX == 0) {
                                    this.headOffsetX = frames[this.frameCursor].headAnimX;
                                }
                                if (this.cycleCount == 0) {
                                    this.cycleCount = frames[this.frameCursor].headAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.lastFrame.cells[this.animCursorI].sourceX,
                                        this.tileX + this.headOffsetX + this.lastFrame.cells[this.animCursorI].padY,
                                        this.tileY + this.cycleCount + this.lastFrame.cells[this.animCursorI].padX,
                                        constants[0], constants[15]);
                                this.animCursorI += constants[3];
                                // Each layer advances one cell per render and clears itself and
                                // its offsets after its last cell.
                                if (this.animCursorI >= this.lastFrame.cells.length) {
                                    this.lastFrame = null;
                                    this.headOffsetX = constants[0];
                                    this.cycleCount = constants[0];
                                    this.animCursorI = constants[0];
                                }
                            }
                            if (this.lastSprite != null) {
                                if (this.distance == 0) {
                                    this.distance = frames[this.frameCursor].bodyAnimX;
                                }
                                if (this.bodyOffset == 0) {
                                    this.bodyOffset = frames[this.frameCursor].bodyAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.lastSprite.cells[this.facingIndex].sourceX,
                                        this.tileX + this.distance + this.lastSprite.cells[this.facingIndex].padY,
                                        this.tileY + this.bodyOffset + this.lastSprite.cells[this.facingIndex].padX,
                                        constants[0], constants[15]);
                                this.facingIndex += constants[3];
                                if (this.facingIndex >= this.lastSprite.cells.length) {
                                    this.lastSprite = null;
                                    this.bodyOffset = constants[0];
                                    this.distance = constants[0];
                                    this.facingIndex = constants[0];
                                }
                            }
                            if (this.owner != null) {
                                if (this.armOffsetX == 0) {
                                    this.armOffsetX = frames[this.frameCursor].weaponAnimX;
                                }
                                if (this.armOffsetY == 0) {
                                    this.armOffsetY = frames[this.frameCursor].weaponAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.owner.cells[this.armIndex].sourceX,
                                        this.tileX + this.armOffsetX + this.owner.cells[this.armIndex].padY,
                                        this.tileY + this.armOffsetY + this.owner.cells[this.armIndex].padX,
                                        constants[0], constants[15]);
                                this.armIndex += constants[3];
                                if (this.owner.cells != null && this.armIndex >= this.owner.cells.length) {
                                    this.owner = null;
                                    this.armOffsetX = constants[0];
                                    this.armOffsetY = constants[0];
                                    this.armIndex = constants[0];
                                }
                            }
                        } else {
                            if (this.lastFrame != null) {
                                if (this.headOffsetX == 0) {
                                    this.headOffsetX = frames[this.frameCursor].headAnimX;
                                }
                                if (this.cycleCount == 0) {
                                    this.cycleCount = frames[this.frameCursor].headAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.lastFrame.cells[this.animCursorI].sourceX,
                                        this.tileX - this.headOffsetX - this.lastFrame.cells[this.animCursorI].padY,
                                        this.tileY + this.cycleCount + this.lastFrame.cells[this.animCursorI].padX,
                                        constants[13], constants[15]);
                                this.animCursorI += constants[3];
                                if (this.animCursorI >= this.lastFrame.cells.length) {
                                    this.lastFrame = null;
                                    this.animCursorI = constants[0];
                                    this.headOffsetX = constants[0];
                                    this.cycleCount = constants[0];
                                }
                            }
                            if (this.lastSprite != null) {
                                if (this.distance == 0) {
                                    this.distance = frames[this.frameCursor].bodyAnimX;
                                }
                                if (this.bodyOffset == 0) {
                                    this.bodyOffset = frames[this.frameCursor].bodyAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.lastSprite.cells[this.facingIndex].sourceX,
                                        this.tileX - this.distance - this.lastSprite.cells[this.facingIndex].padY,
                                        this.tileY + this.bodyOffset + this.lastSprite.cells[this.facingIndex].padX,
                                        constants[13], constants[15]);
                                this.facingIndex += constants[3];
                                if (this.facingIndex >= this.lastSprite.cells.length) {
                                    this.lastSprite = null;
                                    this.facingIndex = constants[0];
                                    this.distance = constants[0];
                                    this.bodyOffset = constants[0];
                                }
                            }
                            if (this.owner != null) {
                                if (this.armOffsetX == 0) {
                                    this.armOffsetX = frames[this.frameCursor].weaponAnimX;
                                }
                                if (this.armOffsetY == 0) {
                                    this.armOffsetY = frames[this.frameCursor].weaponAnimY;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.owner.cells[this.armIndex].sourceX,
                                        this.tileX - this.armOffsetX - this.owner.cells[this.armIndex].padY,
                                        this.tileY + this.armOffsetY + this.owner.cells[this.armIndex].padX,
                                        constants[13], constants[15]);
                                this.armIndex += constants[3];
                                if (this.owner.cells != null && this.armIndex >= this.owner.cells.length) {
                                    this.owner = null;
                                    this.armIndex = constants[0];
                                    this.armOffsetX = constants[0];
                                    this.armOffsetY = constants[0];
                                }
                            }
                        }
                        // The script advances once per rendered frame.
                        this.frameCursor += constants[3];
                    } catch (Exception ex) {
                    }
                } else {
                    drawFrame(gfx);
                }
                if (this.cachedFrame != null) {
                    this.cachedFrame.draw3(gfx);
                }
                // Each effect cursor runs its one-shot action once and then sets hidden to mark it
                // as done. It is still drawn every frame until its index passes the cell count,
                // when its slot is nulled.
                if (this.effects != null) {
                    int effectIndex = constants[0];
                    while (effectIndex < this.effects.length) {
                        if (this.effects[effectIndex] != null) {
                            if (this.effects[effectIndex].detail != null) {
                                if (!this.effects[effectIndex].hidden) {
                                    this.effects[effectIndex].detail.playTankEmote();
                                    this.effects[effectIndex].detail.target = this;
                                    if (this.cycleUpdateEnabled) {
                                        getLocalPlayer();
                                        GameUtil.randomBelow(constants[7]);
                                    }
                                    // Types constants[78] and constants[79] do not spawn the
                                    // effect. Others spawn above the detail, raised by depth
                                    // shifted right by constants[3].
                                    if (this.effects[effectIndex].detail.typeId != constants[78]
                                            && this.effects[effectIndex].detail.typeId != constants[79]) {
                                        World.spawnEffect(
                                                this.effects[effectIndex].detail.posX,
                                                this.effects[effectIndex].detail.posY
                                                        - (this.effects[effectIndex].detail.depth >> constants[3]),
                                                this.direction);
                                    }
                                    this.effects[effectIndex].hidden = constants[3] != 0;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.effects[effectIndex].getCurrentValue(),
                                        this.effects[effectIndex].detail.posX,
                                        this.effects[effectIndex].detail.posY,
                                        constants[0], constants[80]);
                            } else if (this.effects[effectIndex].result != null) {
                                if (!this.effects[effectIndex].hidden) {
                                    // Only targets with aggression >= 0 get their actionState2
                                    // changed.
                                    if (this.effects[effectIndex].result.aggression >= 0) {
                                        this.effects[effectIndex].result.actionState2 = (byte) constants[4];
                                    }
                                    World.spawnEffect(this.effects[effectIndex].result.tileX,
                                            this.effects[effectIndex].result.tileY
                                                    - (this.effects[effectIndex].result.footOffset >> constants[3]),
                                            this.direction);
                                    this.effects[effectIndex].hidden = constants[3] != 0;
                                }
                                ImageFrameCache.drawFrameSimple(gfx, this.effects[effectIndex].getCurrentValue(),
                                        this.effects[effectIndex].result.tileX,
                                        this.effects[effectIndex].result.tileY,
                                        constants[0], constants[80]);
                            }
                            ListCursor listCursor = this.effects[effectIndex];
                            listCursor.index += constants[3];
                            if (this.effects[effectIndex].index >= this.effects[effectIndex].entries.cells.length) {
                                this.effects[effectIndex] = null;
                            }
                        }
                        effectIndex++;
                    }
                }
                // The effect and shadow layers are drawn only while their index is >= 0. They
                // advance only when frameCounter is divisible by constants[13], so they play
                // slower than the script layers.
                if (this.effectIndex >= 0 && this.effectLayer != null) {
                    ImageFrameCache.drawFrameSimple(gfx, this.effectLayer.cells[this.effectIndex].sourceX,
                            this.tileX + this.effectLayer.cells[this.effectIndex].padY,
                            this.tileY + this.effectLayer.cells[this.effectIndex].padX,
                            constants[0], constants[15]);
                    if (MainCanvas.frameCounter % constants[13] == 0) {
                        this.effectIndex += constants[3];
                        if (this.effectIndex >= this.effectLayer.cells.length) {
                            this.effectIndex = constants[10];
                            this.effectLayer = null;
                        }
                    }
                }
                if (this.actionIndex >= 0 && this.shadowLayer != null) {
                    ImageFrameCache.drawFrameSimple(gfx, this.shadowLayer.cells[this.actionIndex].sourceX,
                            this.tileX + this.shadowLayer.cells[this.actionIndex].padY,
                            this.tileY + this.shadowLayer.cells[this.actionIndex].padX,
                            constants[0], constants[15]);
                    if (MainCanvas.frameCounter % constants[13] == 0) {
                        this.actionIndex += constants[3];
                        if (this.actionIndex >= this.shadowLayer.cells.length) {
                            this.actionIndex = constants[10];
                            this.shadowLayer = null;
                        }
                    }
                }
                // The indicator image steps with pathLength. Beyond constants[20] it alternates
                // between two images by frameCounter modulo constants[13].
                if (this.looping) {
                    if (this.pathLength < constants[13]) {
                        ImageFrameCache.drawFrameSimple(gfx, constants[81], this.tileX, this.tileY - this.boundsY,
                                constants[0], constants[15]);
                    } else if (this.pathLength < constants[4]) {
                        ImageFrameCache.drawFrameSimple(gfx, constants[82], this.tileX, this.tileY - this.boundsY,
                                constants[0], constants[15]);
                    } else if (this.pathLength < constants[20]) {
                        ImageFrameCache.drawFrameSimple(gfx, constants[83], this.tileX, this.tileY - this.boundsY,
                                constants[0], constants[15]);
                    } else if (MainCanvas.frameCounter % constants[13] == 0) {
                        ImageFrameCache.drawFrameSimple(gfx, constants[84], this.tileX, this.tileY - this.boundsY,
                                constants[0], constants[15]);
                    } else {
                        ImageFrameCache.drawFrameSimple(gfx, constants[85], this.tileX, this.tileY - this.boundsY,
                                constants[0], constants[15]);
                    }
                }
                // A failure while drawing the overlay is swallowed so the rest of the actor still
                // draws.
                try {
                    if (this.overlay != null) {
                        this.overlay.render(gfx);
                    }
                } catch (Exception ex) {
                }
                if (Config.showOverheads() && this.primaryTarget != null) {
                    this.primaryTarget.render(gfx);
                }
                // movementControl sprites are hidden in states constants[3] and constants[18], the
                // same states in which currentFrameIndex ignores frameTable.
                if (this.actionState != constants[3] && this.actionState != constants[18]) {
                    int dataPos = constants[0];
                    while (dataPos < this.movementControl.size()) {
                        ((Sprite) this.movementControl.elementAt(dataPos)).draw(gfx);
                        dataPos++;
                    }
                }
                // The overlay layer is drawn last, with the same offset and negated depth as the
                // base.
                paintSprites(gfx, this.tileX, this.tileY - getFrameOffset(), -this.drawDepth);
            }
        }
    }
    private byte blendMode;
    public int buildTimer;
    private static int opFlag;
    private int delayTicks;

    private void drawEntity2(ScaledGraphics spritegraphics, int offsetx, int offsety, int scale)
    {
        if(opFlag != opFlag){ }
        if (accessoryLayer >= 0)
        {
            Animation animatedsprite = loadSpotAnim(accessoryLayer, constants[0] != 0);
            int j = constants[0];
            // For these two states, a small baseX scales the vertical shift by the given scale.
            if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3])
                j = baseX * scale;
            if (animatedsprite != null)
                if (animated && (cells[constants[4]].info.typeId == constants[46] || cells[constants[4]].info.typeId == constants[77]))
                {
                    int k = constants[73];
                    if (actionState == constants[3] || actionState == constants[18])
                        k = constants[0];
                    int l = constants[0];
                    if (classIndex == constants[3])
                        l = constants[15];
                    if (actionState == constants[3] || actionState == constants[18])
                        l = constants[0];
                    // Body and outline are drawn at the same position so the outline lines up with
                    // the body; the outline goes on top.
                    animatedsprite.drawBody(spritegraphics, offsetx + k, j + offsety - getPriority() - l, actionState != constants[3] && actionState != constants[18] ? constants[2] + helmetFrame * constants[41] : getBaseY(), direction == constants[3] ? constants[0] : constants[13]);
                    animatedsprite.drawOutline(spritegraphics, offsetx + k, j + offsety - getPriority() - l, actionState != constants[3] && actionState != constants[18] ? constants[2] + helmetFrame * constants[41] : getBaseY(), direction == constants[3] ? constants[0] : constants[13]);
                } else
                {
                    animatedsprite.drawBody(spritegraphics, offsetx + getAnimationOffset(), j + offsety - getPriority(), actionState != constants[3] && actionState != constants[18] ? constants[2] + helmetFrame * constants[41] : getBaseY(), direction == constants[3] ? constants[0] : constants[13]);
                    animatedsprite.drawOutline(spritegraphics, offsetx + getAnimationOffset(), j + offsety - getPriority(), actionState != constants[3] && actionState != constants[18] ? constants[2] + helmetFrame * constants[41] : getBaseY(), direction == constants[3] ? constants[0] : constants[13]);
                }
        }
    }

    // Merges stackable duplicates in groundItems, then packs the array towards its start
    public final void compactGroundItemsA()
    {
        // Each piece's speed must equal its slot in groundItems, because merging clears the
        // duplicate's slot through speed; an exception here ends the pass part-way and is ignored.
        if(opFlag != opFlag){ }
        try
        {
            // Only tradable pieces that are not enabled are gathered, so other pieces are never
            // merged or moved into by a merge.
            SynchronizedVector vector = new SynchronizedVector();
            for (int i = constants[0]; i < groundItems.length; i++)
            {
                Piece piece = groundItems[i];
                if (piece != null && piece.info.tradable && !piece.enabled)
                    vector.addElement(piece);
            }

            for (int j = constants[0]; j < vector.size(); j++)
            {
                Piece kept = (Piece)vector.elementAt(j);
                if (kept != null)
                {
                    for (int i1 = j + constants[3]; i1 < vector.size(); i1++)
                    {
                        Piece other = (Piece)vector.elementAt(i1);
                        // Pieces stack only when both info and marked match; the later piece's
                        // count is added to the earlier one, which keeps its slot.
                        if (other != null && kept.info.equals(other.info) && kept.marked == other.marked)
                        {
                            kept.count += other.count;
                            groundItems[other.speed] = null;
                            // Nulling the vector entry keeps a merged piece from being merged a
                            // second time by a later outer step.
                            vector.setElementAt(null, i1);
                        }
                    }

                }
            }

            // Each piece moves to the first empty slot at or before its own, so order is kept; [A,
            // null, B, null, C] becomes [A, B, C, null, null] with speeds 0, 1, 2.
            for (int k = constants[0]; k < groundItems.length; k++)
            {
                if (groundItems[k] != null)
                {
                    for (int j1 = constants[0]; j1 <= k; j1++)
                        if (groundItems[j1] == null)
                        {
                            groundItems[j1] = groundItems[k];
                            // speed is rewritten to the new slot so the speed-equals-slot rule
                            // holds for the next merge.
                            groundItems[j1].speed = j1;
                            groundItems[k] = null;
                            break;
                        }

                }
            }

        }
        catch (Exception exception) { }
    }

    public final boolean isUsableState()
    {
        if(opFlag != opFlag){ }
        if (dataSet.frameDelay != constants[13] && dataSet.frameDelay != constants[4] && dataSet.frameDelay != constants[18])
            return constants[0] != 0;
        return constants[3] != 0;
    }

    // Merges stackable duplicates in weapons, then packs the array towards its start
    public final void compactGroundItemsB()
    {
        // Same rules as compactGroundItemsA, applied to weapons: speed must equal the slot, and
        // the array ends merged and packed to the front.
        if(opFlag != opFlag){ }
        try
        {
            SynchronizedVector vector = new SynchronizedVector();
            for (int i = constants[0]; i < weapons.length; i++)
            {
                Piece piece = weapons[i];
                if (piece != null && piece.info.tradable && !piece.enabled)
                    vector.addElement(piece);
            }

            for (int j = constants[0]; j < vector.size(); j++)
            {
                Piece kept = (Piece)vector.elementAt(j);
                if (kept != null)
                {
                    for (int i1 = j + constants[3]; i1 < vector.size(); i1++)
                    {
                        Piece other = (Piece)vector.elementAt(i1);
                        if (other != null && kept.info.equals(other.info) && kept.marked == other.marked)
                        {
                            kept.count += other.count;
                            weapons[other.speed] = null;
                            vector.setElementAt(null, i1);
                        }
                    }

                }
            }

            for (int k = constants[0]; k < weapons.length; k++)
            {
                if (weapons[k] != null)
                {
                    for (int j1 = constants[0]; j1 <= k; j1++)
                        if (weapons[j1] == null)
                        {
                            weapons[j1] = weapons[k];
                            weapons[j1].speed = j1;
                            weapons[k] = null;
                            break;
                        }

                }
            }

        }
        catch (Exception exception) { }
    }

    private int[] createSlotIndices()
    {
        if(opFlag != opFlag){ }
        int[] ai = null;
        // Returns null unless every condition holds; drawAnimatedFrames checks for null before
        // using the result.
        if (airborne2 && cells[constants[4]].info.typeId == constants[58] && cells[constants[4]].weight >= constants[15])
        {
            ai = new int[constants[15]];
            ai[constants[0]] = constants[88];
            ai[constants[3]] = constants[89];
            ai[constants[13]] = constants[90];
        }
        return ai;
    }

    private int resolveAppearance()
    {
        if(opFlag != opFlag){ }
        ItemRankings itemrankings;
        // An entry in resistanceMap for this id wins over the switch table below.
        if ((itemrankings = (ItemRankings)ItemRankings.resistanceMap.lookup(String.valueOf(appearanceId))) != null)
            return itemrankings.rank;
        switch (appearanceId)
        {
        default:
            break;

        case 0: // '\0'
            return constants[86];

        case 8: // '\b'
            return constants[182];

        case 30: // '\036'
            return constants[187];

        case 33: // '!'
            return constants[188];

        case 19: // '\023'
            return constants[185];

        case 43: // '+'
            return constants[192];

        case 39: // '\''
            return constants[191];

        case 21: // '\025'
            return constants[186];

        case 35: // '#'
            return constants[189];

        case 6: // '\006'
            return constants[181];

        case 17: // '\021'
            return constants[184];

        case 9: // '\t'
            return constants[183];

        case 37: // '%'
            return constants[190];

        case 95: // '_'
            return constants[193];

        case 155: // '\233'
            return constants[195];

        case 157: // '\235'
            return constants[196];

        case 142: // '\216'
            return constants[194];

        case 4: // '\004'
            return constants[180];
        }
        // Ids with no entry in the map or the switch get the same result as id 0.
        return constants[86];
    }

    public final int getMovementType()
    {
        if(opFlag != opFlag){ }
        // frameDelay values are matched in pairs to three movement codes; any other value gives
        // constants[0].
        if (dataSet.frameDelay == constants[3] || dataSet.frameDelay == constants[13])
            return constants[3];
        if (dataSet.frameDelay == constants[15] || dataSet.frameDelay == constants[4])
            return constants[13];
        if (dataSet.frameDelay == constants[2] || dataSet.frameDelay == constants[18])
            return constants[15];
        return constants[0];
    }

    public static void readItemUpdate(DataPacket datastream, boolean flag)
    {
        if(opFlag != opFlag){ }
        try
        {
            // Entries are cleared before reading, so if the read fails part-way the list stays
            // empty.
            for (int i = constants[0]; i < Game.entries.length; i++)
                Game.entries[i] = null;
            // Field order must match what the sender writes: byte, byte slot, short item id, two
            // booleans, then one or two ints.
            byte result = datastream.getInput().readByte();
            Piece piece = new Piece();
            piece.statusCode = constants[15];
            piece.speed = datastream.getInput().readByte();
            piece.info = ItemRegistry.get(datastream.getInput().readShort());
            piece.marked = datastream.getInput().readBoolean();
            piece.enabled = datastream.getInput().readBoolean();
            piece.count = constants[3];
            if (flag)
                getLocalPlayer().recvValue = datastream.getInput().readInt();
            else
            {
                getLocalPlayer().recvStartValue = datastream.getInput().readInt();
                // The second int is optional here; if it is absent, recvValue keeps its earlier
                // value and the update goes on.
                try
                {
                    getLocalPlayer().recvValue = datastream.getInput().readInt();
                }
                catch (Exception exception) { }
            }
            // The received piece is the only entry, at index 0, with the selection reset to match.
            Game.entries[constants[0]] = piece;
            Game.currentEntry = Game.entryPool[constants[320]];
            Game.selectedIndex = constants[0];
            BattleScreen screen = World.getScreen();
            // Both targets are cleared before refresh so the screen does not redraw stale targets.
            World.getScreen().primaryTarget = null;
            screen.secondaryTarget = null;
            World.getScreen().refresh();
            MainCanvas.clearInputFields();
            if (result == constants[3])
                MainCanvas.showMessage(StringConstants.msgUnavailable + " " + piece.info.displayName);
            else
                MenuController.sendMessage(StringConstants.msgGiven + " " + ItemRegistry.get((short)(piece.info.typeId + constants[3])).displayName + " " + StringConstants.msgTo + " " + piece.info.displayName, constants[60], BitmapFont.fontDefault);
        }
        catch (Exception exception1) { }
    }

    private int getTilePixelOffset(int i)
    {
        if(opFlag != opFlag){ }
        // Adds one column width per cycleOffset step to the given x.
        return i + cycleOffset * constants[41];
    }

    private void drawAnimatedFrames(ScaledGraphics spritegraphics, CellGrid inventoryimages, CellGrid inventoryimages1, int[] ai)
    {
        if(opFlag != opFlag){ }
        int i = constants[1];
        int j = constants[13];
        if (direction == constants[3])
        {
            j = constants[0];
            i = constants[0];
        }
        // Draw order sets the layering: held item, accessory, body, head or overlay, layers, then
        // the spot animation on top.
        if (inventoryimages != null)
            ImageFrameCache.drawFrameSimple(spritegraphics, inventoryimages.cells[maxMoves[baseX][constants[15]][constants[0]]].image, tileX + (maxMoves[baseX][constants[15]][constants[3]] + inventoryimages.cells[maxMoves[baseX][constants[15]][constants[0]]].originX) * direction, tileY - maxMoves[baseX][constants[15]][constants[13]] + inventoryimages.cells[maxMoves[baseX][constants[15]][constants[0]]].offsetY2 - constants[17] + animDelay, j, i);
        // frameOffsets is indexed by baseX, so baseX must stay a valid index for it.
        if (ai != null && accessorySlot == constants[10])
            ImageFrameCache.drawFrameSimple(spritegraphics, ai[spriteIndex], tileX + headOffsetX + (labelStep + constants[140]) * direction, tileY - ImageFrameCache.getFrameHeight(resolveAppearance()) - constants[59] + baseOffsetY + animDelay, j, constants[49]);
        int k = constants[139];
        if (direction == constants[3])
            k = constants[4];
        ImageFrameCache.drawFrameSimple(spritegraphics, animFrames[frameRow][frameColumn], tileX, tileY, j, constants[80]);
        // A non-negative animIndexS draws the overlay instead of the plain head sprite.
        if (animIndexS >= 0)
            drawOverlay(spritegraphics, tileX + k + getAnimationOffset(), (tileY - constants[30] + animDelay) - getPriority(), constants[3]);
        else
            ImageFrameCache.drawFrameSimple(spritegraphics, resolveSprite(), tileX + headOffsetX + labelStep * direction, tileY - ImageFrameCache.getFrameHeight(resolveAppearance()) - constants[21] + baseOffsetY + animDelay, j, constants[80]);
        // With animIndexU negative, inventoryimages1 is used without a null check, so callers must
        // pass it.
        if (animIndexU >= 0)
            drawLayers(spritegraphics, tileX + k + getAnimationOffset(), (tileY - constants[30] + animDelay) - getPriority(), constants[3]);
        else
            ImageFrameCache.drawFrameSimple(spritegraphics, computeOffset(), tileX + headOffsetX + offsetX * direction, tileY - maxMoves[constants[0]][constants[0]][constants[13]] + inventoryimages1.cells[maxMoves[constants[0]][constants[0]][constants[0]]].offsetY2 - constants[53] + offsetY + animDelay, j, constants[49]);
        if (accessoryLayer >= 0)
            drawEntity2(spritegraphics, tileX + k + getAnimationOffset(), (tileY - constants[30] + animDelay) - getPriority(), constants[3]);
    }

    private void updateWalking()
    {
        if(opFlag != opFlag){ }
        // Walking stops being the state once the tile under the actor lacks the flag.
        if (!TileMap2.hasFlag(tileX, tileY, constants[61]))
            actionState = constants[4];
        walkStep += constants[3];
        // walkStep wraps to zero at constants[2], so baseX cycles through a fixed range of frame
        // rows.
        if (walkStep >= constants[2])
        {
            walkStep = constants[0];
            pauseTicks = constants[0];
        }
        baseX = walkStep + constants[13];
        if (direction == constants[3])
        {
            // When the leading edge hits a flagged tile, speed drops to zero and tileX snaps so
            // the box edge meets the tile edge.
            if (TileMap2.hasFlag(tileX + boundsX, tileY - constants[3], constants[4]))
            {
                horizontalSpeed = constants[0];
                tileX = TileMap2.alignToTile(tileX + boundsX) - boundsX;
            }
        } else
        if (TileMap2.hasFlag((tileX - boundsX) - constants[3], tileY - constants[3], constants[20]))
        {
            horizontalSpeed = constants[0];
            // On this side the snap adds one tile width, so the box edge sits just right of the
            // blocking tile.
            tileX = TileMap2.alignToTile((tileX - boundsX) - constants[3]) + TileMap2.tileSize + boundsX;
        }
        tileX += horizontalSpeed;
        // Speed moves one step toward zero each tick; the state changes only once speed is zero
        // and the actor is not at targetX.
        if (horizontalSpeed > 0)
            horizontalSpeed -= constants[3];
        else
        if (horizontalSpeed < 0)
            horizontalSpeed += constants[3];
        else
        if (tileX - targetX != 0)
        {
            // The camera flag is set only for the local actor, and only after defaultSlot
            // milliseconds have passed since lastHitTick.
            if (cycleUpdateEnabled && System.currentTimeMillis() - (lastHitTick + defaultSlot) >= 0L)
            {
                cameraMoved = constants[3] != 0;
            }
            actionState = constants[7];
            pauseTicks = constants[0];
        }
        MainCanvas.getInstance();
        MainCanvas.queueTouch(tileX, tileY);
        // The queued x is moved back along the facing direction by direction shifted left by
        // constants[15].
        MainCanvas.getInstance().queueKey(direction, tileX - (direction << constants[15]), tileY);
    }
    // One section of the Actor class: the per-frame drawing of the actor with its animation
    // layers and equipment, the movement reset and the overlay helper the drawing calls.
    // Members declared in other sections include:
    //   private byte getFrameByte()
    //   private void drawLayers(ScaledGraphics gfx, int x, int y, int scale)
    //   public final void update(Camera camera, int tick)
    //   private int getFrameOffset()
    //   private int[] getFrameTable()
    //   public final void renderAt(ScaledGraphics gfx, int x, int y)
    //   public void setClipInfo(Camera camera, int clipIndex)
    //   public static CellGrid getSpriteByMode(int mode)
    //   public final void loadStats(short[] values)
    //   public final void applyInventoryPacket(DataPacket packet)
    //   private static void updateSlotStates(Piece piece, int index)
    //   private static int difference(int a, int b)
    //   private int offsetX(int n)
    //   private int computeOffset()
    //   private void drawSpotAnim(ScaledGraphics gfx, int x, int y, int scale, Animation anim)
    //   public final void setOffset(short x, short y)
    //   private int getAnimationOffset()
    //   public final void renderFrame(ScaledGraphics gfx, int x, int y)
    //   private int getLayerOffset()
    //   private int getAnimationId()
    //   public final int getMovementType()
    //   private int getTilePixelOffset(int index)
    //   private int resolveSprite()
    //   public final void drawTile(ScaledGraphics gfx, int x, int y, int scale)

    private long elapsedTime2;
    private int frameIndexA;
    private static int opMarker;
    public boolean showOutline;
    /**
     * Reads the static constants table when each Actor is built, so that table must be filled
     * before any Actor is created.
     */
    private int moveIndex = Actor.constants[0];

    /**
     * Draws one frame of this actor. It first steps the per-layer animation cursors, then resolves
     * the grids and palette, then draws one of several mutually exclusive branches, then the
     * shared top layers, and finally the outline. Order matters: a later draw covers an earlier
     * one, so moving a call changes what overlaps what.
     */
    private void drawFrame(ScaledGraphics gfx) {
        if (opMarker != opMarker) {
        }
        // Any exception thrown below ends this call quietly. Whatever was already drawn stays on
        // screen, and cursor steps already made are not undone. A null or out-of-range index
        // anywhere in the drawing skips the rest of the frame, including the outline.
        try {
            Animation backAnim;
            // backAnim's cursor steps on frames where frameCounter is a multiple of constants[15];
            // most other layers use constants[18]. The cursors advance on every call made on a
            // qualifying frame, so calling drawFrame twice in one frame steps them twice.
            if ((backAnim = loadSpotAnim(animIndexB, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[15] == 0) {
                // Frame entries come in blocks of constants[41], and this counts whole blocks.
                // drawOverlay turns shieldFrame back into an entry index by multiplying by the
                // same constants[41], so the divisor here and that multiplier must change
                // together.
                int frameCount = backAnim.frames.size() / constants[41];
                // With fewer entries than one block, the integer division gives 0, and the modulo
                // below would throw ArithmeticException. The fallback count constants[3] is used
                // instead.
                if (frameCount == 0) frameCount = constants[3];
                // The modulo keeps the cursor below frameCount. The byte cast then limits the
                // stored value to -128..127, so only counts up to 128 round-trip unchanged.
                attackCooldown2 = (byte) ((attackCooldown2 + constants[3]) % frameCount);
            }

            Animation frontAnim;
            // frontAnim's cursor (armorFrame) uses the same block count, fallback and throttle as
            // the other constants[18] layers.
            if ((frontAnim = loadSpotAnim(animIndexA, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = frontAnim.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                armorFrame = (byte) ((armorFrame + constants[3]) % frameCount);
            }

            Animation rightAnim;
            // rightAnim's cursor is helmetFrame.
            if ((rightAnim = loadSpotAnim(accessoryLayer, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = rightAnim.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                helmetFrame = (byte) ((helmetFrame + constants[3]) % frameCount);
            }

            // These three layers are only loaded here. Their cursors (animCursorA, animCursorB,
            // animCursorG) are not stepped anywhere in this method.
            Animation headAnim = loadSpotAnim(animIndexC, constants[0] != 0);
            Animation topAnim = loadSpotAnim(animIndexY, constants[0] != 0);
            Animation handAnim = loadSpotAnim(animIndexX, constants[0] != 0);

            Animation leftAnim;
            // leftAnim's cursor is effectFrame2.
            if ((leftAnim = loadSpotAnim(attackSlot, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = leftAnim.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                effectFrame2 = (byte) ((effectFrame2 + constants[3]) % frameCount);
            }

            Animation appearanceGrid;
            // Unlike the others, appearanceGrid is loaded with constants[3] != 0 as the flag. It
            // advances only when the animation is looping, on the constants[17] throttle, and
            // counts frames per width entry rather than per constants[41] block. For example, 12
            // frame entries over 4 widths give 3 frames, and with a step of one the cursor runs 0,
            // 1, 2, 0.
            if ((appearanceGrid = loadSpotAnim(animIndexW, constants[3] != 0)) != null
                    && appearanceGrid.looping
                    && MainCanvas.frameCounter % constants[17] == 0) {
                int frameCount = appearanceGrid.frames.size() / appearanceGrid.widths.length;
                if (frameCount == 0) frameCount = constants[3];
                frameBase = (byte) ((frameBase + constants[3]) % frameCount);
            }

            Animation animS;
            // animS's cursor is shieldFrame, which drawOverlay reads back when the actor is not in
            // the constants[3]/constants[18] states.
            if ((animS = loadSpotAnim(animIndexS, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = animS.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                shieldFrame = (byte) ((shieldFrame + constants[3]) % frameCount);
            }

            Animation animU;
            // animU's cursor is rowIndex, even though the value is a frame position within animU.
            if ((animU = loadSpotAnim(animIndexU, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = animU.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                rowIndex = (byte) ((rowIndex + constants[3]) % frameCount);
            }

            Animation accessoryAnim;
            // accessoryAnim's cursor is accessoryFrame.
            if ((accessoryAnim = loadSpotAnim(accessorySlot, constants[0] != 0)) != null
                    && MainCanvas.frameCounter % constants[18] == 0) {
                int frameCount = accessoryAnim.frames.size() / constants[41];
                if (frameCount == 0) frameCount = constants[3];
                accessoryFrame = (byte) ((accessoryFrame + constants[3]) % frameCount);
            }

            // All four ids must be valid indices into World.frameSets. An id out of range throws,
            // and the catch ends the frame before anything is drawn.
            CellGrid bodyGrid = World.frameSets[currentPose];
            CellGrid faceBaseGrid = World.frameSets[appearanceId];
            CellGrid poseDirGrid = World.frameSets[facing3];
            CellGrid faceGrid = World.frameSets[currentX];
            // When a back animation is present, the face grid is never drawn in any branch below.
            if (backAnim != null) {
                faceGrid = null;
            }

            // An item in slot constants[7] replaces the body grid. It also writes its poseId back
            // into currentPose, so later frames look up that pose even before reaching this check.
            if (slots != null && slots[constants[7]] != null) {
                bodyGrid = World.frameSets[slots[constants[7]].info.poseId];
                currentPose = (short) slots[constants[7]].info.poseId;
            }

            // The body grid is kept only if it has at least constants[20] cells and every cell
            // passes the loop's test. The loop stops at the first null cell, or the first cell for
            // which isFrameMissing is false, and switches to the class sprite from
            // getSpriteByMode(classIndex).
            if (bodyGrid.cells != null && bodyGrid.cells.length >= constants[20]) {
                int idx = constants[0];
                while (idx < bodyGrid.cells.length) {
                    if (bodyGrid.cells[idx] == null
                            || !ImageFrameCache.isFrameMissing(bodyGrid.cells[idx].frameId)) {
                        bodyGrid = getSpriteByMode(classIndex);
                        break;
                    }
                    idx++;
                }
            } else {
                // A grid with no cell array, or fewer than constants[20] cells, also falls back to
                // the class sprite.
                bodyGrid = getSpriteByMode(classIndex);
            }

            int[] palette;
            // The frame id of the body cell for the current baseX decides whether a palette is
            // used. At or below constants[4], palette stays null, which disables both the
            // spriteIndex cycling and the palette draw in the default branch.
            int paletteRef = bodyGrid.cells[maxMoves[baseX][constants[0]][constants[0]]].frameId;
            if (paletteRef <= constants[4]) {
                palette = null;
            } else {
                palette = getPalette();
            }

            // Each pair of action states cycles the palette at its own rate. The
            // constants[3]/constants[18] states cycle every constants[17] frames, the
            // constants[13]/constants[17] states every constants[13] frames, and the
            // constants[4]/constants[15] states every constants[15] frames. No cycling happens
            // without a palette.
            if ((((actionState == constants[3] || actionState == constants[18])
                            && MainCanvas.frameCounter % constants[17] == 0)
                    || ((actionState == constants[13] || actionState == constants[17])
                            && MainCanvas.frameCounter % constants[13] == 0)
                    || ((actionState == constants[4] || actionState == constants[15])
                            && MainCanvas.frameCounter % constants[15] == 0))
                    && palette != null) {
                spriteIndex += constants[3];
                // spriteIndex is wrapped only here. It must stay below the length of whatever
                // array getPalette returns, because the default branch indexes
                // palette[spriteIndex] directly.
                if (spriteIndex > palette.length - constants[3]) {
                    spriteIndex = constants[0];
                }
            }

            // In state constants[48], only the target or movement marker and the constants[145]
            // frame are drawn. None of the body, equipment or shared top layers are drawn.
            if (actionState == constants[48]) {
                if (hasTarget()) {
                    drawAnimFrame(gfx);
                } else if (hasMovement()) {
                    // Needs enemies to be non-null with a non-null entry at constants[4]. This
                    // state dispatches on that entry's typeId and on weight below constants[13].
                    // Other typeIds draw no marker.
                    if (cells[constants[4]].info.typeId == constants[58]) {
                        if (cells[constants[4]].weight < constants[13]) {
                            ImageFrameCache.drawFrameSimple(gfx, constants[141], prevX, lastY, constants[13], constants[80]);
                        } else {
                            ImageFrameCache.drawFrameSimple(gfx, constants[142], prevX, lastY, constants[13], constants[80]);
                        }
                    } else if (cells[constants[4]].info.typeId == constants[47]) {
                        if (cells[constants[4]].weight < constants[13]) {
                            ImageFrameCache.drawFrameSimple(gfx, constants[143], prevX, lastY, constants[13], constants[80]);
                        } else {
                            ImageFrameCache.drawFrameSimple(gfx, constants[144], prevX, lastY, constants[13], constants[80]);
                        }
                    }
                }
                // Drawn in this state whether or not there is a target or movement.
                ImageFrameCache.drawFrameSimple(gfx, constants[145], tileX, tileY, constants[0], constants[80]);
            } else if (dead) {
                if (cycleUpdateEnabled) {
                    // Alternates between two frames. constants[148] shows when frameCounter modulo
                    // constants[35] equals either constants[146] or constants[129], and
                    // constants[147] shows otherwise.
                    if (MainCanvas.frameCounter % constants[35] == constants[146]
                            || MainCanvas.frameCounter % constants[35] == constants[129]) {
                        ImageFrameCache.drawFrameSimple(gfx, constants[148], tileX, tileY - constants[30], constants[0], constants[15]);
                    } else {
                        ImageFrameCache.drawFrameSimple(gfx, constants[147], tileX, tileY - constants[30], constants[0], constants[15]);
                    }
                }
            } else {
                // Head, top and hand layers are drawn here under the body. Their drawLayer passes
                // run in the shared block after the body, so each layer can wrap around the body.
                if (headAnim != null) {
                    headAnim.draw(gfx, tileX, tileY - getFrameOffset(), animCursorA,
                            direction == constants[3] ? constants[0] : constants[13]);
                }

                // backAnim goes under the body through drawPart here, and over it through
                // drawSpotAnim in the shared block.
                if (backAnim != null) {
                    drawPart(gfx, tileX, tileY, constants[13], backAnim);
                }

                // frontAnim draws both passes at once, before the body, so nothing of it ends up
                // above the body.
                if (frontAnim != null) {
                    frontAnim.draw(gfx, tileX, tileY, getAnimationIndex2(),
                            direction == constants[3] ? constants[0] : constants[13]);
                    frontAnim.drawLayer(gfx, tileX, tileY, getAnimationIndex2(),
                            direction == constants[3] ? constants[0] : constants[13]);
                }

                // appearanceGrid takes the opposite facing flag from the other layers:
                // constants[13] when direction equals constants[3], and constants[0] otherwise.
                // The same reversal is used for its drawLayer pass in the shared block.
                if (appearanceGrid != null) {
                    appearanceGrid.draw(gfx, tileX, tileY, getFrameByte(),
                            direction == constants[3] ? constants[13] : constants[0]);
                }

                if (topAnim != null) {
                    topAnim.draw(gfx, tileX, tileY - getFrameOffset(), animCursorB,
                            direction == constants[3] ? constants[0] : constants[13]);
                }

                if (handAnim != null) {
                    handAnim.draw(gfx, tileX, tileY - getFrameOffset(), animCursorG, constants[0]);
                }

                // Drawn after the underlays and before whichever body branch follows.
                drawUnit(gfx);

                // Branch for airborne2. It draws a base frame chosen by enemies[constants[4]]'s
                // typeId and weight, then the equipment layers offset upward by constants[20].
                if (airborne2) {
                    // Both are recomputed on every call, so an offset from an earlier frame never
                    // carries over.
                    int wornSet = constants[0];
                    int slotFrames = constants[0];
                    // frameIndexA steps on every call, with no frameCounter throttle, and wraps
                    // against wornItem's length.
                    int[] wornItem = createSlotIndices();
                    if (wornItem != null) {
                        frameIndexA += constants[3];
                        if (frameIndexA >= wornItem.length) {
                            frameIndexA = constants[0];
                        }
                    }

                    if (cells[constants[4]].info.typeId == constants[58]) {
                        if (cells[constants[4]].weight < constants[13]) {
                            if (actionState == constants[3] || actionState == constants[18]) {
                                // wornSet is a vertical bob of constants[0] or constants[3]. It
                                // depends on whether frameCounter modulo constants[37] is past
                                // constants[53], and it is added to the y of the equipment draws
                                // below.
                                wornSet = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                                // When any of these layer animations is present and baseX is at
                                // most constants[3], the bob follows baseX instead. This keeps the
                                // equipment in step with the body row. Since the frame choice
                                // below tests wornSet == 0, any nonzero baseX selects the second
                                // frame.
                                if ((accessoryAnim != null || animS != null || animU != null
                                        || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                                    wornSet = baseX;
                                }
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                wornSet = MainCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
                            }
                            // The horizontal shift is multiplied by direction, so it mirrors with
                            // facing.
                            if (actionState == constants[15]) {
                                slotFrames = constants[74] * direction;
                            }
                            // The two facing branches differ only in the facing flag passed to
                            // each draw. Both branches must change together.
                            if (direction == constants[3]) {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[149], tileX, tileY + constants[13], constants[0], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[150] : constants[151], tileX, tileY, constants[0], constants[80]);
                                }

                                // An animU layer replaces the computeOffset sprite entirely.
                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    // The y combines the frameOffsets y for body part constants[0]
                                    // at row constants[0], that cell's anchorY, the lift
                                    // constants[53], the bob and offsetY. It uses row
                                    // constants[0], not baseX.
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[0], constants[49]);
                                }

                                // An animS layer replaces the resolveSprite draw. drawOverlay
                                // reloads animS itself rather than using this one.
                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    // Placed above the frame height of getAnimationId() plus
                                    // constants[20], then moved by the same bob, so it rides with
                                    // the other equipment.
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[0], constants[80]);
                                }

                                // Drawn last in this branch, so it sits over the base frame and
                                // the equipment.
                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            } else {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[149], tileX, tileY + constants[13], constants[13], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[150] : constants[151], tileX, tileY, constants[13], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            }
                        } else {
                            if (actionState == constants[3] || actionState == constants[18]) {
                                wornSet = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                                if ((accessoryAnim != null || animS != null || animU != null
                                        || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                                    wornSet = baseX;
                                }
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                wornSet = MainCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
                            }
                            if (actionState == constants[15]) {
                                slotFrames = constants[74] * direction;
                            }
                            if (direction == constants[3]) {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[152], tileX, tileY + constants[13], constants[0], constants[80]);
                                } else if (!dirty) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[153] : constants[154], tileX, tileY, constants[0], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[152], tileX, tileY, constants[0], constants[80]);
                                }

                                // wornItem is drawn only in state constants[13]. Its x is mirrored
                                // between facings: minus constants[60] on this side, plus
                                // constants[60] on the other.
                                if (actionState == constants[13] && wornItem != null) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornItem[frameIndexA], tileX - constants[60], tileY - constants[13], constants[0], constants[80]);
                                }

                                // Only this facing moves the equipment when dirty. The other
                                // facing below draws it at the normal position regardless.
                                if (!dirty) {
                                    if (animU != null) {
                                        drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                    } else {
                                        ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                                tileX + slotFrames + offsetX * direction,
                                                tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                        + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                        - constants[53] + wornSet + offsetY,
                                                constants[0], constants[49]);
                                    }

                                    if (animS != null) {
                                        drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                    } else {
                                        ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                                tileX + labelStep * direction,
                                                tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                                constants[0], constants[80]);
                                    }

                                    drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    if (animU != null) {
                                        drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                    } else {
                                        // When dirty, the sprite moves left by constants[15] and
                                        // up by constants[3]. The resolveSprite draw below moves
                                        // by the same amounts.
                                        ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                                tileX + slotFrames + offsetX * direction - constants[15],
                                                tileY - constants[3] - maxMoves[constants[0]][constants[0]][constants[13]]
                                                        + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                        - constants[53] + wornSet + offsetY,
                                                constants[0], constants[49]);
                                    }

                                    if (animS != null) {
                                        drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                    } else {
                                        ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                                tileX - constants[15] + labelStep * direction,
                                                tileY - constants[3] - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                                constants[0], constants[80]);
                                    }

                                    drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                                }
                            } else {
                                // The base frame honours dirty here too, but the equipment draws
                                // below do not.
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[152], tileX, tileY + constants[13], constants[13], constants[80]);
                                } else if (!dirty) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[153] : constants[154], tileX, tileY, constants[13], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[152], tileX, tileY, constants[13], constants[80]);
                                }

                                if (actionState == constants[13] && wornItem != null) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornItem[frameIndexA], tileX + constants[60], tileY - constants[13], constants[13], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            }
                        }
                    } else if (cells[constants[4]].info.typeId == constants[47]) {
                        if (cells[constants[4]].weight < constants[13]) {
                            if (actionState == constants[3] || actionState == constants[18]) {
                                wornSet = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                                if ((accessoryAnim != null || animS != null || animU != null
                                        || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                                    wornSet = baseX;
                                }
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                wornSet = MainCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
                            }
                            if (actionState == constants[15]) {
                                slotFrames = constants[74] * direction;
                            }
                            if (direction == constants[3]) {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[155], tileX, tileY + constants[13], constants[0], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[143] : constants[156], tileX, tileY, constants[0], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[0], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[0], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            } else {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[155], tileX, tileY + constants[13], constants[13], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[143] : constants[156], tileX, tileY, constants[13], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            }
                        } else if (cells[constants[4]].weight >= constants[13]
                                && cells[constants[4]].weight < constants[4]) {
                            int[] wingFrames = createSlotIndices();
                            if (wingFrames != null) {
                                frameIndexA += constants[3];
                                if (frameIndexA >= wingFrames.length) {
                                    frameIndexA = constants[0];
                                }
                            }

                            if (actionState == constants[3] || actionState == constants[18]) {
                                wornSet = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                                if ((accessoryAnim != null || animS != null || animU != null
                                        || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                                    wornSet = baseX;
                                }
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                wornSet = MainCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
                            }
                            if (actionState == constants[15]) {
                                slotFrames = constants[74] * direction;
                            }
                            if (direction == constants[3]) {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[157], tileX, tileY + constants[13], constants[0], constants[80]);
                                } else if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[0], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[0], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            } else {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[157], tileX, tileY + constants[13], constants[13], constants[80]);
                                }

                                if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            }
                        } else {
                            // Wing frames are drawn in this weight range. getWingFrames must
                            // return non-null here, or the wing draws throw and the catch ends the
                            // frame.
                            int[] wingFrames = createSlotIndices();
                            if (wingFrames != null) {
                                frameIndexA += constants[3];
                                if (frameIndexA >= wingFrames.length) {
                                    frameIndexA = constants[0];
                                }
                            }

                            if (actionState == constants[3] || actionState == constants[18]) {
                                wornSet = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                                if ((accessoryAnim != null || animS != null || animU != null
                                        || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                                    wornSet = baseX;
                                }
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                wornSet = MainCanvas.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
                            }
                            if (actionState == constants[15]) {
                                slotFrames = constants[74] * direction;
                            }
                            if (direction == constants[3]) {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[157], tileX, tileY + constants[13], constants[0], constants[80]);
                                    // Each wing frame is drawn twice, at two offsets around tileX,
                                    // both using the same frameIndexA.
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[54], tileY - constants[49], constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[1], tileY + constants[13], constants[0], constants[80]);
                                } else if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[52], tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[75], tileY, constants[0], constants[80]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[52], tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[75], tileY, constants[0], constants[80]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[52], tileY, constants[0], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[75], tileY, constants[0], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[0], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[0], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            } else {
                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[157], tileX, tileY + constants[13], constants[13], constants[80]);
                                    // Offsets mirrored for the other facing.
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[53], tileY - constants[49], constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[60], tileY + constants[15], constants[13], constants[80]);
                                }

                                // This is a separate if, not an else-if. After the constants[15]
                                // frames above, the later states are still tested.
                                if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[52], tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[75], tileY, constants[13], constants[80]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[52], tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[75], tileY, constants[13], constants[80]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, wornSet == 0 ? constants[144] : constants[158], tileX, tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX - constants[52], tileY, constants[13], constants[80]);
                                    ImageFrameCache.drawFrameSimple(gfx, wingFrames[frameIndexA], tileX + constants[75], tileY, constants[13], constants[80]);
                                }

                                if (animU != null) {
                                    drawLayers(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + slotFrames + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] + wornSet + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX, tileY - constants[20], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[20] + wornSet + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX, tileY - constants[20], constants[13]);
                            }
                        }
                    }
                } else if (animated) {
                    // Branch for animated. delayTicks steps on every call against the stunFrames
                    // length.
                    int[] stunFrames = stunFrames();
                    if (stunFrames != null) {
                        delayTicks += constants[3];
                        if (delayTicks >= stunFrames.length) {
                            delayTicks = constants[0];
                        }
                    }

                    // In the constants[3]/constants[18] states, columnIndex is the same bob as
                    // wornSet. cycleLimit is its negation, so subtracting cycleLimit below moves
                    // the layers down by that amount.
                    if (actionState == constants[3] || actionState == constants[18]) {
                        columnIndex = MainCanvas.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
                        if ((accessoryAnim != null || animS != null || animU != null
                                || backAnim != null || rightAnim != null) && baseX <= constants[3]) {
                            columnIndex = baseX;
                        }
                        cycleLimit = -columnIndex;
                    } else if (actionState == constants[13] || actionState == constants[17]) {
                        // In the constants[13]/constants[17] states, frameCounter modulo
                        // constants[53] picks one of four bands. The first band sets columnIndex
                        // but leaves cycleLimit as it was from the previous call.
                        if (MainCanvas.frameCounter % constants[53] <= constants[15]) {
                            columnIndex = constants[0];
                        } else if (MainCanvas.frameCounter % constants[53] <= constants[18]) {
                            columnIndex = constants[3];
                            cycleLimit = constants[13];
                        } else if (MainCanvas.frameCounter % constants[53] <= constants[21]) {
                            columnIndex = constants[13];
                            cycleLimit = constants[4];
                        } else {
                            columnIndex = constants[15];
                            cycleLimit = constants[13];
                        }
                    }

                    // These arrays are indexed by columnIndex, so every value columnIndex can take
                    // must be below constants[4].
                    int[] flyOffsetsY = new int[constants[4]];
                    flyOffsetsY[constants[0]] = tileY - constants[5];
                    flyOffsetsY[constants[3]] = tileY - constants[68];
                    flyOffsetsY[constants[13]] = tileY - constants[5];
                    flyOffsetsY[constants[15]] = tileY - constants[68];

                    int[] flyOffsetsX = new int[constants[4]];
                    // Despite the names, flyOffsetsX and walkOffsetsX hold frame ids passed as the
                    // frame argument. flyOffsetsY and walkOffsetsY hold absolute screen y values,
                    // which differ only in the entry at constants[15].
                    flyOffsetsX[constants[0]] = constants[159];
                    flyOffsetsX[constants[3]] = constants[160];
                    flyOffsetsX[constants[13]] = constants[161];
                    flyOffsetsX[constants[15]] = constants[162];

                    int[] walkOffsetsX = new int[constants[4]];
                    walkOffsetsX[constants[0]] = constants[163];
                    walkOffsetsX[constants[3]] = constants[164];
                    walkOffsetsX[constants[13]] = constants[165];
                    walkOffsetsX[constants[15]] = constants[166];

                    int[] walkOffsetsY = new int[constants[4]];
                    walkOffsetsY[constants[0]] = tileY - constants[5];
                    walkOffsetsY[constants[3]] = tileY - constants[68];
                    walkOffsetsY[constants[13]] = tileY - constants[5];
                    walkOffsetsY[constants[15]] = tileY - constants[5];

                    // cycleStep is set to constants[0] on both paths. Only cycleOffset depends on
                    // the state, and it is mirrored by direction.
                    if (actionState == constants[15]) {
                        cycleOffset = constants[74] * direction;
                        cycleStep = constants[0];
                    } else {
                        cycleOffset = constants[72] * direction;
                        cycleStep = constants[0];
                    }

                    // typeId constants[77] draws the face grid, a state frame and the equipment
                    // layers, with no effect image.
                    if (cells[constants[4]].info.typeId == constants[77]) {
                        if (direction == constants[3]) {
                            if (faceGrid != null) {
                                // On this facing the anchorX is added with flags constants[0],
                                // constants[0]. The mirrored facing subtracts it and passes
                                // constants[13], constants[1].
                                ImageFrameCache.drawFrameSimple(gfx,
                                        faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].frameId,
                                        tileX + maxMoves[baseX][constants[15]][constants[3]]
                                                + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorX,
                                        tileY - maxMoves[baseX][constants[15]][constants[13]]
                                                + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorY
                                                - constants[17],
                                        constants[0], constants[0]);
                            }

                            if (actionState == constants[15]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[167], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[4]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[162], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[3] || actionState == constants[18]) {
                                ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[168] : constants[71], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                ImageFrameCache.drawFrameSimple(gfx, flyOffsetsX[columnIndex], tileX, tileY - cycleLimit, constants[0], constants[80]);
                            }

                            // Inside this branch, layerOffset is always constants[73] if direction
                            // is unchanged, because the facing was already tested.
                            int layerOffset = constants[13];
                            if (direction == constants[3]) {
                                layerOffset = constants[73];
                            }
                            if (animU != null) {
                                drawLayers(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                        tileX + cycleOffset + offsetX * direction,
                                        tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                - constants[53] - cycleLimit + offsetY,
                                        constants[0], constants[49]);
                            }

                            if (animS != null) {
                                drawOverlay(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            } else {
                                // The animated branch lifts this sprite by constants[21] and
                                // cycleLimit, where the airborne2 branch uses constants[20] and
                                // wornSet.
                                ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                        tileX + cycleOffset + labelStep * direction,
                                        tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                        constants[0], constants[80]);
                            }

                            drawEntity2(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                        } else {
                            if (faceGrid != null) {
                                ImageFrameCache.drawFrameSimple(gfx,
                                        faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].frameId,
                                        tileX - maxMoves[baseX][constants[15]][constants[3]]
                                                - faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorX,
                                        tileY - maxMoves[baseX][constants[15]][constants[13]]
                                                + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorY
                                                - constants[17],
                                        constants[13], constants[1]);
                            }

                            if (actionState == constants[15]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[167], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[4]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[162], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[3] || actionState == constants[18]) {
                                ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[168] : constants[71], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                ImageFrameCache.drawFrameSimple(gfx, flyOffsetsX[columnIndex], tileX, tileY - cycleLimit, constants[13], constants[80]);
                            }

                            int layerOffset = constants[13];
                            if (direction == constants[3]) {
                                layerOffset = constants[73];
                            }
                            if (animU != null) {
                                drawLayers(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                        tileX + cycleOffset + offsetX * direction,
                                        tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                - constants[53] - cycleLimit + offsetY,
                                        constants[13], constants[49]);
                            }

                            if (animS != null) {
                                drawOverlay(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                        tileX + cycleOffset + labelStep * direction,
                                        tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                        constants[13], constants[80]);
                            }

                            drawEntity2(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                        }
                    } else if (cells[constants[4]].info.typeId == constants[46]) {
                        if (cells[constants[4]].weight >= constants[15]) {
                            if (direction == constants[3]) {
                                if (faceGrid != null) {
                                    ImageFrameCache.drawFrameSimple(gfx,
                                            faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].frameId,
                                            tileX + maxMoves[baseX][constants[15]][constants[3]]
                                                    + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorX,
                                            tileY - maxMoves[baseX][constants[15]][constants[13]]
                                                    + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorY
                                                    - constants[17],
                                            constants[0], constants[0]);
                                }

                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[169], tileX, tileY, constants[0], constants[80]);
                                    // moveIndex picks the cell. The offset argument is moveIndex
                                    // times constants[15], the same value passed as the cell's
                                    // width and height.
                                    gfx.drawImage(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX + constants[57], tileY - constants[41], constants[0]);
                                } else if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[170], tileX, tileY, constants[0], constants[80]);
                                    gfx.drawImage(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX + constants[57], tileY - constants[59], constants[0]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[171] : constants[172], tileX, tileY, constants[0], constants[80]);
                                    gfx.drawImage(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX + constants[57], tileY - constants[59], constants[0]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, walkOffsetsX[columnIndex], tileX, tileY - cycleLimit, constants[0], constants[80]);
                                    gfx.drawImage(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX + constants[57], flyOffsetsY[columnIndex], constants[0]);
                                }

                                int layerOffset = constants[13];
                                if (direction == constants[3]) {
                                    layerOffset = constants[73];
                                }
                                if (animU != null) {
                                    drawLayers(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + cycleOffset + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] - cycleLimit + offsetY,
                                            constants[0], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + cycleOffset + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                            constants[0], constants[80]);
                                }

                                drawEntity2(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            } else {
                                if (faceGrid != null) {
                                    ImageFrameCache.drawFrameSimple(gfx,
                                            faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].frameId,
                                            tileX - maxMoves[baseX][constants[15]][constants[3]]
                                                    - faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorX,
                                            tileY - maxMoves[baseX][constants[15]][constants[13]]
                                                    + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorY
                                                    - constants[17],
                                            constants[13], constants[1]);
                                }

                                if (actionState == constants[15]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[169], tileX, tileY, constants[13], constants[80]);
                                    gfx.drawImage(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX - constants[68], tileY - constants[41], constants[0]);
                                } else if (actionState == constants[4]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[170], tileX, tileY, constants[13], constants[80]);
                                    gfx.drawImage(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX - constants[1], tileY - constants[37], constants[0]);
                                } else if (actionState == constants[3] || actionState == constants[18]) {
                                    ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[171] : constants[172], tileX, tileY, constants[13], constants[80]);
                                    gfx.drawImage(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX - constants[1], tileY - constants[37], constants[0]);
                                } else if (actionState == constants[13] || actionState == constants[17]) {
                                    ImageFrameCache.drawFrameSimple(gfx, walkOffsetsX[columnIndex], tileX, tileY - cycleLimit, constants[13], constants[80]);
                                    // Only this facing reads walkOffsetsY. The other facing reads
                                    // flyOffsetsY.
                                    gfx.drawImage(World.effectImage, constants[0], moveIndex * constants[15], constants[15], constants[15], constants[0], tileX - constants[1], walkOffsetsY[columnIndex], constants[0]);
                                }

                                int layerOffset = constants[13];
                                if (direction == constants[3]) {
                                    layerOffset = constants[73];
                                }
                                if (animU != null) {
                                    drawLayers(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                            tileX + cycleOffset + offsetX * direction,
                                            tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                    + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                    - constants[53] - cycleLimit + offsetY,
                                            constants[13], constants[49]);
                                }

                                if (animS != null) {
                                    drawOverlay(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                            tileX + cycleOffset + labelStep * direction,
                                            tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                            constants[13], constants[80]);
                                }

                                drawEntity2(gfx, tileX + layerOffset, tileY - constants[52], constants[13]);
                            }
                        } else if (direction == constants[3]) {
                            if (faceGrid != null) {
                                ImageFrameCache.drawFrameSimple(gfx,
                                        faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].frameId,
                                        tileX + maxMoves[baseX][constants[15]][constants[3]]
                                                + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorX,
                                        tileY - maxMoves[baseX][constants[15]][constants[13]]
                                                + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorY
                                                - constants[17],
                                        constants[0], constants[0]);
                            }

                            if (actionState == constants[15]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[173], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[4]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[174], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[3] || actionState == constants[18]) {
                                ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[175] : constants[176], tileX, tileY, constants[0], constants[80]);
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                // effects2 must be non-null and long enough for every columnIndex
                                // value in these states.
                                ImageFrameCache.drawFrameSimple(gfx, effects2[columnIndex], tileX, tileY - cycleLimit, constants[0], constants[80]);
                            }

                            int layerOffset = constants[13];
                            if (direction == constants[3]) {
                                layerOffset = constants[73];
                            }
                            if (animU != null) {
                                drawLayers(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                        tileX + cycleOffset + offsetX * direction,
                                        tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                - constants[53] - cycleLimit + offsetY,
                                        constants[0], constants[49]);
                            }

                            if (animS != null) {
                                drawOverlay(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                        tileX + cycleOffset + labelStep * direction,
                                        tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                        constants[0], constants[80]);
                            }

                            drawEntity2(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                        } else {
                            if (faceGrid != null) {
                                ImageFrameCache.drawFrameSimple(gfx,
                                        faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].frameId,
                                        tileX - maxMoves[baseX][constants[15]][constants[3]]
                                                - faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorX,
                                        tileY - maxMoves[baseX][constants[15]][constants[13]]
                                                + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorY
                                                - constants[17],
                                        constants[13], constants[1]);
                            }

                            if (actionState == constants[15]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[173], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[4]) {
                                ImageFrameCache.drawFrameSimple(gfx, constants[174], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[3] || actionState == constants[18]) {
                                ImageFrameCache.drawFrameSimple(gfx, columnIndex == 0 ? constants[175] : constants[176], tileX, tileY, constants[13], constants[80]);
                            } else if (actionState == constants[13] || actionState == constants[17]) {
                                ImageFrameCache.drawFrameSimple(gfx, effects2[columnIndex], tileX, tileY - cycleLimit, constants[13], constants[80]);
                            }

                            int layerOffset = constants[13];
                            if (direction == constants[3]) {
                                layerOffset = constants[73];
                            }
                            if (animU != null) {
                                drawLayers(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, computeOffset(),
                                        tileX + cycleOffset + offsetX * direction,
                                        tileY - maxMoves[constants[0]][constants[0]][constants[13]]
                                                + bodyGrid.cells[maxMoves[constants[0]][constants[0]][constants[0]]].anchorY
                                                - constants[53] - cycleLimit + offsetY,
                                        constants[13], constants[49]);
                            }

                            if (animS != null) {
                                drawOverlay(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                            } else {
                                ImageFrameCache.drawFrameSimple(gfx, resolveSprite(),
                                        tileX + cycleOffset + labelStep * direction,
                                        tileY - ImageFrameCache.getFrameHeight(getAnimationId()) - constants[21] - cycleLimit + baseOffsetY,
                                        constants[13], constants[80]);
                            }

                            drawEntity2(gfx, tileX + layerOffset, tileY - constants[48], constants[13]);
                        }
                    }
                } else {
                    // Facing picks both the draw mode and the frame flags for the grid draws in
                    // the default branch.
                    int drawMode = constants[13];
                    int frameFlags = constants[1];
                    if (direction == constants[3]) {
                        drawMode = constants[0];
                        frameFlags = constants[0];
                    }

                    // When dead3 is set, this draws its own copy of the top layers and returns.
                    // That skips appearanceGrid's drawLayer pass and the outline.
                    if (dead3) {
                        drawAnimatedFrames(gfx, faceGrid, bodyGrid, palette);
                        if (headAnim != null) {
                            headAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorA,
                                    direction == constants[3] ? constants[0] : constants[13]);
                        }
                        drawShieldFrame(gfx);
                        if (handAnim != null) {
                            handAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorG, constants[0]);
                        }
                        if (topAnim != null) {
                            topAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorB,
                                    direction == constants[3] ? constants[0] : constants[13]);
                        }
                        if (backAnim != null) {
                            drawSpotAnim(gfx, tileX, tileY, constants[13], backAnim);
                        }
                        return;
                    }

                    // The !airborne2 && !animated test always holds here, because this is the
                    // branch taken when both are false.
                    if (fastForward) {
                        if (hasTarget()) {
                            drawAnimFrame(gfx);
                        } else if (!airborne2 && !animated) {
                            if (cells[constants[4]].info.typeId == constants[58]) {
                                if (cells[constants[4]].weight <= constants[3]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[141], prevX, lastY, constants[13], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[142], prevX, lastY, constants[13], constants[80]);
                                }
                            } else if (cells[constants[4]].info.typeId == constants[47]) {
                                if (cells[constants[4]].weight <= constants[3]) {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[177], prevX, lastY, constants[13], constants[80]);
                                } else {
                                    ImageFrameCache.drawFrameSimple(gfx, constants[178], prevX, lastY, constants[13], constants[80]);
                                }
                            }
                        }
                    }

                    // The palette frame is shown only when there is no accessory animation. It
                    // uses the spriteIndex stepped near the top of this method.
                    if (palette != null && accessoryAnim == null) {
                        ImageFrameCache.drawFrameSimple(gfx, palette[spriteIndex],
                                tileX + handOffsetX - constants[19] * direction, tileY - cooldownCount - constants[30],
                                drawMode, constants[49]);
                    }

                    // x offsets from frameOffsets and the cell's anchorX are multiplied by
                    // direction, so the face mirrors around tileX + handOffsetX.
                    if (faceGrid != null) {
                        ImageFrameCache.drawFrameSimple(gfx,
                                faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].frameId,
                                tileX + handOffsetX + (maxMoves[baseX][constants[15]][constants[3]]
                                        + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorX) * direction,
                                tileY - cooldownCount - maxMoves[baseX][constants[15]][constants[13]]
                                        + faceGrid.cells[maxMoves[baseX][constants[15]][constants[0]]].anchorY,
                                drawMode, frameFlags);
                    }

                    // With an appearance animation, neither leftAnim nor the face base grid is
                    // drawn.
                    if (appearanceGrid == null) {
                        if (leftAnim != null) {
                            leftAnim.draw(gfx, tileX, tileY, getFrameIndex2(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                            leftAnim.drawLayer(gfx, tileX, tileY, getFrameIndex2(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                        } else {
                            ImageFrameCache.drawFrameSimple(gfx, faceBaseGrid.cells[maxMoves[baseX][constants[3]][constants[0]]].frameId,
                                    tileX + (maxMoves[baseX][constants[3]][constants[3]]
                                            + faceBaseGrid.cells[maxMoves[baseX][constants[3]][constants[0]]].anchorX) * direction,
                                    tileY - maxMoves[baseX][constants[3]][constants[13]]
                                            + faceBaseGrid.cells[maxMoves[baseX][constants[3]][constants[0]]].anchorY,
                                    drawMode, frameFlags);
                        }
                    }

                    // Outside state constants[13], paint runs here and again near the end of this
                    // branch, at opposite x offsets (plus and minus constants[19] times
                    // direction).
                    if (actionState != constants[13]) {
                        paint(gfx, tileX + constants[19] * direction, tileY - constants[13] - getFrameOffset());
                    }

                    // Outside the constants[3]/constants[18] states, the body goes under the
                    // animS/poseDir layer. Inside those states it is drawn after that layer,
                    // further down.
                    if (actionState != constants[3] && actionState != constants[18]) {
                        if (animU != null) {
                            animU.draw(gfx, tileX + handOffsetX, tileY - cooldownCount, getDrawOffset(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                            animU.drawLayer(gfx, tileX + handOffsetX, tileY - cooldownCount, getDrawOffset(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                        } else {
                            ImageFrameCache.drawFrameSimple(gfx, bodyGrid.cells[maxMoves[baseX][constants[0]][constants[0]]].frameId,
                                    tileX + handOffsetX + (maxMoves[baseX][constants[0]][constants[3]]
                                            + bodyGrid.cells[maxMoves[baseX][constants[0]][constants[0]]].anchorX) * direction,
                                    tileY - cooldownCount - maxMoves[baseX][constants[0]][constants[13]]
                                            + bodyGrid.cells[maxMoves[baseX][constants[0]][constants[0]]].anchorY,
                                    drawMode, frameFlags);
                        }
                    }

                    // An animS layer replaces the pose-direction grid cell.
                    if (animS != null) {
                        animS.draw(gfx, tileX + handOffsetX, tileY - cooldownCount, getLayerOffset(),
                                direction == constants[3] ? constants[0] : constants[13]);
                        animS.drawLayer(gfx, tileX + handOffsetX, tileY - cooldownCount, getLayerOffset(),
                                direction == constants[3] ? constants[0] : constants[13]);
                    } else {
                        ImageFrameCache.drawFrameSimple(gfx, poseDirGrid.cells[maxMoves[baseX][constants[13]][constants[0]]].frameId,
                                tileX + handOffsetX + (maxMoves[baseX][constants[13]][constants[3]]
                                        + poseDirGrid.cells[maxMoves[baseX][constants[13]][constants[0]]].anchorX) * direction,
                                tileY - maxMoves[baseX][constants[13]][constants[13]]
                                        + poseDirGrid.cells[maxMoves[baseX][constants[13]][constants[0]]].anchorY - cooldownCount,
                                drawMode, frameFlags);
                    }

                    if (actionState == constants[3] || actionState == constants[18]) {
                        if (animU != null) {
                            animU.draw(gfx, tileX + handOffsetX, tileY - cooldownCount, getDrawOffset(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                            animU.drawLayer(gfx, tileX + handOffsetX, tileY - cooldownCount, getDrawOffset(),
                                    direction == constants[3] ? constants[0] : constants[13]);
                        } else {
                            ImageFrameCache.drawFrameSimple(gfx, bodyGrid.cells[maxMoves[baseX][constants[0]][constants[0]]].frameId,
                                    tileX + handOffsetX + (maxMoves[baseX][constants[0]][constants[3]]
                                            + bodyGrid.cells[maxMoves[baseX][constants[0]][constants[0]]].anchorX) * direction,
                                    tileY - cooldownCount - maxMoves[baseX][constants[0]][constants[13]]
                                            + bodyGrid.cells[maxMoves[baseX][constants[0]][constants[0]]].anchorY,
                                    drawMode, frameFlags);
                        }
                    }

                    // rightAnim uses getHelmetFrame for its frame and goes over the body.
                    if (rightAnim != null) {
                        rightAnim.draw(gfx, tileX + handOffsetX, tileY - cooldownCount, getBaseY(),
                                direction == constants[3] ? constants[0] : constants[13]);
                        rightAnim.drawLayer(gfx, tileX + handOffsetX, tileY - cooldownCount, getBaseY(),
                                direction == constants[3] ? constants[0] : constants[13]);
                    }

                    // State constants[13] draws a side item instead of the second paint. The
                    // shadow's x offset differs between the two cases.
                    if (actionState == constants[13]) {
                        drawWeapon(gfx, tileX - constants[48] * direction, tileY - constants[13] - getFrameOffset(), constants[0]);
                        drawShadow(gfx, tileX + constants[19] * direction, tileY - constants[13] - getFrameOffset());
                    } else {
                        paint(gfx, tileX - constants[19] * direction, tileY - constants[13] - getFrameOffset());
                        drawShadow(gfx, tileX + constants[7] * direction, tileY - constants[13] - getFrameOffset());
                    }
                }

                // Shared top layers for the airborne2, animated and default branches. They are
                // drawn after the body so they cover it.
                if (appearanceGrid != null) {
                    appearanceGrid.drawLayer(gfx, tileX, tileY, getFrameByte(),
                            direction == constants[3] ? constants[13] : constants[0]);
                }

                if (headAnim != null) {
                    headAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorA,
                            direction == constants[3] ? constants[0] : constants[13]);
                }

                drawShieldFrame(gfx);

                if (handAnim != null) {
                    handAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorG, constants[0]);
                }

                if (topAnim != null) {
                    topAnim.drawLayer(gfx, tileX, tileY - getFrameOffset(), animCursorB,
                            direction == constants[3] ? constants[0] : constants[13]);
                }

                if (backAnim != null) {
                    drawSpotAnim(gfx, tileX, tileY, constants[13], backAnim);
                }
            }

            // The outline is drawn last, over everything. It is skipped by the dead3 return and by
            // any exception.
            if (!showOutline) {
                return;
            }
            ImageFrameCache.drawFrameSimple(gfx, constants[179], tileX, tileY, constants[0], constants[80]);
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Puts the actor into action state constants[18], one of the pair drawFrame treats alongside
     * constants[3], and clears speed and the three timers.
     */
    private void resetMovement() {
        if (opMarker != opMarker) {
        }
        this.actionState = constants[18];
        this.horizontalSpeed = constants[0];
        this.attackTimer = constants[0];
        // Chained assignment: chargeTimer and walkStep both get constants[0].
        this.walkStep = this.chargeTimer = constants[0];
    }

    /**
     * Draws the animS layer at the given origin. It reloads animS by animIndexS, so it draws
     * nothing when that lookup returns null.
     */
    private void drawOverlay(ScaledGraphics gfx, int originX, int originY, int scale) {
        if (opMarker != opMarker) {
        }
        Animation animS = loadSpotAnim(animIndexS, constants[0] != 0);
        int extraY = constants[0];
        // Matches the baseX bob drawFrame uses for wornSet, scaled here by scale. Other states add
        // no extra y.
        if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
            extraY = baseX * scale;
        }

        if (animS != null) {
            // In the constants[3]/constants[18] states, the frame comes from getLayerOffset.
            // Otherwise it is the start of shieldFrame's block: constants[2] plus shieldFrame
            // times the constants[41] block size used when counting frames in drawFrame.
            animS.draw(gfx,
                    originX + getAnimationOffset(),
                    originY + extraY - getPriority(),
                    ((actionState == constants[3] || actionState == constants[18]) ? getLayerOffset() : constants[2] + shieldFrame * constants[41]),
                    direction == constants[3] ? constants[0] : constants[13]);
            animS.drawLayer(gfx,
                    originX + getAnimationOffset(),
                    originY + extraY - getPriority(),
                    ((actionState == constants[3] || actionState == constants[18]) ? getLayerOffset() : constants[2] + shieldFrame * constants[41]),
                    direction == constants[3] ? constants[0] : constants[13]);
        }
    }
    /**
 * Each actor holds at most one current target per kind: a Mob in animation, an AnimatedSprite in
 * stats, another Actor in followTarget and a Mover in nearestProjectile. chooseNearestTarget keeps
 * a held target while it stays in range and searches again only when it leaves.
 */

    public static TextReport dashCount;
    public int yOffset;
    private static int stamp;
    public int bonusDamage;
    public static boolean flagQ;
    public int maxHealth3;


    // Picks the nearest projectile, mob, sprite or player in range as the current target.
    private void chooseNearestTarget() {
	if(stamp != stamp) {
	}
	// A follow target flagged isDead is dropped first, so neither canAttack nor the keep-checks
	// below ever see it.
	if(followTarget != null && followTarget.isDead) {
	    followTarget = null;
	}
	if(flagQ) {
	    // With flagQ set, a follow target in action state constants[52] or marked dead is dropped
	    // too. The player searches skip the same two cases.
	    if(followTarget != null && (followTarget.actionState == constants[52] || followTarget.dead)) {
		followTarget = null;
	    }
	}
	// The search runs only on frames where frameCounter is not a multiple of constants[13] and the
	// follow target cannot be attacked. constants[13] must be nonzero or the modulus throws. On
	// skipped frames no layer is cleared.
	if(MainCanvas.frameCounter % constants[13] != 0 && !canAttack(followTarget)) {
	    // This is the extra reach above the local player for the mob box. It grows to
	    // constants[63] only for the listed frameDelay values, and only while the world phase is
	    // not constants[3].
	    int extraTop = constants[0];
	    if(dataSet.frameDelay == 0 || dataSet.frameDelay == constants[3] || dataSet.frameDelay == constants[15] || dataSet.frameDelay == constants[2]) {
		if(World.phase != constants[3]) {
		    extraTop = constants[63];
		} else {
		    extraTop = constants[0];
		}
	    }
	    // best distance found so far for each kind of target
	    int[] initialDistances = new int[constants[4]];
	    // Every slot starts at constants[10], which the final pass reads as "nothing found". Slots
	    // constants[0], [3], [13] and [15] hold mob, sprite, player and projectile distances, and
	    // each must be below constants[4].
	    initialDistances[constants[0]] = constants[10];
	    initialDistances[constants[3]] = constants[10];
	    initialDistances[constants[13]] = constants[10];
	    initialDistances[constants[15]] = constants[10];
	    int[] distances = initialDistances;
	    // This is the screen rectangle in world coordinates. It is padded by constants[17] on the
	    // left, right and bottom. The top is not padded, and the HUD height is taken off the
	    // bottom.
	    int viewLeft = World.viewLeft - constants[17];
	    int viewRight = World.viewLeft + MainCanvas.screenWidth + constants[17];
	    int viewTop = World.viewTop;
	    int viewBottom = World.viewTop + MainCanvas.screenHeight - World.hudHeight + constants[17];
	    if(flagQ) {
		// While flagQ is set, any held target still on screen ends the call with no layer change.
		// flagQ is cleared only when none of them is visible.
		if(animation != null && (animation.state != constants[3] && animation.state != constants[20] && animation.state != 0) && (viewLeft <= animation.posX && animation.posX <= viewRight && viewTop <= animation.posY && animation.posY <= viewBottom) || stats != null && viewLeft <= stats.tileX && stats.tileX <= viewRight && viewTop <= stats.tileY && stats.tileY <= viewBottom || followTarget != null && viewLeft <= followTarget.tileX && followTarget.tileX <= viewRight && viewTop <= followTarget.tileY && followTarget.tileY <= viewBottom || nearestProjectile != null && viewLeft <= nearestProjectile.originX && nearestProjectile.originX <= viewRight && viewTop <= nearestProjectile.originY && nearestProjectile.originY <= viewBottom) {
		    return;
		}

		flagQ = constants[0] != 0;
	    }
	    // Projectiles are searched only when none is held. A held one is handled in the else
	    // branch.
	    if(nearestProjectile == null) {
		for(int index = constants[0]; index < World.projectiles.size(); ++index) {
		    Mover projectile = (Mover)World.projectiles.elementAt(index);
		    // Distance is measured from the local player, not from this actor, as the larger of
		    // the two axis gaps. For example, dx 3 and dy 5 give 5.
		    int dx = Math.abs(getLocalPlayer().tileX - projectile.originX);
		    int dy = Math.abs(getLocalPlayer().tileY - projectile.originY);
		    int distance = dx > dy?dx:dy;
		    // A candidate must lie within constants[146] of the local player on both axes. It must
		    // also be strictly nearer than the best so far, so among equally near projectiles the
		    // first one wins.
		    if(dx <= constants[146] && dy <= constants[146] && (nearestProjectile == null || distance < distances[constants[15]])) {
			World.getStatus();
			// In auto mode with a nonzero phase, only projectiles of kind constants[59] are taken.
			// Other kinds are skipped by the continue rather than falling through to the general
			// case below.
			if(World.phase != 0) {
			    World.getStatus();
			    if(World.isAutoMode()) {
				if(projectile.data.kind == constants[59]) {
				    if(World.pvpEnabled) {
					nearestProjectile = null;
				    } else {
					nearestProjectile = projectile;
				    }

				    distances[constants[15]] = distance;
				}
				continue;
			    }
			}

			if(World.pvpEnabled) {
			    nearestProjectile = null;
			} else {
			    nearestProjectile = projectile;
			}

			distances[constants[15]] = distance;
		    }
		}
	    } else {
		// A held projectile still on screen is kept. Its layer is cleared and the call returns
		// before mobs, sprites or players are looked at.
		if(viewLeft <= nearestProjectile.originX && nearestProjectile.originX <= viewRight && viewTop <= nearestProjectile.originY && nearestProjectile.originY <= viewBottom) {
		    this.clearLayers(constants[15]);
		    return;
		}

		nearestProjectile = null;

		// The re-search bounds candidates by the screen rectangle, not by the constants[146] box
		// used when nothing was held.
		for(int index = constants[0]; index < World.projectiles.size(); ++index) {
		    Mover projectile = (Mover)World.projectiles.elementAt(index);
		    int dx = Math.abs(getLocalPlayer().tileX - projectile.originX);
		    int dy = Math.abs(getLocalPlayer().tileY - projectile.originY);
		    int distance = dx > dy?dx:dy;
		    if(viewLeft <= projectile.originX && projectile.originX <= viewRight && viewTop <= projectile.originY && projectile.originY <= viewBottom && (nearestProjectile == null || distance < distances[constants[15]])) {
			World.getStatus();
			if(World.phase != 0) {
			    World.getStatus();
			    if(World.isAutoMode()) {
				if(projectile.data.kind == constants[59]) {
				    if(World.pvpEnabled) {
					nearestProjectile = null;
				    } else {
					nearestProjectile = projectile;
				    }

				    distances[constants[15]] = distance;
				}
				continue;
			    }
			}

			if(World.pvpEnabled) {
			    nearestProjectile = null;
			} else {
			    nearestProjectile = projectile;
			}

			distances[constants[15]] = distance;
		    }
		}
	    }

	    int nearestKind;
	    // There are two near-identical search paths. This one pads the mob box by constants[17]
	    // horizontally and bars mob type constants[315] outright. It also requires difficultyLevel
	    // other than constants[3] for sprites and picks players by aggression. The other path
	    // picks players by team.
	    if(TileMap2.difficultyLevel != constants[15] && TileMap2.cameraOffset != constants[308]) {
		int left = getLocalPlayer().tileX - getLocalPlayer().getHeight() - constants[17];
		int right = getLocalPlayer().tileX + getLocalPlayer().getHeight() + constants[17];
		int top = getLocalPlayer().tileY - getLocalPlayer().getWorldHeight() - extraTop;
		int bottom = getLocalPlayer().tileY + getLocalPlayer().getWorldHeight();
		// The box below the local player is capped at constants[41], whatever getWorldHeight
		// returns.
		if(bottom > getLocalPlayer().tileY + constants[41]) {
		    bottom = getLocalPlayer().tileY + constants[41];
		}

		if(this.animation == null) {
		    for(int index = constants[0]; index < World.mobs.size(); ++index) {
			Mob mob = (Mob)World.mobs.elementAt(index);
			int dx = Math.abs(getLocalPlayer().tileX - mob.posX);
			int dy = Math.abs(getLocalPlayer().tileY - mob.posY);
			int distance = dx > dy?dx:dy;
			// Some mob types are skipped when the local player is on particular teams. Mobs in
			// state 0 or constants[3] are never taken. With PvP on, mobs with iconType
			// constants[15] are skipped.
			if((mob.typeId != constants[228] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[78] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[309] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[79] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[310] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[311] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[312] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[313] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[314] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[315] || mob.state != constants[20] || mob.blocked) && (!World.pvpEnabled || mob.iconType != constants[15]) && mob.typeId != constants[315] && left <= mob.posX && mob.posX <= right && top <= mob.posY && mob.posY <= bottom && mob.state != 0 && mob.state != constants[3] && (this.animation == null || distance < distances[constants[0]])) {
			    animation = mob;
			    distances[constants[0]] = distance;
			}
		    }
		} else if(this.animation.state != constants[3] && this.animation.state != 0 && left <= this.animation.posX && this.animation.posX <= right && top <= this.animation.posY && this.animation.posY <= bottom) {
		    // Keeping a held mob returns here, so sprites, players and the nearest-kind pass are
		    // all skipped. The order mob, sprite, player therefore decides which kept target wins.
		    this.clearLayers(constants[0]);
		    return;
		} else {
		    this.animation = null;

		    for(int index = constants[0]; index < World.mobs.size(); ++index) {
			Mob mob = (Mob)World.mobs.elementAt(index);
			int dx = Math.abs(getLocalPlayer().tileX - mob.posX);
			int dy = Math.abs(getLocalPlayer().tileY - mob.posY);
			int distance = dx > dy?dx:dy;
			if((mob.typeId != constants[228] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[310] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[78] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[309] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[79] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[311] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[310] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[79] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[311] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[315] || mob.state != constants[20] || mob.blocked) && (!World.pvpEnabled || mob.iconType != constants[15]) && mob.typeId != constants[315] && left <= mob.posX && mob.posX <= right && top <= mob.posY && mob.posY <= bottom && mob.state != 0 && mob.state != constants[3] && (this.animation == null || distance < distances[constants[0]])) {
			    this.animation = mob;
			    distances[constants[0]] = distance;
			}
		    }
		}

		// The sprite box is ±constants[316] by ±constants[41], or ±constants[37] by ±constants[17]
		// for iconKind constants[54]. It is preset from the held sprite, so the keep-check uses
		// that sprite's own size.
		int spriteLeft = getLocalPlayer().tileX - constants[316];
		int spriteRight = getLocalPlayer().tileX + constants[316];
		int spriteTop = getLocalPlayer().tileY - constants[41];
		int spriteBottom = getLocalPlayer().tileY + constants[41];
		if(this.stats != null && this.stats.info.iconKind == constants[54]) {
		    spriteLeft = getLocalPlayer().tileX - constants[37];
		    spriteRight = getLocalPlayer().tileX + constants[37];
		    spriteTop = getLocalPlayer().tileY - constants[17];
		    spriteBottom = getLocalPlayer().tileY + constants[17];
		}

		if(this.stats == null) {
		    for(int index = constants[0]; index < World.sprites.size(); ++index) {
			AnimatedSprite sprite = (AnimatedSprite)World.sprites.elementAt(index);
			if(sprite.actionState != constants[52] && TileMap2.difficultyLevel != constants[3]) {
			    int dx = Math.abs(getLocalPlayer().tileX - sprite.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - sprite.tileY);
			    int distance = dx > dy?dx:dy;
			    // The box is rebuilt for each candidate, so every sprite is tested against the
			    // size for its own iconKind.
			    spriteLeft = getLocalPlayer().tileX - constants[316];
			    spriteRight = getLocalPlayer().tileX + constants[316];
			    spriteTop = getLocalPlayer().tileY - constants[41];
			    spriteBottom = getLocalPlayer().tileY + constants[41];
			    if(sprite.info.iconKind == constants[54]) {
				spriteLeft = getLocalPlayer().tileX - constants[37];
				spriteRight = getLocalPlayer().tileX + constants[37];
				spriteTop = getLocalPlayer().tileY - constants[17];
				spriteBottom = getLocalPlayer().tileY + constants[17];
			    }

			    if(spriteLeft <= sprite.tileX && sprite.tileX <= spriteRight && spriteTop <= sprite.tileY && sprite.tileY <= spriteBottom && (this.stats == null || distance < distances[constants[3]])) {
				// In PvP during phase constants[3], the first sprite in range ends the search
				// without being taken. World.advance then runs below if the status is not
				// finished.
				if(World.pvpEnabled && World.phase == constants[3]) {
				    break;
				}

				(this.stats = sprite).parent = this;
				distances[constants[3]] = distance;
			    }
			}
		    }
		} else if(spriteLeft <= this.stats.tileX && this.stats.tileX <= spriteRight && spriteTop <= this.stats.tileY && this.stats.tileY <= spriteBottom) {
		    this.clearLayers(constants[3]);
		    return;
		} else {
		    this.release();

		    for(int index = constants[0]; index < World.sprites.size(); ++index) {
			AnimatedSprite sprite = (AnimatedSprite)World.sprites.elementAt(index);
			if(sprite.actionState != constants[52] && TileMap2.difficultyLevel != constants[3]) {
			    int dx = Math.abs(getLocalPlayer().tileX - sprite.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - sprite.tileY);
			    int distance = dx > dy?dx:dy;
			    spriteLeft = getLocalPlayer().tileX - constants[316];
			    spriteRight = getLocalPlayer().tileX + constants[316];
			    spriteTop = getLocalPlayer().tileY - constants[41];
			    spriteBottom = getLocalPlayer().tileY + constants[41];
			    if(sprite.info.iconKind == constants[54]) {
				spriteLeft = getLocalPlayer().tileX - constants[37];
				spriteRight = getLocalPlayer().tileX + constants[37];
				spriteTop = getLocalPlayer().tileY - constants[17];
				spriteBottom = getLocalPlayer().tileY + constants[17];
			    }

			    if(spriteLeft <= sprite.tileX && sprite.tileX <= spriteRight && spriteTop <= sprite.tileY && sprite.tileY <= spriteBottom && (this.stats == null || distance < distances[constants[3]])) {
				if(World.pvpEnabled && World.phase == constants[3]) {
				    break;
				}

				(this.stats = sprite).parent = this;
				distances[constants[3]] = distance;
			    }
			}
		    }
		}

		// players are searched within the bounds left by the sprite search
		if(this.followTarget == null) {
		    for(int index = constants[0]; index < World.players.size(); ++index) {
			Actor player = (Actor)World.players.elementAt(index);
			// The filter also tests this actor's own dirX and blockedFlag. While either is
			// nonzero, no player is picked.
			if(!player.isDead && player.actionState != constants[52] && !player.dead && player.aggression < constants[10] && this.dirX == 0 && this.blockedFlag == 0 && player.actionState != constants[48] && player.actionState != constants[2]) {
			    int dx = Math.abs(getLocalPlayer().tileX - player.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - player.tileY);
			    int distance = dx > dy?dx:dy;
			    if(spriteLeft <= player.tileX && player.tileX <= spriteRight && spriteTop <= player.tileY && player.tileY <= spriteBottom && (this.followTarget == null || distance < distances[constants[13]])) {
				this.followTarget = player;
				distances[constants[13]] = distance;
			    }
			}
		    }
		} else if(spriteLeft <= this.followTarget.tileX && this.followTarget.tileX <= spriteRight && spriteTop <= this.followTarget.tileY && this.followTarget.tileY <= spriteBottom && this.followTarget.actionState != constants[52] && !this.followTarget.dead) {
		    // A held player is kept only while inside the box left by the sprite search, not in
		    // action state constants[52] and not dead.
		    this.clearLayers(constants[13]);
		    return;
		} else {
		    this.followTarget = null;

		    for(int index = constants[0]; index < World.players.size(); ++index) {
			Actor player = (Actor)World.players.elementAt(index);
			if(!player.isDead && player.actionState != constants[52] && !player.dead && player.aggression < 0 && this.dirX == 0 && this.blockedFlag == 0 && player.actionState != constants[48] && player.actionState != constants[2]) {
			    int dx = Math.abs(getLocalPlayer().tileX - player.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - player.tileY);
			    int distance = dx > dy?dx:dy;
			    if(spriteLeft <= player.tileX && player.tileX <= spriteRight && spriteTop <= player.tileY && player.tileY <= spriteBottom && (this.followTarget == null || distance < distances[constants[13]])) {
				this.followTarget = player;
				distances[constants[13]] = distance;
			    }
			}
		    }
		}

		// This pass picks the kind with the smallest recorded distance and skips sentinel slots.
		// The strict comparison gives ties to the lower index, so slots {sentinel, 4, 4, 9} give
		// index 1. If every slot is the sentinel, nearestKind stays constants[10].
		nearestKind = constants[10];

		for(int kind = constants[0]; kind < distances.length; ++kind) {
		    if(nearestKind == constants[10]) {
			if(distances[kind] != constants[10]) {
			    nearestKind = kind;
			}
		    } else if(distances[kind] < distances[nearestKind] && distances[kind] != constants[10]) {
			nearestKind = kind;
		    }
		}

		// This pairs with the break in the sprite search. In PvP during phase constants[3], the
		// world advances once per search while its status is not finished.
		if(World.pvpEnabled && World.phase == constants[3] && !World.getStatus().finished) {
		    World.advance();
		}
	    } else {
		// This path has no constants[17] padding on the mob box and does not bar mob type
		// constants[315] outright.
		int left = getLocalPlayer().tileX - getLocalPlayer().getHeight();
		int right = getLocalPlayer().tileX + getLocalPlayer().getHeight();
		int top = getLocalPlayer().tileY - getLocalPlayer().getWorldHeight() - extraTop;
		int bottom = getLocalPlayer().tileY + getLocalPlayer().getWorldHeight();
		if(bottom > getLocalPlayer().tileY + constants[41]) {
		    bottom = getLocalPlayer().tileY + constants[41];
		}

		if(this.animation == null) {
		    for(int index = constants[0]; index < World.mobs.size(); ++index) {
			Mob mob = (Mob)World.mobs.elementAt(index);
			int dx = Math.abs(getLocalPlayer().tileX - mob.posX);
			int dy = Math.abs(getLocalPlayer().tileY - mob.posY);
			int distance = dx > dy?dx:dy;
			if((mob.typeId != constants[228] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[310] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[78] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[309] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[79] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[311] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[312] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[313] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[314] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[315] || mob.state != constants[20] || mob.blocked) && (!World.pvpEnabled || mob.iconType != constants[15]) && left <= mob.posX && mob.posX <= right && top <= mob.posY && mob.posY <= bottom && mob.state != 0 && mob.state != constants[3] && (this.animation == null || distance < distances[constants[0]])) {
			    animation = mob;
			    distances[constants[0]] = distance;
			}
		    }
		} else if(this.animation.state != constants[3] && this.animation.state != 0 && left <= this.animation.posX && this.animation.posX <= right && top <= this.animation.posY && this.animation.posY <= bottom) {
		    this.clearLayers(constants[0]);
		    return;
		} else {
		    this.animation = null;

		    for(int index = constants[0]; index < World.mobs.size(); ++index) {
			Mob mob = (Mob)World.mobs.elementAt(index);
			int dx = Math.abs(getLocalPlayer().tileX - mob.posX);
			int dy = Math.abs(getLocalPlayer().tileY - mob.posY);
			int distance = dx > dy?dx:dy;
			if((mob.typeId != constants[228] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[310] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[78] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[309] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[79] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[311] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[312] || getLocalPlayer().team != constants[4]) && (mob.typeId != constants[313] || getLocalPlayer().team != constants[2]) && (mob.typeId != constants[314] || getLocalPlayer().team != constants[18]) && (mob.typeId != constants[315] || mob.state != constants[20] || mob.blocked) && (!World.pvpEnabled || mob.iconType != constants[15]) && left <= mob.posX && mob.posX <= right && top <= mob.posY && mob.posY <= bottom && mob.state != 0 && mob.state != constants[3] && (this.animation == null || distance < distances[constants[0]])) {
			    this.animation = mob;
			    distances[constants[0]] = distance;
			}
		    }
		}

		int spriteLeft = getLocalPlayer().tileX - constants[316];
		int spriteRight = getLocalPlayer().tileX + constants[316];
		int spriteTop = getLocalPlayer().tileY - constants[41];
		int spriteBottom = getLocalPlayer().tileY + constants[41];
		if(this.stats != null && this.stats.info.iconKind == constants[54]) {
		    spriteLeft = getLocalPlayer().tileX - constants[37];
		    spriteRight = getLocalPlayer().tileX + constants[37];
		    spriteTop = getLocalPlayer().tileY - constants[17];
		    spriteBottom = getLocalPlayer().tileY + constants[17];
		}

		if(this.stats == null) {
		    for(int index = constants[0]; index < World.sprites.size(); ++index) {
			AnimatedSprite sprite = (AnimatedSprite)World.sprites.elementAt(index);
			if(sprite.actionState != constants[52]) {
			    int dx = Math.abs(getLocalPlayer().tileX - sprite.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - sprite.tileY);
			    int distance = dx > dy?dx:dy;
			    int rangeLeft = getLocalPlayer().tileX - constants[316];
			    int rangeRight = getLocalPlayer().tileX + constants[316];
			    int rangeTop = getLocalPlayer().tileY - constants[41];
			    int rangeBottom = getLocalPlayer().tileY + constants[41];
			    if(sprite.info.iconKind == constants[54]) {
				rangeLeft = getLocalPlayer().tileX - constants[37];
				rangeRight = getLocalPlayer().tileX + constants[37];
				rangeTop = getLocalPlayer().tileY - constants[17];
				rangeBottom = getLocalPlayer().tileY + constants[17];
			    }

			    if(rangeLeft <= sprite.tileX && sprite.tileX <= rangeRight && rangeTop <= sprite.tileY && sprite.tileY <= rangeBottom && (this.stats == null || distance < distances[constants[3]])) {
				if(World.pvpEnabled && World.phase == constants[3]) {
				    break;
				}

				(this.stats = sprite).parent = this;
				distances[constants[3]] = distance;
			    }
			}
		    }
		} else if(spriteLeft <= this.stats.tileX && this.stats.tileX <= spriteRight && spriteTop <= this.stats.tileY && this.stats.tileY <= spriteBottom) {
		    this.clearLayers(constants[3]);
		    return;
		} else {
		    this.release();

		    for(int index = constants[0]; index < World.sprites.size(); ++index) {
			AnimatedSprite sprite = (AnimatedSprite)World.sprites.elementAt(index);
			if(sprite.actionState != constants[52]) {
			    int dx = Math.abs(getLocalPlayer().tileX - sprite.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - sprite.tileY);
			    int distance = dx > dy?dx:dy;
			    int rangeLeft = getLocalPlayer().tileX - constants[316];
			    int rangeRight = getLocalPlayer().tileX + constants[316];
			    int rangeTop = getLocalPlayer().tileY - constants[41];
			    int rangeBottom = getLocalPlayer().tileY + constants[41];
			    if(sprite.info.iconKind == constants[54]) {
				rangeLeft = getLocalPlayer().tileX - constants[37];
				rangeRight = getLocalPlayer().tileX + constants[37];
				rangeTop = getLocalPlayer().tileY - constants[17];
				rangeBottom = getLocalPlayer().tileY + constants[17];
			    }

			    if(rangeLeft <= sprite.tileX && sprite.tileX <= rangeRight && rangeTop <= sprite.tileY && sprite.tileY <= rangeBottom && (this.stats == null || distance < distances[constants[3]])) {
				if(World.pvpEnabled && World.phase == constants[3]) {
				    break;
				}

				(this.stats = sprite).parent = this;
				distances[constants[3]] = distance;
			    }
			}
		    }
		}

		// Players here use their own box of ±constants[63] by ±constants[41], independent of the
		// sprite box.
		int playerLeft = getLocalPlayer().tileX - constants[63];
		int playerRight = getLocalPlayer().tileX + constants[63];
		int playerTop = getLocalPlayer().tileY - constants[41];
		int playerBottom = getLocalPlayer().tileY + constants[41];
		if(this.followTarget == null) {
		    for(int index = constants[0]; index < World.players.size(); ++index) {
			Actor player = (Actor)World.players.elementAt(index);
			// When cameraOffset differs from constants[308], only players on another team qualify.
			// Otherwise the rule branches on whether the local player's frameDelay is
			// constants[18].
			if(!player.isDead && (TileMap2.cameraOffset != constants[308]?player.actionState != constants[52] && !player.dead && player.team != localPlayer.team && this.dirX == 0 && this.blockedFlag == 0 && player.actionState != constants[48] && player.actionState != constants[2]:player.actionState != constants[52] && !player.dead && this.dirX == 0 && this.blockedFlag == 0 && (localPlayer.dataSet.frameDelay == constants[18]?localPlayer.team == player.team?player.actionState == constants[48] && player.actionState == constants[2]:player.actionState != constants[48] && player.actionState != constants[2]:localPlayer.team != player.team && player.actionState != constants[48] && player.actionState != constants[2]))) {
			    int dx = Math.abs(getLocalPlayer().tileX - player.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - player.tileY);
			    int distance = dx > dy?dx:dy;
			    if(playerLeft <= player.tileX && player.tileX <= playerRight && playerTop <= player.tileY && player.tileY <= playerBottom && (this.followTarget == null || distance < distances[constants[13]])) {
				this.followTarget = player;
				distances[constants[13]] = distance;
			    }
			}
		    }
		} else if(playerLeft <= this.followTarget.tileX && this.followTarget.tileX <= playerRight && playerTop <= this.followTarget.tileY && this.followTarget.tileY <= playerBottom && this.followTarget.actionState != constants[52] && !this.followTarget.dead && this.followTarget.actionState != constants[48] && this.followTarget.actionState != constants[2]) {
		    this.clearLayers(constants[13]);
		    return;
		} else {
		    this.followTarget = null;

		    for(int index = constants[0]; index < World.players.size(); ++index) {
			Actor player = (Actor)World.players.elementAt(index);
			if(!player.isDead && (TileMap2.cameraOffset != constants[308]?player.actionState != constants[52] && !player.dead && player.team != localPlayer.team && this.dirX == 0 && this.blockedFlag == 0 && player.actionState != constants[48] && player.actionState != constants[2]:player.actionState != constants[52] && !player.dead && this.dirX == 0 && this.blockedFlag == 0 && (localPlayer.dataSet.frameDelay == constants[18]?localPlayer.team == player.team?player.actionState == constants[48] && player.actionState == constants[2]:player.actionState != constants[48] && player.actionState != constants[2]:localPlayer.team != player.team && player.actionState != constants[48] && player.actionState != constants[2]))) {
			    int dx = Math.abs(getLocalPlayer().tileX - player.tileX);
			    int dy = Math.abs(getLocalPlayer().tileY - player.tileY);
			    int distance = dx > dy?dx:dy;
			    if(playerLeft <= player.tileX && player.tileX <= playerRight && playerTop <= player.tileY && player.tileY <= playerBottom && (this.followTarget == null || distance < distances[constants[13]])) {
				this.followTarget = player;
				distances[constants[13]] = distance;
			    }
			}
		    }
		}

		nearestKind = constants[10];

		for(int kind = constants[0]; kind < distances.length; ++kind) {
		    if(nearestKind == constants[10]) {
			if(distances[kind] != constants[10]) {
			    nearestKind = kind;
			}
		    } else if(distances[kind] < distances[nearestKind] && distances[kind] != constants[10]) {
			nearestKind = kind;
		    }
		}
	    }

	    // This is reached only when no held target was kept. It clears the layer of the winning
	    // kind, or passes constants[10] when nothing was found.
	    this.clearLayers(nearestKind);
	}
    }
    /**
 * A SpriteLayer that resolves its sprite id and label offsets from facing3, the mapId of one of
 * its cells, and its action and dirty state. It also draws an accessory animation. Most values
 * come from indexes into the shared constants table rather than literals.
 */

    /**
     * Assigned only after a byte cast, so it stays within -128..127.
     */

    // Picks the sprite id for the current facing and map, and sets the label offsets to match.
    private int resolveSprite() {
        // Every path below assigns this again before the return. The starting value equals the
        // sprite id the zoneE and zoneG defaults use.
        int finalSpriteId = constants[54];
        if (guard != guard) {
        }
        // Both offsets are reset before any branch runs. If a fallback case's mapId chain matches
        // none of its four ids, the offsets keep this value rather than what the previous call
        // left behind.
        this.labelStep = this.baseOffsetY = constants[0];
        // Fetched once and consulted only when a TileMap entry is found; the hard-coded switches
        // ignore it. facing3 must be a non-negative index inside World.frameSets, or this line
        // throws before any branch is chosen.
        CellGrid posEntry = World.frameSets[this.facing3];
        // This test outranks the dirty flag. When actionState equals constants[15], the zoneE
        // table is used and dirty is never read in this call.
        if (this.actionState == constants[15]) {
            // The keys are the decimal text of facing3, so a facing of 29 looks up "29". An entry
            // stored under another spelling, such as "029", is never found.
            TileMap flags = (TileMap) TileMap.zoneE.get(String.valueOf(this.facing3));
            TileMap flagsSub;
            // The && short-circuits, so the child lookup runs only when a zoneE entry exists for
            // the facing. Both entries must be found for the table path; otherwise the switch
            // below decides. The element cells[constants[4]] and its info must be non-null,
            // because mapId is read here.
            if (flags != null
             && (flagsSub = (TileMap) flags.children.get(String.valueOf(this.cells[constants[4]].info.mapId))) != null) {
                // In the table path the offsets come from the child entry keyed by mapId. The
                // sprite id comes from posEntry, or failing that from the parent entry's rank. A
                // parent entry with a usable rank is needed whenever no CellGrid exists for the
                // facing.
                this.labelStep = flagsSub.originX;
                this.baseOffsetY = flagsSub.originY;
                if (posEntry != null) {
                    // In the table path, a CellGrid for the facing wins over the parent entry's
                    // rank. byteMode must be a valid index into posEntry.cells, or this line
                    // throws.
                    finalSpriteId = posEntry.cells[this.byteMode].code;
                } else {
                    // Only reached when World.frameSets holds null for this facing.
                    finalSpriteId = flags.rank;
                }
            } else {
                // Hard-coded fallback keyed by facing3, a short widened to int for the switch.
                // Each case tests the mapId of cells[constants[4]] against constants[46], [77],
                // [58] and [47], in that order. constants[46] and constants[77] receive the same
                // pair in every case. The sprite id set after the chain depends only on the
                // facing, never on mapId.
                switch(this.facing3) {
                    // Cases 1 and 3 share all offsets and differ only in sprite id. Case 1 also
                    // shares sprite id constants[54] with the default case, but their offsets
                    // differ.
                    case 1:
                        // The chain is ordered. If two of these constants held the same value,
                        // only the earlier branch could ever apply for that mapId.
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[197];
                        }
                        // Set whichever mapId matched, including none.
                        finalSpriteId = constants[54];
                        break;
                    // Same offsets as case 1.
                    case 3:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[198];
                        break;
                    // Cases 5, 7, 10, 18, 20 and 22 set identical offsets for every mapId and
                    // differ only in sprite id. Each case carries its own copy, so editing one
                    // changes that facing only.
                    case 5:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[43];
                        break;
                    // Same offsets as case 5.
                    case 7:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[200];
                        break;
                    // Same offsets as case 5.
                    case 10:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[201];
                        break;
                    // Same offsets as case 5.
                    case 18:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[202];
                        break;
                    // Same offsets as case 5.
                    case 20:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[203];
                        break;
                    // Same offsets as case 5.
                    case 22:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[204];
                        break;
                    // Cases 29 and 32 share offsets. For mapId constants[58], both offsets take
                    // constants[72].
                    case 29:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[205];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[206];
                        break;
                    // Same offsets as case 29.
                    case 32:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[205];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[207];
                        break;
                    // Cases 34, 36, 38 and 42 share offsets. Their constants[46] and constants[77]
                    // pair matches the default case, but their constants[58] and constants[47]
                    // pairs differ from it.
                    case 34:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[208];
                        break;
                    // Same offsets as case 34.
                    case 36:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[209];
                        break;
                    // Same offsets as case 34.
                    case 38:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[210];
                        break;
                    // Same offsets as case 34.
                    case 42:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[211];
                        break;
                    case 94:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[212];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[213];
                        break;
                    case 141:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[214];
                        break;
                    case 154:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[215];
                            this.baseOffsetY = constants[72];
                        }
                        finalSpriteId = constants[216];
                        break;
                    case 156:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[217];
                        break;
                    // Cases 157, 173, 180 and 183 share offsets. They match case 1 except for
                    // mapId constants[47], where baseOffsetY is constants[140] instead of
                    // constants[197].
                    case 157:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[218];
                        break;
                    // Same offsets as case 157.
                    case 173:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[219];
                        break;
                    // Same offsets as case 157.
                    case 180:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[220];
                        break;
                    // Same offsets as case 157.
                    case 183:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[221];
                        break;
                    // Cases 186 and 189 share offsets. They are the only cases in this switch that
                    // put constants[73] or constants[74] into baseOffsetY.
                    case 186:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[222];
                            this.baseOffsetY = constants[74];
                        }
                        finalSpriteId = constants[223];
                        break;
                    // Same offsets as case 186.
                    case 189:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[222];
                            this.baseOffsetY = constants[74];
                        }
                        finalSpriteId = constants[224];
                        break;
                    // Cases 197, 199 and 206 share offsets and differ only in sprite id.
                    case 197:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[225];
                        break;
                    // Same offsets as case 197.
                    case 199:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[226];
                        break;
                    // Same offsets as case 197.
                    case 206:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[227];
                        break;
                    // Any facing without a case lands here. A new facing value uses these offsets
                    // and sprite id constants[54] until a case or a zoneE entry is added for it.
                    default:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[140];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[54];
                }
            }
        } else if (!this.dirty) {
            // Reached only when actionState differs from constants[15] and dirty is false. The
            // lookup has the same shape as the zoneE branch but uses zoneF, and its fallback
            // switch has values of its own.
            TileMap entry;
            TileMap subEntry;
            // The same short-circuit rule applies. Both the facing entry and its mapId child must
            // exist, otherwise the switch below applies.
            if ((entry = (TileMap) TileMap.zoneF.get(String.valueOf(this.facing3))) != null 
             && (subEntry = (TileMap) entry.children.get(String.valueOf(this.cells[constants[4]].info.mapId))) != null) {
                this.labelStep = subEntry.originX;
                this.baseOffsetY = subEntry.originY;
                // As in the zoneE branch, posEntry wins over the parent entry's rank, and byteMode
                // must index inside posEntry.cells.
                if (posEntry != null) {
                    finalSpriteId = posEntry.cells[this.byteMode].code;
                } else {
                    finalSpriteId = entry.rank;
                }
            } else {
                // Fallback for the non-dirty state. Its offsets and sprite ids are separate from
                // the zoneE and zoneG switches, so edits made there do not carry over here.
                switch(this.facing3) {
                    // Case 1 gives exactly the same offsets and sprite id (constants[21]) as the
                    // default case at the end of this switch. In this state, facing 1 resolves
                    // like an unlisted facing.
                    case 1:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[13];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[13];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[21];
                        break;
                    // Case 3 is the only case in this switch that uses constants[72] as
                    // baseOffsetY, for mapIds constants[46], constants[77] and constants[47].
                    case 3:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[72];
                        }
                        finalSpriteId = constants[31];
                        break;
                    // Cases 5, 7, 10, 18, 20 and 22 share offsets here. Case 22 takes its sprite
                    // id from constants[106], outside the run of indexes its neighbours use.
                    case 5:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[40];
                        break;
                    // Same offsets as case 5.
                    case 7:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[228];
                        break;
                    // Same offsets as case 5.
                    case 10:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[229];
                        break;
                    // Same offsets as case 5.
                    case 18:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[230];
                        break;
                    // Same offsets as case 5.
                    case 20:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[231];
                        break;
                    // Same offsets as case 5.
                    case 22:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[106];
                        break;
                    // Cases 29 and 32 match case 5 except for mapId constants[58], where labelStep
                    // is constants[0] instead of constants[10].
                    case 29:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[232];
                        break;
                    // Same offsets as case 29.
                    case 32:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[233];
                        break;
                    // Cases 34, 36, 38, 42 and 94 share offsets. They differ from case 29 only in
                    // the constants[47] pair, whose labelStep is constants[74].
                    case 34:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[234];
                        break;
                    // Same offsets as case 34.
                    case 36:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[235];
                        break;
                    // Same offsets as case 34.
                    case 38:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[236];
                        break;
                    // Same offsets as case 34.
                    case 42:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[237];
                        break;
                    // Same offsets as case 34, although it sits apart from them in the switch.
                    case 94:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[238];
                        break;
                    case 141:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[73];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[73];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[140];
                            this.baseOffsetY = constants[10];
                        }
                        finalSpriteId = constants[239];
                        break;
                    case 154:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[3];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[10];
                        }
                        finalSpriteId = constants[240];
                        break;
                    case 156:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[13];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        }
                        finalSpriteId = constants[241];
                        break;
                    // Cases 157, 173, 180 and 183 share offsets. They match case 5 except that
                    // mapIds constants[46] and constants[77] get baseOffsetY constants[10] instead
                    // of constants[73].
                    case 157:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[242];
                        break;
                    // Same offsets as case 157.
                    case 173:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[243];
                        break;
                    // Same offsets as case 157.
                    case 180:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[244];
                        break;
                    // Same offsets as case 157.
                    case 183:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[245];
                        break;
                    // Cases 186 and 189 share offsets.
                    case 186:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[73];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[246];
                        break;
                    // Identical to case 186 in every offset and in the sprite id constants[246],
                    // so facings 186 and 189 resolve the same way in this state.
                    case 189:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[73];
                            this.baseOffsetY = constants[10];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[246];
                        break;
                    // Cases 197 and 199 share offsets.
                    case 197:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[10];
                        }
                        finalSpriteId = constants[247];
                        break;
                    case 199:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[10];
                        }
                        finalSpriteId = constants[248];
                        break;
                    // Matches case 197 except for mapId constants[47], where labelStep is
                    // constants[199] instead of constants[74].
                    case 206:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[10];
                        }
                        finalSpriteId = constants[249];
                        break;
                    // Same offsets and sprite id as case 1 of this switch.
                    default:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[13];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[13];
                            this.baseOffsetY = constants[10];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[73];
                        }
                        finalSpriteId = constants[21];
                }
            }
        } else {
            // Reached only when actionState differs from constants[15] and dirty is true. Only the
            // first table differs from the zoneE branch: zoneG is tried instead of zoneE. The
            // fallback switch below resolves to the same net offsets and sprite ids as the zoneE
            // switch for every facing.
            TileMap entry;
            TileMap subEntry;
            // Keys follow the same rule as the other tables: facing3 and mapId as decimal text.
            if ((entry = (TileMap) TileMap.zoneG.get(String.valueOf(this.facing3))) != null 
             && (subEntry = (TileMap) entry.children.get(String.valueOf(this.cells[constants[4]].info.mapId))) != null) {
                this.labelStep = subEntry.originX;
                this.baseOffsetY = subEntry.originY;
                // posEntry again takes precedence over the parent entry's rank.
                if (posEntry != null) {
                    finalSpriteId = posEntry.cells[this.byteMode].code;
                } else {
                    finalSpriteId = entry.rank;
                }
            } else {
                // The net values here match the zoneE switch case for case. A value that should
                // hold in both states has to be changed in both switches.
                switch(this.facing3) {
                    case 1:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[54];
                        break;
                    case 3:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[198];
                        break;
                    // As in the zoneE switch, cases 5 through 22 share offsets and differ only in
                    // sprite id.
                    case 5:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[43];
                        break;
                    case 7:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[200];
                        break;
                    case 10:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[201];
                        break;
                    case 18:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[202];
                        break;
                    case 20:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[203];
                        break;
                    case 22:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[204];
                        break;
                    // Cases 29 and 32 share offsets, matching the zoneE switch.
                    case 29:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[205];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[206];
                        break;
                    case 32:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[205];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[207];
                        break;
                    // Cases 34, 36, 38 and 42 share offsets, matching the zoneE switch.
                    case 34:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[208];
                        break;
                    case 36:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[209];
                        break;
                    case 38:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[210];
                        break;
                    case 42:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[211];
                        break;
                    case 94:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[212];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[213];
                        break;
                    case 141:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[199];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[214];
                        break;
                    case 154:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[0];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[0];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[215];
                            this.baseOffsetY = constants[72];
                        }
                        finalSpriteId = constants[216];
                        break;
                    case 156:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[3];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[139];
                            this.baseOffsetY = constants[72];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[217];
                        break;
                    // Cases 157, 173, 180 and 183 share offsets, matching the zoneE switch.
                    case 157:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[218];
                        break;
                    case 173:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[219];
                        break;
                    case 180:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[220];
                        break;
                    case 183:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[4];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[56];
                            this.baseOffsetY = constants[140];
                        }
                        finalSpriteId = constants[221];
                        break;
                    // Cases 186 and 189 share offsets, matching the zoneE switch.
                    case 186:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[222];
                            this.baseOffsetY = constants[74];
                        }
                        finalSpriteId = constants[223];
                        break;
                    case 189:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[72];
                            this.baseOffsetY = constants[73];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[197];
                            this.baseOffsetY = constants[73];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[222];
                            this.baseOffsetY = constants[74];
                        }
                        finalSpriteId = constants[224];
                        break;
                    // Cases 197, 199 and 206 share offsets, matching the zoneE switch.
                    case 197:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[225];
                        break;
                    case 199:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[226];
                        break;
                    case 206:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[10];
                            this.baseOffsetY = constants[139];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[74];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[55];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[227];
                        break;
                    // Same offsets and sprite id as the zoneE default, so an unlisted facing
                    // resolves identically in both states.
                    default:
                        if (this.cells[constants[4]].info.mapId == constants[46]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[77]) {
                            this.labelStep = constants[15];
                            this.baseOffsetY = constants[72];
                        } else if (this.cells[constants[4]].info.mapId == constants[58]) {
                            this.labelStep = constants[0];
                            this.baseOffsetY = constants[139];
                        } else if (cells[constants[4]].info.mapId == constants[47]) {
                            this.labelStep = constants[140];
                            this.baseOffsetY = constants[197];
                        }
                        finalSpriteId = constants[54];
                }
            }
        }
        // Besides the returned id, labelStep and baseOffsetY stay set on this object. They reflect
        // the facing, map and state at the time of the last call.
        return finalSpriteId;
    }

    public static boolean flagC;
    public static int globalCount;
    public static int energyScale;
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
    public static int capacity;
    public static int depth;
    public static int limit;
    public static boolean flagJ;
    public static boolean flagK;
    public static boolean flagR;
    public static boolean flagU;
    public static boolean flagV;
    public static boolean flagX;
    public static boolean debugMode2;
    public static boolean debugDraw;

    public static boolean facingFlag;

    public int actionId;
    public int actionType;
    public static boolean autoRefill;
    public static boolean canRefresh;
    public static boolean followEnabled;
    public static boolean debugOverlay;
    public static Actor focusActor;
    public static int progress;
    public int itemCount;
    public long negativeExperience;
    public int version;
    public int primaryStat;
    public int secondaryStat;
    public int tickDecrement;
    public int originalContentHash;
    public int recvValue;
    public int recvStartValue;
    public SynchronizedVector overlays = new SynchronizedVector();
    public SynchronizedVector targets = new SynchronizedVector();

    public final void clearSelectedNpc() {
        selectedNpc = null;
    }

    public Sprite3 clock;

    /** Drops the mob the actor is targeting. */
    public final void clearTarget() {
        this.animation = null;
    }


    private int lastAnimState;

    private int headFrameIndex(int frame) {
        return frame + headFrame * constants[41];
    }

    private int legFrameIndex(int frame) {
        return frame + legFrame * constants[41];
    }

    /** The frame of a layer whose own cursor is the given one, read the way getBaseY reads helmetFrame. */
    private int layerFrame(int cursor) {
        if ((airborne2 || animated || dead3) && actionState != constants[3] && actionState != constants[18]) {
            return frameTable[accessoryLayerCursor] + cursor * constants[41];
        }
        return baseX + cursor * constants[41];
    }

    private int getAnimationIndex2() {
        return layerFrame(armorFrame);
    }

    private int getFrameIndex2() {
        return layerFrame(effectFrame2);
    }

    private int getLayerOffset() {
        return layerFrame(shieldFrame);
    }

    /** The body frame whose height the head and equipment sit above. */
    private int getAnimationId() {
        return computeOffset();
    }

    /** The shield layer at the frame updateAnimation chose. */
    private void drawShieldFrame(ScaledGraphics gfx) {
        Animation shield = loadSpotAnim(animIndexW, constants[3] != 0);
        if (shield != null && shield.loaded) {
            shield.drawLayer(gfx, tileX + baseX, tileY - animOffset - getFrameOffset(), computeDrawX(),
                    direction == constants[3] ? constants[0] : constants[13]);
        }
    }

    private int getBaseSpeed() {
        return speed;
    }

    private int getWalkSpeed() {
        return moveSpeed;
    }

    private boolean isDashing() {
        return dashTimer > constants[0];
    }

    /** Starts a dash of the given number of ticks, drawn shifted by offset. */
    public final void setDashCount(int ticks, int offset) {
        dashTimer = ticks;
        dashOffset = offset;
    }

    /** Counts the dash down; the draw shift ends with it. */
    private void updateMovement2Helper() {
        if (dashTimer > constants[0]) {
            dashTimer--;
        } else {
            dashOffset = constants[0];
        }
    }

    private static boolean isLocked() {
        return inputLocked;
    }

    /** Pending offers shown as a marker over the name: interaction, exchange, invitation. */
    private int markerCount() {
        int count = constants[0];
        if (interaction != null) count++;
        if (exchange != null) count++;
        if (invitation != null) count++;
        return count;
    }

    /** An automatic action was taken: the automatic item use waits its interval from now on. */
    private void onAutoAction() {
        lastEventTime = System.currentTimeMillis();
    }

    /** The pending action is carried out now: the automatic item use waits its interval from now on. */
    private void refreshState() {
        lastEventTime = System.currentTimeMillis();
    }

    /** A new action state restarts the frame sequence at the given frame. */
    private void setAnimation(byte frame, int state) {
        if (state != lastAnimState) {
            frameIndexA2 = frame;
            lastAnimState = state;
        }
    }

    /** The emote plays while its timer runs, then the actor stands again. */
    private void updateEmote() {
        if (emoteTimer > constants[0]) {
            emoteTimer--;
        } else {
            actionState = constants[3];
        }
    }

    /** Places the local player on the spot at once, with no intermediate steps. */
    public static void teleportTo(int targetX, int targetY) {
        Actor player = getLocalPlayer();
        PacketSender.getInstance().sendPosition(targetX, targetY);
        player.lastMoveTime = System.currentTimeMillis();
        player.destX = targetX;
        player.posX = targetX;
        player.destY = targetY;
        player.posY = targetY;
    }

    /** An effect reached this actor: it takes the hit pose, as the effect's other targets do. */
    public final void playTankEmote() {
        actionState2 = (byte) constants[4];
    }

    /** Waits, at most two seconds, until the actor stands still again. */
    public final void animDelay() {
        for (int i = constants[0]; i < 20 && actionState != constants[3] && actionState != constants[18]; i++) {
            AppController.sleepQuietly(100L);
        }
    }
}
