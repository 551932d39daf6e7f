package game21;

public class Unit {
    public Unit4[] abilities;
    public int actionId;
    public int actionType;
    public boolean active;
    public TextPopup activePopup;
    public static boolean aiEnabled;
    public SyncVector animSource;
    public Unit attackTarget;
    public static boolean autoAttack;
    public static boolean autoTarget;
    public static boolean autoTarget2;
    public int baseHeight;
    public TimedEffect battle;
    public TimedEffect battleFallback;
    public int budget;
    public int bulletIndex;
    public int busyCount;
    public static int[] byteTable;
    public static boolean canAct;
    public static boolean canRefresh;
    public static boolean canRun;
    public boolean canSlide;
    public static boolean canWarp;
    public SyncVector cell;
    public int creationTime;
    public static int currentLevel;
    public Object deathEffect;
    public static boolean debugDraw;
    public static boolean debugDraw2;
    public static boolean debugDraw3;
    public static boolean debugEnabled;
    public static int delayLevel;
    public int delayTable;
    public int depth;
    public static int depth2;
    public static int dimension;
    public int direction;
    public String displayName;
    public int effectFrame;
    public SyncVector effects;
    public static boolean enabled;
    public int energy;
    public int facing;
    public int facing2;
    public static boolean flagB;
    public static boolean flagC;
    public static int flags;
    public int frameCount;
    public static int[][][] frameTable;
    public int height;
    public int id;
    public Unit4[] inventory;
    public static boolean isPaused;
    public PlayerSlot[] items;
    public int lastFrameTime;
    public int lastSwapTime;
    public int layer;
    public int level;
    public static int limitO;
    public static int limitP;
    public static int limitQ;
    public int maxEnergy;
    public int maxHitPoints;
    public int minFrame;
    public Actor mode;
    public int moveIndex;
    public SyncVector nextAnim;
    public int objectX;
    public int objectY;
    public int playerStat;
    public int posX;
    public int posY;
    public int prevPhase;
    public Object queuedAnim;
    public static int rangeLevel;
    public static int rank;
    public int readyTimer;
    public int renderScale;
    public static int scale;
    public int screenX;
    public int screenY;
    public TimedEffect selectedTarget;
    public static boolean showHitboxes;
    public static boolean showMap;
    public Unit5 skin;
    public static int speedLevel;
    public int stage;
    public static boolean stateFlagA;
    public static boolean stateFlagB;
    public static boolean stateFlagC;
    public static boolean stateFlagD2;
    public static boolean stateFlagE;
    public static boolean stateFlagG;
    public static boolean stateFlagI;
    public static boolean stateFlagK;
    public static boolean stateFlagN;
    public static boolean stateFlagO;
    public static boolean stateFlagP;
    public static boolean stateFlagQ;
    public static boolean stateFlagR;
    public static boolean stateFlagU;
    public static boolean stateFlagV;
    public static boolean stateFlagX;
    public TileEntity stats;
    public static int stepLevel;
    public Actor target;
    public SyncVector targets;
    public int teamId;
    public long totalExp;
    public Unit4[] weapons;
    public int x;
    /** A hit lands on the unit (an actor's pending hit, a missile that reached it): its life goes down by the loss, not below nothing. */
    public void applyDamage(int loss, int second, boolean shown, int kind) {
        energy = Math.max(0, energy - loss);
    }
    public void applyDamage(int loss, int second, boolean shown, short kind) {
        applyDamage(loss, second, shown, (int) kind);
    }
    /** Uses the first bag item of the category (a potion when life or energy runs low). */
    public void castAbility(int category) {
        for (int i = 0; weapons != null && i < weapons.length; i++) {
            if (weapons[i] != null && weapons[i].data != null && weapons[i].data.category == category) {
                PacketSender.getInstance().sendSlot(weapons[i].slot);
                return;
            }
        }
    }
    /** The grid of the mode: mode 0 one entry of World.grids, any other mode another (indices of the hidden table); null if missing. */
    public static Grid createSprite(byte mode) {
        try {
            if (mode == 0) {
                return World.grids[constants[75]];
            }
            return World.grids[constants[13]];
        } catch (Exception e) {
            return null;
        }
    }
    /** The unit's skill of the id. */
    public TimedEffect findEntry(int id) {
        for (int i = 0; cell != null && i < cell.size(); i++) {
            TimedEffect effect = (TimedEffect) cell.elementAt(i);
            if (effect != null && effect.owner != null && effect.owner.id == id) {
                return effect;
            }
        }
        return null;
    }
    /** The player's task record of the group. */
    public static ItemRecord findGroupById(int id) {
        SyncVector records = getLocalPlayer().nextAnim;
        for (int i = 0; records != null && i < records.size(); i++) {
            ItemRecord record = (ItemRecord) records.elementAt(i);
            if (record != null && record.category == id) {
                return record;
            }
        }
        return null;
    }
    /** The map node of the player's task record of the group (its maxValue, where AutoBot and Follower head for it). */
    public static NodeLink getLink(int group) {
        ItemRecord record = findGroupById(group);
        if (record == null) {
            return null;
        }
        NodeLink link = new NodeLink();
        link.node = record.maxValue;
        return link;
    }
    private static Unit localPlayer;

