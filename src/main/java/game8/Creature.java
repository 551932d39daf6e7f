package game8;

public class Creature {
    public void render(ScaledGraphics g) {
    }
    public void tick() {
    }
    public static StatBlock findById(int p0) {
        return null;
    }
    public static Creature getInstance() {
        return null;
    }
    public static boolean shielded;
    public static int levelCount;
    public static int maxLevel;
    public int posX;
    public int posY;
    public int barOffset;
    public SpeechBubble speechBubble;
    public static int countOfType(int p0) {
        return 0;
    }
    public static void moveTo(int p0, int p1) {
    }
    public static Reminder findUnitById(int p0) {
        return null;
    }
    public int facing;
    public static int x;
    public int y;
    public static int[] buffer;
    public int actionState;
    public void applyDamage(int p0, int p1, boolean p2, short p3) {
    }
    public Creature.Stats stats;
    public int direction;
    public static int delayOption;
    public static int rangeOption;
    public static int radiusOption;
    public static int distanceOption;
    public static String name;
    public int health;
    public SyncVector motionD;
    public TimedSprite currentSprite;
    public static Creature target;
    public static int[][][] frameOffsets;
    public static GameData currentAnim;
    public int animFrame;
    public static int canAct;
    public static int skillSlots;
    public static int skillLevels;
    public static int skillTimes;
    public void applyDamage(int p0, int p1, boolean p2, int p3) {
    }
    public static void ensureLoaded() {
    }
    public static CellGrid lookupFrame(byte p0) {
        return null;
    }
    public static int healthValue;
    public int level;
    public static boolean pursuable;
    public static boolean isMultiplayer;
    public static boolean shadowEnabled;
    public Creature.Status statusEntry;
    public int id;
    public static boolean autoMode;
    public static int restEnabled;
    public static int skillId;
    public static int skillLevel;
    public static int skillFlag;
    public Reminder[] reminders;
    public static Creature getPlayer() {
        return null;
    }
    public static void clearAll() {
    }
    public static Object selected;
    public static boolean hasTrigger() {
        return false;
    }
    public long currentExp;
    public int storedExp;
    public int rank;
    public long bonus;
    public int totalExp;
    public static Creature entity;
    public static void walkTo(int p0, int p1) {
    }
    public int clan;
    public static boolean beepEnabled;
    public static Creature selectedUnit;
    public static int stopOnIdle;
    public Creature.Status status;
    public SyncVector items;
    public int hp;
    public int kind;
    public int state;
    public static boolean nightEnabled;
    public static boolean levelCountEnabled;
    public static boolean smoothEnabled;
    public static int startLevel;
    public static boolean extendedMode;
    public static boolean reverseEnabled;
    public static boolean gravityEnabled;
    public static int mode;
    public static boolean versionEnabled;
    public static int version;
    public static boolean speedEnabled;
    public static int speed;
    public static boolean active2;
    public static int frameCounter3;
    public static boolean frameLimitEnabled;
    public static boolean hasShield;
    public static boolean borderEnabled;
    public static boolean active;
    public static boolean hardMode;
    public static boolean invincible;
    public static boolean debugMode2;
    public static boolean soundEnabled;
    public static boolean musicEnabled;
    public static boolean vibrationEnabled;
    public static boolean autoLootEnabled;
    public static boolean autoUseEnabled;
    public static boolean autoRetryEnabled;
    public static boolean lowDetailEnabled;
    public static boolean compressed;
    public static boolean showRange;
    public static boolean showRangeLabels;
    public static boolean autoAttack;
    public TimedSprite findChildByIndex(int p0) {
        return null;
    }
    public TimedSprite currentStep;
    public TimedSprite nextStep;
    public SpriteMover mover;
    public void finishAction() {
    }
    public boolean animated;
    public void resetTarget() {
    }
    public Rect blockA;
    public Creature.SpriteFrame targetSprite;
    public static final class Stats {
        public Stats base;
        public int level;
    }
    public static final class Status {
        public int code;
        public int statusCode;
    }
    public static final class SpriteFrame {
        public int drawX;
        public int drawY;
        public int frameWidth;
        public int frameHeight;
    }
    public static int cooldown2;
    public static int cooldown2Max;
    public static void useSkill(int p0) {
    }
    public static int experience;
    public static SyncVector spriteRefs;
    public static int maxHp;
    public static int stateId;
    public static Reminder[] units;
    public static Creature followTarget;
    public static Sprite nearestMarker;
    public static long expPoints;
    public static int expDebt;
    public static int slotIndex;
    public static int direction3;
    public static int stateCode;
    public static Navigator selection;
    public static GameData animator;
    public static Creature player;
    public static int selectedTarget;
    public void setPosition(TimedSprite p0, int p1) {
    }
    public static int unitId;
    public static boolean resting;
    public static int money;
    public static int playerId;
    public static boolean levelGated;
    public static int attacking2;
    public Info info;
    public void applyItem(Item3 p0, int p1) {
    }
    public static void release() {
    }
    public static Creature boundCreature;
    public static int indexOfType(int p0) {
        return 0;
    }
    public int screenX;
    public int screenY;
    public int action;
    public boolean isOnScreen() {
        return false;
    }
    public int spriteHeight;
    public int poseIndex;
}
