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
    public static SlotRecord findEntryById(int p0) { return null; }  // TaskRunner.java:64
    public static Creature findUnit(int p0) { return null; }  // SpawnAction.java:28
    public static Creature getInstance() {
        if (instance == null) {
            instance = new Creature();
        }
        return instance;
    }  // SpawnAction.java:9
    public static Slots loadSprite(byte p0) { return null; }  // LevelSelectScreen.java:427
    public static void moveTo(int p0, int p1) { }  // WaitAction.java:59
    public static void resetStatics() { }  // MainCanvas.java:1437
    public static boolean blocked;  // BattleScreen.java:55
    public static int[] buffer;  // Unit.java:68
    public static boolean cloudsEnabled;  // ZoneTrackerTask.java:85
    public Creature combatTarget;  // MainCanvas.java:430
    public static boolean cullingEnabled;  // ZoneTrackerTask.java:81
    public static boolean erosionEnabled;  // ZoneTrackerTask.java:83
    public static Object game;  // MainCanvas.java:1449
    public static boolean inWater;  // BattleScreen.java:52
    public static int[][][] layoutTable;  // LevelSelectScreen.java:440
    public static int pendingMode;  // ZoneTrackerTask.java:185
    public Actor3 target;  // MenuList.java:111
    public int findItemSlot(int p0) { return 0; }  // SpawnAction.java:13
    public String getDisplayName() { return null; }  // SyncRunner.java:42
    public SyncVector acceleration;  // GameScreen2.java:862
    public int actionState;  // Unit.java:593
    public Unit2[] activeUnits;  // MoveAction.java:90
    public Unit2 aiState;  // Tile.java:33
    public boolean alive;  // BattleScreen.java:55
    public Unit appearance;  // Unit.java:246
    public int centerRow;  // GameScreen2.java:748
    public int energy;  // SpawnAction.java:9
    public int health;  // Unit.java:593
    public Unit2[] itemSlots;  // WaitForLoadTask.java:90
    public int level;  // Entity.java:80
    public String name;  // ZoneTrackerTask.java:374
    public Unit3 nearestMonster;  // PatrolAction.java:142
    public BotTask path;  // Tile.java:36
    public int playerRow;  // Tile.java:31
    public int posX;  // BattleScreen2.java:252
    public int posY;  // BattleScreen2.java:252
    public int rankValue;  // ZoneTrackerTask.java:62
    public Actor3 world;  // Unit.java:1448
    public int attach(int p0, int p1) { return 0; }  // CombatTask.java:191
    public int checkStateSwap() { return 0; }  // SpriteTracker.java:156
    public int showDamage(int p0, int p1, boolean p2, int p3) { return 0; }  // Missile.java:267
    public int updateTargets() { return 0; }  // SpriteTracker.java:154
    public int attackRange;  // SpeechBubble.java:73
    public boolean autoMove;  // SpriteTracker.java:155
    public Object bubble;  // SpeechBubble.java:79
    public FrameSet currentFrame2;  // Tile.java:186
    public Object dialogTarget;  // SpriteTracker.java:151
    public int elapsedTime;  // SleepOverlayBridge.java:60
    public int facing2;  // Unit.java:262
    public Creature followUnit;  // SpriteTracker.java:220
    public int height;  // Unit.java:1951
    public int idleTicks;  // Tile.java:187
    public SyncVector inventory;  // TrialSession.java:81
    public SyncVector position;  // TaskRunner.java:51
    public BotTask quest;  // Dispatcher.java:61
    public int spawnMillisO;  // SleepOverlayBridge.java:95
    public int stage;  // Dispatcher.java:48
    public int team;  // CollectTask.java:49
    public int timestamp;  // SleepOverlayBridge.java:60
    public int totalScore;  // SleepOverlayBridge.java:81
    public Unit2[] units;  // Dispatcher.java:87
    public int worldX;  // Unit.java:1688
    public int worldY;  // Unit.java:1689
    public Actor3 actor;  // MainCanvas.java:431
    public boolean isPointerOver() { return false; }  // Tile.java:86
    public int currentFrame;  // Tile.java:135
    public int animCount;  // SpriteTracker.java:276
    public void update() {
    }
    public void render(ScaledGraphics g) {
    }
    public int lvCap;  // MainCanvas.java:539
    public Unit2[] slots;  // MainCanvas.java:574
}
