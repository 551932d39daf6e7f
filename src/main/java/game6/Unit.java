package game6;

public class Unit {
    public int actionState;
    public int aiController;
    public static int[][][] anchorOffsets;
    public short animState;
    public java.util.Vector attachments2;
    public static boolean autoRun;
    public static int autoTarget;
    public int baseHp;
    public int baseX;
    public int baseY;
    public SkillSlot battle;
    public int bodyHeight;
    public boolean boosted;
    public static int canSpawn;
    public static boolean canWait;
    public Object currentTask;
    public static boolean debugMode;
    public static int debugMode2;
    public static int debugMode3;
    public static int[] defaultBytes;
    public static int defaultLevel;
    public int depth;
    public static int depthLimit;
    public String displayName;
    public int[] equipSlots;
    public int equipment;
    public int eventQueue;
    public int facing;
    public static int facingFlag;
    public static int featureBaEnabled;
    public static int featureBbEnabled;
    public static int featureBcEnabled;
    public static int featureBdEnabled;
    public static int featureBeEnabled;
    public static int featureBgEnabled;
    public static int featureBiEnabled;
    public static int featureBnEnabled;
    public static int featureBoEnabled;
    public static int featureBpEnabled;
    public static int featureBqEnabled;
    public static int featureDEnabled;
    public static int featureKEnabled;
    public static int featureREnabled;
    public static int featureSEnabled;
    public static int featureTEnabled;
    public static int featureUEnabled;
    public static int featureVEnabled;
    public static int featureWEnabled;
    public static int featureXEnabled;
    public static int featureZEnabled;
    public boolean focused;
    public boolean followTarget;
    public MapData[] frames;
    public int gold;
    public int health;
    public int hp;
    public String info;
    public static int instanceCount;
    public int[] inventory;
    public boolean isPlayer;
    public SyncedList items;
    public Object jobOption;
    public int lastEventTime;
    public long lastMoveTime;
    public int[] leftItems;
    public int level;
    public static int levelCap;
    public int mapSource;
    public static int maxCount;
    public int maxHp;
    public static int maxLevel;
    public int maxMp;
    public Object modeOption;
    public int mountedItem;
    public int mp;
    public int nextTile;
    public static boolean paused;
    public static int paused2;
    public int pendingCount;
    public int posX;
    public int posY;
    public java.util.Vector positionTracker;
    public static int rangeEnd;
    public boolean reachX;
    public int remainingSteps;
    public int score;
    public static int selected;
    public int selectedIndex;
    public static int showPath;
    public int[] skills;
    public ObjectMap skin;
    public boolean speechBubble;
    public int spriteId;
    public int stage;
    public static boolean stageBonus;
    public int stageLevel;
    public int state;
    public Unit2 target;
    public int taskStep;
    public boolean team;
    public int timeStamp;
    public int unitId;
    public int variant;
    public static int countItemsOfType(int p0) {
        return 0;
    }
    public void dismissBuff(int p0) {
    }
    public Indicator findEffectById(int p0) {
        return null;
    }
    public int findSlotByType(int p0) {
        return 0;
    }
    public static Object findUnitById(int p0) {
        return null;
    }
    public static int findWithId(int p0) {
        return 0;
    }
    public static ChatPanel getInstance() {
        return null;
    }
    public String getName() {
        return null;
    }
    public static Unit getPlayer() {
        return null;
    }
    public static boolean hasTarget() {
        return false;
    }
    public static Hero instance() {
        return null;
    }
    public static boolean isInRange(Unit p0) {
        return false;
    }
    public TileGrid lookupTile(byte p0) {
        return null;
    }
    public static void moveTo(int p0, int p1) {
    }
    public void release() {
    }
    public void reset(int p0, int p1) {
    }
    public static void resetAll() {
    }
    public static void setPosition(int p0, int p1) {
    }
    public static void setPositionDirect(int p0, int p1) {
    }
    public void showDamage(int p0, int p1, boolean p2, int p3) {
    }
    public void showDamage(int p0, int p1, boolean p2, short p3) {
    }
    public void updateTarget() {
    }
    public void updateTargets() {
    }
}
