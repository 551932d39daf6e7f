package game3;

public class Creature {
    public static Creature instance;
    // How many items of that type the local player carries, over all its item slots.
    public static int countItemsOfType(int typeId) {
        Unit2[] slots = getInstance().itemSlots;
        int count = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].template != null && slots[i].template.typeId == typeId) {
                count += slots[i].count;
            }
        }
        return count;
    }
    public static SlotRecord findEntryById(int p0) { return null; }
    public static Creature findUnit(int p0) { return null; }
    public static Creature getInstance() {
        if (instance == null) {
            instance = new Creature();
        }
        return instance;
    }
    public static Slots loadSprite(byte p0) { return null; }
    public static void moveTo(int p0, int p1) { }
    public static void resetStatics() { }
    public static boolean blocked;
    public static int[] buffer;
    public static boolean cloudsEnabled;
    public Creature combatTarget;
    public static boolean cullingEnabled;
    public static boolean erosionEnabled;
    public static Object game;
    public static boolean inWater;
    public static int[][][] layoutTable;
    public static int pendingMode;
    public Actor3 target;
    public int findItemSlot(int p0) { return 0; }
    public String getDisplayName() { return null; }
    public SyncVector acceleration;
    public int actionState;
    public Unit2[] activeUnits;
    public Unit2 aiState;
    public boolean alive;
    public Unit appearance;
    public int centerRow;
    public int energy;
    public int health;
    public Unit2[] itemSlots;
    public int level;
    public String name;
    public Unit3 nearestMonster;
    public BotTask path;
    public int playerRow;
    public int posX;
    public int posY;
    public int rankValue;
    public Actor3 world;
    public int attach(int p0, int p1) { return 0; }
    public int checkStateSwap() { return 0; }
    public int showDamage(int p0, int p1, boolean p2, int p3) { return 0; }
    public int updateTargets() { return 0; }
    public int attackRange;
    public boolean autoMove;
    public Object bubble;
    public FrameSet currentFrame2;
    public Object dialogTarget;
    public int elapsedTime;
    public int facing2;
    public Creature followUnit;
    public int height;
    public int idleTicks;
    public SyncVector inventory;
    public SyncVector position;
    public BotTask quest;
    public int spawnMillisO;
    public int stage;
    public int team;
    public int id;
    public int timestamp;
    public int totalScore;
    public Unit2[] units;
    public int worldX;
    public int worldY;
    public Actor3 actor;
    public boolean isPointerOver() { return false; }
    public int currentFrame;
    public int animCount;
    public void update() {
    }
    public void render(ScaledGraphics g) {
    }
    public int lvCap;
    public Unit2[] slots;
}
