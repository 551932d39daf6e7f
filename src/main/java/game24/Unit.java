package game24;
import java.util.Enumeration;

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
    public int frameIndex;
    public String name;
    private int[][] frameTable;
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
    private static ObjectMap cacheTable;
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
    public Monster focusTarget;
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
    public SyncVector waypoints;
    /** the player's open quests (Quest), whose map nodes the map screen marks */
    public SyncVector quests = new SyncVector();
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
    public Record[] inventory;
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
    /** whether some route nodes stay closed below a player level, and whether the shortcut node is open */
    public boolean levelGated;
    /** the turn the player's game is in (a task started in another turn stops) */
    public int turn;
    /** the steps of the daily run done so far (0: none yet) */
    public static int progressCount;
    /** which tiers of the non-aggressive monsters the hunt may take */
    public static boolean allowTierZero;
    public static boolean allowTierOne;
    public static boolean allowTierTwo;
    public static boolean shortcutEnabled;
    /** whether the route walk may wait for the special objects when the item is missing */
    public static boolean autoRespawn;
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
    public static int[][][] frameLayouts;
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
    public static Overlay debugOverlay;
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
    public int frameCounter;
    private int burnTimer;
    public boolean attacking;
    private byte colorIndex;
    private int burnDamage;
    public int totalCreated;
    public static boolean showGrid;
    private int freezeTimer;
    public static int[][][] frameOffsets;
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
    public short armor;
    private int regenDelay;
    public int attackPower;
    /** The defence and the carried weight the equip reply gives the local player. */
    public int defensePower;
    public int weightTotal;
    public static boolean fastForward;
    private int tauntTimer;
    public Waypoint homeWaypoint;
    public short tileY;
    private static String descriptionText;
    public short defense;
    public long expireTime;
    public short speed;
    private int tauntTarget;
    public Binding stats;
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
    public static boolean flagAy;
    public static boolean flagAw;
    public static boolean flagAx;
    public static int dfLevel;
    public static boolean flagAs;
    public static boolean debugMode2;
    private int chaseX;
    public static boolean flagAd;
    private static boolean gameOver;
    private static int bnValue;
    public static boolean flagAz;
    public static boolean flagAu;
    public static int dgLevel;
    public static boolean flagBd;
    public static int bpValue;
    public static int deLevel;
    private static BitmapFont[] dgTable;
    public static boolean flagAe;
    public static boolean flagAt;
    public static int boValue;
    public static boolean flagAc;
    public static boolean flagBk;
    public static int bqValue;
    public static boolean flagAq;
    public static boolean flagBa;
    public static boolean flagBi;
    public static boolean flagBb;
    public static boolean flagAr;

    static {
        initStatics();

        // Every following step indexes constants. The field has no initializer at its declaration,
        // so it is null until assigned, and this call must stay ahead of the first read.
        initConstants();

        // flagAc, flagAd, flagAe and most flags further down share the test constants[3] != 0, so
        // they all start with the same value. flagAr, flagBi and flagAq test constants[0] instead.
        flagAc = constants[3] != 0;

        flagAd = constants[3] != 0;

        flagAe = constants[3] != 0;

        bnValue = constants[0];

        // boValue and bqValue read the same entry, so they start equal. They are separate ints, so
        // changing one later leaves the other as it is.
        boValue = constants[35];

        bpValue = constants[37];

        bqValue = constants[35];

        // Frame offsets table
        int[][][] offsets = new int[constants[41]][][];
        {
            // The table is filled through the local offsets and handed to frameOffsets only after
            // the last group, so frameOffsets is assigned exactly once, as a static final field
            // requires. Every group key below must be less than constants[41], the outer length.
            // An outer slot that no key names stays null, and a repeated key would replace the
            // earlier group.
            int frameKey = constants[0];
            // Each group has constants[4] rows of constants[15] ints. The fourth row is stored at
            // index constants[15], so constants[15] must be less than constants[4]. The written
            // columns constants[0], constants[3] and constants[13] must each be less than
            // constants[15]. Columns never written stay 0.
            offsets[frameKey] = new int[constants[4]][];
            {
                int key1 = constants[0];
                offsets[frameKey][key1] = new int[constants[15]];
                offsets[frameKey][key1][constants[0]] = constants[0];
                offsets[frameKey][key1][constants[3]] = constants[55];
                offsets[frameKey][key1][constants[13]] = constants[6];
                int key2 = constants[3];
                offsets[frameKey][key2] = new int[constants[15]];
                offsets[frameKey][key2][constants[0]] = constants[3];
                offsets[frameKey][key2][constants[3]] = constants[140];
                offsets[frameKey][key2][constants[13]] = constants[19];
                int key3 = constants[13];
                offsets[frameKey][key3] = new int[constants[15]];
                offsets[frameKey][key3][constants[0]] = constants[3];
                offsets[frameKey][key3][constants[3]] = constants[205];
                offsets[frameKey][key3][constants[13]] = constants[52];
                int key4 = constants[15];
                offsets[frameKey][key4] = new int[constants[15]];
                offsets[frameKey][key4][constants[0]] = constants[3];
                offsets[frameKey][key4][constants[3]] = constants[199];
                offsets[frameKey][key4][constants[13]] = constants[198];
            }
            // This group equals the one before it except in the constants[13] column of each row.
            // From here through the group at constants[19], the rows at constants[3] and
            // constants[13] carry the group's own key in the constants[0] column.
            int key5 = constants[3];
            offsets[key5] = new int[constants[4]][];
            {
                int key6 = constants[0];
                offsets[key5][key6] = new int[constants[15]];
                offsets[key5][key6][constants[0]] = constants[0];
                offsets[key5][key6][constants[3]] = constants[55];
                offsets[key5][key6][constants[13]] = constants[80];
                int key7 = constants[3];
                offsets[key5][key7] = new int[constants[15]];
                offsets[key5][key7][constants[0]] = constants[3];
                offsets[key5][key7][constants[3]] = constants[140];
                offsets[key5][key7][constants[13]] = constants[19];
                int key8 = constants[13];
                offsets[key5][key8] = new int[constants[15]];
                offsets[key5][key8][constants[0]] = constants[3];
                offsets[key5][key8][constants[3]] = constants[205];
                offsets[key5][key8][constants[13]] = constants[8];
                int key9 = constants[15];
                offsets[key5][key9] = new int[constants[15]];
                offsets[key5][key9][constants[0]] = constants[3];
                offsets[key5][key9][constants[3]] = constants[199];
                offsets[key5][key9][constants[13]] = constants[331];
            }
            int key10 = constants[13];
            offsets[key10] = new int[constants[4]][];
            {
                int key11 = constants[0];
                offsets[key10][key11] = new int[constants[15]];
                offsets[key10][key11][constants[0]] = constants[3];
                offsets[key10][key11][constants[3]] = constants[55];
                offsets[key10][key11][constants[13]] = constants[80];
                int key12 = constants[3];
                offsets[key10][key12] = new int[constants[15]];
                offsets[key10][key12][constants[0]] = constants[13];
                offsets[key10][key12][constants[3]] = constants[55];
                offsets[key10][key12][constants[13]] = constants[7];
                int key13 = constants[13];
                offsets[key10][key13] = new int[constants[15]];
                offsets[key10][key13][constants[0]] = constants[13];
                offsets[key10][key13][constants[3]] = constants[199];
                offsets[key10][key13][constants[13]] = constants[8];
                int key14 = constants[15];
                offsets[key10][key14] = new int[constants[15]];
                offsets[key10][key14][constants[0]] = constants[3];
                offsets[key10][key14][constants[3]] = constants[212];
                offsets[key10][key14][constants[13]] = constants[332];
            }
            int key15 = constants[15];
            offsets[key15] = new int[constants[4]][];
            {
                int key16 = constants[0];
                offsets[key15][key16] = new int[constants[15]];
                offsets[key15][key16][constants[0]] = constants[3];
                offsets[key15][key16][constants[3]] = constants[55];
                offsets[key15][key16][constants[13]] = constants[6];
                int key17 = constants[3];
                offsets[key15][key17] = new int[constants[15]];
                offsets[key15][key17][constants[0]] = constants[15];
                offsets[key15][key17][constants[3]] = constants[205];
                offsets[key15][key17][constants[13]] = constants[21];
                int key18 = constants[13];
                offsets[key15][key18] = new int[constants[15]];
                offsets[key15][key18][constants[0]] = constants[15];
                offsets[key15][key18][constants[3]] = constants[205];
                offsets[key15][key18][constants[13]] = constants[8];
                int key19 = constants[15];
                offsets[key15][key19] = new int[constants[15]];
                offsets[key15][key19][constants[0]] = constants[3];
                offsets[key15][key19][constants[3]] = constants[333];
                offsets[key15][key19][constants[13]] = constants[334];
            }
            int key20 = constants[4];
            offsets[key20] = new int[constants[4]][];
            {
                int key21 = constants[0];
                offsets[key20][key21] = new int[constants[15]];
                offsets[key20][key21][constants[0]] = constants[3];
                offsets[key20][key21][constants[3]] = constants[55];
                offsets[key20][key21][constants[13]] = constants[335];
                int key22 = constants[3];
                offsets[key20][key22] = new int[constants[15]];
                offsets[key20][key22][constants[0]] = constants[4];
                offsets[key20][key22][constants[3]] = constants[199];
                offsets[key20][key22][constants[13]] = constants[21];
                int key23 = constants[13];
                offsets[key20][key23] = new int[constants[15]];
                offsets[key20][key23][constants[0]] = constants[4];
                offsets[key20][key23][constants[3]] = constants[56];
                offsets[key20][key23][constants[13]] = constants[8];
                int key24 = constants[15];
                offsets[key20][key24] = new int[constants[15]];
                offsets[key20][key24][constants[0]] = constants[3];
                offsets[key20][key24][constants[3]] = constants[212];
                offsets[key20][key24][constants[13]] = constants[334];
            }
            int key25 = constants[2];
            offsets[key25] = new int[constants[4]][];
            {
                int key26 = constants[0];
                offsets[key25][key26] = new int[constants[15]];
                offsets[key25][key26][constants[0]] = constants[3];
                offsets[key25][key26][constants[3]] = constants[55];
                offsets[key25][key26][constants[13]] = constants[335];
                int key27 = constants[3];
                offsets[key25][key27] = new int[constants[15]];
                offsets[key25][key27][constants[0]] = constants[2];
                offsets[key25][key27][constants[3]] = constants[205];
                offsets[key25][key27][constants[13]] = constants[7];
                int key28 = constants[13];
                offsets[key25][key28] = new int[constants[15]];
                offsets[key25][key28][constants[0]] = constants[2];
                offsets[key25][key28][constants[3]] = constants[55];
                offsets[key25][key28][constants[13]] = constants[49];
                int key29 = constants[15];
                offsets[key25][key29] = new int[constants[15]];
                offsets[key25][key29][constants[0]] = constants[3];
                offsets[key25][key29][constants[3]] = constants[333];
                offsets[key25][key29][constants[13]] = constants[332];
            }
            int key30 = constants[18];
            offsets[key30] = new int[constants[4]][];
            {
                int key31 = constants[0];
                offsets[key30][key31] = new int[constants[15]];
                offsets[key30][key31][constants[0]] = constants[3];
                offsets[key30][key31][constants[3]] = constants[55];
                offsets[key30][key31][constants[13]] = constants[80];
                int key32 = constants[3];
                offsets[key30][key32] = new int[constants[15]];
                offsets[key30][key32][constants[0]] = constants[18];
                offsets[key30][key32][constants[3]] = constants[199];
                offsets[key30][key32][constants[13]] = constants[21];
                int key33 = constants[13];
                offsets[key30][key33] = new int[constants[15]];
                offsets[key30][key33][constants[0]] = constants[18];
                offsets[key30][key33][constants[3]] = constants[56];
                offsets[key30][key33][constants[13]] = constants[8];
                int key34 = constants[15];
                offsets[key30][key34] = new int[constants[15]];
                offsets[key30][key34][constants[0]] = constants[3];
                offsets[key30][key34][constants[3]] = constants[212];
                offsets[key30][key34][constants[13]] = constants[334];
            }
            int key35 = constants[19];
            offsets[key35] = new int[constants[4]][];
            {
                int key36 = constants[0];
                offsets[key35][key36] = new int[constants[15]];
                offsets[key35][key36][constants[0]] = constants[0];
                offsets[key35][key36][constants[3]] = constants[199];
                offsets[key35][key36][constants[13]] = constants[307];
                int key37 = constants[3];
                offsets[key35][key37] = new int[constants[15]];
                offsets[key35][key37][constants[0]] = constants[19];
                offsets[key35][key37][constants[3]] = constants[74];
                offsets[key35][key37][constants[13]] = constants[52];
                int key38 = constants[13];
                offsets[key35][key38] = new int[constants[15]];
                offsets[key35][key38][constants[0]] = constants[19];
                offsets[key35][key38][constants[3]] = constants[55];
                offsets[key35][key38][constants[13]] = constants[57];
                int key39 = constants[15];
                offsets[key35][key39] = new int[constants[15]];
                offsets[key35][key39][constants[0]] = constants[3];
                offsets[key35][key39][constants[3]] = constants[56];
                offsets[key35][key39][constants[13]] = constants[332];
            }
            int key40 = constants[20];
            offsets[key40] = new int[constants[4]][];
            {
                int key41 = constants[0];
                offsets[key40][key41] = new int[constants[15]];
                offsets[key40][key41][constants[0]] = constants[4];
                offsets[key40][key41][constants[3]] = constants[333];
                offsets[key40][key41][constants[13]] = constants[86];
                // Rows that get no values are still allocated, so every row of this group is
                // non-null and a read returns 0 instead of throwing NullPointerException. The
                // groups at constants[21], constants[17] and constants[7] follow the same pattern.
                offsets[key40][constants[3]] = new int[constants[15]];
                offsets[key40][constants[13]] = new int[constants[15]];
                offsets[key40][constants[15]] = new int[constants[15]];
            }
            int key42 = constants[21];
            offsets[key42] = new int[constants[4]][];
            {
                int key43 = constants[0];
                offsets[key42][key43] = new int[constants[15]];
                offsets[key42][key43][constants[0]] = constants[2];
                offsets[key42][key43][constants[3]] = constants[333];
                offsets[key42][key43][constants[13]] = constants[60];
                offsets[key42][constants[3]] = new int[constants[15]];
                offsets[key42][constants[13]] = new int[constants[15]];
                offsets[key42][constants[15]] = new int[constants[15]];
            }
            int key44 = constants[17];
            offsets[key44] = new int[constants[4]][];
            {
                int key45 = constants[0];
                offsets[key44][key45] = new int[constants[15]];
                offsets[key44][key45][constants[0]] = constants[18];
                offsets[key44][key45][constants[3]] = constants[212];
                offsets[key44][key45][constants[13]] = constants[86];
                offsets[key44][constants[3]] = new int[constants[15]];
                offsets[key44][constants[13]] = new int[constants[15]];
                offsets[key44][constants[15]] = new int[constants[15]];
            }
            int key46 = constants[7];
            offsets[key46] = new int[constants[4]][];
            {
                int key47 = constants[0];
                offsets[key46][key47] = new int[constants[15]];
                offsets[key46][key47][constants[0]] = constants[19];
                offsets[key46][key47][constants[3]] = constants[333];
                offsets[key46][key47][constants[13]] = constants[60];
                offsets[key46][constants[3]] = new int[constants[15]];
                offsets[key46][constants[13]] = new int[constants[15]];
                offsets[key46][constants[15]] = new int[constants[15]];
            }
            int key48 = constants[53];
            offsets[key48] = new int[constants[4]][];
            {
                int key49 = constants[0];
                offsets[key48][key49] = new int[constants[15]];
                offsets[key48][key49][constants[0]] = constants[0];
                offsets[key48][key49][constants[3]] = constants[199];
                offsets[key48][key49][constants[13]] = constants[336];
                int key50 = constants[3];
                offsets[key48][key50] = new int[constants[15]];
                offsets[key48][key50][constants[0]] = constants[20];
                offsets[key48][key50][constants[3]] = constants[139];
                offsets[key48][key50][constants[13]] = constants[54];
                int key51 = constants[13];
                offsets[key48][key51] = new int[constants[15]];
                offsets[key48][key51][constants[0]] = constants[20];
                offsets[key48][key51][constants[3]] = constants[222];
                offsets[key48][key51][constants[13]] = constants[75];
                int key52 = constants[15];
                offsets[key48][key52] = new int[constants[15]];
                offsets[key48][key52][constants[0]] = constants[3];
                offsets[key48][key52][constants[3]] = constants[199];
                offsets[key48][key52][constants[13]] = constants[332];
            }
            int key53 = constants[54];
            offsets[key53] = new int[constants[4]][];
            {
                int key54 = constants[0];
                offsets[key53][key54] = new int[constants[15]];
                offsets[key53][key54][constants[0]] = constants[0];
                offsets[key53][key54][constants[3]] = constants[199];
                offsets[key53][key54][constants[13]] = constants[337];
                int key55 = constants[3];
                offsets[key53][key55] = new int[constants[15]];
                offsets[key53][key55][constants[0]] = constants[21];
                offsets[key53][key55][constants[3]] = constants[205];
                offsets[key53][key55][constants[13]] = constants[20];
                int key56 = constants[13];
                offsets[key53][key56] = new int[constants[15]];
                offsets[key53][key56][constants[0]] = constants[17];
                offsets[key53][key56][constants[3]] = constants[55];
                offsets[key53][key56][constants[13]] = constants[49];
                // From this group on, the row at constants[15] is allocated but left all zeros.
                // The only exception is the group at constants[57], which fills that row.
                offsets[key53][constants[15]] = new int[constants[15]];
            }
            int key57 = constants[48];
            offsets[key57] = new int[constants[4]][];
            {
                int key58 = constants[0];
                offsets[key57][key58] = new int[constants[15]];
                offsets[key57][key58][constants[0]] = constants[13];
                offsets[key57][key58][constants[3]] = constants[140];
                offsets[key57][key58][constants[13]] = constants[80];
                int key59 = constants[3];
                offsets[key57][key59] = new int[constants[15]];
                offsets[key57][key59][constants[0]] = constants[21];
                offsets[key57][key59][constants[3]] = constants[205];
                offsets[key57][key59][constants[13]] = constants[20];
                int key60 = constants[13];
                offsets[key57][key60] = new int[constants[15]];
                offsets[key57][key60][constants[0]] = constants[7];
                offsets[key57][key60][constants[3]] = constants[56];
                offsets[key57][key60][constants[13]] = constants[52];
                offsets[key57][constants[15]] = new int[constants[15]];
            }
            int key61 = constants[52];
            offsets[key61] = new int[constants[4]][];
            {
                int key62 = constants[0];
                offsets[key61][key62] = new int[constants[15]];
                offsets[key61][key62][constants[0]] = constants[13];
                offsets[key61][key62][constants[3]] = constants[56];
                offsets[key61][key62][constants[13]] = constants[6];
                int key63 = constants[3];
                offsets[key61][key63] = new int[constants[15]];
                offsets[key61][key63][constants[0]] = constants[21];
                offsets[key61][key63][constants[3]] = constants[205];
                offsets[key61][key63][constants[13]] = constants[20];
                int key64 = constants[13];
                offsets[key61][key64] = new int[constants[15]];
                offsets[key61][key64][constants[0]] = constants[53];
                offsets[key61][key64][constants[3]] = constants[56];
                offsets[key61][key64][constants[13]] = constants[48];
                offsets[key61][constants[15]] = new int[constants[15]];
            }
            int key65 = constants[8];
            offsets[key65] = new int[constants[4]][];
            {
                int key66 = constants[0];
                offsets[key65][key66] = new int[constants[15]];
                offsets[key65][key66][constants[0]] = constants[13];
                offsets[key65][key66][constants[3]] = constants[140];
                offsets[key65][key66][constants[13]] = constants[6];
                int key67 = constants[3];
                offsets[key65][key67] = new int[constants[15]];
                offsets[key65][key67][constants[0]] = constants[21];
                offsets[key65][key67][constants[3]] = constants[205];
                offsets[key65][key67][constants[13]] = constants[20];
                int key68 = constants[13];
                offsets[key65][key68] = new int[constants[15]];
                offsets[key65][key68][constants[0]] = constants[54];
                offsets[key65][key68][constants[3]] = constants[212];
                offsets[key65][key68][constants[13]] = constants[52];
                offsets[key65][constants[15]] = new int[constants[15]];
            }
            int key69 = constants[49];
            offsets[key69] = new int[constants[4]][];
            {
                int key70 = constants[0];
                offsets[key69][key70] = new int[constants[15]];
                offsets[key69][key70][constants[0]] = constants[0];
                offsets[key69][key70][constants[3]] = constants[205];
                offsets[key69][key70][constants[13]] = constants[337];
                int key71 = constants[3];
                offsets[key69][key71] = new int[constants[15]];
                offsets[key69][key71][constants[0]] = constants[21];
                offsets[key69][key71][constants[3]] = constants[205];
                offsets[key69][key71][constants[13]] = constants[20];
                int key72 = constants[13];
                offsets[key69][key72] = new int[constants[15]];
                offsets[key69][key72][constants[0]] = constants[48];
                offsets[key69][key72][constants[3]] = constants[215];
                offsets[key69][key72][constants[13]] = constants[30];
                offsets[key69][constants[15]] = new int[constants[15]];
            }
            int key73 = constants[30];
            offsets[key73] = new int[constants[4]][];
            {
                int key74 = constants[0];
                offsets[key73][key74] = new int[constants[15]];
                offsets[key73][key74][constants[0]] = constants[13];
                offsets[key73][key74][constants[3]] = constants[199];
                offsets[key73][key74][constants[13]] = constants[6];
                int key75 = constants[3];
                offsets[key73][key75] = new int[constants[15]];
                offsets[key73][key75][constants[0]] = constants[21];
                offsets[key73][key75][constants[3]] = constants[205];
                offsets[key73][key75][constants[13]] = constants[20];
                int key76 = constants[13];
                offsets[key73][key76] = new int[constants[15]];
                offsets[key73][key76][constants[0]] = constants[52];
                offsets[key73][key76][constants[3]] = constants[333];
                offsets[key73][key76][constants[13]] = constants[59];
                offsets[key73][constants[15]] = new int[constants[15]];
            }
            int key77 = constants[59];
            offsets[key77] = new int[constants[4]][];
            {
                int key78 = constants[0];
                offsets[key77][key78] = new int[constants[15]];
                offsets[key77][key78][constants[0]] = constants[13];
                offsets[key77][key78][constants[3]] = constants[199];
                offsets[key77][key78][constants[13]] = constants[337];
                int key79 = constants[3];
                offsets[key77][key79] = new int[constants[15]];
                offsets[key77][key79][constants[0]] = constants[21];
                offsets[key77][key79][constants[3]] = constants[205];
                offsets[key77][key79][constants[13]] = constants[20];
                int key80 = constants[13];
                offsets[key77][key80] = new int[constants[15]];
                offsets[key77][key80][constants[0]] = constants[8];
                offsets[key77][key80][constants[3]] = constants[140];
                offsets[key77][key80][constants[13]] = constants[5];
                offsets[key77][constants[15]] = new int[constants[15]];
            }
            int key81 = constants[37];
            offsets[key81] = new int[constants[4]][];
            {
                int key82 = constants[0];
                offsets[key81][key82] = new int[constants[15]];
                offsets[key81][key82][constants[0]] = constants[13];
                offsets[key81][key82][constants[3]] = constants[199];
                offsets[key81][key82][constants[13]] = constants[6];
                int key83 = constants[3];
                offsets[key81][key83] = new int[constants[15]];
                offsets[key81][key83][constants[0]] = constants[21];
                offsets[key81][key83][constants[3]] = constants[205];
                offsets[key81][key83][constants[13]] = constants[20];
                int key84 = constants[13];
                offsets[key81][key84] = new int[constants[15]];
                offsets[key81][key84][constants[0]] = constants[49];
                offsets[key81][key84][constants[3]] = constants[205];
                offsets[key81][key84][constants[13]] = constants[30];
                offsets[key81][constants[15]] = new int[constants[15]];
            }
            int key85 = constants[57];
            offsets[key85] = new int[constants[4]][];
            {
                int key86 = constants[0];
                offsets[key85][key86] = new int[constants[15]];
                offsets[key85][key86][constants[0]] = constants[15];
                offsets[key85][key86][constants[3]] = constants[212];
                offsets[key85][key86][constants[13]] = constants[335];
                int key87 = constants[3];
                offsets[key85][key87] = new int[constants[15]];
                offsets[key85][key87][constants[0]] = constants[20];
                offsets[key85][key87][constants[3]] = constants[139];
                offsets[key85][key87][constants[13]] = constants[54];
                int key88 = constants[13];
                offsets[key85][key88] = new int[constants[15]];
                offsets[key85][key88][constants[0]] = constants[20];
                offsets[key85][key88][constants[3]] = constants[215];
                offsets[key85][key88][constants[13]] = constants[60];
                int key89 = constants[15];
                offsets[key85][key89] = new int[constants[15]];
                offsets[key85][key89][constants[0]] = constants[3];
                offsets[key85][key89][constants[3]] = constants[55];
                offsets[key85][key89][constants[13]] = constants[331];
            }
            int key90 = constants[5];
            offsets[key90] = new int[constants[4]][];
            {
                int key91 = constants[0];
                offsets[key90][key91] = new int[constants[15]];
                offsets[key90][key91][constants[0]] = constants[0];
                offsets[key90][key91][constants[3]] = constants[199];
                offsets[key90][key91][constants[13]] = constants[6];
                int key92 = constants[3];
                offsets[key90][key92] = new int[constants[15]];
                offsets[key90][key92][constants[0]] = constants[20];
                offsets[key90][key92][constants[3]] = constants[139];
                offsets[key90][key92][constants[13]] = constants[21];
                int key93 = constants[13];
                offsets[key90][key93] = new int[constants[15]];
                offsets[key90][key93][constants[0]] = constants[17];
                offsets[key90][key93][constants[3]] = constants[55];
                offsets[key90][key93][constants[13]] = constants[30];
                offsets[key90][constants[15]] = new int[constants[15]];
            }
            int key94 = constants[68];
            offsets[key94] = new int[constants[4]][];
            {
                int key95 = constants[0];
                offsets[key94][key95] = new int[constants[15]];
                offsets[key94][key95][constants[0]] = constants[13];
                offsets[key94][key95][constants[3]] = constants[140];
                offsets[key94][key95][constants[13]] = constants[335];
                int key96 = constants[3];
                offsets[key94][key96] = new int[constants[15]];
                offsets[key94][key96][constants[0]] = constants[20];
                offsets[key94][key96][constants[3]] = constants[139];
                offsets[key94][key96][constants[13]] = constants[21];
                int key97 = constants[13];
                offsets[key94][key97] = new int[constants[15]];
                offsets[key94][key97][constants[0]] = constants[7];
                offsets[key94][key97][constants[3]] = constants[56];
                offsets[key94][key97][constants[13]] = constants[8];
                offsets[key94][constants[15]] = new int[constants[15]];
            }
            int key98 = constants[1];
            offsets[key98] = new int[constants[4]][];
            {
                int key99 = constants[0];
                offsets[key98][key99] = new int[constants[15]];
                offsets[key98][key99][constants[0]] = constants[13];
                offsets[key98][key99][constants[3]] = constants[56];
                offsets[key98][key99][constants[13]] = constants[80];
                int key100 = constants[3];
                offsets[key98][key100] = new int[constants[15]];
                offsets[key98][key100][constants[0]] = constants[20];
                offsets[key98][key100][constants[3]] = constants[139];
                offsets[key98][key100][constants[13]] = constants[21];
                int key101 = constants[13];
                offsets[key98][key101] = new int[constants[15]];
                offsets[key98][key101][constants[0]] = constants[53];
                offsets[key98][key101][constants[3]] = constants[56];
                offsets[key98][key101][constants[13]] = constants[52];
                offsets[key98][constants[15]] = new int[constants[15]];
            }
            int key102 = constants[60];
            offsets[key102] = new int[constants[4]][];
            {
                int key103 = constants[0];
                offsets[key102][key103] = new int[constants[15]];
                offsets[key102][key103][constants[0]] = constants[13];
                offsets[key102][key103][constants[3]] = constants[140];
                offsets[key102][key103][constants[13]] = constants[80];
                int key104 = constants[3];
                offsets[key102][key104] = new int[constants[15]];
                offsets[key102][key104][constants[0]] = constants[20];
                offsets[key102][key104][constants[3]] = constants[139];
                offsets[key102][key104][constants[13]] = constants[21];
                int key105 = constants[13];
                offsets[key102][key105] = new int[constants[15]];
                offsets[key102][key105][constants[0]] = constants[54];
                offsets[key102][key105][constants[3]] = constants[212];
                offsets[key102][key105][constants[13]] = constants[8];
                offsets[key102][constants[15]] = new int[constants[15]];
            }
            int key106 = constants[86];
            offsets[key106] = new int[constants[4]][];
            {
                int key107 = constants[0];
                offsets[key106][key107] = new int[constants[15]];
                offsets[key106][key107][constants[0]] = constants[0];
                offsets[key106][key107][constants[3]] = constants[205];
                offsets[key106][key107][constants[13]] = constants[6];
                int key108 = constants[3];
                offsets[key106][key108] = new int[constants[15]];
                offsets[key106][key108][constants[0]] = constants[19];
                offsets[key106][key108][constants[3]] = constants[74];
                offsets[key106][key108][constants[13]] = constants[21];
                int key109 = constants[13];
                offsets[key106][key109] = new int[constants[15]];
                offsets[key106][key109][constants[0]] = constants[48];
                offsets[key106][key109][constants[3]] = constants[215];
                offsets[key106][key109][constants[13]] = constants[59];
                offsets[key106][constants[15]] = new int[constants[15]];
            }
            int key110 = constants[75];
            offsets[key110] = new int[constants[4]][];
            {
                int key111 = constants[0];
                offsets[key110][key111] = new int[constants[15]];
                offsets[key110][key111][constants[0]] = constants[13];
                offsets[key110][key111][constants[3]] = constants[199];
                offsets[key110][key111][constants[13]] = constants[80];
                int key112 = constants[3];
                offsets[key110][key112] = new int[constants[15]];
                offsets[key110][key112][constants[0]] = constants[19];
                offsets[key110][key112][constants[3]] = constants[74];
                offsets[key110][key112][constants[13]] = constants[21];
                int key113 = constants[13];
                offsets[key110][key113] = new int[constants[15]];
                offsets[key110][key113][constants[0]] = constants[52];
                offsets[key110][key113][constants[3]] = constants[333];
                offsets[key110][key113][constants[13]] = constants[37];
                offsets[key110][constants[15]] = new int[constants[15]];
            }
            int key114 = constants[338];
            offsets[key114] = new int[constants[4]][];
            {
                int key115 = constants[0];
                offsets[key114][key115] = new int[constants[15]];
                offsets[key114][key115][constants[0]] = constants[13];
                offsets[key114][key115][constants[3]] = constants[199];
                offsets[key114][key115][constants[13]] = constants[6];
                int key116 = constants[3];
                offsets[key114][key116] = new int[constants[15]];
                offsets[key114][key116][constants[0]] = constants[19];
                offsets[key114][key116][constants[3]] = constants[74];
                offsets[key114][key116][constants[13]] = constants[21];
                int key117 = constants[13];
                offsets[key114][key117] = new int[constants[15]];
                offsets[key114][key117][constants[0]] = constants[8];
                offsets[key114][key117][constants[3]] = constants[140];
                offsets[key114][key117][constants[13]] = constants[68];
                offsets[key114][constants[15]] = new int[constants[15]];
            }
            int key118 = constants[32];
            offsets[key118] = new int[constants[4]][];
            {
                int key119 = constants[0];
                offsets[key118][key119] = new int[constants[15]];
                offsets[key118][key119][constants[0]] = constants[13];
                offsets[key118][key119][constants[3]] = constants[199];
                offsets[key118][key119][constants[13]] = constants[80];
                int key120 = constants[3];
                offsets[key118][key120] = new int[constants[15]];
                offsets[key118][key120][constants[0]] = constants[19];
                offsets[key118][key120][constants[3]] = constants[74];
                offsets[key118][key120][constants[13]] = constants[21];
                int key121 = constants[13];
                offsets[key118][key121] = new int[constants[15]];
                offsets[key118][key121][constants[0]] = constants[49];
                offsets[key118][key121][constants[3]] = constants[205];
                offsets[key118][key121][constants[13]] = constants[59];
                offsets[key118][constants[15]] = new int[constants[15]];
            }
            // If any index above is out of range, this line is never reached. Class initialization
            // then ends in ExceptionInInitializerError, and later uses of Unit in the same run get
            // NoClassDefFoundError.
            frameOffsets = offsets;
        }
        // Unlike the flags around it, this one tests constants[0], as do flagBi and flagAq.
        flagAr = constants[0] != 0;

        flagAs = constants[3] != 0;

        flagAt = constants[3] != 0;

        flagAu = constants[3] != 0;

        flagAw = constants[3] != 0;

        flagAx = constants[3] != 0;

        flagAy = constants[3] != 0;

        flagAz = constants[3] != 0;

        flagBa = constants[3] != 0;

        flagBb = constants[3] != 0;

        // deLevel starts equal to frameOffsets.length, one past the highest valid group index.
        deLevel = constants[41];

        // dfLevel and dgLevel start equal to the frameOffsets group keys at constants[2] and
        // constants[19].
        dfLevel = constants[2];

        flagBd = constants[3] != 0;

        dgLevel = constants[19];

        flagBi = constants[0] != 0;

        bossFight = constants[3] != 0;

        flagBk = constants[3] != 0;

        debugMode2 = constants[3] != 0;

        // Runs while Unit is still being initialized. If this call reads statics of this class on
        // the same thread, it does not wait for initialization to finish. It sees the fields set
        // above, while gameOver, byteTable, typeCode, cacheTable, dgTable and flagAq still hold
        // false, null or 0. An exception thrown here fails class initialization just as an index
        // error above would.
        Bootstrap.loadSettings();

        // Set after the call to Bootstrap.loadState, so any value that call left in gameOver is
        // replaced here.
        gameOver = constants[3] != 0;

        // Indexed by the same twelve keys, in the same order, as the first twelve frameOffsets
        // groups. Each of those keys must therefore be less than constants[53], which is also the
        // key of the thirteenth group. Indexes not written stay 0. The values come in runs of
        // three: constants[0], then constants[10], then constants[73], then constants[10] again.
        byteTable = new byte[constants[53]];

        // The cast keeps only the low 8 bits, so an entry outside -128..127 wraps; for example,
        // 200 is stored as -56.
        byteTable[constants[0]] = (byte)constants[0];

        byteTable[constants[3]] = (byte)constants[0];

        byteTable[constants[13]] = (byte)constants[0];

        byteTable[constants[15]] = (byte)constants[10];

        byteTable[constants[4]] = (byte)constants[10];

        byteTable[constants[2]] = (byte)constants[10];

        byteTable[constants[18]] = (byte)constants[73];

        byteTable[constants[19]] = (byte)constants[73];

        byteTable[constants[20]] = (byte)constants[73];

        byteTable[constants[21]] = (byte)constants[10];

        byteTable[constants[17]] = (byte)constants[10];

        byteTable[constants[7]] = (byte)constants[10];

        // The cast keeps only the low 16 bits, so an entry outside the short range wraps; for
        // example, 70000 would become 4464 (70000 - 65536).
        typeCode = (short)constants[339];

        // One cache shared by all Units. It is created after Bootstrap.loadState, so that call
        // could only have seen null in cacheTable.
        cacheTable = new ObjectMap();

        // Uses the same length and the same four keys as the rows of each frameOffsets group.
        dgTable = new BitmapFont[constants[4]];

        // Reading BitmapFont's fields starts that class's initialization if it has not run yet. Each
        // slot takes the reference held at this moment, so assigning a new object to the BitmapFont
        // field later does not change dgTable.
        dgTable[constants[0]] = BitmapFont.fontInfo;

        dgTable[constants[3]] = BitmapFont.fontMenu;

        dgTable[constants[13]] = BitmapFont.fontBold;

        dgTable[constants[15]] = BitmapFont.fontItalic;

        // Last step of class initialization, and it comes after Bootstrap.loadState, so this value
        // replaces anything stored in flagAq earlier.
        flagAq = constants[0] != 0;
    }
	public static int sharedValue;
	public Binding binding;
	private int animIndex;
	public byte kind;
	private int accelX;
	public short typeId;
	public String label;
	private int[] cycleFrames;
	public short variantId;
	public Follower activeEffect;
	private long lastStamp;
	public short intelligence;
	public int kills;
	public static boolean sharedFlag;
	private int frameStep;
	private int stepCount;
	private int x1;
	private int baseRange;
	private byte cycleIndex;
	public Sprite3 army;
	private int y2;
	private FrameGroup destination;
	public short handSlot;
	private static int guard;
	public SyncVector ai;
	private int jumpStepX;
	public static boolean sharedMark;
	private int moveCounter;
	public Record[] frontSprites;
	public short animationId;
	private static int[] numbers;
	private short[] animTable;
	public int teamId;
	public short bootSlot;
	private int mpPerTick;
	private int x2;
	public static boolean sharedSwitch;
	public boolean inWater;
	private int danceTimer;
	private boolean inRange;
	public int halfWidth;
	public int heading;
	public int messageIndex;
	public SyncVector carryTarget;
	public int durability;
	private int frameColumn;
	private byte tint;
	private int frameRow;
	public short attackRange3;
	private int zoneIndex;
	private byte cellSpan;
	private SyncVector children;
	public SyncVector aimTarget;
	private int itemCount;
	private byte order;
	public int[] frameTable2;
	private boolean mirrored;
	public short ceilingOffset;
	private short spellSlot;
	public short skinId;
	public SyncVector activeActions;
	public short alphaLevel;
	private byte[] pixelData;
	public boolean isAggressive;
	public short serialNo;
	public long createdAt;
	public int actionPoints;
	private short attackRange2;

	public Unit()
	{
		baseRange = numbers[0];
		posX = numbers[1];
		posY = numbers[1];
		state = numbers[2];
		facing = numbers[3];
		frameTable2 = new int[numbers[4]];
		new SyncVector();
		label = "";
		speed = (short) numbers[5];
		baseY = numbers[6];
		halfWidth = numbers[7];
		attackRangeY = numbers[8];
		climbing = numbers[3] != 0;
		attacking = numbers[0] != 0;
		isAggressive = numbers[0] != 0;
		flipped = numbers[0] != 0;
		inWater = numbers[0] != 0;
		ai = new SyncVector();
		carryTarget = new SyncVector();
		activeActions = new SyncVector();
		children = new SyncVector();
		inRange = numbers[3] != 0;
		backSprites = new Record[numbers[2]];
		attackSlots = new Record[numbers[2]];
		aimTarget = new SyncVector();
		kills = numbers[9];
		durability = numbers[9];
		lastStamp = 0L;
		hitTarget = new SyncVector();
		waypoints = new SyncVector();
		itemCount = numbers[0];
		createdAt = System.currentTimeMillis();
		lastState = numbers[0];
		lastUpdate = 0L;
		mirrored = numbers[0] != 0;
		skinId = (short) numbers[10];
		serialNo = (short) numbers[10];
		zoneIndex = numbers[10];
		messageIndex = numbers[10];
		destination = null;
		actorTarget = null;
		path = null;
		activeEffect = null;
		x1 = numbers[0];
		x2 = numbers[0];
		y2 = numbers[0];
		offsetY = (short) numbers[0];
		accelX = numbers[0];
		jumpStepX = numbers[0];
		pendingStep = numbers[0];
		alpha = (short) numbers[0];
		mpPerTick = numbers[0];

		// Only four of the numbers[4] entries are set; the rest stay zero.
		int[] stats = new int[numbers[4]];
		stats[numbers[0]] = numbers[11];
		stats[numbers[3]] = numbers[12];
		stats[numbers[13]] = numbers[14];
		stats[numbers[15]] = numbers[16];

		this.cycleFrames = stats;
		bootSlot = (short) numbers[10];
		animationId = (short) numbers[10];
		attackRange3 = (short) numbers[10];
		defense = (short) numbers[10];
		ceilingOffset = (short) numbers[10];
		attackRange2 = (short) numbers[10];
		spellSlot = (short) numbers[10];
		intelligence = (short) numbers[10];
		armor = (short) numbers[10];
		alphaLevel = (short) numbers[10];
		handSlot = (short) numbers[10];
		cellSpan = (byte) numbers[0];

		short[] animData = new short[numbers[17]];
		animData[numbers[0]] = (short) numbers[13];
		animData[numbers[3]] = (short) numbers[13];
		animData[numbers[13]] = (short) numbers[15];
		animData[numbers[15]] = (short) numbers[15];
		animData[numbers[4]] = (short) numbers[4];
		animData[numbers[2]] = (short) numbers[4];
		animData[numbers[18]] = (short) numbers[2];
		animData[numbers[19]] = (short) numbers[2];
		animData[numbers[20]] = (short) numbers[18];
		animData[numbers[21]] = (short) numbers[18];

		this.animTable = animData;
		animBase = numbers[0];
		danceTimer = numbers[0];
		order = (byte) numbers[13];

		// Rows have different lengths, and updateAnimState reads each row's length to wrap its
		// step counter.
		int[][] sheet = new int[numbers[18]][];

		int rowIndex0 = numbers[0];
		int[] row0 = new int[numbers[13]];
		row0[numbers[0]] = numbers[22];
		row0[numbers[3]] = numbers[23];
		sheet[rowIndex0] = row0;

		int rowIndex1 = numbers[3];
		int[] row1 = new int[numbers[18]];
		row1[numbers[0]] = numbers[24];
		row1[numbers[3]] = numbers[24];
		row1[numbers[13]] = numbers[25];
		row1[numbers[15]] = numbers[25];
		row1[numbers[4]] = numbers[26];
		row1[numbers[2]] = numbers[26];
		sheet[rowIndex1] = row1;

		int rowIndex2 = numbers[13];
		int[] row2 = new int[numbers[3]];
		row2[numbers[0]] = numbers[27];
		sheet[rowIndex2] = row2;

		int rowIndex3 = numbers[15];
		int[] row3 = new int[numbers[3]];
		row3[numbers[0]] = numbers[28];
		sheet[rowIndex3] = row3;

		int rowIndex4 = numbers[4];
		int[] row4 = new int[numbers[3]];
		row4[numbers[0]] = numbers[29];
		sheet[rowIndex4] = row4;

		int rowIndex5 = numbers[2];
		int[] row5 = new int[numbers[18]];
		row5[numbers[0]] = numbers[22];
		row5[numbers[3]] = numbers[22];
		row5[numbers[13]] = numbers[22];
		row5[numbers[15]] = numbers[23];
		row5[numbers[4]] = numbers[23];
		row5[numbers[2]] = numbers[23];
		sheet[rowIndex5] = row5;

		this.frameTable = sheet;
		// This overrides the state assigned near the top, so a new unit starts in state
		// numbers[18].
		state = numbers[18];
	}

	// Picks the frame table for the current state and returns the frame for the cursor.
	private byte getFrameIndex()
	{
		Sprite sprite;
		if ((sprite = obtainSprite(this.ceilingOffset, numbers[3] != 0)) != null && sprite.loaded) {
			// States numbers[3] and numbers[18] share the default frames, and so do numbers[13]
			// and numbers[17] for the move frames. Without a loaded sprite the method falls
			// through to frame numbers[0].
			if (this.state != numbers[3] && this.state != numbers[18]) {
				if (this.state != numbers[13] && this.state != numbers[17]) {
					if (this.state == numbers[4]) {
						this.pixelData = sprite.actionFrames;
					} else if (this.state == numbers[15]) {
						this.pixelData = sprite.altFrames;
					} else {
						this.pixelData = sprite.defaultFrames;
					}
				} else {
					this.pixelData = sprite.moveFrames;
				}
			} else {
				this.pixelData = sprite.defaultFrames;
			}
			// Past the end of the chosen table the last entry is reused, so a cursor that overruns
			// holds on the final frame. The byte cast wraps any sum outside -128..127.
			if (this.ceilingFrameIndex >= this.pixelData.length) {
				return (byte) (this.pixelData[this.pixelData.length - numbers[3]] + this.animFrameD * sprite.frameStride);
			}
			return (byte) (this.pixelData[this.ceilingFrameIndex] + this.animFrameD * sprite.frameStride);
		}
		return (byte) numbers[0];
	}

	private void drawSprite(ScaledGraphics graphics, int x, int y, int step)
	{
		Sprite sprite3 = obtainSprite(this.attackRange3, numbers[0] != 0);

		int j = numbers[0];
		// The vertical offset by heading applies only in states numbers[3] and numbers[18] and
		// only while heading is at most numbers[3].
		if ((this.state == numbers[3] || this.state == numbers[18]) && this.heading <= numbers[3]) {
			j = this.heading * step;
		}

		if (sprite3 != null)
		{
			// Both calls get the same position, frame and facing arguments. Nothing is drawn when
			// no sprite is available.
			sprite3.draw(graphics, x + getFrameOffset2(), y + j - getFaceIndex(), this.state != numbers[3] && this.state != numbers[18] ? numbers[2] + this.animFrameB * numbers[41] : computeOffset(), this.facing == numbers[3] ? numbers[0] : numbers[13]);
			sprite3.drawShadow(graphics, x + getFrameOffset2(), y + j - getFaceIndex(), this.state != numbers[3] && this.state != numbers[18] ? numbers[2] + this.animFrameB * numbers[41] : computeOffset(), this.facing == numbers[3] ? numbers[0] : numbers[13]);
		}
	}

	public final void attachTemplate(BoxSet boxes, int templateIndex)
	{
		long now = System.currentTimeMillis();
		// Only local units pay a cooldown and action cost; other units always run init.
		if (this.isLocal) {
			// Still cooling down: flash and ignore the request.
			if (now - this.army.startTime < this.army.duration) {
				this.army.flashing = numbers[3] != 0;
				return;
			}
			this.army.startTime = now;
			this.actionPoints -= this.army.hitCount;
			// The cost may exceed the remaining points; the balance is floored rather than left
			// negative.
			if (this.actionPoints < 0) {
				this.actionPoints = numbers[0];
			}
		}
		setTask(boxes, templateIndex);
	}

	public final int[] buildPalette()
	{
		int[] palette2 = null;
		int skinIndex = numbers[10];
		// A local unit takes its skin from slot numbers[53]. If that slot is empty, the skin stays
		// numbers[10] and no palette is built.
		if (this.isLocal) {
			if (this.slots[numbers[53]] != null) {
				skinIndex = this.slots[numbers[53]].meta.mode;
			}
		} else {
			skinIndex = this.skinId;
		}

		// Both this default value and any skin index not matched below give null.
		if (skinIndex == numbers[10]) {
			return null;
		}
		if (skinIndex == numbers[99]) {
			// Every palette has four entries with the second and fourth equal. The alternate set
			// applies while aggressive, attacking or in water.
			if (!this.isAggressive && !this.attacking && !this.inWater) {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[100];
				colors[numbers[3]] = numbers[101];
				colors[numbers[13]] = numbers[102];
				colors[numbers[15]] = numbers[101];
				palette2 = colors;
			} else {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[103];
				colors[numbers[3]] = numbers[104];
				colors[numbers[13]] = numbers[105];
				colors[numbers[15]] = numbers[104];
				palette2 = colors;
			}
		} else if (skinIndex == numbers[106]) {
			if (!this.isAggressive && !this.attacking && !this.inWater) {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[107];
				colors[numbers[3]] = numbers[108];
				colors[numbers[13]] = numbers[109];
				colors[numbers[15]] = numbers[108];
				palette2 = colors;
			} else {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[110];
				colors[numbers[3]] = numbers[111];
				colors[numbers[13]] = numbers[112];
				colors[numbers[15]] = numbers[111];
				palette2 = colors;
			}
		} else if (skinIndex == numbers[113]) {
			if (!this.isAggressive && !this.attacking && !this.inWater) {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[114];
				colors[numbers[3]] = numbers[115];
				colors[numbers[13]] = numbers[116];
				colors[numbers[15]] = numbers[115];
				palette2 = colors;
			} else {
				int[] colors = new int[numbers[4]];
				colors[numbers[0]] = numbers[117];
				colors[numbers[3]] = numbers[118];
				colors[numbers[13]] = numbers[119];
				colors[numbers[15]] = numbers[118];
				palette2 = colors;
			}
		}

		return palette2;
	}

	private void updateAnimState()
	{
		// The frame animation only advances under all three conditions; otherwise frameStep,
		// frameRow and frameColumn keep their last values.
		if (this.ceilingOffset < 0 && this.inWater && this.frameTable != null) {
			this.frameStep += numbers[3];

			// Death is checked before state, so a dead unit always uses row numbers[2] whatever
			// its state.
			if (this.dead) {
				this.frameRow = numbers[2];
			} else if (this.state != numbers[3] && this.state != numbers[18]) {
				// A state not matched in this chain leaves frameRow as it was.
				if (this.state != numbers[13] && this.state != numbers[17]) {
					if (this.state == numbers[15]) {
						this.frameRow = numbers[13];
					} else if (this.state == numbers[4]) {
						this.frameRow = numbers[15];
					} else if (this.state == numbers[48]) {
						this.frameRow = numbers[4];
					}
				} else {
					this.frameRow = numbers[3];
					// The row is split into equal segments; the column follows the segment reached.
					int segment = this.frameTable[this.frameRow].length / numbers[15];
					if (this.frameStep < segment) {
						this.frameColumn = numbers[0];
					} else if (this.frameStep < segment << numbers[3]) {
						this.frameColumn = numbers[3];
					} else {
						this.frameColumn = numbers[13];
					}
				}
			} else {
				this.frameRow = numbers[0];
				// While idle the step is set from the global tick count rather than incremented,
				// so idle units stay in phase. A non-negative animationId replaces it with
				// heading.
				this.frameStep = GameScreen.frameCounter % numbers[37] > numbers[53] ? numbers[3] : numbers[0];
				if (this.animationId >= 0) {
					this.frameStep = this.heading;
				}
				this.frameColumn = this.frameStep;
			}
			// The step wraps once it passes the last index of the current row, so the next call
			// starts the row again.
			if (this.frameStep > this.frameTable[this.frameRow].length - numbers[3]) {
				this.frameStep = numbers[0];
			}
		}
	}

	public final void releaseBinding()
	{
		// The binding's target is cleared before the reference is dropped so the binding no longer
		// points at this unit. Non-local units keep their binding.
		if (this.isLocal && this.binding != null) {
			this.binding.target = null;
			this.binding = null;
		}
	}

	public final void drawIcon(ScaledGraphics g, int x, int y)
	{
		int[] table;
		// If specialFrames gives null, nothing is drawn.
		if ((table = specialFrames()) != null) {
			int phase;
			// The phase cycles with the global tick count, and thresholds are tested from highest
			// to lowest. Each band draws one of four entries with its own small position shift.
			if ((phase = GameScreen.frameCounter % numbers[54]) > numbers[21]) {
				SpriteCache.drawFrame(g, table[numbers[0]], x, y, numbers[0], numbers[80]);
			} else if (phase > numbers[18]) {
				SpriteCache.drawFrame(g, table[numbers[3]], x, y + numbers[13], numbers[0], numbers[80]);
			} else if (phase > numbers[15]) {
				SpriteCache.drawFrame(g, table[numbers[13]], x - numbers[13], y + numbers[3], numbers[0], numbers[80]);
			} else {
				SpriteCache.drawFrame(g, table[numbers[15]], x - numbers[13], y, numbers[0], numbers[80]);
			}
		}
	}

	private int getFrameOffset3()
	{
		Sprite sprite;
		if (this.ceilingOffset >= 0 && (sprite = obtainSprite(this.ceilingOffset, numbers[3] != 0)) != null && sprite.loaded) {
			// The byte from getFrameIndex is used directly as an index, so entry plus bank offset
			// must stay inside frameOffsets.
			return sprite.anchorY + sprite.offsetsY[getFrameIndex()];
		}

		return this.isAggressive || this.attacking || this.inWater ? numbers[53] : numbers[0];
	}

	private int offsetX(int i)
	{
		return i + this.moveCounter * numbers[41];
	}

	private int getBaseY()
	{
		if (!this.attacking && !this.isAggressive && !this.inWater) {
			return this.heading + this.animFrameE * numbers[41];
		}
		// animTable is consulted only when a flag is set and the unit is outside states numbers[3]
		// and numbers[18]. animIndex must then lie within its numbers[17] entries.
		if (this.state != numbers[3] && this.state != numbers[18]) {
			return this.animTable[this.animIndex] + this.animFrameE * numbers[41];
		}
		return this.heading + this.animFrameE * numbers[41];
	}

	private static boolean isLinked(Unit unit)
	{
		// Linear scan over all registered units, comparing entityId with uid. Every element is
		// cast to Unit, so any other element type would throw ClassCastException.
		for (int i = numbers[0]; i < World.units.size(); i++) {
			Unit entry = (Unit) World.units.elementAt(i);
			if (unit.entityId == entry.entityId) {
				return numbers[3] != 0;
			}
		}

		return numbers[0] != 0;
	}

	private int offsetY(int i)
	{
		return i + this.cycleIndex * numbers[41];
	}
    public short altSpriteIndex;

    /**
     * Frame stride is constants[41] per animFrameB step. The table lookup by cooldown is used only
     * while active (attacking, aggressive or in water) and state is neither of the two excluded
     * states.
     */
    private int computeOffset() {
        if (!attacking && !isAggressive && !inWater) {
            return animBase + animFrameB * constants[41];
        }
        if (state != constants[3] && state != constants[18]) {
            return animTable[cooldown] + animFrameB * constants[41];
        }
        return animBase + animFrameB * constants[41];
    }

    /** The defense layer's frame: as computeOffset, one block per step of animFrameF. */
    private int getDefenseFrame() {
        if (!attacking && !isAggressive && !inWater) {
            return animBase + animFrameF * constants[41];
        }
        if (state != constants[3] && state != constants[18]) {
            return animTable[cooldown] + animFrameF * constants[41];
        }
        return animBase + animFrameF * constants[41];
    }

    /** The agility layer's frame: as computeOffset, one block per step of animFrameG. */
    private int getAgilityFrame() {
        if (!attacking && !isAggressive && !inWater) {
            return animBase + animFrameG * constants[41];
        }
        if (state != constants[3] && state != constants[18]) {
            return animTable[cooldown] + animFrameG * constants[41];
        }
        return animBase + animFrameG * constants[41];
    }

    public Sprite2 skin;
    private Attachment ext;
    public byte animPhase;

    /**
     * Returns null unless state is one of five listed states. The local unit picks its set from
     * the type of the part in bodyParts[constants[54]]. Others use kind. An unmatched type also
     * gives null.
     */
    private int[] getFamily() {
        int[] ids = null;
        if (!(state == constants[18] || state == constants[3] || state == constants[13] || state == constants[17] || state == constants[7])) {
            return null;
        }
        // Both branches map the same three type ids to the same five-entry id sets, so a change to
        // one must be made in the other.
        if (isLocal) {
            if (bodyParts[constants[54]] != null) {
                if (bodyParts[constants[54]].meta.category == constants[290]) {
                    ids = new int[constants[2]];
                    ids[constants[0]] = constants[291];
                    ids[constants[3]] = constants[292];
                    ids[constants[13]] = constants[293];
                    ids[constants[15]] = constants[294];
                    ids[constants[4]] = constants[295];
                } else if (bodyParts[constants[54]].meta.category == constants[296]) {
                    ids = new int[constants[2]];
                    ids[constants[0]] = constants[297];
                    ids[constants[3]] = constants[298];
                    ids[constants[13]] = constants[299];
                    ids[constants[15]] = constants[300];
                    ids[constants[4]] = constants[301];
                } else if (bodyParts[constants[54]].meta.category == constants[251]) {
                    ids = new int[constants[2]];
                    ids[constants[0]] = constants[302];
                    ids[constants[3]] = constants[303];
                    ids[constants[13]] = constants[304];
                    ids[constants[15]] = constants[305];
                    ids[constants[4]] = constants[306];
                }
            }
        } else {
            if (kind == constants[10]) {
                return null;
            }
            if (kind == constants[290]) {
                ids = new int[constants[2]];
                ids[constants[0]] = constants[291];
                ids[constants[3]] = constants[292];
                ids[constants[13]] = constants[293];
                ids[constants[15]] = constants[294];
                ids[constants[4]] = constants[295];
            } else if (kind == constants[296]) {
                ids = new int[constants[2]];
                ids[constants[0]] = constants[297];
                ids[constants[3]] = constants[298];
                ids[constants[13]] = constants[299];
                ids[constants[15]] = constants[300];
                ids[constants[4]] = constants[301];
            } else if (kind == constants[251]) {
                ids = new int[constants[2]];
                ids[constants[0]] = constants[302];
                ids[constants[3]] = constants[303];
                ids[constants[13]] = constants[304];
                ids[constants[15]] = constants[305];
                ids[constants[4]] = constants[306];
            }
        }
        return ids;
    }

    /**
     * Returns the first non-null slot of the shared instance whose part type matches, or null when
     * none does.
     */
    public static Record findPart(int id) {
        Record units[] = getInstance().slots;
        for (int i = constants[0]; i < units.length; i++) {
            if (units[i] == null || units[i].meta.category != id) {
                continue;
            }
            return units[i];
        }
        return null;
    }

    public final void drawBar(ScaledGraphics g, int x, int y) {
        // maxMana must be nonzero, or this integer division throws.
        int width = (currentHp * constants[86]) / (maxMana);
        // A living unit keeps at least a minimum sliver. The two listed states always draw an
        // empty bar.
        if (state != constants[2] && state != constants[48] && width < constants[13]) {
            width = constants[13];
        } else if (state == constants[2] || state == constants[48]) {
            width = constants[0];
        }
        if (width > constants[86]) {
            width = constants[86];
        }
        g.setColor(constants[87]);
        g.fillRect(x, y, constants[86], constants[4]);
        g.setColor(getPoseIndex());
        g.fillRect(x, y, width, constants[4]);
        g.setColor(constants[0]);
        g.drawRect(x, y, constants[86], constants[4]);
    }

    /**
     * A blocking target is never hostile. The checks run only with an army present, and its mode
     * gates whether the target's state is consulted.
     */
    public final boolean isHostile(Unit unit) {
        if (unit != null && unit.blocking) {
            return constants[0] != 0;
        }

        if (unit != null && getInstance().army != null && getInstance().army.level.mode != constants[13] && getInstance().army.level.mode != constants[15]
                && (getInstance().army.level.mode != constants[4] || unit.state == constants[48] || unit.state == constants[2])) {
            // a matching phase rule that is neither linked nor passable skips the target checks
            checks: {
                if (getInstance().animPhase == constants[19] && (unit.animPhase == constants[18] || unit.animPhase == constants[4] || unit.animPhase == constants[2]) || getInstance().animPhase == constants[18] && (unit.animPhase == constants[19] || unit.animPhase == constants[4] || unit.animPhase == constants[2]) || getInstance().animPhase == constants[4] && (unit.animPhase == constants[19] || unit.animPhase == constants[2] || unit.animPhase == constants[18]) || getInstance().animPhase == constants[2] && (unit.animPhase == constants[19] || unit.animPhase == constants[4] || unit.animPhase == constants[18])) {
                    getInstance();
                    if (!isLinked(unit) && !isPassable()) {
                        break checks;
                    }
                }
                if (unit.animPhase == constants[15]) {
                    getInstance();
                    if (!isLinked(unit) && !isPassable()) {
                        break checks;
                    }
                }
                if (getInstance().animPhase == constants[15]) {
                    getInstance();
                    if (!isLinked(unit) && !isPassable()) {
                        break checks;
                    }
                }
                if (getInstance().animPhase == constants[3] && unit.animPhase == constants[3]) {
                    getInstance();
                    if (!isLinked(unit) && !isPassable()) {
                        break checks;
                    }
                }
                // Negative ids mean no target. Without a phase match, hostility needs a direct
                // link: the target is the bonus id, our attack target, or is attacking us.
                // Passable cancels the attack-target links.
                if ((getInstance().bonusCount < 0 || getInstance().bonusCount != unit.entityId) && (getInstance().attackTarget < 0 || getInstance().attackTarget != unit.entityId || isPassable()) && (unit.attackTarget < 0 || unit.attackTarget != getInstance().entityId || isPassable())) {
                    return constants[0] != 0;
                }
            }
            // Even after a match, targets in the two excluded states are not hostile.
            if (unit.state != constants[48] && unit.state != constants[2]) {
                return constants[3] != 0;
            }
            return constants[0] != 0;
        }
        return constants[0] != 0;
    }

    public final void updateFrame() {
        // Zero selects one sprite index. Any other value selects the alternative.
        if (defaultSlot == 0) {
            altSpriteIndex = (short) constants[17];
        } else {
            altSpriteIndex = (short) constants[3];
        }
    }

    private long lastHit;

    public int defaultSlot;
    private int cooldown;

    public byte subtype;
    public int rank;
    public boolean marked;

    public static int sharedIndex;
    public static boolean globalFlag;
    public boolean flag;
    public int value;
    private static String keyLookup1, keyLookup2, keyLookup3, keyLookup4, keyLookup5;
    private static String keyLookup6, keyLookup7, keyLookup8, keyLookup9, keyLookup10;
    private static String decodedBlob;

    // Decodes the class's encoded string constants.
    private static void initStatics() {
        keyLookup8 = decodeText(new byte[]{});
        keyLookup1 = decodeText(new byte[]{});
        keyLookup2 = decodeText(new byte[]{});
        keyLookup6 = decodeText(new byte[]{});
        keyLookup7 = decodeText(new byte[]{});
        keyLookup9 = decodeText(new byte[]{});
        keyLookup5 = decodeText(new byte[]{});
        keyLookup3 = decodeText(new byte[]{});
        keyLookup4 = decodeText(new byte[]{});
        keyLookup10 = decodeText(new byte[]{});
        byte[] blob = new byte[1568];
        blob[0] = -92; blob[1] = -115; blob[2] = -88; blob[3] = -49; blob[4] = 11; blob[5] = 120; blob[6] = -27; blob[7] = -33;
        blob[8] = -33; blob[9] = 7; blob[10] = -62; blob[11] = -119; blob[12] = 87; blob[13] = 62; blob[14] = -77; blob[15] = -100;
        blob[16] = 116; blob[17] = 93; blob[18] = 88; blob[19] = 27; blob[20] = 59; blob[21] = 40; blob[22] = -75; blob[23] = -79;
        blob[24] = -113; blob[25] = 55; blob[26] = 18; blob[27] = 68; blob[28] = -89; blob[29] = -18; blob[30] = -125; blob[31] = -42;
        blob[32] = 4; blob[33] = 45; blob[34] = 8; blob[35] = 63; blob[36] = 40; blob[37] = 25; blob[38] = -118; blob[39] = -104;
        blob[40] = -6; blob[41] = -33; blob[42] = 39; blob[43] = -123; blob[44] = -78; blob[45] = 31; blob[46] = -108; blob[47] = -6;
        blob[48] = 25; blob[49] = -68; blob[50] = 125; blob[51] = -66; blob[52] = -101; blob[53] = -120; blob[54] = 31; blob[55] = -91;
        blob[56] = -38; blob[57] = -105; blob[58] = -78; blob[59] = -2; blob[60] = -126; blob[61] = 21; blob[62] = 35; blob[63] = 107;
        blob[64] = -28; blob[65] = -49; blob[66] = -24; blob[67] = -113; blob[68] = 69; blob[69] = -122; blob[70] = -101; blob[71] = 55;
        blob[72] = 31; blob[73] = -57; blob[74] = -121; blob[75] = 52; blob[76] = 23; blob[77] = 96; blob[78] = 52; blob[79] = -59;
        blob[80] = -76; blob[81] = -99; blob[82] = -104; blob[83] = -43; blob[84] = 123; blob[85] = 104; blob[86] = -11; blob[87] = -63;
        blob[88] = -49; blob[89] = -9; blob[90] = -46; blob[91] = -97; blob[92] = 103; blob[93] = 46; blob[94] = -61; blob[95] = -109;
        blob[96] = 68; blob[97] = 109; blob[98] = 72; blob[99] = -28; blob[100] = 43; blob[101] = 24; blob[102] = -110; blob[103] = 84;
        blob[104] = 68; blob[105] = 39; blob[106] = 34; blob[107] = 99; blob[108] = -14; blob[109] = -28; blob[110] = -109; blob[111] = -5;
        blob[112] = 1; blob[113] = 120; blob[114] = 21; blob[115] = 63; blob[116] = -37; blob[117] = -67; blob[118] = -102; blob[119] = 123;
        blob[120] = -81; blob[121] = 87; blob[122] = 127; blob[123] = -5; blob[124] = -44; blob[125] = -50; blob[126] = 99; blob[127] = 54;
        blob[128] = -23; blob[129] = -93; blob[130] = 40; blob[131] = 79; blob[132] = -128; blob[133] = -59; blob[134] = -42; blob[135] = 119;
        blob[136] = 95; blob[137] = -118; blob[138] = 7; blob[139] = -92; blob[140] = -41; blob[141] = -66; blob[142] = 51; blob[143] = 13;
        blob[144] = -12; blob[145] = -35; blob[146] = -40; blob[147] = -12; blob[148] = -69; blob[149] = -88; blob[150] = 53; blob[151] = 42;
        blob[152] = 15; blob[153] = -73; blob[154] = -110; blob[155] = -72; blob[156] = 39; blob[157] = 110; blob[158] = 3; blob[159] = 7;
        blob[160] = -124; blob[161] = -83; blob[162] = -120; blob[163] = -35; blob[164] = -88; blob[165] = -103; blob[166] = 10; blob[167] = 24;
        blob[168] = 122; blob[169] = 38; blob[170] = -89; blob[171] = 38; blob[172] = 119; blob[173] = 94; blob[174] = -45; blob[175] = -81;
        blob[176] = 84; blob[177] = 125; blob[178] = -72; blob[179] = 58; blob[180] = -49; blob[181] = 8; blob[182] = -107; blob[183] = -25;
        blob[184] = 101; blob[185] = 23; blob[186] = 50; blob[187] = -124; blob[188] = -115; blob[189] = 14; blob[190] = -93; blob[191] = -21;
        blob[192] = 66; blob[193] = 77; blob[194] = 104; blob[195] = 15; blob[196] = 126; blob[197] = 56; blob[198] = -91; blob[199] = -73;
        blob[200] = 68; blob[201] = 71; blob[202] = 2; blob[203] = -76; blob[204] = 81; blob[205] = -2; blob[206] = 115; blob[207] = -36;
        blob[208] = -7; blob[209] = 73; blob[210] = 24; blob[211] = 95; blob[212] = -6; blob[213] = -42; blob[214] = -78; blob[215] = 71;
        blob[216] = 79; blob[217] = 117; blob[218] = 94; blob[219] = -28; blob[220] = -25; blob[221] = -82; blob[222] = 49; blob[223] = 11;
        blob[224] = -60; blob[225] = -19; blob[226] = -33; blob[227] = 111; blob[228] = -85; blob[229] = -104; blob[230] = 74; blob[231] = 23;
        blob[232] = 127; blob[233] = -89; blob[234] = 106; blob[235] = 20; blob[236] = 55; blob[237] = -98; blob[238] = 96; blob[239] = 123;
        blob[240] = -108; blob[241] = -67; blob[242] = -12; blob[243] = -65; blob[244] = 91; blob[245] = 72; blob[246] = -64; blob[247] = -28;
        blob[248] = 110; blob[249] = 18; blob[250] = -77; blob[251] = 123; blob[252] = 70; blob[253] = -109; blob[254] = 41; blob[255] = 110;
        blob[256] = 101; blob[257] = -56; blob[258] = -23; blob[259] = 10; blob[260] = -52; blob[261] = 69; blob[262] = 93; blob[263] = -9;
        blob[264] = -33; blob[265] = 7; blob[266] = -11; blob[267] = 116; blob[268] = 87; blob[269] = 61; blob[270] = 116; blob[271] = 32;
        blob[272] = 116; blob[273] = 93; blob[274] = 88; blob[275] = 10; blob[276] = 59; blob[277] = 40; blob[278] = -75; blob[279] = -82;
        blob[280] = -113; blob[281] = 55; blob[282] = 18; blob[283] = 100; blob[284] = -89; blob[285] = -18; blob[286] = -125; blob[287] = 13;
        blob[288] = -102; blob[289] = 45; blob[290] = 8; blob[291] = 47; blob[292] = -125; blob[293] = -40; blob[294] = 69; blob[295] = 87;
        blob[296] = 55; blob[297] = 103; blob[298] = 98; blob[299] = -44; blob[300] = 99; blob[301] = -34; blob[302] = 83; blob[303] = 59;
        blob[304] = -85; blob[305] = -3; blob[306] = 56; blob[307] = 127; blob[308] = 5; blob[309] = -120; blob[310] = 21; blob[311] = 103;
        blob[312] = 70; blob[313] = -105; blob[314] = -78; blob[315] = 4; blob[316] = -19; blob[317] = -114; blob[318] = 35; blob[319] = 75;
        blob[320] = -28; blob[321] = -51; blob[322] = -24; blob[323] = -121; blob[324] = 75; blob[325] = -123; blob[326] = -26; blob[327] = -12;
        blob[328] = 94; blob[329] = 2; blob[330] = -61; blob[331] = 11; blob[332] = 84; blob[333] = -93; blob[334] = 48; blob[335] = -98;
        blob[336] = 117; blob[337] = -40; blob[338] = -39; blob[339] = 26; blob[340] = -67; blob[341] = 85; blob[342] = 54; blob[343] = 4;
        blob[344] = -114; blob[345] = 50; blob[346] = -109; blob[347] = 91; blob[348] = 58; blob[349] = 46; blob[350] = -61; blob[351] = -117;
        blob[352] = 97; blob[353] = 109; blob[354] = 72; blob[355] = -17; blob[356] = 65; blob[357] = 24; blob[358] = -123; blob[359] = -107;
        blob[360] = -30; blob[361] = 39; blob[362] = 34; blob[363] = -108; blob[364] = 81; blob[365] = 30; blob[366] = -109; blob[367] = -5;
        blob[368] = 121; blob[369] = 61; blob[370] = 120; blob[371] = 63; blob[372] = -70; blob[373] = -56; blob[374] = 85; blob[375] = -94;
        blob[376] = 121; blob[377] = 87; blob[378] = 114; blob[379] = 57; blob[380] = 126; blob[381] = -50; blob[382] = 99; blob[383] = 48;
        blob[384] = 124; blob[385] = 13; blob[386] = 40; blob[387] = 72; blob[388] = 50; blob[389] = -8; blob[390] = 101; blob[391] = 114;
        blob[392] = -75; blob[393] = -121; blob[394] = 66; blob[395] = -12; blob[396] = -23; blob[397] = -66; blob[398] = -12; blob[399] = -38;
        blob[400] = 57; blob[401] = -100; blob[402] = -99; blob[403] = 94; blob[404] = -69; blob[405] = -88; blob[406] = 61; blob[407] = 89;
        blob[408] = 15; blob[409] = -73; blob[410] = -102; blob[411] = -9; blob[412] = 39; blob[413] = 110; blob[414] = 123; blob[415] = 123;
        blob[416] = -124; blob[417] = -83; blob[418] = -128; blob[419] = -51; blob[420] = 107; blob[421] = 88; blob[422] = -51; blob[423] = -12;
        blob[424] = 63; blob[425] = -25; blob[426] = -22; blob[427] = -120; blob[428] = 119; blob[429] = 94; blob[430] = -85; blob[431] = -124;
        blob[432] = 84; blob[433] = 125; blob[434] = -80; blob[435] = -104; blob[436] = 27; blob[437] = 8; blob[438] = -99; blob[439] = -63;
        blob[440] = -17; blob[441] = 23; blob[442] = 58; blob[443] = 95; blob[444] = 71; blob[445] = 14; blob[446] = -37; blob[447] = -45;
        blob[448] = 100; blob[449] = 77; blob[450] = 111; blob[451] = -51; blob[452] = 39; blob[453] = 56; blob[454] = -91; blob[455] = -79;
        blob[456] = 122; blob[457] = 71; blob[458] = 2; blob[459] = 78; blob[460] = 115; blob[461] = -2; blob[462] = 115; blob[463] = -63;
        blob[464] = 91; blob[465] = 29; blob[466] = 24; blob[467] = 86; blob[468] = 56; blob[469] = 59; blob[470] = 117; blob[471] = 71;
        blob[472] = 86; blob[473] = -78; blob[474] = -4; blob[475] = -28; blob[476] = -25; blob[477] = -73; blob[478] = -124; blob[479] = -70;
        blob[480] = -60; blob[481] = -19; blob[482] = -49; blob[483] = -83; blob[484] = 70; blob[485] = -104; blob[486] = 5; blob[487] = 17;
        blob[488] = -117; blob[489] = -89; blob[490] = -94; blob[491] = -18; blob[492] = -84; blob[493] = -98; blob[494] = 19; blob[495] = 97;
        blob[496] = -22; blob[497] = -67; blob[498] = -8; blob[499] = -74; blob[500] = -104; blob[501] = -123; blob[502] = -43; blob[503] = 39;
        blob[504] = 54; blob[505] = 18; blob[506] = -90; blob[507] = 68; blob[508] = 7; blob[509] = 87; blob[510] = 36; blob[511] = 96;
        blob[512] = -92; blob[513] = -115; blob[514] = -81; blob[515] = 13; blob[516] = -27; blob[517] = 120; blob[518] = -27; blob[519] = -15;
        blob[520] = 86; blob[521] = 7; blob[522] = -62; blob[523] = -114; blob[524] = -49; blob[525] = 62; blob[526] = -77; blob[527] = -127;
        blob[528] = 15; blob[529] = 93; blob[530] = 88; blob[531] = 22; blob[532] = -8; blob[533] = -8; blob[534] = -75; blob[535] = -121;
        blob[536] = -106; blob[537] = -14; blob[538] = 65; blob[539] = -92; blob[540] = -89; blob[541] = -9; blob[542] = 68; blob[543] = 125;
        blob[544] = 4; blob[545] = 111; blob[546] = -123; blob[547] = -19; blob[548] = 96; blob[549] = -26; blob[550] = -46; blob[551] = 87;
        blob[552] = 76; blob[553] = -91; blob[554] = -43; blob[555] = 75; blob[556] = -9; blob[557] = -34; blob[558] = -107; blob[559] = -69;
        blob[560] = 25; blob[561] = -68; blob[562] = 56; blob[563] = -70; blob[564] = 92; blob[565] = -120; blob[566] = 21; blob[567] = 103;
        blob[568] = 111; blob[569] = -109; blob[570] = -16; blob[571] = 71; blob[572] = -57; blob[573] = -114; blob[574] = 39; blob[575] = -82;
        blob[576] = 100; blob[577] = -51; blob[578] = -24; blob[579] = -117; blob[580] = -120; blob[581] = 71; blob[582] = 37; blob[583] = 55;
        blob[584] = 27; blob[585] = -72; blob[586] = -126; blob[587] = 52; blob[588] = 19; blob[589] = -64; blob[590] = -13; blob[591] = 91;
        blob[592] = -76; blob[593] = 103; blob[594] = -104; blob[595] = -33; blob[596] = 119; blob[597] = -54; blob[598] = -11; blob[599] = -57;
        blob[600] = -53; blob[601] = -107; blob[602] = -46; blob[603] = 100; blob[604] = 99; blob[605] = -115; blob[606] = -61; blob[607] = -117;
        blob[608] = 72; blob[609] = -119; blob[610] = 72; blob[611] = -17; blob[612] = 39; blob[613] = -123; blob[614] = -123; blob[615] = -105;
        blob[616] = -5; blob[617] = -30; blob[618] = -102; blob[619] = -108; blob[620] = -73; blob[621] = 2; blob[622] = 84; blob[623] = 84;
        blob[624] = 20; blob[625] = 61; blob[626] = 107; blob[627] = 109; blob[628] = -37; blob[629] = -56; blob[630] = 89; blob[631] = -53;
        blob[632] = -22; blob[633] = -106; blob[634] = 55; blob[635] = -121; blob[636] = -62; blob[637] = 15; blob[638] = -92; blob[639] = -25;
        blob[640] = -23; blob[641] = 76; blob[642] = 109; blob[643] = -114; blob[644] = 72; blob[645] = 57; blob[646] = -86; blob[647] = -66;
        blob[648] = 95; blob[649] = -121; blob[650] = 75; blob[651] = 12; blob[652] = -41; blob[653] = -66; blob[654] = 75; blob[655] = 10;
        blob[656] = -12; blob[657] = -35; blob[658] = -48; blob[659] = -113; blob[660] = -69; blob[661] = -88; blob[662] = 61; blob[663] = 51;
        blob[664] = 15; blob[665] = -73; blob[666] = -106; blob[667] = -44; blob[668] = 39; blob[669] = 110; blob[670] = 3; blob[671] = 123;
        blob[672] = -124; blob[673] = -83; blob[674] = -116; blob[675] = 109; blob[676] = -128; blob[677] = 88; blob[678] = -59; blob[679] = -45;
        blob[680] = 125; blob[681] = 75; blob[682] = -30; blob[683] = 84; blob[684] = 125; blob[685] = -100; blob[687] = -69;
        blob[688] = 84; blob[689] = 123; blob[690] = -2; blob[691] = 16; blob[692] = 27; blob[693] = 8; blob[694] = -97; blob[695] = 37;
        blob[696] = 81; blob[697] = 23; blob[698] = 50; blob[699] = 124; blob[700] = 72; blob[701] = 14; blob[702] = -93; blob[703] = -13;
        blob[704] = 108; blob[705] = 77; blob[706] = 104; blob[707] = 7; blob[708] = -60; blob[709] = 56; blob[710] = -91; blob[711] = -113;
        blob[712] = -115; blob[713] = 71; blob[714] = 2; blob[715] = 76; blob[716] = -96; blob[717] = -2; blob[718] = 115; blob[719] = -61;
        blob[720] = 42; blob[721] = 29; blob[722] = 24; blob[723] = 87; blob[724] = -122; blob[725] = -24; blob[726] = 117; blob[727] = 127;
        blob[728] = 77; blob[729] = 119; blob[730] = 82; blob[731] = 28; blob[732] = -20; blob[733] = -82; blob[734] = 67; blob[735] = 19;
        blob[736] = -57; blob[737] = -19; blob[738] = -56; blob[739] = 103; blob[740] = -89; blob[741] = -104; blob[742] = 5; blob[743] = 47;
        blob[744] = 82; blob[745] = -89; blob[746] = -94; blob[747] = -20; blob[748] = 21; blob[749] = -98; blob[750] = 19; blob[751] = 99;
        blob[752] = -114; blob[753] = -67; blob[754] = -8; blob[755] = -73; blob[756] = 60; blob[757] = 72; blob[758] = -43; blob[759] = 31;
        blob[760] = 42; blob[761] = -41; blob[762] = -14; blob[763] = -65; blob[764] = 66; blob[765] = -113; blob[766] = -29; blob[767] = -85;
        blob[768] = -84; blob[769] = -78; blob[770] = -88; blob[771] = -49; blob[772] = 3; blob[773] = 28; blob[774] = -27; blob[775] = -9;
        blob[776] = -57; blob[777] = 60; blob[778] = -62; blob[779] = 116; blob[780] = 95; blob[781] = 86; blob[782] = -77; blob[783] = -101;
        blob[784] = 122; blob[785] = 31; blob[786] = 44; blob[787] = 31; blob[788] = 59; blob[789] = 82; blob[790] = 123; blob[791] = 82;
        blob[792] = -113; blob[793] = 55; blob[794] = 20; blob[795] = -102; blob[796] = -9; blob[797] = -18; blob[798] = -125; blob[799] = -47;
        blob[800] = -58; blob[801] = 126; blob[802] = 8; blob[803] = 47; blob[804] = -29; blob[805] = -75; blob[806] = 69; blob[807] = 87;
        blob[808] = -89; blob[809] = 94; blob[810] = 98; blob[811] = -44; blob[812] = -16; blob[813] = -68; blob[814] = 83; blob[815] = 59;
        blob[816] = -44; blob[817] = 39; blob[818] = 56; blob[819] = 127; blob[820] = -101; blob[821] = 34; blob[822] = 21; blob[823] = 103;
        blob[824] = 111; blob[825] = 5; blob[826] = -78; blob[827] = 4; blob[828] = -57; blob[829] = 11; blob[830] = 35; blob[831] = 107;
        blob[832] = -25; blob[833] = 46; blob[834] = -24; blob[835] = -113; blob[836] = 74; blob[837] = 61; blob[838] = 37; blob[839] = 55;
        blob[840] = 28; blob[841] = 5; blob[842] = 53; blob[843] = 52; blob[844] = 23; blob[845] = 125; blob[846] = 52; blob[847] = -1;
        blob[848] = -76; blob[849] = -99; blob[850] = -98; blob[851] = -39; blob[852] = 123; blob[853] = 104; blob[854] = -5; blob[855] = -25;
        blob[856] = -49; blob[857] = -9; blob[858] = -48; blob[859] = -93; blob[860] = 103; blob[861] = 46; blob[862] = -60; blob[863] = -75;
        blob[864] = 68; blob[865] = 109; blob[866] = 77; blob[867] = 42; blob[868] = -43; blob[869] = 24; blob[870] = -123; blob[871] = -109;
        blob[872] = -67; blob[873] = -93; blob[874] = 34; blob[875] = -108; blob[876] = -68; blob[877] = 78; blob[878] = -109; blob[879] = -5;
        blob[880] = 27; blob[881] = 120; blob[882] = -30; blob[883] = 63; blob[884] = -37; blob[885] = -77; blob[886] = -102; blob[887] = 120;
        blob[888] = -22; blob[889] = -106; blob[890] = 55; blob[891] = -121; blob[892] = -62; blob[893] = 15; blob[894] = -92; blob[895] = -27;
        blob[896] = 36; blob[897] = 13; blob[898] = 40; blob[899] = 32; blob[900] = 72; blob[901] = 57; blob[902] = -86; blob[903] = -72;
        blob[904] = 26; blob[905] = 70; blob[906] = 7; blob[907] = -65; blob[908] = -41; blob[909] = -66; blob[910] = 51; blob[911] = 96;
        blob[912] = -12; blob[913] = -35; blob[914] = -40; blob[915] = 93; blob[916] = 50; blob[917] = -88; blob[918] = 53; blob[919] = 6;
        blob[920] = -16; blob[921] = -73; blob[922] = -110; blob[923] = 37; blob[924] = 97; blob[925] = -9; blob[926] = 3; blob[927] = 75;
        blob[928] = -121; blob[929] = -17; blob[930] = -17; blob[931] = 106; blob[932] = -84; blob[933] = 101; blob[934] = 6; blob[935] = 20;
        blob[936] = 126; blob[937] = 34; blob[938] = -75; blob[939] = 84; blob[940] = 119; blob[941] = 93; blob[942] = 20; blob[943] = 19;
        blob[944] = 84; blob[945] = 125; blob[946] = -65; blob[947] = 58; blob[948] = -63; blob[949] = 8; blob[950] = -107; blob[951] = -27;
        blob[952] = -6; blob[953] = 23; blob[954] = 50; blob[955] = 122; blob[956] = -106; blob[957] = 14; blob[958] = -93; blob[959] = -18;
        blob[960] = 66; blob[961] = 77; blob[962] = 104; blob[963] = 10; blob[964] = 8; blob[965] = -50; blob[966] = 106; blob[967] = 120;
        blob[968] = -38; blob[969] = -122; blob[970] = 71; blob[971] = -9; blob[972] = -46; blob[973] = 50; blob[974] = 115; blob[975] = -37;
        blob[976] = 56; blob[977] = -117; blob[978] = 24; blob[979] = 95; blob[980] = -10; blob[981] = 84; blob[982] = -70; blob[983] = -120;
        blob[984] = 10; blob[985] = -74; blob[986] = 23; blob[987] = -89; blob[988] = -94; blob[989] = 93; blob[990] = 67; blob[991] = 11;
        blob[992] = -53; blob[993] = -88; blob[994] = 89; blob[995] = 111; blob[996] = -85; blob[997] = -29; blob[998] = -54; blob[999] = -76;
        blob[1000] = 127; blob[1001] = -89; blob[1002] = -85; blob[1003] = -8; blob[1004] = 55; blob[1005] = -98; blob[1006] = 104; blob[1007] = 73;
        blob[1008] = -108; blob[1009] = -67; blob[1010] = -15; blob[1011] = 125; blob[1012] = -76; blob[1013] = 72; blob[1014] = -43; blob[1015] = 32;
        blob[1016] = 106; blob[1017] = 82; blob[1018] = -73; blob[1019] = 7; blob[1020] = 66; blob[1021] = -113; blob[1022] = 36; blob[1023] = 106;
        blob[1024] = 105; blob[1025] = -33; blob[1026] = -88; blob[1027] = -49; blob[1028] = 3; blob[1029] = -61; blob[1030] = -27; blob[1031] = -9;
        blob[1032] = -57; blob[1033] = 103; blob[1034] = -62; blob[1035] = 116; blob[1036] = 88; blob[1037] = 64; blob[1038] = -77; blob[1039] = -101;
        blob[1040] = 127; blob[1041] = -102; blob[1042] = 88; blob[1043] = 31; blob[1044] = 50; blob[1045] = 22; blob[1046] = 18; blob[1047] = -121;
        blob[1048] = -113; blob[1049] = 55; blob[1050] = -15; blob[1051] = -92; blob[1052] = -89; blob[1053] = -18; blob[1054] = 69; blob[1055] = 80;
        blob[1056] = 4; blob[1057] = 45; blob[1058] = 15; blob[1059] = -100; blob[1060] = -21; blob[1061] = -40; blob[1062] = 68; blob[1063] = -107;
        blob[1064] = 34; blob[1065] = 103; blob[1066] = 98; blob[1067] = -43; blob[1068] = -78; blob[1069] = 50; blob[1070] = 83; blob[1071] = 59;
        blob[1072] = -41; blob[1073] = -72; blob[1074] = 66; blob[1075] = 127; blob[1076] = -101; blob[1077] = -10; blob[1078] = 49; blob[1079] = 103;
        blob[1080] = 111; blob[1081] = -107; blob[1082] = -97; blob[1083] = 4; blob[1084] = -57; blob[1085] = -109; blob[1086] = 77; blob[1087] = 107;
        blob[1088] = -28; blob[1089] = -56; blob[1090] = -83; blob[1091] = 9; blob[1092] = 75; blob[1093] = -72; blob[1094] = 41; blob[1095] = -92;
        blob[1096] = 31; blob[1097] = -57; blob[1098] = -123; blob[1099] = -9; blob[1100] = 23; blob[1101] = 126; blob[1102] = -10; blob[1103] = -98;
        blob[1104] = 61; blob[1105] = -99; blob[1106] = -104; blob[1107] = -40; blob[1108] = -72; blob[1109] = -118; blob[1110] = -11; blob[1111] = -57;
        blob[1112] = -42; blob[1113] = -57; blob[1114] = -46; blob[1115] = 100; blob[1116] = 110; blob[1117] = 84; blob[1118] = -61; blob[1119] = -117;
        blob[1120] = 77; blob[1121] = 47; blob[1122] = 45; blob[1123] = -17; blob[1124] = 43; blob[1125] = 97; blob[1126] = 75; blob[1127] = 88;
        blob[1128] = -1; blob[1129] = 39; blob[1130] = 42; blob[1131] = 63; blob[1132] = -73; blob[1133] = 30; blob[1134] = -22; blob[1135] = -36;
        blob[1136] = 20; blob[1137] = 61; blob[1138] = 119; blob[1139] = 66; blob[1140] = -37; blob[1141] = -56; blob[1142] = 92; blob[1143] = 101;
        blob[1144] = 7; blob[1145] = 87; blob[1146] = 114; blob[1147] = -60; blob[1148] = -63; blob[1149] = 35; blob[1150] = 99; blob[1151] = 43;
        blob[1152] = 39; blob[1153] = 79; blob[1154] = 69; blob[1155] = 79; blob[1156] = -117; blob[1157] = -121; blob[1158] = -85; blob[1159] = -87;
        blob[1160] = 95; blob[1161] = -121; blob[1162] = 65; blob[1163] = -54; blob[1164] = -128; blob[1165] = -66; blob[1166] = 51; blob[1167] = 28;
        blob[1168] = 54; blob[1169] = -119; blob[1170] = -40; blob[1171] = -97; blob[1172] = -70; blob[1173] = -106; blob[1174] = -114; blob[1175] = 7;
        blob[1176] = 15; blob[1177] = -76; blob[1178] = -48; blob[1179] = 98; blob[1180] = 39; blob[1181] = 110; blob[1182] = 3; blob[1183] = -115;
        blob[1184] = 24; blob[1185] = -83; blob[1186] = -120; blob[1187] = -85; blob[1188] = -88; blob[1189] = -75; blob[1190] = -59; blob[1191] = -41;
        blob[1192] = 59; blob[1193] = 34; blob[1194] = 85; blob[1195] = 84; blob[1196] = 119; blob[1197] = 66; blob[1198] = 20; blob[1199] = 2;
        blob[1200] = 84; blob[1201] = 125; blob[1202] = -68; blob[1203] = 58; blob[1204] = -14; blob[1205] = 8; blob[1206] = -107; blob[1207] = -30;
        blob[1208] = -64; blob[1209] = 23; blob[1210] = 50; blob[1211] = 121; blob[1212] = 102; blob[1213] = 14; blob[1214] = -93; blob[1215] = -16;
        blob[1216] = 73; blob[1217] = 77; blob[1218] = 104; blob[1219] = 8; blob[1220] = -86; blob[1221] = 56; blob[1222] = -91; blob[1223] = -78;
        blob[1224] = -35; blob[1225] = -49; blob[1226] = 2; blob[1227] = -76; blob[1228] = -100; blob[1229] = 60; blob[1230] = -115; blob[1231] = -37;
        blob[1232] = 52; blob[1233] = 26; blob[1234] = 94; blob[1235] = -47; blob[1236] = -5; blob[1237] = -24; blob[1238] = 120; blob[1239] = -123;
        blob[1240] = -33; blob[1241] = 119; blob[1242] = 82; blob[1243] = 25; blob[1244] = -95; blob[1245] = 77; blob[1246] = 67; blob[1247] = 11;
        blob[1248] = -53; blob[1249] = -81; blob[1250] = -87; blob[1251] = 111; blob[1252] = -85; blob[1253] = -29; blob[1254] = -53; blob[1255] = -80;
        blob[1256] = 127; blob[1257] = -89; blob[1258] = -91; blob[1259] = 42; blob[1260] = -100; blob[1261] = -98; blob[1262] = 19; blob[1263] = 97;
        blob[1264] = -89; blob[1265] = -67; blob[1266] = -8; blob[1267] = -71; blob[1268] = 6; blob[1269] = 72; blob[1270] = -43; blob[1271] = 33;
        blob[1272] = 26; blob[1273] = -41; blob[1274] = -14; blob[1275] = -66; blob[1276] = -38; blob[1277] = 78; blob[1278] = -29; blob[1279] = -79;
        blob[1280] = -29; blob[1281] = -115; blob[1282] = -88; blob[1283] = -55; blob[1284] = 71; blob[1285] = 120; blob[1286] = -27; blob[1287] = -16;
        blob[1288] = -99; blob[1289] = -35; blob[1290] = -62; blob[1291] = 116; blob[1292] = 94; blob[1293] = -29; blob[1294] = 89; blob[1295] = -101;
        blob[1296] = 116; blob[1297] = 85; blob[1298] = -113; blob[1299] = 31; blob[1300] = 59; blob[1301] = 80; blob[1302] = -63; blob[1303] = -121;
        blob[1304] = -113; blob[1305] = 60; blob[1306] = 80; blob[1307] = -53; blob[1308] = -89; blob[1309] = -18; blob[1310] = -6; blob[1311] = 14;
        blob[1312] = -99; blob[1313] = 45; blob[1314] = 8; blob[1315] = 36; blob[1316] = 40; blob[1317] = 63; blob[1318] = 69; blob[1319] = 87;
        blob[1320] = -92; blob[1321] = -94; blob[1322] = -33; blob[1323] = -44; blob[1324] = -9; blob[1325] = -59; blob[1326] = -108; blob[1327] = -104;
        blob[1328] = -44; blob[1329] = -3; blob[1330] = 55; blob[1331] = -70; blob[1332] = 125; blob[1333] = -120; blob[1334] = 21; blob[1335] = 102;
        blob[1336] = 45; blob[1337] = 60; blob[1338] = -78; blob[1339] = 4; blob[1340] = -51; blob[1341] = 76; blob[1342] = -56; blob[1343] = 107;
        blob[1344] = -28; blob[1345] = -53; blob[1346] = -82; blob[1347] = 23; blob[1348] = 75; blob[1349] = -72; blob[1350] = 47; blob[1351] = -11;
        blob[1352] = -76; blob[1353] = -57; blob[1354] = -126; blob[1355] = -50; blob[1356] = 81; blob[1357] = -108; blob[1358] = -13; blob[1359] = 91;
        blob[1360] = -70; blob[1361] = -33; blob[1362] = 5; blob[1363] = -33; blob[1364] = 123; blob[1365] = 23; blob[1366] = 59; blob[1367] = 29;
        blob[1368] = -49; blob[1369] = -9; blob[1370] = -44; blob[1371] = 90; blob[1372] = -47; blob[1373] = 46; blob[1374] = -61; blob[1375] = -111;
        blob[1376] = -122; blob[1377] = -40; blob[1378] = 72; blob[1379] = -17; blob[1380] = 37; blob[1381] = 38; blob[1382] = 25; blob[1383] = -105;
        blob[1384] = -1; blob[1385] = 33; blob[1386] = 96; blob[1387] = -7; blob[1388] = -73; blob[1389] = 30; blob[1390] = -23; blob[1391] = 61;
        blob[1392] = -118; blob[1393] = 61; blob[1394] = 120; blob[1395] = 57; blob[1396] = 25; blob[1397] = 59; blob[1398] = 85; blob[1399] = -89;
        blob[1400] = -87; blob[1401] = -107; blob[1402] = -4; blob[1403] = -60; blob[1404] = -121; blob[1405] = -48; blob[1406] = -91; blob[1407] = -70;
        blob[1408] = 36; blob[1409] = 13; blob[1410] = 34; blob[1411] = -115; blob[1412] = 123; blob[1413] = -8; blob[1414] = 101; blob[1415] = 113;
        blob[1416] = 29; blob[1417] = 52; blob[1418] = 66; blob[1419] = -12; blob[1420] = -41; blob[1421] = -62; blob[1422] = 51; blob[1423] = 27;
        blob[1424] = -12; blob[1425] = 76; blob[1426] = -40; blob[1427] = -97; blob[1428] = -69; blob[1429] = -106; blob[1430] = -98; blob[1431] = 7;
        blob[1432] = 15; blob[1433] = -73; blob[1434] = 114; blob[1435] = 36; blob[1436] = 39; blob[1437] = 110; blob[1438] = -59; blob[1439] = -15;
        blob[1440] = -124; blob[1441] = -83; blob[1442] = -120; blob[1443] = 106; blob[1444] = -29; blob[1445] = 88; blob[1446] = -59; blob[1447] = -41;
        blob[1448] = 122; blob[1449] = 110; blob[1450] = -30; blob[1451] = 84; blob[1452] = 119; blob[1453] = -125; blob[1454] = 41; blob[1455] = -69;
        blob[1456] = 84; blob[1457] = 125; blob[1458] = -3; blob[1459] = 117; blob[1460] = 27; blob[1461] = 8; blob[1462] = -107; blob[1463] = -105;
        blob[1464] = -17; blob[1465] = 23; blob[1466] = 50; blob[1467] = 28; blob[1468] = 71; blob[1469] = 14; blob[1470] = -89; blob[1471] = -21;
        blob[1472] = 100; blob[1473] = 77; blob[1474] = 110; blob[1475] = 15; blob[1476] = -53; blob[1477] = 56; blob[1478] = -91; blob[1479] = -30;
        blob[1480] = -97; blob[1481] = 71; blob[1482] = 2; blob[1483] = 59; blob[1484] = -105; blob[1485] = -2; blob[1486] = 115; blob[1487] = -80;
        blob[1488] = 52; blob[1489] = 29; blob[1490] = 24; blob[1491] = -99; blob[1492] = 112; blob[1493] = -24; blob[1494] = 117; blob[1495] = 71;
        blob[1496] = -94; blob[1497] = 119; blob[1498] = 82; blob[1499] = -28; blob[1500] = -95; blob[1501] = 62; blob[1502] = 67; blob[1503] = 11;
        blob[1504] = -60; blob[1505] = -64; blob[1506] = -56; blob[1507] = 111; blob[1508] = -36; blob[1509] = -90; blob[1510] = -91; blob[1511] = 23;
        blob[1512] = 127; blob[1513] = -96; blob[1514] = -25; blob[1515] = 112; blob[1516] = 55; blob[1517] = -98; blob[1518] = 21; blob[1519] = 19;
        blob[1520] = -108; blob[1521] = -67; blob[1522] = -11; blob[1523] = 125; blob[1524] = -125; blob[1525] = 72; blob[1526] = -43; blob[1527] = 39;
        blob[1528] = 17; blob[1529] = -41; blob[1530] = -14; blob[1531] = 68; blob[1532] = -48; blob[1533] = -109; blob[1534] = 32; blob[1535] = 110;
        blob[1536] = 101; blob[1537] = -56; blob[1538] = -23; blob[1539] = 10; blob[1540] = -40; blob[1541] = 120; blob[1542] = -27; blob[1543] = -9;
        blob[1544] = -18; blob[1545] = 7; blob[1546] = -62; blob[1547] = 116; blob[1548] = 113; blob[1549] = 62; blob[1550] = -77; blob[1551] = -101;
        blob[1552] = 89; blob[1553] = 93; blob[1554] = 88; blob[1555] = 31; blob[1556] = 92; blob[1557] = 40; blob[1558] = -75; blob[1559] = -121;
        blob[1560] = -93; blob[1561] = 55; blob[1562] = 18; blob[1563] = -92; blob[1564] = -30; blob[1565] = 36; blob[1566] = 57; blob[1567] = -10;
        decodedBlob = decodeText(blob);
    }
    public long startTime;
    public static int tickCounter;
    public AnimatedTile body;
    private long lastActionTime;
    public int lastTargetY;
    public Monster animation;
    public Monster[] blueprint2;
    private short shoulderSlot;
    public short attackRange4;
    public int bestDistance;
    private long lastTime;
    public Monster[] storage;
    private static int opaqueGuard;
    public static boolean flagged;
    private int overlayFrame;
    public int groundLevel;
    public short agility;
    public static boolean enabled;
    public short attackRange5;
    public static boolean targetSelected;
    public BoxSet animSet;
    public SpriteSet2 mapLayer;

    public final void renderBack(ScaledGraphics g, int screenX, int yBase, int layer) {
        Sprite sp;
        if ((sp = obtainSprite(attackRange3, constants[0] != 0)) != null) {
            // Update animation frame
            if (GameScreen.frameCounter % constants[18] == 0) {
                int numFrames;
                if ((numFrames = sp.frames.size() / constants[41]) == 0) numFrames = constants[3];
                animFrame3 = (byte)((animFrame3 + constants[3]) % numFrames);
            }
            sp.draw(g, screenX, yBase, offsetX(layer), constants[0]);
            sp.drawShadow(g, screenX, yBase, offsetX(layer), constants[0]);
        }
    }

    public final void loadStats(short[] params) {
        this.attackRange3 = params[constants[0]];
        this.agility = params[constants[3]];
        this.defense = params[constants[13]];
        this.handSlot = params[constants[15]];
        this.animationId = params[constants[4]];
        this.spellSlot = params[constants[2]];
        this.ceilingOffset = params[constants[18]];
        this.height = params[constants[19]];
        this.armor = params[constants[20]];
        this.shoulderSlot = params[constants[21]];
        this.fontIndex = (byte)constants[0];
        if (this.spellSlot > constants[330]) {
            this.fontIndex = (byte)(this.spellSlot - constants[330]);
            this.spellSlot = (short)constants[10];
        }
        new StringBuilder(keyLookup9).append(this.entityId).append(keyLookup5).append(this.name).append(keyLookup3).append(params[constants[0]]).append(",").append(params[constants[3]]).append(",").append(params[constants[13]]).append(",").append(params[constants[15]]).append(",").append(params[constants[4]]).append(",").append(params[constants[2]]).append(",").append(params[constants[18]]).append(",").append(params[constants[19]]).append(",").append(params[constants[20]]).append(",").append(params[constants[21]]).append(keyLookup4).append(this.agility).append("/").append(this.attackRange3).append("/").append(this.armor).append(keyLookup10).append(this.alphaLevel);
    }

    /** Drops the tile the unit has selected as its target. */
    public final void releaseCache() {
        this.body = null;
    }

    public final void refreshCandidates() {
        if (this.leader != null && this.leader.blocking) this.leader = null;

        // Build candidate list from nearby units, waypoints, etc.
        if (getInstance().animSet == null && getInstance().activeEffect == null) {
            this.aimTarget.removeAllElements();
            int selectedIndex = constants[0];
            int left = World.viewLeft + constants[17];
            int right = World.viewLeft + GameScreen.screenWidth - constants[17];
            int top = World.viewTop + constants[17];
            int bottom = World.viewTop + World.viewHeight;

            if (TileMap.mapMode != constants[15] && TileMap.currentIndex != constants[308]) {
                // Waypoints, monsters and tiles first, units last
                int i;
                for (i = constants[0]; i < World.waypoints.size(); i++) {
                    Waypoint w = (Waypoint)World.waypoints.elementAt(i);
                    if (left <= w.originX && w.originX <= right && top <= w.originY && w.originY <= bottom) {
                        this.aimTarget.addElement(w);
                        if (this.target != null && w.equals(this.target)) {
                            selectedIndex = this.aimTarget.size();
                        }
                    }
                }
                for (i = constants[0]; i < World.monsters.size(); i++) {
                    Monster m = (Monster)World.monsters.elementAt(i);
                    if (m.kind == constants[228] && getInstance().animPhase == constants[4]) continue;
                    if (m.kind == constants[310] && getInstance().animPhase == constants[2]) continue;
                    if ((m.kind == constants[78] && getInstance().animPhase == constants[4])
                        || (m.kind == constants[309] && getInstance().animPhase == constants[4])
                        || (m.kind == constants[79] && getInstance().animPhase == constants[2])
                        || (m.kind == constants[311] && getInstance().animPhase == constants[2])
                        || (m.kind == constants[312] && getInstance().animPhase == constants[4])
                        || (m.kind == constants[313] && getInstance().animPhase == constants[2])
                        || (m.kind == constants[314] && getInstance().animPhase == constants[18])
                        || (m.kind == constants[315] && m.state == constants[20] && !m.isValidPosition())
                        || m.state == constants[3] || m.state == 0
                        || left > m.posX || m.posX > right || top > m.posY || m.posY > bottom) continue;
                    this.aimTarget.addElement(m);
                    if (this.animation != null && m.equals(this.animation)) {
                        selectedIndex = this.aimTarget.size();
                    }
                }

                for (i = constants[0]; i < World.animatedTiles.size(); i++) {
                    AnimatedTile tile = (AnimatedTile)World.animatedTiles.elementAt(i);
                    if (tile.state != constants[52] && left <= tile.posX && tile.posX <= right && top <= tile.posY && tile.posY <= bottom) {
                        this.aimTarget.addElement(tile);
                        if (this.body != null && tile.equals(this.body)) {
                            selectedIndex = this.aimTarget.size();
                        }
                    }
                }

                for (i = constants[0]; i < World.units.size(); i++) {
                    Unit u = (Unit)World.units.elementAt(i);
                    if (u.blocking || u.state == constants[52] || u.dead || left > u.posX || u.posX > right || top > u.posY || u.posY > bottom) continue;
                    this.aimTarget.addElement(u);
                    if (this.leader != null && u.equals(this.leader)) {
                        selectedIndex = this.aimTarget.size();
                    }
                }

                if (this.aimTarget.size() <= 0) {
                    this.animation = null; this.releaseCache(); this.leader = null; this.target = null;
                    targetSelected = constants[0] != 0; return;
                }
                if (selectedIndex >= this.aimTarget.size()) selectedIndex = constants[0];

                if (this.aimTarget.elementAt(selectedIndex) instanceof Monster) {
                    this.animation = (Monster)this.aimTarget.elementAt(selectedIndex); this.releaseCache(); this.leader = null; this.target = null; targetSelected = constants[3] != 0; return;
                }
                if (this.aimTarget.elementAt(selectedIndex) instanceof AnimatedTile) {
                    this.animation = null; this.releaseCache(); this.body = (AnimatedTile)this.aimTarget.elementAt(selectedIndex); this.leader = null; this.target = null; targetSelected = constants[3] != 0; return;
                }
                if (this.aimTarget.elementAt(selectedIndex) instanceof Unit) {
                    this.animation = null; this.releaseCache(); this.leader = (Unit)this.aimTarget.elementAt(selectedIndex); this.target = null; targetSelected = constants[3] != 0; return;
                }
                if (this.aimTarget.elementAt(selectedIndex) instanceof Waypoint) {
                    this.animation = null; this.releaseCache(); this.leader = null; this.target = (Waypoint)this.aimTarget.elementAt(selectedIndex); targetSelected = constants[3] != 0; return;
                }
                return;
            }

            // Units first, filtered by team depending on the map
            int j;
            if (TileMap.currentIndex != constants[78] && TileMap.currentIndex != constants[317]) {
                for (j = constants[0]; j < World.units.size(); j++) {
                    Unit u = (Unit)World.units.elementAt(j);
                    if (u.blocking || u.state == constants[52] || u.dead || left > u.posX || u.posX > right || top > u.posY || u.posY > bottom) continue;
                    if (TileMap.currentIndex == constants[308]) {
                        if (instance.animPhase == 0) {
                            this.aimTarget.addElement(u);
                            if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                        } else if (instance.mapLayer.size == constants[18]) {
                            if (instance.animPhase == u.animPhase) {
                                if (u.state == constants[48] || u.state == constants[2]) {
                                    this.aimTarget.addElement(u);
                                    if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                                }
                            } else {
                                boolean lOk = true;
                                if (instance.animPhase == constants[4] && u.animPhase != constants[2] && u.animPhase != constants[18] && u.animPhase != constants[19]) lOk = false;
                                if (instance.animPhase == constants[2] && u.animPhase != constants[4] && u.animPhase != constants[18] && u.animPhase != constants[19]) lOk = false;
                                if (instance.animPhase == constants[18] && u.animPhase != constants[4] && u.animPhase != constants[2] && u.animPhase != constants[19]) lOk = false;
                                if (instance.animPhase == constants[19] && u.animPhase != constants[4] && u.animPhase != constants[2] && u.animPhase != constants[18]) lOk = false;
                                if (lOk && u.state != constants[48] && u.state != constants[2]) {
                                    this.aimTarget.addElement(u);
                                    if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                                }
                            }
                        } else {
                            boolean lOk2 = true;
                            if (instance.animPhase == constants[4] && u.animPhase != constants[2] && u.animPhase != constants[18] && u.animPhase != constants[19]) lOk2 = false;
                            if (instance.animPhase == constants[2] && u.animPhase != constants[4] && u.animPhase != constants[18] && u.animPhase != constants[19]) lOk2 = false;
                            if (instance.animPhase == constants[18] && u.animPhase != constants[4] && u.animPhase != constants[2] && u.animPhase != constants[19]) lOk2 = false;
                            if (instance.animPhase == constants[19] && u.animPhase != constants[4] && u.animPhase != constants[2] && u.animPhase != constants[18]) lOk2 = false;
                            if (lOk2 && u.state != constants[48] && u.state != constants[2]) {
                                this.aimTarget.addElement(u);
                                if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                            }
                        }
                    } else {
                        if (u.animPhase != getInstance().animPhase && u.state != constants[48] && u.state != constants[2]) {
                            this.aimTarget.addElement(u);
                            if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                        }
                    }
                }
            } else {
                for (j = constants[0]; j < World.units.size(); j++) {
                    Unit u = (Unit)World.units.elementAt(j);
                    if (u.blocking || u.state == constants[52] || u.dead || left > u.posX || u.posX > right || top > u.posY || u.posY > bottom) continue;
                    this.aimTarget.addElement(u);
                    if (this.leader != null && u.equals(this.leader)) selectedIndex = this.aimTarget.size();
                }
            }

            for (j = constants[0]; j < World.waypoints.size(); j++) {
                Waypoint w = (Waypoint)World.waypoints.elementAt(j);
                if (left <= w.originX && w.originX <= right && top <= w.originY && w.originY <= bottom) {
                    this.aimTarget.addElement(w);
                    if (this.target != null && w.equals(this.target)) selectedIndex = this.aimTarget.size();
                }
            }

            for (j = constants[0]; j < World.monsters.size(); j++) {
                Monster m = (Monster)World.monsters.elementAt(j);
                if (m.kind == constants[228] && getInstance().animPhase == constants[4]) continue;
                if ((m.kind == constants[78] && getInstance().animPhase == constants[4])
                    || (m.kind == constants[309] && getInstance().animPhase == constants[4])
                    || (m.kind == constants[310] && getInstance().animPhase == constants[2])
                    || (m.kind == constants[79] && getInstance().animPhase == constants[2])
                    || (m.kind == constants[311] && getInstance().animPhase == constants[2])
                    || (m.kind == constants[312] && getInstance().animPhase == constants[4])
                    || (m.kind == constants[313] && getInstance().animPhase == constants[2])
                    || (m.kind == constants[314] && getInstance().animPhase == constants[18])
                    || (m.kind == constants[315] && m.state == constants[20] && !m.isValidPosition())
                    || m.state == constants[3] || m.state == 0
                    || left > m.posX || m.posX > right || top > m.posY || m.posY > bottom) continue;
                this.aimTarget.addElement(m);
                if (this.animation != null && m.equals(this.animation)) selectedIndex = this.aimTarget.size();
            }

            for (j = constants[0]; j < World.animatedTiles.size(); j++) {
                AnimatedTile tile = (AnimatedTile)World.animatedTiles.elementAt(j);
                if (tile.state != constants[52] && left <= tile.posX && tile.posX <= right && top <= tile.posY && tile.posY <= bottom) {
                    this.aimTarget.addElement(tile);
                    if (this.body != null && tile.equals(this.body)) selectedIndex = this.aimTarget.size();
                }
            }

            if (this.aimTarget.size() <= 0) {
                this.animation = null; this.releaseCache(); this.leader = null; this.target = null;
                targetSelected = constants[0] != 0; return;
            }
            if (selectedIndex >= this.aimTarget.size()) selectedIndex = constants[0];

            if (this.aimTarget.elementAt(selectedIndex) instanceof Unit) {
                this.animation = null; this.releaseCache(); this.leader = (Unit)this.aimTarget.elementAt(selectedIndex); this.target = null; targetSelected = constants[3] != 0; return;
            }
            if (this.aimTarget.elementAt(selectedIndex) instanceof AnimatedTile) {
                this.animation = null; this.releaseCache(); this.body = (AnimatedTile)this.aimTarget.elementAt(selectedIndex); this.leader = null; this.target = null; targetSelected = constants[3] != 0; return;
            }
            if (this.aimTarget.elementAt(selectedIndex) instanceof Monster) {
                this.animation = (Monster)this.aimTarget.elementAt(selectedIndex); this.releaseCache(); this.leader = null; this.target = null; targetSelected = constants[3] != 0; return;
            }
            if (this.aimTarget.elementAt(selectedIndex) instanceof Waypoint) {
                this.animation = null; this.releaseCache(); this.leader = null; this.target = (Waypoint)this.aimTarget.elementAt(selectedIndex); targetSelected = constants[3] != 0; return;
            }
        }
    }

    /** The frame of the overlay layer: the pose offset plus one block per step of its cycle. */
    private int overlayOffsetX(int i) {
        return i + overlayFrame * constants[41];
    }

    public final void drawOverlay2(ScaledGraphics g, int screenX, int yBase, int layer) {
        Sprite sp;
        if ((sp = obtainSprite(defense, constants[0] != 0)) != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int numFrames;
                if ((numFrames = sp.frames.size() / constants[41]) == 0) numFrames = constants[3];
                overlayFrame = (byte)((overlayFrame + constants[3]) % numFrames);
            }
            sp.draw(g, screenX, yBase, overlayOffsetX(layer), constants[0]);
            sp.drawShadow(g, screenX, yBase, overlayOffsetX(layer), constants[0]);
        }
    }

    public static boolean teleportTo(int x, int y) {
        if (hasTargetEnemy()) return constants[0] != 0;
        Unit me = getInstance();
        if (x == constants[10]) x = me.posX;
        if (y == constants[10]) y = me.posY;
        if (x == me.posX && y == me.posY) return constants[0] != 0;

        // Step toward target 50 units at a time
        int curX = me.posX;
        int curY = y;
        if (TileMap.hasFlag(x, y - constants[53], constants[61]))
            curY = TileMap.alignToTile(y) - constants[1];

        if (x > curX) {
            for (int step = curX + 50; step < x; step += 50) {
                int newY = TileMap.findOpenY(step, curY);
                MessageSender.getInstance().sendPosition(step, newY);
            }
        } else {
            for (int step = curX - 50; step > x; step -= 50) {
                int newY = TileMap.findOpenY(step, curY);
                MessageSender.getInstance().sendPosition(step, newY);
            }
        }

        MessageSender.getInstance().sendPosition(x, y);
        Bootstrap.pause(5L);
        MessageSender.getInstance().sendPosition(x, y);

        me.lastActionTime = System.currentTimeMillis();
        me.groundLevel = x;
        me.posX = x;
        me.lastTargetY = y;
        me.posY = y;
        return constants[3] != 0;
    }

    public final boolean consumeItemOfType(int itemType) {
        if (slots == null) return constants[0] != 0;
        for (int i = constants[0]; i < this.slots.length; i++) {
            if (this.slots[i] != null && this.slots[i].meta.id == itemType && this.slots[i].meta.readyTime <= instance.level) {
                MessageSender.getInstance().sendByteO(i);
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    /** Check if unit is inside one of the map's zones. */
    private boolean isInZone() {
        int count = TileMap.pendingMessages.size();
        for (int i = constants[0]; i < count; i = (byte)(i + constants[3])) {
            Rect2 r = (Rect2)TileMap.pendingMessages.elementAt(i);
            if (this.posX >= r.x && this.posX <= r.width && this.posY >= r.y && this.posY <= r.height) return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    private static String decodeText(byte[] data) {
        int len = data.length - 2; // last 2 bytes are the checksum
        byte[] result = new byte[len];
        byte[] rotTab = {};
        for (int i = 0; i < len; i++) {
            result[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ rotTab[i * 7 + 3 & 15] & 0xFF) - (rotTab[i & 15] & 0xFF) & 0xFF);
        }
        // Rolling checksum over the decoded bytes
        int checksum = 0;
        for (int j = 0; j < len; j++) {
            checksum = (checksum * 31 + (result[j] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

	public int cooldown2;

	private short swallowToggle;

	/** Step of the sprite frame cycle used when drawing. */
	private byte cycleStep2;

	/** The sprite stored to be restored later. */
	public Sprite3 queuedState;

	public int rangeBonus;

	private UnitInfo info;
	public short statusCode;

	public short alertFrame;

	public boolean dead2;

	public static boolean modeFlag;

	public static boolean stageFlag;

	public static boolean eventFlag;

	private int turnCounter;

	public short ceilingIndex;

	/** Counter for the speed of jumping. */
	private int jumpTimer;

	public boolean crouching;

	public short height2;

	private boolean canSelect;

	private int drawOffset;

	private int ceilingLimit;

	private long lastSeenTime;

	private int cycleStep;

	private int dieTimer;

	private int attackPhase;

	private boolean showHealthBar;

	// </editor-fold>

	/**
	 * In case we jump up, after reaching the predefined index, the next will
	 * be fall down
	 */
	private void updateJumpFrames()
	{

		posX += velocityX * facing;
		// posY moves by the jump timer's value before that timer is advanced, so the first step
		// uses the starting value.
		posY += jumpTimer;
		jumpTimer += constants[3];
		if (direction == 0)
		{
			animBase = constants[19];
		}
		else
		{
			animBase = constants[68];
		}

		if (climbing)
		{
			if (jumpTimer == constants[72])
			{
				animBase = constants[20];
			}
			else if (jumpTimer == constants[73])
			{
				animBase = constants[21];
			}
			else if (jumpTimer == constants[10])
			{
				animBase = constants[17];
			}
			else if (jumpTimer == 0)
			{
				animBase = constants[7];
			}
		}

		// The jump ends only when jumpTimer equals zero exactly. A start value that steps past
		// zero in steps of constants[3] never reaches this branch and the jump never ends.
		if (jumpTimer == 0)
		{
			state = constants[18];
			((Point3) waypoints.firstElement()).z = constants[4];
			direction = constants[0];
			velocityY = constants[3];
		}
	}

	/**
	 * Moves the unit down and stops it on landing tiles, or kills it below the
	 * map or on deadly tiles.
	 */
	private void resetAttackState()
	{

		posY += velocityY;
		if (velocityY < constants[37])
		{
			// Acceleration is slowed. It is added only on frames divisible by constants[13], and
			// only while below the constants[37] cap.
			if (GameScreen.frameCounter % constants[13] == 0)
			{
				velocityY += constants[3];
			}
		}
		animBase = constants[19];
		// Falling out of the map is checked first, so the tile flag lookups only run while posY is
		// above TileMap.mapHeight2, the map's pixel height.
		if (posY >= TileMap.mapHeight2)
		{
			currentHp = constants[0];

			state = constants[2];
		}
		else if (TileMap.hasFlag(posX, posY, constants[13]))
		{
			resetTimers();
			velocityX = velocityY = constants[0];
			direction = attackPhase = constants[0];
			// On landing, posY snaps to the grid so the unit rests on the tile edge.
			posY = TileMap.alignToGrid(posY);
		}
		else if (TileMap.hasFlag(posX, posY, constants[71]))
		{
			currentHp = constants[0];
			state = constants[2];
		}
	}

	/**
	 * Applies the effects of the three body part groups, each with the number
	 * of parts present in its group.
	 */
	public final void renderLayers()
	{

		int kById = 0;
		int kShoulder = 0;
		int kHips = 0;

		kById = constants[13];
		kShoulder = constants[13];
		kHips = constants[13];

		// Each group starts at constants[13] and loses one per empty slot. applyEffects is still
		// called for empty slots with the reduced count.
		if (bodyParts[constants[0]] == null)
		{
			--kShoulder;
		}
		if (bodyParts[constants[18]] == null)
		{
			--kShoulder;
		}
		if (bodyParts[constants[2]] == null)
		{
			--kShoulder;
		}

		applyEffects(bodyParts[constants[0]], kShoulder);
		applyEffects(bodyParts[constants[18]], kShoulder);
		applyEffects(bodyParts[constants[2]], kShoulder);

		if (bodyParts[constants[13]] == null)
		{
			--kById;
		}
		if (bodyParts[constants[20]] == null)
		{
			--kById;
		}
		if (bodyParts[constants[19]] == null)
		{
			--kById;
		}

		applyEffects(bodyParts[constants[13]], kById);
		applyEffects(bodyParts[constants[20]], kById);
		applyEffects(bodyParts[constants[19]], kById);

		if (bodyParts[constants[4]] == null)
		{
			--kHips;
		}
		if (bodyParts[constants[15]] == null)
		{
			--kHips;
		}
		if (bodyParts[constants[21]] == null)
		{
			--kHips;
		}
		// Grade ranks are set before the third group's effects are applied. They are raised when
		// the slot matches getMoveType() and lowered otherwise. Every child must be a Grade, or
		// the cast throws.
		if (bodyParts[constants[3]] != null)
		{
			if (bodyParts[constants[3]].ordinal == getMoveType())
			{
				if (bodyParts[constants[3]].children != null)
				{
					for (int k = constants[0]; k < bodyParts[constants[3]].children.size(); k++)
					{
						Grade grade;

						grade = (Grade) bodyParts[constants[3]].children.elementAt(k);
						if (grade.def.type == constants[13])
						{
							grade.rank = (byte) constants[3];

						}
					}
				}
			}
			else if (bodyParts[constants[3]].children != null)
			{
				for (int k = constants[0]; k < bodyParts[constants[3]].children.size(); k++)
				{
					Grade grade;

					grade = (Grade) bodyParts[constants[3]].children.elementAt(k);
					if (grade.def.type == constants[13])
					{
						grade.rank = (byte) constants[0];

					}
				}
			}
		}

		applyEffects(bodyParts[constants[4]], kHips);
		applyEffects(bodyParts[constants[15]], kHips);
		applyEffects(bodyParts[constants[21]], kHips);
	}

	/**
	 * Returns the animation frame for the current state.
	 */
	private int computeFrame()
	{

		int valid = constants[46];
		if ((crouching || attacking || inWater || (attackRange2 >= 0)))
		{
			if (state != constants[3] && state != constants[18])
			{

				// animTable is indexed by currentLane, which must stay within the table's length.
				valid = animTable[currentLane] + attackRange * constants[41];
			}
			else
			{
				valid = animBase + attackRange * constants[41];
			}

		}
		else
		{
			valid = animBase + attackRange * constants[41];
		}
		return valid;
	}

	/**
	 * Sets the status code and refreshes the frames.
	 */
	public final void reset()
	{

		// The status code is set before the frames are refreshed. resetStatus sets the same code
		// without the refresh.
		this.statusCode = (short) constants[52];
		updateFrame();
		resetFrame();

	}

	/**
	 * At most every 500 ms, switches back to the queued sprite or stores the
	 * current sprite as the queued one.
	 */
	public final void updateStateSwitch()
	{

		// The body runs at most once per 500 ms. lastHit is only renewed inside it, so calls
		// within the window do nothing.
		if ((System.currentTimeMillis() - lastHit) > 500)
		{
			if (army.level.mode != constants[3])
			{
				if (queuedState != null)
				{
					army = queuedState;
					MessageSender.getInstance().sendTextP(String.valueOf(army.level.id));
				}
			}

			// When both this and the mode check above hold, the swap and the message happen twice
			// in one call.
			if (active)
			{

				if (queuedState != null)
				{
					army = queuedState;
					MessageSender.getInstance().sendTextP(String.valueOf(army.level.id));
				}
			}
			else
			{
				if (World.controlMode != constants[3])
				{
					queuedState = army;
				}
			}

			lastHit = System.currentTimeMillis();
		}
	}

	// -----------------------------------------------------------------------
	// UNIT BOT'S METHODS
	// -----------------------------------------------------------------------

	private static int blendValue(int bshift, int msg)
	{

		return TrigUtil.abs(bshift - msg);
	}

	/**
	 * Returns whether the unit is currently on screen or not.
	 * 
	 * @param unit
	 *            the unit to check for.
	 * @return <code>true</code> if the unit is current on screen,
	 *         <code>false</code> otherwise.
	 */
	public static boolean isOnScreen(Unit unit)
	{

		int screenMinX = World.cameraX;
		int screenMaxX = World.cameraX + GameScreen.screenWidth;
		int screenMinY = World.cameraY + constants[17];
		int screenMaxY = World.cameraY + World.viewHeight;

		// The bounds are inclusive, and the top edge is lowered by constants[17]. Dead units and
		// units in state constants[52] are never on screen.
		return (unit.state != constants[52]) && !unit.dead &&
				(screenMinX <= unit.posX && unit.posX <= screenMaxX) &&
				(screenMinY <= unit.posY && unit.posY <= screenMaxY);
	}

	// -----------------------------------------------------------------------
	// UI'S METHODS
	// -----------------------------------------------------------------------

	/**
	 * Draws the sprite of the hand slot, advancing its frame cycle.
	 * 
	 * @param g
	 *            the graphics to draw.
	 * @param spec
	 *            the x-position to draw at.
	 * @param x2
	 *            the y-position to draw at.
	 * @param specP
	 *            the base frame index.
	 */
	public final void draw(ScaledGraphics g, int spec, int x2, int specP)
	{

		Sprite army;
		if ((army = obtainSprite(handSlot, constants[0] != 0)) != null)
		{
			if (GameScreen.frameCounter % constants[18] == 0)
			{
				int size;
				// The quotient is forced to be nonzero, because the modulo on the next lines would
				// throw ArithmeticException on zero.
				if ((size = army.frames.size() / constants[41]) == 0)
				{
					size = constants[3];
				}
				// The step wraps within the quotient. For example, with a quotient of 3 the step
				// runs 0, 1, 2, 0.
				cycleStep2 = (byte) ((cycleStep2 + constants[3]) % size);

			}
			army.draw(g, spec, x2, applyShotOffset(specP), constants[0]);
		}

	}

	public final int getPoseIndex()
	{


		int poseIdx = constants[120];
		// Pairs of layer sizes map to three pose indexes. Any other size keeps the default.
		if (mapLayer.size == constants[3] || mapLayer.size == constants[13])
		{
			poseIdx = constants[123];
		}
		else if (mapLayer.size == constants[15] || mapLayer.size == constants[4])
		{
			poseIdx = constants[122];
		}
		else if (mapLayer.size == constants[2] || mapLayer.size == constants[18])
		{
			poseIdx = constants[121];
		}
		return poseIdx;
	}

	private int applyShiftX(int i)
	{

		// The index is offset by one block of constants[41] frames per turnCounter step.
		return i + turnCounter * constants[41];

	}

	/**
	 * Returns whether the attackRange2 value is negative and the back slot
	 * holds an item whose type is none of the excluded ones.
	 * 
	 * @return <code>true</code> if so, <code>false</code> otherwise.
	 */
	public final boolean isStanding()
	{


		// This is false whenever attackRange2 is not negative. backSprites must be longer than
		// constants[4].
		if (attackRange2 >= 0)
		{
			return constants[0] != 0;
		}

		if (backSprites != null)
		{
			if (backSprites[constants[4]] != null)
			{
				if (backSprites[constants[4]].meta != null)
				{
					if (backSprites[constants[4]].meta.category != constants[46] &&
							backSprites[constants[4]].meta.category != constants[77] &&
							backSprites[constants[4]].meta.category != constants[58] &&
							backSprites[constants[4]].meta.category != constants[47])
					{

						return constants[3] != 0;
					}
					else
					{
						return constants[0] != 0;
					}

				}

				else
				{
					return constants[0] != 0;
				}
			}
			else
			{
				return constants[0] != 0;
			}

		}
		return constants[0] != 0;
	}

	private int applyShotOffset(int m)
	{

		// The frame index is offset by one block of constants[41] frames per cycle step. This
		// matches the block count computed in draw.
		return m + cycleStep2 * constants[41];
	}

	/**
	 * Returns whether the current instance is dead or has an active action of
	 * one of two given types.
	 */
	public static boolean hasTargetEnemy()
	{


		// instance is read once, so every check and the loop use the same unit. A dead unit counts
		// as true whatever its actions. Null entries and null kinds are skipped.
		Unit current = instance;
		if (current == null)
		{
			return constants[0] != 0;
		}
		if (current.dead)
		{
			return constants[3] != 0;
		}
		if (current.activeActions == null)
		{
			return constants[0] != 0;
		}

		for (int i = constants[0]; i < current.activeActions.size(); i++)
		{
			Particle particle = (Particle) current.activeActions.elementAt(i);
			if ((particle != null) && (particle.kind != null))
			{
				if ((particle.kind.type == constants[18]) ||
						(particle.kind.type == constants[30]))
				{
					return constants[3] != 0;
				}
			}
		}
		return constants[0] != 0;
	}

	/**
	 * Draws the given sprite with the offsets of the current movement state.
	 */
	private void drawSprite(ScaledGraphics g, int spec, int x2, int specP, Sprite sprite) 
	{


		int y1 = constants[0];
		// In the two jump states with a small animBase, the sprite is shifted by animBase shifted
		// left. The water branch replaces this with the unshifted value.
		if (state == constants[3] || state == constants[18]) {
			if (animBase <= constants[3]) {
				y1 = (animBase << constants[3]);
			}
		}

		if (sprite != null) {
			if (inWater) {
				int add2x = constants[73];
				if (facing == constants[3]) {
					add2x = constants[13];
				}

				if (state == constants[3] || state == constants[18]) {
					if (animBase <= constants[3]) {
						y1 = (animBase);
					}
				}


				// Outside the two jump states, the frame comes from frameCounter blocks; inside
				// them it comes from getRowOffset(). The last argument picks the flip from facing.
				sprite.draw(g, spec + getFrameOffset2() + add2x, x2 + y1 - getFrameOffset3() + drawOffset - getFaceIndex(), (state != constants[3] && state != constants[18]) ? constants[2] + frameCounter * constants[41] : getRowOffset(), (facing == constants[3]) ? constants[0] : constants[13]);

			} else if (crouching) {
				sprite.draw(g, spec + getFrameOffset2(), x2 + y1 - getFrameOffset3() - getFaceIndex(), (state != constants[3] && state != constants[18]) ? constants[2] + frameCounter * constants[41] : getRowOffset(), (facing == constants[3]) ? constants[0] : constants[13]);
			} else if (attacking) {
				sprite.draw(g, spec + getFrameOffset2(), x2 + y1 - getFrameOffset3() - getFaceIndex(), (state != constants[3] && state != constants[18]) ? constants[2] + frameCounter * constants[41] : getRowOffset(), (facing == constants[3]) ? constants[0] : constants[13]);

			} else if (attackRange2 >= 0) {
				sprite.draw(g, spec + getFrameOffset2() + dieTimer, x2 - getFaceIndex() - getFrameOffset3(), getRowOffset(), (facing == constants[3]) ? constants[0] : constants[13]);

			} else {
				sprite.draw(g, spec + getFrameOffset2(), x2 - getFaceIndex(), getRowOffset(), (facing == constants[3]) ? constants[0] : constants[13]);

			}
		}
	}

	/**
	 * Sets the status code.
	 */
	public final void resetStatus()
	{

		this.statusCode = (short) constants[52];

	}

	/**
	 * Update movement horizontally and vertically for jumping unit.
	 * 
	 */

	private void updateMovement2()
	{


		// In this control mode velocityX is forced from facing, before the boundary clamp below
		// can change it.
		if (World.controlMode == constants[3])
		{
			if (facing == constants[3])
			{
				velocityX = constants[2];
			}
			else
			{
				velocityX = constants[74];
			}
		}
		if (isStanding())
		{
			inWater = constants[3] != 0;
			dead2 = constants[0] != 0;
		}
		if (isSelectable())
		{

			attacking = constants[3] != 0;
			dead2 = constants[0] != 0;

		}

		posX += velocityX;
		posY += velocityY;

		/* A negative height, set to zero */
		if (posY < 0)
		{
			posY = constants[0];
			velocityY = constants[10];
		}
		// Accelerating
		velocityY += constants[3];

		if (!isLocal)
		{
			// This runs after posX has already moved this frame, so the clamped velocityX only
			// takes effect on the next call.
			if (boundary != null)
			{
				// velocityX is clamped so it never overshoots boundary.y and never points away
				// from it. For example, with boundary.y 100 and posX 95, d is 5: a velocity of 8
				// becomes 5, and -3 also becomes 5.
				int d = boundary.y - posX;
				if (d > 0)
				{
					if (velocityX > d)
					{
						velocityX = d;
					}
					if (velocityX < 0)
					{
						velocityX = d;
					}
				}
				else if (d < 0)
				{
					if (velocityX < d)
					{
						velocityX = d;
					}
					if (velocityX > 0)
					{
						velocityX = d;
					}
				}
				else
				{
					velocityX = d;
				}
			}
		}

		if (direction == 0)
		{
			animBase = constants[19];
		}
		else
		{
			animBase = constants[68];
		}
		if (climbing)
		{
			if (velocityY == constants[72])
			{
				animBase = constants[20];
			}
			else if (velocityY == constants[73])
			{
				animBase = constants[21];
			}
			else if (velocityY == constants[10])
			{
				animBase = constants[17];
			}
			else if (velocityY == 0)
			{
				animBase = constants[7];
			}
		}

		if (facing == constants[3])
		{
			// On meeting a wall bit at the leading edge, posX snaps so the edge lines up with the
			// grid, and horizontal motion stops.
			if (((TileMap.getTileType(posX + halfWidth, posY - constants[3])) &
					constants[4]) == constants[4])
			{
				if (posX <= TileMap.alignToGrid(posX + halfWidth) + constants[53])
				{
					posX = TileMap.alignToGrid(posX + halfWidth) - halfWidth;
					velocityX = constants[0];
				}
			}
		}
		else
		{
			if (((TileMap.getTileType(posX - halfWidth, posY - constants[3])) &
					constants[20]) == constants[20])
			{
				if (posX >= TileMap.alignToGrid(posX - halfWidth) + constants[53])
				{
					posX = TileMap.alignToGrid(posX + constants[1] - halfWidth) + halfWidth;
					velocityX = constants[0];
				}
			}
		}
		// Gravity was just added, so velocityY is zero here only when it was exactly -constants[3]
		// before that addition.
		if (velocityY == 0)
		{
			if (!isLocal)
			{
				resetTimers();
			}
			else
			{
				ceilingLimit = posY;

				state = constants[4];


				direction = constants[0];
				if (climbing)
				{
					attackPhase = constants[3];
				}
				else
				{
					attackPhase = constants[0];
				}
				velocityY = constants[3];
			}
		}

		if (isLocal)
		{
			// isTestRun is set on the first entry into the zone, so this block runs at most once.
			// Its early return skips the cooldown, ceiling and boundary steps below.
			if (isTestRun || !isInZone())
			{
			}
			else
			{
				isTestRun = constants[3] != 0;
				isAggressive = constants[3] != 0;
				MessageSender.getInstance().sendActionPing();

				debugDraw = constants[3] != 0;
				GameScreen.clearKeyEnabled();
				GameScreen.clearKeys();
				return;
			}
		}

		if (cooldown < 0)
		{
			// A negative cooldown counts up toward zero by constants[3] per call.
			cooldown = cooldown + constants[3];
		}
		// The ceiling is probed only when posY exceeds ceilingOffset, so the probed y stays
		// positive.
		if (posY > ceilingOffset)
		{
			if (TileMap.hasFlag(posX, (posY - ceilingOffset), constants[70]))
			{
				if (isLocal)
				{

					state = constants[4];
					direction = constants[0];
					attackPhase = constants[0];
					velocityY = constants[3];
				}
				else
				{
					resetTimers();
				}
			}
		}

		if (!isLocal)
		{
			if (boundary != null)
			{
				// Non-local units that rise above boundary.x are reset.
				if (posY < boundary.x)
				{
					resetTimers();
				}
			}
		}
	}


	/** Restores the health values and resets the timers and movement. */
	public final void resetForLevel()
	{

		// currentHp takes maxMana and cooldown2 takes maxHealth.
		currentHp = maxMana;
		cooldown2 = maxHealth;
		resetTimers();
		cooldown = attackPhase = direction = constants[0];
		// The active screen must be a MenuScreen2 at this point, or the cast on the next line
		// throws ClassCastException.
		Animation.addAttached(constants[37], this, constants[13]);
		World.currentScreen().firstSlot = null;
	}
   private  int     frameOffset;
   private  int     bottomOffset;

   private static int    sentinel;


   // Picks the frame for this unit's type and sets the draw offsets; a matching entry in the
   // lookup table for the current mode overrides the built-in per-type values.
   private int resolveFrame() {
      // Every path that returns sets both offsets again. This value remains only if a later step
      // throws before the offsets are reassigned, for example an attackRange2 outside
      // World.cellGrids or a missing backSprites entry.
      frameOffset = bottomOffset = constants[0];
      // This is read before the mode is known and used only on a table hit. An attackRange2 that
      // is negative or not below the array length throws here in every mode, even for a type the
      // switch below would have handled.
      CellGrid baseFrame = World.cellGrids[attackRange2];

      // The state test comes before flipped. A unit whose state equals constants[15] always takes
      // the town table and switch, whatever flipped holds.
      if (state == constants[15]) {
         MapNode entry;
         MapNode child;

         // The table only wins when both lookup levels hit. The outer key is attackRange2 in
         // decimal (23 becomes "23"). The inner key is the direction of
         // backSprites[constants[4]].bullets, also in decimal. A type with a table entry but no
         // child for the current direction falls through to the built-in switch below. On a hit,
         // posX and posY are used as they are and the switch's per-direction shifts are never
         // added, because the child is already chosen per direction.
         if ((entry = (MapNode) MapNode.tertiaryGroups.get(String.valueOf(attackRange2))) != null &&
             (child = (MapNode) entry.children.get(String.valueOf(backSprites[constants[4]].meta.category))) != null) {
            frameOffset = child.posX;
            bottomOffset = child.posY;
            if (baseFrame != null) {
               // On a table hit the cell body from World.cellGrids takes precedence over the
               // table's own level. order must be a valid index into baseFrame.cells; since it is
               // a byte it may be negative, and a negative order throws here after the offsets are
               // already set from the child.
               return baseFrame.cells[order].frameId;
            }
            // This line is reached only when World.cellGrids holds null for this type. The
            // table's weight then serves as the frame.
            return entry.weight;
         }

         // The frame each type returns is the same in all three switches: type 11 always gives
         // constants[250] and type 214 always constants[289]. Only the base offsets, and in the
         // village switch the direction shifts, depend on the mode. The returned frames run one
         // index per case from constants[250] to constants[289], so 40 cases use 40 consecutive
         // entries. Type 2 and type 113 sit outside that run.
         switch (attackRange2) {
            case 2:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               // The excluded directions are tested first. A direction equal to constants[46] or
               // constants[77] therefore keeps the base offsets even if it also equals
               // constants[58] or constants[47]. A direction matching none of the four also keeps
               // the base offsets.
               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               // Type 2 returns constants[80], the same frame as the default for unlisted types.
               // In this mode only its base offsets (constants[0], constants[72]) set it apart
               // from the default (constants[13], constants[74]).
               return constants[80];

            // Each case ends in its own return. A case without one would run into the next case,
            // whose assignments overwrite both offsets, and the method would return that next
            // type's frame.
            case 11:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[250];

            case 23:
               // Example: type 23 facing constants[47] ends with frameOffset = constants[3] -
               // constants[19] and bottomOffset = constants[139] - constants[3], and returns
               // constants[251].
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[251];

            case 24:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[252];

            case 25:
               // constants[15] is also the value state is compared with to enter this mode. Types
               // 140, 161, 179 and 182 use it as their base frameOffset too, so they move along
               // with any change to the mode test value.
               frameOffset = constants[15];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[253];

            case 26:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[254];

            case 27:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[255];

            case 28:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[256];

            case 112:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[257];

            case 113:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               // Type 113 returns constants[46], the same entry the direction test just above
               // treats as an excluded direction. Changing that entry changes both this frame and
               // which direction keeps the base offsets. The village and city switches do the same
               // for type 113.
               return constants[46];

            case 124:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[258];

            case 125:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[259];

            case 126:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[260];

            case 127:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[261];

            case 137:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[262];

            case 138:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[263];

            case 139:
               // The base frameOffset equals the shift for the constants[58] direction. That
               // direction therefore leaves frameOffset at exactly 0 (constants[13] -
               // constants[13]) and bottomOffset at constants[74] + constants[3].
               frameOffset = constants[13];                   // fixed base offsets
               bottomOffset = constants[74];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[264];

            case 140:
               frameOffset = constants[15];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[265];

            case 146:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[266];

            case 147:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[267];

            case 148:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[268];

            case 149:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[269];

            case 150:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[270];

            case 151:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[271];

            case 152:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[139];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[272];

            case 153:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[273];

            case 158:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[274];

            case 159:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[275];

            case 160:
               // This has the same frameOffset base as type 139, so the constants[58] direction
               // also gives frameOffset 0 here. bottomOffset becomes constants[73] + constants[3].
               frameOffset = constants[13];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[276];

            case 161:
               frameOffset = constants[15];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[277];

            case 162:
               frameOffset = constants[74];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[278];

            case 163:
               frameOffset = constants[72];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[279];

            case 179:
               frameOffset = constants[15];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[280];

            case 182:
               frameOffset = constants[15];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[281];

            case 185:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[282];

            case 188:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[283];

            case 205:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[284];

            case 210:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[74];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[285];

            case 211:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[286];

            case 212:
               frameOffset = constants[73];                   // fixed base offsets
               // Both base offsets use the same entry, constants[73]. After a constants[47] shift
               // they differ by constants[19] - constants[3] in favour of bottomOffset.
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[287];

            case 213:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[288];

            case 214:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     frameOffset -= constants[13];
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[19];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[289];

         }

         // Default offsets for any other type
         frameOffset = constants[13];
         bottomOffset = constants[74];
         // The default base frameOffset and the constants[58] shift are both constants[13], so
         // that direction ends with frameOffset 0. With constants[47] it ends at constants[13] -
         // constants[19], and bottomOffset at constants[74] - constants[3].
         if (backSprites[constants[4]].meta.category != constants[46] &&
             backSprites[constants[4]].meta.category != constants[77]) {
            if (backSprites[constants[4]].meta.category == constants[58]) {
               frameOffset -= constants[13];
               bottomOffset += constants[3];
            } else if (backSprites[constants[4]].meta.category == constants[47]) {
               frameOffset -= constants[19];
               bottomOffset -= constants[3];
            }
         }
         return constants[80];
      }

      // This is reached only when state differs from constants[15]. A unit that is not flipped
      // uses the village table and switch.
      if (!flipped) {
         MapNode entry;
         MapNode child;

         // This is the same two-level lookup as the town table, against the village table. A hit
         // skips the village-specific direction shifts below.
         if ((entry = (MapNode) MapNode.specialGroups.get(String.valueOf(attackRange2))) != null &&
             (child = (MapNode) entry.children.get(String.valueOf(backSprites[constants[4]].meta.category))) != null) {
            frameOffset = child.posX;
            bottomOffset = child.posY;
            if (baseFrame != null) {
               return baseFrame.cells[order].frameId;
            }
            return entry.weight;
         }

         // Direction shifts in this switch differ from the town and city switches. For the
         // constants[58] direction only bottomOffset moves, by adding constants[3], and
         // frameOffset stays at its base. For the constants[47] direction frameOffset loses
         // constants[2], not constants[19]. The base offsets also differ per type from the other
         // two modes.
         switch (attackRange2) {

            case 2:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               // The offsets and frame here equal the village default below (constants[10],
               // constants[72], constants[80]). Type 2 therefore resolves the same as an unlisted
               // type in this mode.
               return constants[80];

            case 11:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[250];

            case 23:
               // Example: type 23 facing constants[58] keeps frameOffset at constants[10] and ends
               // with bottomOffset = constants[73] + constants[3]. Facing constants[47] it ends at
               // constants[10] - constants[2] and constants[73] - constants[3].
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[251];

            case 24:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[252];

            case 25:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[253];

            case 26:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[254];

            case 27:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[255];

            case 28:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[256];

            case 112:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[257];

            case 113:
               frameOffset = constants[72];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               // As in the town switch, type 113 returns constants[46], the entry the direction
               // test above excludes.
               return constants[46];

            case 124:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[258];

            case 125:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[259];

            case 126:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[260];

            case 127:
               frameOffset = constants[72];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[261];

            case 137:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[262];

            case 138:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[263];

            case 139:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[264];

            case 140:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[265];

            case 146:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[266];

            case 147:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[267];

            case 148:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[268];

            case 149:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[269];

            case 150:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[270];

            case 151:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[271];

            case 152:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[73];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[272];

            case 153:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[273];

            case 158:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[274];

            case 159:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[275];

            case 160:
               // Both base offsets equal the starting value set at the top of the method
               // (constants[0]). Only the direction shifts move them for this type.
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[0];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[276];

            case 161:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[277];

            case 162:
               frameOffset = constants[140];                  // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[278];

            case 163:
               frameOffset = constants[74];                   // fixed base offsets
               bottomOffset = constants[0];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[279];

            case 179:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[280];

            case 182:
               frameOffset = constants[3];                    // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[281];

            case 185:
               frameOffset = constants[197];                  // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[282];

            case 188:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[283];

            case 205:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[284];

            case 210:
               frameOffset = constants[73];                   // fixed base offsets
               bottomOffset = constants[72];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[285];

            case 211:
               frameOffset = constants[72];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[286];

            case 212:
               frameOffset = constants[139];                  // fixed base offsets
               bottomOffset = constants[0];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[287];

            case 213:
               frameOffset = constants[0];                    // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[288];

            case 214:
               frameOffset = constants[10];                   // fixed base offsets
               bottomOffset = constants[10];

               if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
                  if (backSprites[constants[4]].meta.category == constants[58]) {
                     bottomOffset += constants[3];
                  } else if (backSprites[constants[4]].meta.category == constants[47]) {
                     frameOffset -= constants[2];
                     bottomOffset -= constants[3];
                  }
               }
               return constants[289];

         }

         // Default offsets for any other type
         frameOffset = constants[10];
         bottomOffset = constants[72];
         // This uses the village shifts: no frameOffset change for constants[58], and constants[2]
         // rather than constants[19] for constants[47].
         if (backSprites[constants[4]].meta.category != constants[46] &&
             backSprites[constants[4]].meta.category != constants[77]) {
            if (backSprites[constants[4]].meta.category == constants[58]) {
               bottomOffset += constants[3];
            } else if (backSprites[constants[4]].meta.category == constants[47]) {
               frameOffset -= constants[2];
               bottomOffset -= constants[3];
            }
         }
         return constants[80];
      }

      // This is reached only when state differs from constants[15] and flipped is true. Such a
      // unit uses the city table and switch.
      MapNode entry;
      MapNode child;

      // This is the same two-level lookup against the city table. A partial hit, with the type
      // found but no child for the direction, falls through to the switch below.
      if ((entry = (MapNode) MapNode.indexedGroups.get(String.valueOf(attackRange2))) != null &&
          (child = (MapNode) entry.children.get(String.valueOf(backSprites[constants[4]].meta.category))) != null) {
         frameOffset = child.posX;
         bottomOffset = child.posY;
         if (baseFrame != null) {
            return baseFrame.cells[order].frameId;
         }
         // This is the fallback frame when World.cellGrids holds null for this type.
         return entry.weight;
      }

      // Apart from type 2, every case here has the same base offsets, direction shifts and
      // returned frame as the matching case in the town switch above, and the default below
      // matches the town default. A change meant for both modes has to be made in both switches.
      switch (attackRange2) {

         case 2:
            // The offsets and frame here equal the city default below, so type 2 resolves the same
            // as an unlisted type in this mode. With the constants[58] direction frameOffset comes
            // out 0. The town switch differs here: its type 2 starts from constants[0] and
            // constants[72].
            frameOffset = constants[13];                   // fixed base offsets
            bottomOffset = constants[74];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[80];

         case 11:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[250];

         case 23:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[251];

         case 24:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[252];

         case 25:
            // Example: type 25 facing constants[58] ends with frameOffset = constants[15] -
            // constants[13] and bottomOffset = constants[139] + constants[3], and returns
            // constants[253] as in the other modes.
            frameOffset = constants[15];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[253];

         case 26:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[254];

         case 27:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[255];

         case 28:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[256];

         case 112:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[257];

         case 113:
            frameOffset = constants[10];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            // Type 113 again returns constants[46], shared with the excluded direction in the test
            // above.
            return constants[46];

         case 124:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[258];

         case 125:
            frameOffset = constants[10];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[259];

         case 126:
            frameOffset = constants[10];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[260];

         case 127:
            frameOffset = constants[10];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[261];

         case 137:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[262];

         case 138:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[263];

         case 139:
            frameOffset = constants[13];                   // fixed base offsets
            bottomOffset = constants[74];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[264];

         case 140:
            frameOffset = constants[15];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[265];

         case 146:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[266];

         case 147:
            frameOffset = constants[73];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[267];

         case 148:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[268];

         case 149:
            frameOffset = constants[73];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[269];

         case 150:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[270];

         case 151:
            frameOffset = constants[73];                   // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[271];

         case 152:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[139];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[272];

         case 153:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[273];

         case 158:
            frameOffset = constants[73];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[274];

         case 159:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[275];

         case 160:
            frameOffset = constants[13];                   // fixed base offsets
            bottomOffset = constants[73];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[276];

         case 161:
            frameOffset = constants[15];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[277];

         case 162:
            frameOffset = constants[74];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[278];

         case 163:
            frameOffset = constants[72];                   // fixed base offsets
            bottomOffset = constants[73];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[279];

         case 179:
            frameOffset = constants[15];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[280];

         case 182:
            frameOffset = constants[15];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[281];

         case 185:
            frameOffset = constants[139];                  // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[282];

         case 188:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[283];

         case 205:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[284];

         case 210:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[74];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[285];

         case 211:
            frameOffset = constants[10];                   // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[286];

         case 212:
            frameOffset = constants[73];                   // fixed base offsets
            bottomOffset = constants[73];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[287];

         case 213:
            frameOffset = constants[0];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[288];

         case 214:
            frameOffset = constants[3];                    // fixed base offsets
            bottomOffset = constants[72];

            if (backSprites[constants[4]].meta.category != constants[46] && backSprites[constants[4]].meta.category != constants[77]) {
               if (backSprites[constants[4]].meta.category == constants[58]) {
                  frameOffset -= constants[13];
                  bottomOffset += constants[3];
               } else if (backSprites[constants[4]].meta.category == constants[47]) {
                  frameOffset -= constants[19];
                  bottomOffset -= constants[3];
               }
            }
            return constants[289];

      }

      // Default offsets for any other type
      frameOffset = constants[13];
      bottomOffset = constants[74];
      // This default matches the town default: base constants[13] and constants[74], the same
      // shifts, and frame constants[80].
      if (backSprites[constants[4]].meta.category != constants[46] &&
          backSprites[constants[4]].meta.category != constants[77]) {
         if (backSprites[constants[4]].meta.category == constants[58]) {
            frameOffset -= constants[13];
            bottomOffset += constants[3];
         } else if (backSprites[constants[4]].meta.category == constants[47]) {
            frameOffset -= constants[19];
            bottomOffset -= constants[3];
         }
      }
      return constants[80];
   }
    public short health2;
    private AnimatedTile idleTile;
    public int variant;
    public Shop shop;
    public byte emotion;
    public String tag;
    public short headSlot;
    public int destY;
    public Trade trade;
    private int moveStep;
    public short weaponSlot;
    public int questCount;
    private int overlayX;
    public static boolean soundEnabled;
    private int labelOffset;
    public int labelBase;
    public boolean hidden;
    private static int opaqueValue;
    public static boolean showHealthBars;
    public int destX;
    public short shieldSlot;
    private int overlayY;
    private int cycleOffset;
    public byte tagIcon;
    private boolean hovered;
    public boolean customFont;
    public byte statusIcon;
    public Party party;
    public static boolean autoAttack;
    public int questId;
    /** the scripted task step the player is on (the action handlers switch on it) */
    public int commandCode;
    /** the ticks the scripted task has stood still at one step */
    public int stallTicks;
    private int dropTimer;
    private long lastDamageTime;
    public short legSlot;
    public Pet pet;
    private int idleTicks;
    private int attackStep;
    private int animRow;

    public final void resetFrame() {
        if (variant == 0) {
            health2 = (short) numbers[21];
            return;
        }
        health2 = (short) numbers[0];
    }

    /**
     * Draws the handSlot sprite. The frame group advances only on every numbers[18]th game frame.
     */
    public final void drawOverlay(ScaledGraphics g, int x, int y, int pose) {
        Sprite sprite;
        if ((sprite = obtainSprite(handSlot, numbers[0] != 0)) != null) {
            if (GameScreen.frameCounter % numbers[18] == 0) {
                int frameGroups;
                // Integer division gives 0 when the sprite has fewer frames than one group. The
                // count is then replaced so the modulo below never divides by zero.
                if ((frameGroups = sprite.frames.size() / numbers[41]) == 0) {
                    frameGroups = numbers[3];
                }
                cycleStep2 = (byte) ((cycleStep2 + numbers[3]) % frameGroups);
            }
            sprite.draw(g, x, y, applyShotOffset(pose), numbers[0]);
        }
    }

    public final int getHeight() {
        // The settings override takes precedence over the unit's own level.
        if (Settings.useOverride) {
            return Settings.overrideValue;
        }
        // Attacking or aggressive units report a raised height.
        if (!isAggressive && !attacking) {
            return baseLevel;
        }
        return baseLevel + numbers[13];
    }

    /**
     * Reads two unsigned bytes, a source slot in inventory and a destination slot in slots, so
     * both indices fall in 0 to 255. Any exception, including an index past either array, is
     * swallowed, and then the HUD is not refreshed.
     */
    public final void moveToSlot(PacketBuffer buffer) {
        try {
            int fromSlot = buffer.getInput().readUnsignedByte();
            int toSlot = buffer.getInput().readUnsignedByte();
            Record item;
            if ((item = inventory[fromSlot]) != null) {
                // The item's amount is added to the World potion or ammo totals before it moves,
                // so these totals count whole stacks.
                if (item.meta.category == numbers[8]) {
                    World.potionCount += item.rank;
                }
                if (item.meta.category == numbers[49]) {
                    World.ammoCount += item.rank;
                }
                inventory[fromSlot] = null;
                // An empty destination takes the moved Record itself, with depth and stateCode
                // set. An occupied one only gains the amount, and the moved Record is then no
                // longer referenced by either array.
                if (slots[toSlot] == null) {
                    item.depth = toSlot;
                    item.stateCode = numbers[15];
                    slots[toSlot] = item;
                } else {
                    slots[toSlot].rank += item.rank;
                }
            }
            // Both pending slot selections are cleared before the view refreshes.
            MenuScreen2 hud = World.currentScreen();
            World.currentScreen().firstSlot = null;
            hud.secondSlot = null;
            World.currentScreen().refresh();
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    /**
     * labelOffset grows upward from the unit. Each element adds its own height, is drawn at posY -
     * labelOffset, then adds a small gap, so later elements stack above earlier ones.
     */
    public final void drawLabel(ScaledGraphics g) {
        labelOffset = labelBase + numbers[2];
        labelOffset += !isAggressive && !attacking && !inWater ? numbers[0] : numbers[52];
        Sprite sprite;
        if (ceilingOffset >= 0 && (sprite = obtainSprite(ceilingOffset, numbers[3] != 0)) != null && sprite.visible) {
            labelOffset += sprite.anchorX;
        }
        // Hidden units still get a label when they are the local player.
        if (!hidden || isLocal) {
            int nameDrawn = numbers[0];
            if (isLocal) {
                World.getHud();
                if (World.gameMode != numbers[3]) {
                    if (fontIndex > 0) {
                        nameDrawn = numbers[3];
                        labelOffset += BitmapFont.fontDefault.getHeight();
                        if (!customFont) {
                            BitmapFont.fontBold.drawOutlined(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                        } else {
                            dgTable[fontIndex].drawOutlined(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                        }
                        labelOffset += numbers[3];
                    } else if (shop == null && target == null && trade == null && party == null) {
                        nameDrawn = numbers[3];
                        labelOffset += BitmapFont.fontDefault.getHeight();
                        if (!customFont) {
                            BitmapFont.fontBold.drawOutlined(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                        } else {
                            dgTable[fontIndex].drawOutlined(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                        }
                        labelOffset += numbers[3];
                    }
                } else {
                    if (!World.getHud().eventActive) {
                        labelOffset += BitmapFont.fontDefault.getHeight();
                        BitmapFont.fontSmall.drawOutlined(g, Texts.noticeInactive, posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                    } else {
                        labelOffset += BitmapFont.fontDefault.getHeight();
                        BitmapFont.fontSmall.drawOutlined(g, Texts.noticeActive, posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                    }
                    labelOffset += numbers[3];
                }
            } else if (getInstance().target != null && getInstance().target.equals(this)) {
                nameDrawn = numbers[3];
                labelOffset += numbers[2];
                drawBar(g, posX - numbers[54], posY - labelOffset);
                labelOffset += BitmapFont.fontDefault.getHeight();
                if (!customFont) {
                    BitmapFont.fontBold.drawOutlined(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                } else {
                    dgTable[fontIndex].drawOutlined(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                }
                labelOffset += numbers[3];
            } else if (hovered) {
                nameDrawn = numbers[3];
                labelOffset += BitmapFont.fontDefault.getHeight();
                if (!customFont) {
                    BitmapFont.fontBold.drawOutlined(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                } else {
                    dgTable[fontIndex].drawOutlined(g, getName(), posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                }
                labelOffset += numbers[3];
            }
            // The line naming the local player is drawn when the team ids are negatives of each
            // other.
            if (teamId == -getInstance().teamId) {
                labelOffset += dgTable[fontIndex].getHeight();
                dgTable[fontIndex].drawOutlined(g, Texts.partyPrefix + " " + getInstance().getName() + " " + Texts.partySuffix, posX, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                labelOffset += numbers[3];
            }
            // The tag is shown only when a name was drawn above, and tag must not be null here.
            if (!tag.equals("") && nameDrawn != 0) {
                labelOffset += BitmapFont.fontDefault.getHeight() - numbers[3];
                int tagShift = numbers[0];
                if (tagIcon > 0) {
                    tagShift = numbers[2];
                }
                BitmapFont.fontLabel.drawOutlined(g, tag, posX + tagShift, posY - labelOffset, numbers[13], BitmapFont.fontDigits);
                if (tagIcon == numbers[15]) {
                    SpriteCache.drawFrame(g, numbers[124], posX - (BitmapFont.fontLabel.measureWidth(tag) / numbers[13] + (numbers[19] - tagShift)),
                            posY - labelOffset + numbers[3], numbers[0], numbers[49]);
                } else if (tagIcon == numbers[4]) {
                    SpriteCache.drawFrame(g, numbers[125], posX - (BitmapFont.fontLabel.measureWidth(tag) / numbers[13] + (numbers[19] - tagShift)),
                            posY - labelOffset + numbers[3], numbers[0], numbers[49]);
                } else if (tagIcon == numbers[13]) {
                    SpriteCache.drawFrame(g, numbers[126], posX - (BitmapFont.fontLabel.measureWidth(tag) / numbers[13] + (numbers[19] - tagShift)),
                            posY - labelOffset + numbers[3], numbers[0], numbers[49]);
                }
                labelOffset += numbers[3];
            }
            // The emotion ranges are exclusive, so a value equal to a boundary draws no emotion
            // icon and falls through to the status icons. At most one emotion or status icon is
            // drawn, because each branch returns.
            if (emotion > 0 && emotion < numbers[41]) {
                labelOffset += SpriteCache.frames[numbers[127]][numbers[4]];
                SpriteCache.drawFrame(g, numbers[127], posX, posY - labelOffset, numbers[0], numbers[49]);
                labelOffset += numbers[3];
                return;
            }
            if (emotion > numbers[41] && emotion < numbers[34]) {
                labelOffset += SpriteCache.frames[numbers[127]][numbers[4]];
                SpriteCache.drawFrame(g, numbers[128], posX, posY - labelOffset, numbers[0], numbers[49]);
                labelOffset += numbers[3];
                return;
            }
            if (emotion > numbers[34] && emotion < numbers[129]) {
                labelOffset += SpriteCache.frames[numbers[127]][numbers[4]];
                SpriteCache.drawFrame(g, numbers[130], posX, posY - labelOffset, numbers[0], numbers[49]);
                labelOffset += numbers[3];
                return;
            }
            // Quest and status icons apply only to units with a non-negative teamId. The quest
            // icon takes priority over every status icon.
            if (teamId >= 0) {
                if (questId >= 0) {
                    labelOffset += SpriteCache.frames[numbers[131]][numbers[4]];
                    SpriteCache.drawFrame(g, numbers[131], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[15]) {
                    labelOffset += SpriteCache.frames[numbers[132]][numbers[4]];
                    SpriteCache.drawFrame(g, numbers[132], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[13]) {
                    labelOffset += SpriteCache.frames[numbers[133]][numbers[4]];
                    SpriteCache.drawFrame(g, numbers[133], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[3]) {
                    labelOffset += SpriteCache.frames[numbers[134]][numbers[4]];
                    SpriteCache.drawFrame(g, numbers[134], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[4]) {
                    labelOffset += SpriteCache.frames[numbers[135]][numbers[4]];
                    SpriteCache.drawFrame(g, numbers[135], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[2]) {
                    labelOffset += SpriteCache.frames[numbers[136]][numbers[4]];
                    SpriteCache.drawFrame(g, numbers[136], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[18]) {
                    labelOffset += SpriteCache.frames[numbers[136]][numbers[4]];
                    SpriteCache.drawFrame(g, numbers[134], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (statusIcon == numbers[19]) {
                    labelOffset += SpriteCache.frames[numbers[136]][numbers[4]];
                    SpriteCache.drawFrame(g, numbers[137], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                    return;
                }
                if (questCount > 0) {
                    labelOffset += SpriteCache.frames[numbers[138]][numbers[4]];
                    SpriteCache.drawFrame(g, numbers[138], posX, posY - labelOffset, numbers[0], numbers[49]);
                    labelOffset += numbers[3];
                }
            }
        }
    }

    private void updateCeilingOffset() {
        if (ceilingOffset == numbers[10]) {
            overlayX = numbers[0];
            overlayY = numbers[0];
            return;
        }
        Sprite sprite;
        // pixelData takes frame array A on first use, then the state chooses among arrays A to D
        // on every call.
        if ((sprite = obtainSprite(ceilingOffset, numbers[3] != 0)) != null && sprite.visible) {
            if (pixelData == null) {
                pixelData = sprite.defaultFrames;
            }
            overlayX = sprite.anchorX + sprite.offsetsX[getFrameIndex()];
            overlayY = sprite.anchorY + sprite.offsetsY[getFrameIndex()];
            // With this facing value the vertical overlay offset is mirrored.
            if (facing == numbers[3]) {
                overlayY = -overlayY;
            }
            if (state != numbers[3] && state != numbers[18]) {
                if (state != numbers[13] && state != numbers[17]) {
                    if (state == numbers[4]) {
                        pixelData = sprite.actionFrames;
                    } else if (state == numbers[15]) {
                        pixelData = sprite.altFrames;
                    } else {
                        pixelData = sprite.defaultFrames;
                    }
                } else {
                    pixelData = sprite.moveFrames;
                }
            } else {
                pixelData = sprite.defaultFrames;
            }
            // cycleOffset wraps at pixelData.length, so the chosen frame array must not be empty.
            // animBase is refreshed only on these ticks, but animFrame copies it on every call.
            if (GameScreen.frameCounter % numbers[15] == 0) {
                cycleOffset = (cycleOffset + numbers[3]) % pixelData.length;
                animBase = sprite.delays[getFrameIndex()];
            }
            animFrame = animBase;
        }
    }

    // Drops cached sprites that have not been touched for more than 200 seconds.
    public static void purgeSpriteCache() {
        // Entries are removed from the table while its keys are still being enumerated.
        Enumeration enumeration = cacheTable.table.keys();
        while (enumeration.hasMoreElements()) {
            String s = (String) enumeration.nextElement();
            Sprite sprite = (Sprite) cacheTable.get(s);
            if ((System.currentTimeMillis() - sprite.lastAccess) / 1000L > 200L) {
                cacheTable.table.remove(s);
            }
        }
    }

    /**
     * effectIndex must be a valid index into World.effect. The drop timer restarts whenever
     * the tile changes.
     */
    private void refreshLayout(int effectIndex) {
        dropTimer = numbers[0];
        currentTile = World.effect[effectIndex];
    }

    /**
     * animRow selects a block of numbers[41] frames. Attack frames replace the plain frame only in
     * combat states other than the two excluded ones.
     */
    private int getFrameOffset() {
        if (!attacking && !isAggressive && !inWater) {
            return animFrame + animRow * numbers[41];
        }
        if (state != numbers[3] && state != numbers[18]) {
            return animTable[attackStep] + animRow * numbers[41];
        }
        return animFrame + animRow * numbers[41];
    }

    /**
     * Lazily creates the shared local player and stamps lastDamageTime at creation. No locking is
     * done, so first use is expected from a single thread.
     */
    public static Unit getInstance() {
        if (instance == null) {
            (instance = new Unit()).isLocal = numbers[3] != 0;
            instance.created = numbers[3] != 0;
            instance.lastDamageTime = System.currentTimeMillis();
        }
        return instance;
    }

    public final void drawBack(ScaledGraphics g, int x, int y, int pose) {
        Sprite sprite;
        if ((sprite = obtainSprite(shoulderSlot, numbers[0] != 0)) != null) {
            sprite.drawShadow(g, x, y, applyShiftX(pose), numbers[0]);
        }
    }

    /**
     * The armor sprite is drawn twice, through draw and then drawSprite, at the same pose offset.
     */
    public final void drawArmor(ScaledGraphics g, int x, int y, int pose) {
        Sprite sprite;
        if ((sprite = obtainSprite(armor, numbers[0] != 0)) != null) {
            if (GameScreen.frameCounter % numbers[18] == 0) {
                int frameGroups;
                // Same guard as in drawOverlay, to keep the modulo divisor nonzero.
                if ((frameGroups = sprite.frames.size() / numbers[41]) == 0) {
                    frameGroups = numbers[3];
                }
                cycleIndex = (byte) ((cycleIndex + numbers[3]) % frameGroups);
            }
            sprite.draw(g, x, y, offsetY(pose), numbers[0]);
            sprite.drawShadow(g, x, y, offsetY(pose), numbers[0]);
        }
    }

    /**
     * The reads must follow the packet layout exactly: header, attack short, defense short, source
     * layer byte, destination byte, weight short. An empty layer at the source index throws, and
     * the rest of the update is skipped.
     */
    public final void setLevelItem(PacketBuffer buffer) {
        try {
            readStats(buffer);
            getInstance().attackPower = buffer.getInput().readShort();
            getInstance().defensePower = buffer.getInput().readShort();
            Record item;
            (item = backSprites[buffer.getInput().readUnsignedByte()]).stateCode = numbers[15];
            // The item's old depth decides which frame field is reset before the depth is
            // replaced.
            if (item.depth == numbers[3]) {
                alertFrame = (short) numbers[52];
            } else if (item.depth == numbers[13]) {
                updateFrame();
            } else if (item.depth == numbers[18]) {
                resetFrame();
            }
            // The layer entry must be cleared while depth still holds the old index. Reading the
            // new depth first would clear the wrong layer.
            backSprites[item.depth] = null;
            item.depth = buffer.getInput().readUnsignedByte();
            getInstance().weightTotal = buffer.getInput().readShort();
            slots[item.depth] = item;
            // While the tutorial waits for an equip, the slot is recorded and the wait flag is
            // cleared, so the tutorial advances only once.
            if (Settings.tutorialActive && Settings.awaitingEquip) {
                Settings.tutorialSlot = item.depth;
                Settings.awaitingEquip = numbers[0] != 0;
                Tutorial.nextStep();
            }
            MenuScreen2 hud = World.currentScreen();
            World.currentScreen().firstSlot = null;
            hud.secondSlot = null;
            World.currentScreen().refresh();
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    // Walks the local player to the target in small steps, sending each position to the server.
    public static void moveTo(int targetX, int targetY) {
        // Example: if the x distance yields 3 steps toward larger x, positions posX+50, posX+100
        // and posX+150 are sent, then targetX. The direction is judged against posX, which stays
        // unchanged until the end.
        int stepsX = TrigUtil.abs(targetX - Unit.instance.posX) / numbers[35];
        int stepsY = TrigUtil.abs(targetY - Unit.instance.posY) / numbers[17];
        int x = Unit.instance.posX;
        int y = Unit.instance.posY;
        // When too few vertical steps result, y is first placed at an offset from targetY and a
        // fixed step count is used. The 10-unit steps then run from that y.
        if (stepsY < numbers[15]) {
            MessageSender.getInstance().sendPosition(Unit.instance.posX, y = targetY - numbers[34]);
            stepsY = numbers[15];
        }
        for (int step = numbers[0]; step < stepsX; step++) {
            if (targetX > Unit.instance.posX) {
                x += 50;
            } else {
                x -= 50;
            }
            MessageSender.getInstance().sendPosition(x, y);
        }
        MessageSender.getInstance().sendPosition(targetX, y);
        for (int step = numbers[0]; step < stepsY; step++) {
            if (targetY > y) {
                y += 10;
            } else {
                y -= 10;
            }
            MessageSender.getInstance().sendPosition(targetX, y);
        }
        MessageSender.getInstance().sendPosition(targetX, targetY);
        // The unit's own position and destination are updated only after every intermediate
        // position has been sent.
        Unit.instance.lastMoveTime = System.currentTimeMillis();
        Unit player = Unit.instance;
        player.destX = targetX;
        player.posX = targetX;
        Unit samePlayer = Unit.instance;
        samePlayer.destY = targetY;
        samePlayer.posY = targetY;
        MessageSender.getInstance().sendPosition(Unit.instance.posX, Unit.instance.posY);
    }

    public int getProgress() {
        // A unit with no army reports numbers[0].
        if (army != null) {
            return army.getWidth();
        }
        return numbers[0];
    }
    public Controller controller;
    public short healthCap;
    private int timer;
    public Overlay marker;
    private long timestamp;
    private int frameOffsetY;
    private int depthOffset;
    private int bleedCounter;
    private int attackTicks;
    private int bodyColorIdx;
    public Overlay statusOverlay;
    private int blockTicks;
    private int lastGroundY;
    private int overlayOffsetX;
    public int recoveryTicks;
    public int defenseBonus;
    public byte stance;
    public int extraIndex;
    public int headOffset;
    public static boolean paused;
    private int currentTileFrame;
    public FrameGroup activeSprite;
    private int poseIndex;
    private int bodyOffsetY;
    public int timer2;
    private int skinIndex;
    public short idleMode;

    // Lifts a unit that has got stuck inside solid ground back onto the surface.
    private void updateMovement() {
        // Only non-local units go through the stuck check.
        if (!isLocal) {
            // The timer grows while the unit keeps animBase constants[53] and has not moved since
            // the last tick. It also grows while animBase is 0 and the tile at its feet lacks some
            // of the constants[13] bits. Any other case resets it.
            if (animBase == constants[53] && previousX == posX && previousY == this.posY) {
                timer += constants[3];
            } else if (animBase == 0 && (TileMap.getTileType(posX, this.posY) & constants[13]) != constants[13]) {
                timer += constants[3];
            } else {
                timer = constants[0];
            }
            // The lift only starts once the timer passes constants[3], so brief overlaps with
            // solid tiles are left alone.
            if (timer > constants[3]) {
                // Probes downward in fixed steps of 24 through a range of constants[62]. Only the
                // first probe that finds a tile missing the constants[13] bits is acted on.
                for (int y = this.posY; y < this.posY + constants[62]; y += 24) {
                    if ((TileMap.getTileType(posX, y) & constants[13]) != constants[13]) {
                        int i;
                        // If the surface found is more than constants[1] below the current
                        // position, the unit moves only part of the gap per call (the gap divided
                        // by constants[13]). Otherwise it snaps there and all motion and attack
                        // counters are reset.
                        if ((i = TileMap.alignToTile(y) + constants[1]) - this.posY > constants[1]) {
                            this.posY += (i - this.posY) / constants[13];
                            if (!climbing && !isAggressive && !inWater) {
                                animBase = constants[53];
                            }
                            // Both branches clear waypoints and boundary, so any route is planned
                            // again from the new position.
                            waypoints.removeAllElements();
                            boundary = null;
                        } else {
                            state = constants[3];
                            waypoints.removeAllElements();
                            boundary = null;
                            velocityX = constants[0];
                            velocityY = constants[0];
                            direction = constants[0];
                            attackRangeY = constants[0];
                            cooldown = constants[0];
                            timer = constants[0];
                            attackCooldown = constants[0];
                            recoveryTicks = constants[0];
                            this.posY = i;
                        }
                        // Records the corrected height and returns, so at most one adjustment
                        // happens per call.
                        lastGroundY = this.posY;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Linear search of World.units by entityId that returns the first match, or constants[10] when
     * none matches. Every element must be a Unit, or the cast throws ClassCastException.
     */
    public static int indexOfUnit(int entityId) {
        for (int index = constants[0]; index < World.units.size(); index++) {
            if (((Unit) World.units.elementAt(index)).entityId == entityId) {
                return index;
            }
        }
        return constants[10];
    }

    private void stepPhysics() {
        // Here direction serves as a tick count. Gravity below only adds speed on ticks where it
        // divides evenly by constants[2].
        direction += constants[3];
        // The wall probe sits on the side the unit faces, at head height, and uses a different
        // mask per side. Horizontal speed is zeroed before posX is updated, so the step into the
        // wall never happens.
        if (facing == constants[3]) {
            if ((TileMap.getTileType(posX + halfWidth, posY - headOffset) & constants[4]) == constants[4]) {
                velocityX = constants[0];
            }
        } else if ((TileMap.getTileType(posX - halfWidth, posY - headOffset) & constants[20]) == constants[20]) {
            velocityX = constants[0];
        }
        // The posY > baseY test keeps the probe point posY - baseY above zero.
        if (posY > baseY && TileMap.hasFlag(posX, posY - baseY, constants[70])) {
            if (!TileMap.hasFlag(posX, posY, constants[13])) {
                state = constants[4];
                direction = constants[0];
                attackRangeY = constants[0];
                velocityY = constants[3];
            } else {
                posY = TileMap.alignToTile(posY);
            }
        }
        posX += velocityX;
        posY += velocityY;
        // Clamps at the top edge. The chained assignment gives both posY and velocityY the value
        // constants[0].
        if (posY < 0) {
            posY = velocityY = constants[0];
        }
        // Zero vertical speed means standing. If the tile underneath lacks the constants[13] bits,
        // the unit starts falling with a sideways push of (getHeight() >> constants[3]) in the
        // facing direction.
        if (velocityY == 0) {
            if ((TileMap.getTileType(posX, posY) & constants[13]) != constants[13]) {
                state = constants[4];
                velocityX = (getHeight() >> constants[3]) * facing;
                direction = attackRangeY = constants[0];
            }
        } else if (velocityY < 0) {
            velocityY += constants[3];
            if (velocityY == 0) {
                velocityY = constants[3];
            }
        } else {
            if (velocityY < constants[37] && direction % constants[2] == 0) {
                velocityY += constants[3];
            }
            // Fall speed is capped at constants[15].
            if (velocityY > constants[15]) {
                velocityY = constants[15];
            }
            // The floor probe looks constants[15] ahead, the same distance as the speed cap, so a
            // unit at full speed cannot step past a floor tile in one tick.
            if ((TileMap.getTileType(posX, posY + constants[15]) & constants[13]) == constants[13]
                    && posY <= TileMap.alignToGrid(posY + constants[15])) {
                velocityX = velocityY = constants[0];
                posY = TileMap.alignToGrid(posY + constants[15]);
            }
            if (TileMap.hasFlag(posX, posY, constants[61]) && posY % TileMap.tileSize > constants[20]) {
                state = constants[17];
                velocityX = facing << constants[3];
                velocityY >>= constants[13];
                posY = TileMap.alignToTile(posY) + constants[53];
                state = constants[7];
                return;
            }
            // Both of these exits return early and skip the horizontal friction below.
            if (TileMap.hasFlag(posX, posY, constants[71])) {
                state = constants[7];
                return;
            }
        }
        // Friction moves velocityX toward zero by constants[3] per tick. The return keeps the two
        // branches from both running.
        if (velocityX > 0) {
            velocityX -= constants[3];
            return;
        }
        if (velocityX < 0) {
            velocityX += constants[3];
        }
    }

    /**
     * Empties all effect slots and their offsets. Offsets must go back to zero together with their
     * slot, because render only reads new offsets from frame data while they are zero.
     * currentTileFrame and extraIndex take constants[10], which render treats as no frame because
     * it only draws indexes of 0 or more.
     */
    public final void clearEffects() {
        buffs = null;
        destination = null;
        actorTarget = null;
        path = null;
        activeEffect = null;
        currentTile = null;
        activeSprite = null;
        currentTileFrame = constants[10];
        extraIndex = constants[10];
        int i = constants[0];
        bodyOffsetY = i;
        frameOffsetY = i;
        comboCount = i;
        bleedCounter = i;
        overlayOffsetX = i;
        baseIndex = i;
        attackTicks = i;
        blockTicks = i;
        attackPhase = i;
    }

    // Drops every link except the one selected by the given slot.
    private void keepOnlyLink(int i) {
        // Slot 0 keeps the monster target (animation), constants[3] keeps the tile target (body), constants[13] keeps leader
        // and constants[15] keeps target. Any other value clears nothing.
        if (i == 0) {
            releaseCache();
            leader = null;
            target = null;
            return;
        }
        if (i == constants[3]) {
            animation = null;
            leader = null;
            target = null;
            return;
        }
        if (i == constants[13]) {
            animation = null;
            releaseCache();
            target = null;
            return;
        }
        if (i == constants[15]) {
            animation = null;
            releaseCache();
            leader = null;
        }
    }

    private int currentFrameId() {
        if (!climbing && !isAggressive && !inWater && idleMode < 0) {
            // Each skin owns a block of constants[41] frame ids. For skinIndex 2 the frame id is
            // moved two whole blocks along.
            return animBase + skinIndex * constants[41];
        }
        // The states constants[3] and constants[18] use animBase instead of the pose table. Render
        // uses the same two states to skip drawing children.
        if (state != constants[3] && state != constants[18]) {
            return animTable[poseIndex] + skinIndex * constants[41];
        }
        return animBase + skinIndex * constants[41];
    }

    private int[] specialFrames() {
        // Returns null unless the unit is aggressive, so callers must check for null. A new array
        // is built on every call.
        int[] frames = null;
        if (isAggressive) {
            int[] result = new int[constants[4]];
            result[constants[0]] = constants[95];
            result[constants[3]] = constants[96];
            result[constants[13]] = constants[97];
            result[constants[15]] = constants[98];
            frames = result;
        }
        return frames;
    }

    public void render(ScaledGraphics graphics) {
        // Off screen, a running animation set is jumped to its end, and its effects are dropped.
        // getFrames() is read before animSet is cleared.
        if (!isOnScreen()) {
            if (animSet != null) {
                animIndex = getFrames().length;
                animSet = null;
                buffs = null;
                currentTile = null;
                activeSprite = null;
                currentTileFrame = constants[10];
                extraIndex = constants[10];
                return;
            }
        } else {
            paintEntries(graphics, posX, posY - getFrameOffset3(), -depthOffset);
            // Nothing is drawn while in state constants[52], or while the first hit flash counter
            // is above zero.
            if (state != constants[52] && (hitFlashes == null || hitFlashes[constants[0]] <= 0)) {
                drawLabel(graphics);
                // While skipping, effects are cleared but animIndex still advances, so the
                // animation ends at the same frame count.
                if (Notifier.isSkipping()) {
                    clearEffects();
                    drawBody2(graphics);
                    Bounds[] frames;
                    if ((frames = getFrames()) != null && animIndex < frames.length) {
                        animIndex += constants[3];
                    }
                } else if (animSet != null && animIndex < getFrames().length) {
                    ScaledGraphics unitGraphics = graphics;
                    Unit unit = this;
                    // If anything in the animation step throws, the rest of it is abandoned,
                    // including the animIndex increment at the end.
                    try {
                        Bounds[] frames = unit.getFrames();
                        unit.animBase = frames[unit.animIndex].bodyFrame;
                        if (frames[unit.animIndex].effect1 != 0) {
                            // An effect id of 0 means none. Other ids are reduced by constants[3]
                            // to index World.effect. Starting an effect resets its slot's
                            // offsets and entry counter.
                            unit.destination = World.effect[frames[unit.animIndex].effect1 - constants[3]];
                            int i = constants[0];
                            unit.comboCount = i;
                            unit.baseIndex = i;
                            unit.attackPhase = i;
                        }
                        if (frames[unit.animIndex].effect2 != 0) {
                            unit.actorTarget = World.effect[frames[unit.animIndex].effect2 - constants[3]];
                            int i = constants[0];
                            unit.frameOffsetY = i;
                            unit.overlayOffsetX = i;
                            unit.blockTicks = i;
                        }
                        if (frames[unit.animIndex].effect3 != 0) {
                            unit.path = World.effect[frames[unit.animIndex].effect3 - constants[3]];
                            int i = constants[0];
                            unit.bodyOffsetY = i;
                            unit.bleedCounter = i;
                            unit.attackTicks = i;
                        }
                        // A frame with a follower id creates a new Follower each time and replaces
                        // any current activeEffect.
                        if (frames != null && frames[unit.animIndex] != null && frames[unit.animIndex].followerId != 0) {
                            unit.activeEffect = new Follower(unit, World.followerTypes[frames[unit.animIndex].followerId - constants[3]]);
                            unit.activeEffect.cooldown = constants[17];
                            unit.activeEffect.posX = unit.posX + frames[unit.animIndex].followerX;
                            unit.activeEffect.posY = unit.posY + frames[unit.animIndex].followerY;
                        }
                        unit.drawBody2(unitGraphics);
                        // Facing constants[3] adds the x offsets and draws with flag constants[0].
                        // The other facing subtracts them and draws with constants[13]. The y
                        // offsets are the same either way.
                        if (unit.facing == constants[3]) {
                            if (unit.destination != null) {
                                // An offset of zero counts as unset. It is taken from whichever
                                // frame is current at that moment and then kept until the effect
                                // ends.
                                if (unit.baseIndex == 0) {
                                    unit.baseIndex = frames[unit.animIndex].effect1X;
                                }
                                if (unit.comboCount == 0) {
                                    unit.comboCount = frames[unit.animIndex].effect1Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.destination.entries[unit.attackPhase].imageId, unit.posX + unit.baseIndex + unit.destination.entries[unit.attackPhase].offsetX,
                                        unit.posY + unit.comboCount + unit.destination.entries[unit.attackPhase].offsetY, constants[0], constants[15]);
                                // Each slot advances one entry per render. Past the last entry,
                                // the slot and its offsets are reset.
                                unit.attackPhase += constants[3];
                                if (unit.attackPhase >= unit.destination.entries.length) {
                                    unit.destination = null;
                                    int i = constants[0];
                                    unit.comboCount = i;
                                    unit.baseIndex = i;
                                    unit.attackPhase = i;
                                }
                            }
                            if (unit.actorTarget != null) {
                                if (unit.overlayOffsetX == 0) {
                                    unit.overlayOffsetX = frames[unit.animIndex].effect2X;
                                }
                                if (unit.frameOffsetY == 0) {
                                    unit.frameOffsetY = frames[unit.animIndex].effect2Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.actorTarget.entries[unit.blockTicks].imageId, unit.posX + unit.overlayOffsetX + unit.actorTarget.entries[unit.blockTicks].offsetX,
                                        unit.posY + unit.frameOffsetY + unit.actorTarget.entries[unit.blockTicks].offsetY, constants[0], constants[15]);
                                unit.blockTicks += constants[3];
                                if (unit.blockTicks >= unit.actorTarget.entries.length) {
                                    unit.actorTarget = null;
                                    int i = constants[0];
                                    unit.frameOffsetY = i;
                                    unit.overlayOffsetX = i;
                                    unit.blockTicks = i;
                                }
                            }
                            if (unit.path != null) {
                                if (unit.bleedCounter == 0) {
                                    unit.bleedCounter = frames[unit.animIndex].effect3X;
                                }
                                if (unit.bodyOffsetY == 0) {
                                    unit.bodyOffsetY = frames[unit.animIndex].effect3Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.path.entries[unit.attackTicks].imageId, unit.posX + unit.bleedCounter + unit.path.entries[unit.attackTicks].offsetX, unit.posY + unit.bodyOffsetY + unit.path.entries[unit.attackTicks].offsetY,
                                        constants[0], constants[15]);
                                unit.attackTicks += constants[3];
                                if (unit.path.entries != null && unit.attackTicks >= unit.path.entries.length) {
                                    unit.path = null;
                                    int i = constants[0];
                                    unit.bodyOffsetY = i;
                                    unit.bleedCounter = i;
                                    unit.attackTicks = i;
                                }
                            }
                        } else {
                            if (unit.destination != null) {
                                if (unit.baseIndex == 0) {
                                    unit.baseIndex = frames[unit.animIndex].effect1X;
                                }
                                if (unit.comboCount == 0) {
                                    unit.comboCount = frames[unit.animIndex].effect1Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.destination.entries[unit.attackPhase].imageId, unit.posX - unit.baseIndex - unit.destination.entries[unit.attackPhase].offsetX,
                                        unit.posY + unit.comboCount + unit.destination.entries[unit.attackPhase].offsetY, constants[13], constants[15]);
                                unit.attackPhase += constants[3];
                                if (unit.attackPhase >= unit.destination.entries.length) {
                                    unit.destination = null;
                                    unit.attackPhase = constants[0];
                                    unit.baseIndex = constants[0];
                                    unit.comboCount = constants[0];
                                }
                            }
                            if (unit.actorTarget != null) {
                                if (unit.overlayOffsetX == 0) {
                                    unit.overlayOffsetX = frames[unit.animIndex].effect2X;
                                }
                                if (unit.frameOffsetY == 0) {
                                    unit.frameOffsetY = frames[unit.animIndex].effect2Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.actorTarget.entries[unit.blockTicks].imageId, unit.posX - unit.overlayOffsetX - unit.actorTarget.entries[unit.blockTicks].offsetX,
                                        unit.posY + unit.frameOffsetY + unit.actorTarget.entries[unit.blockTicks].offsetY, constants[13], constants[15]);
                                unit.blockTicks += constants[3];
                                if (unit.blockTicks >= unit.actorTarget.entries.length) {
                                    unit.actorTarget = null;
                                    unit.blockTicks = constants[0];
                                    unit.overlayOffsetX = constants[0];
                                    unit.frameOffsetY = constants[0];
                                }
                            }
                            if (unit.path != null) {
                                if (unit.bleedCounter == 0) {
                                    unit.bleedCounter = frames[unit.animIndex].effect3X;
                                }
                                if (unit.bodyOffsetY == 0) {
                                    unit.bodyOffsetY = frames[unit.animIndex].effect3Y;
                                }
                                SpriteCache.drawFrame(unitGraphics, unit.path.entries[unit.attackTicks].imageId, unit.posX - unit.bleedCounter - unit.path.entries[unit.attackTicks].offsetX, unit.posY + unit.bodyOffsetY + unit.path.entries[unit.attackTicks].offsetY,
                                        constants[13], constants[15]);
                                unit.attackTicks += constants[3];
                                if (unit.path.entries != null && unit.attackTicks >= unit.path.entries.length) {
                                    unit.path = null;
                                    unit.attackTicks = constants[0];
                                    unit.bleedCounter = constants[0];
                                    unit.bodyOffsetY = constants[0];
                                }
                            }
                        }
                        unit.animIndex += constants[3];
                    } catch (Exception ignored) {}
                } else {
                    drawBody2(graphics);
                }
                if (activeEffect != null) {
                    activeEffect.draw(graphics);
                }
                if (buffs != null) {
                    for (int i = constants[0]; i < buffs.length; i++) {
                        if (buffs[i] != null) {
                            if (buffs[i].monster != null) {
                                // The hit is applied once per buff, on its first drawn frame.
                                // After that, isActive keeps the buff to drawing only.
                                if (!buffs[i].isActive) {
                                    buffs[i].monster.reset();
                                    buffs[i].monster.cell = this;
                                    if (isLocal) {
                                        getInstance();
                                        GameUtils.randomBelow(constants[7]);
                                    }
                                    // Targets of kind constants[78] or constants[79] get no hit
                                    // effect. The effect is placed partway up the target using
                                    // height >> constants[3].
                                    if (buffs[i].monster.kind != constants[78] && buffs[i].monster.kind != constants[79]) {
                                        World.spawnHitEffect(buffs[i].monster.posX, buffs[i].monster.posY - (buffs[i].monster.frameHeight >> constants[3]), facing);
                                    }
                                    buffs[i].isActive = constants[3] != 0;
                                }
                                SpriteCache.drawFrame(graphics, buffs[i].getCurrentValue(), buffs[i].monster.posX, buffs[i].monster.posY, constants[0], constants[80]);
                            } else if (buffs[i].unit != null) {
                                if (!buffs[i].isActive) {
                                    // Only owners with an entityId of 0 or more have their phase
                                    // set.
                                    if (buffs[i].unit.entityId >= 0) {
                                        buffs[i].unit.phase = (byte) constants[4];
                                    }
                                    World.spawnHitEffect(buffs[i].unit.posX, buffs[i].unit.posY - (buffs[i].unit.baseY >> constants[3]), facing);
                                    buffs[i].isActive = constants[3] != 0;
                                }
                                SpriteCache.drawFrame(graphics, buffs[i].getCurrentValue(), buffs[i].unit.posX, buffs[i].unit.posY, constants[0], constants[80]);
                            }
                            // A finished buff leaves a null in its slot. The array is never
                            // compacted, so the null checks above are required.
                            buffs[i].selectedIndex += constants[3];
                            if (buffs[i].selectedIndex >= buffs[i].effect.entries.length) {
                                buffs[i] = null;
                            }
                        }
                    }
                }
                if (currentTileFrame >= 0 && currentTile != null) {
                    SpriteCache.drawFrame(graphics, currentTile.entries[currentTileFrame].imageId, posX + currentTile.entries[currentTileFrame].offsetX, posY + currentTile.entries[currentTileFrame].offsetY, constants[0], constants[15]);
                    // These two overlays advance only on frames where frameCounter % constants[13]
                    // == 0. They play slower than the effect slots, which advance on every render.
                    if (GameScreen.frameCounter % constants[13] == 0) {
                        currentTileFrame += constants[3];
                        if (currentTileFrame >= currentTile.entries.length) {
                            currentTileFrame = constants[10];
                            currentTile = null;
                        }
                    }
                }
                if (extraIndex >= 0 && activeSprite != null) {
                    SpriteCache.drawFrame(graphics, activeSprite.entries[extraIndex].imageId, posX + activeSprite.entries[extraIndex].offsetX, posY + activeSprite.entries[extraIndex].offsetY, constants[0], constants[15]);
                    if (GameScreen.frameCounter % constants[13] == 0) {
                        extraIndex += constants[3];
                        if (extraIndex >= activeSprite.entries.length) {
                            extraIndex = constants[10];
                            activeSprite = null;
                        }
                    }
                }
                if (showHealthBar) {
                    // The bands are checked from lowest health upward. The top band alternates
                    // between two sprites according to frame parity.
                    if (health < constants[13]) {
                        SpriteCache.drawFrame(graphics, constants[81], posX, posY - headOffset, constants[0], constants[15]);
                    } else if (health < constants[4]) {
                        SpriteCache.drawFrame(graphics, constants[82], posX, posY - headOffset, constants[0], constants[15]);
                    } else if (health < constants[20]) {
                        SpriteCache.drawFrame(graphics, constants[83], posX, posY - headOffset, constants[0], constants[15]);
                    } else if (GameScreen.frameCounter % constants[13] == 0) {
                        SpriteCache.drawFrame(graphics, constants[84], posX, posY - headOffset, constants[0], constants[15]);
                    } else {
                        SpriteCache.drawFrame(graphics, constants[85], posX, posY - headOffset, constants[0], constants[15]);
                    }
                }
                // Exceptions from the status overlay are swallowed, so the debug overlay, the
                // children and drawEntries still run.
                try {
                    if (statusOverlay != null) {
                        statusOverlay.draw(graphics);
                    }
                } catch (Exception ignored) {}
                if (Notifier.overlaysEnabled() && debugOverlay != null) {
                    debugOverlay.draw(graphics);
                }
                if (state != constants[3] && state != constants[18]) {
                    for (int i = constants[0]; i < children.size(); i++) {
                        ((AnimatedSprite) children.elementAt(i)).draw(graphics);
                    }
                }
                // Uses the same position and depth arguments as paintEntries.
                drawEntries(graphics, posX, posY - getFrameOffset3(), -depthOffset);
            }
        }
    }
	private int colWidth;
	public int spriteIndex;
	private int gravityTimer;
	private int currentCol;
	private int cooldownTicks;
	public int animStep;
	private int jumpCounter;
	public short actionType;
	public short overlayId;
	private int lifetime;
	private static short gameOverDelay;

	private void drawEffect(ScaledGraphics g, int originX, int originY, int scale)
	{

		if (this.armor >= 0)
			{
				Sprite bs = obtainSprite(this.armor, constants[0] != 0);
				int xOffset = constants[0];

				if ((this.state == constants[3]) || (this.state == constants[18]))
					{
						if (this.animBase <= constants[3])
							{
								xOffset = (this.animBase * scale);
							}
					}

				if (bs != null)
					{
						// The wing variant draws at its own offsets and returns early, so the
						// default draw below never also runs for it.
						if (this.isAggressive && ((this.backSprites[constants[4]].meta.id == constants[46])
								|| (this.backSprites[constants[4]].meta.id == constants[77])))
							{
								int wingOx = constants[73];
								int wingOyMid = constants[0];

								if ((this.state == constants[3]) || (this.state == constants[18]))
									{
										wingOx = constants[0];
									}

								if (this.direction == constants[3])
									{
										wingOyMid = constants[15];
									}

								// This runs after the direction check, so in these two states it
								// overrides the offset set by direction.
								if ((this.state == constants[3]) || (this.state == constants[18]))
									{
										wingOyMid = constants[0];
									}

								// Front and back are drawn with identical arguments. Any change to
								// one must be mirrored in the other.
								bs.drawShadow(
										g,
										(originX + wingOx),
										(((originY + xOffset) - getFaceIndex()) - wingOyMid),
										((this.state == constants[3]) || (this.state == constants[18])) ?
												getBaseY() :
												constants[2] + (this.speed * constants[41]),
										(this.facing == constants[3]) ? constants[0] : constants[13]);
								bs.draw(
										g,
										(originX + wingOx),
										(((originY + xOffset) - getFaceIndex()) - wingOyMid),
										((this.state == constants[3]) || (this.state == constants[18])) ?
												getBaseY() :
												constants[2] + (this.speed * constants[41]),
										(this.facing == constants[3]) ? constants[0] : constants[13]);
								return;
							}
						bs.drawShadow(
								g,
								(originX + getFrameOffset2()),
								((originY + xOffset) - getFaceIndex()),
								((this.state == constants[3]) || (this.state == constants[18])) ?
										getBaseY() :
										constants[2] + (this.speed * constants[41]),
								(this.facing == constants[3]) ? constants[0] : constants[13]);
						bs.draw(
								g,
								(originX + getFrameOffset2()),
								((originY + xOffset) - getFaceIndex()),
								((this.state == constants[3]) || (this.state == constants[18])) ?
										getBaseY() :
										constants[2] + (this.speed * constants[41]),
								(this.facing == constants[3]) ? constants[0] : constants[13]);
					}
			}
	}

	// Merges equal stackable items and compacts the slots to the front.
	public final void mergeItemStacks()
	{

		// Merging only looks at records that are present, active and not selected. Merged entries
		// are removed again by their depth, so each record's depth must equal its index in slots.
		try
			{
				SyncVector items = new SyncVector();
				int ui = constants[0];

				while (ui < this.slots.length)
					{
						Record s;

						if (((s = this.slots[ui]) != null) && s.meta.active && (!s.selected))
							{
								items.addElement(s);
							}
						ui++;
					}
				ui = constants[0];

				while (ui < items.size())
					{
						Record s1;

						if ((s1 = (Record) items.elementAt(ui)) != null)
							{
								int ui2 = ui + constants[3];

								while (ui2 < items.size())
									{
										Record s2;

										if ((s2 = (Record) items.elementAt(ui2)) != null)
											{
												// Records merge only if their meta is equal and
												// their dirty flags match. The later record's rank
												// is added to the earlier one, and its slot is
												// cleared.
												if (s1.meta.equals(s2.meta) && (s1.dirty == s2.dirty))
													{
														s1.rank += s2.rank;
														this.slots[s2.depth] = null;
														// Nulling the merged entry in the work list keeps it
														// from being merged a second time.
														items.setElementAt(null, ui2);
													}
											}
										ui2++;
									}
							}
						ui++;
					}
				// Compaction moves each record down to the first empty slot at or before its own
				// index and updates its depth to match. The relative order of records is kept.
				ui = constants[0];

				while (ui < this.slots.length)
					{
						if (this.slots[ui] != null)
							{
								int ui3 = constants[0];

								while (ui3 <= ui)
									{
										if (this.slots[ui3] == null)
											{
												this.slots[ui3] = this.slots[ui];
												this.slots[ui3].depth = ui3;
												this.slots[ui] = null;
												break;
											}
										ui3++;
									}
							}
						ui++;
					}
			}
		catch (Exception e)
			{
				// Any exception ends the pass silently, which can leave slots partly merged or
				// partly compacted.
				;
			}
	}

	public final boolean isIdle()
	{

		// Three map sizes count as idle. Every other size does not.
		return ((this.mapLayer.size != constants[13]) && (this.mapLayer.size != constants[4])
				&& (this.mapLayer.size != constants[18])) ? constants[0] != 0 : constants[3] != 0;
	}

	// Merges equal stackable items in the body layers and compacts them to the front.
	public final void mergeBulletStacks()
	{

		// This follows the same rules as mergeItemStacks, but works on bodyLayers. Here depth must
		// index into bodyLayers.
		try
			{
				SyncVector items = new SyncVector();
				int ui = constants[0];

				while (ui < this.bodyLayers.length)
					{
						Record s;

						if (((s = this.bodyLayers[ui]) != null) && s.meta.active && (!s.selected))
							{
								items.addElement(s);
							}
						ui++;
					}
				ui = constants[0];

				while (ui < items.size())
					{
						Record s1;

						if ((s1 = (Record) items.elementAt(ui)) != null)
							{
								int ui2 = ui + constants[3];

								while (ui2 < items.size())
									{
										Record s2;

										if ((s2 = (Record) items.elementAt(ui2)) != null)
											{
												if (s1.meta.equals(s2.meta) && (s1.dirty == s2.dirty))
													{
														s1.rank += s2.rank;
														this.bodyLayers[s2.depth] = null;
														items.setElementAt(null, ui2);
													}
											}
										ui2++;
									}
							}
						ui++;
					}
				ui = constants[0];

				while (ui < this.bodyLayers.length)
					{
						if (this.bodyLayers[ui] != null)
							{
								int ui3 = constants[0];

								while (ui3 <= ui)
									{
										if (this.bodyLayers[ui3] == null)
											{
												this.bodyLayers[ui3] = this.bodyLayers[ui];
												this.bodyLayers[ui3].depth = ui3;
												this.bodyLayers[ui] = null;
												break;
											}
										ui3++;
									}
							}
						ui++;
					}
			}
		catch (Exception e)
			{
				;
			}
	}

	private int[] createHitFrames()
	{

		int[] hitFrames = null;

		// This returns null unless the unit is attacking with the matching back sprite at a high
		// enough level. Callers must handle null.
		if (this.attacking && (this.backSprites[constants[4]].meta.id == constants[58])
				&& (this.backSprites[constants[4]].level >= constants[15]))
			{
				hitFrames = new int[constants[15]];
				hitFrames[constants[0]] = constants[88];
				hitFrames[constants[3]] = constants[89];
				hitFrames[constants[13]] = constants[90];
			}
		return hitFrames;
	}

	private int getSpriteCode()
	{

		MapNode node;

		// An entry in MapNode.primaryGroups, keyed by the decimal text of health2, takes
		// precedence over the fixed table below.
		if ((node = (MapNode) MapNode.primaryGroups.get(String.valueOf(this.health2))) != null)
			{
				return node.weight;
			}

		switch (this.health2)
			{
				case 0:
					return constants[86];
				case 4:
					return constants[180];
				case 6:
					return constants[181];
				case 8:
					return constants[182];
				case 9:
					return constants[183];
				case 17:
					return constants[184];
				case 19:
					return constants[185];
				case 21:
					return constants[186];
				case 30:
					return constants[187];
				case 33:
					return constants[188];
				case 35:
					return constants[189];
				case 37:
					return constants[190];
				case 39:
					return constants[191];
				case 43:
					return constants[192];
				case 95:
					return constants[193];
				case 142:
					return constants[194];
				case 155:
					return constants[195];
				case 157:
					return constants[196];
				// Unlisted values fall back to the same code as case 0.
				default:
					return constants[86];
			}
	}

	public final int getMoveType()
	{

		// The first matching pair of sizes decides the move type, and any unlisted size yields the
		// default.
		return ((this.mapLayer.size != constants[3]) && (this.mapLayer.size != constants[13])) ? (
				((this.mapLayer.size != constants[15]) && (this.mapLayer.size != constants[4])) ? (
						((this.mapLayer.size != constants[2]) && (this.mapLayer.size != constants[18])) ? constants[0] : constants[15]) :
						constants[13]) : constants[3];
	}

	public static void loadState(PacketBuffer src, boolean isRequest)
	{

		try
			{
				// Every entry in World.records is cleared before the stream is read. A read
				// failure after this point leaves the records empty.
				int ui = constants[0];

				while (ui < World.records.length)
					{
						World.records[ui] = null;
						ui++;
					}

				// The read order is the wire format: a type byte, a depth byte, a card id short,
				// the dirty and selected flags, then one or two ints.
				byte type = src.getInput().readByte();
				Record s;
				(s = new Record()).stateCode = constants[15];
				s.depth = src.getInput().readByte();
				s.meta = CardRegistry.get(src.getInput().readShort());
				s.dirty = src.getInput().readBoolean();
				s.selected = src.getInput().readBoolean();
				s.rank = constants[3];

				if (isRequest)
					{
						getInstance().ownerCount = src.getInput().readInt();
					}
				else
					{
						getInstance().ownerId = src.getInput().readInt();

						// A missing trailing count is ignored, so ownerId stays set even when
						// ownerCount cannot be read.
						try
							{
								getInstance().ownerCount = src.getInput().readInt();
							}
						catch (Exception e)
							{
								;
							}
					}
				// The decoded record always goes into the first slot, whatever depth it carries.
				World.records[constants[0]] = s;
				World.currentStage = World.stages[constants[320]];
				World.stageIndex = constants[0];
				MenuScreen2 sc = World.currentScreen();
				World.currentScreen().firstSlot = null;
				sc.secondSlot = null;
				World.currentScreen().refresh();
				GameScreen.clearInputs();

				if (type == constants[3])
					{
						MenuState.showNotice(StringTable.msgRemoved + " " + s.meta.displayName);
					}
				else
					{
						// The message names the card whose code is one step past this record's
						// meta code.
						MenuState.sendMessage(
								StringTable.msgUsed + " " + CardRegistry.get(
										(short) (s.meta.id + constants[3])).displayName
										+ " " + StringTable.msgWith + " " + s.meta.displayName, constants[60], BitmapFont.fontDefault);
					}
			}
		catch (Exception e)
			{
				;
			}
	}

	private int scaleX(int base)
	{

		// colWidth widens the base value by a fixed multiple per column.
		return base + (this.colWidth * constants[41]);
	}

	private void drawBody(ScaledGraphics g, CellGrid main, CellGrid pack, int[] hitFrames)
	{

		int colorRotation = constants[13];
		int renderPriority = constants[1];

		if (this.facing == constants[3])
			{
				colorRotation = constants[0];
				renderPriority = constants[0];
			}

		// The main grid may be null, and then only the base layer is skipped. The pack grid,
		// however, is dereferenced without a check when attackRange3 is negative.
		if (main != null)
			{
				SpriteCache.drawFrame(
						g,
						main.cells[frameOffsets[this.animBase][constants[15]][constants[0]]].frameId,
						(this.posX + (frameOffsets[this.animBase][constants[15]][constants[3]]
								+ main.cells[frameOffsets[this.animBase][constants[15]][constants[0]]].offsetX) * this.facing),
						(((this.posY - frameOffsets[this.animBase][constants[15]][constants[13]]) + main.cells[frameOffsets[this.animBase][constants[15]][constants[0]]].offsetY)
								- constants[17]) + this.drawOffset, colorRotation, renderPriority);
			}
		if (hitFrames != null)
			{
				// spriteIndex must be a valid index into hitFrames.
				if (this.actionType == constants[10])
					{
						SpriteCache.drawFrame(
								g,
								hitFrames[this.spriteIndex],
								this.posX + this.dieTimer + ((this.cooldown + constants[140]) * this.facing),
								this.posY - SpriteCache.getFrameBottom(getSpriteCode()) - constants[59] + this.currentCol
										+ this.drawOffset, colorRotation, constants[49]);
					}
			}

		// This horizontal offset is shared by the overlay, attack-sprite and effect draws below,
		// so all three shift together with facing.
		int spriteOffsetX = constants[139];

		if (this.facing == constants[3])
			{
				spriteOffsetX = constants[4];
			}
		SpriteCache.drawFrame(g, this.frameTable[this.frameRow][this.frameColumn], this.posX, this.posY, colorRotation,
				constants[80]);

		if (this.overlayId >= 0)
			{
				drawOverlay3(g, (this.posX + spriteOffsetX) + getFrameOffset2(), (this.posY - constants[30]
						+ this.drawOffset) - getFaceIndex(), constants[3]);
			}
		else
			{
				SpriteCache.drawFrame(
						g,
						pickSpriteIndex(),
						this.posX + this.dieTimer + (this.cooldown * this.facing),
						(this.posY - SpriteCache.getFrameBottom(getSpriteCode()) - constants[21]) + this.currentCol
								+ this.drawOffset, colorRotation, constants[80]);
			}

		if (this.attackRange3 >= 0)
			{
				drawSprite(g, (this.posX + spriteOffsetX) + getFrameOffset2(), (this.posY - constants[30]
						+ this.drawOffset) - getFaceIndex(), constants[3]);
			}
		else
			{
				SpriteCache.drawFrame(
						g,
						resolveFrame(),
						this.posX + this.dieTimer + (this.frameOffset * this.facing),
						((this.posY - frameOffsets[constants[0]][constants[0]][constants[13]]) + pack.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY)
								- constants[53] + this.bottomOffset + this.drawOffset, colorRotation, constants[49]);
			}

		if (this.armor >= 0)
			{
				drawEffect(g, (this.posX + spriteOffsetX) + getFrameOffset2(), (this.posY - constants[30]
						+ this.drawOffset) - getFaceIndex(), constants[3]);
			}
	}

	// Advances the knockback animation, stops at walls and lets the push velocity decay.
	private void updateKnockback()
	{

		// Once the feet leave a tile carrying this flag, the state changes, but the push still
		// finishes this tick.
		if (!TileMap.hasFlag(this.posX, this.posY, constants[61]))
			{
				this.state = constants[4];
			}

		this.animStep += constants[3];

		// animStep wraps back to its start, and the jump counter resets with it.
		if (this.animStep >= constants[2])
			{
				this.animStep = constants[0];
				this.jumpCounter = constants[0];
			}
		this.animBase = this.animStep + constants[13];

		// Only the leading edge is tested. When it hits a wall, the unit snaps flush against the
		// tile edge and loses all horizontal push.
		if (this.facing == constants[3])
			{
				if (TileMap.hasFlag((this.posX + this.halfWidth), (this.posY - constants[3]), constants[4]))
					{
						this.velocityX = constants[0];
						this.posX = TileMap.alignToGrid((this.posX + this.halfWidth)) - this.halfWidth;
					}
			}
		else if (TileMap.hasFlag((this.posX - this.halfWidth) - constants[3], (this.posY - constants[3]), constants[20]))
			{
				this.velocityX = constants[0];
				this.posX = TileMap.alignToGrid(((this.posX - this.halfWidth) - constants[3])) + TileMap.tileSize + this.halfWidth;
			}

		this.posX += this.velocityX;

		// Velocity moves one step toward zero per tick, so a push of 5 lasts five ticks.
		if (this.velocityX > 0)
			{
				this.velocityX -= constants[3];
			}
		else if (this.velocityX < 0)
			{
				this.velocityX += constants[3];
			}
		else if ((this.posX - this.groundLevel) != 0)
			{
				// Comparing the difference with zero keeps the delay check correct even if the
				// timestamps wrap.
				if (this.isLocal && (System.currentTimeMillis() - (this.lastDamageTime + gameOverDelay)) >= 0L)
					{
						Unit.gameOver = constants[3] != 0;
					}
				this.state = constants[7];
				this.jumpCounter = constants[0];
			}

		GameScreen.getInstance();
		GameScreen.addTouchPress(this.posX, this.posY);
		// The sample is taken behind the unit, offset by facing shifted left.
		GameScreen.getInstance().addPointerSample(this.facing, this.posX - (this.facing << constants[15]), this.posY);
	}
	private int altFrameIndex;
	private int frameIndexA;
	private int arcOffset;
	private int hueShift;
	private int lastX;
	private int airTimer;

	private void drawBody2(ScaledGraphics gfx) {
		try {
			// advance the animation frame of each equipped sprite layer
			Sprite sprite1;
			if ((sprite1 = obtainSprite(handSlot, constants[0] != 0)) != null && GameScreen.frameCounter % constants[15] == 0) {
				int count;
				// This is integer division, so a sprite with fewer frames than constants[41] gives
				// 0 here. The 0 is replaced so the modulo below cannot throw ArithmeticException.
				// For instance, 12 frames over a divisor of 4 gives 3 poses.
				if ((count = sprite1.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				// Steps the hand layer counter and wraps it into [0, count). The byte cast keeps
				// only the low 8 bits, so the result stays in that range only while count fits in
				// a byte. The frameCounter test above means the step happens only on frames
				// divisible by constants[15], which sets this layer's rate.
				attackRange = (byte) ((attackRange + constants[3]) % count);
			}
			Sprite sprite2;
			// The shoulder, armor, defense, agility, attackRange3 and animationId layers all step
			// on the constants[18] cadence with the same guarded wrap. The hand layer uses
			// constants[15] and the ceiling layer constants[17].
			if ((sprite2 = obtainSprite(shoulderSlot, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite2.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				turnCounter = (byte) ((turnCounter + constants[3]) % count);
			}
			Sprite sprite3;
			if ((sprite3 = obtainSprite(armor, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite3.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				animFrameE = (byte) ((animFrameE + constants[3]) % count);
			}
			// These three layers have no counter here: updateState advances them and they are drawn
			// with thirdFrame, secondFrame and firstFrame as their frame indices.
			Sprite sprite4 = obtainSprite(alphaLevel, constants[0] != 0);
			Sprite sprite5 = obtainSprite(intelligence, constants[0] != 0);
			Sprite sprite6 = obtainSprite(spellSlot, constants[0] != 0);
			Sprite sprite7;
			if ((sprite7 = obtainSprite(defense, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite7.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				animFrameF = (byte) ((animFrameF + constants[3]) % count);
			}
			Sprite sprite8;
			// Unlike the other layers, this one is fetched with the constants[3] != 0 flag. It
			// advances only when the sprite reports itself animated, and it divides its frames by
			// its own column count instead of constants[41].
			if ((sprite8 = obtainSprite(ceilingOffset, constants[3] != 0)) != null && sprite8.animated && GameScreen.frameCounter % constants[17] == 0) {
				int count;
				if ((count = sprite8.frames.size() / sprite8.columns.length) == 0) {
					count = constants[3];
				}
				animFrameD = (byte) ((animFrameD + constants[3]) % count);
			}
			Sprite sprite9;
			if ((sprite9 = obtainSprite(agility, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite9.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				animFrameG = (byte) ((animFrameG + constants[3]) % count);
			}
			Sprite sprite10;
			if ((sprite10 = obtainSprite(attackRange3, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite10.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				animFrameB = (byte) ((animFrameB + constants[3]) % count);
			}
			Sprite sprite11;
			if ((sprite11 = obtainSprite(animationId, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int count;
				if ((count = sprite11.frames.size() / constants[41]) == 0) {
					count = constants[3];
				}
				animFrameC = (byte) ((animFrameC + constants[3]) % count);
			}
			// The slot values index World.cellGrids directly, so each must lie inside that array
			// or the draw ends in the catch below.
			CellGrid bodyGrid = World.cellGrids[attackRange2];
			CellGrid healthGrid = World.cellGrids[health2];
			CellGrid directionGrid = World.cellGrids[direction];
			CellGrid alertGrid = World.cellGrids[alertFrame];
			// A hand sprite suppresses the alert layer: alertGrid stays null for this frame, and
			// every alertGrid draw below is skipped.
			if (sprite1 != null) {
				alertGrid = null;
			}
			// A body part record overrides the body grid. Its cell index is also written back into
			// attackRange2, so later draws start from that grid even after the record is gone.
			if (bodyParts != null && bodyParts[constants[7]] != null) {
				bodyGrid = World.cellGrids[bodyParts[constants[7]].meta.cellIndex];
				attackRange2 = bodyParts[constants[7]].meta.cellIndex;
			}
			// fall back to the default template while any cell frame is missing or not loaded
			if (bodyGrid.cells != null && bodyGrid.cells.length >= constants[20]) {
				for (int k = constants[0]; k < bodyGrid.cells.length; k++) {
					if (bodyGrid.cells[k] == null || !SpriteCache.isFrameReady(bodyGrid.cells[k].frameId)) {
						bodyGrid = getResource(defaultSlot);
						break;
					}
				}
			} else {
				bodyGrid = getResource(defaultSlot);
			}
			// The palette exists only when the body's first pose frame id is above constants[4].
			// Every later use of palette and spriteIndex sits behind a null test.
			int[] palette = bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].frameId <= constants[4] ? null
					: buildPalette();
			// Each pair of states steps spriteIndex at its own rate: constants[17], constants[13]
			// or constants[15] frames. States outside these three pairs never advance it.
			if (((state == constants[3] || state == constants[18]) && GameScreen.frameCounter % constants[17] == 0
					|| (state == constants[13] || state == constants[17]) && GameScreen.frameCounter % constants[13] == 0
					|| (state == constants[4] || state == constants[15]) && GameScreen.frameCounter % constants[15] == 0)
					&& palette != null) {
				spriteIndex += constants[3];
				// Resets once spriteIndex passes palette.length - constants[3], which keeps
				// palette[spriteIndex] in range for the palette draw further down.
				if (spriteIndex > palette.length - constants[3]) {
					spriteIndex = constants[0];
				}
			}
			// In this state the unit is drawn as a marker frame at posX/posY. When it is not
			// standing, the marker is preceded by a frame at the last recorded position
			// lastX/lastStepY, chosen by the back record's kind and ordinal.
			if (state == constants[48]) {
				if (isStanding()) {
					drawFrame(gfx);
				} else if (isSelectable()) {
					if (backSprites[constants[4]].meta.category == constants[58]) {
						if (backSprites[constants[4]].ordinal < constants[13]) {
							SpriteCache.drawFrame(gfx, constants[141], lastX, lastStepY, constants[13], constants[80]);
						} else {
							SpriteCache.drawFrame(gfx, constants[142], lastX, lastStepY, constants[13], constants[80]);
						}
					} else if (backSprites[constants[4]].meta.category == constants[47]) {
						if (backSprites[constants[4]].ordinal < constants[13]) {
							SpriteCache.drawFrame(gfx, constants[143], lastX, lastStepY, constants[13], constants[80]);
						} else {
							SpriteCache.drawFrame(gfx, constants[144], lastX, lastStepY, constants[13], constants[80]);
						}
					}
				}
				SpriteCache.drawFrame(gfx, constants[145], posX, posY, constants[0], constants[80]);
			} else if (dead) {
				if (isLocal) {
					// Two residues of frameCounter modulo constants[35] pick the alternate frame,
					// so the local dead marker flickers between two images.
					if (GameScreen.frameCounter % constants[35] == constants[146] || GameScreen.frameCounter % constants[35] == constants[129]) {
						SpriteCache.drawFrame(gfx, constants[148], posX, posY - constants[30], constants[0], constants[15]);
					} else {
						SpriteCache.drawFrame(gfx, constants[147], posX, posY - constants[30], constants[0], constants[15]);
					}
				}
			} else {
				// The main path paints back to front. The first call for each of these layers goes
				// under the body, while the paired drawShadow calls near the end of this branch
				// paint after the body layers.
				if (sprite4 != null) {
					sprite4.draw(gfx, posX, posY - getFrameOffset3(), thirdFrame,
							facing == constants[3] ? constants[0] : constants[13]);
				}
				if (sprite1 != null) {
					drawSprite(gfx, posX, posY, constants[13], sprite1);
				}
				if (sprite2 != null) {
					sprite2.draw(gfx, posX, posY, computeFrame(), facing == constants[3] ? constants[0] : constants[13]);
					sprite2.drawShadow(gfx, posX, posY, computeFrame(), facing == constants[3] ? constants[0] : constants[13]);
				}
				if (sprite8 != null) {
					sprite8.draw(gfx, posX, posY, getFrameIndex(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (sprite5 != null) {
					sprite5.draw(gfx, posX, posY - getFrameOffset3(), secondFrame,
							facing == constants[3] ? constants[0] : constants[13]);
				}
				if (sprite6 != null) {
					sprite6.draw(gfx, posX, posY - getFrameOffset3(), firstFrame, constants[0]);
				}
				drawBody(gfx);

				// Attacking, aggressive and plain drawing are exclusive. Only one of the three
				// blocks runs, and each draws its own body, item and head layers.
				if (attacking) {
					int frameStep = constants[0];
					int shiftX = constants[0];
					int[] hitFrames;
					// frameIndexA is advanced and wrapped only when hitFrames exists.
					// hitFrames[frameIndexA] is likewise read only under a non-null test.
					if ((hitFrames = createHitFrames()) != null) {
						frameIndexA += constants[3];
						if (frameIndexA >= hitFrames.length) {
							frameIndexA = constants[0];
						}
					}
					// backSprites must hold a record at constants[4]. Its kind selects the body
					// frame set, and its ordinal splits each kind further. A kind matching none of
					// the tests draws no attack body at all.
					if (backSprites[constants[4]].meta.category == constants[58]) {
						if (backSprites[constants[4]].ordinal < constants[13]) {
							if (state == constants[3] || state == constants[18]) {
								// frameStep is the vertical bob applied to the item and head. It
								// is taken from the frame counter phase, so the two poses
								// alternate in step with the global clock.
								if (GameScreen.frameCounter % constants[37] > constants[53]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
								// When any equipped body layer is present and animBase is within
								// constants[3], the bob follows animBase so the layers stay
								// aligned with the body pose.
								if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
										|| sprite3 != null) && animBase <= constants[3]) {
									frameStep = animBase;
								}
							} else if (state == constants[13] || state == constants[17]) {
								if (GameScreen.frameCounter % constants[18] > constants[15]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
							}
							// shiftX pushes the item forward only in state constants[15].
							// Multiplying by facing mirrors the push with the unit's direction.
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							// The two facing branches differ only in the mirror argument,
							// constants[0] versus constants[13], passed to each drawFrame call.
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[149], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[150] : constants[151], posX, posY,
											constants[0], constants[80]);
								}
								// An attackRange3 sprite replaces the plain item frame, and an
								// agility sprite replaces the plain head frame. The replacement is
								// drawn constants[20] above posY.
								if (sprite10 != null) {
									drawSprite(gfx, posX, posY - constants[20], constants[13]);
								} else {
									// The item is anchored to pose row constants[0] rather than
									// animBase, so it keeps one anchor whatever pose the body
									// shows. Only frameStep and bottomOffset move it.
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[0], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									// The head is raised by the bottom of its base frame, so a
									// taller head sprite is lifted by its own height before the
									// bob and currentCol are added.
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getSpriteCode()) - constants[20] + frameStep + currentCol,
											constants[0], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[149], posX, posY + constants[13], constants[13],
											constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[150] : constants[151], posX, posY,
											constants[13], constants[80]);
								}
								if (sprite10 != null) {
									drawSprite(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getSpriteCode()) - constants[20] + frameStep + currentCol,
											constants[13], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							}
						} else {
							if (state == constants[3] || state == constants[18]) {
								if (GameScreen.frameCounter % constants[37] > constants[53]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
								if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
										|| sprite3 != null) && animBase <= constants[3]) {
									frameStep = animBase;
								}
							} else if (state == constants[13] || state == constants[17]) {
								if (GameScreen.frameCounter % constants[18] > constants[15]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[152], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									// A flipped unit uses the single frame constants[152] and
									// ignores frameStep for the body. Its item and head are nudged
									// constants[15] sideways and constants[3] up.
									if (flipped == false) {
										SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[153] : constants[154], posX, posY,
												constants[0], constants[80]);
									} else {
										SpriteCache.drawFrame(gfx, constants[152], posX, posY, constants[0], constants[80]);
									}
								}
								// Hit frames show only in state constants[13]. They are placed
								// constants[60] behind posX on one side and ahead of it on the
								// other.
								if (state == constants[13] && hitFrames != null) {
									SpriteCache.drawFrame(gfx, hitFrames[frameIndexA], posX - constants[60], posY - constants[13],
											constants[0], constants[80]);
								}
								if (flipped == false) {
									if (sprite10 != null) {
										drawSprite(gfx, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing,
												posY - frameOffsets[constants[0]][constants[0]][constants[13]]
														+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
														- constants[53] + frameStep + bottomOffset, constants[0],
												constants[49]);
									}
									if (sprite9 != null) {
										drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
												- SpriteCache.getFrameBottom(getSpriteCode()) - constants[20] + frameStep
												+ currentCol, constants[0], constants[80]);
									}
									drawEffect(gfx, posX, posY - constants[20], constants[13]);
								} else {
									if (sprite10 != null) {
										drawSprite(gfx, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing
												- constants[15], posY - constants[3]
												- frameOffsets[constants[0]][constants[0]][constants[13]]
												+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] + frameStep + bottomOffset, constants[0], constants[49]);
									}
									if (sprite9 != null) {
										drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
									} else {
										SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX - constants[15] + dashTimer * facing,
												posY - constants[3] - SpriteCache.getFrameBottom(getSpriteCode())
														- constants[20] + frameStep + currentCol, constants[0], constants[80]);
									}
									drawEffect(gfx, posX, posY - constants[20], constants[13]);
								}
							} else {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[152], posX, posY + constants[13], constants[13],
											constants[80]);
								} else {
									if (flipped == false) {
										SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[153] : constants[154], posX, posY,
												constants[13], constants[80]);
									} else {
										SpriteCache.drawFrame(gfx, constants[152], posX, posY, constants[13], constants[80]);
									}
								}
								if (state == constants[13] && hitFrames != null) {
									SpriteCache.drawFrame(gfx, hitFrames[frameIndexA], posX + constants[60], posY - constants[13],
											constants[13], constants[80]);
								}
								if (sprite10 != null) {
									drawSprite(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getSpriteCode()) - constants[20] + frameStep + currentCol,
											constants[13], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							}
						}
					} else if (backSprites[constants[4]].meta.category == constants[47]) {
						if (backSprites[constants[4]].ordinal < constants[13]) {
							if (state == constants[3] || state == constants[18]) {
								if (GameScreen.frameCounter % constants[37] > constants[53]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
								if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
										|| sprite3 != null) && animBase <= constants[3]) {
									frameStep = animBase;
								}
							} else if (state == constants[13] || state == constants[17]) {
								if (GameScreen.frameCounter % constants[18] > constants[15]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[155], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[143] : constants[156], posX, posY,
											constants[0], constants[80]);
								}
								if (sprite10 != null) {
									drawSprite(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[0], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getSpriteCode()) - constants[20] + frameStep + currentCol,
											constants[0], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[155], posX, posY + constants[13], constants[13],
											constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[143] : constants[156], posX, posY,
											constants[13], constants[80]);
								}
								if (sprite10 != null) {
									drawSprite(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getSpriteCode()) - constants[20] + frameStep + currentCol,
											constants[13], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							}
						} else if (backSprites[constants[4]].ordinal >= constants[13]
								&& backSprites[constants[4]].ordinal < constants[4]) {
							int[] frameTable;
							// In this sub-branch and the next, frameIndexA is advanced a second
							// time this call, after the hitFrames step, and wrapped against
							// frameTable's length. That wrap is what keeps frameTable[frameIndexA]
							// in range below.
							if ((frameTable = buildFrameTable()) != null) {
								frameIndexA += constants[3];
								if (frameIndexA >= frameTable.length) {
									frameIndexA = constants[0];
								}
							}
							if (state == constants[3] || state == constants[18]) {
								if (GameScreen.frameCounter % constants[37] > constants[53]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
								if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
										|| sprite3 != null) && animBase <= constants[3]) {
									frameStep = animBase;
								}
							} else if (state == constants[13] || state == constants[17]) {
								if (GameScreen.frameCounter % constants[18] > constants[15]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							// All three movement state groups in this sub-branch pick the same
							// constants[144]/constants[158] pair. They differ only through
							// frameStep.
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[157], posX, posY + constants[13], constants[0], constants[80]);
								} else if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
								}
								if (sprite10 != null) {
									drawSprite(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[0], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getSpriteCode()) - constants[20] + frameStep + currentCol,
											constants[0], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[157], posX, posY + constants[13], constants[13],
											constants[80]);
								}
								if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
								}
								if (sprite10 != null) {
									drawSprite(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getSpriteCode()) - constants[20] + frameStep + currentCol,
											constants[13], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							}
						} else {
							int[] frameTable;
							if ((frameTable = buildFrameTable()) != null) {
								frameIndexA += constants[3];
								if (frameIndexA >= frameTable.length) {
									frameIndexA = constants[0];
								}
							}
							if (state == constants[3] || state == constants[18]) {
								if (GameScreen.frameCounter % constants[37] > constants[53]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
								if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
										|| sprite3 != null) && animBase <= constants[3]) {
									frameStep = animBase;
								}
							} else if (state == constants[13] || state == constants[17]) {
								if (GameScreen.frameCounter % constants[18] > constants[15]) {
									frameStep = constants[3];
								} else {
									frameStep = constants[0];
								}
							}
							if (state == constants[15]) {
								shiftX = constants[74] * facing;
							}
							if (facing == constants[3]) {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[157], posX, posY + constants[13], constants[0], constants[80]);
									// The frameTable frame is drawn twice, on both sides of the
									// body, with offsets that swap sign between the two facing
									// branches.
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[54], posY - constants[49],
											constants[0], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[1], posY + constants[13],
											constants[0], constants[80]);
								} else if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[52], posY, constants[0],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[75], posY, constants[0],
											constants[80]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[52], posY, constants[0],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[75], posY, constants[0],
											constants[80]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[0], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[52], posY, constants[0],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[75], posY, constants[0],
											constants[80]);
								}
								if (sprite10 != null) {
									drawSprite(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[0], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getSpriteCode()) - constants[20] + frameStep + currentCol,
											constants[0], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							} else {
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[157], posX, posY + constants[13], constants[13],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[53], posY - constants[49],
											constants[13], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[60], posY + constants[15],
											constants[13], constants[80]);
								}
								if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[52], posY, constants[13],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[75], posY, constants[13],
											constants[80]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[52], posY, constants[13],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[75], posY, constants[13],
											constants[80]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, frameStep == 0 ? constants[144] : constants[158], posX, posY,
											constants[13], constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX - constants[52], posY, constants[13],
											constants[80]);
									SpriteCache.drawFrame(gfx, frameTable[frameIndexA], posX + constants[75], posY, constants[13],
											constants[80]);
								}
								if (sprite10 != null) {
									drawSprite(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + shiftX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] + frameStep + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX, posY - constants[20], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + dashTimer * facing, posY
											- SpriteCache.getFrameBottom(getSpriteCode()) - constants[20] + frameStep + currentCol,
											constants[13], constants[80]);
								}
								drawEffect(gfx, posX, posY - constants[20], constants[13]);
							}
						}
					}
				} else if (isAggressive) {
					int[] colorTable;
					if ((colorTable = specialFrames()) != null) {
						altFrameIndex += constants[3];
						if (altFrameIndex >= colorTable.length) {
							altFrameIndex = constants[0];
						}
					}
					if (state == constants[3] || state == constants[18]) {
						if (GameScreen.frameCounter % constants[37] > constants[53]) {
							cycleStep = constants[3];
						} else {
							cycleStep = constants[0];
						}
						if ((sprite11 != null || sprite9 != null || sprite10 != null || sprite1 != null
								|| sprite3 != null) && animBase <= constants[3]) {
							cycleStep = animBase;
						}
						// Because blinkTimer is subtracted from y further down, negating cycleStep
						// here moves the walk-state item and head down by the bob instead of up.
						blinkTimer = -cycleStep;
					} else if (state == constants[13] || state == constants[17]) {
						// Outside the walk states, cycleStep takes only the four index values used
						// to fill the tables below. That keeps frameIdTable, altFrameIdTable,
						// yTopTable, yBottomTable and cycleFrames reads in range. blinkTimer gives
						// the matching lift.
						if (GameScreen.frameCounter % constants[53] <= constants[15]) {
							cycleStep = constants[0];
						} else if (GameScreen.frameCounter % constants[53] <= constants[18]) {
							cycleStep = constants[3];
							blinkTimer = constants[13];
						} else if (GameScreen.frameCounter % constants[53] <= constants[21]) {
							cycleStep = constants[13];
							blinkTimer = constants[4];
						} else {
							cycleStep = constants[15];
							blinkTimer = constants[13];
						}
					}
					// These four tables are parallel and indexed by cycleStep. Each has
					// constants[4] entries.
					int[] frameIds = new int[constants[4]];
					frameIds[constants[0]] = constants[159];
					frameIds[constants[3]] = constants[160];
					frameIds[constants[13]] = constants[161];
					frameIds[constants[15]] = constants[162];
					int[] frameIdTable = frameIds;
					int[] altFrameIds = new int[constants[4]];
					altFrameIds[constants[0]] = constants[163];
					altFrameIds[constants[3]] = constants[164];
					altFrameIds[constants[13]] = constants[165];
					altFrameIds[constants[15]] = constants[166];
					int[] altFrameIdTable = altFrameIds;
					// yTop and yBottom agree except in the last slot, where yBottom returns to the
					// constants[5] height. They feed the effect strip for the two facing
					// directions.
					int[] yTop = new int[constants[4]];
					yTop[constants[0]] = posY - constants[5];
					yTop[constants[3]] = posY - constants[68];
					yTop[constants[13]] = posY - constants[5];
					yTop[constants[15]] = posY - constants[68];
					int[] yTopTable = yTop;
					int[] yBottom = new int[constants[4]];
					yBottom[constants[0]] = posY - constants[5];
					yBottom[constants[3]] = posY - constants[68];
					yBottom[constants[13]] = posY - constants[5];
					yBottom[constants[15]] = posY - constants[5];
					int[] yBottomTable = yBottom;
					// The item and head shift forward by constants[74] in state constants[15] and
					// by constants[72] otherwise, mirrored by facing.
					if (state == constants[15]) {
						jumpStepX = constants[74] * facing;
						hueShift = constants[0];
					} else {
						jumpStepX = constants[72] * facing;
						hueShift = constants[0];
					}
					if (backSprites[constants[4]].meta.category == constants[77]) {
						if (facing == constants[3]) {
							if (alertGrid != null) {
								SpriteCache.drawFrame(gfx,
										alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
												+ frameOffsets[animBase][constants[15]][constants[3]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
										posY
												- frameOffsets[animBase][constants[15]][constants[13]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
												- constants[17], constants[0], constants[0]);
							}
							if (state == constants[15]) {
								SpriteCache.drawFrame(gfx, constants[167], posX, posY, constants[0], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawFrame(gfx, constants[162], posX, posY, constants[0], constants[80]);
							} else if (state == constants[3] || state == constants[18]) {
								SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[168] : constants[71], posX, posY,
										constants[0], constants[80]);
							} else if (state == constants[13] || state == constants[17]) {
								SpriteCache.drawFrame(gfx, frameIdTable[cycleStep], posX, posY - blinkTimer, constants[0],
										constants[80]);
							}
							int sideOffset = constants[13];
							if (facing == constants[3]) {
								sideOffset = constants[73];
							}
							if (sprite10 != null) {
								drawSprite(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, resolveFrame(), posX + jumpStepX + frameOffset * facing,
										posY - frameOffsets[constants[0]][constants[0]][constants[13]]
												+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] - blinkTimer + bottomOffset, constants[0], constants[49]);
							}
							if (sprite9 != null) {
								drawOverlay3(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing, posY
										- SpriteCache.getFrameBottom(getSpriteCode()) - constants[21] - blinkTimer + currentCol,
										constants[0], constants[80]);
							}
							drawEffect(gfx, posX + sideOffset, posY - constants[52], constants[13]);
						} else {
							if (alertGrid != null) {
								SpriteCache.drawFrame(gfx,
										alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
												- frameOffsets[animBase][constants[15]][constants[3]]
												- alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
										posY
												- frameOffsets[animBase][constants[15]][constants[13]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
												- constants[17], constants[13], constants[1]);
							}
							if (state == constants[15]) {
								SpriteCache.drawFrame(gfx, constants[167], posX, posY, constants[13], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawFrame(gfx, constants[162], posX, posY, constants[13], constants[80]);
							} else if (state == constants[3] || state == constants[18]) {
								SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[168] : constants[71], posX, posY,
										constants[13], constants[80]);
							} else if (state == constants[13] || state == constants[17]) {
								SpriteCache.drawFrame(gfx, frameIdTable[cycleStep], posX, posY - blinkTimer, constants[13],
										constants[80]);
							}
							int sideOffset = constants[13];
							if (facing == constants[3]) {
								sideOffset = constants[73];
							}
							if (sprite10 != null) {
								drawSprite(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, resolveFrame(), posX + jumpStepX + frameOffset * facing,
										posY - frameOffsets[constants[0]][constants[0]][constants[13]]
												+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] - blinkTimer + bottomOffset, constants[13], constants[49]);
							}
							if (sprite9 != null) {
								drawOverlay3(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing, posY
										- SpriteCache.getFrameBottom(getSpriteCode()) - constants[21] - blinkTimer + currentCol,
										constants[13], constants[80]);
							}
							drawEffect(gfx, posX + sideOffset, posY - constants[52], constants[13]);
						}
					} else if (backSprites[constants[4]].meta.category == constants[46]) {
						// At ordinal constants[15] and above, each body frame is paired with a
						// strip from World.effectSheet. The strip's source row comes from
						// animTick.
						if (backSprites[constants[4]].ordinal >= constants[15]) {
							if (facing == constants[3]) {
								if (alertGrid != null) {
									SpriteCache.drawFrame(gfx,
											alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
													+ frameOffsets[animBase][constants[15]][constants[3]]
													+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
											posY
													- frameOffsets[animBase][constants[15]][constants[13]]
													+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
													- constants[17], constants[0], constants[0]);
								}
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[169], posX, posY, constants[0], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX + constants[57], posY - constants[41], constants[0]);
								} else if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, constants[170], posX, posY, constants[0], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX + constants[57], posY - constants[59], constants[0]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[171] : constants[172], posX, posY,
											constants[0], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX + constants[57], posY - constants[59], constants[0]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, altFrameIdTable[cycleStep], posX, posY - blinkTimer, constants[0],
											constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX + constants[57], yTopTable[cycleStep], constants[0]);
								}
								int sideOffset = constants[13];
								if (facing == constants[3]) {
									sideOffset = constants[73];
								}
								if (sprite10 != null) {
									drawSprite(gfx, posX + sideOffset, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + jumpStepX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] - blinkTimer + bottomOffset, constants[0], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX + sideOffset, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing,
											posY - SpriteCache.getFrameBottom(getSpriteCode()) - constants[21]
													- blinkTimer + currentCol, constants[0], constants[80]);
								}
								drawEffect(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							} else {
								if (alertGrid != null) {
									SpriteCache.drawFrame(gfx,
											alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
													- frameOffsets[animBase][constants[15]][constants[3]]
													- alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
											posY
													- frameOffsets[animBase][constants[15]][constants[13]]
													+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
													- constants[17], constants[13], constants[1]);
								}
								if (state == constants[15]) {
									SpriteCache.drawFrame(gfx, constants[169], posX, posY, constants[13], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX - constants[68], posY - constants[41], constants[0]);
								} else if (state == constants[4]) {
									SpriteCache.drawFrame(gfx, constants[170], posX, posY, constants[13], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX - constants[1], posY - constants[37], constants[0]);
								} else if (state == constants[3] || state == constants[18]) {
									SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[171] : constants[172], posX, posY,
											constants[13], constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX - constants[1], posY - constants[37], constants[0]);
								} else if (state == constants[13] || state == constants[17]) {
									SpriteCache.drawFrame(gfx, altFrameIdTable[cycleStep], posX, posY - blinkTimer, constants[13],
											constants[80]);
									gfx.drawRegion(World.effectSheet, constants[0], animTick * constants[15], constants[15],
											constants[15], constants[0], posX - constants[1], yBottomTable[cycleStep], constants[0]);
								}
								int sideOffset = constants[13];
								if (facing == constants[3]) {
									sideOffset = constants[73];
								}
								if (sprite10 != null) {
									drawSprite(gfx, posX + sideOffset, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, resolveFrame(), posX + jumpStepX + frameOffset * facing,
											posY - frameOffsets[constants[0]][constants[0]][constants[13]]
													+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
													- constants[53] - blinkTimer + bottomOffset, constants[13], constants[49]);
								}
								if (sprite9 != null) {
									drawOverlay3(gfx, posX + sideOffset, posY - constants[52], constants[13]);
								} else {
									SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing,
											posY - SpriteCache.getFrameBottom(getSpriteCode()) - constants[21]
													- blinkTimer + currentCol, constants[13], constants[80]);
								}
								drawEffect(gfx, posX + sideOffset, posY - constants[52], constants[13]);
							}
						} else if (facing == constants[3]) {
							if (alertGrid != null) {
								SpriteCache.drawFrame(gfx,
										alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
												+ frameOffsets[animBase][constants[15]][constants[3]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
										posY
												- frameOffsets[animBase][constants[15]][constants[13]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
												- constants[17], constants[0], constants[0]);
							}
							if (state == constants[15]) {
								SpriteCache.drawFrame(gfx, constants[173], posX, posY, constants[0], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawFrame(gfx, constants[174], posX, posY, constants[0], constants[80]);
							} else if (state == constants[3] || state == constants[18]) {
								SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[175] : constants[176], posX, posY,
										constants[0], constants[80]);
							} else if (state == constants[13] || state == constants[17]) {
								// Indexes cycleFrames with cycleStep, so cycleFrames must be set
								// and hold at least as many entries as the four-slot tables above.
								SpriteCache.drawFrame(gfx, cycleFrames[cycleStep], posX, posY - blinkTimer, constants[0],
										constants[80]);
							}
							int sideOffset = constants[13];
							if (facing == constants[3]) {
								sideOffset = constants[73];
							}
							if (sprite10 != null) {
								drawSprite(gfx, posX + sideOffset, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, resolveFrame(), posX + jumpStepX + frameOffset * facing,
										posY - frameOffsets[constants[0]][constants[0]][constants[13]]
												+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] - blinkTimer + bottomOffset, constants[0], constants[49]);
							}
							if (sprite9 != null) {
								drawOverlay3(gfx, posX + sideOffset, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing, posY
										- SpriteCache.getFrameBottom(getSpriteCode()) - constants[21] - blinkTimer
										+ currentCol, constants[0], constants[80]);
							}
							drawEffect(gfx, posX + sideOffset, posY - constants[48], constants[13]);
						} else {
							if (alertGrid != null) {
								SpriteCache.drawFrame(gfx,
										alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId, posX
												- frameOffsets[animBase][constants[15]][constants[3]]
												- alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX,
										posY
												- frameOffsets[animBase][constants[15]][constants[13]]
												+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY
												- constants[17], constants[13], constants[1]);
							}
							if (state == constants[15]) {
								SpriteCache.drawFrame(gfx, constants[173], posX, posY, constants[13], constants[80]);
							} else if (state == constants[4]) {
								SpriteCache.drawFrame(gfx, constants[174], posX, posY, constants[13], constants[80]);
							} else if (state == constants[3] || state == constants[18]) {
								SpriteCache.drawFrame(gfx, cycleStep == 0 ? constants[175] : constants[176], posX, posY,
										constants[13], constants[80]);
							} else if (state == constants[13] || state == constants[17]) {
								SpriteCache.drawFrame(gfx, cycleFrames[cycleStep], posX, posY - blinkTimer, constants[13],
										constants[80]);
							}
							int sideOffset = constants[13];
							if (facing == constants[3]) {
								sideOffset = constants[73];
							}
							if (sprite10 != null) {
								drawSprite(gfx, posX + sideOffset, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, resolveFrame(), posX + jumpStepX + frameOffset * facing,
										posY - frameOffsets[constants[0]][constants[0]][constants[13]]
												+ bodyGrid.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY
												- constants[53] - blinkTimer + bottomOffset, constants[13], constants[49]);
							}
							if (sprite9 != null) {
								drawOverlay3(gfx, posX + sideOffset, posY - constants[48], constants[13]);
							} else {
								SpriteCache.drawFrame(gfx, pickSpriteIndex(), posX + jumpStepX + dashTimer * facing, posY
										- SpriteCache.getFrameBottom(getSpriteCode()) - constants[21] - blinkTimer
										+ currentCol, constants[13], constants[80]);
							}
							drawEffect(gfx, posX + sideOffset, posY - constants[48], constants[13]);
						}
					}
				} else {
					// mirrorX and mirrorY default to the flipped pair and become constants[0] when
					// facing equals constants[3]. They are shared by every grid-based draw in this
					// block.
					int mirrorX = constants[13];
					int mirrorY = constants[1];
					if (facing == constants[3]) {
						mirrorX = constants[0];
						mirrorY = constants[0];
					}
					// In water, only the body, the shadow passes and the front layer are drawn.
					// The early return also skips the shared shadow passes after this block and
					// the closing overlay.
					if (inWater) {
						drawBody(gfx, alertGrid, bodyGrid, palette);
						if (sprite4 != null) {
							sprite4.drawShadow(gfx, posX, posY - getFrameOffset3(), thirdFrame,
									facing == constants[3] ? constants[0] : constants[13]);
						}
						drawFrontLayer(gfx);
						if (sprite6 != null) {
							sprite6.drawShadow(gfx, posX, posY - getFrameOffset3(), firstFrame, constants[0]);
						}
						if (sprite5 != null) {
							sprite5.drawShadow(gfx, posX, posY - getFrameOffset3(), secondFrame,
									facing == constants[3] ? constants[0] : constants[13]);
						}
						if (sprite1 != null) {
							drawSprite2(gfx, posX, posY, constants[13], sprite1);
						}
						return;
					}
					// dead2 draws the frame at the last recorded position before the body. It uses
					// an ordinal cutoff of <= constants[3], which differs from the marker state's
					// < constants[13].
					if (dead2) {
						if (isStanding()) {
							drawFrame(gfx);
						} else if (!attacking && !isAggressive) {
							if (backSprites[constants[4]].meta.category == constants[58]) {
								if (backSprites[constants[4]].ordinal <= constants[3]) {
									SpriteCache.drawFrame(gfx, constants[141], lastX, lastStepY, constants[13], constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, constants[142], lastX, lastStepY, constants[13], constants[80]);
								}
							} else if (backSprites[constants[4]].meta.category == constants[47]) {
								if (backSprites[constants[4]].ordinal <= constants[3]) {
									SpriteCache.drawFrame(gfx, constants[177], lastX, lastStepY, constants[13], constants[80]);
								} else {
									SpriteCache.drawFrame(gfx, constants[178], lastX, lastStepY, constants[13], constants[80]);
								}
							}
						}
					}
					// The palette frame is drawn only when no animationId sprite is equipped,
					// offset back by constants[19] against facing.
					if (palette != null && sprite11 == null) {
						SpriteCache.drawFrame(gfx, palette[spriteIndex], posX + danceTimer - constants[19] * facing,
								posY - arcOffset - constants[30], mirrorX, constants[49]);
					}
					if (alertGrid != null) {
						SpriteCache.drawFrame(gfx, alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].frameId,
								posX + danceTimer + (frameOffsets[animBase][constants[15]][constants[3]]
										+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetX) * facing,
								posY - arcOffset - frameOffsets[animBase][constants[15]][constants[13]]
										+ alertGrid.cells[frameOffsets[animBase][constants[15]][constants[0]]].offsetY,
								mirrorX, mirrorY);
					}
					// A ceiling sprite hides the health layer entirely. Otherwise a defense sprite
					// replaces the health grid cell.
					if (sprite8 == null) {
						if (sprite7 != null) {
							sprite7.draw(gfx, posX, posY, getDefenseFrame(), facing == constants[3] ? constants[0] : constants[13]);
							sprite7.drawShadow(gfx, posX, posY, getDefenseFrame(), facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawFrame(gfx, healthGrid.cells[frameOffsets[animBase][constants[3]][constants[0]]].frameId,
									posX + (frameOffsets[animBase][constants[3]][constants[3]]
											+ healthGrid.cells[frameOffsets[animBase][constants[3]][constants[0]]].offsetX) * facing,
									posY - frameOffsets[animBase][constants[3]][constants[13]]
											+ healthGrid.cells[frameOffsets[animBase][constants[3]][constants[0]]].offsetY,
									mirrorX, mirrorY);
						}
					}
					// In every state except constants[13], the hand item is painted here, below
					// the body. The block further down paints it again on the other side.
					if (state != constants[13]) {
						drawIcon(gfx, posX + constants[19] * facing, posY - constants[13] - getFrameOffset3());
					}
					// Outside the walk states, the body (or attackRange3 sprite) goes beneath the
					// direction layer. In the walk states it is drawn after the direction layer
					// instead, covering it.
					if (state != constants[3] && state != constants[18]) {
						if (sprite10 != null) {
							sprite10.draw(gfx, posX + danceTimer, posY - arcOffset, computeOffset(),
									facing == constants[3] ? constants[0] : constants[13]);
							sprite10.drawShadow(gfx, posX + danceTimer, posY - arcOffset, computeOffset(),
									facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawFrame(gfx, bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].frameId,
									posX + danceTimer + (frameOffsets[animBase][constants[0]][constants[3]]
											+ bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].offsetX) * facing,
									posY - arcOffset - frameOffsets[animBase][constants[0]][constants[13]]
											+ bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].offsetY,
									mirrorX, mirrorY);
						}
					}
					if (sprite9 != null) {
						sprite9.draw(gfx, posX + danceTimer, posY - arcOffset, getAgilityFrame(),
								facing == constants[3] ? constants[0] : constants[13]);
						sprite9.drawShadow(gfx, posX + danceTimer, posY - arcOffset, getAgilityFrame(),
								facing == constants[3] ? constants[0] : constants[13]);
					} else {
						SpriteCache.drawFrame(gfx, directionGrid.cells[frameOffsets[animBase][constants[13]][constants[0]]].frameId,
								posX + danceTimer + (frameOffsets[animBase][constants[13]][constants[3]]
										+ directionGrid.cells[frameOffsets[animBase][constants[13]][constants[0]]].offsetX) * facing,
								posY - frameOffsets[animBase][constants[13]][constants[13]]
										+ directionGrid.cells[frameOffsets[animBase][constants[13]][constants[0]]].offsetY - arcOffset,
								mirrorX, mirrorY);
					}
					if (state == constants[3] || state == constants[18]) {
						if (sprite10 != null) {
							sprite10.draw(gfx, posX + danceTimer, posY - arcOffset, computeOffset(),
									facing == constants[3] ? constants[0] : constants[13]);
							sprite10.drawShadow(gfx, posX + danceTimer, posY - arcOffset, computeOffset(),
									facing == constants[3] ? constants[0] : constants[13]);
						} else {
							SpriteCache.drawFrame(gfx, bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].frameId,
									posX + danceTimer + (frameOffsets[animBase][constants[0]][constants[3]]
											+ bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].offsetX) * facing,
									posY - arcOffset - frameOffsets[animBase][constants[0]][constants[13]]
											+ bodyGrid.cells[frameOffsets[animBase][constants[0]][constants[0]]].offsetY,
									mirrorX, mirrorY);
						}
					}
					if (sprite3 != null) {
						sprite3.draw(gfx, posX + danceTimer, posY - arcOffset, getBaseY(),
								facing == constants[3] ? constants[0] : constants[13]);
						sprite3.drawShadow(gfx, posX + danceTimer, posY - arcOffset, getBaseY(),
								facing == constants[3] ? constants[0] : constants[13]);
					}
					// In state constants[13], the swing item replaces the second hand item draw,
					// and the offhand item moves to the constants[19] offset.
					if (state == constants[13]) {
						drawFrame(gfx, posX - constants[48] * facing, posY - constants[13] - getFrameOffset3());
						drawOffhandItem(gfx, posX + constants[19] * facing, posY - constants[13] - getFrameOffset3());
					} else {
						drawIcon(gfx, posX - constants[19] * facing, posY - constants[13] - getFrameOffset3());
						drawOffhandItem(gfx, posX + constants[7] * facing, posY - constants[13] - getFrameOffset3());
					}
				}
				// Second pass for the layers drawn first at the top of this branch, so these paint
				// over the body.
				if (sprite8 != null) {
					sprite8.drawShadow(gfx, posX, posY, getFrameIndex(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (sprite4 != null) {
					sprite4.drawShadow(gfx, posX, posY - getFrameOffset3(), thirdFrame,
							facing == constants[3] ? constants[0] : constants[13]);
				}
				drawFrontLayer(gfx);
				if (sprite6 != null) {
					sprite6.drawShadow(gfx, posX, posY - getFrameOffset3(), firstFrame, constants[0]);
				}
				if (sprite5 != null) {
					sprite5.drawShadow(gfx, posX, posY - getFrameOffset3(), secondFrame,
							facing == constants[3] ? constants[0] : constants[13]);
				}
				if (sprite1 != null) {
					drawSprite2(gfx, posX, posY, constants[13], sprite1);
				}
			}
			// The closing frame is drawn last, over every path that reaches here, but only when
			// finished is set.
			if (!finished) {
				return;
			}
			SpriteCache.drawFrame(gfx, constants[179], posX, posY, constants[0], constants[80]);
			return;
		} catch (Exception ex) {
			return;
		}
	}

	private void resetMotion() {
		// Puts the unit back in state constants[18] and sets both velocities and both air timers
		// to constants[0]. The chained assignment gives gravityTimer and airTimer the same value.
		state = constants[18];
		velocityX = constants[0];
		velocityY = constants[0];
		gravityTimer = airTimer = constants[0];
	}

	private void drawOverlay3(ScaledGraphics gfx, int x, int y, int scale) {
		Sprite sprite = obtainSprite(agility, constants[0] != 0);
		int bob = constants[0];
		// In the walk states, the overlay bobs by animBase scaled by the caller's scale argument,
		// but only while animBase is within constants[3].
		if ((state == constants[3] || state == constants[18]) && animBase <= constants[3]) {
			bob = animBase * scale;
		}
		if (sprite != null) {
			// Outside the walk states, the frame is constants[2] plus animFrameG strides of
			// constants[41]. For example, animFrameG 2 with a stride of 4 lands 8 frames past the
			// base. Walk states use getAgilityFrame instead.
			sprite.draw(gfx, x + getFrameOffset2(), y + bob - getFaceIndex(),
					state != constants[3] && state != constants[18] ? constants[2] + animFrameG * constants[41] : getAgilityFrame(),
					facing == constants[3] ? constants[0] : constants[13]);
			sprite.drawShadow(gfx, x + getFrameOffset2(), y + bob - getFaceIndex(),
					state != constants[3] && state != constants[18] ? constants[2] + animFrameG * constants[41] : getAgilityFrame(),
					facing == constants[3] ? constants[0] : constants[13]);
		}
	}
	private static int spareValue;
	public long startTime2;
	public int buildDelay;
	public static LineFormatter gameRef;
	/**
	 * When set, chooseTarget keeps all current targets for as long as any of them stays inside the
	 * widened view.
	 */
	public static boolean lockOnScreen;
	public short fireLevel;
	public short disabled;

	/**
	 * Looks for the nearest waypoint, monster, tile and unit around the player and selects the
	 * closest of them.
	 */
	private void chooseTarget() {
		// A blocking unit never stays as leader. With the screen lock on, a dead one or one in
		// state constants[52] is dropped as well.
		if (this.leader != null && this.leader.blocking) {
			this.leader = null;
		}
		if (Unit.lockOnScreen && this.leader != null && (this.leader.state == Unit.constants[52] || this.leader.dead)) {
			this.leader = null;
		}
		// The search is skipped on every frame whose counter is a multiple of constants[13], and
		// while isHostile accepts the current leader. constants[13] must be nonzero or the modulo
		// throws.
		if (GameScreen.frameCounter % Unit.constants[13] == 0 || this.isHostile(this.leader)) {
			return;
		}
		// n is extra reach above the player for the monster box. It depends on mapLayer.size and
		// World.mode.
		int n = Unit.constants[0];
		if (this.mapLayer.size == 0 || this.mapLayer.size == Unit.constants[3]
				|| this.mapLayer.size == Unit.constants[15] || this.mapLayer.size == Unit.constants[2]) {
			if (World.mode != Unit.constants[3]) {
				n = Unit.constants[63];
			} else {
				n = Unit.constants[0];
			}
		}
		// Best distance found so far for each kind of target
		final int[] bestDistance = new int[Unit.constants[4]];
		// constants[10] marks a slot with no candidate; the choice at the end ignores slots that
		// still hold it.
		bestDistance[Unit.constants[0]] = Unit.constants[10];
		bestDistance[Unit.constants[3]] = Unit.constants[10];
		bestDistance[Unit.constants[13]] = Unit.constants[10];
		bestDistance[Unit.constants[15]] = Unit.constants[10];
		// The view is widened by constants[17] on the left, right and bottom but not above, and
		// the bottom edge leaves out the HUD. With viewY 0, screenHeight 320 and hudHeight 40, the
		// bottom edge is 280 plus constants[17].
		int viewLeft = World.viewX - Unit.constants[17];
		int viewRight = World.viewX + GameScreen.screenWidth + Unit.constants[17];
		int viewTop = World.viewY;
		int viewBottom = World.viewY + GameScreen.screenHeight - World.hudHeight + Unit.constants[17];
		// While the lock is on, all four current targets are kept as long as any one of them still
		// lies inside the widened view. Only when none does is the lock lifted and the search run.
		if (Unit.lockOnScreen) {
			if ((this.animation == null || this.animation.state == Unit.constants[3]
					|| this.animation.state == Unit.constants[20] || this.animation.state == 0
					|| (viewLeft > this.animation.posX || this.animation.posX > viewRight || viewTop > this.animation.posY
							|| this.animation.posY > viewBottom))
					&& (this.body == null || viewLeft > this.body.posX || this.body.posX > viewRight || viewTop > this.body.posY
							|| this.body.posY > viewBottom)
					&& (this.leader == null || viewLeft > this.leader.posX || this.leader.posX > viewRight
							|| viewTop > this.leader.posY || this.leader.posY > viewBottom)
					&& (this.target == null || viewLeft > this.target.originX || this.target.originX > viewRight
							|| viewTop > this.target.originY || this.target.originY > viewBottom)) {
				Unit.lockOnScreen = ((Unit.constants[0] != 0) ? true : false);
			} else {
				return;
			}
		}
		if (this.target == null) {
			// All distances and boxes in this method are measured from Unit.getInstance(), not
			// from this unit.
			for (int i = Unit.constants[0]; i < World.waypoints.size(); ++i) {
				final Waypoint waypoint = (Waypoint) World.waypoints.elementAt(i);
				final int dx = Math.abs(Unit.getInstance().posX - waypoint.originX);
				final int dy = Math.abs(Unit.getInstance().posY - waypoint.originY);
				// Distance is the larger of the two axis gaps, so a waypoint 3 across and 7 down
				// counts as 7, and a box with equal limits on both axes is a square.
				final int distance = (dx > dy) ? dx : dy;
				// A new waypoint must lie within constants[146] of the player on both axes and be
				// strictly nearer than the best so far, so the earlier of two equally near
				// waypoints is kept.
				if (dx <= Unit.constants[146] && dy <= Unit.constants[146]
						&& (this.target == null || distance < bestDistance[Unit.constants[15]])) {
					World.getInstance();
					// While World is in a non-zero mode and busy, only waypoints whose meta.id
					// equals constants[59] are considered, and the rest are skipped.
					if (World.mode != 0) {
						World.getInstance();
						if (World.isBusy()) {
							if (waypoint.meta.id == Unit.constants[59]) {
								if (World.autoMode) {
									this.target = null;
								} else {
									this.target = waypoint;
								}
								bestDistance[Unit.constants[15]] = distance;
							}
							continue;
						}
					}
					// In autoMode no waypoint is held, yet the slot still records the distance, so
					// the waypoint slot can win the final choice while target stays null.
					if (World.autoMode) {
						this.target = null;
					} else {
						this.target = waypoint;
					}
					bestDistance[Unit.constants[15]] = distance;
				}
			}
		} else {
			// A held waypoint still inside the widened view wins outright, and the method returns
			// without looking at monsters, tiles or units. keepOnlyLink gets the index of the
			// winning slot.
			if (viewLeft <= this.target.originX && this.target.originX <= viewRight && viewTop <= this.target.originY
					&& this.target.originY <= viewBottom) {
				this.keepOnlyLink(Unit.constants[15]);
				return;
			}
			// Once the held waypoint leaves the view, the replacement search uses the view
			// rectangle rather than the constants[146] radius.
			this.target = null;
			for (int j = Unit.constants[0]; j < World.waypoints.size(); ++j) {
				final Waypoint waypoint2 = (Waypoint) World.waypoints.elementAt(j);
				final int dx = Math.abs(Unit.getInstance().posX - waypoint2.originX);
				final int dy = Math.abs(Unit.getInstance().posY - waypoint2.originY);
				final int distance = (dx > dy) ? dx : dy;
				if (viewLeft <= waypoint2.originX && waypoint2.originX <= viewRight && viewTop <= waypoint2.originY
						&& waypoint2.originY <= viewBottom && (this.target == null || distance < bestDistance[Unit.constants[15]])) {
					World.getInstance();
					if (World.mode != 0) {
						World.getInstance();
						if (World.isBusy()) {
							if (waypoint2.meta.id == Unit.constants[59]) {
								if (World.autoMode) {
									this.target = null;
								} else {
									this.target = waypoint2;
								}
								bestDistance[Unit.constants[15]] = distance;
							}
							continue;
						}
					}
					if (World.autoMode) {
						this.target = null;
					} else {
						this.target = waypoint2;
					}
					bestDistance[Unit.constants[15]] = distance;
				}
			}
		}
		// Two variants of the monster, tile and unit search follow. This one widens the monster
		// box by constants[17] on each side, skips tiles when soundVolume is constants[3], and may
		// clear the world target before release.
		if (TileMap.mapMode != Unit.constants[15]
				&& TileMap.currentIndex != Unit.constants[308]) {
			final int monsterLeft = Unit.getInstance().posX - Unit.getInstance().getProgress()
					- Unit.constants[17];
			final int monsterRight = Unit.getInstance().posX + Unit.getInstance().getProgress()
					+ Unit.constants[17];
			// The box reaches getMapHeight() plus n above the player but at most constants[41]
			// below. With posY 200, getMapHeight() 80 and constants[41] 50, the range runs from
			// 120 minus n to 250.
			final int monsterTop = Unit.getInstance().posY - Unit.getInstance().getMapHeight() - n;
			int monsterBottom = Unit.getInstance().posY + Unit.getInstance().getMapHeight();
			if (monsterBottom > Unit.getInstance().posY + Unit.constants[41]) {
				monsterBottom = Unit.getInstance().posY + Unit.constants[41];
			}
			if (this.animation == null) {
				for (int k = Unit.constants[0]; k < World.monsters.size(); ++k) {
					final Monster monster = (Monster) World.monsters.elementAt(k);
					final int dx = Math.abs(Unit.getInstance().posX - monster.posX);
					final int dy = Math.abs(Unit.getInstance().posY - monster.posY);
					final int distance = (dx > dy) ? dx : dy;
					// A monster is rejected when its kind is paired below with the player's
					// current animPhase, when it has kind constants[315] at all in this variant,
					// when it has grade constants[15] in autoMode, or when its state is 0 or
					// constants[3].
					if ((monster.kind != Unit.constants[228]
							|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster.kind != Unit.constants[78]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster.kind != Unit.constants[309]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster.kind != Unit.constants[79]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster.kind != Unit.constants[310]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster.kind != Unit.constants[311]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster.kind != Unit.constants[312]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster.kind != Unit.constants[313]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster.kind != Unit.constants[314]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (monster.kind != Unit.constants[315]
									|| monster.state != Unit.constants[20]
									|| monster.isValidPosition())
							&& (!World.autoMode || monster.grade != Unit.constants[15])
							&& monster.kind != Unit.constants[315] && monsterLeft <= monster.posX
							&& monster.posX <= monsterRight && monsterTop <= monster.posY
							&& monster.posY <= monsterBottom && monster.state != 0
							&& monster.state != Unit.constants[3] && (this.animation == null
									|| distance < bestDistance[Unit.constants[0]])) {
						this.animation = monster;
						bestDistance[Unit.constants[0]] = distance;
					}
				}
			} else {
				// A held monster that is still active and inside the box wins at once and ends the
				// search.
				if (this.animation.state != Unit.constants[3] && this.animation.state != 0
						&& monsterLeft <= this.animation.posX && this.animation.posX <= monsterRight
						&& monsterTop <= this.animation.posY && this.animation.posY <= monsterBottom) {
					this.keepOnlyLink(Unit.constants[0]);
					return;
				}
				this.animation = null;
				for (int l = Unit.constants[0]; l < World.monsters.size(); ++l) {
					final Monster monster2 = (Monster) World.monsters.elementAt(l);
					final int dx = Math.abs(Unit.getInstance().posX - monster2.posX);
					final int dy = Math.abs(Unit.getInstance().posY - monster2.posY);
					final int distance = (dx > dy) ? dx : dy;
					if ((monster2.kind != Unit.constants[228]
							|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster2.kind != Unit.constants[310]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster2.kind != Unit.constants[78]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster2.kind != Unit.constants[309]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (monster2.kind != Unit.constants[79]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster2.kind != Unit.constants[311]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (monster2.kind != Unit.constants[310]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (monster2.kind != Unit.constants[79]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (monster2.kind != Unit.constants[311]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (monster2.kind != Unit.constants[315]
									|| monster2.state != Unit.constants[20]
									|| monster2.isValidPosition())
							&& (!World.autoMode || monster2.grade != Unit.constants[15])
							&& monster2.kind != Unit.constants[315] && monsterLeft <= monster2.posX
							&& monster2.posX <= monsterRight && monsterTop <= monster2.posY
							&& monster2.posY <= monsterBottom && monster2.state != 0
							&& monster2.state != Unit.constants[3] && (this.animation == null
									|| distance < bestDistance[Unit.constants[0]])) {
						this.animation = monster2;
						bestDistance[Unit.constants[0]] = distance;
					}
				}
			}
			int boxLeft = Unit.getInstance().posX - Unit.constants[316];
			int boxRight = Unit.getInstance().posX + Unit.constants[316];
			int boxTop = Unit.getInstance().posY - Unit.constants[41];
			int boxBottom = Unit.getInstance().posY + Unit.constants[41];
			// Tiles use a box of constants[316] by constants[41] around the player, or
			// constants[37] by constants[17] for typeId constants[54]. The held tile is tested
			// against the box for its own type.
			if (this.body != null && this.body.type.category == Unit.constants[54]) {
				boxLeft = Unit.getInstance().posX - Unit.constants[37];
				boxRight = Unit.getInstance().posX + Unit.constants[37];
				boxTop = Unit.getInstance().posY - Unit.constants[17];
				boxBottom = Unit.getInstance().posY + Unit.constants[17];
			}
			if (this.body == null) {
				for (int i = Unit.constants[0]; i < World.animatedTiles
						.size(); ++i) {
					final AnimatedTile tile = (AnimatedTile) World.animatedTiles.elementAt(i);
					if (tile.state != Unit.constants[52]
							&& TileMap.mapMode != Unit.constants[3]) {
						final int dx = Math.abs(Unit.getInstance().posX - tile.posX);
						final int dy = Math.abs(Unit.getInstance().posY - tile.posY);
						final int distance = (dx > dy) ? dx : dy;
						boxLeft = Unit.getInstance().posX - Unit.constants[316];
						boxRight = Unit.getInstance().posX + Unit.constants[316];
						boxTop = Unit.getInstance().posY - Unit.constants[41];
						boxBottom = Unit.getInstance().posY + Unit.constants[41];
						if (tile.type.category == Unit.constants[54]) {
							boxLeft = Unit.getInstance().posX - Unit.constants[37];
							boxRight = Unit.getInstance().posX + Unit.constants[37];
							boxTop = Unit.getInstance().posY - Unit.constants[17];
							boxBottom = Unit.getInstance().posY + Unit.constants[17];
						}
						if (boxLeft <= tile.posX && tile.posX <= boxRight && boxTop <= tile.posY
								&& tile.posY <= boxBottom && (this.body == null
										|| distance < bestDistance[Unit.constants[3]])) {
							// In autoMode with mode constants[3], the first tile that qualifies
							// ends the scan without being stored.
							if (World.autoMode && World.mode == Unit.constants[3]) {
								break;
							}
							this.body = tile;
							bestDistance[Unit.constants[3]] = distance;
						}
					}
				}
			} else {
				// A held tile still inside its box wins and ends the search.
				if (boxLeft <= this.body.posX && this.body.posX <= boxRight && boxTop <= this.body.posY
						&& this.body.posY <= boxBottom) {
					this.keepOnlyLink(Unit.constants[3]);
					return;
				}
				this.releaseCache();
				for (int i = Unit.constants[0]; i < World.animatedTiles
						.size(); ++i) {
					final AnimatedTile tile2 = (AnimatedTile) World.animatedTiles.elementAt(i);
					if (tile2.state != Unit.constants[52]
							&& TileMap.mapMode != Unit.constants[3]) {
						final int dx = Math.abs(Unit.getInstance().posX - tile2.posX);
						final int dy = Math.abs(Unit.getInstance().posY - tile2.posY);
						final int distance = (dx > dy) ? dx : dy;
						boxLeft = Unit.getInstance().posX - Unit.constants[316];
						boxRight = Unit.getInstance().posX + Unit.constants[316];
						boxTop = Unit.getInstance().posY - Unit.constants[41];
						boxBottom = Unit.getInstance().posY + Unit.constants[41];
						if (tile2.type.category == Unit.constants[54]) {
							boxLeft = Unit.getInstance().posX - Unit.constants[37];
							boxRight = Unit.getInstance().posX + Unit.constants[37];
							boxTop = Unit.getInstance().posY - Unit.constants[17];
							boxBottom = Unit.getInstance().posY + Unit.constants[17];
						}
						if (boxLeft <= tile2.posX && tile2.posX <= boxRight && boxTop <= tile2.posY
								&& tile2.posY <= boxBottom && (this.body == null
										|| distance < bestDistance[Unit.constants[3]])) {
							if (World.autoMode && World.mode == Unit.constants[3]) {
								break;
							}
							this.body = tile2;
							bestDistance[Unit.constants[3]] = distance;
						}
					}
				}
			}
			if (this.leader == null) {
				for (int i = Unit.constants[0]; i < World.units.size(); ++i) {
					final Unit leader = (Unit) World.units.elementAt(i);
					// No unit is taken while this unit's fireLevel or disabled is nonzero, since
					// both are checked for every candidate.
					if (!leader.blocking && leader.state != Unit.constants[52] && !leader.dead
							&& leader.health < Unit.constants[10] && this.fireLevel == 0 && this.disabled == 0
							&& leader.state != Unit.constants[48] && leader.state != Unit.constants[2]) {
						final int dx = Math.abs(Unit.getInstance().posX - leader.posX);
						final int dy = Math.abs(Unit.getInstance().posY - leader.posY);
						final int distance = (dx > dy) ? dx : dy;
						// boxLeft..boxBottom are not reset after the tile scan, so when that scan ran they
						// still hold the box of the last tile examined, and the unit box here
						// depends on whether that tile had typeId constants[54].
						if (boxLeft <= leader.posX && leader.posX <= boxRight && boxTop <= leader.posY
								&& leader.posY <= boxBottom && (this.leader == null
										|| distance < bestDistance[Unit.constants[13]])) {
							this.leader = leader;
							bestDistance[Unit.constants[13]] = distance;
						}
					}
				}
			} else {
				// A held unit is kept only while it is inside the box and is neither dead nor in
				// state constants[52].
				if (boxLeft <= this.leader.posX && this.leader.posX <= boxRight && boxTop <= this.leader.posY
						&& this.leader.posY <= boxBottom && this.leader.state != Unit.constants[52]
						&& !this.leader.dead) {
					this.keepOnlyLink(Unit.constants[13]);
					return;
				}
				this.leader = null;
				for (int i = Unit.constants[0]; i < World.units.size(); ++i) {
					final Unit leader2 = (Unit) World.units.elementAt(i);
					if (!leader2.blocking && leader2.state != Unit.constants[52] && !leader2.dead
							&& leader2.health < 0 && this.fireLevel == 0 && this.disabled == 0
							&& leader2.state != Unit.constants[48] && leader2.state != Unit.constants[2]) {
						final int dx = Math.abs(Unit.getInstance().posX - leader2.posX);
						final int dy = Math.abs(Unit.getInstance().posY - leader2.posY);
						final int distance = (dx > dy) ? dx : dy;
						if (boxLeft <= leader2.posX && leader2.posX <= boxRight && boxTop <= leader2.posY
								&& leader2.posY <= boxBottom && (this.leader == null
										|| distance < bestDistance[Unit.constants[13]])) {
							this.leader = leader2;
							bestDistance[Unit.constants[13]] = distance;
						}
					}
				}
			}
			int bestSlot = Unit.constants[10];
			// Picks the slot with the smallest recorded distance and skips slots still at
			// constants[10]. The strict < keeps the lower slot on a tie, and when no slot was
			// filled keepOnlyLink receives constants[10] itself.
			for (int slot = Unit.constants[0]; slot < bestDistance.length; ++slot) {
				if (bestSlot == Unit.constants[10]) {
					if (bestDistance[slot] != Unit.constants[10]) {
						bestSlot = slot;
					}
				} else if (bestDistance[slot] < bestDistance[bestSlot] && bestDistance[slot] != Unit.constants[10]) {
					bestSlot = slot;
				}
			}
			// Only this variant clears the world target, and only in autoMode with mode
			// constants[3] while control is not locked.
			if (World.autoMode && World.mode == Unit.constants[3]
					&& !World.getInstance().locked) {
				World.clearTarget();
			}
			this.keepOnlyLink(bestSlot);
		} else {
			// This variant adds no constants[17] margin to the monster box. A monster of kind
			// constants[315] is excluded only when its state is constants[20] and isValidPosition
			// fails.
			final int monsterLeft = Unit.getInstance().posX - Unit.getInstance().getProgress();
			final int monsterRight = Unit.getInstance().posX + Unit.getInstance().getProgress();
			final int monsterTop = Unit.getInstance().posY - Unit.getInstance().getMapHeight() - n;
			int monsterBottom = Unit.getInstance().posY + Unit.getInstance().getMapHeight();
			if (monsterBottom > Unit.getInstance().posY + Unit.constants[41]) {
				monsterBottom = Unit.getInstance().posY + Unit.constants[41];
			}
			if (this.animation == null) {
				for (int i = Unit.constants[0]; i < World.monsters
						.size(); ++i) {
					final Monster animation = (Monster) World.monsters.elementAt(i);
					final int dx = Math.abs(Unit.getInstance().posX - animation.posX);
					final int dy = Math.abs(Unit.getInstance().posY - animation.posY);
					final int distance = (dx > dy) ? dx : dy;
					if ((animation.kind != Unit.constants[228]
							|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation.kind != Unit.constants[310]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation.kind != Unit.constants[78]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation.kind != Unit.constants[309]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation.kind != Unit.constants[79]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation.kind != Unit.constants[311]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation.kind != Unit.constants[312]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation.kind != Unit.constants[313]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation.kind != Unit.constants[314]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (animation.kind != Unit.constants[315]
									|| animation.state != Unit.constants[20]
									|| animation.isValidPosition())
							&& (!World.autoMode || animation.grade != Unit.constants[15])
							&& monsterLeft <= animation.posX && animation.posX <= monsterRight
							&& monsterTop <= animation.posY && animation.posY <= monsterBottom && animation.state != 0
							&& animation.state != Unit.constants[3] && (this.animation == null
									|| distance < bestDistance[Unit.constants[0]])) {
						this.animation = animation;
						bestDistance[Unit.constants[0]] = distance;
					}
				}
			} else {
				if (this.animation.state != Unit.constants[3] && this.animation.state != 0
						&& monsterLeft <= this.animation.posX && this.animation.posX <= monsterRight
						&& monsterTop <= this.animation.posY && this.animation.posY <= monsterBottom) {
					this.keepOnlyLink(Unit.constants[0]);
					return;
				}
				this.animation = null;
				for (int i = Unit.constants[0]; i < World.monsters
						.size(); ++i) {
					final Monster animation2 = (Monster) World.monsters.elementAt(i);
					final int dx = Math.abs(Unit.getInstance().posX - animation2.posX);
					final int dy = Math.abs(Unit.getInstance().posY - animation2.posY);
					final int distance = (dx > dy) ? dx : dy;
					if ((animation2.kind != Unit.constants[228]
							|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation2.kind != Unit.constants[310]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation2.kind != Unit.constants[78]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation2.kind != Unit.constants[309]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation2.kind != Unit.constants[79]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation2.kind != Unit.constants[311]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation2.kind != Unit.constants[312]
									|| Unit.getInstance().animPhase != Unit.constants[4])
							&& (animation2.kind != Unit.constants[313]
									|| Unit.getInstance().animPhase != Unit.constants[2])
							&& (animation2.kind != Unit.constants[314]
									|| Unit.getInstance().animPhase != Unit.constants[18])
							&& (animation2.kind != Unit.constants[315]
									|| animation2.state != Unit.constants[20]
									|| animation2.isValidPosition())
							&& (!World.autoMode || animation2.grade != Unit.constants[15])
							&& monsterLeft <= animation2.posX && animation2.posX <= monsterRight
							&& monsterTop <= animation2.posY && animation2.posY <= monsterBottom && animation2.state != 0
							&& animation2.state != Unit.constants[3] && (this.animation == null
									|| distance < bestDistance[Unit.constants[0]])) {
						this.animation = animation2;
						bestDistance[Unit.constants[0]] = distance;
					}
				}
			}
			int boxLeft = Unit.getInstance().posX - Unit.constants[316];
			int boxRight = Unit.getInstance().posX + Unit.constants[316];
			int boxTop = Unit.getInstance().posY - Unit.constants[41];
			int boxBottom = Unit.getInstance().posY + Unit.constants[41];
			if (this.body != null && this.body.type.category == Unit.constants[54]) {
				boxLeft = Unit.getInstance().posX - Unit.constants[37];
				boxRight = Unit.getInstance().posX + Unit.constants[37];
				boxTop = Unit.getInstance().posY - Unit.constants[17];
				boxBottom = Unit.getInstance().posY + Unit.constants[17];
			}
			if (this.body == null) {
				for (int i = Unit.constants[0]; i < World.animatedTiles
						.size(); ++i) {
					final AnimatedTile tile = (AnimatedTile) World.animatedTiles.elementAt(i);
					// Unlike the other variant, tiles are considered here whatever the
					// soundVolume. The box is held in separate locals, so the unit box below does
					// not depend on the tiles.
					if (tile.state != Unit.constants[52]) {
						final int dx = Math.abs(Unit.getInstance().posX - tile.posX);
						final int dy = Math.abs(Unit.getInstance().posY - tile.posY);
						final int distance = (dx > dy) ? dx : dy;
						int tileLeft = Unit.getInstance().posX - Unit.constants[316];
						int tileRight = Unit.getInstance().posX + Unit.constants[316];
						int tileTop = Unit.getInstance().posY - Unit.constants[41];
						int tileBottom = Unit.getInstance().posY + Unit.constants[41];
						if (tile.type.category == Unit.constants[54]) {
							tileLeft = Unit.getInstance().posX - Unit.constants[37];
							tileRight = Unit.getInstance().posX + Unit.constants[37];
							tileTop = Unit.getInstance().posY - Unit.constants[17];
							tileBottom = Unit.getInstance().posY + Unit.constants[17];
						}
						if (tileLeft <= tile.posX && tile.posX <= tileRight && tileTop <= tile.posY
								&& tile.posY <= tileBottom && (this.body == null
										|| distance < bestDistance[Unit.constants[3]])) {
							if (World.autoMode && World.mode == Unit.constants[3]) {
								break;
							}
							this.body = tile;
							bestDistance[Unit.constants[3]] = distance;
						}
					}
				}
			} else {
				if (boxLeft <= this.body.posX && this.body.posX <= boxRight && boxTop <= this.body.posY
						&& this.body.posY <= boxBottom) {
					this.keepOnlyLink(Unit.constants[3]);
					return;
				}
				this.releaseCache();
				for (int i = Unit.constants[0]; i < World.animatedTiles
						.size(); ++i) {
					final AnimatedTile tile2 = (AnimatedTile) World.animatedTiles.elementAt(i);
					if (tile2.state != Unit.constants[52]) {
						final int dx = Math.abs(Unit.getInstance().posX - tile2.posX);
						final int dy = Math.abs(Unit.getInstance().posY - tile2.posY);
						final int distance = (dx > dy) ? dx : dy;
						int tileLeft = Unit.getInstance().posX - Unit.constants[316];
						int tileRight = Unit.getInstance().posX + Unit.constants[316];
						int tileTop = Unit.getInstance().posY - Unit.constants[41];
						int tileBottom = Unit.getInstance().posY + Unit.constants[41];
						if (tile2.type.category == Unit.constants[54]) {
							tileLeft = Unit.getInstance().posX - Unit.constants[37];
							tileRight = Unit.getInstance().posX + Unit.constants[37];
							tileTop = Unit.getInstance().posY - Unit.constants[17];
							tileBottom = Unit.getInstance().posY + Unit.constants[17];
						}
						if (tileLeft <= tile2.posX && tile2.posX <= tileRight && tileTop <= tile2.posY
								&& tile2.posY <= tileBottom && (this.body == null
										|| distance < bestDistance[Unit.constants[3]])) {
							if (World.autoMode && World.mode == Unit.constants[3]) {
								break;
							}
							this.body = tile2;
							bestDistance[Unit.constants[3]] = distance;
						}
					}
				}
			}
			// Units here use a fixed box of constants[63] by constants[41] around the player.
			final int unitLeft = Unit.getInstance().posX - Unit.constants[63];
			final int unitRight = Unit.getInstance().posX + Unit.constants[63];
			final int unitTop = Unit.getInstance().posY - Unit.constants[41];
			final int unitBottom = Unit.getInstance().posY + Unit.constants[41];
			if (this.leader == null) {
				for (int i = Unit.constants[0]; i < World.units.size(); ++i) {
					final Unit leader3 = (Unit) World.units.elementAt(i);
					// Away from currentIndex constants[308], a unit must have a different
					// animPhase from the player's. At that index, the rule also depends on whether
					// the player's mapLayer.size equals constants[18].
					if (!leader3.blocking && (TileMap.currentIndex != Unit.constants[308]
							? leader3.state != Unit.constants[52] && !leader3.dead
									&& leader3.animPhase != Unit.instance.animPhase && this.fireLevel == 0
									&& this.disabled == 0 && leader3.state != Unit.constants[48]
									&& leader3.state != Unit.constants[2]
							: leader3.state != Unit.constants[52] && !leader3.dead && this.fireLevel == 0
									&& this.disabled == 0 && (Unit.instance.mapLayer.size == Unit.constants[18]
											? Unit.instance.animPhase == leader3.animPhase
													? leader3.state == Unit.constants[48]
															&& leader3.state == Unit.constants[2]
													: leader3.state != Unit.constants[48]
															&& leader3.state != Unit.constants[2]
											: Unit.instance.animPhase != leader3.animPhase
													&& leader3.state != Unit.constants[48]
													&& leader3.state != Unit.constants[2]))) {
						final int dx = Math.abs(Unit.getInstance().posX - leader3.posX);
						final int dy = Math.abs(Unit.getInstance().posY - leader3.posY);
						final int distance = (dx > dy) ? dx : dy;
						if (unitLeft <= leader3.posX && leader3.posX <= unitRight && unitTop <= leader3.posY
								&& leader3.posY <= unitBottom && (this.leader == null
										|| distance < bestDistance[Unit.constants[13]])) {
							this.leader = leader3;
							bestDistance[Unit.constants[13]] = distance;
						}
					}
				}
			} else {
				// In this variant a held unit is also dropped when its state is constants[48] or
				// constants[2].
				if (unitLeft <= this.leader.posX && this.leader.posX <= unitRight && unitTop <= this.leader.posY
						&& this.leader.posY <= unitBottom && this.leader.state != Unit.constants[52]
						&& !this.leader.dead && this.leader.state != Unit.constants[48]
						&& this.leader.state != Unit.constants[2]) {
					this.keepOnlyLink(Unit.constants[13]);
					return;
				}
				this.leader = null;
				for (int i = Unit.constants[0]; i < World.units.size(); ++i) {
					final Unit leader4 = (Unit) World.units.elementAt(i);
					if (!leader4.blocking && (TileMap.currentIndex != Unit.constants[308]
							? leader4.state != Unit.constants[52] && !leader4.dead
									&& leader4.animPhase != Unit.instance.animPhase && this.fireLevel == 0
									&& this.disabled == 0 && leader4.state != Unit.constants[48]
									&& leader4.state != Unit.constants[2]
							: leader4.state != Unit.constants[52] && !leader4.dead && this.fireLevel == 0
									&& this.disabled == 0 && (Unit.instance.mapLayer.size == Unit.constants[18]
											? Unit.instance.animPhase == leader4.animPhase
													? leader4.state == Unit.constants[48]
															&& leader4.state == Unit.constants[2]
													: leader4.state != Unit.constants[48]
															&& leader4.state != Unit.constants[2]
											: Unit.instance.animPhase != leader4.animPhase
													&& leader4.state != Unit.constants[48]
													&& leader4.state != Unit.constants[2]))) {
						final int dx = Math.abs(Unit.getInstance().posX - leader4.posX);
						final int dy = Math.abs(Unit.getInstance().posY - leader4.posY);
						final int distance = (dx > dy) ? dx : dy;
						if (unitLeft <= leader4.posX && leader4.posX <= unitRight && unitTop <= leader4.posY
								&& leader4.posY <= unitBottom && (this.leader == null
										|| distance < bestDistance[Unit.constants[13]])) {
							this.leader = leader4;
							bestDistance[Unit.constants[13]] = distance;
						}
					}
				}
			}
			int bestSlot = Unit.constants[10];
			// Same choice as in the other variant: the smallest filled slot wins, the lower slot
			// wins a tie, and constants[10] is passed when nothing was found.
			for (int slot = Unit.constants[0]; slot < bestDistance.length; ++slot) {
				if (bestSlot == Unit.constants[10]) {
					if (bestDistance[slot] != Unit.constants[10]) {
						bestSlot = slot;
					}
				} else if (bestDistance[slot] < bestDistance[bestSlot] && bestDistance[slot] != Unit.constants[10]) {
					bestSlot = slot;
				}
			}
			this.keepOnlyLink(bestSlot);
		}
	}
    private static int unusedStatic;

    // Picks the sprite index for this unit type and sets dashTimer and currentCol,
    // either from the matching group entry or from the built-in table.
    private int pickSpriteIndex() {

        // Both outputs start at constants[0]. If the mapId of backSprites[constants[4]] matches
        // none of the four ids tested in a table case, they keep this value while that case's
        // index is still returned.
        dashTimer = constants[0];
        currentCol = constants[0];
        // This read happens on every call, including calls that end in a fallback table, which
        // never use idx. So altSpriteIndex must always be in range for World.cellGrids, and a
        // null element is allowed because every use of idx is null-checked.
        CellGrid idx = World.cellGrids[altSpriteIndex];
        // The three branches are exclusive and are tested in this order. The constants[15] state
        // wins over flipped, and the bonus path applies only when neither holds. Each branch tries
        // its own group map first and falls back to a fixed table only when that fails.
        if (state == constants[15]) {
            MapNode entry;
            MapNode g;

            // Both keys are built with String.valueOf, so the maps must store plain decimal
            // strings, for example "7" and not "07". The child lookup runs only if the outer entry
            // exists. An entry that has no child for this mapId does not return entry.weight; it
            // drops through to the switch below.
            if ((entry = (MapNode) MapNode.secondaryGroups.get(String.valueOf(altSpriteIndex))) != null
                    && (g = (MapNode) entry.children.get(String.valueOf(backSprites[constants[4]].meta.category))) != null) {
                // A group match supplies both outputs directly and skips the switch entirely. The
                // table values below therefore apply only to type and mapId pairs that are absent
                // from secondaryGroups.
                dashTimer = g.posX;
                currentCol = g.posY;
                // When World.cellGrids has an entry for this type, that entry decides the index
                // and entry.weight is ignored. posX and posY from the group entry are still used.
                if (idx != null) {
                    return idx.cells[order].frameId;
                }

                // With no neighbours entry, the group entry's weight is the result.
                return entry.weight;
            }

            // Fallback table. The returned index depends only on altSpriteIndex; the mapId changes
            // only dashTimer and currentCol. The mapId tests run first-match-wins. In every case
            // of all three tables, mapIds constants[46] and constants[77] receive identical
            // values, so editing one branch alone makes them diverge.
            switch (altSpriteIndex) {
                // Returns the same index as default, constants[54], but with its own offsets.
                // Removing this case would change dashTimer and currentCol, not the index.
                case 1:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[197];
                    }

                    return constants[54];

                // Offsets are identical to case 1; only the returned index differs.
                case 3:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[197];
                    }

                    return constants[198];

                // Types 5, 7, 10, 18, 20 and 22 share one set of offsets in this table and differ
                // only in the returned index.
                case 5:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[43];

                case 7:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[200];

                case 10:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[201];

                case 18:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[202];

                case 20:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[203];

                case 22:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[204];

                // Types 29 and 32 share offsets. For mapId constants[58], both outputs take the
                // same value, constants[72].
                case 29:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[72];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[205];
                        currentCol = constants[197];
                    }

                    return constants[206];

                case 32:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[72];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[205];
                        currentCol = constants[197];
                    }

                    return constants[207];

                // Types 34, 36, 38 and 42 share offsets in this table.
                case 34:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[208];

                case 36:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[209];

                case 38:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[210];

                case 42:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[211];

                // For mapIds constants[46] and constants[77], dashTimer is set to constants[0],
                // the same value it was reset to at the top.
                case 94:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[212];
                        currentCol = constants[140];
                    }

                    return constants[213];

                // Unlike its neighbours in the table, this type sets currentCol to constants[139]
                // for the first three mapIds.
                case 141:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[214];

                // This is the only type in this table whose currentCol becomes constants[0] for
                // the first three mapIds.
                case 154:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[56];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[215];
                        currentCol = constants[72];
                    }

                    return constants[216];

                case 156:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[140];
                    }

                    return constants[217];

                // Types 157, 173, 180 and 183 share offsets in this table.
                case 157:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[218];

                case 173:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[219];

                case 180:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[220];

                case 183:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[221];

                // Types 186 and 189 share offsets. They are the only types in this table that use
                // constants[73] and constants[74] for currentCol.
                case 186:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[222];
                        currentCol = constants[74];
                    }

                    return constants[223];

                case 189:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[222];
                        currentCol = constants[74];
                    }

                    return constants[224];

                // Types 197, 199 and 206 share offsets in this table.
                case 197:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[225];

                case 199:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[226];

                case 206:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[227];

                // Any type without its own case that got past the neighbours read ends here. It
                // returns index constants[54], the same as type 1.
                default:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[140];
                        currentCol = constants[197];
                    }

                    return constants[54];
            }

        } else if (flipped) {
            // Reached only when state is not constants[15]. The structure is the same as the first
            // branch, but lookups go to extraGroups.
            MapNode entry;
            MapNode g;

            // The same key rules apply here. Both keys are decimal strings, the child lookup runs
            // only after an entry is found, and a missing child falls through to the table.
            if ((entry = (MapNode) MapNode.extraGroups.get(String.valueOf(altSpriteIndex))) != null
                    && (g = (MapNode) entry.children.get(String.valueOf(backSprites[constants[4]].meta.category))) != null) {
                dashTimer = g.posX;
                currentCol = g.posY;
                // As in the first branch, a neighbours entry takes precedence over the group
                // entry's weight.
                if (idx != null) {
                    return idx.cells[order].frameId;
                }

                return entry.weight;
            }

            // For every type and mapId, this table ends with the same dashTimer, currentCol and
            // index as the table in the first branch. On the fallback path, flipped therefore
            // changes only which group map is consulted first. An edit to one of these two tables
            // does not carry over to the other.
            switch (altSpriteIndex) {
                case 1:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[197];
                    }

                    return constants[54];

                case 3:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[197];
                    }

                    return constants[198];

                case 5:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[43];

                case 7:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[200];

                case 10:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[201];

                case 18:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[202];

                case 20:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[203];

                case 22:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[204];

                case 29:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[72];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[205];
                        currentCol = constants[197];
                    }

                    return constants[206];

                case 32:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[72];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[205];
                        currentCol = constants[197];
                    }

                    return constants[207];

                case 34:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[208];

                case 36:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[209];

                case 38:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[210];

                case 42:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[211];

                case 94:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[212];
                        currentCol = constants[140];
                    }

                    return constants[213];

                case 141:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[140];
                    }

                    return constants[214];

                case 154:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[56];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[215];
                        currentCol = constants[72];
                    }

                    return constants[216];

                case 156:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[3];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[140];
                    }

                    return constants[217];

                case 157:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[218];

                case 173:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[219];

                case 180:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[220];

                case 183:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[4];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[140];
                    }

                    return constants[221];

                case 186:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[222];
                        currentCol = constants[74];
                    }

                    return constants[223];

                case 189:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[222];
                        currentCol = constants[74];
                    }

                    return constants[224];

                case 197:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[225];

                case 199:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[226];

                case 206:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[10];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[74];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[55];
                        currentCol = constants[197];
                    }

                    return constants[227];

                // Types without their own case return constants[54], matching type 1, as in the
                // first table.
                default:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[139];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[140];
                        currentCol = constants[197];
                    }

                    return constants[54];
            }

        } else {
            // Bonus path, taken when state is not constants[15] and flipped is false.
            MapNode entry;
            MapNode g;

            // Same lookup rules again, this time against bonusGroups.
            if ((entry = (MapNode) MapNode.bonusGroups.get(String.valueOf(altSpriteIndex))) != null
                    && (g = (MapNode) entry.children.get(String.valueOf(backSprites[constants[4]].meta.category))) != null) {
                dashTimer = g.posX;
                currentCol = g.posY;
                if (idx != null) {
                    return idx.cells[order].frameId;
                }

                return entry.weight;
            }

            // This table has its own indices and offsets, separate from the two tables above.
            // Changes there do not apply here.
            switch (altSpriteIndex) {
                // Type 1 produces exactly the same offsets and index as default in this table.
                case 1:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[13];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[13];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[21];

                // Unlike the first two tables, type 3 here has offsets of its own rather than type
                // 1's.
                case 3:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[72];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[72];
                    }

                    return constants[31];

                // Types 5, 7, 10, 18, 20 and 22 share offsets in this table as well.
                case 5:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[40];

                case 7:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[228];

                case 10:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[229];

                case 18:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[230];

                case 20:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[231];

                case 22:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[106];

                // Types 29 and 32 share offsets. They differ from types 34 to 94 only in dashTimer
                // for mapId constants[47], which is constants[197] here and constants[74] there.
                case 29:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[232];

                case 32:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[233];

                // Types 34, 36, 38, 42 and 94 share offsets here. Type 94 is grouped with them
                // only in this table.
                case 34:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[234];

                case 36:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[235];

                case 38:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[236];

                case 42:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[237];

                case 94:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[238];

                // For the first two mapIds this type uses constants[73] as dashTimer, unlike the
                // surrounding cases.
                case 141:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[73];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[73];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[140];
                        currentCol = constants[10];
                    }

                    return constants[239];

                // For mapIds constants[46] and constants[77], both outputs stay at the
                // constants[0] starting value.
                case 154:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[3];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[72];
                        currentCol = constants[10];
                    }

                    return constants[240];

                case 156:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[15];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[15];
                        currentCol = constants[73];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[13];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    }

                    return constants[241];

                // Types 157, 173, 180 and 183 share offsets in this table.
                case 157:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[242];

                case 173:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[243];

                case 180:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[244];

                case 183:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[10];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[197];
                        currentCol = constants[73];
                    }

                    return constants[245];

                // Types 186 and 189 share offsets in this table.
                case 186:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[73];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[73];
                    }

                    return constants[246];

                case 189:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[0];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[73];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[56];
                        currentCol = constants[73];
                    }

                    return constants[246];

                // Types 197 and 199 share offsets. Type 206 differs only for mapId constants[47],
                // where dashTimer is constants[199] instead of constants[74].
                case 197:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[10];
                    }

                    return constants[247];

                case 199:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[10];
                    }

                    return constants[248];

                case 206:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[72];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[139];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[199];
                        currentCol = constants[10];
                    }

                    return constants[249];

                // Types without their own case get the same offsets and index, constants[21], as
                // type 1 in this table.
                default:
                    if (backSprites[constants[4]].meta.category == constants[46]) {
                        dashTimer = constants[13];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[77]) {
                        dashTimer = constants[13];
                        currentCol = constants[10];
                    } else if (backSprites[constants[4]].meta.category == constants[58]) {
                        dashTimer = constants[0];
                        currentCol = constants[0];
                    } else if (backSprites[constants[4]].meta.category == constants[47]) {
                        dashTimer = constants[74];
                        currentCol = constants[73];
                    }

                    return constants[21];
            }

        }
    }

    // Advances the frame counter every few ticks, then draws the current animation.
    public final void drawAnimation(ScaledGraphics surface, int x, int y, int mode) {

        Sprite animation;
        // When obtainSprite returns null, nothing is drawn and frameCounter does not move. The
        // second argument is constants[0] compared with zero.
        if ((animation = obtainSprite(animationId, constants[0] != 0)) != null) {
            // The counter steps only on ticks that are multiples of constants[17]. If this method
            // runs more than once during such a tick, it steps once per call.
            if (GameScreen.frameCounter % constants[17] == 0) {
                int frameCount;
                // Integer division drops any remainder, so a frames list shorter than
                // constants[41] yields zero here.
                if ((frameCount = animation.frames.size() / constants[41]) == 0) {
                    // A zero count is replaced, so the modulo below never divides by the zero just
                    // computed, which would throw ArithmeticException.
                    frameCount = constants[3];
                }
                // The counter plus the step is taken modulo frameCount; for example, counter 4,
                // step 2 and count 5 give 1. A counter left larger by a longer animation returns
                // to range on its next step. The byte cast limits correct results to counts of 128
                // or less.
                frameCounter = (byte) ((frameCounter + constants[3]) % frameCount);
            }
            // Drawing happens on every call, whether or not the counter stepped on this tick.
            animation.draw(surface, x, y, drawMode(mode), constants[0]);
        }
    }

    /** The frame of the animation layer: the pose offset plus one block per step of its cycle. */
    private int drawMode(int mode) {
        return mode + frameCounter * constants[41];
    }
    public short unitType;
    private EffectFrame castEffect;
    private int moveCooldown;
    public int statPoints;
    public int skillPoints;
    private static short lastSoundId;
    public Appearance appearance;
    private int currentRow;
    public byte blinkTicks;
    public String unitName;
    public short headId;
    public int clanId;
    public Companion companion;
    public boolean attackQueued;
    public static boolean autoPickupEnabled;
    public short bodyId;
    public Point3 moveTarget;
    private boolean dashing;
    public static int rankPoints;
    private int ceilingCounter;
    private long autoAttackStart;
    private int taskTargetY;
    private int moveDistY;
    public static boolean reviveRequested;
    private int taskTargetX;
    private int taskStartX;
    private int trailTicks;
    private int secondFrame;
    private int secondFrameIndex;
    public boolean frozen;
    private EffectFrame hitEffect;
    private boolean stunned;
    public static boolean autoManaEnabled;
    public boolean isBoss;
    public short pendingY;
    public static Session session;
    public int zoneId;
    private static int lastBuffLevel;
    private int thirdFrame;
    public static boolean autoReviveEnabled;
    public Record[] bagItems;
    private int firstFrameIndex;
    private int thirdFrameIndex;
    private int lowerBoundY;
    private int taskPhase;
    private int moveDistX;
    private int upperBoundX;
    private int taskStartY;
    public int serverY;
    public static boolean musicOn;
    public int power;
    private int ceilingTicks;
    public int pkPoints;
    public static boolean vibrationEnabled;
    private int previousY;
    public static int mpThresholdPercent;
    private int ceilingFrameIndex;
    public static boolean autoBuffEnabled;
    private boolean cameraFollow;
    public int serverX;
    public static boolean autoSkillEnabled;
    private int firstFrame;
    private byte stunTicks;
    private boolean trailActive;
    public static boolean showEffects;
    private int headFrame;
    private int bodyFrame;
    public static int hpPotionLevel;
    private int taskTicks;
    private int taskParam;
    public boolean holdPosition;
    private int taskRepeat;
    public static boolean isCursorVisible;
    private int currentLane;
    public int manaBonus;
    private long lastPingTime;
    private boolean positionPending;
    public short[] teleportData;
    private int previousX;
    public short pendingX;
    private int taskStep;
    public Monster auraEffect;
    private int agilityCounter;
    public BoxSet task;
    public boolean effectChanged;
    private EffectFrame trailEffect;
    public long lastSyncTime;
    /** The two counts the item-use reply carries for the local player. */
    public int ownerId;
    public int ownerCount;

    /**
     * Per-tick update: animation frames, attached effects, automatic potions and skills,
     * movement, and the state machine.
     */
    public void updateState()
    {

        Sprite firstSprite;
        if (spellSlot >= 0)
        {
            firstSprite = obtainSprite(spellSlot, constants[0] != 0);
            if (firstSprite != null && firstSprite.frameTicks != null)
            {
                // After the check, the index is at most frames.length - constants[3], so the read
                // below stays in bounds as long as that step is at least 1.
                firstFrameIndex += constants[3];
                if (firstFrameIndex > firstSprite.frameTicks.length - constants[3])
                {
                    firstFrameIndex = constants[0];
                }

                firstFrame = firstSprite.frameTicks[firstFrameIndex];
            }
        }

        Sprite secondSprite;
        if (intelligence >= 0)
        {
            secondSprite = obtainSprite(intelligence, constants[0] != 0);
            if (secondSprite != null && secondSprite.frameTicks != null)
            {
                secondFrameIndex += constants[3];
                if (secondFrameIndex > secondSprite.frameTicks.length - constants[3])
                {
                    secondFrameIndex = constants[0];
                }

                secondFrame = secondSprite.frameTicks[secondFrameIndex];
            }
        }

        Sprite thirdSprite;
        if (alphaLevel >= 0)
        {
            thirdSprite = obtainSprite(alphaLevel, constants[0] != 0);
            if (thirdSprite != null && thirdSprite.frameTicks != null)
            {
                thirdFrameIndex += constants[3];
                if (thirdFrameIndex > thirdSprite.frameTicks.length - constants[3])
                {
                    thirdFrameIndex = constants[0];
                }

                thirdFrame = thirdSprite.frameTicks[thirdFrameIndex];
            }
        }

        previousX = posX;
        previousY = posY;
        Sprite ceilingSprite;
        // The ceiling sprite advances only every constants[15]-th frame and wraps on its layer
        // count.
        if (GameScreen.frameCounter % constants[15] == 0)
        {
            ceilingSprite = obtainSprite(ceilingOffset, constants[3] != 0);
            if (ceilingSprite != null && ceilingSprite.animated)
            {
                ceilingFrameIndex = (ceilingFrameIndex + constants[3]) % ceilingSprite.columns.length;
            }
        }

        // With an empty bodyParts slot constants[17], no focus target is kept.
        if (bodyParts != null && bodyParts[constants[17]] == null && focusTarget != null)
        {
            focusTarget = null;
        }

        if (shoulderSlot >= 0)
        {
            animIndex = (animIndex + constants[3]) % constants[17];
        }

        if (armor >= 0)
        {
            currentRow = (currentRow + constants[3]) % constants[21];
        }

        if (handSlot >= 0)
        {
            currentLane = (currentLane + constants[3]) % constants[17];
        }

        if (defense >= 0)
        {
            cooldownCounter = (cooldownCounter + constants[3]) % constants[17];
        }

        if (agility >= 0)
        {
            agilityCounter = (agilityCounter + constants[3]) % constants[17];
        }

        if (attackRange3 >= 0)
        {
            moveCooldown = (moveCooldown + constants[3]) % constants[17];
        }

        if (animationId >= 0)
        {
            cooldownTimer = (cooldownTimer + constants[3]) % constants[17];
        }

        if (isLocal && currentHp > 0)
        {
            int deltaX = blendValue(groundLevel, posX);
            int deltaY = blendValue(lastTargetY, posY);
            if (deltaX > 0 || deltaY > 0)
            {
                // Reports are throttled to one per 250 ms unless Notifier.forced is set. For
                // example, a change 100 ms after the last send waits until a tick at least 250 ms
                // after that send, if the change still shows then.
                if (System.currentTimeMillis() - lastActionTime >= 250L || Notifier.forced)
                {
                    gameOver = (constants[3] != 0);
                }
            }

            // This flag means a position report is due: a local living unit that finds it set
            // sends posX/posY, clears it, and records the sent position in
            // groundLevel/lastTargetY.
            if (gameOver)
            {
                gameOver = (constants[0] != 0);
                // When isTestRun is set, the move is not sent, but the flag still clears and the
                // last-sent position still updates.
                if (!isTestRun)
                {
                    MessageSender.getInstance().sendPosition(posX, posY);
                }

                lastActionTime = System.currentTimeMillis();
                // From here on, groundLevel/lastTargetY hold the last position sent to the server,
                // not a ground height. The fall check in the walking state and the teleport code
                // rely on that.
                groundLevel = posX;
                lastTargetY = posY;
            }
        }

        // Without a positive ceilingOffset, the ceiling counters stay at constants[0].
        if (ceilingOffset <= 0)
        {
            ceilingTicks = constants[0];
            ceilingCounter = constants[0];
        }

        if (auraEffect != null)
        {
            if (auraEffect != null)
            {
                auraEffect.master = this;
            }

            if (auraEffect.getAnimation() != null && auraEffect.getAnimation().kind == constants[3])
            {
                if (Monster.distance(auraEffect.posX, auraEffect.posY, posX, posY) > Monster.templates[auraEffect.kind].type + constants[33])
                {
                    // The x offset repeats every constants[18] frames, because it depends only on
                    // frameCounter modulo that value.
                    auraEffect.targetX = posX + (constants[15] - GameScreen.frameCounter % constants[18]) * constants[18];

                    auraEffect.targetY = posY - constants[34];
                    int dx = auraEffect.targetX - auraEffect.posX;
                    int dy = auraEffect.targetY - auraEffect.posY;
                    // Inside the dead zone from constants[36] to constants[35], no move is made on
                    // this axis. Outside it, the follower closes dx / constants[17] of the gap per
                    // tick.
                    if (dx > constants[35] || dx < constants[36])
                    {
                        auraEffect.posX += dx / constants[17];
                    }

                    if (dy > constants[35] || dy < constants[36])
                    {
                        auraEffect.posY += dy / constants[17];
                    }
                }

                auraEffect.updateAi();
            }
            else
            {
                if (auraEffect.state != constants[15])
                {
                    if (facing == constants[10])
                    {
                        auraEffect.targetX = posX + constants[37];
                        auraEffect.targetY = posY;
                        auraEffect.facing = facing;
                        auraEffect.posY = posY - constants[37];
                    }
                    else
                    {
                        auraEffect.targetX = posX - constants[37];
                        auraEffect.targetY = posY;
                        auraEffect.facing = facing;
                        auraEffect.posY = posY - constants[37];
                    }

                    int dx2 = auraEffect.targetX - auraEffect.posX;
                    int dy2 = auraEffect.targetY - auraEffect.posY;
                    // In this branch x snaps fully when within the dead zone and moves by a
                    // fraction otherwise. y still moves only outside the dead zone.
                    if (dx2 <= constants[35] && dx2 >= constants[36])
                    {
                        auraEffect.posX += dx2;
                    }
                    else
                    {
                        auraEffect.posX += dx2 / constants[17];
                    }

                    if (dy2 > constants[35] || dy2 < constants[36])
                    {
                        auraEffect.posY += dy2 / constants[17];
                    }
                }

                auraEffect.updateAi();
            }
        }

        if (focusTarget != null)
        {
            if (focusTarget != null && focusTarget.kind >= constants[38])
            {
                if (focusTarget != null)
                {
                    focusTarget.master = this;
                }

                if (focusTarget.kind != constants[39] && focusTarget.kind != constants[40] && (focusTarget.getAnimation() == null || focusTarget.getAnimation().kind != constants[3]))
                {
                    if (focusTarget.state != constants[15])
                    {
                        if (facing == constants[10])
                        {
                            focusTarget.targetX = posX + constants[37];
                            focusTarget.targetY = posY;
                            focusTarget.facing = facing;
                            focusTarget.posY = posY - constants[37];
                        }
                        else
                        {
                            focusTarget.targetX = posX - constants[37];
                            focusTarget.targetY = posY;
                            focusTarget.facing = facing;
                            focusTarget.posY = posY - constants[37];
                        }

                        int dx3 = focusTarget.targetX - focusTarget.posX;
                        int dy3 = focusTarget.targetY - focusTarget.posY;
                        if (dx3 <= constants[35] && dx3 >= constants[36])
                        {
                            focusTarget.posX += dx3;
                        }
                        else
                        {
                            focusTarget.posX += dx3 / constants[17];
                        }

                        if (dy3 > constants[35] || dy3 < constants[36])
                        {
                            focusTarget.posY += dy3 / constants[17];
                        }
                    }

                    focusTarget.updateAi();
                }
                else
                {
                    if (focusTarget.state != constants[15])
                    {
                        focusTarget.targetX = posX + (constants[15] - GameScreen.frameCounter % constants[18]) * constants[18];
                        focusTarget.targetY = posY - constants[34];
                    }

                    focusTarget.updateAi();
                }
            }
            else if (focusTarget.kind != constants[39] && focusTarget.kind != constants[40] && (focusTarget.getAnimation() == null || focusTarget.getAnimation().kind != constants[3]))
            {
                if (focusTarget.state != constants[15])
                {
                    if (facing == constants[10])
                    {
                        focusTarget.targetX = posX + constants[37];
                        focusTarget.targetY = posY;
                        focusTarget.facing = facing;
                        focusTarget.posY = posY - constants[37];
                    }
                    else
                    {
                        focusTarget.targetX = posX - constants[37];
                        focusTarget.targetY = posY;
                        focusTarget.facing = facing;
                        focusTarget.posY = posY - constants[37];
                    }

                    int dx5 = focusTarget.targetX - focusTarget.posX;
                    int dy5 = focusTarget.targetY - focusTarget.posY;
                    if (dx5 <= constants[35] && dx5 >= constants[36])
                    {
                        focusTarget.posX += dx5;
                    }
                    else
                    {
                        focusTarget.posX += dx5 / constants[17];
                    }

                    if (dy5 > constants[35] || dy5 < constants[36])
                    {
                        focusTarget.posY += dy5 / constants[17];
                    }
                }

                focusTarget.updateAi();
            }
            else
            {
                if (focusTarget.state != constants[15])
                {
                    focusTarget.targetX = posX + (constants[15] - GameScreen.frameCounter % constants[18]) * constants[18];
                    focusTarget.targetY = posY - constants[34];
                    int dx4 = focusTarget.targetX - focusTarget.posX;
                    int dy4 = focusTarget.targetY - focusTarget.posY;
                    if (dx4 > constants[35] || dx4 < constants[36])
                    {
                        focusTarget.posX += dx4 / constants[17];
                    }

                    if (dy4 > constants[35] || dy4 < constants[36])
                    {
                        focusTarget.posY += dy4 / constants[17];
                    }
                }

                focusTarget.updateAi();
            }
        }

        // stunned is recomputed every tick. Only an active effect of type constants[19] sets it,
        // and that check runs only while the unit is alive.
        stunned = (constants[0] != 0);
        // blinkTicks drops by constants[3] every constants[13] frames. Reaching constants[41] or
        // constants[34] ends the blink at once.
        if (blinkTicks > 0 && GameScreen.frameCounter % constants[13] == 0)
        {
            blinkTicks -= constants[3];
            if (blinkTicks == constants[41] || blinkTicks == constants[34])
            {
                blinkTicks = (byte)constants[0];
            }
        }

        if (army != null && (army.level.type == constants[42] || army.level.type == constants[43]))
        {
            updateState2();
        }

        updateState2();
        if (focusTarget != null)
        {
            focusTarget.updateAi();
        }

        if (auraEffect != null)
        {
            auraEffect.updateAi();
        }

        if (companion != null)
        {
            companion.update();
        }

        // lastState takes the value of the last option of type constants[44] on equipment slot
        // constants[4]. With several matches, the last one wins.
        if (backSprites[constants[4]] != null && backSprites[constants[4]].children != null)
        {
            for (int i = constants[0]; i < backSprites[constants[4]].children.size(); ++i)
            {
                final Grade option = (Grade)backSprites[constants[4]].children.elementAt(i);
                if (option.def.type == constants[44])
                {
                    lastState = option.value;
                }
            }
        }

        // Aggression is dropped whenever that value falls below constants[45].
        if (isAggressive && lastState < constants[45])
        {
            isAggressive = (constants[0] != 0);
        }

        if (isAggressive)
        {
            if (backSprites[constants[4]].meta.category == constants[46] && backSprites[constants[4]].level >= constants[13])
            {
                if (cycleFrames[constants[3]] == constants[12])
                {
                    int currentFacing = facing;
                    dieTimer -= constants[2];
                }

                AnimatedSprite child;
                AnimatedSprite child2;
                if (facing != constants[3])
                {
                    child = new AnimatedSprite(chaseX - constants[4], dieTimer, constants[0]);
                    child2 = new AnimatedSprite(chaseX - constants[3], dieTimer, constants[0]);
                }
                else
                {
                    child = new AnimatedSprite(chaseX + constants[4], dieTimer, constants[0]);
                    child2 = new AnimatedSprite(chaseX + constants[3], dieTimer, constants[0]);
                }

                if (state != constants[3] || state != constants[18])
                {
                    children.addElement(child);
                    children.addElement(child2);
                }
            }

            for (int i = constants[0]; i < children.size(); ++i)
            {
                final AnimatedSprite trail = (AnimatedSprite)children.elementAt(i);
                trail.advanceFrame();
                if (trail.frame >= constants[18])
                {
                    children.removeElementAt(i--);
                }
            }
        }
        else if (attacking)
        {
            if (backSprites[constants[4]].meta.category == constants[47] && backSprites[constants[4]].level >= constants[13])
            {
                AnimatedSprite child;
                AnimatedSprite child2;
                if (facing != constants[3])
                {
                    child = new AnimatedSprite(chaseX, dieTimer, constants[3]);
                    child2 = new AnimatedSprite(upperBoundX, lowerBoundY, constants[3]);
                }
                else
                {
                    child = new AnimatedSprite(chaseX, dieTimer, constants[3]);
                    child2 = new AnimatedSprite(upperBoundX, lowerBoundY, constants[3]);
                }

                if (state == constants[13] || state == constants[17])
                {
                    if (GameScreen.frameCounter % constants[15] == 0)
                    {
                        children.addElement(child);
                        children.addElement(child2);
                    }
                }
            }

            for (int i = constants[0]; i < children.size(); ++i)
            {
                final AnimatedSprite trail = (AnimatedSprite)children.elementAt(i);
                trail.advanceFrame();
                if (trail.frame >= constants[18])
                {
                    children.removeElementAt(i--);
                }
            }
        }
        else
        {
            for (int i = constants[0]; i < children.size(); ++i)
            {
                final AnimatedSprite trail = (AnimatedSprite)children.elementAt(i);
                trail.advanceFrame();
                if (trail.frame >= constants[18])
                {
                    children.removeElementAt(i--);
                }
            }
        }

        // automatic health potion
        if (isLocal && isCursorVisible && Notifier.pending == null && currentHp < maxMana * hpPotionLevel / constants[33] && System.currentTimeMillis() - startTime2 > 2000L
                && state != constants[48] && state != constants[2] && currentHp > 0)
        {
            if (activeActions.size() == 0)
            {
                for (int slot = constants[0]; slot < inventory.length; ++slot)
                {
                    Record item = inventory[slot];
                    if (item != null && item.meta.category == constants[8] && item.meta.tier == hpPotionLevel)
                    {
                        World.getInstance();
                        World.startRound();
                        // startTime2 allows at most one attempt per 2000 ms, whatever the outcome.
                        startTime2 = System.currentTimeMillis();
                        break;
                    }
                }
            }
            else
            {
                // With actions active, the attempt fires only when the scan reaches the last entry
                // without meeting an action of type constants[49].
                for (int i = constants[0]; i < activeActions.size() && ((Particle)getInstance().activeActions.elementAt(i)).kind.type != constants[49]; ++i)
                {
                    if (i == activeActions.size() - constants[3])
                    {
                        World.getInstance();
                        World.startRound();
                        startTime2 = System.currentTimeMillis();
                    }
                }
            }
        }

        // automatic buff item
        if (isLocal && (autoBuffEnabled || Notifier.isBusy()) && GameScreen.frameCounter % constants[17] == 0 && !World.paused && state != constants[48]
                && state != constants[2] && currentHp > 0)
        {
            final int count = Notifier.getCount();
            int hasBuff = constants[0];
            for (int i = constants[0]; i < activeActions.size(); ++i)
            {
                if (((Particle)activeActions.elementAt(i)).kind.type == 0)
                {
                    hasBuff = constants[3];
                    break;
                }
            }

            // A buff item is used either when no type-0 action is active or when
            // Notifier.getCount() has risen above the last level used. lastBuffLevel is static, so
            // all units share it.
            if (hasBuff == 0 || count > lastBuffLevel)
            {
                for (int slot = constants[0]; slot < inventory.length; ++slot)
                {
                    final Record item = inventory[slot];
                    // Only an item whose subType equals the current count qualifies; the first
                    // such slot wins.
                    if (item != null && item.meta.category == constants[30] && item.meta.tier == count)
                    {
                        MessageSender.getInstance().sendByteO(slot);
                        lastBuffLevel = count;
                        break;
                    }
                }
            }
        }

        // automatic self-buff skill
        if (isLocal && autoSkillEnabled && !TileMap.musicEnabled && Notifier.pending == null && getInstance().state != constants[48] && getInstance().state != constants[2]
                && currentHp > 0 && System.currentTimeMillis() - lastAttackTime > 500L)
        {
            for (int i = constants[0]; i < ai.size(); ++i)
            {
                int active = constants[0];
                Sprite3 skill;
                // Skill types between constants[50] and constants[51], and types constants[18] and
                // constants[52], are never auto-cast. Only skills with targetMode constants[13]
                // that are off cooldown are considered.
                if (((skill = (Sprite3)ai.elementAt(i)).level.type < constants[50] || skill.level.type > constants[51])
                        && skill.level.type != constants[18] && skill.level.type != constants[52] && skill != null && skill.level.type == constants[13]
                        && !skill.isTimerRunning())
                {
                    for (int j = constants[0]; j < activeActions.size(); ++j)
                    {
                        final Particle effect = (Particle)activeActions.elementAt(j);
                        if (effect != null && effect.kind.skillId == skill.level.id)
                        {
                            active = constants[3];
                            break;
                        }
                    }

                    // A skill is cast only if no active action carries its id. The break limits
                    // this to one cast per tick, and the 500 ms lastAttackTime gap spaces casts
                    // out.
                    if (active == 0)
                    {
                        World.getInstance().spawnUnit(skill, constants[3] != 0, constants[0] != 0);
                        MessageSender.getInstance().sendActionO();
                        resetTimers();
                        lastAttackTime = System.currentTimeMillis();
                        break;
                    }
                }
            }
        }

        // automatic mana potion
        if (isLocal && autoManaEnabled && Notifier.pending == null && cooldown2 < maxHealth * mpThresholdPercent / constants[33] && GameScreen.frameCounter % constants[4] == 0
                && state != constants[48] && state != constants[2] && currentHp > 0)
        {
            World.getInstance();
            World.refillAmmo();
        }

        // automatic revive of the selected unit
        Unit target;
        if (isLocal && autoReviveEnabled && mapLayer.kind == constants[18] && selectedId > 0 && getInstance().state != constants[48]
                && getInstance().state != constants[2] && (target = World.findUnitById(selectedId)) != null
                && (target.currentHp <= 0 || target.state == constants[48] || target.state == constants[2] || reviveRequested))
        {
            for (int i = constants[0]; i < ai.size(); ++i)
            {
                Sprite3 skill;
                // The first skill with targetMode constants[4] decides the outcome. If the target
                // is out of its range, help text is shown and no other skill is tried.
                if ((skill = (Sprite3)getInstance().ai.elementAt(i)) != null && skill.level.type == constants[4])
                {
                    // Range is strict on both axes: a distance equal to getWidth or getHeight is
                    // out of range.
                    if (TrigUtil.abs(posX - target.posX) < skill.getWidth() && TrigUtil.abs(posY - target.posY) < skill.getHeight())
                    {
                        getInstance().army = skill;
                        World.getInstance().select(selectedId);
                        // reviveRequested is cleared only after a successful cast, so a request
                        // survives an out-of-range attempt.
                        reviveRequested = (constants[0] != 0);
                        resetTimers();
                        break;
                    }

                    DialogQueue.enqueueWithFont(StringTable.helpText, constants[37], BitmapFont.fontDefault);
                    break;
                }
            }
        }

        if (currentHp > 0)
        {
            for (int i = constants[0]; i < activeActions.size(); ++i)
            {
                Particle effect = (Particle)activeActions.elementAt(i);
                if (effect.kind.type == 0 || effect.kind.type == constants[53])
                {
                    if (GameScreen.flashToggle)
                    {
                        currentHp += effect.speed;
                        cooldown2 += effect.speed;
                    }
                }
                else if (effect.kind.type == constants[4] || effect.kind.type == constants[49])
                {
                    if (GameScreen.flashToggle)
                    {
                        currentHp += effect.speed;
                    }
                }
                else if (effect.kind.type == constants[54])
                {
                    if (GameScreen.flashToggle)
                    {
                        // This drain removes maxMana * constants[15] / constants[33] per toggle,
                        // but it never kills. A result at or below zero becomes constants[3].
                        currentHp -= maxMana * constants[15] / constants[33];
                        if (currentHp <= 0)
                        {
                            currentHp = constants[3];
                        }
                    }
                }
                else if (effect.kind.type == constants[19])
                {
                    stunned = (constants[3] != 0);
                }
                else if (effect.kind.type == constants[3])
                {
                    currentHp = currentHp;
                }
            }

            // cooldownTicks counts consecutive stunned ticks and drops to constants[0] on the
            // first tick without the effect.
            if (stunned)
            {
                cooldownTicks += constants[3];
            }
            else
            {
                cooldownTicks = constants[0];
            }

            if (defenseBonus > 0 && GameScreen.slowToggle)
            {
                currentHp += defenseBonus;
            }

            if (manaBonus > 0 && GameScreen.slowToggle)
            {
                cooldown2 += manaBonus;
            }

            // Healing and regen are applied before this clamp, so HP and MP never exceed their
            // maxima after a tick. There is no lower clamp here.
            if (currentHp > maxMana)
            {
                currentHp = maxMana;
            }

            if (cooldown2 > maxHealth)
            {
                cooldown2 = maxHealth;
            }
        }

        if (cameraFollow)
        {
            World.viewX = World.cameraX = posX - World.scrollX + World.scrollStep * facing;
            World.viewY = World.cameraY = posY - World.scrollY;
        }

        tickCounter = (tickCounter + constants[3]) % constants[33];
        if (isLocal)
        {
            // The follow target is dropped once it is removed or no longer listed in World.units.
            if (followTarget != null && (followTarget.isFinished() || !World.units.contains(followTarget)))
            {
                followTarget = null;
            }

            // Local units are kept constants[17] pixels inside both horizontal map edges, and
            // horizontal speed is zeroed on contact.
            if (posX < constants[17])
            {
                velocityX = constants[0];
                posX = constants[17];
            }
            else if (posX > TileMap.mapWidth - constants[17])
            {
                posX = TileMap.mapWidth - constants[17];
                velocityX = constants[0];
            }

            // isInZone is skipped once isTestRun is set, and this branch sets it, so this method
            // handles a death only once. It queues a report, clears input and ends the tick early;
            // this method never clears isTestRun.
            if (!isTestRun && isInZone())
            {
                gameOver = (constants[3] != 0);
                MessageSender.getInstance().sendActionPing();
                debugDraw = (constants[3] != 0);
                isTestRun = constants[3] != 0;
                GameScreen.clearKeyEnabled();
                GameScreen.clearKeys();
                return;
            }

            if (isAutoAttacking)
            {
                // The auto-attack flag lasts 2000 ms from autoAttackStart and then clears itself.
                isAutoAttacking = System.currentTimeMillis() - autoAttackStart < 2000L ? (constants[3] & 0x1) != 0x0 : (constants[0] & 0x1) != 0x0;
            }

            if (holdPosition)
            {
                moveTarget = null;
            }

            // Having an enemy target cancels both velocity and any click-move target for this
            // tick.
            if (hasTargetEnemy())
            {
                velocityX = constants[0];
                velocityY = constants[0];
                moveTarget = null;
            }

            // A click-move target is followed only from state constants[3] or constants[13]. The
            // target is cleared once the unit is close enough on the side it approaches from.
            if (moveTarget != null && (state == constants[3] || state == constants[13]))
            {
                state = constants[13];
                if (posX - moveTarget.x > 0)
                {
                    facing = constants[10];
                    if (posX - moveTarget.x <= constants[17])
                    {
                        moveTarget = null;
                    }
                }
                else
                {
                    facing = constants[3];
                    if (posX - moveTarget.x >= constants[55])
                    {
                        moveTarget = null;
                    }
                }

                if (moveTarget != null)
                {
                    velocityX = getHeight() * facing;
                    velocityY = constants[0];
                }
            }

            if (Notifier.pending == null)
            {
                chooseTarget();
            }

            // While the state is anything but constants[3] or constants[18], lastUpdate keeps
            // moving forward and a report stays pending. Once the unit has sat in one of those two
            // states for more than 500 ms, exactly one report is queued and the pending mark is
            // cleared.
            if (state != constants[3] && state != constants[18])
            {
                lastUpdate = System.currentTimeMillis();
                positionPending = constants[3] != 0;
            }
            else if (System.currentTimeMillis() - lastUpdate > 500L && positionPending)
            {
                gameOver = constants[3] != 0;
                positionPending = constants[0] != 0;
                lastUpdate = System.currentTimeMillis();
            }
        }
        else
        {
            if (GameScreen.frameCounter % constants[37] == 0 && teamId >= 0)
            {
                for (int i = constants[0]; i < World.units.size(); ++i)
                {
                    Unit other = null;
                    try
                    {
                        other = (Unit)World.units.elementAt(i);
                    }
                    catch (Exception ex)
                    {
                    }

                    if (other != null)
                    {
                        other.equals(this);
                    }
                }
            }

            if (state == constants[3] || state == constants[18])
            {
                int arrived = constants[0];
                if (moveTarget != null)
                {
                    // The unit counts as arrived once it is within constants[4] of the target on
                    // both axes; it then lands exactly on the target.
                    if (abs(moveTarget.x - posX) < constants[4] && abs(moveTarget.y - posY) < constants[4])
                    {
                        posX = moveTarget.x;
                        posY = moveTarget.y;
                        moveTarget = null;
                        // The arrival tile's constants[13] bits decide the outcome. If they are
                        // set, timers reset and two pointer samples are added at the feet;
                        // otherwise the unit switches to state constants[4] with no vertical
                        // speed.
                        if ((TileMap.getTileType(posX, posY) & constants[13]) == constants[13])
                        {
                            resetTimers();
                            GameScreen.getInstance().addPointerSample(constants[10], posX - constants[56], posY);
                            GameScreen.getInstance().addPointerSample(constants[3], posX - constants[20], posY);
                        }
                        else
                        {
                            state = constants[4];
                            velocityY = constants[0];
                        }

                        arrived = constants[3];
                    }
                    else if (posY == moveTarget.y)
                    {
                        if (posX != moveTarget.x)
                        {
                            // Integer midpoint-style blend toward the target: each tick replaces
                            // posX with (posX + target) / constants[13].
                            posX = (posX + moveTarget.x) / constants[13];
                            frameIndex = GameScreen.frameCounter % constants[2] + constants[13];
                        }
                    }
                    else if (posY < moveTarget.y)
                    {
                        frameIndex = constants[53];
                        posX = (posX + moveTarget.x) / constants[13];
                        if (velocityY < 0)
                        {
                            velocityY = constants[0];
                        }

                        posY += velocityY;
                        if ((TileMap.getTileType(posX, posY) & constants[13]) == constants[13])
                        {
                            GameScreen.getInstance().addPointerSample(constants[10], posX - constants[56], posY);
                            GameScreen.getInstance().addPointerSample(constants[3], posX - constants[20], posY);
                        }

                        // Vertical speed grows by constants[3] per tick while the unit descends
                        // toward a lower target. Past constants[8], Y is blended toward the target
                        // instead of following raw speed.
                        velocityY += constants[3];
                        if (velocityY > constants[8])
                        {
                            posY = (posY + moveTarget.y) / constants[13];
                        }
                    }
                    else
                    {
                        frameIndex = constants[19];
                        posX = (posX + moveTarget.x) / constants[13];
                        posY = (posY + moveTarget.y) / constants[13];
                    }
                }
                else
                {
                    arrived = constants[3];
                }

                if (arrived != 0 && waypoints.size() > 0)
                {
                    // too far behind: jump straight to the last waypoint
                    if (waypoints.size() > constants[2])
                    {
                        // The last waypoint is read before the queue is cleared, so the unit lands
                        // on the newest queued point and every earlier one is dropped.
                        moveTarget = (Point3)waypoints.lastElement();
                        waypoints.removeElementAt(constants[0]);
                        posX = moveTarget.x;
                        posY = moveTarget.y;
                        waypoints.removeAllElements();
                        state = constants[18];
                        moveTarget = null;
                        // Returning here skips the rest of the tick: the state switch, pending
                        // offsets, teleport handling, the server-position snap, updateMovement,
                        // evict and both animation updates.
                        return;
                    }

                    moveTarget = (Point3)waypoints.firstElement();
                    waypoints.removeElementAt(constants[0]);
                    // The move type decides the state and speed. Any type not listed places the
                    // unit on the waypoint at once.
                    if (moveTarget.z == constants[13])
                    {
                        state = constants[13];
                        // When posX equals the target x, facing is left as it was.
                        if (posX - moveTarget.x > 0)
                        {
                            facing = constants[10];
                        }
                        else if (posX - moveTarget.x < 0)
                        {
                            facing = constants[3];
                        }

                        velocityX = constants[2] * facing;
                        velocityY = constants[0];
                    }
                    else if (moveTarget.z == constants[15])
                    {
                        state = constants[15];
                        GameScreen.getInstance().addPointerSample(constants[10], posX - constants[56], posY);
                        GameScreen.getInstance().addPointerSample(constants[3], posX - constants[20], posY);
                        if (posX - moveTarget.x > 0)
                        {
                            facing = constants[10];
                        }
                        else if (posX - moveTarget.x < 0)
                        {
                            facing = constants[3];
                        }

                        // The distance is divided before multiplying by facing. A horizontal gap
                        // shorter than constants[21] therefore gives zero horizontal speed.
                        velocityX = abs(posX - moveTarget.x) / constants[21] * facing;
                        velocityY = constants[55];
                    }
                    else if (moveTarget.z == constants[4])
                    {
                        state = constants[4];
                        if (posX - moveTarget.x > 0)
                        {
                            facing = constants[10];
                        }
                        else if (posX - moveTarget.x < 0)
                        {
                            facing = constants[3];
                        }

                        velocityX = abs(posX - moveTarget.x) / constants[21] * facing;
                        velocityY = constants[0];
                    }
                    else
                    {
                        posX = moveTarget.x;
                        posY = moveTarget.y;
                        moveTarget = null;
                    }
                }

                // Idle animation: the frame steps through constants[20]..constants[7] and wraps.
                // The direction counter decides when the frame returns to constants[0].
                if (state == constants[18])
                {
                    if (frameIndex >= constants[20] && frameIndex <= constants[7])
                    {
                        frameIndex += constants[3];
                        direction += constants[3];
                        if (frameIndex > constants[7])
                        {
                            frameIndex = constants[20];
                        }

                        if (direction > constants[2])
                        {
                            frameIndex = constants[0];
                        }
                    }

                    if (frameIndex <= constants[3])
                    {
                        direction += constants[3];
                        if (direction > constants[18])
                        {
                            frameIndex = constants[0];
                        }
                        else
                        {
                            frameIndex = constants[3];
                        }

                        if (direction > constants[17])
                        {
                            direction = constants[0];
                        }
                    }
                }

                lastX = posX;
                lastStepY = posY;
                // After 7000 ms from startTime, the aggression and attack effects are re-evaluated
                // from the equipment-derived lastState.
                if (System.currentTimeMillis() - startTime > 7000L)
                {
                    if (!isAggressive && isAttackable() && lastState >= constants[45])
                    {
                        isAggressive = (constants[3] != 0);
                        Animation.addAttached(constants[34], this, constants[3]);
                    }

                    if (attacking && isSelectable())
                    {
                        attacking = (constants[0] != 0);
                        effectChanged = (constants[3] != 0);
                    }
                }
            }
        }

        // A positive stunTicks overrides the state machine entirely. The frame is pinned to
        // constants[57] and no state case runs until the counter reaches zero.
        if (stunTicks > 0)
        {
            frameIndex = constants[57];
            stunTicks -= constants[3];
        }
        else
        {
            // The case labels are literal state numbers, while transitions elsewhere assign
            // entries of constants. The two must stay in agreement, or a state falls through to
            // default and gets no per-state update.
            switch (state)
            {
                case 1:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    if (isAggressive)
                    {
                        if (facing == constants[3])
                        {
                            chaseX = posX + constants[57] + constants[4];
                            dieTimer = posY - constants[52];
                        }
                        else
                        {
                            chaseX = posX - constants[1] - constants[4];
                            dieTimer = posY - constants[52];
                        }
                    }

                    final Unit self = this;
                    for (int i = constants[0]; i < self.children.size(); ++i)
                    {
                        final AnimatedSprite trail = (AnimatedSprite)self.children.elementAt(i);
                        trail.advanceFrame();
                        if (trail.frame >= constants[18])
                        {
                            self.children.removeElementAt(i--);
                        }
                    }

                    self.attackQueued = (constants[0] != 0);
                    self.dashing = (constants[0] != 0);
                    self.velocityX = constants[0];
                    self.velocityY = constants[0];
                    self.direction += constants[3];
                    self.lastX = self.posX;
                    self.lastStepY = self.posY;
                    // The idle counter wraps past constants[41]. Its remainder modulo
                    // constants[52] picks between the two idle frames.
                    if (self.direction > constants[41])
                    {
                        self.direction = constants[0];
                    }

                    if (self.direction % constants[52] < constants[2])
                    {
                        self.frameIndex = constants[0];
                    }
                    else
                    {
                        self.frameIndex = constants[3];
                    }

                    self.drawEdgeTiles();
                    if (System.currentTimeMillis() - self.startTime > 7000L)
                    {
                        if (!self.isAggressive && self.isAttackable() && self.lastState >= constants[45])
                        {
                            self.isAggressive = (constants[3] != 0);
                            Animation.addAttached(constants[34], self, constants[3]);
                        }

                        if (self.attacking && self.isSelectable())
                        {
                            self.attacking = (constants[0] != 0);
                            self.effectChanged = (constants[3] != 0);
                        }
                    }

                    break;
                }
                case 2:
                {
                    if (attacking)
                    {
                        trailTicks += constants[3];
                        if (backSprites[constants[4]].meta.category == constants[58] && backSprites[constants[4]].level >= constants[4])
                        {
                            trailActive = (constants[3] != 0);
                        }

                        if (trailTicks > constants[37])
                        {
                            trailActive = (constants[0] != 0);
                        }
                    }

                    if (isAggressive)
                    {
                        if (facing == constants[3])
                        {
                            if (cycleFrames[cycleStep] == constants[12])
                            {
                                chaseX = posX + constants[57] + constants[4];
                                dieTimer = posY - constants[59];
                            }
                            else
                            {
                                chaseX = posX + constants[57] + constants[4];
                                dieTimer = posY - constants[8];
                            }
                        }
                        else if (cycleFrames[cycleStep] == constants[12])
                        {
                            chaseX = posX - constants[1] - constants[4];
                            dieTimer = posY - constants[59];
                        }
                        else
                        {
                            chaseX = posX - constants[1] - constants[4];
                            dieTimer = posY - constants[8];
                        }
                    }
                    else if (attacking)
                    {
                        if (facing == constants[3])
                        {
                            chaseX = posX + constants[52];
                            upperBoundX = posX - constants[60];
                            dieTimer = posY;
                            lowerBoundY = posY;
                        }
                        else
                        {
                            chaseX = posX - constants[30];
                            upperBoundX = posX + constants[60];
                            dieTimer = posY;
                            lowerBoundY = posY;
                        }
                    }

                    // This is only non-zero for remote units with a target. The overshoot check
                    // further down compares against it.
                    int targetGap = constants[0];
                    if (!isLocal && moveTarget != null)
                    {
                        targetGap = abs(posX - moveTarget.x);
                    }

                    // The walk cycle wraps at constants[17], which also clears jumpCounter. The
                    // frame is the counter shifted by constants[3] plus constants[13].
                    direction += constants[3];
                    if (direction >= constants[17])
                    {
                        direction = constants[0];
                        jumpCounter = constants[0];
                    }

                    frameIndex = (direction >> constants[3]) + constants[13];
                    // When the tile just above the feet carries the constants[61] bits, the step
                    // is velocityX shifted right by constants[3]. An arithmetic shift keeps the
                    // sign for leftward movement.
                    if ((TileMap.getTileType(posX, posY - constants[3]) & constants[61]) == constants[61])
                    {
                        posX += velocityX >> constants[3];
                    }
                    else
                    {
                        posX += velocityX;
                    }

                    // Wall handling depends on World.mapDirection. In one mode a local unit stops
                    // against the wall; in the other it switches to state constants[15] and gains
                    // upward speed. Remote units always snap to their target.
                    if (facing == constants[3])
                    {
                        if (World.mapDirection != constants[3])
                        {
                            if (TileMap.hasFlag(posX + halfWidth, posY - attackRangeY, constants[4]))
                            {
                                if (isLocal)
                                {
                                    velocityX = constants[0];
                                    // This puts the unit's right edge (posX + halfWidth) on the
                                    // grid line of the blocking tile.
                                    posX = TileMap.alignToGrid(posX + halfWidth) - halfWidth;
                                }
                                else
                                {
                                    resetMotion();
                                }
                            }
                        }
                        else if (TileMap.hasFlag(posX + halfWidth, posY - attackRangeY, constants[4]))
                        {
                            if (isLocal)
                            {
                                state = constants[15];
                                if (state == constants[15])
                                {
                                    velocityY -= constants[17];
                                }
                            }
                            else
                            {
                                resetMotion();
                            }
                        }
                    }
                    else if (World.mapDirection != constants[3])
                    {
                        if (TileMap.hasFlag(posX - halfWidth - constants[3], posY - attackRangeY, constants[20]))
                        {
                            if (isLocal)
                            {
                                velocityX = constants[0];
                                // This puts the unit's left edge one tileSize past the grid line
                                // of the blocking tile, that is, just clear of it.
                                posX = TileMap.alignToGrid(posX - halfWidth - constants[3]) + TileMap.tileSize + halfWidth;
                            }
                            else
                            {
                                resetMotion();
                            }
                        }
                    }
                    else if (TileMap.hasFlag(posX - halfWidth - constants[3], posY - attackRangeY, constants[20]))
                    {
                        if (isLocal)
                        {
                            state = constants[15];
                            if (state == constants[15])
                            {
                                velocityY -= constants[17];
                            }
                        }
                        else
                        {
                            resetMotion();
                        }
                    }

                    if (!inWater && isStanding())
                    {
                        inWater = (constants[3] != 0);
                        effectChanged = (constants[0] != 0);
                    }

                    if (!attacking && isSelectable())
                    {
                        attacking = (constants[3] != 0);
                        effectChanged = (constants[0] != 0);
                    }

                    if (!isAggressive && isAttackable() && lastState >= constants[45])
                    {
                        moveDistX = TrigUtil.abs(posX - lastX);
                        moveDistY = TrigUtil.abs(posY - lastStepY);
                        moveDistX = moveDistX > moveDistY ? moveDistX : moveDistY;

                        // && binds tighter than ||, so local units are compared against
                        // constants[62] and remote units against constants[63].
                        if (isLocal && moveDistX > constants[62] || !isLocal && moveDistX > constants[63])
                        {
                            isAggressive = (constants[3] != 0);
                            Animation.addAttached(constants[34], this, constants[3]);
                        }

                        // Both distances are cleared after the check, so they never carry over to
                        // another tick.
                        moveDistX = (moveDistY = constants[0]);
                    }

                    // Local walking speed decays by constants[3] toward zero each tick. Only when
                    // it is exactly zero are the timers and jumpCounter reset.
                    if (isLocal)
                    {
                        if (velocityX > 0)
                        {
                            velocityX -= constants[3];
                        }
                        else if (velocityX < 0)
                        {
                            velocityX += constants[3];
                        }
                        else
                        {
                            resetTimers();
                            jumpCounter = constants[0];
                        }
                    }

                    // A walking local unit with no ground bits under its feet starts falling
                    // (state constants[4]), but only if it has moved away from the last reported
                    // position. A remote unit is snapped instead.
                    if ((TileMap.getTileType(posX, posY) & constants[13]) != constants[13])
                    {
                        if (isLocal)
                        {
                            if ((posX - groundLevel != 0 || posY - lastTargetY != 0) && isLocal)
                            {
                                frameIndex = constants[19];
                                state = constants[4];
                                velocityX = constants[15] * facing;
                                attackPhase = constants[0];
                            }
                        }
                        else
                        {
                            resetMotion();
                        }
                    }

                    // targetGap is measured before this tick's step. If stepping took a remote
                    // unit further from its target than it was, the unit is snapped instead of
                    // drifting.
                    if (!isLocal && moveTarget != null && abs(posX - moveTarget.x) > targetGap)
                    {
                        resetMotion();
                    }

                    if (!attacking && !inWater)
                    {
                        GameScreen.getInstance().addPointerSample(facing, posX - (facing << constants[15]), posY);
                    }
                    else if (GameScreen.frameCounter % constants[2] == 0)
                    {
                        Animation.addAt(constants[64], posX - (facing << constants[2]), posY, constants[0], (byte) facing);
                    }

                    drawEdgeTiles();
                    final int effectX = posX - (facing << constants[4]);
                    final int effectY = posY;
                    if (isAggressive && backSprites[constants[4]].level >= constants[4] && getMoveType() > 0 && GameScreen.frameCounter % constants[20] == 0)
                    {
                        if (getMoveType() == constants[3])
                        {
                            Animation.addFixed(constants[65], effectX, effectY, constants[13]);
                        }
                        else if (getMoveType() == constants[13])
                        {
                            Animation.addFixed(constants[66], effectX, effectY, constants[13]);
                        }
                        else if (getMoveType() == constants[15])
                        {
                            Animation.addFixed(constants[67], effectX, effectY, constants[13]);
                        }
                    }

                    break;
                }
                case 3:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    if (isAggressive)
                    {
                        if (facing == constants[3])
                        {
                            chaseX = posX + constants[57] + constants[4];
                            dieTimer = posY - constants[41];
                        }
                        else
                        {
                            chaseX = posX - constants[68] - constants[4];
                            dieTimer = posY - constants[41];
                        }
                    }

                    stepPhysics();
                    break;
                }
                case 4:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    if (isAggressive)
                    {
                        if (facing == constants[3])
                        {
                            chaseX = posX + constants[57] + constants[4];
                            dieTimer = posY - constants[59];
                        }
                        else
                        {
                            chaseX = posX - constants[1];
                            dieTimer = posY - constants[37];
                        }
                    }

                    updatePhysics();
                    break;
                }
                case 5:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    updateMovement2();
                    break;
                }
                case 6:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    // Once the stun counter has run out, this state releases the pinned stun
                    // frame.
                    if (frameIndex == constants[57] && stunTicks <= 0)
                    {
                        frameIndex = constants[0];
                    }

                    break;
                }
                case 9:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    updateJumpFrames();
                    break;
                }
                case 10:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    updateKnockback();
                    break;
                }
                case 11:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    resetAttackState();
                    break;
                }
                case 12:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    moveTowardTarget();
                    break;
                }
                case 13:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    break;
                }
                case 14:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    break;
                }
                default:
                    break;
            }
        }

        // The pending offset is applied once and then zeroed, so it never repeats on later ticks.
        if (pendingX != 0 || pendingY != 0)
        {
            blendValue(pendingX, pendingY);
            pendingX = (short)constants[0];
            pendingY = (short)constants[0];
        }

        // teleport: [0] tick counter, [1] target x, [2] target y
        if (teleportData != null)
        {
            // Entry [0] counts ticks. The effect plays on the first tick and again on arrival, and
            // the move happens once the count reaches constants[17].
            if (teleportData[constants[0]] == 0)
            {
                teleportData[constants[0]] += constants[3];
                Animation.addAttached(constants[34], this, constants[3]);
            }
            else if (teleportData[constants[0]] < constants[17])
            {
                teleportData[constants[0]] += constants[3];
            }
            else
            {
                posX = teleportData[constants[3]];
                posY = teleportData[constants[13]];
                teleportData = null;
                Animation.addAttached(constants[34], this, constants[3]);
                if (isLocal)
                {
                    // The destination becomes the last reported position. The task parameter is
                    // constants[3] when there is no ground there and constants[0] otherwise.
                    groundLevel = posX;
                    lastTargetY = posY;
                    if ((TileMap.getTileType(posX, posY) & constants[13]) != constants[13])
                    {
                        state = constants[4];
                        getInstance().setTask(World.taskTable[constants[69]], constants[3]);
                    }
                    else
                    {
                        getInstance().setTask(World.taskTable[constants[69]], constants[0]);
                    }
                }
            }
        }

        // A remote unit with no queued path is pulled to the last server coordinates. A zero in
        // either coordinate counts as no data and disables the pull.
        if (!isLocal && waypoints.size() == 0 && serverX != 0 && serverY != 0 && moveTarget == null)
        {
            if (serverX != posX)
            {
                posX = serverX;
            }

            if (serverY != posY)
            {
                posY = serverY;
            }

            if (currentHp > 0)
            {
                state = constants[18];
            }
        }

        // animTick cycles 0..constants[2], wrapping to constants[0] once it passes constants[2].
        animTick += constants[3];
        if (animTick > constants[2])
        {
            animTick = constants[0];
        }

        // Movement runs before evict and the animation updates, so those see this tick's
        // position and state.
        updateMovement();
        evict((byte)constants[0], state);
        // While ceilingOffset is positive, the water, attack and aggression flags are cleared
        // after every tick's movement.
        if (ceilingOffset > 0)
        {
            inWater = (constants[0] != 0);
            attacking = (constants[0] != 0);
            isAggressive = (constants[0] != 0);
        }

        updateAnimState();
        updateCeilingOffset();
    }

    /**
     * The first threshold that rankPoints reaches decides the tier, so the order of the checks
     * matters. Below constants[312] the result is constants[0].
     */
    public static int getRankTier()
    {

        if (rankPoints >= constants[327])
        {
            return constants[4];
        }

        if (rankPoints >= constants[328])
        {
            return constants[15];
        }

        if (rankPoints >= constants[329])
        {
            return constants[13];
        }

        if (rankPoints >= constants[312])
        {
            return constants[3];
        }

        return constants[0];
    }

    public final boolean isHidden()
    {

        return hidden;
    }

    /**
     * Installing a task restarts it from step zero: every progress field is cleared and the three
     * effect frames are dropped.
     */
    public void setTask(BoxSet task, int taskParam)
    {

        this.animSet = task;
        this.faceDirection = taskParam;
        animIndex = constants[0];
        int i = constants[0];
        taskRepeat = i;
        taskTargetY = i;
        moveDistY = i;
        taskTargetX = i;
        taskStartY = i;
        moveDistX = i;
        taskStartX = i;
        taskPhase = i;
        taskTicks = i;
        hitEffect = null;
        trailEffect = null;
        castEffect = null;
    }

    /**
     * An index of 0 selects one resource slot and any other value selects a second one. Any
     * exception while reading World.cellGrids yields null, so callers must handle null.
     */
    public static CellGrid getResource(int i)
    {

        try
        {
            if (i == 0)
            {
                return World.cellGrids[constants[75]];
            }

            return World.cellGrids[constants[13]];
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    public int recoveryTimer;
    public int moveVal;
    public Point3 collision;
    private int spriteOffsetY;
    private int actionTimer;
    private static int opGuard;
    private int selectedCount;
    public SyncVector targets;
    public SyncVector extraList;
    public int equipmentSpeed;
    private int spriteOffsetX;
    private byte phase2;
    public short extraFace;
    private static String debugName;
    private int[][] frameGrid;
    public boolean mounted;
    private int partRef;

    private static boolean isPassable() {
        return (TileMap.currentIndex == constants[3] || TileMap.currentIndex == constants[75] || TileMap.currentIndex == constants[51] || TileMap.currentIndex == constants[17] || TileMap.currentIndex == constants[49] || TileMap.currentIndex == constants[5] || TileMap.currentIndex == constants[6] || TileMap.currentIndex == constants[69] || TileMap.currentIndex == constants[326] || TileMap.currentIndex == constants[146]) ? constants[3] != 0 : constants[0] != 0;
    }

    /**
     * One movement tick. The order matters: the ground test, horizontal move, collision clamp,
     * vertical move and gravity come first, then the wall, landing, animation and ledge checks.
     */
    private void updatePhysics() {
        // Reaching the bottom edge of the map stops the unit outright before any tile is sampled.
        if (this.posY + constants[4] >= TileMap.mapHeight2) {
            resetTimers();
            this.velocityY = constants[0];
            this.velocityX = constants[0];
            return;
        }
        // Standing ground is only tested when posY sits on a multiple of constants[1]. A non-local
        // unit does not return here, so it still moves this tick.
        if (this.posY % constants[1] == 0) {
            int tx = this.posX;
            int ty = this.posY;
            if ((TileMap.getTileType(tx, ty) & constants[13]) == constants[13]) {
                if (this.isLocal) {
                    this.velocityY = constants[0];
                    this.velocityX = constants[0];
                    this.partRef = constants[0];
                    this.moveVal = constants[0];
                    resetTimers();
                    return;
                }
                resetTimers();
                this.animBase = constants[0];
                GameScreen.getInstance().addPointerSample(constants[10], this.posX - constants[56], this.posY);
                GameScreen.getInstance().addPointerSample(constants[3], this.posX - constants[20], this.posY);
            }
        }
        this.animBase = constants[53];
        this.posX += this.velocityX;
        // This clamps the next step of a non-local unit toward collision.x so it never overshoots
        // and never heads away. With dx 5, a velocityX of 8 or -2 both become 5. The clamp runs
        // after posX has already moved, so it only affects the following tick.
        if (!this.isLocal && this.collision != null) {
            int dx = this.collision.x - this.posX;
            if (dx > 0) {
                if (this.velocityX > dx) {
                    this.velocityX = dx;
                }
                if (this.velocityX < 0) {
                    this.velocityX = dx;
                }
            } else if (dx < 0) {
                if (this.velocityX < dx) {
                    this.velocityX = dx;
                }
                if (this.velocityX > 0) {
                    this.velocityX = dx;
                }
            } else {
                this.velocityX = dx;
            }
        }
        this.posY += this.velocityY;
        // Gravity adds constants[3] each tick until velocityY reaches constants[37].
        if (this.velocityY < constants[37]) {
            this.velocityY += constants[3];
        }
        // Only the side the unit faces is probed. On a hit, posX is snapped so the unit's edge
        // lines up with the tile grid, and horizontal speed is dropped.
        if (this.facing == constants[3]) {
            int tx3 = this.posX;
            int ty3 = this.halfWidth;
            if ((TileMap.getTileType(tx3 + ty3, this.posY - constants[3]) & constants[4]) == constants[4]) {
                int currentX = this.posX;
                int ty4 = this.halfWidth;
                if (currentX <= TileMap.alignToGrid(this.posX + ty4) + constants[53]) {
                    this.posX = TileMap.alignToGrid(this.posX + this.halfWidth) - this.halfWidth;
                    this.velocityX = constants[0];
                }
            }
        } else {
            int tx5 = this.posX;
            int ty6 = this.halfWidth;
            if ((TileMap.getTileType(tx5 - ty6, this.posY - constants[3]) & constants[20]) == constants[20]) {
                int currentX = this.posX;
                int ty7 = this.halfWidth;
                if (currentX >= TileMap.alignToGrid(this.posX - ty7) + constants[53]) {
                    this.posX = TileMap.alignToGrid(this.posX + constants[1] - this.halfWidth) + this.halfWidth;
                    this.velocityX = constants[0];
                }
            }
        }
        // Landing is only checked while falling faster than constants[4]. A ceilingLimit of zero
        // disables the bound. Otherwise the probe below must be at or past ceilingLimit.
        if (this.velocityY > constants[4]) {
            int limit = this.ceilingLimit;
            if (limit == 0 || this.ceilingLimit <= TileMap.alignToTile(this.posY + constants[15])) {
                int tx6 = this.posX;
                int ty8 = this.posY;
                if ((TileMap.getTileType(tx6, ty8 + constants[15]) & constants[13]) == constants[13]) {
                    if (this.isLocal) {
                        this.ceilingLimit = constants[0];
                        this.velocityY = constants[0];
                        this.velocityX = constants[0];
                        this.partRef = constants[0];
                        this.moveVal = constants[0];
                        // The snap happens before the pointer samples so that they record the
                        // landed height.
                        this.posY = TileMap.alignToGrid(this.posY + constants[15]);
                        resetTimers();
                        GameScreen.getInstance().addPointerSample(constants[10], this.posX - constants[56], this.posY);
                        GameScreen.getInstance().addPointerSample(constants[3], this.posX - constants[20], this.posY);
                        return;
                    }
                    resetTimers();
                    this.posY = TileMap.alignToGrid(this.posY + constants[15]);
                    this.animBase = constants[0];
                    GameScreen.getInstance().addPointerSample(constants[10], this.posX - constants[56], this.posY);
                    GameScreen.getInstance().addPointerSample(constants[3], this.posX - constants[20], this.posY);
                    return;
                }
            }
        }
        // Only partRef equal to constants[3] picks a frame from velocityY. Any other velocityY
        // keeps the value set before the move.
        if (this.partRef == constants[3]) {
            if (this.velocityY == constants[15]) {
                this.animBase = constants[7];
            } else if (this.velocityY == constants[13]) {
                this.animBase = constants[20];
            } else if (this.velocityY == constants[3]) {
                this.animBase = constants[21];
            } else if (this.velocityY == 0) {
                this.animBase = constants[17];
            }
        } else {
            this.animBase = constants[53];
        }
        if (this.velocityY > constants[18]) {
            int tx7 = this.posX;
            int ty9 = this.posY;
            if (TileMap.hasFlag(tx7, ty9, constants[61]) && this.posY % TileMap.tileSize > constants[20]) {
                this.posY = TileMap.alignToTile(this.posY) + constants[20];
                this.state = constants[17];
                this.velocityX = this.facing << constants[3];
                // The arithmetic shift keeps the sign of velocityY.
                this.velocityY >>= constants[13];
                this.posY = TileMap.alignToTile(this.posY) + constants[53];
            }
        }
        if (!this.isLocal) {
            int tx8 = this.posX;
            int ty10 = this.posY;
            if ((TileMap.getTileType(tx8, ty10 + constants[3]) & constants[13]) == constants[13]) {
                this.animBase = constants[0];
            }
            // A non-local unit that drops below its collision target stops there.
            if (this.collision != null && this.posY > this.collision.y) {
                resetTimers();
            }
        }
    }

    /**
     * index is not range-checked, so a value outside World.effect throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setAnimation(int index) {
        this.extraIndex = constants[0];
        this.activeSprite = World.effect[index];
    }

    /**
     * The reads must stay in packet order: stats, two shorts, the source slot index, then the
     * target group index. Any exception is swallowed, so a short packet or bad index leaves the
     * fields already written in place.
     */
    public final void readState(PacketBuffer packet) {
        try {
            readStats(packet);
            getInstance().attackPower = packet.getInput().readShort();
            getInstance().defenseBonus = packet.getInput().readShort();
            int index = packet.getInput().readUnsignedByte();
            Record inventorySlot = this.backSprites[index];
            inventorySlot.stateCode = constants[15];
            this.backSprites[index] = null;
            int groupIndex = packet.getInput().readUnsignedByte();
            inventorySlot.depth = groupIndex;
            this.slots[inventorySlot.depth] = inventorySlot;
            // drawSprite dereferences backSprites[constants[4]] whenever attacking or isAggressive
            // is set. Clearing these flags when that slot is emptied keeps that lookup from
            // reaching the null left above.
            if (index == constants[4]) {
                this.mounted = constants[0] != 0;
                this.attacking = constants[0] != 0;
                this.isAggressive = constants[0] != 0;
                this.inWater = constants[0] != 0;
            }
            World.dfLevel = constants[0] != 0;
            World.currentScreen().refresh();
        } catch (Exception exception) {
        }
    }

    /**
     * Empty slots are skipped. A stackable item adds its rank and any other item adds one.
     */
    public static int countType(int itemType) {
        Record[] inventorySlots = getInstance().slots;
        int totalAmount = constants[0];
        for (int i3 = constants[0]; i3 < inventorySlots.length; i3++) {
            if (inventorySlots[i3] != null && inventorySlots[i3].meta.id == itemType) {
                if (inventorySlots[i3].meta.active) {
                    int amount = inventorySlots[i3].rank;
                    totalAmount += amount;
                } else {
                    totalAmount++;
                }
            }
        }
        return totalAmount;
    }

    private void resetTimers() {
        this.actionTimer = constants[0];
        this.state = constants[3];
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Linear scan that returns the first match, or null when none matches. Every element of
     * ai must be a Sprite3, or the cast throws.
     */
    public Sprite3 findEntityById(int playerId) {
        for (int i3 = constants[0]; i3 < this.ai.size(); i3++) {
            Sprite3 sn = (Sprite3) this.ai.elementAt(i3);
            if (sn.level.id == playerId) {
                return sn;
            }
        }
        return null;
    }

    public final boolean isFinished() {
        return this.dead;
    }

    /**
     * Skipped entirely when GameScreen.isNoTouch is set. The marker under the unit is copied to
     * the tiles just below and above it, and cleared from the columns one tile to either side.
     */
    private void drawEdgeTiles() {
        if (!GameScreen.isNoTouch) {
            int tx = this.posX;
            int ty = this.posY + constants[3];
            if (TileMap.hasFlag(tx, ty, constants[318])) {
                int tx2 = this.posX;
                int ty2 = this.posY + constants[3];
                TileMap.setTileFlag(tx2, ty2, constants[319]);
                int tx3 = this.posX;
                int ty3 = this.posY - constants[13];
                TileMap.setTileFlag(tx3, ty3, constants[319]);
            }
            int tx4 = this.posX;
            int i3 = TileMap.tileSize;
            int ty4 = this.posY + constants[3];
            if (TileMap.hasFlag(tx4 - i3, ty4, constants[319])) {
                int tx5 = this.posX;
                int i4 = TileMap.tileSize;
                int ty5 = this.posY + constants[3];
                TileMap.clearTileFlag(tx5 - i4, ty5, constants[319]);
                int tx6 = this.posX;
                int i5 = TileMap.tileSize;
                int ty6 = this.posY - constants[13];
                TileMap.clearTileFlag(tx6 - i5, ty6, constants[319]);
            }
            int tx7 = this.posX;
            int i6 = TileMap.tileSize;
            int ty7 = this.posY + constants[3];
            if (TileMap.hasFlag(tx7 + i6, ty7, constants[319])) {
                int tx8 = this.posX;
                int i7 = TileMap.tileSize;
                int ty8 = this.posY + constants[3];
                TileMap.clearTileFlag(tx8 + i7, ty8, constants[319]);
                int tx9 = this.posX;
                int i8 = TileMap.tileSize;
                int ty9 = this.posY - constants[13];
                TileMap.clearTileFlag(tx9 + i8, ty9, constants[319]);
            }
        }
    }

    /**
     * Every child's rank is cleared first, so only effects that pass a test this call stay set.
     * Effects whose blendMode is constants[13] are enabled in list order, up to maxCount. The
     * others are gated by source.kind thresholds. Every child must be a Grade, or the cast throws.
     */
    private static void applyEffects(Record source, int maxCount) {
        int totalApplied = constants[0];
        if (source != null && source.children != null) {
            for (int i3 = constants[0]; i3 < source.children.size(); i3++) {
                Grade effectSlot = (Grade) source.children.elementAt(i3);
                effectSlot.rank = (byte) constants[0];
                if (effectSlot.def.type == constants[13]) {
                    if (totalApplied < maxCount) {
                        effectSlot.rank = (byte) constants[3];
                        totalApplied++;
                    }
                } else if (effectSlot.def.type == constants[15] && source.kind >= constants[4]) {
                    effectSlot.rank = (byte) constants[3];
                } else if (effectSlot.def.type == constants[4] && source.kind >= constants[20]) {
                    effectSlot.rank = (byte) constants[3];
                } else if (effectSlot.def.type == constants[2] && source.kind >= constants[53]) {
                    effectSlot.rank = (byte) constants[3];
                } else if (effectSlot.def.type == constants[18] && source.kind >= constants[48]) {
                    effectSlot.rank = (byte) constants[3];
                } else if (effectSlot.def.type == constants[19] && source.kind >= constants[8]) {
                    effectSlot.rank = (byte) constants[3];
                }
            }
        }
    }

    /** The off-hand item: the fifth frame of the attack table, just behind x. */
    private void drawOffhandItem(ScaledGraphics g, int x, int y) {
        int[] table;
        if ((table = buildFrameTable()) != null) {
            SpriteCache.drawFrame(g, table[constants[4]], x - constants[13], y, constants[0], constants[80]);
        }
    }

    /** The hand layer's second pass: its parts drawn over the body, at the hand's row. */
    private void drawFrontLayer(ScaledGraphics g) {
        Sprite sprite;
        if ((sprite = obtainSprite(handSlot, constants[0] != 0)) != null) {
            sprite.drawShadow(g, posX + getFrameOffset2(), posY - getFaceIndex(), getRowOffset(),
                    facing == constants[3] ? constants[0] : constants[13]);
        }
    }

    /**
     * Returns null unless attacking, so callers must handle null. Entries are filled in pairs that
     * share a value.
     */
    private int[] buildFrameTable() {
        int[] result = null;
        if (this.attacking) {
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
            result = table;
        }
        return result;
    }

    /**
     * The local unit reports debugName in place of its own name while MenuState.replaceEnabled is
     * set.
     */
    public final String getName() {
        Unit p = getInstance();
        if (MenuState.replaceEnabled && p != null && this == p) {
            return debugName;
        }
        return this.name;
    }

    /**
     * Must run before any method that reads constants, or the first lookup throws
     * NullPointerException. Each int is packed from four consecutive chars, first char highest:
     * chars 0x01, 0x02, 0x03, 0x04 give 0x01020304. Each char must fit in 8 bits, since a wider
     * one is ORed into its neighbour's byte. Leftover chars beyond a multiple of four are ignored.
     */
    private static void initConstants() {
        String s = decodedBlob;
        int len = s.length() / 4;
        constants = new int[len];
        for (int i3 = 0; i3 < len; i3++) {
            int i5 = i3 * 4;
            int i6 = (s.charAt(i5 + 1) << 16) | (s.charAt(i3 * 4) << 24) | (s.charAt(i5 + 2) << 8);
            int i7 = (i3 * 4) + 3;
            constants[i3] = i6 | s.charAt(i7);
        }
    }

    /**
     * getInstance() must not be null here. The leader's label sits higher, by constants[17]
     * instead of constants[2]. The offset uses the line height of fontPrice even though the text
     * is drawn with fontTitle.
     */
    public final void drawNameplate(ScaledGraphics g) {
        if (isOnScreen()) {
            if (getInstance().leader == null || !getInstance().leader.equals(this)) {
                BitmapFont font = BitmapFont.fontTitle;
                String text = getName();
                int textX = this.posX;
                int textY = this.posY - this.baseY;
                BitmapFont font2 = BitmapFont.fontPrice;
                int lineHeight = font2.getHeight();
                int gap = constants[2];
                font.drawOutlined(g, text, textX, (textY - lineHeight) - gap, constants[13], BitmapFont.fontDigits);
            } else if (getInstance().leader != null && getInstance().leader.equals(this)) {
                BitmapFont font3 = BitmapFont.fontTitle;
                String text = getName();
                int textX = this.posX;
                int textY = this.posY - this.baseY;
                BitmapFont font4 = BitmapFont.fontPrice;
                int lineHeight = font4.getHeight();
                int gap = constants[17];
                font3.drawOutlined(g, text, textX, (textY - lineHeight) - gap, constants[13], BitmapFont.fontDigits);
            }
        }
    }

    /**
     * Integer.MIN_VALUE stays negative, because its negation overflows back to itself.
     */
    private static int abs(int value) {
        return value > 0 ? value : -value;
    }

    /**
     * frameRow and frameColumn must index inside frameGrid, or the draw throws.
     */
    private void drawFrame(ScaledGraphics g) {
        int flip = constants[13];
        if (this.facing == constants[3]) {
            flip = constants[0];
        }
        SpriteCache.drawFrame(g, this.frameGrid[this.frameRow][this.frameColumn], this.posX, this.posY, flip, constants[80]);
    }

    /**
     * This drops the shared instance reference along with the two flags.
     */
    public static void resetStatics() {
        isMusicOn = constants[0] != 0;
        debugMode = constants[0] != 0;
        instance = null;
        SystemMonitor.pollAndReset();
    }

    /**
     * For example, localIdx 1 with selectedCount 2 and a row width of 4 would select frame 9.
     */
    private int rowOffset(int localIdx) {
        return localIdx + (this.selectedCount * constants[41]);
    }

    public final void drawEntity(ScaledGraphics g, int x, int y, int localIdx) {
        Sprite s = obtainSprite(this.agility, constants[0] != 0);
        if (s != null) {
            // The row advances once every constants[18] frames.
            if (GameScreen.frameCounter % constants[18] == 0) {
                int numRows = s.frames.size() / constants[41];
                // Fewer frames than one row would make numRows zero, and the modulo below would
                // throw ArithmeticException.
                if (numRows == 0) {
                    numRows = constants[3];
                }
                // The byte cast wraps above 127, so numRows must stay within byte range.
                this.selectedCount = (byte) ((this.selectedCount + constants[3]) % numRows);
            }
            // The back layer is drawn before the front one so that the front covers it.
            s.drawShadow(g, x, y, rowOffset(localIdx), constants[0]);
            s.draw(g, x, y, rowOffset(localIdx), constants[0]);
        }
    }
	private static String cacheLogJoiner;
	public AnimatedTile animatedTile;
	public static boolean debugDraw2;
	private int pauseTicks;

	private static String cacheHitLogPrefix;
	public short hairStyle;
	public short bodyStyle;

	// Shared table of integer constants, filled in elsewhere.
	private static int[] numberPool;
	public int fightingSlot;
	private int ceilingShiftX;
	public int relationCode;

	private static String cacheReloadLogSuffix;
	public int groupId;
	public short legStyle;
	private int bounceCounter;
	private int faceDirection;

	private static String cacheMissLogPrefix;
	public long lastChatTime;

	/**
	 * Sprites are cached under String.valueOf(id). The id numberPool[10], or a set
	 * Notifier.blocked, yields null with nothing cached. A miss creates and stores the sprite. A
	 * hit refreshes lastAccess and calls load() again if the sprite is not loaded.
	 */
	private static Sprite obtainSprite(short id, boolean flag) {
		Sprite sprite;

		if (id == numberPool[10]) {
			return null;
		} else if (Notifier.blocked) {
			return null;
		} else if ((sprite = (Sprite) Unit.cacheTable.get(String.valueOf(id))) == null) {
			sprite = new Sprite(id, flag);
			Unit.cacheTable.put(String.valueOf(id), sprite);
			sprite.lastAccess = System.currentTimeMillis();
			StringBuilder localStringBuilder = new StringBuilder(cacheMissLogPrefix);
			localStringBuilder.append(id).append(cacheLogJoiner)
					.append(flag);
		} else {
			sprite.lastAccess = System.currentTimeMillis();

			if (!sprite.loaded) {
				StringBuilder localStringBuilder = new StringBuilder(cacheHitLogPrefix);
				localStringBuilder.append(id).append(cacheLogJoiner)
						.append(flag).append(cacheReloadLogSuffix);
				sprite.load();
			}
		}

		return sprite;
	}

	public final void setOffset(short paramShort1, short paramShort2) {
		this.fireLevel = paramShort1;
		this.disabled = paramShort2;
	}

	private int getFaceIndex() {
		int faceIndex = numberPool[0];

		if (this.attacking) {
			if (this.backSprites[numberPool[4]].meta.category == numberPool[58]) {
				faceIndex = numberPool[4];
			} else {
				faceIndex = numberPool[18];
			}
		}

		// This is checked after attacking, so being in water overrides the attack face index.
		if (this.inWater) {
			faceIndex = numberPool[13];

			if (this.state == numberPool[15]) {
				faceIndex = numberPool[4];
			}
		}

		return faceIndex;
	}

	private Bounds[] getFrames() {
		if (this.animSet == null) {
			return null;
		}
		if (this.faceDirection == 0) {
			return this.animSet.secondaryBoxes;
		}

		return this.animSet.primaryBoxes;
	}

	/**
	 * The first argument is subtracted from currentHp and the second from cooldown2, so callers
	 * must pass the damage as a positive number.
	 */
	public final void showDamage(int anInt, int paramInt2, boolean paramBoolean, int animationType) {
		this.currentHp -= anInt;
		this.cooldown2 -= paramInt2;

		// This runs before the clamps, so a non-local unit's currentHp is put back to maxHp and it
		// never keeps damage.
		if (!this.isLocal) {
			this.currentHp = this.maxHp;
		}

		if (this.currentHp < 0) {
			this.currentHp = numberPool[0];
		}

		if (this.cooldown2 < 0) {
			this.cooldown2 = numberPool[0];
		}

		// This applies after clamping. A unit at or below zero hp is raised to numberPool[3]
		// unless it is in one of the two states checked here.
		if ((this.currentHp <= 0) && (this.state != numberPool[48]) && (this.state != numberPool[2])) {
			this.currentHp = numberPool[3];
		}

		// A zero or negative amount shows empty floating text. A positive amount shows it with a
		// minus sign, so 25 becomes "-25".
		if (anInt <= 0) {
			if (this.isLocal) {
				World.showFloatingText("", this.posX, this.posY - this.baseY, numberPool[0], numberPool[73], numberPool[19]);
			} else {
				World.showFloatingText("", this.posX, this.posY - this.baseY, numberPool[0], numberPool[73], numberPool[4]);
			}
		} else {
			World.showFloatingText("-" + anInt, this.posX, this.posY - baseY, numberPool[0], numberPool[73], numberPool[0]);
		}

		if (anInt > 0) {
			this.phase = (byte) numberPool[4];
		}

		if (paramBoolean) {
			if (animationType == numberPool[182]) {
				Animation.addFixed(numberPool[6], this.posX, this.posY - this.attackRangeY, numberPool[3]);
			} else if (animationType == numberPool[321]) {
				Animation.addFixed(numberPool[322], this.posX, this.posY, numberPool[3]);
			} else if (animationType == numberPool[323]) {
				World.shakeActive = numberPool[3];
				World.shakeTick = numberPool[0];
				Animation.addAttached(numberPool[324], this, numberPool[13]);
			} else if (animationType == numberPool[325]) {
				Animation.addAttached(numberPool[324], this, numberPool[3]);
			}
		}
	}

	public final boolean isOnScreen() {
		if (this.posX < World.cameraX) {
			return numberPool[0] != 0;
		}
		if (this.posX > World.cameraX + World.viewWidth) {
			return numberPool[0] != 0;
		}
		if (this.posY < World.cameraY) {
			return numberPool[0] != 0;
		}
		// Only the bottom edge gets a numberPool[41] margin past the view height. A unit just
		// below the view still passes this test.
		if (this.posY <= World.cameraY + World.viewHeight + numberPool[41]) {
			return numberPool[3] != 0;
		}

		return numberPool[0] != 0;
	}

	private int getDrawY() {
		if (!this.attacking && !this.isAggressive && !this.inWater && this.ceilingOffset < 0) {
			return this.animBase + this.animFrameC * numberPool[41];
		}

		if (this.state != numberPool[3] && this.state != numberPool[18]) {
			return this.animTable[this.cooldownTimer] + this.animFrameC * numberPool[41];
		}

		return this.animBase + this.animFrameC * numberPool[41];
	}

	/**
	 * Two unsigned bytes (0 to 255) give the source slot and the destination layer. A bad index
	 * throws, and the catch drops it, so the menu below is not refreshed.
	 */
	public final void handleItemMove(PacketBuffer localPacketBuffer) {
		try {

			int i = localPacketBuffer.getInput().readUnsignedByte();
			int j = localPacketBuffer.getInput().readUnsignedByte();

			Record localLoot;
			if ((localLoot = this.slots[i]) != null) {
				// The totals are reduced before the slot is cleared, while the record is still
				// reachable through it.
				if (localLoot.meta.category == numberPool[8]) {
					World.supplyTotal -= localLoot.rank;
				}

				if (localLoot.meta.category == numberPool[49]) {
					World.reserveTotal -= localLoot.rank;
				}

				this.slots[i] = null;

				if (bodyLayers[j] == null) {
					localLoot.depth = j;
					localLoot.stateCode = numberPool[4];

					this.bodyLayers[j] = localLoot;
				} else {
					this.bodyLayers[j].rank += localLoot.rank;
				}
			}

			// The menu selection is cleared even when the source slot was empty.
			MenuScreen2 screen = World.getMenuScreen();
			World.getMenuScreen().firstSlot = null;
			screen.secondSlot = null;
			World.getMenuScreen().refresh();
		} catch (Exception ex) {
			// Exception ignored
		}
	}

	private int scaleX2(int value) {
		return value + this.animFrame3 * numberPool[41];
	}

	/**
	 * The target is stored in attackPhase and cooldown, which moveTowardTarget reads as the X and
	 * Y goal.
	 */
	private void setTarget(short targetX, short targetY) {
		// For the local unit, every unit's attackTarget is reset, not only this one's.
		if (this.isLocal) {
			Unit.debugDraw = numberPool[3] != 0;

			for (int j = numberPool[0]; j < World.units.size(); ++j) {
				((Unit) World.units.elementAt(j)).attackTarget = numberPool[9];
			}
		}

		this.state = numberPool[2];
		this.attackPhase = targetX;
		this.cooldown = targetY;
		this.direction = numberPool[0];
		this.currentHp = numberPool[0];
		this.bonusCount = numberPool[9];
		this.attackTarget = numberPool[9];
	}

	/**
	 * The frame is picked from frameCounter modulo numberPool[54]. The thresholds are tested from
	 * high to low, so the first match wins. specialFrames must supply all four indices used here.
	 */
	private void drawFrame(ScaledGraphics g, int x, int y) {
		int[] frame;

		if ((frame = specialFrames()) != null) {
			int flags = this.facing == numberPool[3] ? numberPool[18] : numberPool[2];
			int shade = this.facing == numberPool[10] ? numberPool[63] : numberPool[307];

			int tick;

			if ((tick = GameScreen.frameCounter % numberPool[54]) > numberPool[21]) {
				SpriteCache.drawFrame(g, frame[numberPool[0]], x, y, flags, shade);
			} else if (tick > numberPool[18]) {
				SpriteCache.drawFrame(g, frame[numberPool[3]], x, y, flags, shade);
			} else if (tick > numberPool[15]) {
				SpriteCache.drawFrame(g, frame[numberPool[13]], x, y, flags, shade);
			} else {
				SpriteCache.drawFrame(g, frame[numberPool[15]], x, y, flags, shade);
			}
		}
	}

	/**
	 * Null entries are skipped. The first record with a matching kind is returned, and null if
	 * there is none.
	 */
	public static RecordBounds findById(int id) {
		for (int j = numberPool[0]; j < getInstance().hitTarget.size(); ++j) {
			RecordBounds localObject;

			if ((localObject = (RecordBounds) getInstance().hitTarget.elementAt(j)) == null) {
				continue;
			}

			if (localObject.kind == id) {
				return localObject;
			}

		}

		return null;
	}

	/**
	 * X closes the gap by integer division each tick. Once the gap is smaller than numberPool[4],
	 * the step becomes zero, so only the snap test below finishes the move.
	 */
	private void moveTowardTarget() {
		this.direction += numberPool[3];
		this.posX += (this.attackPhase - this.posX) / numberPool[4];

		// Until direction passes numberPool[19], Y moves by a step that grows by one each tick.
		// After that it eases toward the goal the same way X does.
		if (this.direction > numberPool[19]) {
			this.posY += (this.cooldown - this.posY) / numberPool[4];
		} else {
			this.posY += this.direction - numberPool[17];
		}

		if ((TrigUtil.abs(this.attackPhase - this.posX) < numberPool[4])
				&& (TrigUtil.abs(this.cooldown - this.posY) < numberPool[17])) {
			this.posX = this.attackPhase;
			this.posY = this.cooldown;
			this.state = numberPool[48];
			refreshLayout(numberPool[34]);

			if (this.isLocal) {
				World.getMenuScreen().onEnter();
			}
		}

		this.animBase = numberPool[57];
	}

	private void drawSprite2(ScaledGraphics g, int x, int y, int scale, Sprite sprite) {
		int offsetY = numberPool[0];

		if ((this.state == numberPool[3]) || (this.state == numberPool[18])) {
			if (this.animBase <= numberPool[3]) {
				// This shifted offset is used out of water. The in-water branch overwrites it with
				// the unshifted animBase.
				offsetY = this.animBase << numberPool[3];
			}
		}

		// The null check comes after offsetY is computed, so a null sprite draws nothing.
		if (sprite == null) {
			return;
		}

		if (this.inWater) {
			int dx = numberPool[73];

			if (this.facing == numberPool[3]) {
				dx = numberPool[13];
			}

			if ((this.state == numberPool[3]) || (this.state == numberPool[18])) {
				if (this.animBase <= numberPool[3]) {
					offsetY = this.animBase;
				}
			}

			sprite.draw(g, x + this.getFrameOffset2() + dx, y + offsetY - this.getFrameOffset3() + this.drawOffset
					- this.getFaceIndex(),
					((this.state == numberPool[3]) || (this.state == numberPool[18]) ? this.getRowOffset()
							: (numberPool[2] + this.attackRange * numberPool[41])),
					this.facing == numberPool[3] ? numberPool[0] : numberPool[13]);
			return;
		}

		if (this.isAggressive) {
			sprite.draw(g, x + this.getFrameOffset2(), y + offsetY - this.getFrameOffset3() - this.getFaceIndex(),
					((this.state == numberPool[3]) || (this.state == numberPool[18]) ? this.getRowOffset()
							: (numberPool[2] + this.attackRange * numberPool[41])),
					this.facing == numberPool[3] ? numberPool[0] : numberPool[13]);
			return;
		}

		if (this.attacking) {
			sprite.draw(g, x + this.getFrameOffset2(), y + offsetY - this.getFrameOffset3() - this.getFaceIndex(),
					((this.state == numberPool[3]) || (this.state == numberPool[18]) ? this.getRowOffset()
							: (numberPool[2] + this.attackRange * numberPool[41])),
					this.facing == numberPool[3] ? numberPool[0] : numberPool[13]);
			return;
		}

		if (this.ceilingOffset >= 0) {
			sprite.draw(g, x + this.getFrameOffset2() + this.ceilingShiftX, y - this.getFaceIndex() - this.getFrameOffset3(),
					this.getRowOffset(), this.facing == numberPool[3] ? numberPool[0] : numberPool[13]);
			return;
		}

		sprite.draw(g, x + this.getFrameOffset2(), y - this.getFaceIndex(), this.getRowOffset(),
				this.facing == numberPool[3] ? numberPool[0] : numberPool[13]);
	}

	public static void resetWorld() {
		getInstance().setAnimation(numberPool[57]);
		getInstance().spriteSheet = null;

		// Matching slots are nulled in place, so the array length and the other slots stay where
		// they are.
		for (int i = numberPool[0]; i < getInstance().slots.length; ++i) {
			if ((getInstance().slots[i] != null) && ((getInstance().slots[i].meta.category == numberPool[60])
					|| (getInstance().slots[i].meta.category == numberPool[68])
					|| (getInstance().slots[i].meta.category == numberPool[1]))) {
				getInstance().slots[i] = null;
			}
		}

		AnimatedTile.resetAll();
	}

	/**
	 * This needs backSprites[numberPool[4]] and its meta to be non-null. The table key is the
	 * model id as a string.
	 */
	public final void loadFrameTable() {
		this.frameTable = (int[][]) MapNode.routeTable.get(String.valueOf(this.backSprites[numberPool[4]].meta.category));
	}

	public final boolean isSelectable() {
		if (this.ceilingOffset >= 0) {
			return numberPool[0] != 0;
		}
		// The checks go left to right, so a missing sprite or meta falls through to the final
		// return instead of throwing.
		if ((this.backSprites != null) && (this.backSprites[numberPool[4]] != null)
				&& (this.backSprites[numberPool[4]].meta != null)) {
			if ((this.backSprites[numberPool[4]].meta.category == numberPool[58])
					|| (this.backSprites[numberPool[4]].meta.category == numberPool[47])) {
				return numberPool[3] != 0;
			}

		}

		return numberPool[0] != 0;
	}

	private void updateState2() {
		Bounds[] frames;

		// Both states are final for this update, and nothing here runs for them.
		if ((this.state == numberPool[48]) || (this.state == numberPool[2])) {
			return;
		}

		// This reset also clears animation and buffs, which the next block keeps.
		if ((this.animSet != null) && (this.animation != null) && (this.animation.state == 0)) {
			if (!this.isLocal) {
				int attackAction = TileMap.getTileType(this.posX,
						this.posY);

				if ((attackAction & numberPool[13]) == numberPool[13]) {
					resetTimers();
				} else {
					this.state = numberPool[18];
				}
			}

			this.animIndex = numberPool[0];
			this.animSet = null;
			this.path = null;
			this.actorTarget = null;
			this.destination = null;
			this.attackTicks = (this.blockTicks = this.bounceCounter = numberPool[0]);
			this.animation = null;
			this.buffs = null;
			this.activeEffect = null;
		}

		// animSet is checked first, so getFrames cannot return null here.
		if ((this.animSet != null) && (this.activeEffect == null)
				&& (this.animIndex >= getFrames().length)) {
			if (!this.isLocal) {
				int attackAction = TileMap.getTileType(this.posX,
						this.posY);

				if ((attackAction & numberPool[13]) == numberPool[13]) {
					resetTimers();
				} else {
					this.state = numberPool[18];
				}
			}

			this.animIndex = numberPool[0];
			this.animSet = null;
			this.path = null;
			this.actorTarget = null;
			this.destination = null;
			this.attackTicks = (this.blockTicks = this.bounceCounter = numberPool[0]);
			this.activeEffect = null;
		}

		if ((frames = getFrames()) != null) {
			if ((this.isLocal) && (this.army.level.mode == numberPool[13])) {
				// The trigger frame uses integer arithmetic. For example, with 10 frames and
				// numberPool[15] equal to 3, it fires at index 10 - 3 = 7.
				if (this.animIndex == frames.length - frames.length / numberPool[15]) {
					MessageSender.getInstance().sendActionO();
					updateStateSwitch();

					return;
				}
			} else if (((this.animation != null) || (!this.isLocal && this.leader != null)
					|| (this.isLocal && this.leader != null && isHostile(this.leader)))
					&& (this.activeEffect == null)
					&& (this.animIndex == frames.length - frames.length / numberPool[15])) {
				selectTargets();

				if (this.isLocal) {
					updateStateSwitch();
				}
			}
		}
	}

	public final boolean isAttackable() {
		if (this.ceilingOffset >= 0) {
			return numberPool[0] != 0;
		}
		if ((this.backSprites != null) && (this.backSprites[numberPool[4]] != null)
				&& (this.backSprites[numberPool[4]].meta != null)) {
			if ((this.backSprites[numberPool[4]].meta.category == numberPool[46])
					|| (this.backSprites[numberPool[4]].meta.category == numberPool[77])) {
				return numberPool[3] != 0;
			}

		}

		return numberPool[0] != 0;
	}

	/**
	 * The byte, int, int order must match the sender. A failed read leaves the fields already read
	 * assigned.
	 */
	public final void readStats(PacketBuffer localPacketBuffer) {

		try {
			this.baseLevel = localPacketBuffer.getInput().readByte();
			this.maxMana = localPacketBuffer.getInput().readInt();
			this.maxHealth = localPacketBuffer.getInput().readInt();
		} catch (Exception localException) {
			// Exception ignored
		}
	}

	public static boolean hasLineOfSight(int x, int y) {
		// numberPool[10] in either coordinate means the shared instance's position is used for it.
		if (x == numberPool[10]) {
			x = instance.posX;
		}
		if (y == numberPool[10]) {
			y = instance.posY;
		}

		int[] spot = new int[numberPool[13]];

		// findNearestOpen writes the found tile into spot, and the teleport below is attempted
		// only when it succeeds.
		if (!TileMap.findNearestOpen(x, y, spot)) {
			return numberPool[0] != 0;
		}

		return teleportTo(spot[numberPool[0]], spot[numberPool[3]]);
	}
    private Attachment attachment;
    public short drawOffset2;
    public Record[] cachedBodyParts;
    public int waterDepth;
    public Monster[] pendingTargets;
    public short shieldId;
    private int turnPhase;
    private int danceTickCounter;
    private int faceIndex;
    public MapData2 activeSkill;

    // Gathers the monsters and units hit by the active skill and marks them as its targets.
    public final void selectTargets() {
        try {
            if (this.isLocal) {
                if (this.army.level.type == constants[13]) {
                    return;
                }
                // In this mode an inactive army puts the unit into waiting for a path and stamps
                // the time of that decision.
                if (this.army.level.mode == constants[76] && !this.army.isTimerRunning()) {
                    this.waitingForPath = constants[3] != 0;
                    this.lastActionTime = System.currentTimeMillis();
                }
                if (this.activeSkill != null && (this.animation != null || this.leader != null && this.isHostile(this.leader))) {
                    // While an overlay is active the skill is queued instead of resolved, and no
                    // targets are collected on this call.
                    if (Overlay.active != null) {
                        SkillQueue.add(this.activeSkill);
                        return;
                    }
                    this.resetTimers();
                    int rangeX = this.army.getWidth();
                    int rangeY = this.army.getHeight();
                    SyncVector monsters = new SyncVector();
                    SyncVector units = new SyncVector();
                    if (this.leader != null) {
                        units.addElement(this.leader);
                        // The limit counts monsters and units together and includes the leader
                        // already added. This units loop runs before the monster loop, so units
                        // fill the remaining room first, and a full list leaves no room for
                        // monsters.
                        for (int k = constants[0]; k < World.units.size() && monsters.size() + units.size() < this.army.score; k++) {
                            Unit other;
                            // The leader sets the search box, but the side test compares against
                            // this unit's own posX. Only candidates on the side this unit faces
                            // are taken, and a facing that matches neither value excludes every
                            // candidate.
                            if ((other = (Unit) World.units.elementAt(k)).state != constants[48] && other.state != constants[2]
                                    && other.state != constants[52] && !other.dead && !other.equals(this.leader) && this.isHostile(other)
                                    && this.leader.posX - rangeX <= other.posX && other.posX <= this.leader.posX + rangeX
                                    && this.leader.posY - rangeY <= other.posY && other.posY <= this.leader.posY + rangeY
                                    && (this.facing == constants[10] && other.posX <= this.posX || this.facing == constants[3] && other.posX >= this.posX)) {
                                units.addElement(other);
                            }
                        }
                        for (int k = constants[0]; k < World.monsters.size() && monsters.size() + units.size() < this.army.score; k++) {
                            Monster monster;
                            if ((monster = (Monster) World.monsters.elementAt(k)).state != constants[3] && monster.state != 0
                                    && this.leader.posX - rangeX <= monster.posX && monster.posX <= this.leader.posX + rangeX
                                    && this.leader.posY - rangeY <= monster.posY && monster.posY <= this.leader.posY + rangeY
                                    && (this.facing == constants[10] && monster.posX <= this.posX || this.facing == constants[3] && monster.posX >= this.posX)) {
                                monsters.addElement(monster);
                            }
                        }
                    } else if (this.animation != null && this.animation.state != constants[3] && this.animation.state != 0) {
                        monsters.addElement(this.animation);
                        // In the target branch monsters are searched first and the box around the
                        // target uses constants[33]/constants[35] instead of the army size. The
                        // units loop below therefore only gets the room the monsters leave.
                        for (int k = constants[0]; k < World.monsters.size() && monsters.size() + units.size() < this.army.score; k++) {
                            Monster monster;
                            if ((monster = (Monster) World.monsters.elementAt(k)).state != constants[3] && monster.state != 0
                                    && !monster.equals(this.animation)
                                    && this.animation.posX - constants[33] <= monster.posX && monster.posX <= this.animation.posX + constants[33]
                                    && this.animation.posY - constants[35] <= monster.posY && monster.posY <= this.animation.posY + constants[35]) {
                                monsters.addElement(monster);
                            }
                        }
                        for (int k = constants[0]; k < World.units.size() && monsters.size() + units.size() < this.army.score; k++) {
                            Unit other;
                            // A unit qualifies if the two factions are different members of the
                            // constants[4]..constants[18] range, if either faction is
                            // constants[15], if both are constants[3], or if its entityId matches
                            // attackTarget or fightingSlot. A negative attackTarget or
                            // fightingSlot disables that match.
                            if ((other = (Unit) World.units.elementAt(k)).state != constants[48] && other.state != constants[2]
                                    && other.state != constants[52] && !other.dead && (this.faction >= constants[4]
                                    && this.faction <= constants[18] && other.faction >= constants[4] && other.faction <= constants[18]
                                    && this.faction != other.faction || other.faction == constants[15] || this.faction == constants[15]
                                    || other.faction == constants[3] && this.faction == constants[3]
                                    || this.attackTarget >= 0 && this.attackTarget == other.entityId
                                    || this.fightingSlot >= 0 && this.fightingSlot == other.entityId)
                                    && this.animation.posX - rangeX <= other.posX && other.posX <= this.animation.posX + rangeX
                                    && this.animation.posY - rangeY <= other.posY && other.posY <= this.animation.posY + rangeY
                                    && (this.facing == constants[10] && other.posX <= this.posX || this.facing == constants[3] && other.posX >= this.posX)) {
                                units.addElement(other);
                            }
                        }
                    }
                    // The buffs array lists every collected monster first and then every collected
                    // unit, so unit k sits at index k + monsters.size(). As a result, buffs[0] is
                    // the first monster whenever any monster was found, even in the leader branch
                    // where the leader heads the units list.
                    this.buffs = new ItemSelection[monsters.size() + units.size()];
                    for (int k = constants[0]; k < monsters.size(); k++) {
                        this.buffs[k] = new ItemSelection();
                        // Skill ids are offset by constants[3] into World.effect. An id outside
                        // that range throws, and the catch below swallows it, leaving buffs only
                        // partly filled.
                        this.buffs[k].effect = World.effect[this.activeSkill.id - constants[3]];
                        this.buffs[k].monster = (Monster) monsters.elementAt(k);
                    }
                    for (int k = constants[0]; k < units.size(); k++) {
                        this.buffs[k + monsters.size()] = new ItemSelection();
                        this.buffs[k + monsters.size()].effect = World.effect[this.activeSkill.id - constants[3]];
                        this.buffs[k + monsters.size()].unit = (Unit) units.elementAt(k);
                    }
                    if (this.buffs.length > constants[3]) {
                        Position origin = new Position();
                        if (this.buffs[constants[0]].monster != null) {
                            origin = new Position(this.buffs[constants[0]].monster.posX, this.buffs[constants[0]].monster.posY);
                        } else if (this.buffs[constants[0]].unit != null) {
                            origin = new Position(this.buffs[constants[0]].unit.posX, this.buffs[constants[0]].unit.posY);
                        }
                        SyncVector points = new SyncVector();
                        for (int k = constants[3]; k < this.buffs.length; k++) {
                            if (this.buffs[k].monster != null) {
                                points.addElement(new Position(this.buffs[k].monster.posX, this.buffs[k].monster.posY));
                            } else if (this.buffs[k].unit != null) {
                                points.addElement(new Position(this.buffs[k].unit.posX, this.buffs[k].unit.posY));
                            }
                            // The break caps how many link points are sent. Positions from
                            // buffs[1] onward are added until k passes constants[2], and buffs[0]
                            // is passed separately as the origin.
                            if (k > constants[2]) {
                                break;
                            }
                        }
                        TargetLinks.update(points, origin, constants[3] != 0, this.getPoseIndex());
                    }
                    // targetKind tells the controller whether the selection came from a monster
                    // target or from a leader. The target check comes first, so it wins when both
                    // are set.
                    int targetKind = constants[0];
                    if (this.animation != null) {
                        targetKind = constants[3];
                    } else if (this.leader != null) {
                        targetKind = constants[13];
                    }
                    if (this.isLocal) {
                        MessageSender.getInstance().sendSelection(monsters, units, targetKind);
                        return;
                    }
                    return;
                }
                return;
            }
            // This branch handles units that are not local. It builds buffs from pendingTargets
            // and neighbours supplied beforehand and nulls each list after use, so every delivered
            // set is applied only once. If both lists are null, buffs keeps its previous contents.
            if (this.activeSkill != null && (this.animation != null || this.leader != null)) {
                if (this.pendingTargets != null && this.neighbours != null) {
                    this.buffs = new ItemSelection[this.pendingTargets.length + this.neighbours.length];
                    for (int k = constants[0]; k < this.pendingTargets.length; k++) {
                        this.buffs[k] = new ItemSelection();
                        this.buffs[k].effect = World.effect[this.activeSkill.id - constants[3]];
                        this.buffs[k].monster = this.pendingTargets[k];
                    }
                    for (int k = constants[0]; k < this.neighbours.length; k++) {
                        this.buffs[k + this.pendingTargets.length] = new ItemSelection();
                        this.buffs[k + this.pendingTargets.length].effect = World.effect[this.activeSkill.id - constants[3]];
                        this.buffs[k + this.pendingTargets.length].unit = this.neighbours[k];
                    }
                    this.pendingTargets = null;
                    this.neighbours = null;
                } else if (this.pendingTargets != null) {
                    this.buffs = new ItemSelection[this.pendingTargets.length];
                    for (int k = constants[0]; k < this.pendingTargets.length; k++) {
                        this.buffs[k] = new ItemSelection();
                        this.buffs[k].effect = World.effect[this.activeSkill.id - constants[3]];
                        this.buffs[k].monster = this.pendingTargets[k];
                    }
                    this.pendingTargets = null;
                } else if (this.neighbours != null) {
                    this.buffs = new ItemSelection[this.neighbours.length];
                    for (int k = constants[0]; k < this.neighbours.length; k++) {
                        this.buffs[k] = new ItemSelection();
                        this.buffs[k].effect = World.effect[this.activeSkill.id - constants[3]];
                        this.buffs[k].unit = this.neighbours[k];
                    }
                    this.neighbours = null;
                }
                // buffs[0] is checked for null because buffs may come from an earlier call rather
                // than being freshly built here.
                if (this.buffs.length > constants[3] && this.buffs[constants[0]] != null) {
                    Position origin = new Position();
                    if (this.buffs[constants[0]].monster != null) {
                        origin = new Position(this.buffs[constants[0]].monster.posX, this.buffs[constants[0]].monster.posY);
                    } else if (this.buffs[constants[0]].unit != null) {
                        origin = new Position(this.buffs[constants[0]].unit.posX, this.buffs[constants[0]].unit.posY);
                    }
                    SyncVector points = new SyncVector();
                    for (int k = constants[3]; k < this.buffs.length; k++) {
                        if (this.buffs[k].monster != null) {
                            points.addElement(new Position(this.buffs[k].monster.posX, this.buffs[k].monster.posY));
                        } else if (this.buffs[k].unit != null) {
                            points.addElement(new Position(this.buffs[k].unit.posX, this.buffs[k].unit.posY));
                        }
                        if (k > constants[2]) {
                            break;
                        }
                    }
                    TargetLinks.update(points, origin, constants[3] != 0, this.getPoseIndex());
                    return;
                }
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Returns the index of the first non-null slot whose kind equals type, or constants[10] when
     * no slot matches.
     */
    public final int findSlotByType(int type) {
        for (int k = constants[0]; k < this.slots.length; k++) {
            if (this.slots[k] != null && this.slots[k].meta.category == type) {
                return k;
            }
        }

        return constants[10];
    }

    public int getMapHeight() {
        // Without an army this returns constants[0] instead of failing.
        return this.army != null ? this.army.getHeight() : constants[0];
    }

    /**
     * The checks run in increasing priority because each one overwrites the offset. Being in water
     * beats attacking, which beats aggressive, and each state picks its value by facing.
     */
    private int getFrameOffset2() {
        int offset = constants[0];
        if (this.isAggressive) {
            offset = constants[15];
            if (this.facing == constants[3]) {
                offset = constants[72];
            }
        }

        if (this.attacking) {
            if (this.backSprites[constants[4]].meta.category == constants[58]) {
                offset = constants[4];
                if (this.facing == constants[3]) {
                    offset = constants[139];
                }
            } else {
                offset = constants[19];
                if (this.facing == constants[3]) {
                    offset = constants[140];
                }
            }
        }

        if (this.inWater) {
            offset = constants[3];
            if (this.facing == constants[3]) {
                offset = constants[10];
            }
        }

        return offset;
    }

    public final void drawOverlay(ScaledGraphics ga, int offsetX, int offsetY) {
        Sprite v;
        if ((v = this.obtainSprite(this.ceilingOffset, constants[3] != 0)) != null && v.animated) {
            if (GameScreen.frameCounter % constants[17] == 0) {
                int i;
                // The frame count per layer is used as the modulus. A sprite with fewer frames
                // than layers gives 0, so it is raised to constants[3] to avoid a division by
                // zero.
                if ((i = v.frames.size() / v.columns.length) == 0) {
                    i = constants[3];
                }

                // The counter advances only on frames where the frame counter is a multiple of
                // constants[17], which slows the overlay animation relative to the game loop.
                this.colWidth = (byte)((this.colWidth + constants[3]) % i);
            }

            v.draw(ga, offsetX, offsetY, this.scaleX(v.columns[this.ceilingFrameIndex]), constants[13]);
            v.drawShadow(ga, offsetX, offsetY, this.scaleX(v.columns[this.ceilingFrameIndex]), constants[13]);
        }
    }

    private void drawBody(ScaledGraphics ga) {
        // Each branch draws the body with a pose-specific vertical lift and horizontal shift. The
        // last argument flips the sprite: constants[0] when facing constants[3], otherwise
        // constants[13].
        Sprite v = this.obtainSprite(this.animationId, constants[0] != 0);
        int i = constants[0];
        if (this.attacking) {
            if (this.backSprites[constants[4]].meta.category == constants[58]) {
                // The bob offset applies only in states constants[3] or constants[18] with
                // animBase at most constants[3]. It is doubled by the shift here, but left
                // unshifted in the water branch.
                if ((this.state == constants[3] || this.state == constants[18]) && this.animBase <= constants[3]) {
                    i = this.animBase << constants[3];
                }

                if (v != null) {
                    v.draw(ga, this.posX + this.getFrameOffset2(), this.posY - constants[21] + i - this.getFaceIndex(), this.getRowOffset(),
                            this.facing == constants[3] ? constants[0] : constants[13]);
                }
            }

            // The attacking branch does not return after the first kind check, so this second kind
            // test is still evaluated afterwards.
            if (this.backSprites[constants[4]].meta.category == constants[47]) {
                int shiftX = constants[13];
                if ((this.state == constants[3] || this.state == constants[18]) && this.animBase <= constants[3]) {
                    i = this.animBase << constants[3];
                }

                if (this.facing == constants[3]) {
                    shiftX = constants[73];
                }

                if (v != null) {
                    v.draw(ga, this.posX + shiftX + this.getFrameOffset2(), this.posY - constants[53] + i - this.getFaceIndex(), this.getRowOffset(),
                            this.facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
            }
        } else if (this.isAggressive) {
            if (this.backSprites[constants[4]].meta.category == constants[77]) {
                if ((this.state == constants[3] || this.state == constants[18]) && this.animBase <= constants[3]) {
                    i = this.animBase << constants[3];
                }

                int shiftX = constants[13];
                if (this.facing == constants[3]) {
                    shiftX = constants[73];
                }

                if (v != null) {
                    v.draw(ga, this.posX + shiftX + this.getFrameOffset2(), this.posY - constants[52] + i - this.getFaceIndex(), this.getRowOffset(),
                            this.facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
            } else if (this.backSprites[constants[4]].meta.category == constants[46]) {
                if ((this.state == constants[3] || this.state == constants[18]) && this.animBase <= constants[3]) {
                    i = this.animBase << constants[3];
                }

                int shiftX = constants[13];
                if (this.facing == constants[3]) {
                    shiftX = constants[73];
                }

                if (v != null) {
                    v.draw(ga, this.posX + shiftX + this.getFrameOffset2(), this.posY - constants[52] + i - this.getFaceIndex(), this.getRowOffset(),
                            this.facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
            }
        } else if (this.inWater) {
            int shiftX = constants[139];
            if ((this.state == constants[3] || this.state == constants[18]) && this.animBase <= constants[3]) {
                i = this.animBase;
            }

            if (this.facing == constants[3]) {
                shiftX = constants[4];
            }

            if (v != null) {
                v.draw(ga, this.posX + shiftX + this.getFrameOffset2(), this.posY - constants[30] + this.drawOffset + i - this.getFaceIndex(), this.getRowOffset(),
                        this.facing == constants[3] ? constants[0] : constants[13]);
                return;
            }
        } else if (v != null) {
            v.draw(ga, this.posX + this.danceTimer + this.getFrameOffset2(), this.posY - this.arcOffset - this.getFaceIndex(), this.getRowOffset(),
                    this.facing == constants[3] ? constants[0] : constants[13]);
        }
    }

    /**
     * Queues one waypoint at exactly (toX, toY) and records the move state and facing for it.
     * Facing stays constants[0] for a purely vertical move or no move.
     */
    public final void queueMove(int toX, int toY) {
        int facing = constants[0];
        int state = constants[0];
        int dx = toX - this.posX;
        int dy = toY - this.posY;
        if (dx == 0 && dy == 0) {
            state = constants[3];
        } else if (dy == 0) {
            state = constants[13];
            // A horizontal move that continues from a waypoint on a tile flagged constants[61],
            // and lies deeper than constants[20] within that tile, uses state constants[17]
            // instead of the plain horizontal state.
            if (this.waypoints.size() > 0) {
                Point3 ppt = null;

                // Any failure reading the last waypoint leaves ppt null, and the default
                // horizontal state stands.
                try {
                    ppt = (Point3)this.waypoints.lastElement();
                } catch (Exception ignored) {
                }

                if (ppt != null) {
                    if (TileMap.hasFlag(ppt.x, ppt.y, constants[61])) {
                        if (ppt.y % TileMap.tileSize > constants[20]) {
                            state = constants[17];
                        }
                    }
                }
            }

            if (dx > 0) {
                facing = constants[3];
            }

            if (dx < 0) {
                facing = constants[10];
            }
        } else if (dy != 0) {
            if (dy < 0) {
                state = constants[15];
            }

            if (dy > 0) {
                state = constants[4];
            }

            if (dx < 0) {
                facing = constants[10];
            }

            if (dx > 0) {
                facing = constants[3];
            }
        }

        int ptx = this.posX + dx;
        int pty = this.posY + dy;
        this.waypoints.addElement(new Point3(ptx, pty, state, facing));
        // The unit is switched to state constants[18] after every enqueue, including a zero-length
        // move.
        this.state = constants[18];
    }

    private int getRowOffset() {
        // The row is a base plus attackRange * constants[41]. The base is animTable[currentLane]
        // only in a special pose (attacking, aggressive or in water) while not in state
        // constants[3] or constants[18]; otherwise it is animBase.
        return !this.attacking && !this.isAggressive && !this.inWater ? this.animBase + this.attackRange * constants[41] : (this.state != constants[3] && this.state != constants[18] ? this.animTable[this.currentLane] + this.attackRange * constants[41] : this.animBase + this.attackRange * constants[41]);
    }

    public final Sprite3 findModifier(MapData2 level) {
        // Returns the first entry whose level equals the given one, or null. Every element of ai
        // is cast to Sprite3.
        for (int k = constants[0]; k < this.ai.size(); k++) {
            Sprite3 sa;
            if ((sa = (Sprite3)this.ai.elementAt(k)).level.equals(level)) {
                return sa;
            }
        }

        return null;
    }

    /**
     * Precondition: slots[slot] holds a record. The method moves that record into its equipped
     * array and puts any record it displaces back into the same inventory slot, so the two records
     * swap places.
     */
    public final void relocateSlot(int slot) {
        Record sel = this.slots[slot];
        Record start;
        if (sel.isTypeNonNegativeLow()) {
            sel.dirty = constants[3] != 0;
            sel.stateCode = constants[2];
            // The body part currently in the target position is read before it is overwritten, so
            // it can be handed back to the inventory slot.
            start = this.bodyParts[sel.meta.slot];
            this.slots[slot] = null;
            if (start != null) {
                start.stateCode = constants[15];
                this.bodyParts[sel.meta.slot] = null;
                // depth always records the record's current index: the inventory slot after
                // returning, or meta.slot once equipped.
                start.depth = slot;
                this.slots[slot] = start;
            }

            sel.depth = sel.meta.slot;
            this.bodyParts[sel.depth] = sel;

            // After any change to equipped body parts, all three stats are recomputed from
            // scratch. A part type that is no longer equipped keeps its previous stat value,
            // because nothing resets it.
            for (int k = constants[0]; k < this.bodyParts.length; k++) {
                Record r;
                if ((r = this.bodyParts[k]) != null) {
                    if (r.meta.slot == constants[3]) {
                        this.alertFrame = r.meta.value;
                    } else if (r.meta.slot == constants[13]) {
                        this.altSpriteIndex = r.meta.value;
                    } else if (r.meta.slot == constants[18]) {
                        this.health2 = r.meta.value;
                    }
                }
            }
        } else if (sel.isTypeInRange()) {
            sel.dirty = constants[3] != 0;
            sel.stateCode = constants[31];
            this.slots[slot] = null;

            for (int k = constants[0]; k < this.backSprites.length; k++) {
                // Back sprites are indexed by meta.slot minus constants[32]; for example, a
                // meta.slot of constants[32] + 2 lands at index 2. The loop only acts when that
                // index lies inside backSprites.
                if (sel.meta.slot - constants[32] == k) {
                    start = this.backSprites[sel.meta.slot - constants[32]];
                    if (this.backSprites[sel.meta.slot - constants[32]] != null) {
                        this.backSprites[sel.meta.slot - constants[32]].stateCode = constants[31];
                        this.backSprites[sel.meta.slot - constants[32]] = null;
                        start.depth = slot;
                        this.slots[slot] = start;
                    }

                    // Unlike the array index, depth here is the raw meta.slot without the
                    // constants[32] offset.
                    sel.depth = sel.meta.slot;
                    this.backSprites[sel.meta.slot - constants[32]] = sel;
                    break;
                }
            }
        }
    }}
