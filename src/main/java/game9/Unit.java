package game9;

/**
 * A unit on the map: the player's own, other players and monsters. The player's unit is the
 * instance; the units around it stand in World.units.
 */
public class Unit {
    public int posX;
    public int posY;
    public int state;
    public FrameSet3 hitAnimation;
    public int cycleLength;
    public int team;
    public int attackRange2;
    public int facing;
    public int[][][] limbLayout;
    public int pose;
    public SyncVector queueB = new SyncVector();
    public Unit3 controller;
    public Unit3 nextState;
    public int teamId;
    public int health;
    public String displayName;
    public Actor inventory;
    public int worldX;
    public int worldY;
    public Unit3 currentSkill;
    public static boolean isAutoAttacking;
    public EntityInfo job;
    public SyncVector skills = new SyncVector();
    public EntityInfo info;
    public static boolean enableW;
    public static Object currentView;
    public int id;
    public Unit target;
    public int stage;
    public Progress quest;
    public Item[] items;
    public static boolean autoTravel;
    public Message[] ownedItems;
    public Message[] storedItems;
    public Message[] offeredItems;
    public static int[][][] frameTable;
    public static boolean enabled;
    public static int modeIndex;
    public static int frameCounter;
    public static int stepCount;
    public static int radius;
    public long lastActionTime;
    public long lastHealTime;
    public int level;
    public long score;
    public int lastDamageTime;
    public static boolean bounced;
    public static boolean autoReturn;
    public static int enableS;
    public static int debugDraw;
    public static int enableU;
    public FrameSet3 animation;
    public boolean active2;
    public int x;
    public int y;
    public EntityInfo packetInfo;
    public AiState ai;
    public SyncVector animationTable = new SyncVector();
    public static int maxP;
    public static int baseO;
    public TextBubble bubble;
    public int stateCode;
    public Message[] attacks;
    public Message[] bodyParts;
    public EntityInfo input;
    public int defaultTileId;
    public int energy;
    public int maxHealth;
    public int prevFrame;
    public int endTime;
    public int charge;
    public int selectedRow;
    public Progress path;
    public Object sprite;
    public Message[] animations2;
    public int version;
    public int facingDir;
    public Unit2 nearestPickup;
    public int anchorRow;
    public SyncVector queueC = new SyncVector();
    public int gold;
    public int locX;
    public int locY;
    public int anchorX;
    public SyncVector activeTargets = new SyncVector();
    public long hp;
    public long fallbackHp;
    public int status;
    public EntityInfo data;
    public int baseX;
    public int skillLevel;
    public int lockCount;
    public int barrier;
    /** The player's own unit, set when the world is entered. */
    public static Unit instance;

    public static Unit getInstance() {
        return instance;
    }

    public static Unit getCurrent() {
        return instance;
    }

    /** The skill of this unit whose definition has the id. */
    public Unit3 findObject(int id) {
        if (this.skills == null) {
            return null;
        }
        for (int i = 0; i < this.skills.size(); i++) {
            Unit3 skill = (Unit3) this.skills.elementAt(i);
            if (skill != null && skill.definition != null && skill.definition.id == id) {
                return skill;
            }
        }
        return null;
    }

    /** Sends the player's unit to the cell x, y. */
    public static void moveTo(int x, int y) {
        PacketSender.getInstance().sendPosition(x, y);
    }

    public static void walkTo(int x, int y) {
        moveTo(x, y);
    }

    public static void moveCursorTo(int x, int y) {
        moveTo(x, y);
    }

    public static boolean hasActiveTarget() {
        return instance != null && instance.target != null && instance.target.health > 0;
    }

    public static boolean isTargetVisible(Unit unit) {
        return unit != null && World.units.contains(unit);
    }

    /** The player's slot entry of the kind (the entries stand in its queueC). */
    public static SlotSpec findEntry(int kind) {
        if (instance == null || instance.queueC == null) {
            return null;
        }
        for (int i = 0; i < instance.queueC.size(); i++) {
            SlotSpec entry = (SlotSpec) instance.queueC.elementAt(i);
            if (entry != null && entry.kind == kind) {
                return entry;
            }
        }
        return null;
    }

    /** How many of the player's items are of the type. */
    public static int countItemsOfType(int type) {
        int count = 0;
        if (instance != null && instance.items != null) {
            for (int i = 0; i < instance.items.length; i++) {
                Item item = instance.items[i];
                if (item != null && item.template != null && item.template.type == type) {
                    count += item.count;
                }
            }
        }
        return count;
    }

    /** The description of the player's first item of the type. */
    public static EntityInfo findItem(int type) {
        if (instance != null && instance.items != null) {
            for (int i = 0; i < instance.items.length; i++) {
                Item item = instance.items[i];
                if (item != null && item.template != null && item.template.type == type) {
                    return item.template;
                }
            }
        }
        return null;
    }

    public int findAttackIndex(int id) {
        if (this.attacks != null) {
            for (int i = 0; i < this.attacks.length; i++) {
                if (this.attacks[i] != null && this.attacks[i].uid == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void useItem(int type) {
        EntityInfo item = findItem(type);
        if (item != null) {
            PacketSender.getInstance().sendByteO(item.id);
        }
    }

    public void showDamage(int weapon, int slot, boolean fixed, int type) {
        this.lastDamageTime = (int) (System.currentTimeMillis() / 1000L);
    }

    public void playEffect(int effect, int repeat) {
        this.stateCode = effect;
    }

    public void attachTo(int view, int offset) {
        this.anchorX = view;
        this.anchorRow = offset;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public Board getFrameSet(byte type) {
        return type >= 0 && World.boards != null && type < World.boards.length ? World.boards[type] : null;
    }

    public void updatePathTargets() {
        if (this.target != null) {
            this.worldX = this.target.posX;
            this.worldY = this.target.posY;
        }
    }

    public void updateSwitchState() {
        this.active2 = !this.active2;
    }

    /** Picks the unit's animation for its state. */
    public void updateUnit() {
        if (this.hitAnimation == null && this.animation != null) {
            this.hitAnimation = this.animation;
        }
    }

    public void render(ScaledGraphics g) {
        // Draws nothing: a creature draws itself (Creature.render); no unit holds the frames another player is drawn from.
    }

    /** Forgets the world's units when the world is left. */
    public static void resetStatics() {
        instance = null;
        currentView = null;
    }
}
