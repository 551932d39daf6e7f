package game22;

public class Player {
    public static int[][][] ANIM_TABLE;
    public int actionLock;
    public int actionState;
    public Enemy actionTarget;
    public Message[] actorList;
    public int animCounter;
    public int animFrame2;
    public SpriteAnimation animation;
    public Object animator;
    public java.util.Vector animator2;
    public int attackOffsetX;
    public int attackOffsetY;
    public static boolean autoMode;
    public static boolean autoRefresh;
    public static boolean autoRelaunch;
    public Message[] bankSlots;
    public int baseHeight2;
    public static int baseIndex;
    public Actor battle;
    public static boolean battleReady;
    public static int blockSize;
    public long bornMillis;
    public SpeechBubble bubble;
    public int bulletType;
    public Sprite carrierSprite;
    public int cooldown;
    public int currentHealth;
    public static int cycleLimit;
    public static boolean debugFlag2;
    public static boolean debugMode;
    public static boolean debugMode2;
    public int defaultState;
    public String displayName;
    public java.util.Vector effectSprite;
    public java.util.Vector effects;
    public static int energyRegenRate;
    public int facing;
    public static boolean fastMode;
    public static boolean fastMode2;
    public static boolean finished;
    public static boolean flagAD;
    public static boolean flagAE;
    public static boolean flagAQ;
    public static boolean flagAR;
    public static boolean flagAT;
    public static boolean flagAU;
    public static boolean flagAV;
    public static boolean flagAW;
    public static boolean flagAX;
    public static boolean flagAZ;
    public static boolean flagBa;
    public static boolean flagBb;
    public static boolean flagBc;
    public static boolean flagBd;
    public static boolean flagBe;
    public static boolean flagBg;
    public static boolean flagBi;
    public static boolean flagBk;
    public static boolean flagBn;
    public static boolean flagBo;
    public static boolean flagBp;
    public static boolean flagBq;
    public Player followTarget2;
    public static int[] frameData;
    public int frameIndex;
    public GameMode gameMode;
    public int height;
    public int hitPoints;
    public Object hitSprite;
    public Object id;
    public PlayerInfo info;
    public boolean isActive;
    public static boolean isFrozen;
    public boolean isLocal;
    public Message[] itemSlots;
    public InventoryItem[] items;
    public long lastCombatTime;
    public int lastSeenTime;
    public int level;
    public static int limitIndex;
    public int maxSteps;
    public int money;
    public Actor nextZone;
    public static int pendingCount;
    public int posX;
    public int posY;
    public Player renderer;
    public static Object selected;
    public static int selectedKey;
    public int sessionId;
    public static boolean showMinimap;
    public int stateId;
    public UnitLabel status;
    public Player targetPlayer;
    public int team;
    public int teamId;
    public Terrain terrain;
    public static int tickCount;
    public int tileX;
    public int widthUnits;
    public static int windowSize;
    public long xp;
    public static Player current() {
        return getLocalPlayer();
    }
    /** Uses the first carried item of the kind (a potion when health or energy runs low). */
    public void dropAt(int kind) {
        for (int i = 0; itemSlots != null && i < itemSlots.length; i++) {
            if (itemSlots[i] != null && itemSlots[i].info != null && itemSlots[i].info.type == kind) {
                NetworkSender.getInstance().sendItemId(itemSlots[i].parentId);
                return;
            }
        }
    }
    /** the local player's record (in effectSprite) whose tag is the key given */
    public static ItemRecord findByKey(int key) {
        Player me = getLocalPlayer();
        if (me.effectSprite != null) {
            for (int i = 0; i < me.effectSprite.size(); i++) {
                Object o = me.effectSprite.elementAt(i);
                if (o instanceof ItemRecord && ((ItemRecord) o).tag == key) {
                    return (ItemRecord) o;
                }
            }
        }
        return null;
    }
    /** the player's skill of the id */
    public Actor findEffect(int id) {
        for (int i = 0; effects != null && i < effects.size(); i++) {
            Actor effect = (Actor) effects.elementAt(i);
            if (effect != null && effect.spec != null && effect.spec.id == id) {
                return effect;
            }
        }
        return null;
    }
    /** the index of the first carried item of the kind, or -1 when none is carried */
    public int findPartIndex(int kind) {
        for (int i = 0; itemSlots != null && i < itemSlots.length; i++) {
            if (itemSlots[i] != null && itemSlots[i].info != null && itemSlots[i].info.kind == kind) {
                return i;
            }
        }
        return -1;
    }
    public static ItemRecord findUnitById(int id) { return findByKey(id); }
    /** how many of the local player's records carry the id given */
    public static int getCount(int id) {
        Player me = getLocalPlayer();
        int n = 0;
        if (me.effectSprite != null) {
            for (int i = 0; i < me.effectSprite.size(); i++) {
                Object o = me.effectSprite.elementAt(i);
                if (o instanceof ItemRecord && ((ItemRecord) o).tag == id) {
                    n++;
                }
            }
        }
        return n;
    }
    public static Player getLocal() {
        return getLocalPlayer();
    }
    public static Player getLocalPlayer() {
        if (local == null) {
            local = new Player();
            local.isLocal = true;
        }
        return local;
    }
    /** the look for the mode (0: one table of SpriteStore, any other: another), or null when missing */
    public static SpriteTable getTexture(byte mode) {
        try {
            if (mode == 0) {
                return SpriteStore.tables[constants[75]];
            }
            return SpriteStore.tables[constants[13]];
        } catch (Exception e) {
            return null;
        }
    }
    /** the local player with no health left sends no more moves */
    public static boolean hasTargetNearby() { return getLocalPlayer().currentHealth <= 0; }
    /** plays the animation set given from the frame given (as Monster sets animation and animCounter) */
    public void init(Object set, int frame) {
        animation = (SpriteAnimation) set;
        animCounter = frame;
    }
    /** the player's point lies inside the camera's view (the on-screen test of Enemy.isVisible) */
    public boolean isInViewport() {
        return posX >= SpriteTable.cameraX && posX <= SpriteTable.cameraX + SpriteTable.screenWidth
                && posY >= SpriteTable.cameraY && posY <= SpriteTable.cameraY + SpriteTable.screenHeight;
    }
    public void receiveHit(int damage, int energyLoss, boolean showEffect, int hitType) {
        showHitsplat(damage, energyLoss, showEffect, hitType);
    }
    /** lets go of every target the player holds */
    public void release() {
        actionTarget = null;
        targetPlayer = null;
        followTarget2 = null;
    }
    public void render(ScaledGraphics p0) {}
    public static void reset() {
        local = null;
    }
    public static Player self() {
        return getLocalPlayer();
    }
    /** a hit taken: the health and energy it costs; a player not the local one keeps its full health */
    public void showHitsplat(int damage, int energyLoss, boolean showEffect, int hitType) {
        currentHealth -= damage;
        cooldown -= energyLoss;
        if (!isLocal) {
            currentHealth = defaultState;
        }
    }
    public void tick() {}
    /** SpriteTracker's reset: nothing creates a SpriteTracker (the actor's frame step that would is not here), so these stay unreached */
    public void updateTargets() {}
    public void updateViewTarget() {}
    /** walks the local player to the tile: the move goes to the server */
    public static void walkTo(int x, int y) { NetworkSender.getInstance().sendPosition(x, y); }
    public static void walkTo2(int x, int y) { walkTo(x, y); }
    private static Player local;
    /** the constants getTexture reads, hidden with the game's other tables */
    private static int[] constants = new int[0];
}
