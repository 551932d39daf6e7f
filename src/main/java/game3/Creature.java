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
    // The player's progress records (level = the record's id), as the server sends them.
    public static SyncVector records = new SyncVector();

    public static SlotRecord findEntryById(int id) {
        for (int i = 0; i < records.size(); i++) {
            SlotRecord record = (SlotRecord) records.elementAt(i);
            if (record.level == id) {
                return record;
            }
        }
        return null;
    }
    public static Creature findUnit(int id) {
        return World.findCreature(id);
    }
    public static Creature getInstance() {
        if (instance == null) {
            instance = new Creature();
        }
        return instance;
    }
    // A fresh set of slots of that kind, to be filled as its images arrive.
    public static Slots loadSprite(byte kind) {
        return new Slots(kind);
    }
    // Sends the local player's path to the point: steps of 50 across, then steps of 10 up or down,
    // then the point itself; the local position follows once the path is sent.
    public static void moveTo(int x, int y) {
        Creature player = getInstance();
        ServerSender sender = ServerSender.getInstance();
        int stepX = player.posX;
        int stepY = player.posY;
        for (int i = Math.abs(x - player.posX) / 50; i > 0; i--) {
            stepX += x > player.posX ? 50 : -50;
            sender.sendPosition(stepX, stepY);
        }
        sender.sendPosition(x, stepY);
        for (int i = Math.abs(y - player.posY) / 10; i > 0; i--) {
            stepY += y > player.posY ? 10 : -10;
            sender.sendPosition(x, stepY);
        }
        sender.sendPosition(x, y);
        player.posX = x;
        player.posY = y;
    }
    public static void resetStatics() {
        instance = null;
        records.removeAllElements();
        blocked = false;
        inWater = false;
        pendingMode = 0;
    }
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
    // The slot holding an item of that type, or -1.
    public int findItemSlot(int typeId) {
        for (int i = 0; itemSlots != null && i < itemSlots.length; i++) {
            if (itemSlots[i] != null && itemSlots[i].template != null && itemSlots[i].template.typeId == typeId) {
                return i;
            }
        }
        return -1;
    }
    public String getDisplayName() {
        return name;
    }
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
    // A hit: health and energy drop by its two amounts, neither below 0.
    public int showDamage(int damage, int energyLoss, boolean showEffect, int hitType) {
        health -= damage;
        energy -= energyLoss;
        if (health < 0) {
            health = 0;
        }
        if (energy < 0) {
            energy = 0;
        }
        return 0;
    }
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
    public Actor3 actor;
    // Whether the creature stands within the camera's view.
    public boolean isPointerOver() {
        return posX >= World.cameraX - height && posX <= World.cameraX + World.viewWidth + height
                && posY >= World.cameraY - height && posY <= World.cameraY + World.viewHeight + height;
    }
    public int currentFrame;
    public int animCount;
    public void update() {
    }
    public void render(ScaledGraphics g) {
    }
    public int lvCap;
    public Unit2[] slots;
}
