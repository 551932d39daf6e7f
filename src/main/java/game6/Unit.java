package game6;

import java.util.Vector;

public class Unit {
    public int actionState;
    public Object aiController;
    public static int[][][] anchorOffsets;
    public Unit animState;
    public int animX;
    public int animY;
    public java.util.Vector attachments2;
    public static boolean autoRun;
    public static boolean autoTarget;
    public int baseHp;
    public int baseX;
    public int baseY;
    public Indicator battle;
    public int bodyHeight;
    public boolean boosted;
    public static boolean canSpawn;
    public static boolean canWait;
    public Monster currentTask;
    public static boolean debugMode;
    public static boolean debugMode2;
    public static boolean debugMode3;
    public static int[] defaultBytes;
    public static int defaultLevel;
    public int depth;
    public static int depthLimit;
    public String displayName;
    public Unit2[] equipSlots;
    public Unit2[] equipment;
    public Object eventQueue;
    public int facing;
    public static boolean facingFlag;
    public static boolean featureBaEnabled;
    public static boolean featureBbEnabled;
    public static boolean featureBcEnabled;
    public static boolean featureBdEnabled;
    public static boolean featureBeEnabled;
    public static boolean featureBgEnabled;
    public static boolean featureBiEnabled;
    public static boolean featureBnEnabled;
    public static boolean featureBoEnabled;
    public static boolean featureBpEnabled;
    public static boolean featureBqEnabled;
    public static boolean featureDEnabled;
    public static boolean featureKEnabled;
    public static boolean featureREnabled;
    public static boolean featureSEnabled;
    public static boolean featureTEnabled;
    public static boolean featureUEnabled;
    public static boolean featureVEnabled;
    public static boolean featureWEnabled;
    public static boolean featureXEnabled;
    public static boolean featureZEnabled;
    public Object focused;
    public Unit followTarget;
    public int frameStart;
    public Unit2[] frames;
    public int gold;
    public int halfHeight;
    public int halfWidth;
    public int health;
    public int hp;
    public Section info;
    public static int instanceCount;
    public MapItem[] inventory;
    public boolean isPlayer;
    public Unit2[] items;
    public ChoiceBox jobOption;
    public int lastEventTime;
    public long lastMoveTime;
    public Unit2[] leftItems;
    public int level;
    public static int levelCap;
    public MapData mapSource;
    public static int maxCount;
    public int maxHp;
    public static int maxLevel;
    public int maxMp;
    public ChoiceBox modeOption;
    public MapObject mountedItem;
    public int mp;
    public Indicator nextTile;
    public static boolean paused;
    public static boolean paused2;
    public int pendingCount;
    public int posX;
    public int posY;
    public java.util.Vector positionTracker = new java.util.Vector();
    public static int rangeEnd;
    public int reachX;
    public int remainingSteps;
    public String requestKey;
    public int score;
    public static Object selected;
    public int selectedIndex;
    public static boolean showPath;
    public SkillSlot[] skills;
    public Unit skin;
    public int slot;
    public SpeechBubble speechBubble;
    public int spriteId;
    public int stage;
    public static int stageBonus;
    public int stageLevel;
    public int state;
    public int stateId;
    public Unit target;
    public int taskStep;
    public int team;
    public int timeStamp;
    public int unitId;
    public int variant;
    // Counts the local unit's carried items whose template has the given type code.
    public static int countItemsOfType(int typeCode) {
        Unit2[] carried = instance().items;
        int count = 0;
        for (int i = 0; carried != null && i < carried.length; i++) {
            if (carried[i] != null && carried[i].template != null && carried[i].template.typeCode == typeCode) {
                count++;
            }
        }
        return count;
    }
    /** Uses the first carried item of the template id (a potion when health or mana runs low). */
    public void dismissBuff(int id) {
        for (int i = 0; inventory != null && i < inventory.length; i++) {
            if (inventory[i] != null && inventory[i].template != null && inventory[i].template.id == id) {
                PacketSender.getInstance().sendItemAction(i);
                return;
            }
        }
    }
    /** The unit's own skill of the id among those it holds (attachments2, as AutoMoveAction reads them), or null. */
    public Indicator findEffectById(int id) {
        for (int i = 0; attachments2 != null && i < attachments2.size(); i++) {
            Indicator skill = (Indicator) attachments2.elementAt(i);
            if (skill != null && skill.item != null && skill.item.id == id) {
                return skill;
            }
        }
        return null;
    }
    /** The index of the first carried item of the template id, or -1. */
    public int findSlotByType(int id) {
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null && items[i].template != null && items[i].template.id == id) {
                return i;
            }
        }
        return -1;
    }
    public static Unit findUnitById(int id) {
        return World.findUnit(id);
    }
    /** The local player's record of that kind (positionTracker holds them, as MapScreen reads), or null. */
    public static RecordInfo findWithId(int type) {
        for (int i = 0; i < instance().positionTracker.size(); i++) {
            RecordInfo record = (RecordInfo) instance().positionTracker.elementAt(i);
            if (record != null && record.type == type) {
                return record;
            }
        }
        return null;
    }
    private static Unit current;
    public static Unit getInstance() {
        if (current == null) {
            current = new Unit();
        }
        return current;
    }
    public String getName() {
        return displayName;
    }
    public static Unit getPlayer() {
        if (current == null) {
            current = new Unit();
        }
        return current;
    }
    public static boolean hasTarget() {
        return instance().target != null;
    }
    public static Unit instance() {
        if (current == null) {
            current = new Unit();
        }
        return current;
    }
    /** True when the unit is alive and inside the visible part of the world. */
    public static boolean isInRange(Unit unit) {
        return unit.health > 0 && World.cameraX <= unit.posX && unit.posX <= World.cameraX + GameCanvas.screenWidth
                && World.cameraY <= unit.posY && unit.posY <= World.cameraY + GameCanvas.screenHeight;
    }
    // The unit's constants (a hidden table).
    private static int[] constants;
    /** The default cell grid for the kind (the first or the second). */
    public TileGrid lookupTile(byte kind) {
        try {
            if (kind == 0) {
                return World.tileGrids[constants[75]];
            }
            return World.tileGrids[constants[13]];
        } catch (Exception e) {
            return null;
        }
    }
    // Sends the local unit toward (x, y).
    /**
     * Walks the player to x, y: the positions on the way are sent in steps of 50 along x, then
     * of 10 along y; the player's own position is set once all are sent.
     */
    public static void moveTo(int x, int y) {
        Unit u = instance();
        PacketSender sender = PacketSender.getInstance();
        int stepX = u.posX;
        int stepY = u.posY;
        int stepsX = Math.abs(x - u.posX) / 50;
        int stepsY = Math.abs(y - u.posY) / 10;
        for (int i = 0; i < stepsX; i++) {
            stepX += x > u.posX ? 50 : -50;
            sender.sendPosition(stepX, stepY);
        }
        sender.sendPosition(x, stepY);
        for (int i = 0; i < stepsY; i++) {
            stepY += y > u.posY ? 10 : -10;
            sender.sendPosition(x, stepY);
        }
        sender.sendPosition(x, y);
        u.posX = x;
        u.posY = y;
        u.lastMoveTime = System.currentTimeMillis();
    }
    /** The own unit lets its target go. */
    public void release() {
        target = null;
    }
    public void render(ScaledGraphics g) {
    }
    /** Plays the animation of the id on the unit, the loops given (AnimEffect.spawnAttached). */
    public void playEffect(int animIndex, int loopCount) {
        AnimEffect.spawnAttached(animIndex, this, loopCount);
    }
    /** A new game: the player is made again when next asked for. */
    public static void resetAll() {
        current = null;
    }
    public static void setPosition(int x, int y) {
        moveTo(x, y);
    }
    public static void setPositionDirect(int x, int y) {
        Unit u = instance();
        u.posX = x;
        u.posY = y;
    }
    /** A hit lowers health and mana by the amounts given, not below zero. */
    public void showDamage(int damage, int manaLoss, boolean p2, int p3) {
        hp -= damage;
        mp -= manaLoss;
        if (hp < 0) {
            hp = 0;
        }
        if (mp < 0) {
            mp = 0;
        }
    }
    public void showDamage(int damage, int manaLoss, boolean p2, short p3) {
        showDamage(damage, manaLoss, p2, (int) p3);
    }
    protected void tick() {
    }
    public void updateTarget() {
    }
    public void updateTargets() {
    }
}
