package game10;

public class Unit {
// GEN-BEGIN
    public int actionState;
    public Skill activeSkill;
    public static boolean allowShortMatch;
    public java.util.Vector anchor;
    public AnimState animState;
    public Object animation;
    public int attackCooldown;
    public java.util.Vector attackers;
    public int baseY;
    public Object bubble;
    public int[] buffs;
    public static boolean cacheEnabled;
    public static boolean canRecall;
    public static boolean canSendMessage;
    public Creature carriedItem;
    public static int counter;
    public int createdTime;
    public int currentSlot;
    public static boolean debugOverlay;
    public Object equipment;
    public int experience;
    public int expireTime;
    public boolean facing2;
    public int facing5;
    public static boolean forceUpper;
    public static int frameCount3;
    public static int[][][] frameTable;
    public int gold;
    public static boolean ignoreErrors;
    public FeedItem[] inventory;
    public int lastDamageTime;
    public Creature leader;
    public int level;
    public boolean levelLimited;
    public static int limitCount;
    public static int[] lookupBytes;
    public static int mapVersion;
    public static int maxDepth;
    public String name;
    public int playerSide;
    public int posX;
    public int posY;
    public static int showGrid;
    public SoundPlayer soundPlayer;
    public int stage;
    public static int stageIndex;
    public int target;
    public int team;
    public static boolean trimInput;
    public static SpriteInfo findCollectable(int a0) { return null;
    }
    private static Unit instance0;
    public static Unit getInstance() {
        if (instance0 == null) {
            instance0 = new Unit();
        }
        return instance0;
    }
    public SlotArray getTemplate(byte a0) { return null;
    }
    public static boolean hasPowerUp() { return false;
    }
    public static int moveTo(int a0, int a1) { return 0;
    }
    public static void moveTo3(int a0, int a1) {
    }
    public void reset(int a0, int a1) {
    }
    public void showDamage(int a0, int a1, boolean a2, int a3) {
    }
// GEN-END
}
