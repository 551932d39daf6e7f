package game20;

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
    public int bodyHeight;
    public int spriteIndex;
    public int offsetX;
    public Mob primaryTarget;
    public EntryRecord entryRecord;
    private int drawX;
    public boolean looping;
    public static boolean soundEnabled;
    private int drawY;
    public Piece[] cells;
    public static int globalFrame;
    private long lastMoveTime;
    private short layoutHint;
    public boolean isDead;
    public static boolean paused;
    public short currentX;
    public short energy;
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
    public short facing;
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
     * value as it is at that moment, so later changes to numberPool[0] do not reach actors that
     * already exist.
     */
    private int phase = Actor.numberPool[0];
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
    public boolean dying;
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
    public boolean isLocal;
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
    /**
     * final fixes only the reference, so the table can't be replaced once assigned. Its nested
     * arrays and their ints stay writable, and any change to them is seen by every actor.
     */
    public static final int[][][] frameTable;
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
    public short columnIndex;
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
    private byte pendingAction;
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
    private short anchorX;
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
    public ActorEffect effect;
    private short anchorY;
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
}
