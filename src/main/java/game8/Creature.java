package game8;

/**
 * A creature on the map; getInstance() is the player's own. moveTo and walkTo send the position
 * (MessagePacketSender.sendShortPair); useSkill uses a carried item; applyItem and setPosition
 * do nothing.
 */
public class Creature {
    private static Creature instance;
    /** The player's stat blocks, found by kind. */
    public static SyncVector statBlocks = new SyncVector();

    public void render(ScaledGraphics g) {
    }
    public void tick() {
    }
    /** The stat block of the given kind among the player's, or null. */
    public static StatBlock findById(int kind) {
        for (int i = 0; i < statBlocks.size(); i++) {
            StatBlock block = (StatBlock) statBlocks.elementAt(i);
            if (block.kind == kind) {
                return block;
            }
        }
        return null;
    }
    /** The player's own creature. */
    public static Creature getInstance() {
        if (instance == null) {
            instance = new Creature();
        }
        return instance;
    }
    public static boolean shielded;
    public static int levelCount;
    public static int maxLevel;
    public int posX;
    public int posY;
    public int barOffset;
    public SpeechBubble speechBubble;
    /** How many of the items of this type the player carries. */
    public static int countOfType(int type) {
        Reminder[] carried = getInstance().items;
        int count = 0;
        for (int i = 0; carried != null && i < carried.length; i++) {
            if (carried[i] != null && carried[i].info != null && carried[i].info.typeId == type) {
                count += carried[i].quantity;
            }
        }
        return count;
    }
    /** Moves the player to x, y: the position goes to the server and the player stands there. */
    public static void moveTo(int x, int y) {
        Creature player = getInstance();
        MessagePacketSender.getInstance().sendShortPair(x, y);
        player.posX = x;
        player.posY = y;
    }
    public static Reminder findUnitById(int id) {
        return World.findUnit(id);
    }
    public int facing;
    public int x;
    public int y;
    public static int[] buffer;
    public int actionState;
    public Creature.Stats stats;
    public int direction;
    public static int delayOption;
    public static int rangeOption;
    public static int radiusOption;
    public static int distanceOption;
    public String name;
    public int health;
    public SyncVector motionD;
    public TimedSprite currentSprite;
    public Creature target;
    public static int[][][] frameOffsets;
    public GameData currentAnim;
    public int animFrame;
    public static boolean canAct;
    /**
     * A hit takes its loss off the creature's health (both names the tasks read, health and hp), not
     * below nothing.
     */
    public void applyDamage(int amount, int p1, boolean p2, int p3) {
        health -= amount;
        hp -= amount;
        if (health < 0) {
            health = 0;
        }
        if (hp < 0) {
            hp = 0;
        }
    }
    public static CellGrid lookupFrame(int id) {
        if (World.cellGrids == null || id < 0 || id >= World.cellGrids.length) {
            return null;
        }
        return World.cellGrids[id];
    }
    public static int healthValue;
    public int level;
    public static boolean isMultiplayer;
    public static boolean shadowEnabled;
    public Creature.Status statusEntry;
    public int id;
    public static boolean autoMode;
    public Reminder[] reminders;
    public static Creature getPlayer() {
        return getInstance();
    }
    /** Forgets every other creature on the map. */
    public static void clearAll() {
        World.creatures.removeAllElements();
        World.players.removeAllElements();
        World.npcList.removeAllElements();
        getInstance().release();
    }
    public static Object selected;
    public long currentExp;
    public int storedExp;
    public int rank;
    public long bonus;
    public int totalExp;
    public Creature entity;
    /**
     * Walks the player to x, y in steps the server follows: across in steps of 50, then down or up in
     * steps of 10, each position sent, and the player stands there at the end.
     */
    public static void walkTo(int x, int y) {
        Creature player = getInstance();
        int stepX = player.posX;
        int stepY = player.posY;
        while (Math.abs(x - stepX) > 50) {
            stepX += x > stepX ? 50 : -50;
            MessagePacketSender.getInstance().sendShortPair(stepX, stepY);
        }
        MessagePacketSender.getInstance().sendShortPair(x, stepY);
        while (Math.abs(y - stepY) > 10) {
            stepY += y > stepY ? 10 : -10;
            MessagePacketSender.getInstance().sendShortPair(x, stepY);
        }
        moveTo(x, y);
    }
    public int clan;
    public static boolean beepEnabled;
    public Creature selectedUnit;
    public static boolean stopOnIdle;
    public Creature.Status status;
    public Reminder[] items;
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
    public TimedSprite findChildByIndex(int index) {
        if (motionD == null || index < 0 || index >= motionD.size()) {
            return null;
        }
        return (TimedSprite) motionD.elementAt(index);
    }
    public TimedSprite currentStep;
    public TimedSprite nextStep;
    public SpriteMover mover;
    public void finishAction() {
    }
    public boolean animated;
    public void resetTarget() {
        target = null;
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
    public int cooldown2;
    public int cooldown2Max;
    /**
     * Uses the first carried item of the type (a potion when health or energy run low): its slot goes
     * out in the item use MessagePacketSender.sendByteO.
     */
    public void useSkill(int type) {
        int slot = indexOfType(type);
        if (slot >= 0) {
            MessagePacketSender.getInstance().sendByteO(slot);
        }
    }
    public int experience;
    public SyncVector spriteRefs;
    public int maxHp;
    public int stateId;
    public Reminder[] units;
    public Creature followTarget;
    public Sprite nearestMarker;
    public long expPoints;
    public int expDebt;
    public int slotIndex;
    public int direction3;
    public int stateCode;
    public Navigator selection;
    public GameData animator;
    public Creature player;
    public Creature selectedTarget;
    public void setPosition(TimedSprite p0, int p1) {
    }
    public int unitId;
    public boolean resting;
    public int money;
    public int playerId;
    public boolean levelGated;
    public int attacking2;
    public Info info;
    public void applyItem(Item3 p0, int p1) {
    }
    /** Lets go of the current target. */
    public void release() {
        target = null;
        selectedTarget = null;
    }
    public Creature boundCreature;
    /** Slot of the first carried item of this type, or -1. */
    public int indexOfType(int type) {
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] != null && items[i].info != null && items[i].info.typeId == type) {
                return i;
            }
        }
        return -1;
    }
    public int screenX;
    public int screenY;
    public int action;
    public boolean isOnScreen() {
        return GameView.isInPlayArea(posX, posY);
    }
    public int spriteHeight;
    public int poseIndex;
}
