package game19;

public class Actor {
    private static Actor instance;
    public SyncVector activeEffects = new SyncVector();
    public Post[] activeUnits;
    public boolean alive;
    public int anchorX;
    public static boolean autoReturn;
    public static int[] buffer;
    public Entity cachedPath;
    public boolean canSlide;
    public Sprite3 combat;
    public ActorContext context;
    public int cooldown2;
    public static boolean debugDraw2;
    public static boolean debugMode;
    public int direction;
    public String displayName;
    public Object effect;
    public int energy;
    public static int energyPercent;
    public int energyReserve;
    public int exp;
    public int expDebt;
    public int experience;
    public int expireTime;
    public int facing;
    public int fatigue;
    public static boolean featureJEnabled;
    public static boolean featureREnabled;
    public static boolean featureTEnabled;
    public static boolean featureUEnabled;
    public static boolean fleeing;
    public Actor followTarget;
    public int frameIndex;
    public static int frameSkip;
    public static int[][][] frameTable;
    public int health;
    public static int healthPercent;
    public int hitPoints;
    public Unit hoverItem;
    public int id;
    public int idleTicks;
    public int lane;
    public int lastDrawTime;
    public int lastInputTime;
    public Post[] leftItems;
    public int level;
    public Sprite3 lockTarget;
    public int maxHitPoints;
    public int maxRange;
    public String name;
    public SyncVector path = new SyncVector();
    public int phase;
    public int posX;
    public int posY;
    public ActorContext profile;
    public static boolean reloadEnabled;
    public BoardPiece renderer;
    public static int scanDelay;
    public static Sprite3 selected;
    public int sessionId;
    public static int sessionState;
    public Object speechBubble;
    public SpriteSheet spriteSheet;
    public Post[] sprites;
    public int state;
    public SyncVector stateTimer = new SyncVector();
    public static boolean stayOnMap;
    public static int stepSize;
    public int targetId;
    public Actor targetUnit;
    public int team;
    public int totalExp;
    public SyncVector trackL = new SyncVector();
    public int variant;
    public static int viewRange;

    public static Actor getInstance() {
        if (instance == null) {
            instance = new Actor();
        }
        return instance;
    }

    public void activateItem(int category) {
        // Uses the first bag item of the kind (a potion when the energy runs low).
        Post[] bag = activeUnits;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].settings != null && bag[i].settings.category == category) {
                PacketSender.getInstance().sendSignalO(bag[i].depth);
                return;
            }
        }
    }

    // A hit takes its loss off the actor's energy (what the tasks test it alive by) and its reserve,
    // neither below nothing.
    public void applyDamage(int energyLoss, int reserveLoss, boolean isEffect, int kind) {
        energy -= energyLoss;
        energyReserve -= reserveLoss;
        if (energy < 0) {
            energy = 0;
        }
        if (energyReserve < 0) {
            energyReserve = 0;
        }
    }

    public int findSlotByType(int category) {
        Post[] bag = activeUnits;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].settings != null && bag[i].settings.category == category) {
                return i;
            }
        }
        return -1;
    }

    public Sprite3 findSprite(int typeId) {
        for (int i = 0; stateTimer != null && i < stateTimer.size(); i++) {
            Sprite3 sprite = (Sprite3) stateTimer.elementAt(i);
            if (sprite != null && sprite.template != null && sprite.template.typeId == typeId) {
                return sprite;
            }
        }
        return null;
    }

    public static Actor findUnit(int id) {
        for (int i = 0; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (actor != null && actor.id == id) {
                return actor;
            }
        }
        return id == getInstance().id ? getInstance() : null;
    }

    /** How many items of the kind the player's bag holds (the tasks watch it grow or reach a limit). */
    public static int getBlockHeight(int itemId) {
        Post[] bag = getInstance().activeUnits;
        int n = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null && bag[i].settings != null && bag[i].settings.itemId == itemId) {
                n += bag[i].total;
            }
        }
        return n;
    }

    public String getLabel() {
        return displayName != null ? displayName : name;
    }

    /** The first of the player's tracked records (trackL, which the map screen draws) of the kind, or none. */
    public static RecordHeader getRecord(int kind) {
        SyncVector tracked = getInstance().trackL;
        for (int i = 0; i < tracked.size(); i++) {
            RecordHeader record = (RecordHeader) tracked.elementAt(i);
            if (record != null && record.kind == kind) {
                return record;
            }
        }
        return null;
    }


    public static boolean isInView(Actor other) {
        Actor me = getInstance();
        return other != null && Math.abs(other.posX - me.posX) <= viewRange && Math.abs(other.posY - me.posY) <= viewRange;
    }

    // Called only from Tracker, which nothing in this package creates: gives no orders.
    public int issueOrders() {
        return 0;
    }

    public static Object moveTo(int x, int y) {
        // The player steps straight to x, y: the server is told the new position.
        Actor player = getInstance();
        PacketSender.getInstance().sendPosition(x, y);
        player.posX = x;
        player.posY = y;
        return player;
    }

    public static void resetAll() {
        // A reloaded game starts with a fresh player.
        instance = null;
    }

    // A task's skill use plays the skill's effect (its id, so many repeats) on the actor, through
    // AnimationEffect.attach.
    public void showEffect(int effectId, int repeats) {
        AnimationEffect.attach(effectId, this, repeats);
    }

    // Called only from Tracker, which nothing in this package creates.
    public int updateFacingTimer() {
        return 0;
    }

    public static void walkTo(int x, int y) {
        // The player walks to x, y in steps of stepSize, each step's position sent in turn.
        Actor player = getInstance();
        int step = stepSize > 0 ? stepSize : Math.max(Math.abs(x - player.posX), Math.abs(y - player.posY));
        while (step > 0 && (player.posX != x || player.posY != y)) {
            int dx = Math.max(-step, Math.min(step, x - player.posX));
            int dy = Math.max(-step, Math.min(step, y - player.posY));
            moveTo(player.posX + dx, player.posY + dy);
        }
    }

    public int gold;
    public Post[] items;
    public Actor target;
    public int height;
    public int width;
    public Stage2 info;
}
