package game10;

public class Unit {
    public int actionState;
    public boolean active2;
    public Highlight activeSkill;
    public static boolean allowShortMatch;
    public java.util.Vector anchor = new java.util.Vector();
    public int anchorOffset;
    public AnimState animState;
    public int animTimer;
    public AnimState animation;
    public int attackCooldown;
    public java.util.Vector attackers = new java.util.Vector();
    public int baseY;
    public Object bubble;
    public FeedItem[] buffs;
    public static boolean cacheEnabled;
    public static boolean canRecall;
    public static boolean canSendMessage;
    public Creature carriedItem;
    public static int counter;
    public int createdTime;
    public Object currentAction;
    public FrameSet currentAnimation;
    public int currentSlot;
    public static boolean debugOverlay;
    public FeedItem[] equipment;
    public int experience;
    public int expireTime;
    public int facing;
    public int unitId;
    public int facing5;
    public static boolean forceUpper;
    public static int frameCount3;
    public static int[][][] frameTable;
    public int gold;
    public java.util.Vector hitbox = new java.util.Vector();
    public static boolean ignoreErrors;
    public FeedItem[] inventory;
    public int lastDamageTime;
    public Unit leader;
    public int level;
    public boolean levelLimited;
    public static int limitCount;
    public static int[] lookupBytes;
    public static int mapVersion;
    public static int maxDepth;
    public int maxHealth;
    public String name;
    public int offsetX;
    public int playerSide;
    public int posX;
    public int posY;
    public Highlight selectedSkill;
    public static boolean showGrid;
    public SoundPlayer soundPlayer;
    public int stage;
    public static int stageIndex;
    public int state;
    public int stateCode;
    public Sprite2 target;
    public int team;
    public static boolean trimInput;
    /** The entry of the player's list whose kind is the one asked for, or null. */
    public static SpriteInfo findCollectable(int kind) {
        java.util.Vector list = getInstance().anchor;
        for (int i = 0; i < list.size(); i++) {
            SpriteInfo info = (SpriteInfo) list.elementAt(i);
            if (info.kind == kind) {
                return info;
            }
        }
        return null;
    }
    public Highlight getHighlight(int userId) {
        if (this.activeSkill != null && this.activeSkill.level != null && this.activeSkill.level.userId == userId) {
            return this.activeSkill;
        }
        if (this.selectedSkill != null && this.selectedSkill.level != null && this.selectedSkill.level.userId == userId) {
            return this.selectedSkill;
        }
        return null;
    }
    private static Unit instance;
    public static Unit getInstance() {
        if (instance == null) {
            instance = new Unit();
        }
        return instance;
    }
    /** The default part frames of the character type: null if not loaded. */
    public SlotArray getTemplate(byte type) {
        try {
            if (type == 0) {
                return Board.slotArrays[constants[75]];
            }
            return Board.slotArrays[constants[13]];
        } catch (Exception e) {
            return null;
        }
    }
    /** The player may not move: an effect of one of the two holding kinds is on it. */
    public static boolean hasPowerUp() {
        Unit self = getInstance();
        if (self.attackers == null) {
            return constants[0] != 0;
        }
        for (int i = constants[0]; i < self.attackers.size(); ++i) {
            Highlight effect = (Highlight) self.attackers.elementAt(i);
            if (effect != null && effect.level != null
                    && (effect.level.active == constants[18] || effect.level.active == constants[30])) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }
    /** Hidden numbers. */
    private static int[] constants;
    /** The unit stands inside the board's view, the bounds Creature.isVisible tests a creature by. */
    public boolean isInAttackRange() {
        return this.posX >= Board.viewX && this.posX <= Board.viewX + Board.viewWidth
                && this.posY >= Board.viewY && this.posY <= Board.viewY + Board.viewHeight;
    }
    public static int moveTo(int x, int y) {
        Unit self = getInstance();
        self.posX = x;
        self.posY = y;
        GameSender.getInstance().sendMoveTo(x, y);
        return 0;
    }
    public static void moveTo3(int x, int y) {
        moveTo(x, y);
    }
    /** The entries not linked to the player look up their target again. */
    public void refreshTargets() {
        Actor2.refreshTargets();
    }
    public void render(ScaledGraphics g) {
    }
    public void reset(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.state = 0;
        this.animTimer = 0;
    }
    /**
     * A hit takes its loss off the player's health, the maxHealth that Creature tests it alive by, never below
     * nothing; the unit has no energy for the second amount.
     */
    public void showDamage(int damage, int energyLoss, boolean looping, int width) {
        this.maxHealth -= damage;
        if (this.maxHealth < 0) {
            this.maxHealth = 0;
        }
    }
    public void update() {
    }
    /**
     * At most once in 500 ms: the chosen skill comes back into use and goes to the server; a unit that is
     * not paused takes the one in use as the chosen one, out of the board's state constants[3].
     */
    public void updateView() {
        if (System.currentTimeMillis() - this.lastSkillTime > 500L) {
            if (this.activeSkill.level.active != constants[3] && this.selectedSkill != null) {
                this.activeSkill = this.selectedSkill;
                GameSender.getInstance().sendShortValue(this.activeSkill.level.poolIndex);
            }
            if (this.paused) {
                if (this.selectedSkill != null) {
                    this.activeSkill = this.selectedSkill;
                    GameSender.getInstance().sendShortValue(this.activeSkill.level.poolIndex);
                }
            } else if (Board.state != constants[3]) {
                this.selectedSkill = this.activeSkill;
            }
            this.lastSkillTime = System.currentTimeMillis();
        }
    }
    public boolean paused;
    private long lastSkillTime;
}
