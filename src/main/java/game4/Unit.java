package game4;

public class Unit {
    private static Unit instance;
    public int actionState;
    public Actor animation;
    public SpeechBubble bubble;
    public Sprite3 clock;
    public SyncVector collisionMap;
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
    public SyncVector spriteBuffer;
    public static int stage;
    public long startTime;
    public int state;
    public int teamId;
    public long xp;

    public int addHitsplat(int a0, int a1, boolean a2, int a3) {
        return 0;
    }

    public int collectTargets() {
        return 0;
    }

    public static int countItemsOfType(int a0) {
        return 0;
    }

    public static RecordInfo findById(int a0) {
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

    public static boolean hasActiveTarget() {
        return false;
    }

    public static Object moveTo(int a0, int a1) {
        return null;
    }

    public static void resetStatics() {
    }

    public int takeHit(int a0, int a1, boolean a2, short a3) {
        return 0;
    }

    public int updateMoveTimer() {
        return 0;
    }

    public static void walkTo(int a0, int a1) {
    }

    public void setOffset(int a0, int a1) {
    }

    public int setup(int a0, int a1) {
        return 0;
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
    public SyncVector tasks;
    public int tileX;

    public int findSlotOf(int a0) {
        return 0;
    }

    public String getName() {
        return null;
    }

    public int release() {
        return 0;
    }

    public void update() {
    }

    public void render(ScaledGraphics g) {
    }
    public int data;
    public int info;
    public int scaleX;

    /** The unit stands inside the board's view. */
    public boolean isOnScreen() {
        return this.posX >= Board.viewX && this.posX <= Board.viewX + Board.viewWidth
                && this.posY >= Board.viewY && this.posY <= Board.viewY + Board.viewHeight;
    }
}
