package game7;

/**
 * A character on the map: the local player and the others. The static part holds the local player
 * and the game options saved with the session (Session reads and writes them).
 */
public class Actor {
    // ---- the local player ----
    private static Actor localPlayer;

    // ---- options saved with the session ----
    public static boolean demoMode;
    public static boolean debug;
    public static boolean debugOverlay;
    public static boolean debugMode;
    public static boolean debugMode2;
    public static boolean debugMode4;
    public static boolean debugModeAlt;
    public static boolean debugModeExtra;
    public static boolean debugEnabled;
    public static boolean isDebugView;
    public static boolean autoSave;
    public static boolean invertControls;
    public static boolean gridSnap;
    public static boolean shielded;
    public static boolean localeRtl;
    public static boolean canSpawn;
    public static boolean enabled;
    public static boolean bossFlag;
    public static boolean soundLoop;
    public static boolean vsync;
    public static boolean screenModeEnabled;
    public static boolean difficultyEnabled;
    public static boolean paused;
    public static boolean extraToggle;
    public static boolean shadows;
    public static boolean isVisible;
    public static boolean layoutToggle;
    public static boolean fullscreen;
    public static boolean optionToggle;
    public static boolean modeToggle;
    public static boolean viewToggle;
    public static boolean musicOn;
    public static boolean needRetarget;
    public static boolean refreshEnabled;
    public static int bonusLevel;
    public static int startLevel;
    public static int lastLevel;
    public static int screenMode;
    public static int difficulty;
    public static int frameCounter;
    public static int frameLimit;
    public static int idleTicks;
    public static int progress;
    public static int facing;
    /** Frame tables of the characters' animations (hidden data, filled by the loaders). */
    public static int[][][] frameTable;
    public static int[] tileData;
    /** The local player's entries (RecordInfo), each of its kind. */
    public static SyncVector records = new SyncVector();

    // ---- one character ----
    public int id;
    public String name;
    public String objectId;
    public int level;
    public int side;
    public int state;
    public int actionState;
    public int posX;
    public int posY;
    public int x;
    public int y;
    public int tileX;
    public int tileY;
    public int floorLevel;
    public int facing2;
    public int anchorY2;
    public int offsetX2;
    public int health;
    public int health2;
    public int maxHealth;
    public int effectIndex;
    public int ticksAlive;
    public int tick;
    public int money;
    public int playerId;
    public long spawnTime;
    public long lastUpdateTime;
    public long killCount;
    public boolean alive;
    public boolean isStatic;
    /** The spot the character walks to. */
    public int destX;
    public int destY;
    public boolean moving;
    /** The damage shown last over the character. */
    public int damageX;
    public int damageY;
    public int damageValue;
    public boolean damageFriendly;
    public long damageTime;
    /** Its frame sequence; the path it walks, the one it follows, the action waiting, its looks. */
    public SpriteSheet sprite;
    public Actor3 path;
    public Actor followTarget;
    public Actor4 nextPose;
    public Actor4 appearance;
    /** The effect following the character (cleared by its CameraFollower). */
    public Object effect;
    /** The character (a non-player one on the map) the local player walks up to and talks with. */
    public AnimatedTile movement;
    /** The character's class. */
    public ActorClass collision = new ActorClass();
    public Sprite2 pendingAction;
    public DialogBubble bubble;
    public Post[] inventory = new Post[0];
    public Post[] armorSlots = new Post[0];
    public Post[] allEquipment = new Post[0];
    public SyncVector componentList = new SyncVector();
    public SyncVector walkAnim = new SyncVector();
    public SyncVector trackL = new SyncVector();

    /** The look drawn for each character type while its own frame images are not loaded (hidden data). */
    public static SlotTable[] templates;

    public static SlotTable getTemplate(byte type) {
        return templates[type];
    }

    public static Actor getLocalPlayer() {
        return localPlayer;
    }

    /** Forgets the characters on the map before the scene is built again; the local player lets go of its path. */
    public static void clearAll() {
        World.players.removeAllElements();
        GameState.actors.removeAllElements();
        GameState.players.removeAllElements();
        GameState.enemies.removeAllElements();
        if (localPlayer != null) {
            localPlayer.release();
        }
    }

