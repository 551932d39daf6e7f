package game18;

import java.util.Vector;

public class Player {
    /** how many items of the type the local player's bag holds */
    public static int countOfType(int type) {
        Actor[] bag = getLocalPlayer().inventoryCopy;
        int count = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].info != null && bag[i].info.type == type) {
                count++;
            }
        }
        return count;
    }
    /** the local player's tracked marker of the kind (trackL), if any */
    public static TokenInfo findActorById(int kind) {
        Vector tracked = getLocalPlayer().trackL;
        for (int i = 0; tracked != null && i < tracked.size(); i++) {
            TokenInfo token = (TokenInfo) tracked.elementAt(i);
            if (token != null && token.kind == kind) {
                return token;
            }
        }
        return null;
    }
    /** the hit flash (target) the local player keeps for the item */
    public HitFlash findByItemId(int itemId) {
        if (lockedTarget != null && lockedTarget.item != null && lockedTarget.item.id == itemId) {
            return lockedTarget;
        }
        if (combatTarget != null && combatTarget.item != null && combatTarget.item.id == itemId) {
            return combatTarget;
        }
        return null;
    }
    /** the world's actor (TileActor) of the type, if any */
    public static Player findUnitByType(int type) {
        for (int i = 0; i < World.actors.size(); i++) {
            Player p = (Player) World.actors.elementAt(i);
            if (p != null && p.actorType == type) {
                return p;
            }
        }
        return null;
    }
    public static Player instance;
    public static Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }
    /** the player of this device */
    public static Player getLocalPlayer() {
        return getInstance();
    }
    /** the grid of the mode: mode 0 one entry of World.cellGrids, any other mode another (indices of the hidden table); null if missing */
    public static CellGrid getTileSprite(byte mode) {
        try {
            if (mode == 0) {
                return World.cellGrids[constants[75]];
            }
            return World.cellGrids[constants[13]];
        } catch (Exception e) {
            return null;
        }
    }
    /** the player's constant table: hidden data, no values */
    private static int[] constants;
    /** the local player stands at the tile and the position is sent to the server */
    public static void moveTo(int x, int y) {
        Player player = getLocalPlayer();
        if (player != null) {
            player.posX = x;
            player.posY = y;
        }
        NetworkSender.getInstance().sendPosition(x, y);
    }
    public void refreshState() {
        // Does nothing: only SpriteMover calls it, and nothing creates a SpriteMover.
    }
    /** the hit takes its damage off the health, not below nothing */
    public void showDamage(int damage, int drain, boolean effect, int kind) {
        this.currentHealth -= damage;
        if (this.currentHealth < 0) {
            this.currentHealth = 0;
        }
    }
    public void updateStateTimer() {
        // Does nothing: only SpriteMover calls it, and nothing creates a SpriteMover.
    }
    public static void walkTo(int x, int y) {
        moveTo(x, y);
    }
    public int actionState;
    public int animCounter2;
    public ItemData animator;
    public int baseHeight;
    public Slot behavior;
    public Bounds bodyItem;
    public SpeechBubble bubble;
    public HitFlash combatTarget;
    public int cooldown;
    public int currentHealth;
    public int direction;
    public Object equipment;
    public int experienceGained;
    public int facing;
    public static boolean flagAS;
    public static boolean flagAT;
    public static boolean flagAU;
    public static boolean flagBJ;
    public static boolean flagBK;
    public static int[][][] frameTable;
    public int gained;
    public ItemGroup group;
    public int halfWidth;
    public static int healthState;
    public int heightOffset;
    public Vector hitFlashes = new Vector();
    public Actor[] inventoryCopy;
    public boolean isLocal;
    public long lastActionTime;
    public int lastFrameTime;
    public Player leader;
    public int level;
    public HitFlash lockedTarget;
    public String name;
    public static Object pending;
    public int posX;
    public int posY;
    public Vector roster;
    public ItemData seqDef;
    public int state;
    public Player stats;
    public Level2 core;
    public int team;
    /** the bag slot holding an item of the type, or -1 */
    public int countOfTeam(int type) {
        for (int i = 0; inventoryCopy != null && i < inventoryCopy.length; i++) {
            if (inventoryCopy[i] != null && inventoryCopy[i].info != null && inventoryCopy[i].info.type == type) {
                return i;
            }
        }
        return -1;
    }
    /** the actor plays the sequence from the frame given (as TileActor starts its seqDef) */
    public void initialize(ItemData sequence, int frame) {
        this.seqDef = sequence;
        this.animCounter2 = frame;
    }
    public static int attackPower;
    public static boolean autoMode;
    public static int balance;
    public static Projectile dialogue;
    public static String handshakeText;
    public static boolean hasTeleport;
    public ItemDef[] items;
    public static boolean levelRestricted;
    public static int pendingActions;
    public static int[] scratchBytes;
    public static int stateCode;
    public static int stateId;
    public static int status;
    public Actor target;
    public static Vector trackL = new Vector();
    public Projectile[] units;
    public int actorType;
    public int actionPhase;

    /** advances the sequence the actor plays; at its end the actor stands again */
    public void tick() {
        if (this.seqDef != null && this.seqDef.frames != null) {
            this.animCounter2++;
            if (this.animCounter2 >= this.seqDef.frames.length) {
                this.seqDef = null;
                this.animCounter2 = 0;
            }
        }
    }

    /** whether the actor stands inside the view */
    public boolean isOnScreen() {
        return this.posX >= World.cameraX && this.posX < World.cameraX + World.viewWidth
                && this.posY >= World.cameraY && this.posY < World.cameraY + World.viewHeight;
    }

    /** draws the frame of the sequence the actor plays */
    public void render(ScaledGraphics graphics) {
        if (this.seqDef != null && this.seqDef.frames != null && this.animCounter2 < this.seqDef.frames.length) {
            Level2 frame = this.seqDef.frames[this.animCounter2];
            SpriteCache2.drawFrameSimple(graphics, frame.imageId, this.posX + frame.offsetX, this.posY + frame.offsetY, 0, 0);
        }
    }
    public int baseWidth;
    public int id;
}
