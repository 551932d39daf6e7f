package game13;

public class Unit {
    /** The player's own unit. */
    public static Unit getPlayer() {
        return getInstance();
    }

    public int actionState;
    public Message[] activeSlots;
    public Tile2 actor;
    public int age;
    public int altitude;
    public Object animState;
    public Selection animator;
    public java.util.Vector attackPlan;
    public static boolean autoSave;
    public int baseY;
    public int bornTime;
    public static int[] bufferBytes;
    public Sprite building;
    public boolean canMove;
    public SpriteAnim capAnim;
    public Actor2 carried;
    public int charge;
    public static int coins;
    public Selection controller;
    public int cooldownTicks;
    public int count;
    public Tile2 currentCell;
    public static boolean debugMode;
    public static boolean debugOverlay;
    public int diedTime;
    public int direction;
    public String displayName;
    public int displayY;
    public int energy;
    public int eventType;
    public int expCurrent;
    public int facing;
    public int frameIndex;
    public static int[][][] frameTable;
    public java.util.Vector handles;
    public int hatIndex;
    public int health;
    public Skill info;
    public static boolean invincible;
    public int lastSyncTime;
    public int layer;
    public int level;
    public static Object mainController;
    public int mapX;
    public int mapY;
    public int maxEnergy;
    public int maxHealthPoints;
    public int mode;
    public String name;
    public Tile2 nextCell;
    public Unit owner;
    public int posX;
    public int posY;
    public Skill profile;
    public int sessionToken;
    public Message[] slots;
    public Object speechBubble;
    public int stateCode;
    public java.util.Vector targetList;
    public Actor2 targetUnit;
    public java.util.Vector trackL;
    public int typeId;
    /** Uses the held item of the id (its slot, as the battle task uses items through sendDeselect). */
    public void activateSlot(int itemId) {
        Message item = Config.findById(itemId);
        if (item != null) {
            PacketSender.getInstance().sendDeselect(item.rank);
        }
    }
    /** Shows the effect of the index over the unit for the count (AnimatedEffect2.spawnCounted). */
    public void attachController(int effectId, int duration) {
        AnimatedEffect2.spawnCounted(effectId, this, duration);
    }
    /** How many items of the kind the player holds in its slots. */
    public static int countItems(int itemId) {
        Message[] slots = getInstance().slots;
        int n = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].info != null && slots[i].info.id == itemId) {
                n += Math.max(1, slots[i].quantity);
            }
        }
        return n;
    }
    public void draw(ScaledGraphics g) {
    }
    /** The unit's skill of the id among those it holds (handles), or null. */
    public Tile2 findHandlerById(int id) {
        for (int i = 0; handles != null && i < handles.size(); i++) {
            Tile2 skill = (Tile2) handles.elementAt(i);
            if (skill != null && skill.level.id == id) {
                return skill;
            }
        }
        return null;
    }
    /** The index of the first held item of the kind, else the table's not-found value. */
    public int findSlotByType(int kind) {
        for (int i = 0; activeSlots != null && i < activeSlots.length; i++) {
            if (activeSlots[i] != null && activeSlots[i].info.kind == kind) {
                return i;
            }
        }
        return constants[10];
    }
    public static Unit findUnitById(int id) {
        return World.findUnit(id);
    }
    /**
     * The player's tracked entry of the kind (trackL, the EntryRecords the map screen marks) as the battle task reads
     * it (progress and goal the entry's offset and count, the kind its minValue, the map its maxValue), or null.
     */
    public static Widget findWidgetById(int id) {
        java.util.Vector tracked = getInstance().trackL;
        for (int i = 0; tracked != null && i < tracked.size(); i++) {
            EntryRecord entry = (EntryRecord) tracked.elementAt(i);
            if (entry != null && entry.type == id) {
                Widget found = new Widget();
                found.rank = entry.offset;
                found.slot = entry.count;
                found.count = entry.minValue;
                found.level = entry.maxValue;
                return found;
            }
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
    /** Whether the unit stands inside the camera's view (the rectangle planPath picks targets in); the bounds count as inside. */
    public boolean isOnScreen() {
        return World.cameraX <= posX && posX <= World.cameraX + MainCanvas.screenWidth
                && World.cameraY <= posY && posY <= World.cameraY + World.viewHeight;
    }
    public static boolean isOnScreen(Unit unit) {
        return unit.isOnScreen();
    }
    /** The default tiles of the unit type: type 0 one entry of World.tileMaps, any other another (indices of the hidden table); null if missing. */
    public static TileMap2 lookupTemplate(byte type) {
        try {
            if (type == 0) {
                return World.tileMaps[constants[75]];
            }
            return World.tileMaps[constants[13]];
        } catch (Exception e) {
            return null;
        }
    }
    /** The unit's constant table, one of the hidden tables. */
    private static int[] constants = new int[0];
    /**
     * Walks the own unit to the point: it sends its position step by
     * step (PacketSender.setTile), across first, then up or down, and stands there once all are sent.
     */
    public static void moveCameraTo(int targetX, int targetY) {
        Unit me = getInstance();
        int stepsX = Math.abs(targetX - me.posX) / constants[35];
        int stepsY = Math.abs(targetY - me.posY) / constants[17];
        int x = me.posX;
        int y = me.posY;
        if (stepsY < constants[15]) {
            PacketSender.getInstance().setTile(me.posX, y = targetY - constants[34]);
            stepsY = constants[15];
        }
        for (int step = constants[0]; step < stepsX; ++step) {
            x += targetX > me.posX ? 50 : -50;
            PacketSender.getInstance().setTile(x, y);
        }
        PacketSender.getInstance().setTile(targetX, y);
        for (int step = constants[0]; step < stepsY; ++step) {
            y += targetY > me.posY ? 10 : -10;
            PacketSender.getInstance().setTile(targetX, y);
        }
        PacketSender.getInstance().setTile(targetX, targetY);
        me.posX = targetX;
        me.posY = targetY;
        PacketSender.getInstance().setTile(me.posX, me.posY);
    }
    /**
     * Chooses the next target in view: among the living actors inside the camera's view, the one after the target held (the
     * first after the last); none in view lets go of the target.
     */
    public void planPath() {
        java.util.Vector candidates = new java.util.Vector();
        int next = 0;
        int left = World.cameraX;
        int right = World.cameraX + MainCanvas.screenWidth;
        int top = World.cameraY;
        int bottom = World.cameraY + World.viewHeight;
        for (int i = 0; i < World.actors.size(); i++) {
            Actor2 actor = (Actor2) World.actors.elementAt(i);
            if (!actor.dead && left <= actor.posX && actor.posX <= right && top <= actor.posY && actor.posY <= bottom) {
                candidates.addElement(actor);
                if (actor == targetUnit) {
                    next = candidates.size();
                }
            }
        }
        if (candidates.size() == 0) {
            targetUnit = null;
            return;
        }
        targetUnit = (Actor2) candidates.elementAt(next < candidates.size() ? next : 0);
    }
    /**
     * At most once in 500 ms: the chosen skill
     * (nextCell, which the skill form sets with currentCell) comes back into use and goes to the server as AutoBattle
     * sends the skill it picks; outside the world's mode constants[3] the one in use stays the chosen one.
     */
    public void refreshState() {
        if (System.currentTimeMillis() - lastSkillTime > 500L) {
            if (currentCell != null && currentCell.level.isGrounded != constants[3] && nextCell != null) {
                currentCell = nextCell;
                PacketSender.getInstance().sendShortB(currentCell.level.entityId);
            }
            if (World.mode != constants[3]) {
                nextCell = currentCell;
            }
            lastSkillTime = System.currentTimeMillis();
        }
    }
    private long lastSkillTime;
    /** A new game: the own unit is made anew when next asked for. */
    public static void resetStatics() {
        instance = null;
    }
    /** A hit takes the health and energy it names off the unit, neither below nothing. */
    public void takeDamage(int healthLoss, int energyLoss, boolean animated, int height) {
        health -= healthLoss;
        energy -= energyLoss;
        if (health < 0) {
            health = 0;
        }
        if (energy < 0) {
            energy = 0;
        }
    }
    public void takeDamage(int healthLoss, int energyLoss, boolean animated, short height) {
        takeDamage(healthLoss, energyLoss, animated, (int) height);
    }
    public void updateState() {
    }
}
