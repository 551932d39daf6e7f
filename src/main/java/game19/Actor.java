package game19;

public class Actor {
    private static Actor instance;
    public SyncVector activeEffects = new SyncVector();
    public Post[] activeUnits;
    public boolean alive;
    public int anchorX;
    public static boolean autoReturn;
    public static int[] buffer;
    public Entity cachedPath;
    public boolean canSlide;
    public Sprite3 combat;
    public ActorContext context;
    public int cooldown2;
    public static boolean debugDraw2;
    public static boolean debugMode;
    public int direction;
    public String displayName;
    public Object effect;
    public int energy;
    public static int energyPercent;
    public int energyReserve;
    public int exp;
    public int expDebt;
    public int experience;
    public int expireTime;
    public int facing;
    public int fatigue;
    public static boolean featureJEnabled;
    public static boolean featureREnabled;
    public static boolean featureTEnabled;
    public static boolean featureUEnabled;
    public static boolean fleeing;
    public Actor followTarget;
    public int frameIndex;
    public static int frameSkip;
    public static int[][][] frameTable;
    public int health;
    public static int healthPercent;
    public int hitPoints;
    public Unit hoverItem;
    public int id;
    public int idleTicks;
    public int lane;
    public int lastDrawTime;
    public int lastInputTime;
    public Post[] leftItems;
    public int level;
    public Sprite3 lockTarget;
    public int maxHitPoints;
    public int maxRange;
    public String name;
    public SyncVector path = new SyncVector();
    public int phase;
    public int posX;
    public int posY;
    public int posx;
    public int posy;
    public ActorContext profile;
    public static boolean reloadEnabled;
    public BoardPiece renderer;
    public static int scanDelay;
    public static Sprite3 selected;
    public int sessionId;
    public static int sessionState;
    public Object speechBubble;
    public SpriteSheet spriteSheet;
    public Post[] sprites;
    public int state;
    public SyncVector stateTimer = new SyncVector();
    public static boolean stayOnMap;
    public static int stepSize;
    public int targetId;
    public Actor targetUnit;
    public int team;
    public int totalExp;
    public SyncVector trackL = new SyncVector();
    public int variant;
    public static int viewRange;

    public static Actor getInstance() {
        if (instance == null) {
            instance = new Actor();
        }
        return instance;
    }

    public void activateItem(int a0) {
    }

    public Object applyDamage(int a0, int a1, boolean a2, int a3) {
        return null;
    }

    public Object applyDamage(int a0, int a1, boolean a2, short a3) {
        return null;
    }

    public static RecordHeader findEntryById(int a0) {
        return null;
    }

    public int findSlotByType(int a0) {
        return 0;
    }

    public Sprite3 findSprite(int a0) {
        return null;
    }

    public static Actor findUnit(int a0) {
        return null;
    }

    public static int getBlockHeight(int a0) {
        return 0;
    }

    public String getLabel() {
        return null;
    }

    public static Actor getPlayer() {
        return getInstance();
    }

    public static RecordHeader getRecord(int a0) {
        return null;
    }

    public static boolean hasNearbyTarget() {
        return false;
    }

    public static boolean isInView(Actor a0) {
        return false;
    }

    public int issueOrders() {
        return 0;
    }

    public static void leftItems(int a0, int a1) {
    }

    public static Object moveTo(int a0, int a1) {
        return null;
    }

    public static void resetAll() {
    }

    public int setOffset(int a0, int a1) {
        return 0;
    }

    public void showEffect(int a0, int a1) {
    }

    public int updateFacingTimer() {
        return 0;
    }

    public static void walkTo(int a0, int a1) {
    }

    public Actor elementAt(int a0) {
        return null;
    }

    public int size() {
        return 0;
    }
    public int gold;
    public Post[] items;
    public Actor target;
    public int height;
    public int width;
    public Stage2 info;
}
