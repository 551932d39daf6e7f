package game4;

public class Unit {
    private static Unit instance;
    public int actionState;
    public Actor animation;
    public SpeechBubble bubble;
    public Sprite3 clock;
    public SyncVector collisionMap = new SyncVector();
    public static int countValue;
    public Keyframe currentAnim;
    public int currentHits;
    public static boolean debugFlag;
    public static boolean debugMode2;
    public static int[] defaultBytes;
    public String displayName;
    public Object effect;
    public long elapsed;
    public int facingDir;
    public int facingOffset;
    public int faction;
    public int fallThreshold;
    public static boolean featureAlpha;
    public static boolean featureBeta;
    public static boolean featureChi;
    public static boolean featureDelta;
    public static boolean featureDigamma;
    public static boolean featureEpsilon;
    public static boolean featureEta;
    public static boolean featureGamma;
    public static boolean featureIota;
    public static boolean featureKappa;
    public static boolean featureKoppa;
    public static boolean featureLambda;
    public static boolean featureMu;
    public static boolean featureNu;
    public static boolean featureOmega;
    public static boolean featureOmicron;
    public static boolean featurePhi;
    public static boolean featurePi;
    public static boolean featurePsi;
    public static boolean featureRho;
    public static boolean featureSigma;
    public static boolean featureSpare;
    public static boolean featureTau;
    public static boolean featureTheta;
    public static boolean featureUpsilon;
    public static boolean featureXi;
    public static boolean featureZeta;
    public Unit followTarget;
    public int frame;
    public int frameCounter;
    public static int[][][] frameTable;
    public int hitOffsetX;
    public static int idleTicks;
    public static int instanceCount;
    public static boolean isPaused;
    public boolean isPlayer;
    public Post[] itemSlots;
    public long lastSeen;
    public int level;
    public static int levelCount;
    public static int limitValue;
    public static int modeValue;
    public String name;
    public static int offsetValue;
    public Track physics;
    public int posX;
    public int posY;
    public static boolean resetAllowed;
    public static boolean showMessages;
    public static int sizeValue;
    public Sprite4 sprite;
    public SyncVector spriteBuffer = new SyncVector();
    public static int stage;
    public long startTime;
    public int state;
    public int teamId;
    public long xp;

    /** A hit of the given power lands on the unit (shown as a hit splat); its hits are returned. */
    public int addHitsplat(int power, int owner, boolean effect, int kind) {
        return takeHit(power, 0, effect, (short) kind);
    }

    /** The targets the unit's physics offers become its collision map. */
    public void collectTargets() {
        if (this.collisionMap == null) {
            this.collisionMap = new SyncVector();
        }
        this.collisionMap.removeAllElements();
        if (this.physics != null && this.physics.frames != null) {
            for (int i = 0; i < this.physics.frames.length; i++) {
                if (this.physics.frames[i] != null) {
                    this.collisionMap.addElement(this.physics.frames[i]);
                }
            }
        }
    }

    /** How many of the player's item slots hold an item of the type. */
    public static int countItemsOfType(int type) {
        Unit player = getLocalPlayer();
        int count = 0;
        if (player.itemSlots != null) {
            for (int i = 0; i < player.itemSlots.length; i++) {
                Post slot = player.itemSlots[i];
                if (slot != null && slot.data != null && slot.data.type == type) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The player's records (quests), as the server sends them. */
    public static SyncVector records = new SyncVector();

    /** The record of the given category, or null. */
    public static RecordInfo findById(int id) {
        for (int i = 0; i < records.size(); i++) {
            RecordInfo record = (RecordInfo) records.elementAt(i);
            if (record.category == id) {
                return record;
            }
        }
        return null;
    }

    /** The first of the player's item slots that holds an item of the given type, or null. */
    public static Post findPartByType(int type) {
        Unit player = getLocalPlayer();
        if (player == null || player.itemSlots == null) {
            return null;
        }
        for (int i = 0; i < player.itemSlots.length; i++) {
            Post slot = player.itemSlots[i];
            if (slot != null && slot.data != null && slot.data.type == type) {
                return slot;
            }
        }
        return null;
    }

    public static Unit getInstance() {
        if (instance == null) {
            instance = new Unit();
        }
        return instance;
    }

    /** The player's own unit, made on first use; getInstance names the same unit. */
    public static Unit getLocalPlayer() {
        return getInstance();
    }

    /** The player is busy with a target. */
    public static boolean hasActiveTarget() {
        return getLocalPlayer().animation != null;
    }

    /** Moves the player to x, y: the position goes to the server and the unit stands there. */
    public static void moveTo(int x, int y) {
        Unit player = getLocalPlayer();
        PacketSender.getInstance().sendPosition(x, y);
        player.posX = x;
        player.posY = y;
        player.updateMoveTimer();
    }

    /** A new game: a new local player, nothing idle, no records. */
    public static void resetStatics() {
        instance = null;
        idleTicks = 0;
        stage = 0;
        records.removeAllElements();
    }

    /** The unit loses the damage and its bonus from its hits (not below none); its hits are returned. */
    public int takeHit(int damage, int bonus, boolean effect, short kind) {
        this.currentHits -= damage + bonus;
        if (this.currentHits < 0) {
            this.currentHits = 0;
        }
        return this.currentHits;
    }

    /** When the unit last moved. */
    public long lastMoveTime;

    public void updateMoveTimer() {
        this.lastMoveTime = System.currentTimeMillis();
    }

    public static void walkTo(int x, int y) {
        moveTo(x, y);
    }

    /** The offsets the unit is hit at. */
    public void setOffset(int facing, int hit) {
        this.facingOffset = facing;
        this.hitOffsetX = hit;
    }

    /** Readies a spell: its frame and the action it starts. */
    public void setup(int spell, int action) {
        this.frame = spell;
        this.actionState = action;
    }
    public Track animations;
    public int balance;
    public int baseHeight;
    public Post[] blocks;
    public Sprite2 deathBehavior;
    public int direction;
    public boolean isHostile;
    public int maxHitValue;
    public int rankValue;
    public int sessionId;
    public SyncVector tasks = new SyncVector();
    public int tileX;

    /** The index of the item slot whose item has the id, or -1. */
    public int findSlotOf(int id) {
        if (this.itemSlots != null) {
            for (int i = 0; i < this.itemSlots.length; i++) {
                if (this.itemSlots[i] != null && this.itemSlots[i].data != null && this.itemSlots[i].data.id == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    public String getName() {
        return this.name != null ? this.name : this.displayName;
    }

    /** Lets go of the target and of the one followed. */
    public void release() {
        this.animation = null;
        this.followTarget = null;
    }

    /** Steps the unit's animation. */
    public void update() {
        if (this.currentAnim != null && this.currentAnim.cells != null
                && ++this.frameCounter >= this.currentAnim.cells.length) {
            this.frameCounter = 0;
        }
    }

    /** Draws the unit's current animation cell where it stands. */
    public void render(ScaledGraphics g) {
        if (this.currentAnim != null && this.currentAnim.cells != null
                && this.frameCounter < this.currentAnim.cells.length) {
            Cell cell = this.currentAnim.cells[this.frameCounter];
            if (cell != null) {
                SpriteCache.drawFrame(g, cell.frame, this.posX + cell.offsetX, this.posY + cell.offsetY, 0, 0);
            }
        }
    }
    public int scaleX;

    /** The unit stands inside the board's view. */
    public boolean isOnScreen() {
        return this.posX >= Board.viewX && this.posX <= Board.viewX + Board.viewWidth
                && this.posY >= Board.viewY && this.posY <= Board.viewY + Board.viewHeight;
    }
}
