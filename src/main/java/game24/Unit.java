package game24;

/**
 * Holds per-unit state as instance fields alongside static fields that every Unit shares. Every
 * field without an initializer starts at Java's default: 0, false or null.
 */
public class Unit extends EffectList {
    public short spriteId;
    private static String messageText;
    private Sprite3 shadowSprite;
    private int moveTimer;
    public long spawnTime;
    public int posX;
    public static int registryCount;
    public int posY;
    public int baseX;
    private static short typeCode;
    public SpeechBubble speechBubble;
    public int baseY;
    /**
     * The static flags from here on are class-wide. Toggling one affects every Unit, not just the
     * unit being updated.
     */
    public static boolean isPaused;
    public int velocityX;
    public int velocityY;
    private int cooldownTimer;
    /**
     * Byte fields hold only -128..127. Assigning a wider value needs a cast that wraps, so (byte)
     * 200 stores -56.
     */
    public byte phase;
    public static boolean showHud;
    public boolean active;
    private int cooldownCounter;
    private long lastTick;
    public static boolean isFullscreen;
    public static boolean godMode;
    public int facing;
    public short frameIndex;
    public String name;
    private int[] frameTable;
    public short frameCount;
    public int health;
    private int animFrameA;
    public int maxHealth;
    public int currentHp;
    public int maxHp;
    /**
     * Reference fields such as target, hitTarget and leader stay null until assigned. Code that
     * reads them must handle null.
     */
    public Waypoint target;
    public SyncVector hitTarget;
    private int animFrameB;
    public boolean created;
    public static boolean isHardMode;
    private int animFrameC;
    /**
     * Array fields such as bodyParts, slots and neighbours are null until assigned, not empty, so
     * test for null before reading their length.
     */
    public Record[] bodyParts;
    public static int spawnCounter;
    private long lastAttackTime;
    private short flashTimer;
    public boolean finished;
    public static boolean debugMode;
    public short offsetX;
    public short offsetY;
    private int animFrameD;
    public int baseLevel;
    private static ResourceCache cacheTable;
    public TextRecord spriteSheet;
    public int attackRange;
    private boolean pendingRemoval;
    public static int difficulty;
    private int animFrameE;
    public int attackRangeY;
    private int animFrameF;
    public short width;
    public static boolean showMenu;
    private long lastHitTime;
    private long lastMoveTick;
    private int animFrameG;
    private int stepCounter;
    private int stepLimit;
    private int idleTimer;
    private int idleLimit;
    public static boolean allowInput;
    private int blinkTimer;
    private int blinkPhase;
    private int shakeX;
    private int shakeY;
    private int shakeTimer;
    public ItemSelection[] buffs;
    private int fadeTimer;
    private byte tileKind;
    public Unit[] neighbours;
    public Point3 boundary;
    private int fadeAlpha;
    private int jumpHeight;
    private int jumpSpeed;
    public int attackTarget;
    private int knockbackX;
    public boolean dead;
    public int attackCooldown;
    public static boolean debugDraw;
    public Record[] slots;
    public int lastDamage;
    public int animFrame;
    private Sprite3 effectSprite;
    private static String captionText;
    public boolean isDead;
    private boolean visible;
    public static boolean isReplay;
    public short height;
    public boolean isMoving;
    private static int guardValue;
    public short depth;
    private int knockbackY;
    public boolean waitingForPath;
    private int knockbackTimer;
    public FrameGroup path;
    private static String labelText;
    private int hurtTimer;
    public Record[] attackSlots;
    public static LineFormatter formatter;
    /**
     * Instance initializers run on every construction, so constants must already hold at least one
     * element before any Unit is created. If it is still null this throws NullPointerException,
     * and if it is empty it throws ArrayIndexOutOfBoundsException. The value is read once per
     * unit, so later changes to constants[0] do not reach units that already exist.
     */
    private int stepSize = Unit.constants[0];
    private static boolean isTestMode;
    private int regenTimer;
    public int healthPercent;
    public int animBase;
    private static int spawnRate;
    private int regenAmount;
    public short rotation;
    public static boolean showTutorial;
    public long createdTime;
    public static boolean isMultiplayer;
    private int poisonTimer;
    public boolean isAutoAttacking;
    public Record[] backSprites;
    public static boolean isPlayerTurn;
    public Waypoint focusTarget;
    public int animTick;
    public Unit leader;
    private int poisonDamage;
    private int slowTimer;
    public static boolean useSmoothing;
    private int slowFactor;
    public short scaleX;
    private int stunTimer;
    public FrameGroup actorTarget;
    public int animFrame2;
    public static boolean isMuted;
    /**
     * Public, static and mutable, so a write from anywhere changes the table for all units at
     * once.
     */
    public static byte[] byteTable;
    private int shieldTimer;
    private int shieldAmount;
    /**
     * Read by the stepSize initializer above, so it must be filled before the first Unit is
     * constructed.
     */
    private static int[] constants;
    private int glowTimer;
    private int glowColor;
    private int trailTimer;
    private int trailColor;
    public static int activeCount;
    private short[] frameDurations;
    public int animFrame3;
    public int animFrame4;
    public int frameSpeed;
    public int lastFrame;
    private int castTimer;
    private static String promptText;
    public byte statusEffect;
    public short scaleY;
    public AnimationSet animations;
    public short hitboxX;
    public short hitboxY;
    private int castDuration;
    private int castTarget;
    public int lastState;
    public int state;
    private static String headerText;
    private int respawnTimer;
    public static boolean isSoundOn;
    private int respawnDelay;
    public int entityId;
    public boolean animated;
    private int wanderTimer;
    private int wanderDirection;
    public int faction;
    public Waypoint[] waypoints;
    public int baseIndex;
    public byte direction2;
    public int direction;
    public FrameGroup currentTile;
    private int dashTimer;
    public static boolean bossFight;
    private int dashSpeed;
    private boolean hasShadow;
    private static String footerText;
    public boolean blocking;
    public static boolean isMusicOn;
    private static String statusText;
    public static int selectedId;
    public byte direction3;
    public Inventory inventory;
    private int targetX;
    public int maxMana;
    public short layer;
    public int spellPower;
    public int visualId;
    public static int waveNumber;
    public int bonusAmount;
    public int lastStepY;
    public int recordCount;
    private int targetY;
    public int slotCount;
    private int targetDistance;
    public boolean hasBorder;
    public Point3 anchorPoint;
    public boolean isLocal;
    public int bonusCount;
    private static GlyphSet[] glyphSets;
    public int loadedCount;
    public static boolean cheatsOn;
    public int pendingCount;
    private boolean flipped;
    public FrameGroup idleFrames;
    public static boolean isSelectable;
    public int pendingStep;
    public long lastMoveTime;
    public int neighbourCount;
    private int orbitAngle;
    public int trailLength;
    public short hitboxWidth;
    public int lineCount;
    public int deltaX;
    private Sprite3 overlaySprite;
    public static boolean isTestRun;
    private int orbitRadius;
    public static boolean showBanner;
    /**
     * Being static final, the reference can be assigned only once, during class initialization.
     * The nested arrays themselves stay mutable and are shared by every unit.
     */
    public static final int[][][] frameLayouts;
    private int orbitSpeed;
    private byte maskLevel;
    public int shotCount;
    public Record[] bodyLayers;
    private int flickerTimer;
    private boolean flickering;
    public boolean climbing;
    public int meterLevel;
    public int creationLimit;
    public Behavior behavior;
    public static boolean isSilent;
    public short hitboxHeight;
    private int comboCount;
    private long comboTime;
    private byte fontIndex;
    public static boolean debugOverlay;
    public Sprite3 mainSprite;
    private FrameGroup walkFrames;
    public Unit mountTarget;
    private int comboWindow;
    public FrameGroup attackFrames;
    private int chargeTimer;
    private int chargeLevel;
    private int healTimer;
    public static int maxUnits;
    private int healAmount;
    private static String hintText;
    public static boolean autoSave;
    public static int frameCounter;
    private int burnTimer;
    public boolean attacking;
    private byte colorIndex;
    private int burnDamage;
    public int totalCreated;
    public static boolean showGrid;
    private int freezeTimer;
    public int[] frameOffsets;
    public static boolean showNames;
    public int targetSpeed;
    private long stateTime;
    private boolean grounded;
    private int landTimer;
    private int[][] frameMatrix;
    public static int cameraX;
    public static int cameraY;
    public short colorTint;
    private int bounceTimer;
    public short spriteX;
    public short[] hitFlashes;
    private short spriteY;
    public Unit followTarget;
    private int bounceHeight;
    public short originX;
    public short originY;
    private static String titleText;
    public static boolean slowMotion;
    private static String nameText;
    public int experience;
    public short alpha;
    public FrameGroup deathFrames;
    public int level;
    /**
     * Short fields hold only -32768..32767. A cast from int wraps silently, so (short) 40000
     * stores -25536. Keep tile and offset values inside this range.
     */
    public short tileX;
    private byte[] stateData;
    public boolean isLocked;
    public int gold;
    public int armor;
    private int regenDelay;
    public int attackPower;
    public static boolean fastForward;
    private int tauntTimer;
    public Waypoint homeWaypoint;
    public short tileY;
    private static String descriptionText;
    public int defense;
    public long expireTime;
    public int speed;
    private int tauntTarget;
    public StatBlock stats;
    private short shadowOffset;
    public short zOrder;
    public boolean perspectiveActive;
    private int pathIndex;
    public static boolean isOnline;
    private int pathLength;
    public short tileZ;
    /**
     * Static, so a single reference is shared across all units.
     */
    private static Unit instance;
    private byte moveMode;
    private int pathTimer;
    public int killCount;
    public int score;
    public static boolean showFps;
    public static boolean vibration;
    public static boolean autoAim;
    public String title;
    private Sprite3 iconSprite;
    public long lastUpdate;
    public static boolean lowQuality;
    public static boolean showDamage;
    public long nextUpdate;
    public PathNode pathNode;
    public int luck;
}