    /** The player's own unit. */
    public static Unit getLocalPlayer() {
        if (localPlayer == null) {
            localPlayer = new Unit();
        }
        return localPlayer;
    }
    public String getName() {
        return displayName;
    }
    /** A unit that is alive and inside the camera's view. */
    public static boolean isTargetable(Unit unit) {
        return unit.energy > 0 && World.cameraX <= unit.posX && unit.posX <= World.cameraX + GameScreen.screenWidth
                && World.cameraY <= unit.posY && unit.posY <= World.cameraY + World.viewHeight;
    }
    /** Walks the player to the place. */
    public static void moveTo(int x, int y) {
        getLocalPlayer().setDestination(x, y);
        PacketSender.getInstance().sendPosition(x, y);
    }
    /** Lets go of every target the unit holds. */
    public void release() {
        attackTarget = null;
        target = null;
        selectedTarget = null;
        if (targets != null) {
            targets.removeAllElements();
        }
    }
    /** Plays the effect (a skill's, as its caster uses it) on the unit, the times given. */
    public void reset(int effectId, int repeats) {
        Effects.attach(effectId, this, repeats);
    }
    public void setDestination(int x, int y) {
        objectX = x;
        objectY = y;
    }
    /** Puts the player at the place at once. */
    public static void teleport(int x, int y) {
        Unit player = getLocalPlayer();
        player.posX = player.objectX = x;
        player.posY = player.objectY = y;
        PacketSender.getInstance().sendPosition(x, y);
    }
    /**
     * At most once in 500 ms, the chosen skill (battleFallback, which the skill form sets)
     * comes back into use and goes to the server as AutoFarmer sends a skill.
     */
    public void updateAnimationTimer() {
        if (System.currentTimeMillis() - lastSwitchTime > 500L) {
            if (battle != null && battle.owner.flags != constants[3] && battleFallback != null) {
                battle = battleFallback;
                PacketSender.getInstance().sendShortValue(battle.owner.skillId);
            }
            lastSwitchTime = System.currentTimeMillis();
        }
    }
    private long lastSwitchTime;
    /** The numbers the skill switch and createSprite read (hidden: no values). */
    private static int[] constants = new int[0];
    /**
     * Chooses the next target in view: the living characters and
     * other units inside the camera's view, the one after the target held (the first after the last); none in view
     * lets go of the targets.
     */
    public void updateTargets() {
        SyncVector candidates = new SyncVector();
        int next = 0;
        int left = World.cameraX;
        int right = World.cameraX + GameScreen.screenWidth;
        int top = World.cameraY;
        int bottom = World.cameraY + World.viewHeight;
        for (int i = 0; World.actors != null && i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (actor != null && actor.health > 0 && left <= actor.posX && actor.posX <= right && top <= actor.posY && actor.posY <= bottom) {
                candidates.addElement(actor);
                if (actor == target) {
                    next = candidates.size();
                }
            }
        }
        for (int i = 0; World.units != null && i < World.units.size(); i++) {
            Unit unit = (Unit) World.units.elementAt(i);
            if (unit != null && unit != this && unit.energy > 0 && left <= unit.posX && unit.posX <= right && top <= unit.posY && unit.posY <= bottom) {
                candidates.addElement(unit);
                if (unit == attackTarget) {
                    next = candidates.size();
                }
            }
        }
        if (candidates.size() == 0) {
            target = null;
            attackTarget = null;
            return;
        }
        if (next >= candidates.size()) {
            next = 0;
        }
        Object chosen = candidates.elementAt(next);
        target = chosen instanceof Actor ? (Actor) chosen : null;
        attackTarget = chosen instanceof Unit ? (Unit) chosen : null;
    }
}