    /** The character with the number among those on the map, or null. */
    public static Actor findUnitById(int id) {
        for (int i = 0; i < World.players.size(); i++) {
            Actor a = (Actor) World.players.elementAt(i);
            if (a != null && a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** The local player's entry of the kind, or null. */
    public static RecordInfo findWidget(int kind) {
        for (int i = 0; i < records.size(); i++) {
            RecordInfo r = (RecordInfo) records.elementAt(i);
            if (r != null && r.kind == kind) {
                return r;
            }
        }
        return null;
    }

    /** How many of the item the local player carries. */
    public static int countItems(int itemId) {
        Actor player = localPlayer;
        if (player == null) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < player.allEquipment.length; i++) {
            Post p = player.allEquipment[i];
            if (p != null && p.cell != null && p.cell.id == itemId) {
                n += p.count;
            }
        }
        return n;
    }

    /** Sends the local player walking to the spot. */
    public static void walkTo(int x, int y) {
        setDestination(x, y);
    }

    public static void setDestination(int x, int y) {
        Actor player = localPlayer;
        if (player != null) {
            player.destX = x;
            player.destY = y;
            player.moving = player.posX != x || player.posY != y;
        }
    }

    /** The name shown for the character. */
    public String displayName() {
        return this.name == null ? "" : this.name;
    }

    /** Shows the effect on the character (a skill it used), played the number of times given. */
    public void setup(int effectId, int repeats) {
        Effect3.spawnOnActor(effectId, this, repeats);
    }

    /** Whether the character stands inside the part of the map shown. */
    public boolean isHovered() {
        return MainGameCanvas.isInsideLayer(this.posX, this.posY);
    }

    /** Shows the damage over the character for a moment. */
    public void showDamage(int x, int y, boolean friendly, int value) {
        this.damageX = x;
        this.damageY = y;
        this.damageFriendly = friendly;
        this.damageValue = value;
        this.damageTime = System.currentTimeMillis();
    }

    /** One tick: the character takes a step toward the spot it walks to. */
    public void update() {
        if (this.moving) {
            this.posX += this.destX > this.posX ? 1 : this.destX < this.posX ? -1 : 0;
            this.posY += this.destY > this.posY ? 1 : this.destY < this.posY ? -1 : 0;
            this.moving = this.posX != this.destX || this.posY != this.destY;
        }
    }

    /** Draws the damage the character took, for a second after it was hit. */
    public void draw(ScaledGraphics g) {
        if (this.damageTime != 0L && System.currentTimeMillis() - this.damageTime < 1000L && BitmapFont.fontJ != null) {
            BitmapFont.fontJ.drawString(g, String.valueOf(this.damageValue), this.damageX, this.damageY, 0);
        }
    }

    /** Lets go of what the character walks and follows. */
    public void release() {
        this.path = null;
        this.followTarget = null;
        this.moving = false;
    }

    /** Aims the character's walk at what it follows. */
    public void updateMoveTargets() {
        if (this.followTarget != null) {
            this.destX = this.followTarget.posX;
            this.destY = this.followTarget.posY;
            this.moving = this.posX != this.destX || this.posY != this.destY;
        }
    }

    /** Takes the look waiting, once the character stands still. */
    public void updateSpriteSwitch() {
        if (!this.moving && this.nextPose != null) {
            this.nextPose = null;
        }
    }

    /** The first slot holding an item of the kind, or -1. */
    public int findSlotByType(int type) {
        for (int i = 0; i < this.allEquipment.length; i++) {
            Post p = this.allEquipment[i];
            if (p != null && p.cell != null && p.cell.typeId == type) {
                return i;
            }
        }
        return -1;
    }

    /** The part of the character of the kind with the number, or null. */
    public Actor4 findComponent(int id) {
        for (int i = 0; i < this.componentList.size(); i++) {
            Object o = this.componentList.elementAt(i);
            if (o instanceof Actor4 && ((Actor4) o).type != null && ((Actor4) o).type.id == id) {
                return (Actor4) o;
            }
        }
        return null;
    }
}
