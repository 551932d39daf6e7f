/*
 * Holds the full state of one battle unit as plain fields and has no methods of its own, so other
 * code, or Entity, reads and writes these fields directly. Instance fields describe one unit:
 * positions, combat numbers, status timers, card arrays, animation sequences and links to other
 * units. Static fields are shared by every Unit, so one assignment changes what all units see. The
 * only code that runs is the spawnDelay initializer, which needs the static constants filled
 * before the first Unit is built.
 */
package game23;
import java.util.Enumeration;

/**
 * Every field without an initializer starts at its Java default. A new Unit therefore has zero for
 * numbers, false for flags and null for every array, vector, sequence and reference until other
 * code assigns them.
 */
public class Unit extends EntryManager
{
    /**
     * As a short, this holds only values from -32768 to 32767, and a larger int wraps when cast
     * into it.
     */
    public short attrFlags;
    private static String nameText;
    private SyncVector effectQueue;
    private int tickCounter;
    public long lastDamageTime;
    public int poseId;
    /**
     * A static int, so this one value is shared by every Unit instead of kept per unit.
     */
    public static int spawnCap;
    public int sideId;
    public int attrKey;
    private static short baseShort;
    public RenderItem renderItem;
    public int bandQuota;
    public static boolean showRange;
    public int animFrame;
    public int bottomY;
    private int stepDelay;
    /**
     * A byte, so team values fit only in -128 through 127. teamId and sideId are separate int
     * fields, and nothing in this class keeps the three in step.
     */
    public byte team;
    /**
     * A static flag, so it holds one value for all units and any class can read or change it.
     */
    public static boolean paused;
    public boolean flipped;
    private int walkPhase;
    private long spawnTime;
    public static boolean soundOn;
    public static boolean debugMode;
    public int uid;
    public short nextAttackTick;
    public String displayName;
    private int[] statValues;
    public short marginShort;
    public int charScale;
    private int comboCount;
    public int vertId;
    public int level;
    public int coolHitbox;
    public TileView sprite;
    public Cursor cursor;
    private int idleTicks;
    public boolean attacking;
    public static boolean autoPlay;
    private int jumpHeight;
    /**
     * Each Card array (equipment, slots, weapons, armorSlots, bandItems) is null until assigned.
     * Code that indexes one must check it for null and check its length first.
     */
    public Card[] equipment;
    public static int unitCount;
    private long lastMoveTime;
    private short turnAngle;
    public boolean hitFlag;
    public static boolean showNames;
    public short wType;
    public short lastVX;
    private int shieldPoints;
    public int kind;
    private static DetailGrid sharedGrid;
    public Mesh mesh;
    public int baseHeight;
    private boolean moving;
    public static int baseSpeed;
    private int targetX;
    public int tag;
    private int targetY;
    public short lastVY;
    public static boolean fastMode;
    private long lastAttackTime;
    private long lastTurnTime;
    private int pathIndex;
    private int pathLength;
    private int stepX;
    private int stepY;
    private int hitCount;
    public static boolean gridVisible;
    private int stunTicks;
    private int dodgeChance;
    private int criticalChance;
    private int armorValue;
    private int regenRate;
    public Actor[] actors;
    private int rangeMin;
    private byte moveDir;
    /**
     * Starts null, and once set it keeps the referenced Unit objects reachable for as long as this
     * unit holds the array.
     */
    public Unit[] allies;
    public FlashEffect hitFlash;
    private int blinkTicks;
    private int rangeMax;
    private int castTicks;
    public int teamId;
    private int waveIndex;
    public boolean draggable;
    public int ammo;
    public static boolean muted;
    public Card[] bandItems;
    public int x;
    public int y;
    private SyncVector pendingEffects;
    private static String titleText;
    public boolean selected;
    private boolean dirty;
    public static boolean vibrate;
    public short bonusAttack;
    /**
     * Starts false, so a newly built Unit reads as not alive until other code sets this flag.
     */
    public boolean alive;
    private static int checkValue;
    public short bonusDefense;
    private int trailLength;
    public boolean locked;
    private int fadeTicks;
    public Point2 path;
    private static String labelText;
    private int orbitX;
    public Card[] armorSlots;
    /**
     * One BattleCon shared by all units, so replacing it changes what every Unit sees at once.
     */
    public static BattleCon warCon;
    /**
     * Runs for every new Unit before any constructor body and copies constants[0] as it is at
     * that moment. If constants is still null this throws NullPointerException, and if it is
     * empty it throws ArrayIndexOutOfBoundsException. The pool must therefore hold at least one
     * element before the first Unit is created, and later changes to constants[0] do not reach
     * units already built.
     */
    private int spawnDelay = Unit.constants[0];
    private int orbitY;
    public int vertX;
    public int vertY;
    private static int instanceCount;
    private int drawOffsetX;
    public short bonusSpeed;
    public static boolean showHealth;
    public long deathStartTime;
    public static boolean showGrid;
    private int drawOffsetY;
    public boolean visible;
    public Card[] slots;
    public static boolean nightMode;
    public TileView shadowView;
    public int bufferFill;
    /**
     * Points at another Unit and is null until assigned, so code that reads the target's fields
     * must handle the null case.
     */
    public Unit attackTarget;
    private int chargeLevel;
    private int chargeMax;
    public static boolean replayMode;
    private int spinAngle;
    public short bonusRange;
    private int glowTicks;
    public Sequence idleSequence;
    public int faceY;
    public static boolean tutorialMode;
    /**
     * A public static array, so every unit shares one buffer, and any class can replace the
     * reference or overwrite its bytes.
     */
    public static byte[] sharedBuffer;
    private int poisonTicks;
    private int burnTicks;
    private int freezeTicks;
    private int slowTicks;
    private int rageTicks;
    private int healTicks;
    public static int turnCount;
    private short[] frameDelays;
    public int faceOrientation;
    public int aiMode;
    public int posX;
    public int posY;
    private int blockTicks;
    private static String captionText;
    public byte animState;
    public short killCount;
    public DetailData detailData;
    public short rank;
    public short experience;
    private int knockbackX;
    private int knockbackY;
    public int standY;
    public int baseDamage;
    private static String hintText;
    private int combatRange;
    public static boolean arenaMode;
    private int lifeTicks;
    public int lastTargetY;
    public boolean hurt;
    private int dashTicks;
    private int dashSpeed;
    public int moveSpeed;
    public TileView[] frameViews;
    public int healthBonus;
    public byte gravityK;
    public int attackSpeed;
    public Sequence walkSequence;
    private int recoilTicks;
    public static boolean cheatsEnabled;
    private int evadeTicks;
    private boolean waiting;
    private static String tagText;
    public boolean ranged;
    public static boolean hardMode;
    private static String noteText;
    public static int maxUnits;
    public byte grade;
    public Hud hud;
    private int pulseTicks;
    public int attackRange;
    public short critBonus;
    public int defense;
    public int attackPower;
    public static int frameRate;
    public int visionRange;
    public int goldValue;
    public int scoreValue;
    private int lastHitX;
    public int spawnX;
    private int lastHitY;
    public boolean flying;
    public FlashEffect deathFlash;
    public boolean boss;
    public int spawnY;
    private static Shape[] shapes;
    public int homeX;
    public static boolean musicOn;
    public int homeY;
    private boolean retreating;
    public Sequence attackSequence;
    public static boolean fogEnabled;
    public int topY;
    public long nodeNanos;
    public int animDelay;
    private int hoverOffset;
    public int armorBonus;
    public short luck;
    public int animCount;
    public int frameWidth;
    private SyncVector queuedOrders;
    public static boolean lowQuality;
    private int shakeTicks;
    public static boolean showDamage;
    /**
     * final fixes only the outer reference after class setup. Because the field is public, any
     * code can still write the nested int arrays.
     */
    public static final int[][][] frameTable;
    private int shakePower;
    private byte pendingDir;
    public int frameHeight;
    public Card[] weapons;
    private int comboTicks;
    private boolean blocking;
    public boolean controllable;
    public int ownerId;
    public int groupId;
    public Terrain terrain;
    public static boolean frozen;
    public short morale;
    private int regenTicks;
    private long lastRegenTime;
    private byte hitDir;
    public static boolean showFps;
    /**
     * The SyncVector fields (animations, effectQueue, pendingEffects, queuedOrders, orderHistory)
     * start null and must be assigned before any method is called on them.
     */
    public SyncVector animations;
    private Sequence deathSequence;
    public Unit childRoot;
    private int bounceTicks;
    public Sequence hurtSequence;
    private int bounceHeight;
    private int sinkDepth;
    private int lastFrame;
    public static int globalTick;
    private int auraRadius;
    private static String keyText;
    public static boolean editorMode;
    public static int maxLevel;
    private int holdTicks;
    public boolean summoned;
    private byte stance;
    private int chaseTicks;
    public int killScore;
    public static boolean zoomEnabled;
    private int wanderTicks;
    public int[] statBonuses;
    public static boolean demoMode;
    public int healthRegen;
    private long lastCastTime;
    private boolean casting;
    private int castIndex;
    private int[][] hitBoxes;
    public static int screenWidth;
    public static int screenHeight;
    public short loyalty;
    private int spriteIndex;
    public short veterancy;
    public short[] skillLevels;
    private short prevAngle;
    public Unit leader;
    private int followDistance;
    public short stamina;
    public short maxStamina;
    private static String codeText;
    public static boolean autoTarget;
    private static String typeText;
    public int cooldown;
    public short hunger;
    public Sequence castSequence;
    public int weaponIndex;
    public short bravery;
    /**
     * A per-unit byte array, null until assigned, and kept apart from the static sharedBuffer that
     * all units share.
     */
    private byte[] scratchBuffer;
    public boolean stunned;
    public int targetId;
    public int targetDistance;
    private int fleeTicks;
    public int attackDelay;
    public static boolean pvpEnabled;
    private int guardTicks;
    public TileView iconView;
    public short ward;
    private static String infoText;
    public int shieldMax;
    public long reservedAt;
    public int spriteWidth;
    private int glowRadius;
    public Workspace workspace;
    private short targetAngle;
    public short agility;
    public boolean ghost;
    private int patrolIndex;
    public static boolean cameraFollow;
    private int patrolTicks;
    public short vigor;
    /**
     * A single private static slot, so at any moment it refers to at most one Unit across the
     * whole program.
     */
    private static Unit selectedUnit;
    private byte lastStance;
    private int respawnTicks;
    public int spriteHeight;
    public int bandIndex;
    public static boolean slowMotion;
    public static boolean screenShake;
    public static boolean hintsEnabled;
    public String title;
    private SyncVector orderHistory;
    public long startTime;
    public static boolean skipIntro;
    public static boolean confirmExit;
    /**
     * Like the other long fields such as lastDamageTime, startTime and reservedAt, this reads 0
     * until it is assigned.
     */
    public long lastHit;
    public Route route;
    public int bandSlot;

   // from Unit.java
    public static boolean debugMode2;

    public int drawNum;
    /**
     * First of three effect sequences started by a Bounds row in draw; cachedPathFrame is its step
     * index and cachedPathX/cachedPathY are its offsets, read from the row the first time they are
     * zero.
     */
    private Sequence cachedPath;
    public int drawX;
    public int drawY; // x y坐标
    public int chouti;
    public int bandAlign;
    /**
     * Compared with constants[3] to pick unmirrored drawing; any other value draws mirrored, and
     * moveAndFall multiplies it into alignEdge.
     */
    public int facing;
    /**
     * Added to drawX on every moveAndFall call; moveAndFall then moves it one constants[3] step
     * toward zero.
     */
    public int alignEdge;
    /**
     * Added to drawY on every moveAndFall call; its sign selects the rising, resting or falling
     * branch there.
     */
    public int adjustFactor;
    public int sideOffset;
    public int frameIndex; // 动画滚动
    public int bottomFrameIndex;
    public boolean chasing;
    public boolean activeZone;
    private boolean wasMoving;

    /**
     * Step index into the target sequence, despite its name; reset with cellNum and targetOffsetX
     * whenever target is started or ends.
     */
    private int checkSum;
    public int circleNum;
    private int cutNum;
    private int cellCursor;
    private int lastY;

    /**
     * cursorPos is the vertical offset of drawOwner; cellFade is the step of anchorState, set to
     * constants[10] when idle, and draw only uses it while it is at least zero.
     */
    private int cursorPos, cellFade;

    /**
     * Vertical offset of the target sequence, taken from the Bounds left field the first time it
     * is zero.
     */
    private int cellNum;
    /**
     * Passed negated to both renderEntries and paintEntries.
     */
    private int clipSize;

    public long endTime;
    public long endTime2;

    public String label;

    public static int defaultDepth;
    private int alignHeight;
    public int bottomOffsetX;
    public int bottomOffsetY;
    public int bandZone;
    private int bandZoneTwo;

    public int accumPos;

    public static boolean allowDamage;

    public short[] hitboxes;
    /**
     * Shared table of every threshold, mask, index and frame id used below; all instances read the
     * same array.
     */
    static int[] constants; // 动画计数
    private int waitTicks;

    private int cachedPathFrame;
    private int cachedPathX;
    private int cachedPathY;
    private int ownerOffsetX;
    private int targetOffsetX;
    private int baseCounter;
    /**
     * Counts the testData calls in a row that found the unit stuck; any other call resets it to
     * constants[0].
     */
    private int baseLimit;

    private Sequence target;
    private Sequence anchorState;
    public Sequence animation3;
    private Sequence drawOwner;

    /**
     * Cleared, together with nearestTarget, whenever testData moves or lands the unit.
     */
    public SyncVector pathNodes;
    private SyncVector walkers;
    public SyncVector waypoints;

    /**
     * Row cursor into the getFrames table; setting it to the table length stops table playback in
     * draw.
     */
    private int topOffsetY;
    private byte hurtState;
    public byte stateFlag;
    public byte typeFlag;
    public byte layer;

    public boolean stillingZone;
    private static short rangeBase;
    private static int guardValue;

    public short frameIndex2;
    public short tier;
    public short spriteId;
    public short accessoryIndex;
    private short savedFrame;

    public Route nearestTarget;
    public Companion companion;
    public Unit linkedUnit;

    public UnitData unitData;
    public StatusInfo status;
    public UnitStats stats;
    public Buff[] activeBuffs;
    public Buff[] baseBuffs;

    public Actor animation;
    public Effect aura;
    public Effect cellOwner;
    public Cursor attachment;
    public ItemCursor[] actions;
    public AnimationData animationData;

    /**
     * Runs only when stillingZone is false. Once the unit has looked stuck for more than
     * constants[3] calls in a row, it scans tiles from drawY in steps of 24 and acts on the first
     * tile that lacks the constants[13] bits.
     */
    private void testData() {


        if (!stillingZone) {

            // Counts as stuck when the unit holds frame constants[53] at the spot saved in
            // lastPosX/cellCursor, or holds frame 0 over a tile without all constants[13] bits.
            if (frameIndex == constants[53] && lastPosX == drawX && cellCursor == this.drawY) {
                baseLimit += constants[3];

            } else if (frameIndex == 0 && (TileMap.tileIdAt(drawX, this.drawY) & constants[13]) != constants[13]) {
                baseLimit += constants[3];
            } else {
                baseLimit = constants[0];
            }

            if (baseLimit > constants[3]) {
                for (int j = this.drawY; j < this.drawY + constants[62]; j += 24) {
                    if ((TileMap.tileIdAt(drawX, j) & constants[13]) != constants[13]) {
                        int k;
                        // k is the cell-aligned y of that tile plus constants[1]. If the unit is
                        // more than constants[1] away from it, it moves only a fraction of the
                        // gap; a gap of 30 moves it by 30 / constants[13] under integer division,
                        // so it closes in over several calls.
                        if ((k = TileMap.alignToCell(j) + constants[1]) - this.drawY > constants[1]) {
                            this.drawY += (k - this.drawY) / constants[13];
                            if (!attacking && !chasing && !activeZone) {
                                frameIndex = constants[53];
                            }

                            pathNodes.removeAllElements();

                            nearestTarget = null;
                        } else {
                            kind = constants[3];
                            pathNodes.removeAllElements();
                            nearestTarget = null;
                            alignEdge = constants[0];
                            adjustFactor = constants[0];
                            animFrame = constants[0];
                            alignHeight = constants[0];
                            waitTicks = constants[0];
                            baseLimit = constants[0];
                            bottomOffsetX = constants[0];
                            bottomOffsetY = constants[0];
                            this.drawY = k;
                        }
                        // Only the first matching tile is handled; return ends the scan after
                        // recording the new y.
                        lastY = this.drawY;
                        return;
                    }
                }

            }
        }


    }


    /**
     * Linear scan of World.units for the first element whose teamId equals the argument. It
     * returns that index, or constants[10] when nothing matches. Every element must be a Unit, or
     * the cast throws.
     */
    public static int indexOfType(int type) {
        for (int i = constants[0]; i < World.units.size(); i++) {
            if (((Unit) World.units.elementAt(i)).teamId == type) {
                return i;
            }
        }

        return constants[10];
    }

    /**
     * Advances one physics step: wall check, ceiling check, apply the deltas, then update the
     * vertical delta according to its sign and decay the horizontal one. Several tile cases change
     * kind and return early, which skips the horizontal decay.
     */
    private void moveAndFall() {
        animFrame += constants[3];

        // The wall probe sits sideOffset ahead in the facing direction at height bandZone, and
        // each side tests its own mask (constants[4] or constants[20]); a hit stops horizontal
        // motion.
        if (facing == constants[3]) {
            if ((TileMap.tileIdAt(drawX + sideOffset, drawY - bandZone) & constants[4]) == constants[4]) {
                alignEdge = constants[0];
            }
        } else if ((TileMap.tileIdAt(drawX - sideOffset, drawY - bandZone) & constants[20]) == constants[20]) {
            alignEdge = constants[0];
        }
        // A constants[70] tile circleNum above the unit starts a descent unless the unit stands on
        // a constants[13] tile, in which case it is only realigned to its cell.
        if (drawY > circleNum && TileMap.hasFlag(drawX, drawY - circleNum, constants[70])) {
            if (!TileMap.hasFlag(drawX, drawY, constants[13])) {
                kind = constants[4];
                animFrame = constants[0];
                alignHeight = constants[0];
                adjustFactor = constants[3];
            } else {
                drawY = TileMap.alignToCell(drawY);
            }
        }

        drawX += alignEdge;
        drawY += adjustFactor;

        // The y position is clamped at zero, and vertical motion stops there as well.
        if (drawY < 0) {
            drawY = adjustFactor = constants[0];
        }
        // Resting: once the tile underneath lacks the constants[13] bits, the unit changes state
        // and gets a horizontal speed of getSpeed() shifted by constants[3], signed by facing.
        if (adjustFactor == 0) {
            if ((TileMap.tileIdAt(drawX, drawY) & constants[13]) != constants[13]) {
                kind = constants[4];
                alignEdge = (getSpeed() >> constants[3]) * facing;
                animFrame = alignHeight = constants[0];
            }
        } else if (adjustFactor < 0) {
            adjustFactor += constants[3];
            if (adjustFactor == 0) {
                adjustFactor = constants[3];
            }
        } else {
            // Falling: the delta grows only every constants[2]-th call while below constants[37],
            // and is then capped at constants[15].
            if (adjustFactor < constants[37]) {
                if (animFrame % constants[2] == 0) {
                    adjustFactor += constants[3];
                }
            }
            if (adjustFactor > constants[15]) {
                adjustFactor = constants[15];
            }
            // Looks constants[15] below the unit; on a solid tile it stops all motion and snaps to
            // that cell edge.
            if ((TileMap.tileIdAt(drawX, drawY + constants[15]) & constants[13]) == constants[13]) {
                if (drawY <= TileMap.alignToCellEdge(drawY + constants[15])) {
                    alignEdge = adjustFactor = constants[0];
                    drawY = TileMap.alignToCellEdge(drawY + constants[15]);
                }
            }
            // A constants[61] tile entered deeper than constants[20] into its cell ends the step
            // with kind constants[7], a horizontal push, a shifted-down vertical delta and y set
            // to the cell plus constants[53].
            if (TileMap.hasFlag(drawX, drawY, constants[61]) && drawY % TileMap.tileSize > constants[20]) {
                kind = constants[17];
                alignEdge = facing << constants[3];
                adjustFactor >>= constants[13];
                drawY = TileMap.alignToCell(drawY) + constants[53];
                kind = constants[7];
                return;
            }
            if (TileMap.hasFlag(drawX, drawY, constants[71])) {
                kind = constants[7];
                return;
            }
        }
        // Decays horizontal motion by one step per call; a delta of three steps stops after three
        // calls unless something sets it again.
        if (alignEdge > 0) {
            alignEdge -= constants[3];
        } else if (alignEdge < 0) {
            alignEdge += constants[3];
        }
    }

    /**
     * Drops all overlay sequences, the attachment and pending actions, and rewinds their counters.
     * The two slow overlays go back to the idle marker constants[10] and the rest go to
     * constants[0]. animationData and topOffsetY are left as they are.
     */
    public final void resetAnimation() {
        actions = null;
        cachedPath = null;
        drawOwner = null;
        target = null;
        attachment = null;
        anchorState = null;
        animation3 = null;

        cellFade = bottomFrameIndex = constants[10];

        cellNum = cursorPos = cachedPathY = targetOffsetX = ownerOffsetX = cachedPathX = checkSum = baseCounter = cachedPathFrame = constants[0];
    }

    /**
     * Each of the four recognised values keeps exactly one of animation, the released resource,
     * linkedUnit and companion, and clears or releases the other three. For example, 0 keeps
     * animation, and constants[15] keeps companion. Any other value changes nothing.
     */
    private void clearByState(int number) {
        if (number == 0) {
            releaseOpponent();
            linkedUnit = null;
            companion = null;
            return;
        }

        if (number == constants[3]) {
            animation = null;
            linkedUnit = null;
            companion = null;
            return;
        }
        if (number == constants[13]) {
            animation = null;
            releaseOpponent();
            companion = null;
            return;
        }
        if (number == constants[15]) {
            animation = null;
            releaseOpponent();
            linkedUnit = null;
        }

    }

    /**
     * The result is a base frame plus armorFrame times constants[41]. The base is
     * distCache[timerA] only when a combat flag is set or accessoryIndex is non-negative and
     * kind is neither constants[3] nor constants[18]; otherwise it is frameIndex. With frameIndex
     * 5 and armorFrame 2, the result is 5 + 2 * constants[41].
     */
    private int currentFrame() {

        if (attacking || chasing || activeZone || accessoryIndex >= 0) {
            if (kind == constants[3] || kind == constants[18]) {
                return frameIndex + armorFrame * constants[41];
            }
            return distCache[timerA] + armorFrame * constants[41];
        }
        return frameIndex + armorFrame * constants[41];
    }

    /**
     * Returns null unless chasing. When chasing, it builds a new array of constants[4] entries on
     * every call, filling the first four from constants[95] to constants[98].
     */
    private int[] getColorTable() {

        int[] maskWidth = null;
        if (chasing) {
            maskWidth = new int[constants[4]];
            maskWidth[constants[0]] = constants[95];
            maskWidth[constants[3]] = constants[96];
            maskWidth[constants[13]] = constants[97];
            maskWidth[constants[15]] = constants[98];
        }
        return maskWidth;

    }

    public void draw(ScaledGraphics g) {
        // Off view, the row cursor is pushed to the end of the current table before animationData
        // is dropped, so that table does not resume when the unit returns to view.
        if (!isInsideView()) {
            if (animationData != null) {

                topOffsetY = getFrames().length;

                animationData = null;
                actions = null;
                anchorState = null;
                animation3 = null;

                cellFade = bottomFrameIndex = constants[10];
            }
            return;
        }
        // The background is drawn even when the rest is skipped; the foreground at the end uses
        // the same offset.
        renderEntries(g, drawX, drawY - getFrameOffset2(), -clipSize);
        // Body, overlays and actions are skipped while kind is constants[52] or the first hitbox
        // is positive.
        if (kind != constants[52] && (hitboxes == null || hitboxes[constants[0]] <= 0)) {
            drawHighlight(g);
            // Simple mode clears every overlay on each call and draws only the body, but still
            // advances the row cursor so table timing carries on.
            if (Notifier.simpleDraw()) {
                resetAnimation();
                drawFrame(g);
                Bounds frames[];
                if ((frames = getFrames()) != null && topOffsetY < frames.length) {
                    topOffsetY += constants[3];
                }
            } else if (animationData != null && (topOffsetY < getFrames().length)) {

                try {
                    Bounds anchor[] = getFrames();
                    frameIndex = anchor[topOffsetY].bottom;

                    // The nonzero right, margin and stride fields select a sequence in
                    // World.effectSequences after subtracting constants[3]; starting one zeroes
                    // its offsets so they are re-read from this row.
                    if (anchor[topOffsetY].right != 0) {
                        cachedPath = World.effectSequences[anchor[topOffsetY].right - constants[3]];
                        cachedPathY = cachedPathX = cachedPathFrame = constants[0];
                    }

                    if (anchor[topOffsetY].margin != 0) {
                        drawOwner = World.effectSequences[anchor[topOffsetY].margin - constants[3]];

                        cursorPos = ownerOffsetX = baseCounter = constants[0];
                    }


                    if (anchor[topOffsetY].stride != 0) {
                        target = World.effectSequences[anchor[topOffsetY].stride - constants[3]];
                        cellNum = targetOffsetX = checkSum = constants[0];
                    }
                    // A nonzero offsetY field creates a new Cursor from World.cursorFrames, placed
                    // offsetX/width away from the unit, replacing any earlier attachment.
                    if (anchor != null && anchor[topOffsetY] != null && anchor[topOffsetY].offsetY != 0) {
                        attachment = new Cursor(this, World.cursorFrames[anchor[topOffsetY].offsetY - constants[3]]);
                        attachment.timer = constants[17];
                        attachment.posX = drawX + anchor[topOffsetY].offsetX;
                        attachment.posY = drawY + anchor[topOffsetY].width;
                    }


                    drawFrame(g);


                    // The unmirrored branch adds the x offsets and passes constants[0]; the
                    // mirrored branch below subtracts them and passes constants[13].
                    if (facing == constants[3]) {
                        if (cachedPath != null) {
                            // Zero means an offset has not been taken yet, so a row offset of zero
                            // is read again from each later row.
                            if (cachedPathX == 0) {
                                cachedPathX = anchor[topOffsetY].index;
                            }
                            if (cachedPathY == 0) {
                                cachedPathY = anchor[topOffsetY].height;
                            }
                            FrameCache.drawFrame(g, cachedPath.steps[cachedPathFrame].frame, drawX + cachedPathX + cachedPath.steps[cachedPathFrame].dx, drawY + cachedPathY + cachedPath.steps[cachedPathFrame].dy, constants[0], constants[15]);

                            // One step per draw call; at the end the sequence and its offsets are
                            // cleared so a later row can start it again.
                            cachedPathFrame += constants[3];
                            if (cachedPathFrame >= cachedPath.steps.length) {
                                cachedPath = null;
                                cachedPathY = cachedPathX = cachedPathFrame = constants[0];
                            }
                        }
                        if (drawOwner != null) {
                            if (ownerOffsetX == 0) {
                                ownerOffsetX = anchor[topOffsetY].padding;
                            }
                            if (cursorPos == 0) {
                                cursorPos = anchor[topOffsetY].top;
                            }
                            FrameCache.drawFrame(g, drawOwner.steps[baseCounter].frame, drawX + ownerOffsetX + drawOwner.steps[baseCounter].dx, drawY + cursorPos + drawOwner.steps[baseCounter].dy, constants[0], constants[15]);
                            baseCounter += constants[3];
                            if (baseCounter >= drawOwner.steps.length) {
                                drawOwner = null;
                                cursorPos = ownerOffsetX = baseCounter = constants[0];
                            }
                        }
                        if (target != null) {
                            if (targetOffsetX == 0) {
                                targetOffsetX = anchor[topOffsetY].spacing;
                            }
                            if (cellNum == 0) {
                                cellNum = anchor[topOffsetY].left;
                            }
                            FrameCache.drawFrame(g, target.steps[checkSum].frame, drawX + targetOffsetX + target.steps[checkSum].dx, drawY + cellNum + target.steps[checkSum].dy, constants[0], constants[15]);

                            checkSum += constants[3];
                            if (target.steps != null && checkSum >= target.steps.length) {
                                target = null;
                                cellNum = targetOffsetX = checkSum = constants[0];
                            }
                        }

                    } else {
                        if (cachedPath != null) {
                            if (cachedPathX == 0) {
                                cachedPathX = anchor[topOffsetY].index;
                            }
                            if (cachedPathY == 0) {
                                cachedPathY = anchor[topOffsetY].height;
                            }

                            FrameCache.drawFrame(g, cachedPath.steps[cachedPathFrame].frame, drawX - cachedPathX - cachedPath.steps[cachedPathFrame].dx, drawY + cachedPathY + cachedPath.steps[cachedPathFrame].dy, constants[13], constants[15]);
                            cachedPathFrame += constants[3];
                            if (cachedPathFrame >= cachedPath.steps.length) {
                                cachedPath = null;
                                cachedPathFrame = constants[0];
                                cachedPathX = constants[0];
                                cachedPathY = constants[0];
                            }
                        }
                        if (drawOwner != null) {
                            if (ownerOffsetX == 0) {
                                ownerOffsetX = anchor[topOffsetY].padding;
                            }
                            if (cursorPos == 0) {
                                cursorPos = anchor[topOffsetY].top;
                            }
                            FrameCache.drawFrame(g, drawOwner.steps[baseCounter].frame, drawX - ownerOffsetX - drawOwner.steps[baseCounter].dx, drawY + cursorPos + drawOwner.steps[baseCounter].dy, constants[13], constants[15]);
                            baseCounter += constants[3];
                            if (baseCounter >= drawOwner.steps.length) {
                                drawOwner = null;
                                baseCounter = constants[0];
                                ownerOffsetX = constants[0];
                                cursorPos = constants[0];
                            }
                        }
                        if (target != null) {
                            if (targetOffsetX == 0) {
                                targetOffsetX = anchor[topOffsetY].spacing;
                            }
                            if (cellNum == 0) {
                                cellNum = anchor[topOffsetY].left;
                            }
                            FrameCache.drawFrame(g, target.steps[checkSum].frame, drawX - targetOffsetX - target.steps[checkSum].dx, drawY + cellNum + target.steps[checkSum].dy, constants[13], constants[15]);
                            checkSum += constants[3];
                            if (target.steps != null && checkSum >= target.steps.length) {
                                target = null;
                                checkSum = constants[0];
                                targetOffsetX = constants[0];
                                cellNum = constants[0];
                            }
                        }
                    }
                    // Advanced only if the whole row was handled; any exception above is
                    // swallowed, so the row is retried on the next call.
                    topOffsetY += constants[3];
                } catch (Exception ex) {
                }
            } else {
                // Without a frame table, or once it is used up, only the body is drawn.
                drawFrame(g);
            }

            if (attachment != null) {
                attachment.draw(g);
            }


            // Each ItemCursor first notifies its source or listener once, then draws its current
            // frame on that unit on every call, and is dropped after table.frames.length calls.
            if (actions != null) {
                for (int k = constants[0]; k < actions.length; k++) {
                    if (actions[k] != null) {
                        if (actions[k].source != null) {
                            if (!actions[k].ready) {
                                actions[k].source.onHit();
                                actions[k].source.hitBy = this;
                                if (stillingZone) {
                                    getInstance();
                                    GameUtils.randomBelow(constants[7]);
                                }
                                // No hit effect is shown for sources whose kind is constants[78]
                                // or constants[79]; the notification and hitBy still happen.
                                if (actions[k].source.kind != constants[78] && actions[k].source.kind != constants[79]) {
                                    World.showHitEffect(actions[k].source.posX, actions[k].source.posY - (actions[k].source.height >> constants[3]), facing);
                                }

                                // ready is set from constants[3] != 0; once it is true, later
                                // calls skip the notification and only draw.
                                actions[k].ready = constants[3] != 0;
                            }
                            FrameCache.drawFrame(g, actions[k].currentValue(), actions[k].source.posX, actions[k].source.posY, constants[0], constants[80]);
                        } else if (actions[k].listener != null) {
                            if (!actions[k].ready) {
                                // Only listeners with a non-negative teamId get their hurtState
                                // set.
                                if (actions[k].listener.teamId >= 0) {
                                    actions[k].listener.hurtState = (byte) constants[4];
                                }
                                World.showHitEffect(actions[k].listener.drawX, actions[k].listener.drawY - (actions[k].listener.circleNum >> constants[3]), facing);
                                actions[k].ready = constants[3] != 0;
                            }
                            FrameCache.drawFrame(g, actions[k].currentValue(), actions[k].listener.drawX, actions[k].listener.drawY, constants[0], constants[80]);
                        }
                        actions[k].position += constants[3];
                        if (actions[k].position >= actions[k].table.frames.length) {
                            actions[k] = null;
                        }
                    }
                }
            }
            // anchorState and animation3 step only on game frames divisible by constants[13], so
            // they play slower than the body; at their end the counter returns to the idle marker.
            if (cellFade >= 0 && anchorState != null) {
                FrameCache.drawFrame(g, anchorState.steps[cellFade].frame, drawX + anchorState.steps[cellFade].dx, drawY + anchorState.steps[cellFade].dy, constants[0], constants[15]);
                if (GameScreen.frameCounter % constants[13] == 0) {
                    cellFade += constants[3];
                    if (cellFade >= anchorState.steps.length) {
                        cellFade = constants[10];
                        anchorState = null;
                    }
                }
            }
            if (bottomFrameIndex >= 0 && animation3 != null) {
                FrameCache.drawFrame(g, animation3.steps[bottomFrameIndex].frame, drawX + animation3.steps[bottomFrameIndex].dx, drawY + animation3.steps[bottomFrameIndex].dy, constants[0], constants[15]);
                if (GameScreen.frameCounter % constants[13] == 0) {
                    bottomFrameIndex += constants[3];
                    if (bottomFrameIndex >= animation3.steps.length) {
                        bottomFrameIndex = constants[10];
                        animation3 = null;
                    }
                }
            }

            // The indicator frame rises through three thresholds of bandZoneTwo; past the last, it
            // alternates between two frames based on frameCounter.
            if (wasMoving) {
                if (bandZoneTwo < constants[13]) {
                    FrameCache.drawFrame(g, constants[81], drawX, drawY - bandZone, constants[0], constants[15]);
                } else if (bandZoneTwo < constants[4]) {
                    FrameCache.drawFrame(g, constants[82], drawX, drawY - bandZone, constants[0], constants[15]);
                } else if (bandZoneTwo < constants[20]) {
                    FrameCache.drawFrame(g, constants[83], drawX, drawY - bandZone, constants[0], constants[15]);
                } else if (GameScreen.frameCounter % constants[13] == 0) {
                    FrameCache.drawFrame(g, constants[84], drawX, drawY - bandZone, constants[0], constants[15]);
                } else {
                    FrameCache.drawFrame(g, constants[85], drawX, drawY - bandZone, constants[0], constants[15]);
                }
            }

            // Exceptions from aura rendering are swallowed so the rest of the unit still draws.
            try {
                if (aura != null) {
                    aura.render(g);
                }
            } catch (Exception ex2) {
            }

            if (Notifier.showOverlay() && cellOwner != null) {
                cellOwner.render(g);
            }

            // Walkers are not painted in kinds constants[3] and constants[18], the same kinds that
            // make currentFrame use frameIndex.
            if (kind != constants[3] && kind != constants[18]) {
                for (int l = constants[0]; l < walkers.size(); l++) {
                    ((Walker) walkers.elementAt(l)).draw(g);
                }

            }

            paintEntries(g, drawX, drawY - getFrameOffset2(), -clipSize);
        }


    }
   // from Unit.java
    public static boolean selectionChanged;
    public short auxIndex;
    public short aimAngle;
    public short armorSlot;
    public short bandShort;
    public short animId;
    private short auxIndexB;
    private short ammoIndex;
    private short ammo3;
    public short effectIndex;
    public byte facing2;
    public short fillShort;
    public short bevelWidth;
    public short bottomPad;
    public short facing5;
    public boolean removed;
    public boolean dead;
    public long lastSeenTime;
    public SyncVector candidates;
    public SyncVector objects;
    public TileView targetSprite;
    public Route closestMarker;
    public int prevX;
    public int progress;
    public int flags;
    public Card[] inventory;
    public MapData cacheState;
    private long lastAnimTime;
    private int cellZone;
    private int animFrame2;
    private byte facing4;
    private static short sentinel;
    private static Unit localPlayer;
    private static String labelSepA;
    private static String labelSepB;
    private static String labelSepC;
    private static String statsPrefix;
    private static String statsSuffix;
    public static boolean debugMode3;
    // Compared with itself at method entry; that branch never runs.
    private static int opaqueGuard;

    public final void render(ScaledGraphics canvas, int x, int y, int scale) {
        Sprite sprite;
        if ((sprite = acquire(auxIndex, constants[0] != 0)) != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int frameCount;
                if ((frameCount = sprite.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                animFrame2 = (byte)((animFrame2 + constants[3]) % frameCount);
            }
            sprite.draw(canvas, x, y, addFrameOffset(scale), constants[0]);
            sprite.drawOverlay(canvas, x, y, addFrameOffset(scale), constants[0]);
        }
    }

    public final void loadStats(short[] stats) {
        auxIndex = stats[constants[0]];
        aimAngle = stats[constants[3]];
        armorSlot = stats[constants[13]];
        bandShort = stats[constants[15]];
        animId = stats[constants[4]];
        auxIndexB = stats[constants[2]];
        accessoryIndex = stats[constants[18]];
        ammo3 = stats[constants[19]];
        effectIndex = stats[constants[20]];
        ammoIndex = stats[constants[21]];
        facing4 = (byte)constants[0];
        if (auxIndexB > constants[330]) {
            facing4 = (byte)(auxIndexB - constants[330]);
            auxIndexB = (short)constants[10];
        }
        new StringBuilder(statsPrefix).append(teamId).append(labelSepC).append(displayName)
            .append(labelSepA).append(stats[constants[0]]).append(",").append(stats[constants[3]])
            .append(",").append(stats[constants[13]]).append(",").append(stats[constants[15]])
            .append(",").append(stats[constants[4]]).append(",").append(stats[constants[2]])
            .append(",").append(stats[constants[18]]).append(",").append(stats[constants[19]])
            .append(",").append(stats[constants[20]]).append(",").append(stats[constants[21]])
            .append(labelSepB).append(aimAngle).append("/").append(auxIndex)
            .append("/").append(effectIndex).append(statsSuffix).append(bottomPad);
    }

    // Collects the entities on screen and moves the selection to the one after the current target.
    public final void selectNearbyTargets() {
        if (attackTarget != null && attackTarget.removed) {
            attackTarget = null;
        }
        if (getInstance().animationData == null && getInstance().attachment == null) {
            candidates.removeAllElements();
            int selectedIndex = constants[0];
            int minX = World.viewX + constants[17];
            int maxX = World.viewX + GameScreen.screenWidth - constants[17];
            int minY = World.viewY + constants[17];
            int maxY = World.viewY + World.viewHeight;
            if (TileMap.moveState != constants[15] && TileMap.tileId != constants[308]) {
                int idx;
                Route marker;
                for (idx = constants[0]; idx < World.markers.size(); ++idx) {
                    marker = (Route)World.markers.elementAt(idx);
                    if (minX <= marker.originX && marker.originX <= maxX && minY <= marker.originY && marker.originY <= maxY) {
                        candidates.addElement(marker);
                        if (closestMarker != null && marker.equals(closestMarker)) {
                            selectedIndex = candidates.size();
                        }
                    }
                }
                Actor actor;
                for (idx = constants[0]; idx < World.actors.size(); ++idx) {
                    actor = (Actor)World.actors.elementAt(idx);
                    if ((actor.kind != constants[228] || getInstance().team != constants[4])
                        && (actor.kind != constants[310] || getInstance().team != constants[2])
                        && (actor.kind != constants[78] || getInstance().team != constants[4])
                        && (actor.kind != constants[309] || getInstance().team != constants[4])
                        && (actor.kind != constants[79] || getInstance().team != constants[2])
                        && (actor.kind != constants[311] || getInstance().team != constants[2])
                        && (actor.kind != constants[312] || getInstance().team != constants[4])
                        && (actor.kind != constants[313] || getInstance().team != constants[2])
                        && (actor.kind != constants[314] || getInstance().team != constants[18])
                        && (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
                        && actor.action != constants[3] && actor.action != 0
                        && minX <= actor.posX && actor.posX <= maxX
                        && minY <= actor.posY && actor.posY <= maxY) {

                        candidates.addElement(actor);
                        if (animation != null && actor.equals(animation)) {
                            selectedIndex = candidates.size();
                        }
                    }
                }
                Unit sprite;
                for (idx = constants[0]; idx < World.sprites.size(); ++idx) {
                    sprite = (TileView)World.sprites.elementAt(idx);
                    if (sprite.kind != constants[52] && minX <= sprite.posX && sprite.posX <= maxX && minY <= sprite.posY && sprite.posY <= maxY) {
                        candidates.addElement(sprite);
                        if (targetSprite != null && sprite.equals(targetSprite)) {
                            selectedIndex = candidates.size();
                        }
                    }
                }
                Unit unit;
                for (idx = constants[0]; idx < World.units.size(); ++idx) {
                    unit = (Unit)World.units.elementAt(idx);
                    if (!unit.removed && unit.kind != constants[52] && !unit.dead && minX <= unit.posX && unit.posX <= maxX && minY <= unit.posY && unit.posY <= maxY) {
                        candidates.addElement(unit);
                        if (attackTarget != null && unit.equals(attackTarget)) {
                            selectedIndex = candidates.size();
                        }
                    }
                }
                if (candidates.size() <= 0) {
                    animation = null;
                    releaseOpponent();
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[0] != 0;
                    return;
                }
                if (selectedIndex >= candidates.size()) {
                    selectedIndex = constants[0];
                }
                if (candidates.elementAt(selectedIndex) instanceof Actor) {
                    animation = (Actor)candidates.elementAt(selectedIndex);
                    releaseOpponent();
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof TileView) {
                    animation = null;
                    releaseOpponent();
                    targetSprite = (TileView)candidates.elementAt(selectedIndex);
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof Unit) {
                    animation = null;
                    releaseOpponent();
                    attackTarget = (Unit)candidates.elementAt(selectedIndex);
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof Route) {
                    animation = null;
                    releaseOpponent();
                    attackTarget = null;
                    closestMarker = (Route)candidates.elementAt(selectedIndex);
                    selectionChanged = constants[3] != 0;
                    return;
                }
            } else {
                Unit unit;
                int idx;
                if (TileMap.tileId == constants[78] || TileMap.tileId == constants[317]) {
                    for (idx = constants[0]; idx < World.units.size(); ++idx) {
                        unit = (Unit)World.units.elementAt(idx);
                        if (!unit.removed && unit.kind != constants[52] && !unit.dead && minX <= unit.posX && unit.posX <= maxX && minY <= unit.posY && unit.posY <= maxY) {
                            candidates.addElement(unit);
                            if (attackTarget != null && unit.equals(attackTarget)) {
                                selectedIndex = candidates.size();
                            }
                        }
                    }
                } else {
                    for (idx = constants[0]; idx < World.units.size(); ++idx) {
                        unit = (Unit)World.units.elementAt(idx);
                        if (!unit.removed && unit.kind != constants[52] && !unit.dead && minX <= unit.posX && unit.posX <= maxX && minY <= unit.posY && unit.posY <= maxY) {
                            if (TileMap.tileId != constants[308]) {
                                if (unit.team != getInstance().team && unit.kind != constants[48] && unit.kind != constants[2]) {
                                    candidates.addElement(unit);
                                    if (attackTarget != null && unit.equals(attackTarget)) {
                                        selectedIndex = candidates.size();
                                    }
                                }
                            } else if (localPlayer.team == 0) {
                                candidates.addElement(unit);
                                if (attackTarget != null && unit.equals(attackTarget)) {
                                    selectedIndex = candidates.size();
                                }
                            } else if (localPlayer.cacheState.width == constants[18]) {
                                if (localPlayer.team == unit.team) {
                                    if (unit.kind == constants[48] || unit.kind == constants[2]) {
                                        candidates.addElement(unit);
                                        if (attackTarget != null && unit.equals(attackTarget)) {
                                            selectedIndex = candidates.size();
                                        }
                                    }
                                } else if ((localPlayer.team != constants[4] || unit.team == constants[2] || unit.team == constants[18] || unit.team == constants[19])
                                    && (localPlayer.team != constants[2] || unit.team == constants[4] || unit.team == constants[18] || unit.team == constants[19])
                                    && (localPlayer.team != constants[18] || unit.team == constants[4] || unit.team == constants[2] || unit.team == constants[19])
                                    && (localPlayer.team != constants[19] || unit.team == constants[4] || unit.team == constants[2] || unit.team == constants[18])
                                    && unit.kind != constants[48] && unit.kind != constants[2]) {
                                    candidates.addElement(unit);
                                    if (attackTarget != null && unit.equals(attackTarget)) {
                                        selectedIndex = candidates.size();
                                    }
                                }
                            } else if ((localPlayer.team != constants[4] || unit.team == constants[2] || unit.team == constants[18] || unit.team == constants[19])
                                && (localPlayer.team != constants[2] || unit.team == constants[4] || unit.team == constants[18] || unit.team == constants[19])
                                && (localPlayer.team != constants[18] || unit.team == constants[4] || unit.team == constants[2] || unit.team == constants[19])
                                && (localPlayer.team != constants[19] || unit.team == constants[4] || unit.team == constants[2] || unit.team == constants[18])
                                && unit.kind != constants[48] && unit.kind != constants[2]) {
                                candidates.addElement(unit);
                                if (attackTarget != null && unit.equals(attackTarget)) {
                                    selectedIndex = candidates.size();
                                }
                            }
                        }
                    }
                }
                int idx2 = constants[0];
                while (idx2 < World.markers.size()) {
                    Route marker = (Route)World.markers.elementAt(idx2);
                    if (minX <= marker.originX && marker.originX <= maxX && minY <= marker.originY && marker.originY <= maxY) {
                        candidates.addElement(marker);
                        if (closestMarker != null && marker.equals(closestMarker)) {
                            selectedIndex = candidates.size();
                        }
                    }
                    ++idx2;
                }
                idx2 = constants[0];
                while (idx2 < World.actors.size()) {
                    Actor actor = (Actor)World.actors.elementAt(idx2);
                    if ((actor.kind != constants[228] || getInstance().team != constants[4])
                        && (actor.kind != constants[78] || getInstance().team != constants[4])
                        && (actor.kind != constants[309] || getInstance().team != constants[4])
                        && (actor.kind != constants[310] || getInstance().team != constants[2])
                        && (actor.kind != constants[79] || getInstance().team != constants[2])
                        && (actor.kind != constants[311] || getInstance().team != constants[2])
                        && (actor.kind != constants[312] || getInstance().team != constants[4])
                        && (actor.kind != constants[313] || getInstance().team != constants[2])
                        && (actor.kind != constants[314] || getInstance().team != constants[18])
                        && (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
                        && actor.action != constants[3] && actor.action != 0
                        && minX <= actor.posX && actor.posX <= maxX
                        && minY <= actor.posY && actor.posY <= maxY) {

                        candidates.addElement(actor);
                        if (animation != null && actor.equals(animation)) {
                            selectedIndex = candidates.size();
                        }
                    }
                    ++idx2;
                }
                idx2 = constants[0];
                while (idx2 < World.sprites.size()) {
                    Unit sprite = (TileView)World.sprites.elementAt(idx2);
                    if (sprite.kind != constants[52] && minX <= sprite.posX && sprite.posX <= maxX && minY <= sprite.posY && sprite.posY <= maxY) {
                        candidates.addElement(sprite);
                        if (targetSprite != null && sprite.equals(targetSprite)) {
                            selectedIndex = candidates.size();
                        }
                    }
                    ++idx2;
                }
                if (candidates.size() <= 0) {
                    animation = null;
                    releaseOpponent();
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[0] != 0;
                    return;
                }
                if (selectedIndex >= candidates.size()) {
                    selectedIndex = constants[0];
                }
                if (candidates.elementAt(selectedIndex) instanceof Unit && !(candidates.elementAt(selectedIndex) instanceof TileView)) {
                    animation = null;
                    releaseOpponent();
                    attackTarget = (Unit)candidates.elementAt(selectedIndex);
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof TileView) {
                    animation = null;
                    releaseOpponent();
                    targetSprite = (TileView)candidates.elementAt(selectedIndex);
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof Actor) {
                    animation = (Actor)candidates.elementAt(selectedIndex);
                    releaseOpponent();
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof Route) {
                    animation = null;
                    releaseOpponent();
                    attackTarget = null;
                    closestMarker = (Route)candidates.elementAt(selectedIndex);
                    selectionChanged = constants[3] != 0;
                    return;
                }
            }
        }
    }

    public final void renderSecondary(ScaledGraphics canvas, int x, int y, int scale) {
        Sprite sprite;
        if ((sprite = acquire(armorSlot, constants[0] != 0)) != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int frameCount;
                if ((frameCount = sprite.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                cellZone = (byte)((cellZone + constants[3]) % frameCount);
            }
            sprite.draw(canvas, x, y, offsetX2(scale), constants[0]);
            sprite.drawOverlay(canvas, x, y, offsetX2(scale), constants[0]);
        }
    }

    public static boolean moveTo(int targetX, int targetY) {
        if (anyEntityBlocks()) {
            return constants[0] != 0;
        }
        Unit unit = getInstance();
        if (targetX == constants[10]) {
            targetX = unit.posX;
        }
        if (targetY == constants[10]) {
            targetY = unit.posY;
        }
        if (targetX == unit.posX && targetY == unit.posY) {
            return constants[0] != 0;
        }
        int curX = unit.posX;
        int groundY = TileMap.hasFlag(targetX, targetY - constants[53], constants[61]) ? (TileMap.alignToCell(targetY) - constants[1]) : targetY;
        if (targetX > curX) {
            while (true) {
                curX += 50;
                if (curX >= targetX) { break; }
                int freeY = TileMap.findFreeY(curX, groundY);
                ServerSender.getInstance().sendPosition(curX, freeY);
            }
        } else {
            while (true) {
                curX -= 50;
                if (curX <= targetX) { break; }
                int freeY = TileMap.findFreeY(curX, groundY);
                ServerSender.getInstance().sendPosition(curX, freeY);
            }
        }
        ServerSender.getInstance().sendPosition(targetX, targetY);
        Engine.sleep(5L);
        ServerSender.getInstance().sendPosition(targetX, targetY);
        unit.lastMoveTime = System.currentTimeMillis();
        unit.prevX = targetX;
        unit.posX = targetX;
        unit.lastTargetY = targetY;
        unit.posY = targetY;
        return constants[3] != 0;
    }

    public final boolean activateSlot(int kind) {
        if (bandItems == null) {
            return constants[0] != 0;
        }
        for (int i = constants[0]; i < bandItems.length; i++) {
            if (bandItems[i] != null && bandItems[i].descriptor.itemKind == kind && bandItems[i].descriptor.availableAt <= localPlayer.startSlot) {
                ServerSender.getInstance().sendByteO(i);
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    private boolean isInZone() {
        int size = TileMap.itemList.size();
        for (byte b = (byte)constants[0]; b < size; b += constants[3]) {
            Region region = (Region)TileMap.itemList.elementAt(b);
            if (posX >= region.minX && posX <= region.maxX && posY >= region.minY && posY <= region.maxY) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    private static String decodeBytes(byte[] data) {
        int payloadLength = data.length - 2;
        byte[] decoded = new byte[payloadLength];
        byte[] key = {};
        for (int idx = 0; idx < payloadLength; idx++) {
            decoded[idx] = (byte)((data[idx] & 0xFF ^ idx * 13 & 0xFF ^ key[idx * 7 + 3 & 15] & 0xFF) - (key[idx & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int k = 0; k < payloadLength; k++) {
            checksum = checksum * 31 + (decoded[k] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((data[payloadLength] & 0xFF) << 8 | data[payloadLength + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
    /**
     * Holds constants[339] after a (short) cast, which keeps only the low 16 bits. A table value
     * outside the short range arrives here wrapped, not clamped.
     */
    private static short cachedKey;
    public static boolean musicEnabled;
    public static boolean vibrationEnabled;
    /**
     * Starts equal to constants[2], the same entry that serves as the outer key of one frameTable
     * entry and as one written position in buffer.
     */
    public static int difficulty2;
    public static boolean cheatMode;
    /**
     * Holds the single UnitCache created near the end of class initialization. It is still null
     * while SettingsStore.loadState runs, because the static block assigns it only after that call
     * returns.
     */
    static UnitCache cache;
    public static boolean debugEnabled2;
    private int dimIndex;
    private static boolean inCutscene;
    /**
     * Private and assigned only in the static block, from constants[0]. That same entry is the
     * first slot index written in every frameTable row.
     */
    private static int lastScore;
    public static boolean shadowsEnabled;
    public static boolean autoSave;
    /**
     * Public and mutable, with length constants[53]. The static block writes only twelve
     * positions, and every other byte keeps the default 0.
     */
    public static byte[] buffer;
    /**
     * Starts at constants[19], an entry that is also the outer key of one frameTable entry and a
     * written position in buffer.
     */
    public static int drawGeneration;
    public static boolean loopEnabled;
    /**
     * Set from constants[41], the entry that also sizes frameTable's outer array, so gridSize
     * starts equal to frameTable.length. Reassigning gridSize later does not resize the table.
     */
    public static int gridSize;
    /**
     * A BitmapFont array sized by constants[4]. The static block fills slots constants[0], [3], [13]
     * and [15] with fontI, fontH, fontD and fontE, in that order.
     */
    private static BitmapFont[] directions;
    public static boolean debugEnabled;
    public static boolean canSpawn;
    public static boolean soundLoop;
    public static int bodyQuota;
    public static boolean pauseOnFocusLoss;
    public static boolean gravityOn;
    /**
     * wrapEdges, hardMode and selectionChanged are the only flags taken from constants[0]. Every
     * other flag tests constants[3], so each of the two groups starts with a single shared value.
     */
    public static boolean wrapEdges;
    
    static {
        // initStrings and decodeConstants run before the first read of constants. Every later
        // statement depends on constants already holding a usable array at this point, so moving
        // any read above these two calls breaks initialization.
        initStrings();
        decodeConstants();
        // Each flag here is the test constants[k] != 0, which is true for any non-zero entry,
        // negatives included. canSpawn, cheatsEnabled and allowDamage all test constants[3], so
        // they always start with the same value.
        boolean canSpawn = constants[3] != 0;
        // The local variable shares the field's name and shadows it, so the field has to be
        // written through Unit.canSpawn. A bare assignment would set only the local. The same
        // pattern repeats for every flag in this block.
        Unit.canSpawn = canSpawn;
        boolean cheatsEnabled = constants[3] != 0;
        Unit.cheatsEnabled = cheatsEnabled;
        boolean allowDamage = constants[3] != 0;
        Unit.allowDamage = allowDamage;
        // lastScore, spawnCap, baseSpeed and bodyQuota are plain copies of single entries, with no
        // range check or clamping.
        lastScore = constants[0];
        spawnCap = constants[35];
        baseSpeed = constants[37];
        bodyQuota = constants[35];
        // The outer array has constants[41] slots. Thirty entries are stored below, each at
        // table[constants[k]] for a different k. Any slot that none of those indices reaches stays
        // null, and if two of those k entries hold equal values, the later store replaces the
        // earlier entry.
        int[][][] table = new int[constants[41]][][];
        // Every entry is built the same way: a row array of constants[4] slots, then rows stored
        // at positions constants[0], [3], [13] and [15], each row an int array of length
        // constants[15].
        int idx0 = constants[0];
        int[][] arr1 = new int[constants[4]][];
        int idx1 = constants[0];
        int[] arr2 = new int[constants[15]];
        // Each row writes its slots constants[0], [3] and [13] by index. If constants[15] is not
        // greater than every one of those indices, this throws ArrayIndexOutOfBoundsException. Any
        // slot that is not written stays 0.
        arr2[constants[0]] = constants[0];
        arr2[constants[3]] = constants[55];
        arr2[constants[13]] = constants[6];
        arr1[idx1] = arr2;
        int idx2 = constants[3];
        int[] arr3 = new int[constants[15]];
        arr3[constants[0]] = constants[3];
        arr3[constants[3]] = constants[140];
        arr3[constants[13]] = constants[19];
        arr1[idx2] = arr3;
        // Tracing the first entry: this row is stored at frameTable[constants[0]][constants[13]],
        // so frameTable[constants[0]][constants[13]][constants[3]] ends up holding constants[205].
        int idx3 = constants[13];
        int[] arr4 = new int[constants[15]];
        arr4[constants[0]] = constants[3];
        arr4[constants[3]] = constants[205];
        arr4[constants[13]] = constants[52];
        arr1[idx3] = arr4;
        int idx4 = constants[15];
        int[] arr5 = new int[constants[15]];
        arr5[constants[0]] = constants[3];
        arr5[constants[3]] = constants[199];
        arr5[constants[13]] = constants[198];
        arr1[idx4] = arr5;
        // The finished row array is stored only after all four of its rows are in place. Every
        // entry below follows the same order.
        table[idx0] = arr1;
        // This entry, at constants[3], repeats the first entry except for slot constants[13] of
        // rows constants[0], [13] and [15]. Those slots take constants[80], [8] and [331] instead
        // of constants[6], [52] and [198].
        int idx5 = constants[3];
        int[][] arr6 = new int[constants[4]][];
        int idx6 = constants[0];
        int[] arr7 = new int[constants[15]];
        arr7[constants[0]] = constants[0];
        arr7[constants[3]] = constants[55];
        arr7[constants[13]] = constants[80];
        arr6[idx6] = arr7;
        int idx7 = constants[3];
        int[] arr8 = new int[constants[15]];
        arr8[constants[0]] = constants[3];
        arr8[constants[3]] = constants[140];
        arr8[constants[13]] = constants[19];
        arr6[idx7] = arr8;
        int idx8 = constants[13];
        int[] arr9 = new int[constants[15]];
        arr9[constants[0]] = constants[3];
        arr9[constants[3]] = constants[205];
        arr9[constants[13]] = constants[8];
        arr6[idx8] = arr9;
        int idx9 = constants[15];
        int[] arr10 = new int[constants[15]];
        arr10[constants[0]] = constants[3];
        arr10[constants[3]] = constants[199];
        arr10[constants[13]] = constants[331];
        arr6[idx9] = arr10;
        table[idx5] = arr6;
        int idx10 = constants[13];
        int[][] arr11 = new int[constants[4]][];
        int idx11 = constants[0];
        int[] arr12 = new int[constants[15]];
        arr12[constants[0]] = constants[3];
        arr12[constants[3]] = constants[55];
        arr12[constants[13]] = constants[80];
        arr11[idx11] = arr12;
        int idx12 = constants[3];
        int[] arr13 = new int[constants[15]];
        arr13[constants[0]] = constants[13];
        arr13[constants[3]] = constants[55];
        arr13[constants[13]] = constants[7];
        arr11[idx12] = arr13;
        int idx13 = constants[13];
        int[] arr14 = new int[constants[15]];
        arr14[constants[0]] = constants[13];
        arr14[constants[3]] = constants[199];
        arr14[constants[13]] = constants[8];
        arr11[idx13] = arr14;
        int idx14 = constants[15];
        int[] arr15 = new int[constants[15]];
        arr15[constants[0]] = constants[3];
        arr15[constants[3]] = constants[212];
        arr15[constants[13]] = constants[332];
        arr11[idx14] = arr15;
        table[idx10] = arr11;
        int idx15 = constants[15];
        int[][] arr16 = new int[constants[4]][];
        int idx16 = constants[0];
        int[] arr17 = new int[constants[15]];
        arr17[constants[0]] = constants[3];
        arr17[constants[3]] = constants[55];
        arr17[constants[13]] = constants[6];
        arr16[idx16] = arr17;
        int idx17 = constants[3];
        int[] arr18 = new int[constants[15]];
        arr18[constants[0]] = constants[15];
        arr18[constants[3]] = constants[205];
        arr18[constants[13]] = constants[21];
        arr16[idx17] = arr18;
        int idx18 = constants[13];
        int[] arr19 = new int[constants[15]];
        arr19[constants[0]] = constants[15];
        arr19[constants[3]] = constants[205];
        arr19[constants[13]] = constants[8];
        arr16[idx18] = arr19;
        int idx19 = constants[15];
        int[] arr20 = new int[constants[15]];
        arr20[constants[0]] = constants[3];
        arr20[constants[3]] = constants[333];
        arr20[constants[13]] = constants[334];
        arr16[idx19] = arr20;
        table[idx15] = arr16;
        int idx20 = constants[4];
        int[][] arr21 = new int[constants[4]][];
        int idx21 = constants[0];
        int[] arr22 = new int[constants[15]];
        arr22[constants[0]] = constants[3];
        arr22[constants[3]] = constants[55];
        arr22[constants[13]] = constants[335];
        arr21[idx21] = arr22;
        int idx22 = constants[3];
        int[] arr23 = new int[constants[15]];
        arr23[constants[0]] = constants[4];
        arr23[constants[3]] = constants[199];
        arr23[constants[13]] = constants[21];
        arr21[idx22] = arr23;
        int idx23 = constants[13];
        int[] arr24 = new int[constants[15]];
        arr24[constants[0]] = constants[4];
        arr24[constants[3]] = constants[56];
        arr24[constants[13]] = constants[8];
        arr21[idx23] = arr24;
        int idx24 = constants[15];
        int[] arr25 = new int[constants[15]];
        arr25[constants[0]] = constants[3];
        arr25[constants[3]] = constants[212];
        arr25[constants[13]] = constants[334];
        arr21[idx24] = arr25;
        table[idx20] = arr21;
        int idx25 = constants[2];
        int[][] arr26 = new int[constants[4]][];
        int idx26 = constants[0];
        int[] arr27 = new int[constants[15]];
        arr27[constants[0]] = constants[3];
        arr27[constants[3]] = constants[55];
        arr27[constants[13]] = constants[335];
        arr26[idx26] = arr27;
        int idx27 = constants[3];
        int[] arr28 = new int[constants[15]];
        arr28[constants[0]] = constants[2];
        arr28[constants[3]] = constants[205];
        arr28[constants[13]] = constants[7];
        arr26[idx27] = arr28;
        int idx28 = constants[13];
        int[] arr29 = new int[constants[15]];
        arr29[constants[0]] = constants[2];
        arr29[constants[3]] = constants[55];
        arr29[constants[13]] = constants[49];
        arr26[idx28] = arr29;
        int idx29 = constants[15];
        int[] arr30 = new int[constants[15]];
        arr30[constants[0]] = constants[3];
        arr30[constants[3]] = constants[333];
        arr30[constants[13]] = constants[332];
        arr26[idx29] = arr30;
        table[idx25] = arr26;
        // Row constants[13] of this entry matches row constants[13] of the entry at constants[4]
        // ({constants[18] vs constants[4]} aside in slot constants[0]), with slots constants[3]
        // and constants[13] both taken from constants[56] and constants[8].
        int idx30 = constants[18];
        int[][] arr31 = new int[constants[4]][];
        int idx31 = constants[0];
        int[] arr32 = new int[constants[15]];
        arr32[constants[0]] = constants[3];
        arr32[constants[3]] = constants[55];
        arr32[constants[13]] = constants[80];
        arr31[idx31] = arr32;
        int idx32 = constants[3];
        int[] arr33 = new int[constants[15]];
        arr33[constants[0]] = constants[18];
        arr33[constants[3]] = constants[199];
        arr33[constants[13]] = constants[21];
        arr31[idx32] = arr33;
        int idx33 = constants[13];
        int[] arr34 = new int[constants[15]];
        arr34[constants[0]] = constants[18];
        arr34[constants[3]] = constants[56];
        arr34[constants[13]] = constants[8];
        arr31[idx33] = arr34;
        int idx34 = constants[15];
        int[] arr35 = new int[constants[15]];
        arr35[constants[0]] = constants[3];
        arr35[constants[3]] = constants[212];
        arr35[constants[13]] = constants[334];
        arr31[idx34] = arr35;
        table[idx30] = arr31;
        int idx35 = constants[19];
        int[][] arr36 = new int[constants[4]][];
        int idx36 = constants[0];
        int[] arr37 = new int[constants[15]];
        arr37[constants[0]] = constants[0];
        arr37[constants[3]] = constants[199];
        arr37[constants[13]] = constants[307];
        arr36[idx36] = arr37;
        int idx37 = constants[3];
        int[] arr38 = new int[constants[15]];
        arr38[constants[0]] = constants[19];
        arr38[constants[3]] = constants[74];
        arr38[constants[13]] = constants[52];
        arr36[idx37] = arr38;
        int idx38 = constants[13];
        int[] arr39 = new int[constants[15]];
        arr39[constants[0]] = constants[19];
        arr39[constants[3]] = constants[55];
        arr39[constants[13]] = constants[57];
        arr36[idx38] = arr39;
        int idx39 = constants[15];
        int[] arr40 = new int[constants[15]];
        arr40[constants[0]] = constants[3];
        arr40[constants[3]] = constants[56];
        arr40[constants[13]] = constants[332];
        arr36[idx39] = arr40;
        table[idx35] = arr36;
        int idx40 = constants[20];
        int[][] arr41 = new int[constants[4]][];
        int idx41 = constants[0];
        int[] arr42 = new int[constants[15]];
        arr42[constants[0]] = constants[4];
        arr42[constants[3]] = constants[333];
        arr42[constants[13]] = constants[86];
        arr41[idx41] = arr42;
        // In the entry at constants[20], only row constants[0] gets values. Rows constants[3],
        // [13] and [15] are new zero-filled arrays of length constants[15], so reading them
        // returns 0 rather than throwing NullPointerException.
        arr41[constants[3]] = new int[constants[15]];
        arr41[constants[13]] = new int[constants[15]];
        arr41[constants[15]] = new int[constants[15]];
        table[idx40] = arr41;
        // This entry, at constants[21], has the same shape as the one at constants[20]: one filled
        // row and three zero rows. The entries at constants[17] and constants[7] follow the same
        // pattern.
        int idx42 = constants[21];
        int[][] arr43 = new int[constants[4]][];
        int idx43 = constants[0];
        int[] arr44 = new int[constants[15]];
        arr44[constants[0]] = constants[2];
        arr44[constants[3]] = constants[333];
        arr44[constants[13]] = constants[60];
        arr43[idx43] = arr44;
        arr43[constants[3]] = new int[constants[15]];
        arr43[constants[13]] = new int[constants[15]];
        arr43[constants[15]] = new int[constants[15]];
        table[idx42] = arr43;
        int idx44 = constants[17];
        int[][] arr45 = new int[constants[4]][];
        int idx45 = constants[0];
        int[] arr46 = new int[constants[15]];
        arr46[constants[0]] = constants[18];
        arr46[constants[3]] = constants[212];
        arr46[constants[13]] = constants[86];
        arr45[idx45] = arr46;
        arr45[constants[3]] = new int[constants[15]];
        arr45[constants[13]] = new int[constants[15]];
        arr45[constants[15]] = new int[constants[15]];
        table[idx44] = arr45;
        int idx46 = constants[7];
        int[][] arr47 = new int[constants[4]][];
        int idx47 = constants[0];
        int[] arr48 = new int[constants[15]];
        arr48[constants[0]] = constants[19];
        arr48[constants[3]] = constants[333];
        arr48[constants[13]] = constants[60];
        arr47[idx47] = arr48;
        arr47[constants[3]] = new int[constants[15]];
        arr47[constants[13]] = new int[constants[15]];
        arr47[constants[15]] = new int[constants[15]];
        table[idx46] = arr47;
        // The entry at constants[53] fills all four rows. Its row constants[3] holds
        // constants[20], [139] and [54], the same contents as row constants[3] of the entry at
        // constants[57].
        int idx48 = constants[53];
        int[][] arr49 = new int[constants[4]][];
        int idx49 = constants[0];
        int[] arr50 = new int[constants[15]];
        arr50[constants[0]] = constants[0];
        arr50[constants[3]] = constants[199];
        arr50[constants[13]] = constants[336];
        arr49[idx49] = arr50;
        int idx50 = constants[3];
        int[] arr51 = new int[constants[15]];
        arr51[constants[0]] = constants[20];
        arr51[constants[3]] = constants[139];
        arr51[constants[13]] = constants[54];
        arr49[idx50] = arr51;
        int idx51 = constants[13];
        int[] arr52 = new int[constants[15]];
        arr52[constants[0]] = constants[20];
        arr52[constants[3]] = constants[222];
        arr52[constants[13]] = constants[75];
        arr49[idx51] = arr52;
        int idx52 = constants[15];
        int[] arr53 = new int[constants[15]];
        arr53[constants[0]] = constants[3];
        arr53[constants[3]] = constants[199];
        arr53[constants[13]] = constants[332];
        arr49[idx52] = arr53;
        table[idx48] = arr49;
        int idx53 = constants[54];
        int[][] arr54 = new int[constants[4]][];
        int idx54 = constants[0];
        int[] arr55 = new int[constants[15]];
        arr55[constants[0]] = constants[0];
        arr55[constants[3]] = constants[199];
        arr55[constants[13]] = constants[337];
        arr54[idx54] = arr55;
        int idx55 = constants[3];
        int[] arr56 = new int[constants[15]];
        arr56[constants[0]] = constants[21];
        arr56[constants[3]] = constants[205];
        arr56[constants[13]] = constants[20];
        arr54[idx55] = arr56;
        int idx56 = constants[13];
        int[] arr57 = new int[constants[15]];
        arr57[constants[0]] = constants[17];
        arr57[constants[3]] = constants[55];
        arr57[constants[13]] = constants[49];
        arr54[idx56] = arr57;
        // From the entry at constants[54] onward, entries fill three rows and leave row
        // constants[15] zero-filled. The only exception is the entry at constants[57], which sets
        // all four rows.
        arr54[constants[15]] = new int[constants[15]];
        table[idx53] = arr54;
        int idx57 = constants[48];
        int[][] arr58 = new int[constants[4]][];
        int idx58 = constants[0];
        int[] arr59 = new int[constants[15]];
        arr59[constants[0]] = constants[13];
        arr59[constants[3]] = constants[140];
        arr59[constants[13]] = constants[80];
        arr58[idx58] = arr59;
        int idx59 = constants[3];
        // Row constants[3] here holds constants[21], [205] and [20], the same contents as in the
        // entries at constants[54], [52], [8], [49], [30], [59] and [37]. Each copy is a separate
        // array, so changing one leaves the others as they were.
        int[] arr60 = new int[constants[15]];
        arr60[constants[0]] = constants[21];
        arr60[constants[3]] = constants[205];
        arr60[constants[13]] = constants[20];
        arr58[idx59] = arr60;
        int idx60 = constants[13];
        int[] arr61 = new int[constants[15]];
        arr61[constants[0]] = constants[7];
        arr61[constants[3]] = constants[56];
        arr61[constants[13]] = constants[52];
        arr58[idx60] = arr61;
        arr58[constants[15]] = new int[constants[15]];
        table[idx57] = arr58;
        int idx61 = constants[52];
        int[][] arr62 = new int[constants[4]][];
        int idx62 = constants[0];
        int[] arr63 = new int[constants[15]];
        arr63[constants[0]] = constants[13];
        arr63[constants[3]] = constants[56];
        arr63[constants[13]] = constants[6];
        arr62[idx62] = arr63;
        int idx63 = constants[3];
        int[] arr64 = new int[constants[15]];
        arr64[constants[0]] = constants[21];
        arr64[constants[3]] = constants[205];
        arr64[constants[13]] = constants[20];
        arr62[idx63] = arr64;
        int idx64 = constants[13];
        int[] arr65 = new int[constants[15]];
        arr65[constants[0]] = constants[53];
        arr65[constants[3]] = constants[56];
        arr65[constants[13]] = constants[48];
        arr62[idx64] = arr65;
        arr62[constants[15]] = new int[constants[15]];
        table[idx61] = arr62;
        int idx65 = constants[8];
        int[][] arr66 = new int[constants[4]][];
        int idx66 = constants[0];
        int[] arr67 = new int[constants[15]];
        arr67[constants[0]] = constants[13];
        arr67[constants[3]] = constants[140];
        arr67[constants[13]] = constants[6];
        arr66[idx66] = arr67;
        int idx67 = constants[3];
        int[] arr68 = new int[constants[15]];
        arr68[constants[0]] = constants[21];
        arr68[constants[3]] = constants[205];
        arr68[constants[13]] = constants[20];
        arr66[idx67] = arr68;
        int idx68 = constants[13];
        int[] arr69 = new int[constants[15]];
        arr69[constants[0]] = constants[54];
        arr69[constants[3]] = constants[212];
        arr69[constants[13]] = constants[52];
        arr66[idx68] = arr69;
        arr66[constants[15]] = new int[constants[15]];
        table[idx65] = arr66;
        int idx69 = constants[49];
        int[][] arr70 = new int[constants[4]][];
        int idx70 = constants[0];
        int[] arr71 = new int[constants[15]];
        arr71[constants[0]] = constants[0];
        arr71[constants[3]] = constants[205];
        arr71[constants[13]] = constants[337];
        arr70[idx70] = arr71;
        int idx71 = constants[3];
        int[] arr72 = new int[constants[15]];
        arr72[constants[0]] = constants[21];
        arr72[constants[3]] = constants[205];
        arr72[constants[13]] = constants[20];
        arr70[idx71] = arr72;
        int idx72 = constants[13];
        int[] arr73 = new int[constants[15]];
        arr73[constants[0]] = constants[48];
        arr73[constants[3]] = constants[215];
        arr73[constants[13]] = constants[30];
        arr70[idx72] = arr73;
        arr70[constants[15]] = new int[constants[15]];
        table[idx69] = arr70;
        int idx73 = constants[30];
        int[][] arr74 = new int[constants[4]][];
        int idx74 = constants[0];
        int[] arr75 = new int[constants[15]];
        arr75[constants[0]] = constants[13];
        arr75[constants[3]] = constants[199];
        arr75[constants[13]] = constants[6];
        arr74[idx74] = arr75;
        int idx75 = constants[3];
        int[] arr76 = new int[constants[15]];
        arr76[constants[0]] = constants[21];
        arr76[constants[3]] = constants[205];
        arr76[constants[13]] = constants[20];
        arr74[idx75] = arr76;
        int idx76 = constants[13];
        int[] arr77 = new int[constants[15]];
        arr77[constants[0]] = constants[52];
        arr77[constants[3]] = constants[333];
        arr77[constants[13]] = constants[59];
        arr74[idx76] = arr77;
        arr74[constants[15]] = new int[constants[15]];
        table[idx73] = arr74;
        int idx77 = constants[59];
        int[][] arr78 = new int[constants[4]][];
        int idx78 = constants[0];
        int[] arr79 = new int[constants[15]];
        arr79[constants[0]] = constants[13];
        arr79[constants[3]] = constants[199];
        arr79[constants[13]] = constants[337];
        arr78[idx78] = arr79;
        int idx79 = constants[3];
        int[] arr80 = new int[constants[15]];
        arr80[constants[0]] = constants[21];
        arr80[constants[3]] = constants[205];
        arr80[constants[13]] = constants[20];
        arr78[idx79] = arr80;
        int idx80 = constants[13];
        int[] arr81 = new int[constants[15]];
        arr81[constants[0]] = constants[8];
        arr81[constants[3]] = constants[140];
        arr81[constants[13]] = constants[5];
        arr78[idx80] = arr81;
        arr78[constants[15]] = new int[constants[15]];
        table[idx77] = arr78;
        int idx81 = constants[37];
        int[][] arr82 = new int[constants[4]][];
        int idx82 = constants[0];
        int[] arr83 = new int[constants[15]];
        arr83[constants[0]] = constants[13];
        arr83[constants[3]] = constants[199];
        arr83[constants[13]] = constants[6];
        arr82[idx82] = arr83;
        int idx83 = constants[3];
        int[] arr84 = new int[constants[15]];
        arr84[constants[0]] = constants[21];
        arr84[constants[3]] = constants[205];
        arr84[constants[13]] = constants[20];
        arr82[idx83] = arr84;
        int idx84 = constants[13];
        int[] arr85 = new int[constants[15]];
        arr85[constants[0]] = constants[49];
        arr85[constants[3]] = constants[205];
        arr85[constants[13]] = constants[30];
        arr82[idx84] = arr85;
        arr82[constants[15]] = new int[constants[15]];
        table[idx81] = arr82;
        int idx85 = constants[57];
        int[][] arr86 = new int[constants[4]][];
        int idx86 = constants[0];
        int[] arr87 = new int[constants[15]];
        arr87[constants[0]] = constants[15];
        arr87[constants[3]] = constants[212];
        arr87[constants[13]] = constants[335];
        arr86[idx86] = arr87;
        int idx87 = constants[3];
        int[] arr88 = new int[constants[15]];
        arr88[constants[0]] = constants[20];
        arr88[constants[3]] = constants[139];
        arr88[constants[13]] = constants[54];
        arr86[idx87] = arr88;
        int idx88 = constants[13];
        int[] arr89 = new int[constants[15]];
        arr89[constants[0]] = constants[20];
        arr89[constants[3]] = constants[215];
        arr89[constants[13]] = constants[60];
        arr86[idx88] = arr89;
        int idx89 = constants[15];
        int[] arr90 = new int[constants[15]];
        arr90[constants[0]] = constants[3];
        arr90[constants[3]] = constants[55];
        arr90[constants[13]] = constants[331];
        arr86[idx89] = arr90;
        table[idx85] = arr86;
        int idx90 = constants[5];
        int[][] arr91 = new int[constants[4]][];
        int idx91 = constants[0];
        int[] arr92 = new int[constants[15]];
        arr92[constants[0]] = constants[0];
        arr92[constants[3]] = constants[199];
        arr92[constants[13]] = constants[6];
        arr91[idx91] = arr92;
        int idx92 = constants[3];
        int[] arr93 = new int[constants[15]];
        // The entries at constants[5], [68], [1] and [60] share a row constants[3] of
        // constants[20], [139] and [21]. Each of these rows is still a separate array.
        arr93[constants[0]] = constants[20];
        arr93[constants[3]] = constants[139];
        arr93[constants[13]] = constants[21];
        arr91[idx92] = arr93;
        int idx93 = constants[13];
        int[] arr94 = new int[constants[15]];
        arr94[constants[0]] = constants[17];
        arr94[constants[3]] = constants[55];
        arr94[constants[13]] = constants[30];
        arr91[idx93] = arr94;
        arr91[constants[15]] = new int[constants[15]];
        table[idx90] = arr91;
        int idx94 = constants[68];
        int[][] arr95 = new int[constants[4]][];
        int idx95 = constants[0];
        int[] arr96 = new int[constants[15]];
        arr96[constants[0]] = constants[13];
        arr96[constants[3]] = constants[140];
        arr96[constants[13]] = constants[335];
        arr95[idx95] = arr96;
        int idx96 = constants[3];
        int[] arr97 = new int[constants[15]];
        arr97[constants[0]] = constants[20];
        arr97[constants[3]] = constants[139];
        arr97[constants[13]] = constants[21];
        arr95[idx96] = arr97;
        int idx97 = constants[13];
        int[] arr98 = new int[constants[15]];
        arr98[constants[0]] = constants[7];
        arr98[constants[3]] = constants[56];
        arr98[constants[13]] = constants[8];
        arr95[idx97] = arr98;
        arr95[constants[15]] = new int[constants[15]];
        table[idx94] = arr95;
        int idx98 = constants[1];
        int[][] arr99 = new int[constants[4]][];
        int idx99 = constants[0];
        int[] arr100 = new int[constants[15]];
        arr100[constants[0]] = constants[13];
        arr100[constants[3]] = constants[56];
        arr100[constants[13]] = constants[80];
        arr99[idx99] = arr100;
        int idx100 = constants[3];
        int[] arr101 = new int[constants[15]];
        arr101[constants[0]] = constants[20];
        arr101[constants[3]] = constants[139];
        arr101[constants[13]] = constants[21];
        arr99[idx100] = arr101;
        int idx101 = constants[13];
        int[] arr102 = new int[constants[15]];
        arr102[constants[0]] = constants[53];
        arr102[constants[3]] = constants[56];
        arr102[constants[13]] = constants[52];
        arr99[idx101] = arr102;
        arr99[constants[15]] = new int[constants[15]];
        table[idx98] = arr99;
        int idx102 = constants[60];
        int[][] arr103 = new int[constants[4]][];
        int idx103 = constants[0];
        int[] arr104 = new int[constants[15]];
        arr104[constants[0]] = constants[13];
        arr104[constants[3]] = constants[140];
        arr104[constants[13]] = constants[80];
        arr103[idx103] = arr104;
        int idx104 = constants[3];
        int[] arr105 = new int[constants[15]];
        arr105[constants[0]] = constants[20];
        arr105[constants[3]] = constants[139];
        arr105[constants[13]] = constants[21];
        arr103[idx104] = arr105;
        int idx105 = constants[13];
        int[] arr106 = new int[constants[15]];
        arr106[constants[0]] = constants[54];
        arr106[constants[3]] = constants[212];
        arr106[constants[13]] = constants[8];
        arr103[idx105] = arr106;
        arr103[constants[15]] = new int[constants[15]];
        table[idx102] = arr103;
        int idx106 = constants[86];
        int[][] arr107 = new int[constants[4]][];
        int idx107 = constants[0];
        int[] arr108 = new int[constants[15]];
        arr108[constants[0]] = constants[0];
        arr108[constants[3]] = constants[205];
        arr108[constants[13]] = constants[6];
        arr107[idx107] = arr108;
        int idx108 = constants[3];
        int[] arr109 = new int[constants[15]];
        // The entries at constants[86], [75], [338] and [32] share a row constants[3] of
        // constants[19], [74] and [21]. They differ mainly in row constants[13].
        arr109[constants[0]] = constants[19];
        arr109[constants[3]] = constants[74];
        arr109[constants[13]] = constants[21];
        arr107[idx108] = arr109;
        int idx109 = constants[13];
        int[] arr110 = new int[constants[15]];
        arr110[constants[0]] = constants[48];
        arr110[constants[3]] = constants[215];
        arr110[constants[13]] = constants[59];
        arr107[idx109] = arr110;
        arr107[constants[15]] = new int[constants[15]];
        table[idx106] = arr107;
        int idx110 = constants[75];
        int[][] arr111 = new int[constants[4]][];
        int idx111 = constants[0];
        int[] arr112 = new int[constants[15]];
        arr112[constants[0]] = constants[13];
        arr112[constants[3]] = constants[199];
        arr112[constants[13]] = constants[80];
        arr111[idx111] = arr112;
        int idx112 = constants[3];
        int[] arr113 = new int[constants[15]];
        arr113[constants[0]] = constants[19];
        arr113[constants[3]] = constants[74];
        arr113[constants[13]] = constants[21];
        arr111[idx112] = arr113;
        int idx113 = constants[13];
        int[] arr114 = new int[constants[15]];
        arr114[constants[0]] = constants[52];
        arr114[constants[3]] = constants[333];
        arr114[constants[13]] = constants[37];
        arr111[idx113] = arr114;
        arr111[constants[15]] = new int[constants[15]];
        table[idx110] = arr111;
        // Like every outer index, constants[338] has to fall between 0 and constants[41] - 1.
        // Otherwise this store throws and class initialization fails.
        int idx114 = constants[338];
        int[][] arr115 = new int[constants[4]][];
        int idx115 = constants[0];
        int[] arr116 = new int[constants[15]];
        arr116[constants[0]] = constants[13];
        arr116[constants[3]] = constants[199];
        arr116[constants[13]] = constants[6];
        arr115[idx115] = arr116;
        int idx116 = constants[3];
        int[] arr117 = new int[constants[15]];
        arr117[constants[0]] = constants[19];
        arr117[constants[3]] = constants[74];
        arr117[constants[13]] = constants[21];
        arr115[idx116] = arr117;
        int idx117 = constants[13];
        int[] arr118 = new int[constants[15]];
        arr118[constants[0]] = constants[8];
        arr118[constants[3]] = constants[140];
        arr118[constants[13]] = constants[68];
        arr115[idx117] = arr118;
        arr115[constants[15]] = new int[constants[15]];
        table[idx114] = arr115;
        int idx118 = constants[32];
        int[][] arr119 = new int[constants[4]][];
        int idx119 = constants[0];
        int[] arr120 = new int[constants[15]];
        arr120[constants[0]] = constants[13];
        arr120[constants[3]] = constants[199];
        arr120[constants[13]] = constants[80];
        arr119[idx119] = arr120;
        int idx120 = constants[3];
        int[] arr121 = new int[constants[15]];
        arr121[constants[0]] = constants[19];
        arr121[constants[3]] = constants[74];
        arr121[constants[13]] = constants[21];
        arr119[idx120] = arr121;
        int idx121 = constants[13];
        int[] arr122 = new int[constants[15]];
        arr122[constants[0]] = constants[49];
        arr122[constants[3]] = constants[205];
        arr122[constants[13]] = constants[59];
        arr119[idx121] = arr122;
        arr119[constants[15]] = new int[constants[15]];
        table[idx118] = arr119;
        // The table is built in a local first and assigned to frameTable once, after all thirty
        // entries exist. Because the field is final, this block may assign it exactly once.
        frameTable = table;
        // wrapEdges uses constants[0], unlike the constants[3] group around it, so it can start
        // with the opposite value from canSpawn.
        boolean wrapEdges = constants[0] != 0;
        Unit.wrapEdges = wrapEdges;
        // The nine flags from cheatMode through gravityOn all test constants[3], so each of them
        // starts equal to canSpawn.
        boolean cheatMode = constants[3] != 0;
        Unit.cheatMode = cheatMode;
        boolean debugEnabled = constants[3] != 0;
        Unit.debugEnabled = debugEnabled;
        boolean shadowsEnabled = constants[3] != 0;
        Unit.shadowsEnabled = shadowsEnabled;
        boolean musicEnabled = constants[3] != 0;
        Unit.musicEnabled = musicEnabled;
        boolean vibrationEnabled = constants[3] != 0;
        Unit.vibrationEnabled = vibrationEnabled;
        boolean debugMode = constants[3] != 0;
        Unit.debugMode = debugMode;
        boolean muted = constants[3] != 0;
        Unit.muted = muted;
        boolean pauseOnFocusLoss = constants[3] != 0;
        Unit.pauseOnFocusLoss = pauseOnFocusLoss;
        boolean gravityOn = constants[3] != 0;
        Unit.gravityOn = gravityOn;
        // gridSize and frameTable's outer length both come from constants[41], so the two start
        // out equal.
        gridSize = constants[41];
        // difficulty2 takes constants[2], which is also the outer key of the sixth frameTable
        // entry. Changing difficulty2 later does not move that entry.
        difficulty2 = constants[2];
        boolean loopEnabled = constants[3] != 0;
        Unit.loopEnabled = loopEnabled;
        // drawGeneration starts at constants[19], the key of the eighth frameTable entry and one
        // of the buffer positions written below.
        drawGeneration = constants[19];
        // hardMode shares constants[0] with wrapEdges, so the two always start with the same
        // value.
        boolean hardMode = constants[0] != 0;
        Unit.hardMode = hardMode;
        boolean autoSave = constants[3] != 0;
        Unit.autoSave = autoSave;
        boolean soundLoop = constants[3] != 0;
        Unit.soundLoop = soundLoop;
        boolean debugEnabled2 = constants[3] != 0;
        Unit.debugEnabled2 = debugEnabled2;
        // SettingsStore.loadState runs after frameTable and every flag above have been assigned, so any
        // read of them from Unit sees those values. While it runs, inCutscene is still false,
        // buffer, cache and directions are still null, and cachedKey is still 0, because those are
        // assigned only below.
        SettingsStore.loadState();
        // inCutscene is assigned only after SettingsStore.loadState returns, so during that call it reads
        // as false whatever constants[3] holds.
        boolean inCutscene = constants[3] != 0;
        Unit.inCutscene = inCutscene;
        // The twelve positions written next are the keys of the first twelve frameTable entries,
        // in the same order. The first three get constants[0], the next three constants[10], then
        // three get constants[73], and the last three constants[10] again.
        byte[] bytes = new byte[constants[53]];
        // Each (byte) cast keeps only the low 8 bits, so a table value outside -128 to 127 is
        // stored wrapped.
        bytes[constants[0]] = (byte) constants[0];
        bytes[constants[3]] = (byte) constants[0];
        bytes[constants[13]] = (byte) constants[0];
        bytes[constants[15]] = (byte) constants[10];
        bytes[constants[4]] = (byte) constants[10];
        bytes[constants[2]] = (byte) constants[10];
        bytes[constants[18]] = (byte) constants[73];
        bytes[constants[19]] = (byte) constants[73];
        bytes[constants[20]] = (byte) constants[73];
        bytes[constants[21]] = (byte) constants[10];
        bytes[constants[17]] = (byte) constants[10];
        bytes[constants[7]] = (byte) constants[10];
        // The array is published to buffer only once it is filled. Every position not written
        // above holds 0.
        buffer = bytes;
        cachedKey = (short) constants[339];
        // The cache is created after SettingsStore.loadState, so no cache exists during that call. Each
        // class initialization creates exactly one cache.
        UnitCache cache = new UnitCache();
        Unit.cache = cache;
        // directions is sized by constants[4], the same count as the rows in each frameTable
        // entry, and it uses the same four indices for its slots.
        BitmapFont[] fonts = new BitmapFont[constants[4]];
        // Reading BitmapFont.fontI triggers BitmapFont's class initialization if it has not run yet,
        // so BitmapFont's static setup can happen inside Unit's.
        fonts[constants[0]] = BitmapFont.fontI;
        fonts[constants[3]] = BitmapFont.fontH;
        fonts[constants[13]] = BitmapFont.fontD;
        fonts[constants[15]] = BitmapFont.fontE;
        directions = fonts;
        // selectionChanged is the last field set. It tests constants[0], so it starts equal to
        // wrapEdges and hardMode.
        boolean selectionChanged = constants[0] != 0;
        Unit.selectionChanged = selectionChanged;
    }
    private Sequence lastMergePathB;
    private int atkMoveCount;
    public short markerId;
    /**
     * Four-entry frame list built in the constructor from constants[11], [12], [14] and [16],
     * stored at the slots named by constants[0], [3], [13] and [15].
     */
    private int[] poolFrames;
    public int spriteSlotIdx;
    public Cursor flashRect;
    public ItemSlot[] items;
    private long atkFlashStartTime;
    private short armorOff;
    public short flashTimer;
    public int bandTop;
    private int chaseIdx;
    public short updateTimer;
    public static boolean debugFlag;
    private long atkMoveStartTime;
    private int idleFrame;
    private int prevCol;
    private int enemyTileCount;
    private int animTicks;
    /**
     * Supplies startTime, duration, stepCount and blinking to update; it is only read when
     * visible2 is set, and it must be non-null then.
     */
    public UnitEntry entry;
    private int selectBadge;
    public int bodyHeight;
    public ItemSlot[] equipSlots;
    public int highlightRange;
    private Sequence lastPredPath;
    public short overlayId;
    private static int sentinelRamKey;
    public SyncVector sprEffects;
    private int flashMineColIdx;
    public ItemSlot[] spareSlots;
    public static boolean debugFlag2;
    public boolean acted;
    public ItemSlot[] bagSlots;
    public short dirCode;
    private int cursorRange;
    public SyncVector actionLog;
    /**
     * Pose table filled by the constructor in pairs, so neighbouring slots share a value; getBaseY
     * reads it with currentFrameB.
     */
    private short[] distCache;
    public byte teamCode;
    private int atkColorEnd;
    private int prevSelect;
    public static boolean debugFlag3;
    public int clearCounter;
    public boolean attackMoved;
    private int chaseJitterX;
    public SyncVector effectList;
    /**
     * Multiplied by the strip's column count, so each facing selects a whole row of frames in the
     * strip.
     */
    private int facingDir;
    private boolean flashActive;
    public int maxDisplayHP;
    public int width;
    public int renderTickCounter;
    public int hoverTile;
    public int healthValue;
    private int afterImageCount;
    public int height;
    public SyncVector jobIndices;
    public int bandWidth;
    private int idleVariant;
    private byte facing3;
    private int animRow;
    private boolean counterBuff;
    private int selectedTile;
    private SyncVector behaviors;
    public SyncVector flashMines;
    private int effectCounter;
    private int atkSubIdx;
    private byte tripStage;
    public int[] frameTimes;
    private boolean flipVert;
    private int afterImageInterval;
    /**
     * Idle frames for units without a sprite strip; the rows have different lengths, and
     * advanceFrame chooses a row (animRow) and a position in it (idleFrame).
     */
    private int[][] animCels;
    private short assistOff;
    public short headItemId;
    public SyncVector statusEffects;
    public short auraId;
    /**
     * Overwritten on every getFrameValue call with the strip's frame list for the current kind, so
     * it is only valid right after that call.
     */
    private byte[] animFrameSeq;
    public short bodyItemId;
    public long createdAt;
    public int actionPoints;
    private short pathLen;
    public boolean specialPose;
    private Sequence lastMergePathA;

    /**
     * Sets each field from a fixed index of constants, then builds the poolFrames, distCache and
     * animCels tables, so two new units start out identical apart from createdAt.
     */
    public Unit() {
        animTicks = constants[0];
        healthValue = constants[1];
        maxDisplayHP = constants[1];
        kind = constants[2];
        facing = constants[3];
        frameTimes = new int[constants[4]];
        new SyncVector();
        label = "";
        bodyHeight = constants[5];
        highlightRange = constants[6];
        width = constants[7];
        height = constants[8];
        visible = constants[3] != 0;
        acted = constants[0] != 0;
        dead = constants[0] != 0;
        counterBuff = constants[0] != 0;
        attackMoved = constants[0] != 0;
        sprEffects = new SyncVector();
        jobIndices = new SyncVector();
        statusEffects = new SyncVector();
        behaviors = new SyncVector();
        flashActive = constants[3] != 0;
        equipSlots = new ItemSlot[constants[2]];
        spareSlots = new ItemSlot[constants[2]];
        flashMines = new SyncVector();
        bandTop = constants[9];
        bandWidth = constants[9];
        atkFlashStartTime = 0L;
        effectList = new SyncVector();
        actionLog = new SyncVector();
        effectCounter = constants[0];
        // Wall-clock creation time in milliseconds; the same clock that update compares against
        // entry.startTime.
        createdAt = System.currentTimeMillis();
        renderTickCounter = constants[0];
        atkMoveStartTime = 0L;
        flipVert = constants[0] != 0;
        headItemId = (short) constants[10];
        bodyItemId = (short) constants[10];
        selectedTile = constants[10];
        hoverTile = constants[10];
        lastPredPath = null;
        lastMergePathA = null;
        lastMergePathB = null;
        flashRect = null;
        enemyTileCount = constants[0];
        prevSelect = constants[0];
        selectBadge = constants[0];
        atkSubIdx = constants[0];
        atkMoveCount = constants[0];
        flashMineColIdx = constants[0];
        afterImageCount = constants[0];
        afterImageInterval = constants[0];
        atkColorEnd = constants[0];
        int[] frames = new int[constants[4]];
        frames[constants[0]] = constants[11];
        frames[constants[3]] = constants[12];
        frames[constants[13]] = constants[14];
        frames[constants[15]] = constants[16];
        poolFrames = frames;
        spriteIndex = (short) constants[10];
        dirCode = (short) constants[10];
        auxIndex = (short) constants[10];
        updateTimer = (short) constants[10];
        spriteId = (short) constants[10];
        pathLen = (short) constants[10];
        assistOff = (short) constants[10];
        flashTimer = (short) constants[10];
        armorOff = (short) constants[10];
        auraId = (short) constants[10];
        overlayId = (short) constants[10];
        facing4 = (byte) constants[0];
        // The array length constants[17] bounds which currentFrameB values getBaseY may use.
        short[] poses = new short[constants[17]];
        poses[constants[0]] = (short) constants[13];
        poses[constants[3]] = (short) constants[13];
        poses[constants[13]] = (short) constants[15];
        poses[constants[15]] = (short) constants[15];
        poses[constants[4]] = (short) constants[4];
        poses[constants[2]] = (short) constants[4];
        poses[constants[18]] = (short) constants[2];
        poses[constants[19]] = (short) constants[2];
        poses[constants[20]] = (short) constants[18];
        poses[constants[21]] = (short) constants[18];
        distCache = poses;
        chaseIdx = constants[0];
        chaseJitterX = constants[0];
        tripStage = (byte) constants[13];
        // idle animation frames, one row per animation row
        int[][] cels = new int[constants[18]][];
        // animCels rows are sized constants[13], constants[18] and constants[3], so idleFrame must
        // be wrapped per row, which advanceFrame does.
        int[] row = new int[constants[13]];
        row[constants[0]] = constants[22];
        row[constants[3]] = constants[23];
        cels[constants[0]] = row;
        row = new int[constants[18]];
        row[constants[0]] = constants[24];
        row[constants[3]] = constants[24];
        row[constants[13]] = constants[25];
        row[constants[15]] = constants[25];
        row[constants[4]] = constants[26];
        row[constants[2]] = constants[26];
        cels[constants[3]] = row;
        row = new int[constants[3]];
        row[constants[0]] = constants[27];
        cels[constants[13]] = row;
        row = new int[constants[3]];
        row[constants[0]] = constants[28];
        cels[constants[15]] = row;
        row = new int[constants[3]];
        row[constants[0]] = constants[29];
        cels[constants[4]] = row;
        row = new int[constants[18]];
        row[constants[0]] = constants[22];
        row[constants[3]] = constants[22];
        row[constants[13]] = constants[22];
        row[constants[15]] = constants[23];
        row[constants[4]] = constants[23];
        row[constants[2]] = constants[23];
        cels[constants[2]] = row;
        animCels = cels;
        // kind ends up as constants[18] and replaces the earlier constants[2] value, so frame
        // selection starts in the branch shared by kinds constants[3] and constants[18].
        kind = constants[18];
    }

    // ==================== Animation & display ====================

    /**
     * Return the animation frame index to draw, picking the frame sequence for the unit's kind.
     */
    private byte getFrameValue() {
        // With no strip, or an inactive one, the method returns constants[0] and leaves
        // animFrameSeq unchanged.
        AnimStrip strip;
        if ((strip = acquire(spriteId, constants[3] != 0)) == null || !strip.isActive)
            return (byte) constants[0];
        // Kinds constants[3] and constants[18] share the plain frames list; the others pick the
        // down, right or left list, and any unlisted kind falls back to plain frames.
        if (kind != constants[3] && kind != constants[18]) {
            if (kind == constants[13] || kind == constants[17])
                animFrameSeq = strip.downFrames;
            else if (kind == constants[4])
                animFrameSeq = strip.rightFrames;
            else if (kind == constants[15])
                animFrameSeq = strip.leftFrames;
            else
                animFrameSeq = strip.frames;
        } else
            animFrameSeq = strip.frames;
        // Adds a row offset for the facing: for example, with columns 8 and facingDir 2, entry 3
        // becomes frame 19.
        return (cursorUnit >= animFrameSeq.length)
                ? (byte) (animFrameSeq[animFrameSeq.length - constants[3]] + facingDir * strip.columns)
                : (byte) (animFrameSeq[cursorUnit] + facingDir * strip.columns);

    }

    /**
     * Draws the weapon strip's back layer and then its front layer at the same position, offset by
     * getStateOffset and computeSpriteIndex; drawing front first would hide it behind the back
     * layer.
     */
    private void drawWeapon(ScaledGraphics graphics, int x, int y, int bob) {
        AnimStrip strip = acquire(auxIndex, constants[0] != 0);
        int lift = constants[0];
        // Only kinds constants[3] and constants[18] bob the weapon: at frameIndex 1 with bob 2 the
        // weapon moves 2 pixels down, and above constants[3] it stays put.
        if ((kind == constants[3] || kind == constants[18]) && frameIndex <= constants[3]) {
            lift = frameIndex * bob;
        }
        if (strip != null) {
            // Other kinds take their frame from chunkQuota times the row stride constants[41], plus
            // constants[2]; the two kinds above use getFrameOffset. The last argument depends on
            // whether facing equals constants[3].
            strip.drawBack(graphics, x + getStateOffset(), y + lift - computeSpriteIndex(),
                    kind != constants[3] && kind != constants[18] ? constants[2] + chunkQuota * constants[41] : getFrameOffset(),
                    facing == constants[3] ? constants[0] : constants[13]);
            strip.drawFront(graphics, x + getStateOffset(), y + lift - computeSpriteIndex(),
                    kind != constants[3] && kind != constants[18] ? constants[2] + chunkQuota * constants[41] : getFrameOffset(),
                    facing == constants[3] ? constants[0] : constants[13]);
        }
    }

    private void advanceFrame() {
        // Only advance if this unit has idle animation data
        if (spriteId >= 0 || !attackMoved || animCels == null)
            return;
        // Runs only for strip-less units that have attack-moved, which keeps it separate from the
        // strip path in getFrameOffset2.
        idleFrame += constants[3];
        if (specialPose) {
            animRow = constants[2];
        } else if (kind != constants[3] && kind != constants[18]) {
            if (kind != constants[13] && kind != constants[17]) {
                if (kind == constants[15])
                    animRow = constants[13];
                else if (kind == constants[4])
                    animRow = constants[15];
                else if (kind == constants[48])
                    animRow = constants[4];
            } else {
                animRow = constants[3];
                // the variant follows which third of the row the frame is in
                int third = animCels[animRow].length / constants[15];
                // For example, with a row of 6 cels the third is 2, so frames 0–1 give variant
                // constants[0], 2–3 give constants[3], and later frames give constants[13].
                if (idleFrame < third) idleVariant = constants[0];
                else if (idleFrame < third << constants[3]) idleVariant = constants[3];
                else idleVariant = constants[13];
            }
        } else {
            animRow = constants[0];
            // Switches idleFrame between two values depending on whether GameScreen.frameCounter
            // modulo constants[37] is above constants[53], which gives a slow two-frame idle loop.
            idleFrame = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
            // A non-negative dirCode replaces the timed frame with frameIndex.
            if (dirCode >= 0)
                idleFrame = frameIndex;
            idleVariant = idleFrame;
        }
        // Wraps past the last cel of the chosen row; for kinds that match no branch, animRow keeps
        // its previous value and the wrap uses that row.
        if (idleFrame > animCels[animRow].length - constants[3]) {
            idleFrame = constants[0];
        }
    }

    /** Apply a FrameSet; when visible2, only once its entry's cooldown has passed. */
    public final void update(FrameSet frames, int step) {
        // Timestamps are in milliseconds, matching createdAt and entry.startTime.
        long timeNow = System.currentTimeMillis();
        if (visible2) {
            // For example, with startTime 1000, duration 500 and now 1300, the call only sets
            // blinking and returns, and setStats is skipped.
            if (timeNow - entry.startTime < entry.duration) {
                entry.blinking = constants[3] != 0;
                return;
            }
            // Restarting the cooldown and charging stepCount happen before setStats, so a call
            // that fails inside setStats still uses up the turn's points.
            entry.startTime = timeNow;
            actionPoints -= entry.stepCount;
            // For example, 3 points less a stepCount of 5 gives -2, which is reset to
            // constants[0].
            if (actionPoints < 0) actionPoints = constants[0];
        }
        setStats(frames, step);
    }

    /**
     * Returns a four-value box chosen by item code and by whether the unit is still idle (not
     * dead, acted or attackMoved); in every box the second and fourth slots hold the same value.
     */
    public final int[] getHitBox() {
        int[] box = null;
        int code = constants[10];
        // Initialized units read the code from the items slot at constants[53], so items must be
        // allocated by then; other units use headItemId, which starts as constants[10].
        if (visible2) {
            if (items[constants[53]] != null)
                code = items[constants[53]].descriptor.value;
        } else
            code = headItemId;
        // constants[10] marks "no item", so a new unit that is not visible2 gets null.
        if (code == constants[10]) return null;
        if (code == constants[99]) {
            if (!dead && !acted && !attackMoved) {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[100];
                values[constants[3]] = constants[101];
                values[constants[13]] = constants[102];
                values[constants[15]] = constants[101];
                box = values;
            } else {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[103];
                values[constants[3]] = constants[104];
                values[constants[13]] = constants[105];
                values[constants[15]] = constants[104];
                box = values;
            }
        } else if (code == constants[106]) {
            if (!dead && !acted && !attackMoved) {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[107];
                values[constants[3]] = constants[108];
                values[constants[13]] = constants[109];
                values[constants[15]] = constants[108];
                box = values;
            } else {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[110];
                values[constants[3]] = constants[111];
                values[constants[13]] = constants[112];
                values[constants[15]] = constants[111];
                box = values;
            }
        } else if (code == constants[113]) {
            if (!dead && !acted && !attackMoved) {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[114];
                values[constants[3]] = constants[115];
                values[constants[13]] = constants[116];
                values[constants[15]] = constants[115];
                box = values;
            } else {
                int[] values = new int[constants[4]];
                values[constants[0]] = constants[117];
                values[constants[3]] = constants[118];
                values[constants[13]] = constants[119];
                values[constants[15]] = constants[118];
                box = values;
            }
        }
        // Stays null when the code matches none of constants[99], constants[106] or
        // constants[113], so callers must handle null even for real items.
        return box;
    }

    public final void releaseOpponent() {
        // Clears the targetSprite's owner back-link before dropping the reference, so neither side
        // keeps pointing at the other.
        if (visible2 && targetSprite != null) {
            targetSprite.owner = null;
            targetSprite = null;
        }
    }

    /* Cycles through the four icons of the stat table over time. */
    private void drawIconInternal() {
    }

    public final void drawIcon(ScaledGraphics target, int x, int y) {
        int[] templateCels;
        // Without a stat table nothing is drawn; with one, it must hold at least four cels.
        if ((templateCels = buildStatTable()) == null)
            return;
        int shadowColor = constants[80];
        // The counter modulo constants[54] cycles through four bands, each showing a different
        // cel, nudged by a few pixels to suggest motion.
        int phase = GameScreen.frameCounter % constants[54];
        if (phase > constants[21]) {
            FrameCache.drawFrame(target, templateCels[constants[0]], x, y, constants[0], shadowColor);
        } else if (phase > constants[18]) {
            FrameCache.drawFrame(target, templateCels[constants[3]], x, y + constants[13], constants[0], shadowColor);
        } else if (phase > constants[15]) {
            FrameCache.drawFrame(target, templateCels[constants[13]], x - constants[13], y + constants[3], constants[0], shadowColor);
        } else {
            FrameCache.drawFrame(target, templateCels[constants[15]], x - constants[13], y, constants[0], shadowColor);
        }
    }

    /**
     * Strip units get the strip's base x offset plus a per-frame offset for the current
     * getFrameValue; other units get constants[0] while idle and constants[53] otherwise.
     */
    private int getFrameOffset2() {
        AnimStrip strip;
        if (spriteId >= 0 &&
                (strip = acquire(spriteId, constants[3] != 0)) != null && strip.isActive) {
            return strip.xOffset + strip.xOffsetByFrame[getFrameValue()];
        } else
            return !dead && !acted && !attackMoved ? constants[0] : constants[53];
    }

    private int offsetX2(int i) {
        // cellZone steps in units of the same stride constants[41] that getBaseY and drawWeapon use
        // for rows.
        return i + cellZone * constants[41];
    }

    private int getBaseY() {
        // Idle units always use frameIndex; only units that acted, died or attack-moved and are
        // not kind constants[3] or constants[18] use the distCache pose.
        if (!acted && !dead && !attackMoved)
            return frameIndex + cellFlow * constants[41];
        if (kind != constants[3] && kind != constants[18])
            return distCache[currentFrameB] + cellFlow * constants[41];
        return frameIndex + cellFlow * constants[41];
    }

    /**
     * Searches World.units for a record whose id equals the unit's spriteSlotIdx; every element
     * must be a Unit3 or the cast throws, and an empty list always gives the false result.
     */
    private static boolean isRegistered(Unit c) {
        for (int i = constants[0]; i < World.units.size(); i++) {
            Unit3 record = (Unit3) World.units.elementAt(i);
            // Returns at the first match, so duplicate ids do not change the result.
            if (c.spriteSlotIdx == record.id) return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    private int offsetY(int i) {
        // animStep2 is a byte, so each step is still multiplied by constants[41] in int arithmetic
        // before it is added.
        return i + animStep2 * constants[41];
    }

    private long lastHitTime;

    public int maxHealth;

    public int health;
    private int chunkQuota;
    private int animFrameU;
    public int animStep;

    public short radiusShort;

    public FlashEffect activeEnemy;
    public boolean visible2;

    public boolean active;

    /**
     * Returns a stat array only for kinds constants[18], [3], [13], [17] and [7]. Every other kind
     * gets null.
     */
    private int[] buildStatTable() {

        if (kind == constants[18] || kind == constants[3]
                || kind == constants[13] || kind == constants[17]
                || kind == constants[7]) {
            // Stays null when no selector matches or the slot is empty, so callers must handle a
            // null result even for the listed kinds.
            int[] stats = null;
            // with visible2 the stat set follows the card in slot 54, otherwise radiusShort selects it
            if (visible2) {
                // An empty slot constants[54] yields null, not a default stat set.
                if (slots[constants[54]] != null) {
                    if (slots[constants[54]].descriptor.typeId == constants[290]) {
                        // Each branch builds a new array of length constants[2] and fills only
                        // indices constants[0], [3], [13], [15] and [4]. Any other index stays 0,
                        // and no caller shares the array.
                        int[] s = new int[constants[2]];
                        s[constants[0]] = constants[291];
                        s[constants[3]] = constants[292];
                        s[constants[13]] = constants[293];
                        s[constants[15]] = constants[294];
                        s[constants[4]] = constants[295];
                        stats = s;
                    } else if (slots[constants[54]].descriptor.typeId == constants[296]) {
                        int[] s = new int[constants[2]];
                        s[constants[0]] = constants[297];
                        s[constants[3]] = constants[298];
                        s[constants[13]] = constants[299];
                        s[constants[15]] = constants[300];
                        s[constants[4]] = constants[301];
                        stats = s;
                    } else if (slots[constants[54]].descriptor.typeId == constants[251]) {
                        int[] s = new int[constants[2]];
                        s[constants[0]] = constants[302];
                        s[constants[3]] = constants[303];
                        s[constants[13]] = constants[304];
                        s[constants[15]] = constants[305];
                        s[constants[4]] = constants[306];
                        stats = s;
                    }
                }
            } else {
                // This test runs before the matching chain, so this radiusShort value returns null
                // even if it also equals one of the selector constants.
                if (radiusShort == constants[10]) {
                    return null;
                }
                if (radiusShort == constants[290])  {
                    int[] s = new int[constants[2]];
                    s[constants[0]] = constants[291]; s[constants[3]] = constants[292]; s[constants[13]] = constants[293]; s[constants[15]] = constants[294]; s[constants[4]] = constants[295];
                    stats = s;
                }
                else if (radiusShort == constants[296]) {
                    int[] s = new int[constants[2]];
                    s[constants[0]] = constants[297]; s[constants[3]] = constants[298]; s[constants[13]] = constants[299]; s[constants[15]] = constants[300]; s[constants[4]] = constants[301];
                    stats = s;
                }
                else if (radiusShort == constants[251]) {
                    int[] s = new int[constants[2]];
                    s[constants[0]] = constants[302]; s[constants[3]] = constants[303]; s[constants[13]] = constants[304]; s[constants[15]] = constants[305]; s[constants[4]] = constants[306];
                    stats = s;
                }
            }
            return stats;
        }
        return null;
    }

    /**
     * Scans bandItems in order and returns the first card whose descriptor.typeId equals m. If
     * cards share a typeId, the lowest index wins. Null entries are skipped, and the result is
     * null when nothing matches.
     */
    public static Card findUnit(int m) {

        Unit g = getInstance();
        Card[] slots = g.bandItems;
        for (int i = constants[0]; i < slots.length; i++) {
            Card item = slots[i];
            if (item != null && item.descriptor.typeId == m) {
                return item;
            }
        }
        return null;
    }

    final public void drawHealthBar(ScaledGraphics g, int cx, int y) {

        // The fill width is the health fraction of the full width constants[86]. For example,
        // health 30 of maxHealth 60 gives half the width. A maxHealth of 0 makes this integer
        // division throw an ArithmeticException.
        int pct = (health * constants[86]) / maxHealth;
        // Kinds other than constants[2] and [48] have a small fill raised to at least
        // constants[13]. Those two kinds always get constants[0].
        if (kind != constants[2] && kind != constants[48] && pct < constants[13]) pct = constants[13];
        else if (kind == constants[2] || kind == constants[48]) pct = constants[0];
        // Health above maxHealth gives a width past the full bar, which is clamped to full.
        if (pct > constants[86]) pct = constants[86];
        // The background is drawn first, then the fill, then the outline on top. Any other order
        // would hide the fill.
        g.setColor(constants[87]);
        g.fillRect(cx, y, constants[86], constants[4]);
        g.setColor(getSheetRow());
        g.fillRect(cx, y, pct, constants[4]);
        g.setColor(constants[0]);
        g.drawRect(cx, y, constants[86], constants[4]);
    }

    /**
     * Adds a chunkQuota * constants[41] block offset to a base frame. The base is
     * distCache[animFrameU] only when the unit is attacking, chasing or in activeZone and is not
     * kind constants[3] or [18]. Otherwise the base is frameIndex.
     */
    private int getFrameOffset() {

        if (attacking || chasing || activeZone) {
            if (kind == constants[3] || kind == constants[18]) return frameIndex + chunkQuota * constants[41];
            return distCache[animFrameU] + chunkQuota * constants[41];
        }
        return frameIndex + chunkQuota * constants[41];
    }

    public final boolean canAttack(Unit target) {

        // A null target skips this test and the next one, and ends at the final constants[0] != 0.
        if (target != null && target.removed) return constants[0] != 0;
        // An activeEnemy whose level state is constants[13] or [15] blocks every target. State
        // constants[4] admits only targets of kind constants[48] or [2].
        if (target != null && getInstance().activeEnemy != null
                && getInstance().activeEnemy.level.state != constants[13] && getInstance().activeEnemy.level.state != constants[15]
                && (getInstance().activeEnemy.level.state != constants[4] || target.kind == constants[48] || target.kind == constants[2])) {
            // Each break fires when the own and target teams match a listed pairing, the target is
            // not registered and the unit is not in water. A break skips the id-link test and goes
            // straight to the kind test.
            checkRelation: {
                if ((getInstance().team == constants[19] && (target.team == constants[18] || target.team == constants[4] || target.team == constants[2]))
                        || (getInstance().team == constants[18] && (target.team == constants[19] || target.team == constants[4] || target.team == constants[2]))
                        || (getInstance().team == constants[4] && (target.team == constants[19] || target.team == constants[2] || target.team == constants[18]))
                        || (getInstance().team == constants[2] && (target.team == constants[19] || target.team == constants[4] || target.team == constants[18]))) {
                    if (!getInstance().isRegistered(target) && !isInWater()) {
                        break checkRelation;
                    }
                }
                if (target.team == constants[15]) {
                    if (!getInstance().isRegistered(target) && !isInWater()) {
                        break checkRelation;
                    }
                }
                if (getInstance().team == constants[15]) {
                    if (!getInstance().isRegistered(target) && !isInWater()) {
                        break checkRelation;
                    }
                }
                if (getInstance().team == constants[3] && target.team == constants[3]) {
                    if (!getInstance().isRegistered(target) && !isInWater()) {
                        break checkRelation;
                    }
                }
                // The result is constants[0] != 0 unless a link exists: own targetId equals
                // target.teamId, or either side's baseHeight names the other's teamId. A negative
                // id counts as no link. In water, only the targetId link counts.
                if ((getInstance().targetId < 0 || getInstance().targetId != target.teamId)
                        && (getInstance().baseHeight < 0 || getInstance().baseHeight != target.teamId || isInWater())
                        && (target.baseHeight < 0 || target.baseHeight != getInstance().teamId || isInWater())) {
                    return constants[0] != 0;
                }
            }
            // Kinds constants[48] and [2] give constants[0] != 0, and all other kinds give
            // constants[3] != 0.
            if (target.kind != constants[48] && target.kind != constants[2]) {
                return constants[3] != 0;
            }
            return constants[0] != 0;
        }
        return constants[0] != 0;
    }

    public final void updateFacing() {

        // Only an animStep of exactly 0 selects constants[17]. Any other value, negative ones
        // included, selects constants[3].
        if (animStep == 0) {
            facing5 = (short) constants[17];
            return;
        }
        facing5 = (short) constants[3];
    }
    public short kindCode;
    private int timerOb;
    public int gold;
    private static short defaultFrame;
    public SpriteSheet sheet;
    private int currentFrameB;
    /**
     * Time of the last position report; the next move report waits at least 250 ms after this
     * unless Settings2.forceSync is set.
     */
    private long lastTickMillis;
    public String name;
    /**
     * Read at index constants[3] and at columnIndex and compared with constants[12] to pick the
     * height of the trail particles.
     */
    private int[] dropFrames;
    public short baseFrame;
    public int bodyRate;
    private int stepPhase;
    public boolean charging;
    /**
     * Time of the last automatic skill cast; casts are spaced at least 500 ms apart.
     */
    private long lastCheckTime;
    public short speedBonus;
    private boolean guarding;
    public static int difficulty;
    private int frameNumU;
    public static boolean showEffects;
    private int effectPhase;
    private int distanceY;
    /**
     * Shared request flag; any unit that is set to auto revive and finds its partner acts on it,
     * and it is cleared once the revive is sent.
     */
    public static boolean reviveRequested;
    private int trailX;
    private int effectOffsetY;
    private int effectLoops;
    private int altFrame;
    public FlashEffect activeSkill;
    private int blinkCounter;
    public boolean pickupEnabled;
    public short pendingDy;
    private int columnIndex;
    public static Session session;
    /**
     * Step counter that updateFrame advances by constants[3] each tick and wraps to constants[0]
     * once it passes constants[2].
     */
    private int direction = Unit.constants[0];
    public int reward;
    /**
     * Skill band of the last automatic item use; a new item is used while a type-0 effect is
     * active only when the selected band is higher than this.
     */
    private static int lastSpawnBand;
    private int cachedY;
    public static boolean autoAttack;
    public long createdTime;
    private int cycleJ;
    private int accumKey;
    private int cutLength;
    /**
     * Queue of waypoints that non-controlled units replay in order; a backlog longer than
     * constants[2] is skipped by jumping to its last point.
     */
    public SyncVector pathQueue;
    private int trailY2;
    private int effectFrame;
    private int distanceX;
    private int trailX2;
    private int effectOffsetX;
    private int timerT;
    public int serverY;
    public static boolean autoRespawn;
    public boolean animated;
    /**
     * Mana threshold for the automatic mana potion, applied as activeUnit * autoManaPercent /
     * constants[33].
     */
    public static int autoManaPercent;
    /**
     * Horizontal offset from posX to the unit's collision edge, used in the wall checks of the
     * moving state.
     */
    public int baseYieldTwo;
    public int cycleTotal;
    private int animIndex2;
    private int hitFrame;
    public int collisionHeight;
    private boolean armedReady;
    public static boolean flagRun;
    /**
     * Last position known from the server; a value of zero on either axis disables the idle snap
     * to it.
     */
    public int serverX;
    public int anchorZone;
    public static boolean exitPending;
    private int cacheTicks;
    /**
     * While positive it forces the hurt frame and skips the whole kind dispatch for that tick.
     */
    private byte hurtTimer;
    private boolean weaponGlow;
    public boolean flickerState;
    public int points;
    public static boolean autoPickup;
    private int frozenTicks;
    private int timerA;
    private int resistance;
    /**
     * Health threshold for the automatic health potion, applied as maxHealth * autoHealPercent /
     * constants[33]; it must also equal the potion's template param.
     */
    public static int autoHealPercent;
    private int effectTicks;
    public boolean autoScroll;
    private int effectDelay;
    private int title_nextX;
    private boolean attached;
    public Unit followTarget;
    private int lastPosX;
    public short pendingDx;
    public int velocityX;
    private int cyclePos;
    private int trailY;
    /**
     * Time of the last automatic health potion; another one waits at least 2000 ms.
     */
    public long lastSwitchTime;
    private int timerB;
    public FrameSet cycleSet;
    public boolean landed;
    private int armedAnchor;
    private int fallTicks;
    public int bounty;
    /**
     * Shared flag set once the death is reported; it blocks further move reports and a second
     * death report.
     */
    public static boolean dying;
    public long despawnTime;
    public MapInfo mapInfo;

    // =========================================================================
    //  Tick entry point
    // =========================================================================
    public void updateFrame() {
        // Each of the three cycles moves its index forward by constants[3] and wraps to
        // constants[0] once the index passes length - constants[3], so for a positive step the
        // read from frames stays in bounds. A negative cycle id skips the cycle and leaves the
        // cached frame unchanged.
        if (topIndex >= 0) {
            Sprite sprite = acquire(topIndex, constants[0] != 0);
            if (sprite != null && sprite.frameTicks != null) {
                cycleJ += constants[3];
                if (cycleJ > sprite.frameTicks.length - constants[3]) cycleJ = constants[0];
                cacheTicks = sprite.frameTicks[cycleJ];
            }
        }
        if (frontIndex >= 0) {
            Sprite sprite = acquire(frontIndex, constants[0] != 0);
            if (sprite != null && sprite.frameTicks != null) {
                cutNum += constants[3];
                if (cutNum > sprite.frameTicks.length - constants[3]) cutNum = constants[0];
                altFrame = sprite.frameTicks[cutNum];
            }
        }
        if (bottomPad >= 0) {
            Sprite sprite = acquire(bottomPad, constants[0] != 0);
            if (sprite != null && sprite.frameTicks != null) {
                cutLength += constants[3];
                if (cutLength > sprite.frameTicks.length - constants[3]) cutLength = constants[0];
                cachedY = sprite.frameTicks[cutLength];
            }
        }
        // Keeps the position as it stood at the start of this tick, before any movement below
        // changes it.
        lastPosX = posX;
        cellCursor = posY;

        // The overlay animation advances only on every constants[15]th frame, and the modulo over
        // cells.length keeps the index inside the cell array.
        if (GameScreen.frameCount % constants[15] == 0) {
            Sprite accSprite = acquire(overlayId, constants[3] != 0);
            if (accSprite != null && accSprite.animated) {
                animIndex2 = (animIndex2 + constants[3]) % accSprite.cells.length;
            }
        }

        // Fix stale actor reference
        if (slots != null && slots[constants[17]] == null && aura != null) {
            aura = null;
        }

        // Advance animation timers
        if (ammoIndex >= 0) accumKey = (accumKey + constants[3]) % constants[17];
        if (effectIndex >= 0) currentFrameB = (currentFrameB + constants[3]) % constants[21];
        if (auxIndexB >= 0) title_nextX = (title_nextX + constants[3]) % constants[17];
        if (armorSlot >= 0) timerA = (timerA + constants[3]) % constants[17];
        if (aimAngle >= 0) timerB = (timerB + constants[3]) % constants[17];
        if (auxIndex >= 0) timerOb = (timerOb + constants[3]) % constants[17];
        if (animId >= 0) timerT = (timerT + constants[3]) % constants[17];

        // Report the position when it changed
        if (visible2 && health > 0) {
            int dx = wrappedDistance(prevX, posX);
            int dy = wrappedDistance(lastTargetY, posY);
            if ((dx > 0 || dy > 0) && (System.currentTimeMillis() - lastTickMillis >= 250L || Settings2.forceSync)) {
                inCutscene = constants[3] != 0;
            }
            if (inCutscene) {
                inCutscene = constants[0] != 0;
                if (!dying) {
                    Dispatcher.getInstance().sendMove(posX, posY);
                }
                lastTickMillis = System.currentTimeMillis();
                prevX = posX;
                lastTargetY = posY;
            }
        }

        // Without an overlay, the overlay frame counters return to constants[0] so that a later
        // overlay starts from its first frame.
        if (overlayId <= 0) {
            animFrameU = constants[0];
            frameNumU = constants[0];
        }

        // Companion movement sync
        if (cellOwner != null) {
            if (cellOwner != null) cellOwner.owner = this;
            if (cellOwner.getBehavior() != null && cellOwner.getBehavior().mode == constants[3]) {
                int dist = Actor.distance(cellOwner.x, cellOwner.y, posX, posY);
                if (dist > Actor.templates[cellOwner.typeId].followRange + constants[33]) {
                    cellOwner.targetX = posX + (constants[15] - GameScreen.frameCount % constants[18]) * constants[18];
                    cellOwner.targetY = posY - constants[34];
                    int deltaX = cellOwner.targetX - cellOwner.x;
                    int deltaY = cellOwner.targetY - cellOwner.y;
                    if (deltaX > constants[35] || deltaX < constants[36]) {
                        cellOwner.x += deltaX / constants[17];
                    }
                    if (deltaY > constants[35] || deltaY < constants[36]) {
                        cellOwner.y += deltaY / constants[17];
                    }
                }
                cellOwner.update();
            } else {
                // A companion whose status is constants[15] is not repositioned but still updated.
                // Inside the dead zone the x gap is closed in one step, so the companion lands
                // exactly on its target instead of creeping toward it.
                if (cellOwner.status != constants[15]) {
                    if (facing == constants[10]) {
                        cellOwner.targetX = posX + constants[37];
                        cellOwner.targetY = posY;
                        cellOwner.direction = facing;
                        cellOwner.y = posY - constants[37];
                    } else {
                        cellOwner.targetX = posX - constants[37];
                        cellOwner.targetY = posY;
                        cellOwner.direction = facing;
                        cellOwner.y = posY - constants[37];
                    }
                    int deltaX = cellOwner.targetX - cellOwner.x;
                    int deltaY = cellOwner.targetY - cellOwner.y;
                    if (deltaX <= constants[35] && deltaX >= constants[36]) {
                        cellOwner.x += deltaX;
                    } else {
                        cellOwner.x += deltaX / constants[17];
                    }
                    if (deltaY > constants[35] || deltaY < constants[36]) {
                        cellOwner.y += deltaY / constants[17];
                    }
                }
                cellOwner.update();
            }
        }

        // The aura actor follows one of two patterns: placed beside the unit on the facing side,
        // or trailing behind it at the frame-dependent offset. The trailing pattern is used for
        // the two excluded type ids and for a behavior in mode constants[3]; typeId against
        // constants[38] only decides which branch applies the same choice.
        if (aura != null) {
            if (aura != null && aura.typeId >= constants[38]) {
                if (aura != null) aura.owner = this;
                if (aura.typeId != constants[39] && aura.typeId != constants[40]
                        && (aura.getBehavior() == null || aura.getBehavior().mode != constants[3])) {
                    if (aura.status != constants[15]) {
                        if (facing == constants[10]) {
                            aura.targetX = posX + constants[37];
                            aura.targetY = posY;
                            aura.direction = facing;
                            aura.y = posY - constants[37];
                        } else {
                            aura.targetX = posX - constants[37];
                            aura.targetY = posY;
                            aura.direction = facing;
                            aura.y = posY - constants[37];
                        }
                        int deltaX = aura.targetX - aura.x;
                        int deltaY = aura.targetY - aura.y;
                        if (deltaX <= constants[35] && deltaX >= constants[36]) aura.x += deltaX;
                        else aura.x += deltaX / constants[17];
                        if (deltaY > constants[35] || deltaY < constants[36]) aura.y += deltaY / constants[17];
                    }
                    aura.update();
                } else {
                    // For high type ids in trailing mode only the target is set here, and the
                    // aura's own update is left to move it there.
                    if (aura.status != constants[15]) {
                        aura.targetX = posX + (constants[15] - GameScreen.frameCount % constants[18]) * constants[18];
                        aura.targetY = posY - constants[34];
                    }
                    aura.update();
                }
            } else if (aura.typeId != constants[39] && aura.typeId != constants[40]
                    && (aura.getBehavior() == null || aura.getBehavior().mode != constants[3])) {
                if (aura.status != constants[15]) {
                    if (facing == constants[10]) {
                        aura.targetX = posX + constants[37];
                        aura.targetY = posY;
                        aura.direction = facing;
                        aura.y = posY - constants[37];
                    } else {
                        aura.targetX = posX - constants[37];
                        aura.targetY = posY;
                        aura.direction = facing;
                        aura.y = posY - constants[37];
                    }
                    int deltaX = aura.targetX - aura.x;
                    int deltaY = aura.targetY - aura.y;
                    if (deltaX <= constants[35] && deltaX >= constants[36]) aura.x += deltaX;
                    else aura.x += deltaX / constants[17];
                    if (deltaY > constants[35] || deltaY < constants[36]) aura.y += deltaY / constants[17];
                }
                aura.update();
            } else {
                // Low type ids in trailing mode are eased toward the target here with the same
                // dead zone and divisor as the companion.
                if (aura.status != constants[15]) {
                    aura.targetX = posX + (constants[15] - GameScreen.frameCount % constants[18]) * constants[18];
                    aura.targetY = posY - constants[34];
                    int deltaX = aura.targetX - aura.x;
                    int deltaY = aura.targetY - aura.y;
                    if (deltaX > constants[35] || deltaX < constants[36]) {
                        aura.x += deltaX / constants[17];
                    }
                    if (deltaY > constants[35] || deltaY < constants[36]) {
                        aura.y += deltaY / constants[17];
                    }
                }
                aura.update();
            }
        }

        // frozen starts each tick cleared and is set again only by a matching entry in actionLog
        // further down, so it reflects only the effects that are active this tick.
        frozen = constants[0] != 0;
        // flashTimer counts down on every constants[13]th frame, and on reaching either of two
        // marker values it drops straight to constants[0].
        if (this.flashTimer > 0 && GameScreen.frameCount % constants[13] == 0) {
            this.flashTimer -= constants[3];
            if (this.flashTimer == constants[41] || this.flashTimer == constants[34]) this.flashTimer = (byte) constants[0];
        }

        // For the two listed skill types, updateState runs twice in this tick.
        if (activeSkill != null && (activeSkill.info.skillType == constants[42] || activeSkill.info.skillType == constants[43])) {
            updateState();
        }
        updateState();
        if (aura != null) aura.update();
        if (cellOwner != null) cellOwner.update();
        if (attachment != null) attachment.update();

        // Equipment charge tracking
        if (equipment[constants[4]] != null && equipment[constants[4]].options != null) {
            for (int i = constants[0]; i < equipment[constants[4]].options.size(); i++) {
                Level2 level = (Level2) equipment[constants[4]].options.elementAt(i);
                if (level.info.id == constants[44]) {
                    cycleTotal = level.value;
                }
            }
        }
        if (chasing && cycleTotal < constants[45]) chasing = constants[0] != 0;

        // Trail particles
        if (chasing) {
            if (equipment[constants[4]].template.modelId == constants[46] && equipment[constants[4]].upgradeLevel >= constants[13]) {
                if (dropFrames[constants[3]] == constants[12]) {
                    int direction = facing;
                    trailY -= constants[2];
                }
                Walker projectileA;
                Walker projectileB;
                if (facing != constants[3]) {
                    projectileA = new Walker(trailX - constants[4], trailY, constants[0]);
                    projectileB = new Walker(trailX - constants[3], trailY, constants[0]);
                } else {
                    projectileA = new Walker(trailX + constants[4], trailY, constants[0]);
                    projectileB = new Walker(trailX + constants[3], trailY, constants[0]);
                }
                if ((kind != constants[3] || kind != constants[18])) {
                    behaviors.addElement(projectileA);
                    behaviors.addElement(projectileB);
                }
            }
            for (int i = constants[0]; i < behaviors.size(); i++) {
                Walker projectile = (Walker) behaviors.elementAt(i);
                projectile.advance();
                if (projectile.frame >= constants[18]) behaviors.removeElementAt(i--);
            }
        } else if (attacking) {
            if (equipment[constants[4]].template.modelId == constants[47] && equipment[constants[4]].upgradeLevel >= constants[13]) {
                Walker projectileA;
                Walker projectileB;
                if (facing != constants[3]) {
                    projectileA = new Walker(trailX, trailY, constants[3]);
                    projectileB = new Walker(trailX2, trailY2, constants[3]);
                } else {
                    projectileA = new Walker(trailX, trailY, constants[3]);
                    projectileB = new Walker(trailX2, trailY2, constants[3]);
                }
                if ((kind == constants[13] || kind == constants[17])
                        && GameScreen.frameCount % constants[15] == 0) {
                    behaviors.addElement(projectileA);
                    behaviors.addElement(projectileB);
                }
            }
            for (int i = constants[0]; i < behaviors.size(); i++) {
                Walker projectile = (Walker) behaviors.elementAt(i);
                projectile.advance();
                if (projectile.frame >= constants[18]) behaviors.removeElementAt(i--);
            }
        } else {
            for (int i = constants[0]; i < behaviors.size(); i++) {
                Walker projectile = (Walker) behaviors.elementAt(i);
                projectile.advance();
                if (projectile.frame >= constants[18]) behaviors.removeElementAt(i--);
            }
        }

        // The automatic health potion needs cheatMode, no open dialog, health below the threshold,
        // 2000 ms since the last one, a kind other than the two excluded ones, and health above
        // zero. With no active effects, it fires only if the inventory holds a potion whose param
        // matches autoHealPercent.
        if (visible2 && cheatMode && Settings2.activeDialog == null && health < maxHealth * autoHealPercent / constants[33]
                && System.currentTimeMillis() - lastSwitchTime > 2000L && kind != constants[48]
                && kind != constants[2] && health > 0) {
            if (actionLog.size() == 0) {
                for (int i = constants[0]; i < inventory.length; i++) {
                    Card card = inventory[i];
                    if (card != null && card.template.category == constants[8] && card.template.param == autoHealPercent) {
                        World.getInstance();
                        World.useHealthPotion();
                        lastSwitchTime = System.currentTimeMillis();
                        break;
                    }
                }
            } else {
                // The loop stops at the first effect of type constants[49] and fires only on
                // reaching the last entry, so a potion is used only when no logged effect has that
                // type.
                for (int i = constants[0]; i < actionLog.size()
                        && ((Effect) getInstance().actionLog.elementAt(i)).info.type != constants[49]; i++) {
                    if (i == actionLog.size() - constants[3]) {
                        World.getInstance();
                        World.useHealthPotion();
                        lastSwitchTime = System.currentTimeMillis();
                    }
                }
            }
        }

        // Runs on every constants[17]th frame while no World action is busy. An item of category
        // constants[30] with the selected band is sent by inventory index when no type-0 effect is
        // active or the band is higher than the last one used; only the first matching slot is
        // sent.
        if (visible2 && (allowDamage || Settings2.autoSkillEnabled())
                && GameScreen.frameCount % constants[17] == 0 && !World.busy
                && kind != constants[48] && kind != constants[2] && health > 0) {
            int band = Settings2.getSelectedSkill();
            boolean hasDebuff = constants[0] != 0;
            for (int i = constants[0]; i < actionLog.size(); i++) {
                Effect log = (Effect) actionLog.elementAt(i);
                if (log.info.type == 0) {
                    hasDebuff = constants[3] != 0;
                    break;
                }
            }
            if (!hasDebuff || band > lastSpawnBand) {
                for (int i = constants[0]; i < inventory.length; i++) {
                    Card card = inventory[i];
                    if (card != null && card.template.category == constants[30] && card.template.param == band) {
                        ServerSender.getInstance().sendByteO(i);
                        lastSpawnBand = band;
                        break;
                    }
                }
            }
        }

        // Automatic skill casting, spaced 500 ms apart. Only skills with target type constants[13]
        // that are not cooling down and whose type lies outside the excluded set qualify. A skill
        // is skipped while actionLog holds an effect whose sourceId is that skill's id, and the
        // break limits the cast to one skill per pass.
        if (visible2 && exitPending && !TileMap.loading && Settings2.activeDialog == null
                && getInstance().kind != constants[48]
                && getInstance().kind != constants[2] && health > 0
                && System.currentTimeMillis() - lastCheckTime > 500L) {
            for (int i = constants[0]; i < effectList.size(); i++) {
                boolean hasDebuff = constants[0] != 0;
                FlashEffect effect = (FlashEffect) effectList.elementAt(i);
                if ((effect.info.skillType < constants[50] || effect.info.skillType > constants[51])
                        && effect.info.skillType != constants[18] && effect.info.skillType != constants[52]
                        && effect != null && effect.info.targetType == constants[13] && !effect.isCoolingDown()) {
                    for (int j = constants[0]; j < actionLog.size(); j++) {
                        Effect log = (Effect) actionLog.elementAt(j);
                        if (log != null && log.info.sourceId == effect.info.id) {
                            hasDebuff = constants[3] != 0;
                            break;
                        }
                    }
                    if (!hasDebuff) {
                        World.getInstance().useSkill(effect, constants[3] != 0, constants[0] != 0);
                        ServerSender.getInstance().sendCommandO();
                        updateTileCache();
                        lastCheckTime = System.currentTimeMillis();
                        break;
                    }
                }
            }
        }
        // The automatic mana potion is checked only on every constants[4]th frame, which spaces
        // the uses out without a timestamp.
        if (visible2 && debugEnabled && Settings2.activeDialog == null && alignTotal < activeUnit * autoManaPercent
                / constants[33] && GameScreen.frameCount % constants[4] == 0
                && kind != constants[48] && kind != constants[2] && health > 0) {
            World.getInstance();
            World.useManaPotion();
        }

        // The partner is looked up with attackSpeed as its id, and only a dead or excluded
        // partner, or a pending request, qualifies. Only the first effect with target type
        // constants[4] is tried: in range on both axes it becomes activeSkill and the revive is
        // sent, otherwise a failure message is shown.
        Unit partner;
        if (visible2 && autoAttack && mapInfo.mapType == constants[18]
                && attackSpeed > 0 && getInstance().kind != constants[48]
                && getInstance().kind != constants[2]
                && (partner = World.findUnit(attackSpeed)) != null
                && (partner.health <= 0 || partner.kind == constants[48]
                || partner.kind == constants[2] || reviveRequested)) {
            for (int i = constants[0]; i < effectList.size(); i++) {
                FlashEffect effect = (FlashEffect) getInstance().effectList.elementAt(i);
                if (effect == null || effect.info.targetType != constants[4]) continue;
                if (Trig.abs(posX - partner.posX) < effect.getRangeX()
                        && Trig.abs(posY - partner.posY) < effect.getRangeY()) {
                    getInstance().activeSkill = effect;
                    World.getInstance().select(attackSpeed);
                    reviveRequested = constants[0] != 0;
                    updateTileCache();
                } else {
                    MessageQueue.addStyledMessage(EncodedStrings.reviveFailedText, constants[37], BitmapFont.defaultFont);
                }
                break;
            }
        }

        // Apply active effect ticks
        if (health > 0) {
            for (int i = constants[0]; i < actionLog.size(); i++) {
                Effect effect = (Effect) actionLog.elementAt(i);
                if (effect.info.type == 0 || effect.info.type == constants[53]) {
                    if (GameScreen.effectTick) {
                        health += effect.amount;
                        alignTotal += effect.amount;
                    }
                } else if (effect.info.type == constants[4] || effect.info.type == constants[49]) {
                    if (GameScreen.effectTick) health += effect.amount;
                } else if (effect.info.type == constants[54]) {
                    if (GameScreen.effectTick) {
                        health -= maxHealth * constants[15] / constants[33];
                        if (health <= 0) health = constants[3];
                    }
                } else if (effect.info.type == constants[19]) {
                    frozen = constants[3] != 0;
                } else if (effect.info.type == constants[3]) {
                    health = health;
                }
            }
            // frozenTicks counts consecutive frozen ticks and starts again at constants[0] as soon
            // as a tick passes without a freeze effect.
            if (frozen) frozenTicks += constants[3];
            else frozenTicks = constants[0];
            if (anchorZone > 0 && GameScreen.regenTick) health += anchorZone;
            if (bandAlign > 0 && GameScreen.regenTick) alignTotal += bandAlign;
            // The clamp comes after all effects and regeneration, so over-healing within one tick
            // is cut back to the maximum.
            if (health > maxHealth) health = maxHealth;
            if (alignTotal > activeUnit) alignTotal = activeUnit;
        }

        // Camera follow
        if (armedReady) {
            World.cameraX = posX - World.viewHalfWidth + World.lookAhead * facing;
            World.cameraY = posY - World.viewHalfHeight;
        }

        // blinkCounter cycles modulo constants[33], which gives a repeating phase independent of
        // the other timers.
        blinkCounter = (blinkCounter + constants[3]) % constants[33];

        if (visible2) {
            // A follow target that is removed or no longer in World.units is dropped so that no
            // stale unit is tracked.
            if (followTarget != null) {
                if (followTarget.isRemoved() || !World.units.contains(followTarget)) followTarget = null;
            }

            // Keeps the unit at least constants[17] pixels inside both map edges and cancels
            // horizontal speed, so it does not keep pushing into the edge.
            if (posX < constants[17]) {
                velocityX = constants[0];
                posX = constants[17];
            } else if (posX > TileMap.hotY - constants[17]) {
                posX = TileMap.hotY - constants[17];
                velocityX = constants[0];
            }

            // The death is reported only once, because dying stays set. The early return skips the
            // rest of the tick, including the kind dispatch, once the held keys are let go.
            if (!dying && isInZone()) {
                inCutscene = constants[3] != 0;
                ServerSender.getInstance().sendCommandHz();
                flagRun = constants[3] != 0;
                dying = constants[3] != 0;
                GameScreen.resetInput();
                GameScreen.clearBlockedKeys();
                return;
            }

            // flickerState is cleared once 2000 ms have passed since lastAnimTime.
            if (flickerState) {
                if (System.currentTimeMillis() - lastAnimTime < 2000L) {
                    flickerState = (constants[3] & 1) != 0;
                } else {
                    flickerState = (constants[0] & 1) != 0;
                }
            }

            if (autoScroll) path = null;

            // While isInteractable holds, movement stops and the waypoint is dropped, so the path
            // walk below does nothing.
            if (isInteractable()) {
                velocityX = constants[0];
                alignHeight = constants[0];
                path = null;
            }

            // For the controlled unit a waypoint is walked only from kind constants[3] or
            // constants[13], and it switches kind to constants[13]. Facing comes from the sign of
            // posX - path.x, and the waypoint is dropped once within constants[17] pixels on the
            // left side or past constants[55] on the right side.
            if (path != null && (kind == constants[3] || kind == constants[13])) {
                kind = constants[13];
                if (posX - path.x > 0) {
                    facing = constants[10];
                    if (posX - path.x <= constants[17]) path = null;
                } else {
                    facing = constants[3];
                    if (posX - path.x >= constants[55]) path = null;
                }
                if (path != null) {
                    velocityX = getMoveSpeed() * facing;
                    alignHeight = constants[0];
                }
            }

            if (Settings2.activeDialog == null) selectTargets();

            // lastSeenTime and attached track leaving the two idle kinds; a return to idle that
            // lasts more than 500 ms triggers one extra position report through inCutscene.
            if (kind != constants[3] && kind != constants[18]) {
                lastSeenTime = System.currentTimeMillis();
                attached = constants[3] != 0;
            } else if (System.currentTimeMillis() - lastSeenTime > 500L && attached) {
                inCutscene = constants[3] != 0;
                attached = constants[0] != 0;
                lastSeenTime = System.currentTimeMillis();
            }
        } else {
            // For units that are not controlled, every constants[37]th frame walks World.units,
            // catching any cast failure so that a bad element does not stop the tick.
            if (GameScreen.frameCount % constants[37] == 0 && groupId >= 0) {
                for (int i = constants[0]; i < World.units.size(); i++) {
                    Unit other = null;
                    try {
                        other = (Unit) World.units.elementAt(i);
                    } catch (Exception ignored) {
                    }
                    if (other != null) {
                        other.equals(this);
                    }
                }
            }

            // Waypoint replay runs only in the two idle kinds. egg marks that the current waypoint
            // is finished, or that none exists, so that the next one may be taken from pathQueue
            // this tick.
            if (kind == constants[3] || kind == constants[18]) {
                boolean egg = constants[0] != 0;
                if (path != null) {
                    // Within constants[4] pixels on both axes the unit snaps onto the waypoint. If
                    // the tile has flag constants[13] it stays grounded and raises dust; otherwise
                    // it switches to kind constants[4] with zero vertical speed.
                    if (abs(path.x - posX) < constants[4] && abs(path.y - posY) < constants[4]) {
                        posX = path.x;
                        posY = path.y;
                        path = null;
                        if ((TileMap.getTileFlags(posX, posY) & constants[13]) == constants[13]) {
                            resetTimers();
                            GameScreen.getInstance().spawnDust(constants[10], posX - constants[56], posY);
                            GameScreen.getInstance().spawnDust(constants[3], posX - constants[20], posY);
                        } else {
                            kind = constants[4];
                            alignHeight = constants[0];
                        }
                        egg = constants[3] != 0;
                    } else if (posY == path.y) {
                        if (posX != path.x) {
                            posX = (posX + path.x) / constants[13];
                            animFrame = GameScreen.frameCount % constants[2] + constants[13];
                        }
                    } else if (posY < path.y) {
                        animFrame = constants[53];
                        posX = (posX + path.x) / constants[13];
                        if (alignHeight < 0) alignHeight = constants[0];
                        posY += alignHeight;
                        if ((TileMap.getTileFlags(posX, posY) & constants[13]) == constants[13]) {
                            GameScreen.getInstance().spawnDust(constants[10], posX - constants[56], posY);
                            GameScreen.getInstance().spawnDust(constants[3], posX - constants[20], posY);
                        }
                        alignHeight += constants[3];
                        if (alignHeight > constants[8]) {
                            posY = (posY + path.y) / constants[13];
                        }
                    } else {
                        animFrame = constants[19];
                        posX = (posX + path.x) / constants[13];
                        posY = (posY + path.y) / constants[13];
                    }
                } else {
                    egg = constants[3] != 0;
                }

                // When more than constants[2] waypoints are queued, the unit jumps straight to the
                // last one, clears the queue and returns early, which drops the backlog instead of
                // replaying it. Otherwise the first waypoint is taken and its moveType chooses
                // walk, jump, fall or an instant teleport.
                if (egg && pathQueue.size() > 0) {
                    if (pathQueue.size() > constants[2]) {
                        path = (Point2) pathQueue.lastElement();
                        pathQueue.removeElementAt(constants[0]);
                        posX = path.x;
                        posY = path.y;
                        pathQueue.removeAllElements();
                        kind = constants[18];
                        path = null;
                        return;
                    }
                    path = (Point2) pathQueue.firstElement();
                    pathQueue.removeElementAt(constants[0]);
                    if (path.moveType == constants[13]) {
                        kind = constants[13];
                        if (posX - path.x > 0) facing = constants[10];
                        else if (posX - path.x < 0) facing = constants[3];
                        velocityX = constants[2] * facing;
                        alignHeight = constants[0];
                    } else if (path.moveType == constants[15]) {
                        kind = constants[15];
                        GameScreen.getInstance().spawnDust(constants[10], posX - constants[56], posY);
                        GameScreen.getInstance().spawnDust(constants[3], posX - constants[20], posY);
                        if (posX - path.x > 0) facing = constants[10];
                        else if (posX - path.x < 0) facing = constants[3];
                        // The horizontal speed is the distance divided by constants[21], so the
                        // jump or fall covers the gap in about that many ticks whatever the
                        // distance.
                        velocityX = abs(posX - path.x) / constants[21] * facing;
                        alignHeight = constants[55];
                    } else if (path.moveType == constants[4]) {
                        kind = constants[4];
                        if (posX - path.x > 0) facing = constants[10];
                        else if (posX - path.x < 0) facing = constants[3];
                        velocityX = abs(posX - path.x) / constants[21] * facing;
                        alignHeight = constants[0];
                    } else {
                        posX = path.x;
                        posY = path.y;
                        path = null;
                    }
                }

                // In kind constants[18], animFrame alternates through an idle cycle paced by
                // bodyRate, with bodyRate resetting once it passes constants[17].
                if (kind == constants[18]) {
                    if (animFrame >= constants[20] && animFrame <= constants[7]) {
                        animFrame += constants[3];
                        bodyRate += constants[3];
                        if (animFrame > constants[7]) animFrame = constants[20];
                        if (bodyRate > constants[2]) animFrame = constants[0];
                    }
                    if (animFrame <= constants[3]) {
                        bodyRate += constants[3];
                        if (bodyRate > constants[18]) animFrame = constants[0];
                        else animFrame = constants[3];
                        if (bodyRate > constants[17]) bodyRate = constants[0];
                    }
                }

                // These anchors record where the unit stood while idle; the moving state measures
                // the distance travelled from them to decide when to start chasing.
                armedAnchor = posX;
                alignEdge = posY;

                // After 7000 ms without damage, an idle unit in the zone with enough charge starts
                // chasing, and an attacking unit with a route ends its attack and lands.
                if (System.currentTimeMillis() - lastDamageTime > 7000L) {
                    if (!chasing && isInZone() && cycleTotal >= constants[45]) {
                        chasing = constants[3] != 0;
                        SpriteEffect.spawnOwned(constants[34], this, constants[3]);
                    }
                    if (attacking && hasRoute()) {
                        attacking = constants[0] != 0;
                        landed = constants[3] != 0;
                    }
                }
            }
        }

        // The hurt frame overrides every kind handler until hurtTimer runs out, one step per tick.
        if (this.hurtTimer > 0) {
            animFrame = constants[57];
            this.hurtTimer -= constants[3];
        } else {

            switch (kind) {
                // Idle state: speed, charge and guard are cleared, and animFrame alternates
                // between two frames by comparing bodyRate modulo constants[52] against
                // constants[2].
                case 1:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    if (chasing) {
                        if (facing == constants[3]) {
                            trailX = posX + constants[57] + constants[4];
                            trailY = posY - constants[52];
                        } else {
                            trailX = posX - constants[1] - constants[4];
                            trailY = posY - constants[52];
                        }
                    }
                    for (int i = constants[0]; i < behaviors.size(); i++) {
                        Walker projectile = (Walker) behaviors.elementAt(i);
                        projectile.advance();
                        if (projectile.frame >= constants[18]) behaviors.removeElementAt(i--);
                    }
                    charging = constants[0] != 0;
                    guarding = constants[0] != 0;
                    velocityX = constants[0];
                    alignHeight = constants[0];
                    bodyRate += constants[3];
                    armedAnchor = posX;
                    alignEdge = posY;
                    if (bodyRate > constants[41]) {
                        bodyRate = constants[0];
                    }
                    if (bodyRate % constants[52] < constants[2]) {
                        animFrame = constants[0];
                    } else {
                        animFrame = constants[3];
                    }
                    updateTileFlags();
                    if (System.currentTimeMillis() - lastDamageTime > 7000L) {
                        if (!chasing && isInZone() && cycleTotal >= constants[45]) {
                            chasing = constants[3] != 0;
                            SpriteEffect.spawnOwned(constants[34], this, constants[3]);
                        }
                        if (attacking && hasRoute()) {
                            attacking = constants[0] != 0;
                            landed = constants[3] != 0;
                        }
                    }
                    break;

                // Moving state: it advances the walk animation, applies speed (shifted right by
                // constants[3] on tiles with flag constants[61]), resolves wall hits, decays speed
                // and detects falling.
                case 2:
                    if (attacking) {
                        animTicks += constants[3];
                        if (equipment[constants[4]].template.modelId == constants[58]) {
                            if (equipment[constants[4]].upgradeLevel >= constants[4]) {
                                weaponGlow = constants[3] != 0;
                            }
                        }
                        if (animTicks > constants[37]) {
                            weaponGlow = constants[0] != 0;
                        }
                    }
                    if (chasing) {
                        if (facing == constants[3]) {
                            if (dropFrames[columnIndex] == constants[12]) {
                                trailX = posX + constants[57] + constants[4];
                                trailY = posY - constants[59];
                            } else {
                                trailX = posX + constants[57] + constants[4];
                                trailY = posY - constants[8];
                            }
                        } else {
                            if (dropFrames[columnIndex] == constants[12]) {
                                trailX = posX - constants[1] - constants[4];
                                trailY = posY - constants[59];
                            } else {
                                trailX = posX - constants[1] - constants[4];
                                trailY = posY - constants[8];
                            }
                        }
                    } else if (attacking) {
                        if (facing == constants[3]) {
                            trailX = posX + constants[52];
                            trailX2 = posX - constants[60];
                            trailY = posY;
                            trailY2 = posY;
                        } else {
                            trailX = posX - constants[30];
                            trailX2 = posX + constants[60];
                            trailY = posY;
                            trailY2 = posY;
                        }
                    }
                    int distMoved = constants[0];
                    if (!visible2 && path != null) {
                        distMoved = abs(posX - path.x);
                    }
                    bodyRate += constants[3];
                    if (bodyRate >= constants[17]) {
                        bodyRate = constants[0];
                        stepPhase = constants[0];
                    }
                    animFrame = (bodyRate >> constants[3]) + constants[13];
                    // On tiles carrying flag constants[61], velocityX is shifted right by
                    // constants[3] before it is added.
                    if ((TileMap.getTileFlags(posX, posY - constants[3]) & constants[61]) == constants[61]) {
                        posX += velocityX >> constants[3];
                    } else {
                        posX += velocityX;
                    }
                    // A blocked controlled unit in the usual control mode stops and is snapped so
                    // its edge meets the tile boundary: facing one way it is snapped at posX +
                    // baseYieldTwo minus that offset, facing the other at the snapped tile plus
                    // tileSize plus the offset. In control mode constants[3] it switches to kind
                    // constants[15] and lowers alignHeight. Blocked units that are not controlled
                    // reset their action.
                    if (facing == constants[3]) {
                        if (World.controlMode != constants[3]) {
                            if (TileMap.isBlocked(posX + baseYieldTwo, posY - collisionHeight, constants[4])) {
                                if (visible2) {
                                    velocityX = constants[0];
                                    posX = TileMap.snapToTile(posX + baseYieldTwo) - baseYieldTwo;
                                } else {
                                    resetAction();
                                }
                            }
                        } else {
                            if (TileMap.isBlocked(posX + baseYieldTwo, posY - collisionHeight, constants[4])) {
                                if (visible2) {
                                    kind = constants[15];
                                    if (kind == constants[15]) alignHeight -= constants[17];
                                } else {
                                    resetAction();
                                }
                            }
                        }
                    } else {
                        if (World.controlMode != constants[3]) {
                            if (TileMap.isBlocked(posX - baseYieldTwo - constants[3], posY - collisionHeight, constants[20])) {
                                if (visible2) {
                                    velocityX = constants[0];
                                    posX = TileMap.snapToTile(posX - baseYieldTwo - constants[3]) + TileMap.tileSize + baseYieldTwo;
                                } else {
                                    resetAction();
                                }
                            }
                        } else {
                            if (TileMap.isBlocked(posX - baseYieldTwo - constants[3], posY - collisionHeight, constants[20])) {
                                if (visible2) {
                                    kind = constants[15];
                                    if (kind == constants[15]) alignHeight -= constants[17];
                                } else {
                                    resetAction();
                                }
                            }
                        }
                    }
                    if (!animated && anyEntityBlocks()) {
                        animated = constants[3] != 0;
                        landed = constants[0] != 0;
                    }
                    if (!attacking && hasRoute()) {
                        attacking = constants[3] != 0;
                        landed = constants[0] != 0;
                    }
                    // Chasing starts once the unit has travelled far enough from the anchors,
                    // measured as the larger of the x and y distances; moving 30 across and 50
                    // down counts as 50. The threshold is constants[62] for the controlled unit
                    // and constants[63] for others.
                    if (!chasing && isInZone() && cycleTotal >= constants[45]) {
                        distanceX = Trig.abs(posX - armedAnchor);
                        distanceY = Trig.abs(posY - alignEdge);
                        distanceX = distanceX > distanceY ? distanceX : distanceY;
                        if (visible2 && distanceX > constants[62] || !visible2 && distanceX > constants[63]) {
                            chasing = constants[3] != 0;
                            SpriteEffect.spawnOwned(constants[34], this, constants[3]);
                        }
                        distanceX = distanceY = constants[0];
                    }
                    // Friction moves velocityX one constants[3] step toward zero per tick; at zero
                    // the timers and step phase reset.
                    if (visible2) {
                        if (velocityX > 0) velocityX -= constants[3];
                        else if (velocityX < 0) velocityX += constants[3];
                        else {
                            resetTimers();
                            stepPhase = constants[0];
                        }
                    }
                    // Leaving ground without tile flag constants[13] puts a controlled unit that
                    // has moved since its last report into kind constants[4] with a fixed push; a
                    // unit that is not controlled resets its action.
                    if ((TileMap.getTileFlags(posX, posY) & constants[13]) != constants[13]) {
                        if (visible2) {
                            if ((posX - prevX != 0 || posY - lastTargetY != 0) && visible2) {
                                animFrame = constants[19];
                                kind = constants[4];
                                velocityX = constants[15] * facing;
                                fallTicks = constants[0];
                            }
                        } else {
                            resetAction();
                        }
                    }
                    // distMoved holds the gap to the waypoint before this tick's move. A unit that
                    // is not controlled and ends farther away resets its action; for example a gap
                    // of 10 that grows to 20 triggers the reset.
                    if (!visible2 && path != null && abs(posX - path.x) > distMoved) {
                        resetAction();
                    }
                    // Dust is raised behind the unit during a plain walk, and a sprite effect on
                    // every constants[2]th frame while attacking or animated.
                    if (!attacking && !animated) {
                        GameScreen.getInstance().spawnDust(facing, posX - (facing << constants[15]), posY);
                    } else if (GameScreen.frameCount % constants[2] == 0) {
                        SpriteEffect.spawnDirected(constants[64], posX - (facing << constants[2]), posY, constants[0],
                                (byte) facing);
                    }

                    updateTileFlags();
                    // The steam point lies behind the unit, offset by facing shifted left by
                    // constants[4], and the kind value chooses one of three steam effects while
                    // chasing with an upgraded weapon.
                    int steamX = posX - (facing << constants[4]);
                    int steamY = posY;
                    if (chasing && equipment[constants[4]].upgradeLevel >= constants[4] && getCategoryLevel() > 0
                            && GameScreen.frameCount % constants[20] == 0) {
                        if (getCategoryLevel() == constants[3])
                            SpriteEffect.spawnAt(constants[65], steamX, steamY, constants[13]);
                        else if (getCategoryLevel() == constants[13])
                            SpriteEffect.spawnAt(constants[66], steamX, steamY, constants[13]);
                        else if (getCategoryLevel() == constants[15])
                            SpriteEffect.spawnAt(constants[67], steamX, steamY, constants[13]);
                    }
                    break;

                // The remaining kinds clear the weapon glow and the animation ticks and then hand
                // the tick to their own handler, some after placing the trail point first.
                case 3:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    if (chasing) {
                        if (facing == constants[3]) {
                            trailX = posX + constants[57] + constants[4];
                            trailY = posY - constants[41];
                        } else {
                            trailX = posX - constants[68] - constants[4];
                            trailY = posY - constants[41];
                        }
                    }
                    moveAndFall();
                    break;

                case 4:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    if (chasing) {
                        if (facing == constants[3]) {
                            trailX = posX + constants[57] + constants[4];
                            trailY = posY - constants[59];
                        } else {
                            trailX = posX - constants[1];
                            trailY = posY - constants[37];
                        }
                    }
                    moveStep();
                    break;

                case 5:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    moveTowardsTarget();
                    break;

                case 6:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    // In kind 6 a leftover hurt frame is replaced by the base frame once hurtTimer
                    // has run out.
                    if (animFrame == constants[57] && this.hurtTimer <= 0) animFrame = constants[0];
                    break;

                case 9:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    updateAnimation();
                    break;

                case 10:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    updateMovement2();
                    break;

                case 11:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    updateFall();
                    break;

                case 12:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    updateMovement();
                    break;

                case 13:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    break;

                case 14:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    break;

                default:
                    break;
            }
        }

        // Apply pending position offset
        if (pendingDx != 0 || pendingDy != 0) {
            setOffset(pendingDx, pendingDy);
            pendingDx = (short) constants[0];
            pendingDy = (short) constants[0];
        }

        // The move sequence first attaches an effect, then counts ticks up to constants[17], and
        // then places the unit at the stored point and attaches the effect again. For the
        // controlled unit it also resets the reported position, so the jump is not sent as a move,
        // and loads frame set constants[69] with a cursor range that depends on whether the tile
        // has ground flag constants[13].
        if (hitboxes != null) {
            if (hitboxes[constants[0]] == 0) {
                hitboxes[constants[0]] += constants[3];
                SpriteEffect.spawnOwned(constants[34], this, constants[3]);
            } else if (hitboxes[constants[0]] < constants[17]) {
                hitboxes[constants[0]] += constants[3];
            } else {
                posX = hitboxes[constants[3]];
                posY = hitboxes[constants[13]];
                hitboxes = null;
                SpriteEffect.spawnOwned(constants[34], this, constants[3]);
                if (visible2) {
                    prevX = posX;
                    lastTargetY = posY;
                    if ((TileMap.getTileFlags(posX, posY) & constants[13]) != constants[13]) {
                        kind = constants[4];
                        getInstance().setStats(World.frameSets[constants[69]], constants[3]);
                    } else {
                        getInstance().setStats(World.frameSets[constants[69]], constants[0]);
                    }
                }
            }
        }

        // Snap to the last known server position when idle
        if (!visible2 && pathQueue.size() == 0) {
            if (serverX != 0 && serverY != 0 && path == null) {
                if (serverX != posX) posX = serverX;
                if (serverY != posY) posY = serverY;
                if (health > 0) {
                    kind = constants[18];
                }
            }
        }

        direction += constants[3];
        if (direction > constants[2]) direction = constants[0];
        // Offsets and state are written after all movement, so they reflect this tick's final
        // position and kind.
        updateOffsets();
        sweepEntries((byte) constants[0], kind);

        // While an overlay is active, the animated, attacking and chasing flags are forced off
        // each tick.
        if (overlayId > 0) {
            animated = constants[0] != 0;
            attacking = constants[0] != 0;
            chasing = constants[0] != 0;
        }
        advanceFrame();
        testData();
    }

    /**
     * Checks difficulty against four thresholds from the highest tier down and returns the first
     * match, or constants[0] when difficulty is below constants[312].
     */
    public static int difficultyTier() {
        if (difficulty >= constants[327]) return constants[4];
        if (difficulty >= constants[328]) return constants[15];
        if (difficulty >= constants[329]) return constants[13];
        if (difficulty >= constants[312]) return constants[3];
        return constants[0];
    }

    /**
     * Returns the locked flag that other code reads to see whether the unit is locked.
     */
    public final boolean isLocked() {
        return locked;
    }

    /**
     * Installs a frame set and cursor range and rewinds the playback position and all effect
     * counters and offsets to constants[0], clearing the three cached references, so the next draw
     * starts the set from its beginning.
     */
    public void setStats(FrameSet cycleSet, int cursorRange) {
        this.cycleSet = cycleSet;
        this.cursorRange = cursorRange;
        cyclePos = constants[0];
        int i = constants[0];
        effectDelay = i;
        effectPhase = i;
        distanceY = i;
        effectOffsetY = i;
        effectOffsetX = i;
        distanceX = i;
        effectLoops = i;
        effectFrame = i;
        effectTicks = i;
        target = null;
        drawOwner = null;
        cacheState = null;
    }

    /**
     * Returns World.boards[constants[75]] for type 0 and World.boards[constants[13]] for any other
     * type; any exception, such as an index outside the array or no board array, yields null
     * instead.
     */
    public static Board getBoard(int type) {
        try {
            if (type == 0) return World.boards[constants[75]];
            return World.boards[constants[13]];
        } catch (Exception e) {
            return null;
        }
    }
    private static String eighthText;
    private static String ninthText;
    private static String seventhText;
    private static String secondText;
    private static String thirdText;
    private static String fourthText;
    private static String sixthText;
    private static String tenthText;
    private static String fifthText;
    private static String firstText;
    private static String longText;

    private static int guard;

    // Decodes the static strings held by this class.
    private static void initStrings() {

        firstText = decodeBytes(new byte[] {});
        secondText = decodeBytes(new byte[] {});
        thirdText = decodeBytes(new byte[] {});
        fourthText = decodeBytes(new byte[] {});
        fifthText = decodeBytes(new byte[] {});
        sixthText = decodeBytes(new byte[] {});
        seventhText = decodeBytes(new byte[] {});
        eighthText = decodeBytes(new byte[] {});
        ninthText = decodeBytes(new byte[] {});
        tenthText = decodeBytes(new byte[] {});
        byte[] data = new byte[1568];
        data[0] = -92;
        data[1] = -115;
        data[2] = -88;
        data[3] = -49;
        data[4] = 11;
        data[5] = 120;
        data[6] = -27;
        data[7] = -33;
        data[8] = -33;
        data[9] = 7;
        data[10] = -62;
        data[11] = -119;
        data[12] = 87;
        data[13] = 62;
        data[14] = -77;
        data[15] = -100;
        data[16] = 116;
        data[17] = 93;
        data[18] = 88;
        data[19] = 27;
        data[20] = 59;
        data[21] = 40;
        data[22] = -75;
        data[23] = -79;
        data[24] = -113;
        data[25] = 55;
        data[26] = 18;
        data[27] = 68;
        data[28] = -89;
        data[29] = -18;
        data[30] = -125;
        data[31] = -42;
        data[32] = 4;
        data[33] = 45;
        data[34] = 8;
        data[35] = 63;
        data[36] = 40;
        data[37] = 25;
        data[38] = -118;
        data[39] = -104;
        data[40] = -6;
        data[41] = -33;
        data[42] = 39;
        data[43] = -123;
        data[44] = -78;
        data[45] = 31;
        data[46] = -108;
        data[47] = -6;
        data[48] = 25;
        data[49] = -68;
        data[50] = 125;
        data[51] = -66;
        data[52] = -101;
        data[53] = -120;
        data[54] = 31;
        data[55] = -91;
        data[56] = -38;
        data[57] = -105;
        data[58] = -78;
        data[59] = -2;
        data[60] = -126;
        data[61] = 21;
        data[62] = 35;
        data[63] = 107;
        data[64] = -28;
        data[65] = -49;
        data[66] = -24;
        data[67] = -113;
        data[68] = 69;
        data[69] = -122;
        data[70] = -101;
        data[71] = 55;
        data[72] = 31;
        data[73] = -57;
        data[74] = -121;
        data[75] = 52;
        data[76] = 23;
        data[77] = 96;
        data[78] = 52;
        data[79] = -59;
        data[80] = -76;
        data[81] = -99;
        data[82] = -104;
        data[83] = -43;
        data[84] = 123;
        data[85] = 104;
        data[86] = -11;
        data[87] = -63;
        data[88] = -49;
        data[89] = -9;
        data[90] = -46;
        data[91] = -97;
        data[92] = 103;
        data[93] = 46;
        data[94] = -61;
        data[95] = -109;
        data[96] = 68;
        data[97] = 109;
        data[98] = 72;
        data[99] = -28;
        data[100] = 43;
        data[101] = 24;
        data[102] = -110;
        data[103] = 84;
        data[104] = 68;
        data[105] = 39;
        data[106] = 34;
        data[107] = 99;
        data[108] = -14;
        data[109] = -28;
        data[110] = -109;
        data[111] = -5;
        data[112] = 1;
        data[113] = 120;
        data[114] = 21;
        data[115] = 63;
        data[116] = -37;
        data[117] = -67;
        data[118] = -102;
        data[119] = 123;
        data[120] = -81;
        data[121] = 87;
        data[122] = 127;
        data[123] = -5;
        data[124] = -44;
        data[125] = -50;
        data[126] = 99;
        data[127] = 54;
        data[128] = -23;
        data[129] = -93;
        data[130] = 40;
        data[131] = 79;
        data[132] = -128;
        data[133] = -59;
        data[134] = -42;
        data[135] = 119;
        data[136] = 95;
        data[137] = -118;
        data[138] = 7;
        data[139] = -92;
        data[140] = -41;
        data[141] = -66;
        data[142] = 51;
        data[143] = 13;
        data[144] = -12;
        data[145] = -35;
        data[146] = -40;
        data[147] = -12;
        data[148] = -69;
        data[149] = -88;
        data[150] = 53;
        data[151] = 42;
        data[152] = 15;
        data[153] = -73;
        data[154] = -110;
        data[155] = -72;
        data[156] = 39;
        data[157] = 110;
        data[158] = 3;
        data[159] = 7;
        data[160] = -124;
        data[161] = -83;
        data[162] = -120;
        data[163] = -35;
        data[164] = -88;
        data[165] = -103;
        data[166] = 10;
        data[167] = 24;
        data[168] = 122;
        data[169] = 38;
        data[170] = -89;
        data[171] = 38;
        data[172] = 119;
        data[173] = 94;
        data[174] = -45;
        data[175] = -81;
        data[176] = 84;
        data[177] = 125;
        data[178] = -72;
        data[179] = 58;
        data[180] = -49;
        data[181] = 8;
        data[182] = -107;
        data[183] = -25;
        data[184] = 101;
        data[185] = 23;
        data[186] = 50;
        data[187] = -124;
        data[188] = -115;
        data[189] = 14;
        data[190] = -93;
        data[191] = -21;
        data[192] = 66;
        data[193] = 77;
        data[194] = 104;
        data[195] = 15;
        data[196] = 126;
        data[197] = 56;
        data[198] = -91;
        data[199] = -73;
        data[200] = 68;
        data[201] = 71;
        data[202] = 2;
        data[203] = -76;
        data[204] = 81;
        data[205] = -2;
        data[206] = 115;
        data[207] = -36;
        data[208] = -7;
        data[209] = 73;
        data[210] = 24;
        data[211] = 95;
        data[212] = -6;
        data[213] = -42;
        data[214] = -78;
        data[215] = 71;
        data[216] = 79;
        data[217] = 117;
        data[218] = 94;
        data[219] = -28;
        data[220] = -25;
        data[221] = -82;
        data[222] = 49;
        data[223] = 11;
        data[224] = -60;
        data[225] = -19;
        data[226] = -33;
        data[227] = 111;
        data[228] = -85;
        data[229] = -104;
        data[230] = 74;
        data[231] = 23;
        data[232] = 127;
        data[233] = -89;
        data[234] = 106;
        data[235] = 20;
        data[236] = 55;
        data[237] = -98;
        data[238] = 96;
        data[239] = 123;
        data[240] = -108;
        data[241] = -67;
        data[242] = -12;
        data[243] = -65;
        data[244] = 91;
        data[245] = 72;
        data[246] = -64;
        data[247] = -28;
        data[248] = 110;
        data[249] = 18;
        data[250] = -77;
        data[251] = 123;
        data[252] = 70;
        data[253] = -109;
        data[254] = 41;
        data[255] = 110;
        data[256] = 101;
        data[257] = -56;
        data[258] = -23;
        data[259] = 10;
        data[260] = -52;
        data[261] = 69;
        data[262] = 93;
        data[263] = -9;
        data[264] = -33;
        data[265] = 7;
        data[266] = -11;
        data[267] = 116;
        data[268] = 87;
        data[269] = 61;
        data[270] = 116;
        data[271] = 32;
        data[272] = 116;
        data[273] = 93;
        data[274] = 88;
        data[275] = 10;
        data[276] = 59;
        data[277] = 40;
        data[278] = -75;
        data[279] = -82;
        data[280] = -113;
        data[281] = 55;
        data[282] = 18;
        data[283] = 100;
        data[284] = -89;
        data[285] = -18;
        data[286] = -125;
        data[287] = 13;
        data[288] = -102;
        data[289] = 45;
        data[290] = 8;
        data[291] = 47;
        data[292] = -125;
        data[293] = -40;
        data[294] = 69;
        data[295] = 87;
        data[296] = 55;
        data[297] = 103;
        data[298] = 98;
        data[299] = -44;
        data[300] = 99;
        data[301] = -34;
        data[302] = 83;
        data[303] = 59;
        data[304] = -85;
        data[305] = -3;
        data[306] = 56;
        data[307] = 127;
        data[308] = 5;
        data[309] = -120;
        data[310] = 21;
        data[311] = 103;
        data[312] = 70;
        data[313] = -105;
        data[314] = -78;
        data[315] = 4;
        data[316] = -19;
        data[317] = -114;
        data[318] = 35;
        data[319] = 75;
        data[320] = -28;
        data[321] = -51;
        data[322] = -24;
        data[323] = -121;
        data[324] = 75;
        data[325] = -123;
        data[326] = -26;
        data[327] = -12;
        data[328] = 94;
        data[329] = 2;
        data[330] = -61;
        data[331] = 11;
        data[332] = 84;
        data[333] = -93;
        data[334] = 48;
        data[335] = -98;
        data[336] = 117;
        data[337] = -40;
        data[338] = -39;
        data[339] = 26;
        data[340] = -67;
        data[341] = 85;
        data[342] = 54;
        data[343] = 4;
        data[344] = -114;
        data[345] = 50;
        data[346] = -109;
        data[347] = 91;
        data[348] = 58;
        data[349] = 46;
        data[350] = -61;
        data[351] = -117;
        data[352] = 97;
        data[353] = 109;
        data[354] = 72;
        data[355] = -17;
        data[356] = 65;
        data[357] = 24;
        data[358] = -123;
        data[359] = -107;
        data[360] = -30;
        data[361] = 39;
        data[362] = 34;
        data[363] = -108;
        data[364] = 81;
        data[365] = 30;
        data[366] = -109;
        data[367] = -5;
        data[368] = 121;
        data[369] = 61;
        data[370] = 120;
        data[371] = 63;
        data[372] = -70;
        data[373] = -56;
        data[374] = 85;
        data[375] = -94;
        data[376] = 121;
        data[377] = 87;
        data[378] = 114;
        data[379] = 57;
        data[380] = 126;
        data[381] = -50;
        data[382] = 99;
        data[383] = 48;
        data[384] = 124;
        data[385] = 13;
        data[386] = 40;
        data[387] = 72;
        data[388] = 50;
        data[389] = -8;
        data[390] = 101;
        data[391] = 114;
        data[392] = -75;
        data[393] = -121;
        data[394] = 66;
        data[395] = -12;
        data[396] = -23;
        data[397] = -66;
        data[398] = -12;
        data[399] = -38;
        data[400] = 57;
        data[401] = -100;
        data[402] = -99;
        data[403] = 94;
        data[404] = -69;
        data[405] = -88;
        data[406] = 61;
        data[407] = 89;
        data[408] = 15;
        data[409] = -73;
        data[410] = -102;
        data[411] = -9;
        data[412] = 39;
        data[413] = 110;
        data[414] = 123;
        data[415] = 123;
        data[416] = -124;
        data[417] = -83;
        data[418] = -128;
        data[419] = -51;
        data[420] = 107;
        data[421] = 88;
        data[422] = -51;
        data[423] = -12;
        data[424] = 63;
        data[425] = -25;
        data[426] = -22;
        data[427] = -120;
        data[428] = 119;
        data[429] = 94;
        data[430] = -85;
        data[431] = -124;
        data[432] = 84;
        data[433] = 125;
        data[434] = -80;
        data[435] = -104;
        data[436] = 27;
        data[437] = 8;
        data[438] = -99;
        data[439] = -63;
        data[440] = -17;
        data[441] = 23;
        data[442] = 58;
        data[443] = 95;
        data[444] = 71;
        data[445] = 14;
        data[446] = -37;
        data[447] = -45;
        data[448] = 100;
        data[449] = 77;
        data[450] = 111;
        data[451] = -51;
        data[452] = 39;
        data[453] = 56;
        data[454] = -91;
        data[455] = -79;
        data[456] = 122;
        data[457] = 71;
        data[458] = 2;
        data[459] = 78;
        data[460] = 115;
        data[461] = -2;
        data[462] = 115;
        data[463] = -63;
        data[464] = 91;
        data[465] = 29;
        data[466] = 24;
        data[467] = 86;
        data[468] = 56;
        data[469] = 59;
        data[470] = 117;
        data[471] = 71;
        data[472] = 86;
        data[473] = -78;
        data[474] = -4;
        data[475] = -28;
        data[476] = -25;
        data[477] = -73;
        data[478] = -124;
        data[479] = -70;
        data[480] = -60;
        data[481] = -19;
        data[482] = -49;
        data[483] = -83;
        data[484] = 70;
        data[485] = -104;
        data[486] = 5;
        data[487] = 17;
        data[488] = -117;
        data[489] = -89;
        data[490] = -94;
        data[491] = -18;
        data[492] = -84;
        data[493] = -98;
        data[494] = 19;
        data[495] = 97;
        data[496] = -22;
        data[497] = -67;
        data[498] = -8;
        data[499] = -74;
        data[500] = -104;
        data[501] = -123;
        data[502] = -43;
        data[503] = 39;
        data[504] = 54;
        data[505] = 18;
        data[506] = -90;
        data[507] = 68;
        data[508] = 7;
        data[509] = 87;
        data[510] = 36;
        data[511] = 96;
        data[512] = -92;
        data[513] = -115;
        data[514] = -81;
        data[515] = 13;
        data[516] = -27;
        data[517] = 120;
        data[518] = -27;
        data[519] = -15;
        data[520] = 86;
        data[521] = 7;
        data[522] = -62;
        data[523] = -114;
        data[524] = -49;
        data[525] = 62;
        data[526] = -77;
        data[527] = -127;
        data[528] = 15;
        data[529] = 93;
        data[530] = 88;
        data[531] = 22;
        data[532] = -8;
        data[533] = -8;
        data[534] = -75;
        data[535] = -121;
        data[536] = -106;
        data[537] = -14;
        data[538] = 65;
        data[539] = -92;
        data[540] = -89;
        data[541] = -9;
        data[542] = 68;
        data[543] = 125;
        data[544] = 4;
        data[545] = 111;
        data[546] = -123;
        data[547] = -19;
        data[548] = 96;
        data[549] = -26;
        data[550] = -46;
        data[551] = 87;
        data[552] = 76;
        data[553] = -91;
        data[554] = -43;
        data[555] = 75;
        data[556] = -9;
        data[557] = -34;
        data[558] = -107;
        data[559] = -69;
        data[560] = 25;
        data[561] = -68;
        data[562] = 56;
        data[563] = -70;
        data[564] = 92;
        data[565] = -120;
        data[566] = 21;
        data[567] = 103;
        data[568] = 111;
        data[569] = -109;
        data[570] = -16;
        data[571] = 71;
        data[572] = -57;
        data[573] = -114;
        data[574] = 39;
        data[575] = -82;
        data[576] = 100;
        data[577] = -51;
        data[578] = -24;
        data[579] = -117;
        data[580] = -120;
        data[581] = 71;
        data[582] = 37;
        data[583] = 55;
        data[584] = 27;
        data[585] = -72;
        data[586] = -126;
        data[587] = 52;
        data[588] = 19;
        data[589] = -64;
        data[590] = -13;
        data[591] = 91;
        data[592] = -76;
        data[593] = 103;
        data[594] = -104;
        data[595] = -33;
        data[596] = 119;
        data[597] = -54;
        data[598] = -11;
        data[599] = -57;
        data[600] = -53;
        data[601] = -107;
        data[602] = -46;
        data[603] = 100;
        data[604] = 99;
        data[605] = -115;
        data[606] = -61;
        data[607] = -117;
        data[608] = 72;
        data[609] = -119;
        data[610] = 72;
        data[611] = -17;
        data[612] = 39;
        data[613] = -123;
        data[614] = -123;
        data[615] = -105;
        data[616] = -5;
        data[617] = -30;
        data[618] = -102;
        data[619] = -108;
        data[620] = -73;
        data[621] = 2;
        data[622] = 84;
        data[623] = 84;
        data[624] = 20;
        data[625] = 61;
        data[626] = 107;
        data[627] = 109;
        data[628] = -37;
        data[629] = -56;
        data[630] = 89;
        data[631] = -53;
        data[632] = -22;
        data[633] = -106;
        data[634] = 55;
        data[635] = -121;
        data[636] = -62;
        data[637] = 15;
        data[638] = -92;
        data[639] = -25;
        data[640] = -23;
        data[641] = 76;
        data[642] = 109;
        data[643] = -114;
        data[644] = 72;
        data[645] = 57;
        data[646] = -86;
        data[647] = -66;
        data[648] = 95;
        data[649] = -121;
        data[650] = 75;
        data[651] = 12;
        data[652] = -41;
        data[653] = -66;
        data[654] = 75;
        data[655] = 10;
        data[656] = -12;
        data[657] = -35;
        data[658] = -48;
        data[659] = -113;
        data[660] = -69;
        data[661] = -88;
        data[662] = 61;
        data[663] = 51;
        data[664] = 15;
        data[665] = -73;
        data[666] = -106;
        data[667] = -44;
        data[668] = 39;
        data[669] = 110;
        data[670] = 3;
        data[671] = 123;
        data[672] = -124;
        data[673] = -83;
        data[674] = -116;
        data[675] = 109;
        data[676] = -128;
        data[677] = 88;
        data[678] = -59;
        data[679] = -45;
        data[680] = 125;
        data[681] = 75;
        data[682] = -30;
        data[683] = 84;
        data[684] = 125;
        data[685] = -100;
        data[687] = -69;
        data[688] = 84;
        data[689] = 123;
        data[690] = -2;
        data[691] = 16;
        data[692] = 27;
        data[693] = 8;
        data[694] = -97;
        data[695] = 37;
        data[696] = 81;
        data[697] = 23;
        data[698] = 50;
        data[699] = 124;
        data[700] = 72;
        data[701] = 14;
        data[702] = -93;
        data[703] = -13;
        data[704] = 108;
        data[705] = 77;
        data[706] = 104;
        data[707] = 7;
        data[708] = -60;
        data[709] = 56;
        data[710] = -91;
        data[711] = -113;
        data[712] = -115;
        data[713] = 71;
        data[714] = 2;
        data[715] = 76;
        data[716] = -96;
        data[717] = -2;
        data[718] = 115;
        data[719] = -61;
        data[720] = 42;
        data[721] = 29;
        data[722] = 24;
        data[723] = 87;
        data[724] = -122;
        data[725] = -24;
        data[726] = 117;
        data[727] = 127;
        data[728] = 77;
        data[729] = 119;
        data[730] = 82;
        data[731] = 28;
        data[732] = -20;
        data[733] = -82;
        data[734] = 67;
        data[735] = 19;
        data[736] = -57;
        data[737] = -19;
        data[738] = -56;
        data[739] = 103;
        data[740] = -89;
        data[741] = -104;
        data[742] = 5;
        data[743] = 47;
        data[744] = 82;
        data[745] = -89;
        data[746] = -94;
        data[747] = -20;
        data[748] = 21;
        data[749] = -98;
        data[750] = 19;
        data[751] = 99;
        data[752] = -114;
        data[753] = -67;
        data[754] = -8;
        data[755] = -73;
        data[756] = 60;
        data[757] = 72;
        data[758] = -43;
        data[759] = 31;
        data[760] = 42;
        data[761] = -41;
        data[762] = -14;
        data[763] = -65;
        data[764] = 66;
        data[765] = -113;
        data[766] = -29;
        data[767] = -85;
        data[768] = -84;
        data[769] = -78;
        data[770] = -88;
        data[771] = -49;
        data[772] = 3;
        data[773] = 28;
        data[774] = -27;
        data[775] = -9;
        data[776] = -57;
        data[777] = 60;
        data[778] = -62;
        data[779] = 116;
        data[780] = 95;
        data[781] = 86;
        data[782] = -77;
        data[783] = -101;
        data[784] = 122;
        data[785] = 31;
        data[786] = 44;
        data[787] = 31;
        data[788] = 59;
        data[789] = 82;
        data[790] = 123;
        data[791] = 82;
        data[792] = -113;
        data[793] = 55;
        data[794] = 20;
        data[795] = -102;
        data[796] = -9;
        data[797] = -18;
        data[798] = -125;
        data[799] = -47;
        data[800] = -58;
        data[801] = 126;
        data[802] = 8;
        data[803] = 47;
        data[804] = -29;
        data[805] = -75;
        data[806] = 69;
        data[807] = 87;
        data[808] = -89;
        data[809] = 94;
        data[810] = 98;
        data[811] = -44;
        data[812] = -16;
        data[813] = -68;
        data[814] = 83;
        data[815] = 59;
        data[816] = -44;
        data[817] = 39;
        data[818] = 56;
        data[819] = 127;
        data[820] = -101;
        data[821] = 34;
        data[822] = 21;
        data[823] = 103;
        data[824] = 111;
        data[825] = 5;
        data[826] = -78;
        data[827] = 4;
        data[828] = -57;
        data[829] = 11;
        data[830] = 35;
        data[831] = 107;
        data[832] = -25;
        data[833] = 46;
        data[834] = -24;
        data[835] = -113;
        data[836] = 74;
        data[837] = 61;
        data[838] = 37;
        data[839] = 55;
        data[840] = 28;
        data[841] = 5;
        data[842] = 53;
        data[843] = 52;
        data[844] = 23;
        data[845] = 125;
        data[846] = 52;
        data[847] = -1;
        data[848] = -76;
        data[849] = -99;
        data[850] = -98;
        data[851] = -39;
        data[852] = 123;
        data[853] = 104;
        data[854] = -5;
        data[855] = -25;
        data[856] = -49;
        data[857] = -9;
        data[858] = -48;
        data[859] = -93;
        data[860] = 103;
        data[861] = 46;
        data[862] = -60;
        data[863] = -75;
        data[864] = 68;
        data[865] = 109;
        data[866] = 77;
        data[867] = 42;
        data[868] = -43;
        data[869] = 24;
        data[870] = -123;
        data[871] = -109;
        data[872] = -67;
        data[873] = -93;
        data[874] = 34;
        data[875] = -108;
        data[876] = -68;
        data[877] = 78;
        data[878] = -109;
        data[879] = -5;
        data[880] = 27;
        data[881] = 120;
        data[882] = -30;
        data[883] = 63;
        data[884] = -37;
        data[885] = -77;
        data[886] = -102;
        data[887] = 120;
        data[888] = -22;
        data[889] = -106;
        data[890] = 55;
        data[891] = -121;
        data[892] = -62;
        data[893] = 15;
        data[894] = -92;
        data[895] = -27;
        data[896] = 36;
        data[897] = 13;
        data[898] = 40;
        data[899] = 32;
        data[900] = 72;
        data[901] = 57;
        data[902] = -86;
        data[903] = -72;
        data[904] = 26;
        data[905] = 70;
        data[906] = 7;
        data[907] = -65;
        data[908] = -41;
        data[909] = -66;
        data[910] = 51;
        data[911] = 96;
        data[912] = -12;
        data[913] = -35;
        data[914] = -40;
        data[915] = 93;
        data[916] = 50;
        data[917] = -88;
        data[918] = 53;
        data[919] = 6;
        data[920] = -16;
        data[921] = -73;
        data[922] = -110;
        data[923] = 37;
        data[924] = 97;
        data[925] = -9;
        data[926] = 3;
        data[927] = 75;
        data[928] = -121;
        data[929] = -17;
        data[930] = -17;
        data[931] = 106;
        data[932] = -84;
        data[933] = 101;
        data[934] = 6;
        data[935] = 20;
        data[936] = 126;
        data[937] = 34;
        data[938] = -75;
        data[939] = 84;
        data[940] = 119;
        data[941] = 93;
        data[942] = 20;
        data[943] = 19;
        data[944] = 84;
        data[945] = 125;
        data[946] = -65;
        data[947] = 58;
        data[948] = -63;
        data[949] = 8;
        data[950] = -107;
        data[951] = -27;
        data[952] = -6;
        data[953] = 23;
        data[954] = 50;
        data[955] = 122;
        data[956] = -106;
        data[957] = 14;
        data[958] = -93;
        data[959] = -18;
        data[960] = 66;
        data[961] = 77;
        data[962] = 104;
        data[963] = 10;
        data[964] = 8;
        data[965] = -50;
        data[966] = 106;
        data[967] = 120;
        data[968] = -38;
        data[969] = -122;
        data[970] = 71;
        data[971] = -9;
        data[972] = -46;
        data[973] = 50;
        data[974] = 115;
        data[975] = -37;
        data[976] = 56;
        data[977] = -117;
        data[978] = 24;
        data[979] = 95;
        data[980] = -10;
        data[981] = 84;
        data[982] = -70;
        data[983] = -120;
        data[984] = 10;
        data[985] = -74;
        data[986] = 23;
        data[987] = -89;
        data[988] = -94;
        data[989] = 93;
        data[990] = 67;
        data[991] = 11;
        data[992] = -53;
        data[993] = -88;
        data[994] = 89;
        data[995] = 111;
        data[996] = -85;
        data[997] = -29;
        data[998] = -54;
        data[999] = -76;
        data[1000] = 127;
        data[1001] = -89;
        data[1002] = -85;
        data[1003] = -8;
        data[1004] = 55;
        data[1005] = -98;
        data[1006] = 104;
        data[1007] = 73;
        data[1008] = -108;
        data[1009] = -67;
        data[1010] = -15;
        data[1011] = 125;
        data[1012] = -76;
        data[1013] = 72;
        data[1014] = -43;
        data[1015] = 32;
        data[1016] = 106;
        data[1017] = 82;
        data[1018] = -73;
        data[1019] = 7;
        data[1020] = 66;
        data[1021] = -113;
        data[1022] = 36;
        data[1023] = 106;
        data[1024] = 105;
        data[1025] = -33;
        data[1026] = -88;
        data[1027] = -49;
        data[1028] = 3;
        data[1029] = -61;
        data[1030] = -27;
        data[1031] = -9;
        data[1032] = -57;
        data[1033] = 103;
        data[1034] = -62;
        data[1035] = 116;
        data[1036] = 88;
        data[1037] = 64;
        data[1038] = -77;
        data[1039] = -101;
        data[1040] = 127;
        data[1041] = -102;
        data[1042] = 88;
        data[1043] = 31;
        data[1044] = 50;
        data[1045] = 22;
        data[1046] = 18;
        data[1047] = -121;
        data[1048] = -113;
        data[1049] = 55;
        data[1050] = -15;
        data[1051] = -92;
        data[1052] = -89;
        data[1053] = -18;
        data[1054] = 69;
        data[1055] = 80;
        data[1056] = 4;
        data[1057] = 45;
        data[1058] = 15;
        data[1059] = -100;
        data[1060] = -21;
        data[1061] = -40;
        data[1062] = 68;
        data[1063] = -107;
        data[1064] = 34;
        data[1065] = 103;
        data[1066] = 98;
        data[1067] = -43;
        data[1068] = -78;
        data[1069] = 50;
        data[1070] = 83;
        data[1071] = 59;
        data[1072] = -41;
        data[1073] = -72;
        data[1074] = 66;
        data[1075] = 127;
        data[1076] = -101;
        data[1077] = -10;
        data[1078] = 49;
        data[1079] = 103;
        data[1080] = 111;
        data[1081] = -107;
        data[1082] = -97;
        data[1083] = 4;
        data[1084] = -57;
        data[1085] = -109;
        data[1086] = 77;
        data[1087] = 107;
        data[1088] = -28;
        data[1089] = -56;
        data[1090] = -83;
        data[1091] = 9;
        data[1092] = 75;
        data[1093] = -72;
        data[1094] = 41;
        data[1095] = -92;
        data[1096] = 31;
        data[1097] = -57;
        data[1098] = -123;
        data[1099] = -9;
        data[1100] = 23;
        data[1101] = 126;
        data[1102] = -10;
        data[1103] = -98;
        data[1104] = 61;
        data[1105] = -99;
        data[1106] = -104;
        data[1107] = -40;
        data[1108] = -72;
        data[1109] = -118;
        data[1110] = -11;
        data[1111] = -57;
        data[1112] = -42;
        data[1113] = -57;
        data[1114] = -46;
        data[1115] = 100;
        data[1116] = 110;
        data[1117] = 84;
        data[1118] = -61;
        data[1119] = -117;
        data[1120] = 77;
        data[1121] = 47;
        data[1122] = 45;
        data[1123] = -17;
        data[1124] = 43;
        data[1125] = 97;
        data[1126] = 75;
        data[1127] = 88;
        data[1128] = -1;
        data[1129] = 39;
        data[1130] = 42;
        data[1131] = 63;
        data[1132] = -73;
        data[1133] = 30;
        data[1134] = -22;
        data[1135] = -36;
        data[1136] = 20;
        data[1137] = 61;
        data[1138] = 119;
        data[1139] = 66;
        data[1140] = -37;
        data[1141] = -56;
        data[1142] = 92;
        data[1143] = 101;
        data[1144] = 7;
        data[1145] = 87;
        data[1146] = 114;
        data[1147] = -60;
        data[1148] = -63;
        data[1149] = 35;
        data[1150] = 99;
        data[1151] = 43;
        data[1152] = 39;
        data[1153] = 79;
        data[1154] = 69;
        data[1155] = 79;
        data[1156] = -117;
        data[1157] = -121;
        data[1158] = -85;
        data[1159] = -87;
        data[1160] = 95;
        data[1161] = -121;
        data[1162] = 65;
        data[1163] = -54;
        data[1164] = -128;
        data[1165] = -66;
        data[1166] = 51;
        data[1167] = 28;
        data[1168] = 54;
        data[1169] = -119;
        data[1170] = -40;
        data[1171] = -97;
        data[1172] = -70;
        data[1173] = -106;
        data[1174] = -114;
        data[1175] = 7;
        data[1176] = 15;
        data[1177] = -76;
        data[1178] = -48;
        data[1179] = 98;
        data[1180] = 39;
        data[1181] = 110;
        data[1182] = 3;
        data[1183] = -115;
        data[1184] = 24;
        data[1185] = -83;
        data[1186] = -120;
        data[1187] = -85;
        data[1188] = -88;
        data[1189] = -75;
        data[1190] = -59;
        data[1191] = -41;
        data[1192] = 59;
        data[1193] = 34;
        data[1194] = 85;
        data[1195] = 84;
        data[1196] = 119;
        data[1197] = 66;
        data[1198] = 20;
        data[1199] = 2;
        data[1200] = 84;
        data[1201] = 125;
        data[1202] = -68;
        data[1203] = 58;
        data[1204] = -14;
        data[1205] = 8;
        data[1206] = -107;
        data[1207] = -30;
        data[1208] = -64;
        data[1209] = 23;
        data[1210] = 50;
        data[1211] = 121;
        data[1212] = 102;
        data[1213] = 14;
        data[1214] = -93;
        data[1215] = -16;
        data[1216] = 73;
        data[1217] = 77;
        data[1218] = 104;
        data[1219] = 8;
        data[1220] = -86;
        data[1221] = 56;
        data[1222] = -91;
        data[1223] = -78;
        data[1224] = -35;
        data[1225] = -49;
        data[1226] = 2;
        data[1227] = -76;
        data[1228] = -100;
        data[1229] = 60;
        data[1230] = -115;
        data[1231] = -37;
        data[1232] = 52;
        data[1233] = 26;
        data[1234] = 94;
        data[1235] = -47;
        data[1236] = -5;
        data[1237] = -24;
        data[1238] = 120;
        data[1239] = -123;
        data[1240] = -33;
        data[1241] = 119;
        data[1242] = 82;
        data[1243] = 25;
        data[1244] = -95;
        data[1245] = 77;
        data[1246] = 67;
        data[1247] = 11;
        data[1248] = -53;
        data[1249] = -81;
        data[1250] = -87;
        data[1251] = 111;
        data[1252] = -85;
        data[1253] = -29;
        data[1254] = -53;
        data[1255] = -80;
        data[1256] = 127;
        data[1257] = -89;
        data[1258] = -91;
        data[1259] = 42;
        data[1260] = -100;
        data[1261] = -98;
        data[1262] = 19;
        data[1263] = 97;
        data[1264] = -89;
        data[1265] = -67;
        data[1266] = -8;
        data[1267] = -71;
        data[1268] = 6;
        data[1269] = 72;
        data[1270] = -43;
        data[1271] = 33;
        data[1272] = 26;
        data[1273] = -41;
        data[1274] = -14;
        data[1275] = -66;
        data[1276] = -38;
        data[1277] = 78;
        data[1278] = -29;
        data[1279] = -79;
        data[1280] = -29;
        data[1281] = -115;
        data[1282] = -88;
        data[1283] = -55;
        data[1284] = 71;
        data[1285] = 120;
        data[1286] = -27;
        data[1287] = -16;
        data[1288] = -99;
        data[1289] = -35;
        data[1290] = -62;
        data[1291] = 116;
        data[1292] = 94;
        data[1293] = -29;
        data[1294] = 89;
        data[1295] = -101;
        data[1296] = 116;
        data[1297] = 85;
        data[1298] = -113;
        data[1299] = 31;
        data[1300] = 59;
        data[1301] = 80;
        data[1302] = -63;
        data[1303] = -121;
        data[1304] = -113;
        data[1305] = 60;
        data[1306] = 80;
        data[1307] = -53;
        data[1308] = -89;
        data[1309] = -18;
        data[1310] = -6;
        data[1311] = 14;
        data[1312] = -99;
        data[1313] = 45;
        data[1314] = 8;
        data[1315] = 36;
        data[1316] = 40;
        data[1317] = 63;
        data[1318] = 69;
        data[1319] = 87;
        data[1320] = -92;
        data[1321] = -94;
        data[1322] = -33;
        data[1323] = -44;
        data[1324] = -9;
        data[1325] = -59;
        data[1326] = -108;
        data[1327] = -104;
        data[1328] = -44;
        data[1329] = -3;
        data[1330] = 55;
        data[1331] = -70;
        data[1332] = 125;
        data[1333] = -120;
        data[1334] = 21;
        data[1335] = 102;
        data[1336] = 45;
        data[1337] = 60;
        data[1338] = -78;
        data[1339] = 4;
        data[1340] = -51;
        data[1341] = 76;
        data[1342] = -56;
        data[1343] = 107;
        data[1344] = -28;
        data[1345] = -53;
        data[1346] = -82;
        data[1347] = 23;
        data[1348] = 75;
        data[1349] = -72;
        data[1350] = 47;
        data[1351] = -11;
        data[1352] = -76;
        data[1353] = -57;
        data[1354] = -126;
        data[1355] = -50;
        data[1356] = 81;
        data[1357] = -108;
        data[1358] = -13;
        data[1359] = 91;
        data[1360] = -70;
        data[1361] = -33;
        data[1362] = 5;
        data[1363] = -33;
        data[1364] = 123;
        data[1365] = 23;
        data[1366] = 59;
        data[1367] = 29;
        data[1368] = -49;
        data[1369] = -9;
        data[1370] = -44;
        data[1371] = 90;
        data[1372] = -47;
        data[1373] = 46;
        data[1374] = -61;
        data[1375] = -111;
        data[1376] = -122;
        data[1377] = -40;
        data[1378] = 72;
        data[1379] = -17;
        data[1380] = 37;
        data[1381] = 38;
        data[1382] = 25;
        data[1383] = -105;
        data[1384] = -1;
        data[1385] = 33;
        data[1386] = 96;
        data[1387] = -7;
        data[1388] = -73;
        data[1389] = 30;
        data[1390] = -23;
        data[1391] = 61;
        data[1392] = -118;
        data[1393] = 61;
        data[1394] = 120;
        data[1395] = 57;
        data[1396] = 25;
        data[1397] = 59;
        data[1398] = 85;
        data[1399] = -89;
        data[1400] = -87;
        data[1401] = -107;
        data[1402] = -4;
        data[1403] = -60;
        data[1404] = -121;
        data[1405] = -48;
        data[1406] = -91;
        data[1407] = -70;
        data[1408] = 36;
        data[1409] = 13;
        data[1410] = 34;
        data[1411] = -115;
        data[1412] = 123;
        data[1413] = -8;
        data[1414] = 101;
        data[1415] = 113;
        data[1416] = 29;
        data[1417] = 52;
        data[1418] = 66;
        data[1419] = -12;
        data[1420] = -41;
        data[1421] = -62;
        data[1422] = 51;
        data[1423] = 27;
        data[1424] = -12;
        data[1425] = 76;
        data[1426] = -40;
        data[1427] = -97;
        data[1428] = -69;
        data[1429] = -106;
        data[1430] = -98;
        data[1431] = 7;
        data[1432] = 15;
        data[1433] = -73;
        data[1434] = 114;
        data[1435] = 36;
        data[1436] = 39;
        data[1437] = 110;
        data[1438] = -59;
        data[1439] = -15;
        data[1440] = -124;
        data[1441] = -83;
        data[1442] = -120;
        data[1443] = 106;
        data[1444] = -29;
        data[1445] = 88;
        data[1446] = -59;
        data[1447] = -41;
        data[1448] = 122;
        data[1449] = 110;
        data[1450] = -30;
        data[1451] = 84;
        data[1452] = 119;
        data[1453] = -125;
        data[1454] = 41;
        data[1455] = -69;
        data[1456] = 84;
        data[1457] = 125;
        data[1458] = -3;
        data[1459] = 117;
        data[1460] = 27;
        data[1461] = 8;
        data[1462] = -107;
        data[1463] = -105;
        data[1464] = -17;
        data[1465] = 23;
        data[1466] = 50;
        data[1467] = 28;
        data[1468] = 71;
        data[1469] = 14;
        data[1470] = -89;
        data[1471] = -21;
        data[1472] = 100;
        data[1473] = 77;
        data[1474] = 110;
        data[1475] = 15;
        data[1476] = -53;
        data[1477] = 56;
        data[1478] = -91;
        data[1479] = -30;
        data[1480] = -97;
        data[1481] = 71;
        data[1482] = 2;
        data[1483] = 59;
        data[1484] = -105;
        data[1485] = -2;
        data[1486] = 115;
        data[1487] = -80;
        data[1488] = 52;
        data[1489] = 29;
        data[1490] = 24;
        data[1491] = -99;
        data[1492] = 112;
        data[1493] = -24;
        data[1494] = 117;
        data[1495] = 71;
        data[1496] = -94;
        data[1497] = 119;
        data[1498] = 82;
        data[1499] = -28;
        data[1500] = -95;
        data[1501] = 62;
        data[1502] = 67;
        data[1503] = 11;
        data[1504] = -60;
        data[1505] = -64;
        data[1506] = -56;
        data[1507] = 111;
        data[1508] = -36;
        data[1509] = -90;
        data[1510] = -91;
        data[1511] = 23;
        data[1512] = 127;
        data[1513] = -96;
        data[1514] = -25;
        data[1515] = 112;
        data[1516] = 55;
        data[1517] = -98;
        data[1518] = 21;
        data[1519] = 19;
        data[1520] = -108;
        data[1521] = -67;
        data[1522] = -11;
        data[1523] = 125;
        data[1524] = -125;
        data[1525] = 72;
        data[1526] = -43;
        data[1527] = 39;
        data[1528] = 17;
        data[1529] = -41;
        data[1530] = -14;
        data[1531] = 68;
        data[1532] = -48;
        data[1533] = -109;
        data[1534] = 32;
        data[1535] = 110;
        data[1536] = 101;
        data[1537] = -56;
        data[1538] = -23;
        data[1539] = 10;
        data[1540] = -40;
        data[1541] = 120;
        data[1542] = -27;
        data[1543] = -9;
        data[1544] = -18;
        data[1545] = 7;
        data[1546] = -62;
        data[1547] = 116;
        data[1548] = 113;
        data[1549] = 62;
        data[1550] = -77;
        data[1551] = -101;
        data[1552] = 89;
        data[1553] = 93;
        data[1554] = 88;
        data[1555] = 31;
        data[1556] = 92;
        data[1557] = 40;
        data[1558] = -75;
        data[1559] = -121;
        data[1560] = -93;
        data[1561] = 55;
        data[1562] = 18;
        data[1563] = -92;
        data[1564] = -30;
        data[1565] = 36;
        data[1566] = 57;
        data[1567] = -10;
        longText = decodeBytes(data);
    }
    private Sequence baseSequence;
    public static int globalValue;
    public Attributes attributes;
    private int[] frameData;
    private int colIndex;
    /**
     * Group counter advanced by drawAnimated2 and turned into a strip offset by frameOffset; it is
     * stored through a byte cast.
     */
    private int colorYield;
    public int respawnTimer;
    public Card[] storedCards;
    public SyncVector actions2;
    /**
     * Either zero or a cell-aligned Y limit; moveStep lets the unit land only when this is zero or
     * at most the cell below its feet, and a visible2 landing clears it.
     */
    private int alignYield;
    public int posZ;
    /**
     * Horizontal draw offset used only in the plain branch of drawBody, where accessoryOffset
     * likewise shifts the sprite up.
     */
    private int baseX;
    private int cycleState;
    private int cycleIndex;
    private int yieldState;
    private static String localName;
    private int[][] frameMap;
    public int bodyAnim;

    // Returns true if the current tile id is one of the listed ids
    private static boolean isInWater() {

        // Short-circuit chain: the first matching id stops the tests and control reaches the
        // constants[3] result; only a tileId equal to none of the ten entries reaches the
        // constants[0] result.
        if (TileMap.tileId != constants[3] && TileMap.tileId != constants[75]
                && TileMap.tileId != constants[51] && TileMap.tileId != constants[17]
                && TileMap.tileId != constants[49] && TileMap.tileId != constants[5]
                && TileMap.tileId != constants[6] && TileMap.tileId != constants[69]
                && TileMap.tileId != constants[326] && TileMap.tileId != constants[146]) {
            return constants[0] != 0;
        }

        return constants[3] != 0;
    }

    // Updates the character's position, collision logic, and animation frame
    private void moveStep() {

        // If the character falls off the bottom of the map
        if (posY + constants[4] >= TileMap.mapHeight2) {
            // Leaving the map zeroes both speeds and returns before any movement, so the position
            // stays unchanged this step.
            resetTimers();
            adjustFactor = constants[0];
            alignEdge = constants[0];

            return;
        } else {
            // Standing on a solid tile at a cell boundary
            if ((posY % constants[1] == 0) && ((TileMap.tileIdAt(posX, posY) & constants[13]) == constants[13])) {
                // visible2 units stop dead, reset their timers and return; other units end their
                // action, queue two enqueueTap calls at posX minus constants[56] and minus
                // constants[20], and return.
                if (visible2) {
                    adjustFactor = constants[0];
                    alignEdge = constants[0];
                    animFrame = constants[0];

                    alignHeight = constants[0];

                    resetTimers();
                    return;
                } else {
                    resetAction();
                    frameIndex = constants[0];

                    GameScreen.getInstance().enqueueTap(constants[10], posX - constants[56], posY);

                    GameScreen.getInstance().enqueueTap(constants[3], posX - constants[20], posY);
                    return;
                }
            }
            // Gives frameIndex its default for every unit that gets past the checks above; later
            // steps in this method may replace it.
            frameIndex = constants[53];
        }

        // Apply horizontal movement
        posX += alignEdge;
        // Keep the horizontal speed from passing the path target
        if (!visible2 && (path != null)) {
            int i;

            // The clamp runs after posX has already moved, so it shapes next step's speed: with
            // the target 5 ahead and alignEdge 8, alignEdge becomes 5; with alignEdge -3 it also
            // becomes 5, turning the unit toward the target; when posX equals path.x the speed
            // becomes 0.
            if ((i = path.x - posX) > 0) {
                if (alignEdge > i) {
                    alignEdge = i;
                }
                if (alignEdge < 0) {
                    alignEdge = i;
                }
            } else if (i < 0) {
                if (alignEdge < i) {
                    alignEdge = i;
                }
                if (alignEdge > 0) {
                    alignEdge = i;
                }
            } else {
                alignEdge = i;
            }
        }

        // Apply vertical movement
        posY += adjustFactor;
        // Gravity: the vertical speed grows by constants[3] each step only while it is below
        // constants[37], which stops further growth.
        if (adjustFactor < constants[37]) adjustFactor += constants[3];

        // === Collision handling based on facing direction ===
        if (facing == constants[3]) {
            // Facing constants[3] probes the side at posX plus baseYieldTwo, any other facing the
            // side at posX minus baseYieldTwo; on a flagged tile posX is snapped so that side
            // rests on the cell edge and horizontal speed drops to zero.
            if (((TileMap.tileIdAt(posX + baseYieldTwo, posY - constants[3]) & constants[4])
                    == constants[4])
                    && (posX <= TileMap.alignToCellEdge(posX + baseYieldTwo) + constants[53])) {
                posX = TileMap.alignToCellEdge(posX + baseYieldTwo) - baseYieldTwo;
                alignEdge = constants[0];
            }
        } else if (((TileMap.tileIdAt(posX - baseYieldTwo, posY - constants[3])
                & constants[20]) == constants[20])
                && (posX >= TileMap.alignToCellEdge(posX - baseYieldTwo) + constants[53])) {
            posX = TileMap.alignToCellEdge(posX + constants[1] - baseYieldTwo) + baseYieldTwo;
            alignEdge = constants[0];
        }

        // Landing on a solid tile while falling
        if ((adjustFactor > constants[4])
                && ((alignYield == 0)
                || (alignYield <= TileMap.alignToCell(posY + constants[15])))
                && ((TileMap.tileIdAt(posX, posY + constants[15]) & constants[13])
                == constants[13])) {
            // Landing snaps posY to the cell edge below the feet and queues the same two
            // enqueueTap calls as grounding; both branches return, so the frame selection and flag
            // checks below never run in a landing step.
            if (visible2) {
                alignYield = constants[0];
                adjustFactor = constants[0];
                alignEdge = constants[0];
                animFrame = constants[0];

                alignHeight = constants[0];

                posY = TileMap.alignToCellEdge(posY + constants[15]);
                resetTimers();
                GameScreen.getInstance().enqueueTap(constants[10], posX - constants[56], posY);
                GameScreen.getInstance().enqueueTap(constants[3], posX - constants[20], posY);
                return;
            } else {
                resetAction();
                posY = TileMap.alignToCellEdge(posY + constants[15]);
                frameIndex = constants[0];

                GameScreen.getInstance().enqueueTap(constants[10], posX - constants[56], posY);
                GameScreen.getInstance().enqueueTap(constants[3], posX - constants[20], posY);
                return;
            }
        }

        // Only the four listed vertical speeds pick a frame; any other speed keeps the frameIndex
        // already set earlier in this step.
        if (alignHeight == constants[3]) {
            if (adjustFactor == constants[15]) {
                frameIndex = constants[7];
            } else if (adjustFactor == constants[13]) {
                frameIndex = constants[20];
            } else if (adjustFactor == constants[3]) {
                frameIndex = constants[21];
            } else if (adjustFactor == 0) {
                frameIndex = constants[17];
            }
        } else {
            frameIndex = constants[53];
        }


        // A fast fall into a tile with flag constants[61], far enough into the cell, realigns
        // posY, switches kind, sets horizontal speed from facing shifted left by constants[3] and
        // shifts the vertical speed right by constants[13].
        if (adjustFactor > constants[18]) {
            if (TileMap.hasFlag(posX, posY, constants[61])
                    && (posY % TileMap.tileSize > constants[20])) {
                posY = TileMap.alignToCell(posY) + constants[20];
                kind = constants[17];
                alignEdge = facing << constants[3];
                adjustFactor >>= constants[13];
                posY = TileMap.alignToCell(posY) + constants[53];
            }
        }

        // Non-visible2 units touching a solid tile just below get frame constants[0], and end
        // their action once posY passes path.y.
        if (!visible2) {
            if (((TileMap.tileIdAt(posX, posY + constants[3]) & constants[13]) == constants[13])) {
                frameIndex = constants[0];
            }

            // Stop once the unit has passed below the path target
            if ((path != null) && (posY > path.y)) {
                resetAction();
            }
        }
    }

    public final void setAnimation(int index) {

        // bottomFrameIndex is cleared together with the switch; index must be a valid
        // World.sequences index or ArrayIndexOutOfBoundsException is thrown.
        bottomFrameIndex = constants[0];
        animation3 = World.sequences[index];
    }

    // Reads a card move update from the packet
    public final void readUpdatePacket(PacketBuffer packet) {

        Card card;

        try {
            // Field order is fixed by the packet: stats, then two shorts stored on getInstance(),
            // then the source equipment slot and the destination bandItems slot; reading out of
            // order shifts every later value.
            readStats(packet);

            getInstance().anchorZone = packet.getInput().readShort();
            getInstance().bandAlign = packet.getInput().readShort();

            int slot = packet.getInput().readUnsignedByte();

            // The card moves from equipment[slot] to bandItems[card.slot] with kind set to
            // constants[15]; an empty source slot throws at card.kind, and the catch below drops
            // the rest of the update.
            card = equipment[slot];
            card.kind = constants[15];
            equipment[slot] = null;

            card.slot = packet.getInput().readUnsignedByte();
            bandItems[card.slot] = card;
            // Emptying slot constants[4], the slot drawBody reads for poses, clears attached,
            // attacking, chasing and activeZone together, so drawing falls back to the plain
            // branch.
            if (slot == constants[4]) {
                attached = attacking = chasing = activeZone = constants[0] != 0;
            }

            // Reached only when every read and move succeeded; any exception above returns
            // silently with the update flag and panel refresh skipped.
            World.updatePending = constants[0] != 0;

            World.getPanel().refresh();

            return;
        } catch (Exception e) {
            return;
        }
    }

    // Counts the cards of a category in the local player's band items; stackable cards count their amount
    public static int countItems(int cat) {

        Card[] deck = getInstance().bandItems;
        int count = constants[0];

        // Example: two plain cards of the category plus a stackable one whose cooldown is 5 give
        // 7; null slots and other categories add nothing.
        for (int i = constants[0]; i < deck.length; ++i) {
            if ((deck[i] != null) && (deck[i].descriptor.category == cat)) {
                if (deck[i].descriptor.stackable) {
                    count += deck[i].cooldown;
                } else {
                    count++;
                }
            }
        }

        return count;
    }

    // Resets all animation and movement counters related to action
    private void resetTimers() {

        animTicks = constants[0];
        kind = constants[3];
        lastSeenTime = System.currentTimeMillis();

    }

    // Searches for an active effect on the character by its id
    public FlashEffect findEffect(int effectId) {

        int i;
        FlashEffect w;

        // Linear scan in list order; the first effect whose level id matches is returned, and null
        // means no match, which callers must check.
        for (i = constants[0]; i < effectList.size(); ++i) {
            if ((w = (FlashEffect) effectList.elementAt(i)).level.id == effectId) {
                return w;
            }
        }
        return null;
    }

    // Returns whether the unit is flagged as removed
    public final boolean isReady() {

        return removed;
    }

    /** The unit is flagged as removed (the follow target's check). */
    public boolean isRemoved() {
        return removed;
    }

    // Renders the character's appearance using the drawing context
    private void drawBody(ScaledGraphics g) {

        // acquire is called with false; a null sprite skips every draw call, and pose branches are
        // tried in priority order attacking, chasing, activeZone, then the plain pose.
        Sprite s = acquire(animId, constants[0] != 0);
        int half = constants[0];

        // The attacking and chasing branches read equipment[constants[4]] without a null check, so
        // that slot must hold a card while those flags are set.
        if (attacking) {
            if (equipment[constants[4]].descriptor.category == constants[58]) {
                // For kind constants[3] or constants[18] with frameIndex at most constants[3],
                // frameIndex shifted left by constants[3] is added to the y position; otherwise
                // half stays constants[0].
                if ((kind == constants[3] || kind == constants[18])
                        && frameIndex <= constants[3]) {
                    half = (frameIndex << constants[3]);
                }

                if (s != null) {
                    // The last argument is constants[0] when facing is constants[3] and
                    // constants[13] otherwise, the same facing rule drawFrame2 applies.
                    s.draw(g, posX + getStateOffset(),
                            posY - constants[21] + half
                                    - computeSpriteIndex(), computeYOffset(),
                            ((facing == constants[3]) ? constants[0] : constants[13]));
                }
            }

            if (equipment[constants[4]].descriptor.category == constants[47]) {
                int off = constants[13];
                if ((kind == constants[3] || kind == constants[18])
                        && frameIndex <= constants[3]) {
                    half = (frameIndex << constants[3]);
                }

                if (facing == constants[3]) {
                    off = constants[73];
                }

                if (s != null) {
                    s.draw(g, posX + off + getStateOffset(),
                            posY - constants[53] + half
                                    - computeSpriteIndex(), computeYOffset(),
                            ((facing == constants[3]) ? constants[0] : constants[13]));
                }
            }
        } else if (chasing) {
            if (equipment[constants[4]].descriptor.category == constants[77]) {
                int off = constants[13];
                if ((kind == constants[3] || kind == constants[18])
                        && frameIndex <= constants[3]) {
                    half = (frameIndex << constants[3]);
                }

                if (facing == constants[3]) {
                    off = constants[73];
                }

                if (s != null) {
                    s.draw(g, posX + off + getStateOffset(),
                            posY - constants[52] + half
                                    - computeSpriteIndex(), computeYOffset(),
                            ((facing == constants[3]) ? constants[0] : constants[13]));
                }
            } else if (equipment[constants[4]].descriptor.category == constants[46]) {
                if ((kind == constants[3] || kind == constants[18])
                        && frameIndex <= constants[3]) {
                    half = (frameIndex << constants[3]);
                }

                int off = constants[13];
                if (facing == constants[3]) {
                    off = constants[73];
                }

                if (s != null) {
                    s.draw(g, posX + off + getStateOffset(),
                            posY - constants[52] + half
                                    - computeSpriteIndex(), computeYOffset(),
                            ((facing == constants[3]) ? constants[0] : constants[13]));
                }
            }
        } else if (activeZone) {
            // In this pose half is frameIndex unshifted and cycleState is added to the y position;
            // the x offset switches from constants[139] to constants[4] when facing is
            // constants[3].
            int off = constants[139];
            if ((kind == constants[3] || kind == constants[18])
                    && frameIndex <= constants[3]) {
                half = frameIndex;
            }

            if (facing == constants[3]) {
                off = constants[4];
            }

            if (s != null) {
                s.draw(g, posX + off + getStateOffset(),
                        posY - constants[30] + cycleState + half
                                - computeSpriteIndex(), computeYOffset(),
                        ((facing == constants[3]) ? constants[0] : constants[13]));
            }
        } else if (s != null) {
            s.draw(g, posX + baseX + getStateOffset(), posY - accessoryOffset
                    - computeSpriteIndex(), computeYOffset(),
                    facing == constants[3] ? constants[0] : constants[13]);
        }
    }

    // Updates the tile flags around the character's position
    private void updateTileFlags() {

        // A tile below carrying flag constants[318] gets flag constants[319] set on it and on the
        // tile above; the tiles one tileSize to either side lose constants[319] even when nothing
        // was set, and setting runs before clearing.
        if (!GameScreen.lowMemMode) {
            // Tile under the character
            if (TileMap.hasFlag(posX, posY + constants[3], constants[318])) {
                TileMap.setTileFlag(posX, posY + constants[3], constants[319]);
                TileMap.setTileFlag(posX, posY - constants[13], constants[319]);
            }

            // Tile to the left
            if (TileMap.hasFlag(posX - TileMap.tileSize, posY + constants[3], constants[319])) {
                TileMap.clearTileFlag(posX - TileMap.tileSize, posY + constants[3], constants[319]);
                TileMap.clearTileFlag(posX - TileMap.tileSize, posY - constants[13], constants[319]);
            }

            // Tile to the right
            if (TileMap.hasFlag(posX + TileMap.tileSize, posY + constants[3], constants[319])) {
                TileMap.clearTileFlag(posX + TileMap.tileSize, posY + constants[3], constants[319]);
                TileMap.clearTileFlag(posX + TileMap.tileSize, posY - constants[13], constants[319]);
            }
        }
    }

    // Marks which entries of a card are active, based on the card's stage and the allowed count
    private static void assignSlots(Card cd, int cnt) {

        int used = constants[0];
        Level2 entry;

        if ((cd != null) && (cd.entries != null)) {
            // Every entry is first reset to tier constants[0], so entries matching no rule end up
            // inactive; blendMode constants[13] entries are granted in list order until cnt are
            // used, so with cnt 2 and three such entries only the first two get tier constants[3];
            // other modes depend only on cd.stage reaching a threshold.
            for (int j = constants[0]; j < cd.entries.size(); ++j) {
                (entry = (Level2) cd.entries.elementAt(j)).tier = (byte) constants[0];

                if (entry.info.blendMode == constants[13]) {
                    if (used < cnt) {
                        entry.tier = (byte) constants[3];
                        used++;
                    }
                } else if (entry.info.blendMode == constants[15]
                        && cd.stage >= constants[4]) {
                    entry.tier = (byte) constants[3];
                } else if (entry.info.blendMode == constants[4]
                        && cd.stage >= constants[20]) {
                    entry.tier = (byte) constants[3];
                } else if (entry.info.blendMode == constants[2]
                        && cd.stage >= constants[53]) {
                    entry.tier = (byte) constants[3];
                } else if (entry.info.blendMode == constants[18]
                        && cd.stage >= constants[48]) {
                    entry.tier = (byte) constants[3];
                } else if (entry.info.blendMode == constants[19]
                        && cd.stage >= constants[8]) {
                    entry.tier = (byte) constants[3];
                }
            }
        }
    }

    // Builds the frame table used while attacking; null otherwise
    private int[] createFrameTable() {

        int[] o = null;

        // Only an attacking unit gets a table, of length constants[53], filled in pairs where each
        // second index copies the first; otherwise callers receive null and must handle it.
        if (attacking) {
            o = new int[constants[53]];
            o[constants[0]] = constants[91];
            o[constants[3]] = o[constants[0]];
            o[constants[13]] = constants[92];
            o[constants[15]] = o[constants[13]];
            o[constants[4]] = constants[93];
            o[constants[2]] = o[constants[4]];
            o[constants[18]] = constants[94];
            o[constants[19]] = o[constants[18]];
            o[constants[20]] = constants[91];
            o[constants[21]] = o[constants[20]];
            o[constants[17]] = constants[92];
            o[constants[7]] = o[constants[17]];
        }

        return o;
    }

    // Returns the character's display name, or the local name for the local player when labels are on
    public final String getDisplayName() {
        Unit g;

        // localName is returned only when NavigationState.hasLabel is set and this unit is the
        // very object getInstance returns; any other unit, or labels off, yields displayName.
        g = getInstance();

        // return local name if this character is local player.
        if (NavigationState.hasLabel && (g != null) && (this == g)) {
            return localName;
        }

        return displayName;
    }

    // Decodes the packed constant table, four chars per int
    private static void decodeConstants() {

        String encoded = longText;
        // Each int packs four consecutive chars, the first shifted left by 24, so chars 0, 0, 1, 2
        // yield 258; trailing chars beyond a multiple of four are ignored by the integer division.
        int count = encoded.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16
                    | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    // Draws the character's name above their position on the screen
    public final void drawName(ScaledGraphics graphics) {

        // Names outside the view are skipped; the attack target's name is raised by constants[17]
        // instead of constants[2], both measured from posY minus attackRange and the base font
        // height.
        if (isInsideView()) {
            if (getInstance().attackTarget == null
                    || !getInstance().attackTarget.equals(this)) {
                BitmapFont.nameFont.drawString(graphics, getDisplayName(),
                        posX, posY - attackRange - BitmapFont.baseFont.getHeight()
                                - (constants[2]),
                        constants[13], BitmapFont.nameStyle);
            } else {
                if (getInstance().attackTarget != null
                        && getInstance().attackTarget.equals(this)) {
                    BitmapFont.nameFont.drawString(graphics, getDisplayName(),
                            posX, posY - attackRange
                                    - BitmapFont.baseFont.getHeight()
                                    - (constants[17]),
                            constants[13], BitmapFont.nameStyle);
                }
            }
        }
    }

    // Returns the absolute (positive) value of the integer
    private static int abs(int k) {

        // Example: -7 gives 7 and 0 gives 0; Integer.MIN_VALUE gives itself, because its negation
        // overflows.
        if (k > 0) {
            return k;
        }

        return -k;

    }

    // Draws the current animation frame of the character
    private void drawFrame2(ScaledGraphics g) {

        // frameMap must be set with cycleIndex and colIndex inside its bounds; the fifth argument
        // is constants[0] when facing is constants[3], else constants[13].
        int xOffset = constants[13];
        if (facing == constants[3]) {
            xOffset = constants[0];
        }

        FrameCache.drawFrame(g,
                frameMap[cycleIndex][colIndex], posX,
                posY, xOffset, constants[80]);
    }

    // Resets static flags like autoAttack and editorMode
    public static void resetStatics() {

        // Clears the two static flags and localPlayer, then takes the CPU sample flag (SystemMonitor); instance
        // fields of existing units are left as they are.
        autoAttack = constants[0] != 0;
        editorMode = constants[0] != 0;

        localPlayer = null;

        SystemMonitor.consumeCpuSampleFlag();
    }

    // Returns the offset position of the animation frame within the image strip
    private int frameOffset(int base) {

        // Skips colorYield whole groups of constants[41] frames past base, so bank 1 with
        // colorYield 2 gives 1 plus two group widths.
        return base + (colorYield * constants[41]);
    }

    // Draws an animated frame for the character based on current frame and bank index
    public final void drawAnimated2(ScaledGraphics g, int x, int y, int bank) {

        Sprite s;
        if (((s = acquire(aimAngle, constants[0] != 0)) != null)) {
            // colorYield advances only on frames where frameCounter divides evenly by
            // constants[18], which throttles the cycle.
            if ((GameScreen.frameCounter % constants[18]) == 0) {
                // cap counts whole groups in the strip; the zero guard keeps the modulo from
                // throwing ArithmeticException when the strip holds fewer frames than one group.
                int cap = s.frameList.size() / constants[41];
                if (cap == 0) {
                    cap = constants[3];
                }

                colorYield = (byte) ((colorYield + constants[3]) % cap);
            }

            // The under layer is drawn first at the same offset, so the main frame paints over it.
            s.drawUnder(g, x, y, frameOffset(bank), constants[0]);
            s.draw(g, x, y, frameOffset(bank), constants[0]);
        }
    }
    /**
     * Fallback saved from activeEnemy by updateTileCache and restored when the unit is paused or
     * activeEnemy's level is not in state constants[3].
     */
    public FlashEffect detailGrid;
    /**
     * Animation sequence counter advanced by drawSprite2 and turned into a frame offset by
     * offsetByDirection.
     */
    private byte cycle;
    private int dropJump;
    public int alignTotal;
    public int activeUnit;
    private int animTick;
    public short layerShort;
    private short spareShort;
    public short effectSpriteId;
    /**
     * Vertical velocity used only by updateAnimation, added to posY and then increased by
     * constants[3] each call.
     */
    private int bitUnit;
    public short animTimer;
    private int castState;

    public static boolean optionFlag;

    /**
     * Moves the unit by alignEdge in the facing direction and by bitUnit vertically, then grows
     * bitUnit by constants[3], so the vertical motion changes at a constant rate each tick. When
     * visible is set, specific bitUnit values select special frames. When bitUnit reaches exactly
     * 0 the unit switches to kind constants[18] and writes z on the first element of actions2,
     * which must therefore be a non-empty vector holding a Point2.
     */
    private void updateAnimation() {
        posX += alignEdge * facing;
        posY += bitUnit;
        bitUnit += constants[3];
        if (animFrame == 0) {
            frameIndex = constants[19];
        } else {
            frameIndex = constants[68];
        }
        if (visible) {
            if (bitUnit == constants[72]) {
                frameIndex = constants[20];
            } else if (bitUnit == constants[73]) {
                frameIndex = constants[21];
            } else if (bitUnit == constants[10]) {
                frameIndex = constants[17];
            } else if (bitUnit == 0) {
                frameIndex = constants[7];
            }
        }
        if (bitUnit == 0) {
            kind = constants[18];
            ((Point2) actions2.firstElement()).z = constants[4];
            animFrame = constants[0];
            adjustFactor = constants[3];
        }
    }

    /**
     * Falling step: posY advances by adjustFactor, which grows only on frames where
     * GameScreen.frameCounter is a multiple of constants[13] and only while below the cap
     * constants[37]. Going below the map's bottom, or touching a tile flagged constants[71], sets
     * health and kind to the constants[0] and constants[2] values. A tile flagged constants[13]
     * lands the unit instead, zeroing its motion and snapping posY to a cell edge. The early
     * return means the hazard test is skipped after landing.
     */
    private void updateFall() {
        posY += adjustFactor;
        if (adjustFactor < constants[37]) {
            if (GameScreen.frameCounter % constants[13] == 0) {
                adjustFactor += constants[3];
            }
        }
        frameIndex = constants[19];
        if (posY >= TileMap.mapHeight2) {
            health = constants[0];
            kind = constants[2];
        } else {
            if (TileMap.hasFlag(posX, posY, constants[13])) {
                resetTimers();
                adjustFactor = constants[0];
                alignEdge = constants[0];
                animFrame = constants[0];
                alignHeight = constants[0];
                posY = TileMap.alignToCellEdge(posY);
                return;
            }
            if (TileMap.hasFlag(posX, posY, constants[71])) {
                health = constants[0];
                kind = constants[2];
            }
        }
    }

    /**
     * Handles slots in three groups of three: default, attack and cast. Each group's count starts
     * at constants[13] and drops by one for every null slot in that group, and that count is
     * passed to assignSlots for every slot in the group, including null ones. For example, a group
     * with one null slot passes constants[13] minus 1 to all three calls.
     */
    public final void renderFrames() {
        int defaultAnimCount = constants[13];
        int attackAnimCount = constants[13];
        int castAnimCount = constants[13];
        if (slots[constants[0]] == null) {
            defaultAnimCount = defaultAnimCount - 1;
        }
        if (slots[constants[18]] == null) {
            defaultAnimCount = defaultAnimCount - 1;
        }
        if (slots[constants[2]] == null) {
            defaultAnimCount = defaultAnimCount - 1;
        }
        assignSlots(slots[constants[0]], defaultAnimCount);
        assignSlots(slots[constants[18]], defaultAnimCount);
        assignSlots(slots[constants[2]], defaultAnimCount);
        if (slots[constants[13]] == null) {
            attackAnimCount = attackAnimCount - 1;
        }
        if (slots[constants[20]] == null) {
            attackAnimCount = attackAnimCount - 1;
        }
        if (slots[constants[19]] == null) {
            attackAnimCount = attackAnimCount - 1;
        }
        assignSlots(slots[constants[13]], attackAnimCount);
        assignSlots(slots[constants[20]], attackAnimCount);
        assignSlots(slots[constants[19]], attackAnimCount);
        if (slots[constants[4]] == null) {
            castAnimCount = castAnimCount - 1;
        }
        if (slots[constants[15]] == null) {
            castAnimCount = castAnimCount - 1;
        }
        if (slots[constants[21]] == null) {
            castAnimCount = castAnimCount - 1;
        }
        // Before the cast group is assigned, entries of the slot at constants[3] whose info.value
        // equals constants[13] get tier constants[3] when the slot's spawnCount matches
        // getCategoryLevel(), and tier constants[0] otherwise.
        if (slots[constants[3]] != null) {
            if (slots[constants[3]].spawnCount == getCategoryLevel()) {
                if (slots[constants[3]].entries != null) {
                    for (int i = constants[0]; i < slots[constants[3]].entries.size(); i++) {
                        Level2 sEntry = (Level2) slots[constants[3]].entries.elementAt(i);
                        if (sEntry.info.value == constants[13]) {
                            sEntry.tier = (byte) constants[3];
                        }
                    }
                }
            } else {
                if (slots[constants[3]].entries != null) {
                    for (int i = constants[0]; i < slots[constants[3]].entries.size(); i++) {
                        Level2 sEntry = (Level2) slots[constants[3]].entries.elementAt(i);
                        if (sEntry.info.value == constants[13]) {
                            sEntry.tier = (byte) constants[0];
                        }
                    }
                }
            }
        }
        assignSlots(slots[constants[4]], castAnimCount);
        assignSlots(slots[constants[15]], castAnimCount);
        assignSlots(slots[constants[21]], castAnimCount);
    }

    /**
     * Adds castState blocks of constants[41] frames to a base frame. The base is frameIndex,
     * except when a movement state or accessory is active and kind is neither constants[3] nor
     * constants[18]; then it is distCache[accumKey].
     */
    private int computeFrame() {
        if (attacking ||
                chasing ||
                activeZone ||
                accessoryIndex >= 0) {
            if (kind == constants[3] || kind == constants[18]) {
                return frameIndex + castState * constants[41];
            }
            return distCache[accumKey] + castState * constants[41];
        }
        return frameIndex + castState * constants[41];
    }

    /**
     * Resets animTimer before updateFacing and resetFrame run, so those calls see the reset timer.
     */
    public final void resetState() {
        animTimer = (short) constants[52];
        updateFacing();
        resetFrame();
    }

    /**
     * Runs at most once every 500 ms of wall-clock time. For example, with lastHitTime at 1000 a
     * call at 1400 does nothing and a call at 1501 runs, then stores 1501. Both restore branches
     * can fire in one pass, sending the same sessionId twice. Outside World.state constants[3], an
     * unpaused unit saves activeEnemy as the fallback.
     */
    public final void updateTileCache() {
        if (System.currentTimeMillis() - lastHitTime > 500) {
            if (activeEnemy.level.active != constants[3] && detailGrid != null) {
                activeEnemy = detailGrid;
                ServerSender.getInstance().sendShortP(activeEnemy.level.sessionId);
            }
            if (paused) {
                if (detailGrid != null) {
                    activeEnemy = detailGrid;
                    ServerSender.getInstance().sendShortP(activeEnemy.level.sessionId);
                }
            } else {
                if (World.state != constants[3]) {
                    detailGrid = activeEnemy;
                }
            }
            lastHitTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns Trig.abs of the difference between the two coordinates; nothing in this class calls
     * it.
     */
    private static int wrappedDistance(int x1, int x2) {
        return Trig.abs(x1 - x2);
    }

    /**
     * The bounds are inclusive, and the top edge sits constants[17] below scrollY. Units of kind
     * constants[52], or dead units, get the constants[0] result even when inside the rectangle.
     */
    public static boolean isOnScreen(Unit unit) {
        int left = World.scrollX;
        int right = World.scrollX + GameScreen.screenWidth;
        int top = World.scrollY + constants[17];
        int bottom = World.scrollY + World.viewHeight;

        return (unit.kind != constants[52])
                && (!unit.dead)
                && ((left <= unit.posX) &&
                (unit.posX <= right) &&
                (top <= unit.posY) &&
                (unit.posY <= bottom)) ? constants[3] != 0 : constants[0] != 0;
    }

    /**
     * Advances cycle only on frames that are multiples of constants[18], wrapping it modulo the
     * number of constants[41]-frame sequences in the sprite. A sprite with fewer than
     * constants[41] frames gives zero sequences, so the count is replaced by constants[3] to avoid
     * a modulo by zero.
     */
    public final void drawSprite2(ScaledGraphics graphics, int x, int y, int frame) {
        Sprite sprite = acquire(effectSpriteId, constants[0] != 0);
        if (sprite != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int sequenceCount = sprite.frames.size() / constants[41];
                if (sequenceCount == 0) {
                    sequenceCount = constants[3];
                }
                cycle = (byte) ((cycle + constants[3]) % sequenceCount);
            }
            sprite.draw(graphics, x, y, offsetByDirection(frame), constants[0]);
        }
    }

    /**
     * Maps pairs of cacheState.width values to one of constants[121] through constants[123]; any
     * other width gets constants[120]. The local posX shadows the field and does not change it.
     */
    public final int getSheetRow() {
        int posX = constants[120];
        if (cacheState.width == constants[3] || cacheState.width == constants[13]) {
            posX = constants[123];
        } else if (cacheState.width == constants[15] || cacheState.width == constants[4]) {
            posX = constants[122];
        } else if (cacheState.width == constants[2] || cacheState.width == constants[18]) {
            posX = constants[121];
        }
        return posX;
    }

    /**
     * Shifts x by dropJump blocks of constants[41] frames, the same block size that
     * offsetByDirection and computeFrame use.
     */
    private int offsetX(int x) {
        return x + dropJump * constants[41];
    }

    /**
     * Returns the constants[0] result whenever an accessory is set (accessoryIndex >= 0).
     * Otherwise it returns constants[0] when the equipment slot constants[4] or its descriptor is
     * missing, or when the descriptor kind is one of four listed constants, and constants[3] in
     * all other cases.
     */
    public final boolean isOnGround() {
        if (accessoryIndex < 0) {
            if ((equipment == null) || (equipment[constants[4]] == null) || (equipment[constants[4]].descriptor == null) || (equipment[constants[4]].descriptor.kind == constants[46]) || (equipment[constants[4]].descriptor.kind == constants[77]) || (equipment[constants[4]].descriptor.kind == constants[58]) || (equipment[constants[4]].descriptor.kind == constants[47])) {
                return constants[0] != 0;
            } else {
                return constants[3] != 0;
            }
        } else {
            return constants[0] != 0;
        }
    }

    private int offsetByDirection(int index) {
        return index + cycle * constants[41];
    }

    /**
     * Reports the constants[0] result when there is no local player or no action log, and the
     * constants[3] result for a dead player. For a live player it returns constants[3] as soon as
     * one logged Effect has a bank tagged constants[18] or constants[30]. Null entries and entries
     * without a bank are skipped.
     */
    public static boolean anyEntityBlocks() {
        Unit unit = Unit.localPlayer;

        if (unit == null) {
            return constants[0] != 0;
        }
        if (unit.dead) {
            return constants[3] != 0;
        }
        if (unit.actionLog == null) {
            return constants[0] != 0;
        }
        for (int i = constants[0]; i < unit.actionLog.size(); i++) {
            Effect action = (Effect) unit.actionLog.elementAt(i);
            if (action != null && action.bank != null && (action.bank.tag == constants[18] || action.bank.tag == constants[30])) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    /**
     * Chooses the draw offsets by state priority: activeZone over chasing over attacking over an
     * active accessory, and a plain draw last. Only the activeZone branch adds topS and
     * cycleState, and only the accessory branch adds baseX. Nothing is drawn when v is null.
     */
    private void drawAt(ScaledGraphics g, int posX, int posY, int li, Sprite v) {
        int frame = constants[0];
        if (kind == constants[3] || kind == constants[18]) {
            // For kinds constants[3] and constants[18], a small frameIndex is shifted left by
            // constants[3] to give the vertical bob. The activeZone branch overrides this with the
            // unshifted frameIndex.
            if (frameIndex <= constants[3]) {
                frame = frameIndex << constants[3];
            }
        }
        if (v != null) {
            if (activeZone) {
                int topS = constants[73];
                if (facing == constants[3]) {
                    topS = constants[13];
                }
                if (kind == constants[3] || kind == constants[18]) {
                    if (frameIndex <= constants[3]) {
                        frame = frameIndex;
                    }
                }
                v.draw(g,
                        posX + getStateOffset() + topS,
                        posY + frame - getFrameOffset2() + cycleState - computeSpriteIndex(),
                        kind == constants[3] || kind == constants[18] ? getDrawY() : constants[2] + (cellLimit) * constants[41],
                        facing == constants[3] ? constants[0] : constants[13]);
            } else if (chasing) {
                v.draw(g,
                        posX + getStateOffset(),
                        posY + frame - getFrameOffset2() - computeSpriteIndex(),
                        kind == constants[3] || kind == constants[18] ? getDrawY() : constants[2] + (cellLimit) * constants[41],
                        facing == constants[3] ? constants[0] : constants[13]);
            } else if (attacking) {
                v.draw(g,
                        posX + getStateOffset(),
                        posY + frame - getFrameOffset2() - computeSpriteIndex(),
                        kind == constants[3] || kind == constants[18] ? getDrawY() : constants[2] + (cellLimit) * constants[41],
                        facing == constants[3] ? constants[0] : constants[13]);
            } else if (accessoryIndex >= 0) {
                v.draw(g,
                        posX + getStateOffset() + baseX,
                        posY - computeSpriteIndex() - getFrameOffset2(),
                        getDrawY(),
                        facing == constants[3] ? constants[0] : constants[13]);
            } else {
                v.draw(g,
                        posX + getStateOffset(),
                        posY - computeSpriteIndex(),
                        getDrawY(),
                        facing == constants[3] ? constants[0] : constants[13]);
            }
        }
    }

    public final void resetPriority() {
        animTimer = (short) constants[52];
    }

    /**
     * Airborne step: it applies alignEdge and adjustFactor, then increases adjustFactor by
     * constants[3]. The steps after that handle path clamping, frame choice, wall snapping, the
     * turning point at adjustFactor 0, the zone trigger, and the ceiling and path-height exits.
     */
    private void updateMovement() {
        if (World.state == constants[3]) {
            if (facing == constants[3]) {
                alignEdge = constants[2];
            } else {
                alignEdge = constants[74];
            }
        }
        if (isOnGround()) {
            activeZone = constants[3] != 0;
            attached = constants[0] != 0;
        }
        if (hasRoute()) {
            attacking = constants[3] != 0;
            attached = constants[0] != 0;
        }
        posX += alignEdge;
        posY += adjustFactor;
        // Stops the unit at the top of the map by pinning posY and resetting adjustFactor to
        // constants[10].
        if (posY < 0) {
            posY = constants[0];
            adjustFactor = constants[10];
        }
        adjustFactor += constants[3];
        if (!visible2) {
            // Keeps the step from overshooting path.x and turns it toward the target when it
            // points away. For example, with path.x 100 and posX 90 the distance is 10: a step of
            // 15 becomes 10, and a step of -3 also becomes 10.
            if (path != null) {
                int distance = path.x - posX;
                if (distance > 0) {
                    if (alignEdge > distance) {
                        alignEdge = distance;
                    }
                    if (alignEdge < 0) {
                        alignEdge = distance;
                    }
                } else if (distance < 0) {
                    if (alignEdge < distance) {
                        alignEdge = distance;
                    }
                    if (alignEdge > 0) {
                        alignEdge = distance;
                    }
                } else {
                    alignEdge = distance;
                }
            }
        }
        if (animFrame == 0) {
            frameIndex = constants[19];
        } else {
            frameIndex = constants[68];
        }
        if (visible) {
            if (adjustFactor == constants[72]) {
                frameIndex = constants[20];
            } else if (adjustFactor == constants[73]) {
                frameIndex = constants[21];
            } else if (adjustFactor == constants[10]) {
                frameIndex = constants[17];
            } else if (adjustFactor == 0) {
                frameIndex = constants[7];
            }
        }
        // Wall test uses tile bit constants[4] ahead when facing constants[3], and bit
        // constants[20] behind otherwise, sampled one row above posY. On contact it snaps posX
        // back past the cell edge and stops horizontal motion.
        if (facing == constants[3]) {
            if ((TileMap.tileIdAt(posX + baseYieldTwo, posY - constants[3]) & constants[4]) == constants[4]) {
                if (posX <= TileMap.alignToCellEdge(posX + baseYieldTwo) + constants[53]) {
                    posX = TileMap.alignToCellEdge(posX + baseYieldTwo) - baseYieldTwo;
                    alignEdge = constants[0];
                }
            }
        } else {
            if ((TileMap.tileIdAt(posX - baseYieldTwo, posY - constants[3]) & constants[20]) == constants[20]) {
                if (posX >= TileMap.alignToCellEdge(posX - baseYieldTwo) + constants[53]) {
                    posX = TileMap.alignToCellEdge(posX + constants[1] - baseYieldTwo) + baseYieldTwo;
                    alignEdge = constants[0];
                }
            }
        }
        // When adjustFactor reaches exactly 0, a visible2 unit records alignYield and switches to
        // kind constants[4]; any other unit ends its action.
        if (adjustFactor == 0) {
            if (visible2) {
                alignYield = posY;
                kind = constants[4];
                animFrame = constants[0];
                if (visible) {
                    alignHeight = constants[3];
                } else {
                    alignHeight = constants[0];
                }
                adjustFactor = constants[3];
            } else {
                resetAction();
            }
        }
        // One-time zone trigger: it latches the static dying flag, starts the cutscene, notifies
        // the server, clears key input, and returns before the later checks run.
        if (visible2) {
            if (!dying) {
                if (isInZone()) {
                    dying = constants[3] != 0;
                    inCutscene = constants[3] != 0;
                    ServerSender.getInstance().sendCommandHz();
                    flagRun = constants[3] != 0;
                    GameScreen.clearKeyStates();
                    GameScreen.clearBlockedKeys();
                    return;
                }
            }
        }
        if (waitTicks < 0) {
            waitTicks += constants[3];
        }
        // Checks the tile attackRange above the unit for flag constants[70], only when posY
        // exceeds attackRange so the probe stays at a positive y.
        if (posY > attackRange) {
            if (TileMap.hasFlag(posX, posY - attackRange, constants[70])) {
                if (visible2) {
                    kind = constants[4];
                    animFrame = constants[0];
                    alignHeight = constants[0];
                    adjustFactor = constants[3];
                } else {
                    resetAction();
                }
            }
        }
        if (!visible2) {
            if (path != null) {
                if (posY < path.y) {
                    resetAction();
                }
            }
        }
    }

    /**
     * Restores health to maxHealth and alignTotal from activeUnit, and clears the timers and
     * counters before spawning the owned effect. The screen returned by World.getScreen() must be
     * a MenuScreen2, or the cast throws ClassCastException.
     */
    public final void initState() {
        health = maxHealth;
        alignTotal = activeUnit;
        resetTimers();
        alignHeight = animFrame = waitTicks = constants[0];
        SpriteEffect.spawnOwned(constants[37],
                this,
                constants[13]);
        World.getScreen().topItem = null;
    }
   /**
    * Second output of resolveFrame2. It is set to constants[0] on entry, then replaced either by a
    * found entry's posY or by a fallback base value that terrain adjusts. The adjustment is plain
    * int arithmetic with no clamping.
    */
   private int cutUnit;
   private static int unusedSeed;
   private int cellLimit;
   /**
    * First output of resolveFrame2, paired with cutUnit. It takes a found entry's posX or a
    * fallback base value. On terrain constants[58] or constants[47] the fallback lowers it by a
    * step that depends on which branch ran.
    */
   private int countTotal;
   /**
    * Chooses the source when kind is not constants[15]: false uses stopsA with its own fallback
    * table, and true uses routesB. When kind equals constants[15] this flag is ignored entirely.
    */
   private boolean flipped2;

   /**
    * Computes countTotal, cutUnit and an int result, choosing among three sources by kind and
    * flipped2. Each branch first tries a two-level node match, keyed by the width text and then
    * the terrain text, and uses its switch on width only when that fails. On a match the result is
    * the board cell value if a board exists, otherwise the node's weight. On a miss the result is
    * a constant picked by width alone, and a given width returns the same constants index in all
    * three branches.
    */
   private int resolveFrame2() {
      // always false: a value never differs from itself

      // Both outputs start at constants[0]. Every path that returns overwrites them, so this value
      // survives only when a later step throws, for instance a width outside World.children on the
      // next line or a missing equipment slot.
      this.countTotal = this.cutUnit = constants[0];
      // Fetched once before branching but used only when a node entry is found. A null board sends
      // that path to the node's weight instead of a cell value, and the fallback switches never
      // read it.
      Board board = World.children[this.width];
      // kind decides first: a value equal to constants[15] takes stopsC whatever flipped2 holds.
      // Otherwise flipped2 false takes stopsA and true takes routesB.
      if(this.kind == constants[15]) {
         GraphNode node;
         // The width's decimal text is the first key. Because the tests are nested, a null here
         // and a null child below both fall through to the switch, the same outcome the other two
         // branches get from their combined && test.
         if((node = (GraphNode)GraphNode.stopsC.get(String.valueOf(this.width))) != null) {
            GraphNode entry;
            // The terrain's String.valueOf text keys the second level in node.children. When it is
            // found, the pair comes straight from entry.posX and entry.posY and no terrain
            // adjustment is applied.
            if((entry = (GraphNode)node.children.get(String.valueOf(this.equipment[constants[4]].descriptor.terrain))) != null) {
               this.countTotal = entry.posX;
               this.cutUnit = entry.posY;
               // The result is taken from the board at index cellIndex when World.children holds a
               // board for this width. The node's weight is returned only when that slot is null.
               if(board != null) {
                  return board.cells[this.cellIndex].value;
               }

               return node.weight;
            }
         }

         // Fallback for the stopsC branch: each case sets a base pair and picks the result by
         // width alone, and terrain then shifts the pair. Example: width 23 with terrain equal to
         // constants[47], and not to constants[46] or constants[77], gives countTotal =
         // constants[3] - constants[19], cutUnit = constants[139] - constants[3], and the result
         // constants[251].
         switch(this.width) {
         // Base pair constants[0], constants[72], shared with 11, 26, 27, 28, 137, 138, 153, 159,
         // 188, 205 and 213. It returns constants[80], the same index as default, though default's
         // base pair differs. In the routesB table, width 2 takes default's pair instead.
         case 2:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            // Terrain equal to constants[46] or constants[77] keeps the base pair even if it also
            // equals constants[58] or constants[47]. Any other terrain that matches neither
            // constants[58] nor constants[47] also leaves the pair alone. This guard and these
            // steps repeat unchanged in every case of this switch.
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               // Terrain constants[58] moves the pair by -constants[13] on countTotal and
               // +constants[3] on cutUnit. Terrain constants[47] moves it by -constants[19] and
               // -constants[3]. The stopsA table uses different steps.
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[80];
         // Width 11 shares width 2's base pair but returns constants[250]. That starts a run in
         // which each listed width, in ascending order, returns its own index from 250 to 289. In
         // the stopsA table this width starts from constants[73], constants[10].
         case 11:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[250];
         // Width 23 opens the constants[3], constants[139] group with 24, 112, 124 and 152. With
         // terrain constants[58], countTotal = constants[3] - constants[13] and cutUnit =
         // constants[139] + constants[3], and the result is constants[251].
         case 23:
            this.countTotal = constants[3];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[251];
         // Same base pair and steps as 23. Two units that differ only in width 23 versus 24 get
         // equal fields here and differ only in the returned constants[252].
         case 24:
            this.countTotal = constants[3];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[252];
         // Width 25 shares constants[15], constants[139] with 140. constants[15] is also the entry
         // kind is compared with to enter this branch, but here it is only a starting value for
         // countTotal.
         case 25:
            this.countTotal = constants[15];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[253];
         // Width 26 takes the common constants[0], constants[72] pair. With terrain constants[47]
         // it ends at constants[0] - constants[19] and constants[72] - constants[3], and returns
         // constants[254].
         case 26:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[254];
         // Width 27 repeats width 26's pair and steps; only the result, constants[255], tells them
         // apart.
         case 27:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[255];
         // Width 28 also uses constants[0], constants[72]. With terrain constants[46] or
         // constants[77], the pair stays unchanged and the result is constants[256].
         case 28:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[256];
         // Width 112 belongs to the constants[3], constants[139] group; its result,
         // constants[257], continues the run after width 28.
         case 112:
            this.countTotal = constants[3];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[257];
         // Width 113 is the only case whose result, constants[46], lies outside constants[80] and
         // the 250–289 run. constants[46] is the same index the terrain guard uses to skip
         // adjustment. The base pair constants[10], constants[72] is shared with 125 and 211.
         case 113:
            this.countTotal = constants[10];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[46];
         // Width 124 joins 23, 24, 112 and 152 on constants[3], constants[139]. The run resumes at
         // constants[258] after width 113's exception.
         case 124:
            this.countTotal = constants[3];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[258];
         // Width 125 starts like 113 and 211 from constants[10], constants[72]. In the stopsA
         // table it joins the constants[10], constants[73] group instead.
         case 125:
            this.countTotal = constants[10];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[259];
         // Widths 126 and 127 share constants[10], constants[139] here. With terrain
         // constants[58], countTotal becomes constants[10] - constants[13] and cutUnit becomes
         // constants[139] + constants[3].
         case 126:
            this.countTotal = constants[10];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[260];
         // Width 127 mirrors 126's pair and returns constants[261]. In the stopsA table the two
         // differ, with 127 taking constants[72], constants[73].
         case 127:
            this.countTotal = constants[10];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[261];
         // Width 137 uses the common constants[0], constants[72] pair, as does 138 next. The two
         // differ only in returning constants[262] versus constants[263].
         case 137:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[262];
         // Width 138 matches 137 apart from its result, constants[263].
         case 138:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[263];
         // Width 139 starts from constants[13], constants[74], the same pair as default, yet
         // returns constants[264] rather than default's constants[80]. With terrain constants[58],
         // countTotal becomes constants[13] - constants[13], which is zero whatever that entry
         // holds.
         case 139:
            this.countTotal = constants[13];
            this.cutUnit = constants[74];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[264];
         // Width 140 shares constants[15], constants[139] with 25 and returns constants[265].
         case 140:
            this.countTotal = constants[15];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[265];
         // Widths 146 and 214 share constants[3], constants[72] here. In the stopsA table both
         // start from constants[10], constants[10].
         case 146:
            this.countTotal = constants[3];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[266];
         // Widths 147, 149 and 151 all start from constants[73], constants[139]. With terrain
         // constants[47] the pair becomes constants[73] - constants[19] and constants[139] -
         // constants[3].
         case 147:
            this.countTotal = constants[73];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[267];
         // Widths 148 and 150 share constants[0], constants[139]; this one returns constants[268].
         case 148:
            this.countTotal = constants[0];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[268];
         // Width 149 repeats 147's pair and returns constants[269].
         case 149:
            this.countTotal = constants[73];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[269];
         // Width 150 repeats 148's pair and returns constants[270].
         case 150:
            this.countTotal = constants[0];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[270];
         // Width 151 closes the constants[73], constants[139] group and returns constants[271].
         case 151:
            this.countTotal = constants[73];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[271];
         // Width 152 is the last of the constants[3], constants[139] group and returns
         // constants[272].
         case 152:
            this.countTotal = constants[3];
            this.cutUnit = constants[139];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[272];
         // Width 153 goes back to the common constants[0], constants[72] pair and returns
         // constants[273].
         case 153:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[273];
         // Width 158 alone starts from constants[73], constants[72]. In the stopsA table its pair
         // is constants[139], constants[10].
         case 158:
            this.countTotal = constants[73];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[274];
         // Width 159 uses constants[0], constants[72] and returns constants[275].
         case 159:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[275];
         // Width 160 alone uses constants[13], constants[73]. As with 139 and default, terrain
         // constants[58] takes countTotal to exactly zero, while cutUnit becomes constants[73] +
         // constants[3].
         case 160:
            this.countTotal = constants[13];
            this.cutUnit = constants[73];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[276];
         // Widths 161, 179 and 182 share constants[15], constants[72]; this one returns
         // constants[277].
         case 161:
            this.countTotal = constants[15];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[277];
         // Width 162 alone starts countTotal from constants[74], the index that 139, 210 and
         // default use for cutUnit, and returns constants[278].
         case 162:
            this.countTotal = constants[74];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[278];
         // Width 163 alone uses constants[72], constants[73] and returns constants[279].
         case 163:
            this.countTotal = constants[72];
            this.cutUnit = constants[73];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[279];
         // Width 179 repeats 161's pair and returns constants[280].
         case 179:
            this.countTotal = constants[15];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[280];
         // Width 182 repeats 161's pair and returns constants[281].
         case 182:
            this.countTotal = constants[15];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[281];
         // Width 185 alone starts countTotal from constants[139]. With terrain constants[47] the
         // pair becomes constants[139] - constants[19] and constants[72] - constants[3], and the
         // result is constants[282].
         case 185:
            this.countTotal = constants[139];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[282];
         // Width 188 uses constants[0], constants[72] and returns constants[283].
         case 188:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[283];
         // Width 205 uses constants[0], constants[72] and returns constants[284].
         case 205:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[284];
         // Width 210 alone uses constants[0], constants[74] and returns constants[285].
         case 210:
            this.countTotal = constants[0];
            this.cutUnit = constants[74];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[285];
         // Width 211 shares constants[10], constants[72] with 113 and 125 and returns
         // constants[286].
         case 211:
            this.countTotal = constants[10];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[286];
         // Width 212 sets both fields from constants[73] before the terrain step. With terrain
         // constants[58] they diverge to constants[73] - constants[13] and constants[73] +
         // constants[3].
         case 212:
            this.countTotal = constants[73];
            this.cutUnit = constants[73];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[287];
         // Width 213 uses constants[0], constants[72] and returns constants[288].
         case 213:
            this.countTotal = constants[0];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[288];
         // Width 214 shares constants[3], constants[72] with 146 and gives the highest result
         // index, constants[289].
         case 214:
            this.countTotal = constants[3];
            this.cutUnit = constants[72];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[289];
         // Any width not listed that passed the World.children index lands here with
         // constants[13], constants[74] and returns constants[80], like width 2. With terrain
         // constants[58], countTotal becomes constants[13] - constants[13], which is always zero.
         default:
            this.countTotal = constants[13];
            this.cutUnit = constants[74];
            if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
               if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                  this.countTotal -= constants[13];
                  this.cutUnit += constants[3];
               } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                  this.countTotal -= constants[19];
                  this.cutUnit -= constants[3];
               }
            }

            return constants[80];
         }
      } else if(!this.flipped2) {
         GraphNode entry;
         GraphNode node;
         // The short-circuit && skips the terrain key when no width node exists. Either kind of
         // miss goes to the switch below, which reads the terrain anyway, so the equipment slot
         // must still be valid.
         if((node = (GraphNode)GraphNode.stopsA.get(String.valueOf(this.width))) != null && (entry = (GraphNode)node.children.get(String.valueOf(this.equipment[constants[4]].descriptor.terrain))) != null) {
            this.countTotal = entry.posX;
            this.cutUnit = entry.posY;
            // As in the other branches, a board at this width wins over the node's weight, with
            // cellIndex choosing the cell.
            if(board != null) {
               return board.cells[this.cellIndex].value;
            } else {
               return node.weight;
            }
         } else {
            // Fallback for the stopsA branch: same widths and the same result index per width as
            // the other tables, but different base pairs. Most widths share constants[73],
            // constants[10] or constants[10], constants[73] here, where the other tables lean on
            // constants[0], constants[72] and constants[3], constants[139].
            switch(this.width) {
            // Width 2 takes the same pair as default, constants[10], constants[72], so the two
            // give identical fields and both return constants[80]. With terrain constants[58],
            // countTotal stays constants[10] and cutUnit becomes constants[72] + constants[3].
            case 2:
               this.countTotal = constants[10];
               this.cutUnit = constants[72];
               // Terrain constants[46] or constants[77] again skips any change. Unlike the other
               // tables, terrain constants[58] here moves only cutUnit, by +constants[3], and
               // constants[47] lowers countTotal by constants[2] instead of constants[19]. Every
               // case in this switch repeats these steps.
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[80];
            // Width 11 starts from constants[73], constants[10], shared with 26, 27, 28, 137, 138,
            // 153, 159, 188 and 205. The result constants[250] matches width 11 in the other
            // branches.
            case 11:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[250];
            // Width 23 heads the constants[10], constants[73] group with 24, 112, 124, 125, 126
            // and 152. With terrain constants[47], countTotal = constants[10] - constants[2] and
            // cutUnit = constants[73] - constants[3], and the result is constants[251].
            case 23:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[251];
            // Width 24 repeats 23's pair and returns constants[252].
            case 24:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[252];
            // Widths 25 and 140 share constants[3], constants[73] here; this one returns
            // constants[253].
            case 25:
               this.countTotal = constants[3];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[253];
            // Width 26 uses constants[73], constants[10] and returns constants[254].
            case 26:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[254];
            // Width 27 matches 26 apart from returning constants[255].
            case 27:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[255];
            // Width 28 matches 26 apart from returning constants[256].
            case 28:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[256];
            // Width 112 uses constants[10], constants[73] and returns constants[257].
            case 112:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[257];
            // Width 113 shares constants[72], constants[10] with 211. As in every branch, it
            // returns constants[46] rather than an index in the 250–289 run.
            case 113:
               this.countTotal = constants[72];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[46];
            // Width 124 uses constants[10], constants[73] and returns constants[258].
            case 124:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[258];
            // Width 125 joins the constants[10], constants[73] group here, unlike the other two
            // tables where it pairs with 113 and 211. It returns constants[259].
            case 125:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[259];
            // Width 126 uses constants[10], constants[73] and returns constants[260].
            case 126:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[260];
            // Width 127 alone uses constants[72], constants[73], parting from 126. With terrain
            // constants[58] only cutUnit moves, to constants[73] + constants[3].
            case 127:
               this.countTotal = constants[72];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[261];
            // Width 137 uses constants[73], constants[10] and returns constants[262].
            case 137:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[262];
            // Width 138 matches 137 apart from returning constants[263].
            case 138:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[263];
            // Width 139 alone uses constants[0], constants[72], the pair most widths take in the
            // other two tables, and returns constants[264].
            case 139:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[264];
            // Width 140 shares constants[3], constants[73] with 25 and returns constants[265].
            case 140:
               this.countTotal = constants[3];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[265];
            // Widths 146 and 214 start both fields from constants[10]. Terrain constants[47] makes
            // them constants[10] - constants[2] and constants[10] - constants[3].
            case 146:
               this.countTotal = constants[10];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[266];
            // Widths 147, 149 and 151 share constants[139], constants[73]; this one returns
            // constants[267].
            case 147:
               this.countTotal = constants[139];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[267];
            // Widths 148 and 150 set both fields from constants[73]; this one returns
            // constants[268].
            case 148:
               this.countTotal = constants[73];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[268];
            // Width 149 repeats 147's pair and returns constants[269].
            case 149:
               this.countTotal = constants[139];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[269];
            // Width 150 repeats 148's pair and returns constants[270].
            case 150:
               this.countTotal = constants[73];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[270];
            // Width 151 repeats 147's pair and returns constants[271].
            case 151:
               this.countTotal = constants[139];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[271];
            // Width 152 uses constants[10], constants[73] and returns constants[272].
            case 152:
               this.countTotal = constants[10];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[272];
            // Width 153 uses constants[73], constants[10] and returns constants[273].
            case 153:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[273];
            // Width 158 alone uses constants[139], constants[10] and returns constants[274].
            case 158:
               this.countTotal = constants[139];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[274];
            // Width 159 uses constants[73], constants[10] and returns constants[275].
            case 159:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[275];
            // Width 160 starts both fields from constants[0], the same value the method assigns on
            // entry. With terrain other than constants[58] or constants[47], the fields end equal
            // to their entry values. It returns constants[276].
            case 160:
               this.countTotal = constants[0];
               this.cutUnit = constants[0];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[276];
            // Widths 161, 179 and 182 share constants[3], constants[10]; this one returns
            // constants[277].
            case 161:
               this.countTotal = constants[3];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[277];
            // Width 162 alone starts countTotal from constants[140], an index no other case reads,
            // and returns constants[278].
            case 162:
               this.countTotal = constants[140];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[278];
            // Width 163 alone uses constants[74], constants[0]. With terrain constants[58],
            // cutUnit becomes constants[0] + constants[3], and the result is constants[279].
            case 163:
               this.countTotal = constants[74];
               this.cutUnit = constants[0];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[279];
            // Width 179 repeats 161's pair and returns constants[280].
            case 179:
               this.countTotal = constants[3];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[280];
            // Width 182 repeats 161's pair and returns constants[281].
            case 182:
               this.countTotal = constants[3];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[281];
            // Width 185 alone starts countTotal from constants[197], an index read nowhere else in
            // this method, and returns constants[282].
            case 185:
               this.countTotal = constants[197];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[282];
            // Width 188 uses constants[73], constants[10] and returns constants[283].
            case 188:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[283];
            // Width 205 uses constants[73], constants[10] and returns constants[284].
            case 205:
               this.countTotal = constants[73];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[284];
            // Width 210 alone uses constants[73], constants[72] and returns constants[285].
            case 210:
               this.countTotal = constants[73];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[285];
            // Width 211 shares constants[72], constants[10] with 113 and returns constants[286].
            case 211:
               this.countTotal = constants[72];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[286];
            // Width 212 alone uses constants[139], constants[0] and returns constants[287].
            case 212:
               this.countTotal = constants[139];
               this.cutUnit = constants[0];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[287];
            // Width 213 stands alone here with constants[0], constants[10], while in the other two
            // tables it shares a pair with 11, 26 and the rest of that group. It returns
            // constants[288].
            case 213:
               this.countTotal = constants[0];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[288];
            // Width 214 repeats 146's pair, with both fields from constants[10], and returns
            // constants[289].
            case 214:
               this.countTotal = constants[10];
               this.cutUnit = constants[10];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[289];
            // Unlisted widths get constants[10], constants[72], the same as width 2, and return
            // constants[80]. With terrain constants[47], countTotal = constants[10] - constants[2]
            // and cutUnit = constants[72] - constants[3].
            default:
               this.countTotal = constants[10];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[2];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[80];
            }
         }
      } else {
         // Reached when kind differs from constants[15] and flipped2 is true. routesB supplies the
         // node, and the fallback below repeats the stopsC table's pairs, results and terrain
         // steps for every width except 2.
         GraphNode entry;
         GraphNode node;
         // Same two-key test as the stopsA branch: a missing width node skips the terrain key, and
         // any miss drops into the switch, which still reads the terrain.
         if((node = (GraphNode)GraphNode.routesB.get(String.valueOf(this.width))) != null && (entry = (GraphNode)node.children.get(String.valueOf(this.equipment[constants[4]].descriptor.terrain))) != null) {
            this.countTotal = entry.posX;
            this.cutUnit = entry.posY;
            // A board at this width again wins over the node's weight, with cellIndex as the cell
            // index.
            if(board != null) {
               return board.cells[this.cellIndex].value;
            } else {
               return node.weight;
            }
         } else {
            // Fallback for the routesB branch. A width other than 2 gives exactly the fields and
            // result it would give in the stopsC table, so an edit to one of those tables must be
            // mirrored in the other to keep them aligned.
            switch(this.width) {
            // Width 2 drops the stopsC table's constants[0], constants[72] and takes default's
            // constants[13], constants[74]. It is the only width whose pair differs between the
            // routesB and stopsC tables, and it still returns constants[80].
            case 2:
               this.countTotal = constants[13];
               this.cutUnit = constants[74];
               // Same guard and steps as the stopsC table: -constants[13] and +constants[3] for
               // constants[58], -constants[19] and -constants[3] for constants[47]. With terrain
               // constants[58], width 2 here ends with countTotal at zero.
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[80];
            // Matches width 11 in the stopsC table: constants[0], constants[72], result
            // constants[250].
            case 11:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[250];
            // Matches width 23 in the stopsC table: constants[3], constants[139], result
            // constants[251].
            case 23:
               this.countTotal = constants[3];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[251];
            // Matches width 24 in the stopsC table: constants[3], constants[139], result
            // constants[252].
            case 24:
               this.countTotal = constants[3];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[252];
            // Matches width 25 in the stopsC table: constants[15], constants[139], result
            // constants[253].
            case 25:
               this.countTotal = constants[15];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[253];
            // Matches width 26 in the stopsC table: constants[0], constants[72], result
            // constants[254].
            case 26:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[254];
            // Matches width 27 in the stopsC table: constants[0], constants[72], result
            // constants[255].
            case 27:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[255];
            // Matches width 28 in the stopsC table: constants[0], constants[72], result
            // constants[256].
            case 28:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[256];
            // Matches width 112 in the stopsC table: constants[3], constants[139], result
            // constants[257].
            case 112:
               this.countTotal = constants[3];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[257];
            // Matches width 113 in the stopsC table, including the result constants[46] that lies
            // outside the 250–289 run.
            case 113:
               this.countTotal = constants[10];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[46];
            // Matches width 124 in the stopsC table: constants[3], constants[139], result
            // constants[258].
            case 124:
               this.countTotal = constants[3];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[258];
            // Matches width 125 in the stopsC table: constants[10], constants[72], result
            // constants[259].
            case 125:
               this.countTotal = constants[10];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[259];
            // Matches width 126 in the stopsC table: constants[10], constants[139], result
            // constants[260].
            case 126:
               this.countTotal = constants[10];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[260];
            // Matches width 127 in the stopsC table: constants[10], constants[139], result
            // constants[261].
            case 127:
               this.countTotal = constants[10];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[261];
            // Matches width 137 in the stopsC table: constants[0], constants[72], result
            // constants[262].
            case 137:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[262];
            // Matches width 138 in the stopsC table: constants[0], constants[72], result
            // constants[263].
            case 138:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[263];
            // Matches width 139 in the stopsC table: default's pair constants[13], constants[74],
            // but result constants[264].
            case 139:
               this.countTotal = constants[13];
               this.cutUnit = constants[74];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[264];
            // Matches width 140 in the stopsC table: constants[15], constants[139], result
            // constants[265].
            case 140:
               this.countTotal = constants[15];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[265];
            // Matches width 146 in the stopsC table: constants[3], constants[72], result
            // constants[266].
            case 146:
               this.countTotal = constants[3];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[266];
            // Matches width 147 in the stopsC table: constants[73], constants[139], result
            // constants[267].
            case 147:
               this.countTotal = constants[73];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[267];
            // Matches width 148 in the stopsC table: constants[0], constants[139], result
            // constants[268].
            case 148:
               this.countTotal = constants[0];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[268];
            // Matches width 149 in the stopsC table: constants[73], constants[139], result
            // constants[269].
            case 149:
               this.countTotal = constants[73];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[269];
            // Matches width 150 in the stopsC table: constants[0], constants[139], result
            // constants[270].
            case 150:
               this.countTotal = constants[0];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[270];
            // Matches width 151 in the stopsC table: constants[73], constants[139], result
            // constants[271].
            case 151:
               this.countTotal = constants[73];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[271];
            // Matches width 152 in the stopsC table: constants[3], constants[139], result
            // constants[272].
            case 152:
               this.countTotal = constants[3];
               this.cutUnit = constants[139];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[272];
            // Matches width 153 in the stopsC table: constants[0], constants[72], result
            // constants[273].
            case 153:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[273];
            // Matches width 158 in the stopsC table: constants[73], constants[72], result
            // constants[274].
            case 158:
               this.countTotal = constants[73];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[274];
            // Matches width 159 in the stopsC table: constants[0], constants[72], result
            // constants[275].
            case 159:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[275];
            // Matches width 160 in the stopsC table: constants[13], constants[73], so terrain
            // constants[58] again zeroes countTotal.
            case 160:
               this.countTotal = constants[13];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[276];
            // Matches width 161 in the stopsC table: constants[15], constants[72], result
            // constants[277].
            case 161:
               this.countTotal = constants[15];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[277];
            // Matches width 162 in the stopsC table: constants[74], constants[72], result
            // constants[278].
            case 162:
               this.countTotal = constants[74];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[278];
            // Matches width 163 in the stopsC table: constants[72], constants[73], result
            // constants[279].
            case 163:
               this.countTotal = constants[72];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[279];
            // Matches width 179 in the stopsC table: constants[15], constants[72], result
            // constants[280].
            case 179:
               this.countTotal = constants[15];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[280];
            // Matches width 182 in the stopsC table: constants[15], constants[72], result
            // constants[281].
            case 182:
               this.countTotal = constants[15];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[281];
            // Matches width 185 in the stopsC table: constants[139], constants[72], result
            // constants[282].
            case 185:
               this.countTotal = constants[139];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[282];
            // Matches width 188 in the stopsC table: constants[0], constants[72], result
            // constants[283].
            case 188:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[283];
            // Matches width 205 in the stopsC table: constants[0], constants[72], result
            // constants[284].
            case 205:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[284];
            // Matches width 210 in the stopsC table: constants[0], constants[74], result
            // constants[285].
            case 210:
               this.countTotal = constants[0];
               this.cutUnit = constants[74];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[285];
            // Matches width 211 in the stopsC table: constants[10], constants[72], result
            // constants[286].
            case 211:
               this.countTotal = constants[10];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[286];
            // Matches width 212 in the stopsC table: both fields from constants[73], result
            // constants[287].
            case 212:
               this.countTotal = constants[73];
               this.cutUnit = constants[73];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[287];
            // Matches width 213 in the stopsC table: constants[0], constants[72], result
            // constants[288].
            case 213:
               this.countTotal = constants[0];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[288];
            // Matches width 214 in the stopsC table: constants[3], constants[72], result
            // constants[289].
            case 214:
               this.countTotal = constants[3];
               this.cutUnit = constants[72];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[289];
            // Unlisted widths get constants[13], constants[74] and return constants[80], as in the
            // stopsC table. Width 2 now lands on the same pair and result, so widths 2 and default
            // give identical fields here.
            default:
               this.countTotal = constants[13];
               this.cutUnit = constants[74];
               if(this.equipment[constants[4]].descriptor.terrain != constants[46] && this.equipment[constants[4]].descriptor.terrain != constants[77]) {
                  if(this.equipment[constants[4]].descriptor.terrain == constants[58]) {
                     this.countTotal -= constants[13];
                     this.cutUnit += constants[3];
                  } else if(this.equipment[constants[4]].descriptor.terrain == constants[47]) {
                     this.countTotal -= constants[19];
                     this.cutUnit -= constants[3];
                  }
               }

               return constants[80];
            }
         }
      }
   }
    private static String entrySeparator;
    public TileView tileView;
    private int chunkHeight;
    private int chunkIndex;
    public Card[] extras;
    private byte pendingState;
    private int chunkInit;
    private static String reloadPrefix;
    public short edgeShort;
    public short bootsSlot;
    private int effectSteps;
    public int chunkSize;
    public int blockIndex;
    private static String reloadSuffix;
    public int alignWidth;
    public int uiListStart;
    public short depthShort;
    private static String newEntryPrefix;
    /**
     * Position in the array returned by getFrames(). updateState compares it with the array length
     * and resets it to constants[0] when an animation is cleared.
     */
    private int frameCursor;
    private int cellWidth;
    public long updatedAt;

    // Returns the cached sprite for the id, creating it or reloading it when needed.
    private static Sprite loadSprite(short id, boolean alternate) {
        // An id equal to constants[10], or a global disable, returns null before the cache is
        // read, so callers must handle a null sprite.
        if (id != constants[10] && !GameConfig.spritesDisabled) {
            Sprite sprite;
            // The key holds only the id. The same id asked for with a different alternate flag
            // gets the cached instance, so alternate only counts when the sprite is first built.
            if ((sprite = (Sprite) cache.get(String.valueOf(id))) == null) {
                sprite = new Sprite(id, alternate);
                cache.put(String.valueOf(id), sprite);
                sprite.lastUsed = System.currentTimeMillis();
                new StringBuilder(newEntryPrefix).append(id).append(entrySeparator).append(alternate);
            } else {
                sprite.lastUsed = System.currentTimeMillis();
                // A cached entry whose loaded flag is false is reloaded in place and still
                // returned, so the caller never gets a second instance for the same id.
                if (!sprite.loaded) {
                    new StringBuilder(reloadPrefix).append(id).append(entrySeparator).append(alternate)
                            .append(reloadSuffix);
                    sprite.reload();
                }
            }
            return sprite;
        }
        return null;
    }

    /**
     * Returns null while no animation is set, and updateState stops its tick on that null.
     */
    private Bounds[] getFrames() {
        if (animationData == null) {
            return null;
        }
        if (cursorRange == 0) {
            return animationData.frames;
        }
        return animationData.sideFrames;
    }

    /**
     * Subtracts both losses, clamps both totals at the floor, shows the floating text and then
     * optionally spawns a hit effect. All of these steps act on the same call.
     */
    public final void applyHit(int healthLoss, int alignLoss, boolean showFx, int effectType) {
        health -= healthLoss;
        alignTotal -= alignLoss;
        // Units with visible2 false have health set back to alignWidth after the subtraction, so
        // for them healthLoss never lowers health, though the floating text still shows it.
        if (!visible2) {
            health = alignWidth;
        }
        // Negative results are clamped to constants[0]. The check below can then raise a
        // non-positive value again.
        if (health < 0) {
            health = constants[0];
        }
        if (alignTotal < 0) {
            alignTotal = constants[0];
        }
        // Kinds constants[48] and constants[2] skip this reset. Those are the kinds set by
        // moveTowardsTarget and setTarget, so units in those states can keep the clamped health.
        if (health <= 0 && kind != constants[48] && kind != constants[2]) {
            health = constants[3];
        }
        // A loss of zero or less shows empty text whose last argument depends on visible2. A
        // positive loss such as 12 shows "-12" at (posX, posY - attackRange).
        if (healthLoss <= 0) {
            if (visible2) {
                World.spawnFloatingText("", posX, posY - attackRange, constants[0], constants[73],
                        constants[19]);
            } else {
                World.spawnFloatingText("", posX, posY - attackRange, constants[0], constants[73],
                        constants[4]);
            }
        } else {
            World.spawnFloatingText(new StringBuilder().append("-").append(healthLoss).toString(),
                    posX, posY - attackRange, constants[0], constants[73], constants[0]);
        }
        // stance changes only on real damage, not on a zero or negative hit.
        if (healthLoss > 0) {
            stance = (byte) constants[4];
        }
        // With showFx false the method ends after the text. An effectType that matches none of the
        // four codes below also spawns nothing.
        if (!showFx) {
            return;
        }
        if (effectType == constants[182]) {
            SpriteEffect.spawnAt(constants[6], posX, posY - bandZone, constants[3]);
        } else if (effectType == constants[321]) {
            SpriteEffect.spawnAt(constants[322], posX, posY, constants[3]);
        } else if (effectType == constants[323]) {
            // The World pending values are set before the owned effect is spawned, so that effect
            // starts with them already in place.
            World.pendingFlag = constants[3];
            World.pendingCount = constants[0];
            SpriteEffect.spawnOwned(constants[324], this, constants[13]);
        } else if (effectType == constants[325]) {
            SpriteEffect.spawnOwned(constants[324], this, constants[3]);
        }
    }

    /**
     * Tests posX and posY against the World view rectangle. The right and bottom edges use strict
     * comparisons, so with viewX 100 and viewWidth 200, posX 300 is inside and 301 is outside. The
     * bottom edge is pushed down by constants[41].
     */
    public final boolean isInsideView() {
        if (posX < World.viewX) {
            return constants[0] != 0;
        }
        if (posX > World.viewX + World.viewWidth) {
            return constants[0] != 0;
        }
        if (posY < World.viewY) {
            return constants[0] != 0;
        }
        if (posY > World.viewY + World.viewHeight + constants[41]) {
            return constants[0] != 0;
        }
        return constants[3] != 0;
    }

    /**
     * Later checks override earlier ones, so activeZone wins over attacking. The attacking branch
     * reads equipment[constants[4]].descriptor, so that slot must be filled whenever attacking is
     * true.
     */
    private int computeSpriteIndex() {
        int index = constants[0];
        if (attacking) {
            index = equipment[constants[4]].descriptor.kindCode != constants[58] ? constants[18] : constants[4];
        }
        if (activeZone) {
            index = constants[13];
            if (kind == constants[15]) {
                index = constants[4];
            }
        }
        return index;
    }

    /**
     * Any action flag, or an accessoryIndex of zero or more, switches the base from frameIndex to
     * distCache[timerT], except for kinds constants[3] and constants[18]. timerT must index
     * distCache. Every branch adds cellVersion rows of constants[41].
     */
    private int computeYOffset() {
        if (attacking || chasing || activeZone || accessoryIndex >= 0) {
            if (kind == constants[3] || kind == constants[18]) {
                return frameIndex + cellVersion * constants[41];
            }
            return distCache[timerT] + cellVersion * constants[41];
        }
        return frameIndex + cellVersion * constants[41];
    }

    /**
     * Packet layout: an unsigned source byte, then an unsigned destination byte. Both lie in 0 to
     * 255, so only the upper bounds need checking.
     */
    public final void moveItem(PacketBuffer buf) {
        try {
            int fromSlot = buf.getInput().readUnsignedByte();
            int toSlot = buf.getInput().readUnsignedByte();
            if (fromSlot >= bandItems.length || toSlot >= weapons.length) {
                return;
            }
            // An empty source slot moves nothing, but the active screen below is still cleared and
            // refreshed.
            Card item = bandItems[fromSlot];
            if (item != null) {
                // The matching World stock total drops by the item's cooldown before the item
                // leaves bandItems.
                if (item.descriptor.typeId == constants[8]) {
                    World.primaryStockTotal -= item.cooldown;
                }
                if (item.descriptor.typeId == constants[49]) {
                    World.secondaryStockTotal -= item.cooldown;
                }
                bandItems[fromSlot] = null;
                // An empty weapon slot takes the card and updates its slot and kind. An occupied
                // slot only adds the cooldown to the card already there, and the moved card is
                // then not kept in either array.
                if (weapons[toSlot] == null) {
                    item.slot = toSlot;
                    item.kind = constants[4];
                    weapons[toSlot] = item;
                } else {
                    weapons[toSlot].cooldown += item.cooldown;
                }
            }
            // Reads the active screen as MenuScreen2 and clears its leftItem and topItem before
            // refreshing. A different screen type throws and lands in the catch block, but the
            // item move above is already done.
            MenuScreen2 screen = World.getActiveScreen();
            World.getActiveScreen().leftItem = null;
            screen.topItem = null;
            World.getActiveScreen().refresh();
        } catch (Exception ex) {
        }
    }

    /**
     * Adds animFrame2 rows of constants[41] to base. With base 5 and animFrame2 2 the result is 5
     * + 2·constants[41].
     */
    private int addFrameOffset(int base) {
        return base + animFrame2 * constants[41];
    }

    /**
     * Puts the unit into the kind constants[2] state and stores the destination in alignHeight (x)
     * and waitTicks (y), which moveTowardsTarget then eases toward.
     */
    private void setTarget(short newAlignHeight, short newWaitTicks) {
        // A visible2 unit also sets the static flagRun and resets baseHeight on every unit in
        // World.units, not just itself.
        if (visible2) {
            flagRun = constants[3] != 0;
            for (int index = constants[0]; index < World.units.size(); index++) {
                ((Unit) World.units.elementAt(index)).baseHeight = constants[9];
            }
        }
        kind = constants[2];
        alignHeight = newAlignHeight;
        waitTicks = newWaitTicks;
        // Resetting animFrame restarts the vertical arc in moveTowardsTarget from its first step.
        animFrame = constants[0];
        health = constants[0];
        targetId = constants[9];
        baseHeight = constants[9];
    }

    /**
     * Draws one of four frames from buildStatTable(), chosen by a frame-counter phase, and draws
     * nothing when that table is null.
     */
    private void drawShadow(ScaledGraphics g, int x, int y) {
        int[] frames = buildStatTable();
        if (frames == null) {
            return;
        }
        int flipMode = facing == constants[3] ? constants[18] : constants[2];
        int rotMode = facing == constants[10] ? constants[63] : constants[307];
        // Thresholds are checked from highest to lowest and the first one the phase exceeds wins.
        // A phase no larger than constants[15] falls through to frames[constants[15]].
        int phase = GameScreen.frameCounter % constants[54];
        if (phase > constants[21]) {
            FrameCache.drawFrame(g, frames[constants[0]], x, y, flipMode, rotMode);
            return;
        }
        if (phase > constants[18]) {
            FrameCache.drawFrame(g, frames[constants[3]], x, y, flipMode, rotMode);
            return;
        }
        if (phase > constants[15]) {
            FrameCache.drawFrame(g, frames[constants[13]], x, y, flipMode, rotMode);
            return;
        }
        FrameCache.drawFrame(g, frames[constants[15]], x, y, flipMode, rotMode);
    }

    /**
     * Linear scan of getInstance().lineRenderer that skips null entries and returns the first
     * Item3 whose level equals id, or null when none matches.
     */
    public static Item3 findById(int id) {
        for (int index = constants[0]; index < getInstance().lineRenderer.size(); index++) {
            Item3 item = (Item3) getInstance().lineRenderer.elementAt(index);
            if (item != null && item.level == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Called once per step while moving. It eases x toward alignHeight, moves y along an arc and
     * snaps onto the destination at the end.
     */
    private void moveTowardsTarget() {
        animFrame += constants[3];
        // Integer division moves a fraction of the remaining distance, so any gap smaller than the
        // divisor gives a step of 0. That is why the snap below is needed to reach the target
        // exactly.
        posX += (alignHeight - posX) / constants[4];
        // For the first steps y moves by animFrame - constants[17], and that amount grows by one
        // each call, which traces an arc. After that, y eases toward waitTicks the same way x
        // does.
        if (animFrame > constants[19]) {
            posY += (waitTicks - posY) / constants[4];
        } else {
            posY += animFrame - constants[17];
        }
        // Once within constants[4] horizontally and constants[17] vertically, the unit snaps to
        // the target. Its kind becomes constants[48], which updateState and applyHit treat as a
        // special state.
        if (Trig.abs(alignHeight - posX) < constants[4]
                && Trig.abs(waitTicks - posY) < constants[17]) {
            posX = alignHeight;
            posY = waitTicks;
            kind = constants[48];
            selectSprite(constants[34]);
            if (visible2) {
                World.getActiveScreen().advanceState();
            }
        }
        // frameIndex is forced on every step, whether or not the target was reached.
        frameIndex = constants[57];
    }

    private void drawOverlay(ScaledGraphics g, int x, int y, int extra, Sprite sprite) {
        int yOffset = constants[0];
        // The default y offset, frameIndex shifted left by constants[3], applies only to kinds
        // constants[3] and constants[18] at low frame indices. The activeZone branch below
        // replaces it with the unshifted frameIndex.
        if ((kind == constants[3] || kind == constants[18]) && frameIndex <= constants[3]) {
            yOffset = frameIndex << constants[3];
        }
        // The offset is worked out before this check, but a null sprite (as loadSprite can return)
        // draws nothing.
        if (sprite == null) {
            return;
        }
        // Branch order sets priority: activeZone, then chasing, then attacking, then an accessory.
        // Only activeZone adds the facing-based xOffset and cycleState. The accessory branch adds
        // baseX but leaves out yOffset.
        if (activeZone) {
            int xOffset = constants[73];
            if (facing == constants[3]) {
                xOffset = constants[13];
            }
            if ((kind == constants[3] || kind == constants[18]) && frameIndex <= constants[3]) {
                yOffset = frameIndex;
            }
            int drawY = kind == constants[3] || kind == constants[18] ? getDrawY()
                    : constants[2] + cellLimit * constants[41];
            int flip = facing == constants[3] ? constants[0] : constants[13];
            sprite.draw(g, x + getStateOffset() + xOffset,
                    y + yOffset - getFrameOffset2() + cycleState - computeSpriteIndex(), drawY, flip);
        } else if (chasing) {
            int drawY = kind == constants[3] || kind == constants[18] ? getDrawY()
                    : constants[2] + cellLimit * constants[41];
            int flip = facing == constants[3] ? constants[0] : constants[13];
            sprite.draw(g, x + getStateOffset(),
                    y + yOffset - getFrameOffset2() - computeSpriteIndex(), drawY, flip);
        } else if (attacking) {
            int drawY = kind == constants[3] || kind == constants[18] ? getDrawY()
                    : constants[2] + cellLimit * constants[41];
            int flip = facing == constants[3] ? constants[0] : constants[13];
            sprite.draw(g, x + getStateOffset(),
                    y + yOffset - getFrameOffset2() - computeSpriteIndex(), drawY, flip);
        } else if (accessoryIndex >= 0) {
            int drawY = getDrawY();
            int flip = facing == constants[3] ? constants[0] : constants[13];
            sprite.draw(g, x + getStateOffset() + baseX, y - computeSpriteIndex() - getFrameOffset2(),
                    drawY, flip);
        } else {
            sprite.draw(g, x + getStateOffset(), y - computeSpriteIndex(), getDrawY(),
                    facing == constants[3] ? constants[0] : constants[13]);
        }
    }

    /**
     * Works on the unit returned by getInstance(). It resets that unit's animation and removes
     * from bandItems only the cards whose typeId is one of three codes. Other cards stay in their
     * slots.
     */
    public static void clearEntities() {
        getInstance().setAnimation(constants[57]);
        getInstance().animation2 = null;
        for (int index = constants[0]; index < getInstance().bandItems.length; index++) {
            if (getInstance().bandItems[index] != null
                    && (getInstance().bandItems[index].descriptor.typeId == constants[60]
                            || getInstance().bandItems[index].descriptor.typeId == constants[68]
                            || getInstance().bandItems[index].descriptor.typeId == constants[1])) {
                getInstance().bandItems[index] = null;
            }
        }
        TileView.clearAnimations();
    }

    public final void loadTileData() {
        // Looks up the grid by the decimal kindCode of equipment[constants[4]], so that slot and
        // its descriptor must be set before this call.
        frameMap = (int[][]) GraphNode.grids.get(
                String.valueOf(equipment[constants[4]].descriptor.kindCode));
    }

    public final void setOffset(short x, short y) {
        depthShort = x;
        edgeShort = y;
    }

    /**
     * Same checks as isInteractable but with kindCodes constants[58] and constants[47]. A unit
     * with an accessory, or with no filled equipment slot, returns the constants[0] result.
     */
    public final boolean hasRoute() {
        if (accessoryIndex >= 0) {
            return constants[0] != 0;
        }
        if (equipment == null || equipment[constants[4]] == null || equipment[constants[4]].descriptor == null) {
            return constants[0] != 0;
        }
        if (equipment[constants[4]].descriptor.kindCode == constants[58]
                || equipment[constants[4]].descriptor.kindCode == constants[47]) {
            return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    private void updateState() {
        // Units in the movement kinds set by setTarget and moveTowardsTarget do not animate here.
        if (kind == constants[48] || kind == constants[2]) {
            return;
        }
        // A finished actor (action 0) clears all animation state, including animation and slots.
        // Before that, a unit with visible2 false either resets its timers or, when the tile bit
        // is clear, switches to kind constants[18].
        if (animationData != null && animation != null && animation.action == 0) {
            if (!visible2) {
                if ((TileMap.tileIdAt(posX, posY)
                        & constants[13]) == constants[13]) {
                    resetTimers();
                } else {
                    kind = constants[18];
                }
            }
            frameCursor = constants[0];
            animationData = null;
            target = null;
            drawOwner = null;
            cachedPath = null;
            int zero = constants[0];
            effectTicks = zero;
            effectSteps = zero;
            effectPhase = zero;
            animation = null;
            slots = null;
            attachment = null;
        }
        // A cursor that has passed the last frame, with no attachment, clears the frame data the
        // same way. This path keeps animation and slots.
        if (animationData != null && attachment == null && frameCursor >= getFrames().length) {
            if (!visible2) {
                if ((TileMap.tileIdAt(posX, posY)
                        & constants[13]) == constants[13]) {
                    resetTimers();
                } else {
                    kind = constants[18];
                }
            }
            frameCursor = constants[0];
            animationData = null;
            target = null;
            drawOwner = null;
            cachedPath = null;
            int zero = constants[0];
            effectTicks = zero;
            effectSteps = zero;
            effectPhase = zero;
            attachment = null;
        }
        Bounds[] frames = getFrames();
        if (frames == null) {
            return;
        }
        // For a visible2 unit, activeEnemy must be non-null. When its data is active, the server
        // is told once the cursor reaches length - length/constants[15] (integer division), and
        // the tick ends there.
        if (visible2 && activeEnemy.data.active == constants[13]) {
            if (frameCursor == frames.length - frames.length / constants[15]) {
                ServerSender.getInstance().sendCommandO();
                updateTileCache();
                return;
            }
        } else if ((animation != null
                        || (!visible2 && attackTarget != null
                                || (visible2 && attackTarget != null && canAttack(attackTarget))))
                && attachment == null
                && frameCursor == frames.length - frames.length / constants[15]) {
            updateTargets();
            if (visible2) {
                updateTileCache();
            }
        }
    }

    public final boolean isInteractable() {
        // An accessory, or a missing equipment slot or descriptor, returns the constants[0]
        // result. Only kindCodes constants[46] and constants[77] return the constants[3] result.
        if (accessoryIndex >= 0) {
            return constants[0] != 0;
        }
        if (equipment == null || equipment[constants[4]] == null || equipment[constants[4]].descriptor == null) {
            return constants[0] != 0;
        }
        if (equipment[constants[4]].descriptor.kindCode == constants[46]
                || equipment[constants[4]].descriptor.kindCode == constants[77]) {
            return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    public final void readStats(PacketBuffer buf) {
        try {
            // Reads in order: a signed byte, then two ints. If a later read fails, the fields
            // already read keep their new values.
            accumPos = buf.getInput().readByte();
            maxHealth = buf.getInput().readInt();
            activeUnit = buf.getInput().readInt();
        } catch (Exception ex) {
        }
    }

    public static boolean hasLineOfSight(int x, int y) {
        int targetX = x;
        int targetY = y;
        // A coordinate equal to constants[10] means the local player's coordinate, so localPlayer
        // must be set before such a call.
        if (x == constants[10]) {
            targetX = localPlayer.posX;
        }
        if (y == constants[10]) {
            targetY = localPlayer.posY;
        }
        // findFreeTile writes the free tile into this array. The result then comes from moveTo on
        // entries constants[0] and constants[3], and no free tile returns the constants[0] result
        // without moving.
        int[] tiles = new int[constants[13]];
        if (!TileMap.findFreeTile(targetX, targetY, tiles)) {
            return constants[0] != 0;
        }
        return moveTo(tiles[constants[0]], tiles[constants[3]]);
    }
    public short slotThreePosition;
    public static int sharedCount;
    private static short sharedId;
    public Profile profile;
    public byte statusCode;
    private int[] valueTable;
    public short slotTwoPosition;
    public Controller controller;
    public short extraId;
    public short variantId;
    public static boolean enabled;
    /**
     * Units handed in ahead of time; the non-visible branch of updateTargets turns them into
     * actions and then sets this to null.
     */
    public Unit[] children;
    private static int spare;
    public short slotOnePosition;
    public static byte[] sharedData;
    public byte mode;
    public int score;
    /**
     * Actors handed in ahead of time; updateTargets consumes them and sets this to null, as it
     * does with children.
     */
    public Actor[] bodyItems;
    public static boolean globalFlag;
    private boolean hidden;
    private byte phase;
    public int tickCount;
    public short weaponId;
    private int holdTime;
    public SyncVector buffList;
    private int pendingCount;

    // Collects the actors and units hit by the current animation and hands them on.
    public final void updateTargets() {
        try {
            if (this.visible2) {
                // No targeting happens at all when the active effect's level layer equals
                // constants[13].
                if (this.activeEnemy.level.layer == this.constants[13]) {
                    return;
                }
                // When the level flags match and the effect is not flashing, flickerState is set
                // and the time is recorded in lastAnimTime.
                if (this.activeEnemy.level.flags == this.constants[76] && !this.activeEnemy.isCoolingDown()) {
                    this.flickerState = this.constants[3] != 0;
                    this.lastAnimTime = System.currentTimeMillis();
                }
                // Targeting needs animation data plus either an animation actor or an attack
                // target that canAttack accepts.
                if (this.animationData != null && (this.animation != null || this.attackTarget != null && this.canAttack(this.attackTarget))) {

                    // While an overlay is open, the animation data goes to Task2.play
                    // instead, and no targets or actions are built.
                    if (GameScreen.currentOverlay != null) {
                        Task2.play(this.animationData);
                        return;
                    } else {
                        this.isReady();
                        // The active effect's X and Y serve as half-widths of the hit box. For a
                        // target at (100, 50) with range 20 by 10, the box covers x 80..120 and y
                        // 40..60.
                        int rangeX = this.activeEnemy.getRangeX();
                        int rangeY = this.activeEnemy.getRangeY();
                        SyncVector actors = new SyncVector();
                        SyncVector units = new SyncVector();
                        if (this.attackTarget != null) {
                            units.addElement(this.attackTarget);
                            // The attack target already counts toward the cap. With layer 3, the
                            // target plus at most two more entries are collected, and units are
                            // scanned before actors.
                            for (int k = this.constants[0]; k < World.units.size() && actors.size() + units.size() < this.activeEnemy.layer; k++) {
                                Unit unit;

                                // A unit is skipped when it is one of the three excluded kinds, is
                                // dead, is the target itself or is rejected by canAttack. It must
                                // also lie in the box around the target and on the side this unit
                                // faces: facing constants[10] needs posX at or left of this unit,
                                // facing constants[3] needs it at or right.
                                if ((unit = (Unit) World.units.elementAt(k)).kind != this.constants[48] && unit.kind != this.constants[2] && unit.kind != this.constants[52] && !unit.dead && !unit.equals(this.attackTarget) && this.canAttack(unit) && this.attackTarget.posX - rangeX <= unit.posX
                                        && unit.posX <= this.attackTarget.posX + rangeX && this.attackTarget.posY - rangeY <= unit.posY && unit.posY <= this.attackTarget.posY + rangeY && (this.facing == this.constants[10] && unit.posX <= this.posX || this.facing == this.constants[3] && unit.posX >= this.posX)) {
                                    units.addElement(unit);
                                }
                            }

                            for (int k = this.constants[0]; k < World.actors.size() && actors.size() + units.size() < this.activeEnemy.layer; k++) {
                                Actor actor;

                                // Actors whose action is constants[3] or 0 are skipped. The rest
                                // pass the same box and facing test as units.
                                if ((actor = (Actor) World.actors.elementAt(k)).action != this.constants[3] && actor.action != 0 && this.attackTarget.posX - rangeX <= actor.posX && actor.posX <= this.attackTarget.posX + rangeX
                                        && this.attackTarget.posY - rangeY <= actor.posY && actor.posY <= this.attackTarget.posY + rangeY && (this.facing == this.constants[10] && actor.posX <= this.posX || this.facing == this.constants[3] && actor.posX >= this.posX)) {
                                    actors.addElement(actor);
                                }
                            }
                        } else if (this.animation != null && this.animation.action != this.constants[3] && this.animation.action != 0) {
                            // The animation actor is always the first entry. Nearby actors are
                            // found with the fixed ranges constants[33] and constants[35] and no
                            // facing test.
                            actors.addElement(this.animation);
                            for (int k = this.constants[0]; k < World.actors.size() && actors.size() + units.size() < this.activeEnemy.layer; k++) {
                                Actor actor;

                                if ((actor = (Actor) World.actors.elementAt(k)).action != this.constants[3] && actor.action != 0 && !actor.equals(this.animation) && this.animation.posX - this.constants[33] <= actor.posX
                                        && actor.posX <= this.animation.posX + this.constants[33] && this.animation.posY - this.constants[35] <= actor.posY && actor.posY <= this.animation.posY + this.constants[35]) {
                                    actors.addElement(actor);
                                }
                            }

                            for (int k = this.constants[0]; k < World.units.size() && actors.size() + units.size() < this.activeEnemy.layer; k++) {
                                Unit unit;

                                // A unit counts as hostile when both teams lie in
                                // constants[4]..constants[18] and differ, when either team is
                                // constants[15], when both teams are constants[3], or when a
                                // non-negative targetId or baseHeight equals the unit's teamId. It
                                // must also lie in the box around the animation actor on the faced
                                // side.
                                if ((unit = (Unit) World.units.elementAt(k)).kind != this.constants[48] && unit.kind != this.constants[2] && unit.kind != this.constants[52] && !unit.dead && (this.team >= this.constants[4] && this.team <= this.constants[18] && unit.team >= this.constants[4] && unit.team <= this.constants[18] && this.team != unit.team || unit.team == this.constants[15] || this.team == this.constants[15] || unit.team == this.constants[3] && this.team == this.constants[3] || this.targetId >= 0 && this.targetId == unit.teamId || this.baseHeight >= 0 && this.baseHeight == unit.teamId) && this.animation.posX - rangeX <= unit.posX && unit.posX <= this.animation.posX + rangeX
                                        && this.animation.posY - rangeY <= unit.posY && unit.posY <= this.animation.posY + rangeY && (this.facing == this.constants[10] && unit.posX <= this.posX || this.facing == this.constants[3] && unit.posX >= this.posX)) {
                                    units.addElement(unit);
                                }
                            }
                        }

                        // Actors take indices 0..actors.size()-1. Units follow, shifted by
                        // actors.size().
                        this.actions = new ItemCursor[actors.size() + units.size()];

                        for (int k = this.constants[0]; k < actors.size(); k++) {
                            this.actions[k] = new ItemCursor();
                            // Every cursor gets the same effect table, chosen by
                            // animationData.frameCount minus constants[3], so frameCount must be
                            // at least constants[3].
                            this.actions[k].table = World.effect[this.animationData.frameCount - this.constants[3]];
                            this.actions[k].source = (Actor) actors.elementAt(k);
                        }

                        for (int k = this.constants[0]; k < units.size(); k++) {
                            this.actions[k + actors.size()] = new ItemCursor();
                            this.actions[k + actors.size()].table = World.effect[this.animationData.frameCount - this.constants[3]];
                            this.actions[k + actors.size()].listener = (Unit) units.elementAt(k);
                        }

                        // A path is only solved when there are more than constants[3] actions. The
                        // first action's position is the start.
                        if (this.actions.length > this.constants[3]) {
                            Point start = new Point();
                            if (this.actions[this.constants[0]].source != null) {
                                start = new Point(this.actions[this.constants[0]].source.posX, this.actions[this.constants[0]].source.posY);
                            } else if (this.actions[this.constants[0]].listener != null) {
                                start = new Point(this.actions[this.constants[0]].listener.posX, this.actions[this.constants[0]].listener.posY);
                            }

                            SyncVector points = new SyncVector();

                            // The loop gathers the rest of the positions in order and stops after
                            // handling the first index above constants[2], so only a bounded
                            // number of points reaches findPath.
                            for (int k = this.constants[3]; k < this.actions.length; k++) {
                                if (this.actions[k].source != null) {
                                    points.addElement(new Point(this.actions[k].source.posX, this.actions[k].source.posY));
                                } else if (this.actions[k].listener != null) {
                                    points.addElement(new Point(this.actions[k].listener.posX, this.actions[k].listener.posY));
                                }

                                if (k > this.constants[2]) {
                                    break;
                                }
                            }

                            PathSolver.findPath(points, start, this.constants[3] != 0, this.getSheetRow());
                        }

                        // Mode sent to the server: constants[3] for an animation actor,
                        // constants[13] for an attack target, otherwise constants[0].
                        int k = this.constants[0];
                        if (this.animation != null) {
                            k = this.constants[3];
                        } else if (this.attackTarget != null) {
                            k = this.constants[13];
                        }

                        if (this.visible2) {
                            ServerSender.getInstance().sendUnitsAndLinks(actors, units, k);
                            return;
                        }
                    }
                }
            } else if (this.animationData != null && (this.animation != null || this.attackTarget != null)) {
                int i;
                // Layout matches the visible branch: bodyItems cursors come first and children
                // cursors follow.
                if (this.bodyItems != null && this.children != null) {
                    this.actions = new ItemCursor[this.bodyItems.length + this.children.length];

                    for (i = this.constants[0]; i < this.bodyItems.length; i++) {
                        this.actions[i] = new ItemCursor();
                        this.actions[i].table = World.effect[this.animationData.frameCount - this.constants[3]];
                        this.actions[i].source = this.bodyItems[i];
                    }

                    for (i = this.constants[0]; i < this.children.length; i++) {
                        this.actions[i + this.bodyItems.length] = new ItemCursor();
                        this.actions[i + this.bodyItems.length].table = World.effect[this.animationData.frameCount - this.constants[3]];
                        this.actions[i + this.bodyItems.length].listener = this.children[i];
                    }

                    this.bodyItems = null;
                    this.children = null;
                } else if (this.bodyItems != null) {
                    this.actions = new ItemCursor[this.bodyItems.length];

                    for (i = this.constants[0]; i < this.bodyItems.length; i++) {
                        this.actions[i] = new ItemCursor();
                        this.actions[i].table = World.effect[this.animationData.frameCount - this.constants[3]];
                        this.actions[i].source = this.bodyItems[i];
                    }

                    this.bodyItems = null;
                } else if (this.children != null) {
                    this.actions = new ItemCursor[this.children.length];

                    for (i = this.constants[0]; i < this.children.length; i++) {
                        this.actions[i] = new ItemCursor();
                        this.actions[i].table = World.effect[this.animationData.frameCount - this.constants[3]];
                        this.actions[i].listener = this.children[i];
                    }

                    this.children = null;
                }

                // When both arrays were already null, actions still holds whatever an earlier call
                // left there, and that is what this test reads.
                if (this.actions.length > this.constants[3] && this.actions[this.constants[0]] != null) {
                    Point start = new Point();
                    if (this.actions[this.constants[0]].source != null) {
                        start = new Point(this.actions[this.constants[0]].source.posX, this.actions[this.constants[0]].source.posY);
                    } else if (this.actions[this.constants[0]].listener != null) {
                        start = new Point(this.actions[this.constants[0]].listener.posX, this.actions[this.constants[0]].listener.posY);
                    }

                    SyncVector points = new SyncVector();

                    for (i = this.constants[3]; i < this.actions.length; i++) {
                        if (this.actions[i].source != null) {
                            points.addElement(new Point(this.actions[i].source.posX, this.actions[i].source.posY));
                        } else if (this.actions[i].listener != null) {
                            points.addElement(new Point(this.actions[i].listener.posX, this.actions[i].listener.posY));
                        }

                        if (i > this.constants[2]) {
                            break;
                        }
                    }

                    PathSolver.findPath(points, start, this.constants[3] != 0, this.getSheetRow());
                }
            }

        } catch (Exception ignored) {
            ;
        }
    }

    /**
     * Scans bandItems in order and returns the index of the first non-null card whose descriptor
     * kind equals the argument. When nothing matches it returns constants[10] as the not-found
     * value.
     */
    public final int findEquippedIndex(int kind) {

        for (int k = this.constants[0]; k < this.bandItems.length; k++) {
            if (this.bandItems[k] != null && this.bandItems[k].descriptor.kind == kind) {
                return k;
            }
        }

        return this.constants[10];
    }

    /**
     * Uses the active effect's Y, the same value updateTargets uses as the vertical hit range, or
     * constants[0] when there is no active effect.
     */
    public int getLayer() {

        return this.activeEnemy != null ? this.activeEnemy.getRangeY() : this.constants[0];
    }

    /**
     * Chooses the horizontal draw offset for the current state. Each later check overwrites the
     * earlier one, so activeZone wins over attacking and attacking wins over chasing, and each
     * state has a separate value for facing constants[3].
     */
    private int getStateOffset() {

        int offset = this.constants[0];
        if (this.chasing) {
            offset = this.constants[15];
            if (this.facing == this.constants[3]) {
                offset = this.constants[72];
            }
        }

        if (this.attacking) {
            // The weapon kind in equipment[constants[4]] picks between the two attack offsets.
            if (this.equipment[this.constants[4]].descriptor.kind == this.constants[58]) {
                offset = this.constants[4];
                if (this.facing == this.constants[3]) {
                    offset = this.constants[139];
                }
            } else {
                offset = this.constants[19];
                if (this.facing == this.constants[3]) {
                    offset = this.constants[140];
                }
            }
        }

        if (this.activeZone) {
            offset = this.constants[3];
            if (this.facing == this.constants[3]) {
                offset = this.constants[10];
            }
        }

        return offset;
    }

    /**
     * Draws the accessory sprite named by accessoryIndex along with its shadow at (x, y). Nothing
     * is drawn when the sprite is missing or not visible.
     */
    public final void drawSelection(ScaledGraphics graphics, int x, int y) {

        Sprite spr;
        if ((spr = acquire(this.accessoryIndex, this.constants[3] != 0)) != null && spr.visible) {
            // The frame only steps every constants[17] game frames. With 12 frames in 3 columns,
            // count is 4 and cellWidth cycles 0, 1, 2, 3, 0.
            if (GameLoop.frameCounter % this.constants[17] == 0) {
                int count;
                // A zero count is replaced by constants[3], so the modulo below never divides by
                // zero.
                if ((count = spr.frames.size() / spr.columns.length) == 0) {
                    count = this.constants[3];
                }

                this.cellWidth = (byte) ((this.cellWidth + this.constants[3]) % count);
            }

            spr.draw(graphics, x, y, this.computeOffset(spr.rows[this.animIndex2]), this.constants[13]);
            spr.drawShadow(graphics, x, y, this.computeOffset(spr.rows[this.animIndex2]), this.constants[13]);
        }
    }

    /**
     * Draws the body sprite named by animId, with its position chosen by state and weapon kind.
     * Attacking and chasing only draw when the weapon kind matches one of the listed kinds.
     */
    private void drawSprite(ScaledGraphics graphics) {

        Sprite spr = acquire(this.animId, this.constants[0] != 0);
        int offset = this.constants[0];
        if (this.attacking) {
            if (this.equipment[this.constants[4]].descriptor.kind == this.constants[58]) {
                // Units of kind constants[3] or constants[18] bob on their first frames: offset is
                // frameIndex shifted left by constants[3].
                if ((this.kind == this.constants[3] || this.kind == this.constants[18]) && this.frameIndex <= this.constants[3]) {
                    offset = this.frameIndex << this.constants[3];
                }

                if (spr != null) {
                    // The last argument is constants[0] when facing constants[3] and constants[13]
                    // otherwise, so the sprite's orientation follows facing.
                    spr.draw(graphics, this.posX + this.getStateOffset(), this.posY - this.constants[21] + offset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
                }
            }

            // This is a separate test, not an else, so it is checked even after the branch above.
            if (this.equipment[this.constants[4]].descriptor.kind == this.constants[47]) {
                int dx = this.constants[13];
                if ((this.kind == this.constants[3] || this.kind == this.constants[18]) && this.frameIndex <= this.constants[3]) {
                    offset = this.frameIndex << this.constants[3];
                }

                if (this.facing == this.constants[3]) {
                    dx = this.constants[73];
                }

                if (spr != null) {
                    spr.draw(graphics, this.posX + dx + this.getStateOffset(), this.posY - this.constants[53] + offset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
                }
            }
        } else if (this.chasing) {
            int dx;
            // While chasing, two weapon kinds use the same draw position, with y raised by
            // constants[52].
            if (this.equipment[this.constants[4]].descriptor.kind == this.constants[77]) {
                if ((this.kind == this.constants[3] || this.kind == this.constants[18]) && this.frameIndex <= this.constants[3]) {
                    offset = this.frameIndex << this.constants[3];
                }

                dx = this.constants[13];
                if (this.facing == this.constants[3]) {
                    dx = this.constants[73];
                }

                if (spr != null) {
                    spr.draw(graphics, this.posX + dx + this.getStateOffset(), this.posY - this.constants[52] + offset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
                }
            } else if (this.equipment[this.constants[4]].descriptor.kind == this.constants[46]) {
                if ((this.kind == this.constants[3] || this.kind == this.constants[18]) && this.frameIndex <= this.constants[3]) {
                    offset = this.frameIndex << this.constants[3];
                }

                dx = this.constants[13];
                if (this.facing == this.constants[3]) {
                    dx = this.constants[73];
                }

                if (spr != null) {
                    spr.draw(graphics, this.posX + dx + this.getStateOffset(), this.posY - this.constants[52] + offset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
                }
            }
        } else if (this.activeZone) {
            // In the active zone, frameIndex is added unshifted and cycleState also moves the
            // sprite vertically.
            int dx = this.constants[139];
            if ((this.kind == this.constants[3] || this.kind == this.constants[18]) && this.frameIndex <= this.constants[3]) {
                offset = this.frameIndex;
            }

            if (this.facing == this.constants[3]) {
                dx = this.constants[4];
            }

            if (spr != null) {
                spr.draw(graphics, this.posX + dx + this.getStateOffset(), this.posY - this.constants[30] + this.cycleState + offset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
            }
        } else if (spr != null) {
            // Idle units are drawn at their stored baseX and accessoryOffset.
            spr.draw(graphics, this.posX + this.baseX + this.getStateOffset(), this.posY - this.accessoryOffset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
        }
    }

    // Appends a waypoint towards (x, y) with the direction it is reached from.
    public final void addWaypoint(int x, int y) {

        // Direction codes start at constants[0] and are replaced by a code for each axis that
        // moved.
        int dirX = this.constants[0];
        int dirY = this.constants[0];
        int deltaX = x - this.posX;
        int deltaY = y - this.posY;
        // A target equal to the current position gets its own vertical code, constants[3].
        if (deltaX == 0 && deltaY == 0) {
            dirY = this.constants[3];
        } else if (deltaY == 0) {
            dirY = this.constants[13];
            // On a horizontal move, the code becomes constants[17] when the last waypoint is on a
            // tile with flag constants[61] and its y within the tile exceeds constants[20].
            if (this.pathQueue.size() > 0) {
                Point2 last = null;

                try {
                    // If reading the last element fails, last stays null and the plain horizontal
                    // code is kept.
                    last = (Point2) this.pathQueue.lastElement();
                } catch (Exception ignored) {
                    ;
                }

                if (last != null && TileMap.hasFlag(last.x, last.y, this.constants[61]) && last.y % TileMap.tileSize > this.constants[20]) {
                    dirY = this.constants[17];
                }
            }

            if (deltaX > 0) {
                dirX = this.constants[3];
            }

            if (deltaX < 0) {
                dirX = this.constants[10];
            }
        } else if (deltaY != 0) {
            // Upward moves get constants[15] and downward moves get constants[4]. Left and right
            // use the same codes as the horizontal case.
            if (deltaY < 0) {
                dirY = this.constants[15];
            }

            if (deltaY > 0) {
                dirY = this.constants[4];
            }

            if (deltaX < 0) {
                dirX = this.constants[10];
            }

            if (deltaX > 0) {
                dirX = this.constants[3];
            }
        }

        // These equal x and y: from posX 10 and x 14, deltaX is 4 and nx is 14.
        int nx = this.posX + deltaX;
        int ny = this.posY + deltaY;
        this.pathQueue.addElement(new Point2(nx, ny, dirY, dirX));
        // Setting kind to constants[18] makes drawSprite apply its bob offset to the following
        // frames.
        this.kind = this.constants[18];
    }

    /**
     * Draws the cached frame named by entry constants[4] of buildStatTable, shifted left by
     * constants[13]. Nothing is drawn when the table is null.
     */
    public final void drawPortrait(ScaledGraphics graphics, int x, int y) {

        int[] stats;
        if ((stats = this.buildStatTable()) != null) {
            FrameCache.drawFrame(graphics, stats[this.constants[4]], x - this.constants[13], y, this.constants[0], this.constants[80]);
        }
    }

    /**
     * Returns frameIndex plus cellLimit times constants[41] when idle or when kind is constants[3]
     * or constants[18]. Otherwise distCache[title_nextX] replaces frameIndex: frameIndex 3 with
     * cellLimit 2 gives 3 + 2 * constants[41].
     */
    private int getDrawY() {

        return !this.attacking && !this.chasing && !this.activeZone ? this.frameIndex + this.cellLimit * this.constants[41] : (this.kind == this.constants[3] || this.kind == this.constants[18]) ? this.frameIndex + this.cellLimit * this.constants[41] : this.distCache[this.title_nextX] + this.cellLimit * this.constants[41];
    }

    /**
     * Linear search of effectList for the first effect whose level equals m by equals, not
     * identity. Returns null when none matches or the list is empty.
     */
    public final FlashEffect findModifier(Level3 m) {

        for (int k = this.constants[0]; k < this.effectList.size(); k++) {
            FlashEffect fx;
            if ((fx = (FlashEffect) this.effectList.elementAt(k)).level.equals(m)) {
                return fx;
            }
        }

        return null;
    }

    // Moves the card in the given band slot into its slot or equipment position, swapping out the previous one.
    public final void moveItem(int slot) {

        Card card;
        // bandItems[slot] must hold a card, since it is dereferenced at once. Low-tier cards go to
        // slots at their descriptor index, and in-range cards go to equipment. Any other card
        // leaves everything unchanged.
        if ((card = this.bandItems[slot]).isLowTier()) {
            card.active = this.constants[3] != 0;
            card.kind = this.constants[2];
            Card other = this.slots[card.descriptor.index];
            this.bandItems[slot] = null;
            // Swap: the previous occupant takes the band slot just emptied, with kind
            // constants[15] and its slot field pointing back to that band index.
            if (other != null) {
                other.kind = this.constants[15];
                this.slots[card.descriptor.index] = null;
                other.slot = slot;
                this.bandItems[slot] = other;
            }

            card.slot = card.descriptor.index;
            this.slots[card.slot] = card;

            // After the swap, each slot position field is refreshed from the card whose descriptor
            // index is constants[3], constants[13] or constants[18]. A field keeps its old value
            // when no such card is present.
            for (int k = this.constants[0]; k < this.slots.length; k++) {
                Card probe;
                if ((probe = this.slots[k]) != null) {
                    if (probe.descriptor.index == this.constants[3]) {
                        this.slotOnePosition = probe.descriptor.position;
                    } else if (probe.descriptor.index == this.constants[13]) {
                        this.slotTwoPosition = probe.descriptor.position;
                    } else if (probe.descriptor.index == this.constants[18]) {
                        this.slotThreePosition = probe.descriptor.position;
                    }
                }
            }
        } else if (card.isInRange()) {
            card.active = this.constants[3] != 0;
            card.kind = this.constants[31];
            this.bandItems[slot] = null;

            for (int k = this.constants[0]; k < this.equipment.length; k++) {
                int index;
                if ((index = card.descriptor.index - this.constants[32]) == k) {
                    Card other;
                    if ((other = this.equipment[index]) != null) {
                        other.kind = this.constants[15];
                        this.equipment[index] = null;
                        other.slot = slot;
                        this.bandItems[slot] = other;
                    }

                    // card.slot stores the descriptor index itself, not the shifted equipment
                    // index.
                    card.slot = card.descriptor.index;
                    this.equipment[index] = card;
                    break;
                }
            }
        }

    }
    /**
     * Frame counter for the effect sprite, advanced by drawAnimated and wrapped to the effect's
     * frame count.
     */
    private byte animStep2;
    private boolean armedFlag;
    public short deltaShort;
    public short pausePoint;
    public short layerIndex;
    public int bandCount;
    private byte cycle2;
    /**
     * Frame list chosen from the accessory sprite by kind in updateOffsets; it defaults to the
     * idle list the first time it is null.
     */
    private byte[] activeFrames;
    private int accessoryOffset;
    /**
     * Frame time last read from the accessory sprite; updateOffsets copies it into frameIndex on
     * every call, not only when it changes.
     */
    private int cacheDelta;
    private Sequence currentSequence;
    private int animIndex;
    public byte chatMode;
    public static boolean autoMode;

    /**
     * Called from applyUpdate when a moved card left one particular slot; picks between two table
     * values depending on whether animStep is zero.
     */
    public final void resetFrame() {
        if (animStep == 0) {
            frameIndex2 = (short) constants[21];
        } else {
            frameIndex2 = (short) constants[0];
        }
    }

    /**
     * Draws the sprite chosen by animId. If acquire returns null, nothing is drawn and the counter
     * does not advance.
     */
    public final void drawSprite(ScaledGraphics graphics, int x, int y, int direction) {
        Sprite frameSprite;
        if ((frameSprite = acquire(animId, constants[0] != 0)) != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int frameCount;
                // Integer division yields zero when the sprite has fewer frames than the divisor;
                // falling back to a non-zero count keeps the modulo below from dividing by zero.
                if ((frameCount = frameSprite.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                cycle = (byte) ((cycle + constants[3]) % frameCount);
            }
            frameSprite.draw(graphics, x, y, offsetByDirection(direction), constants[0]);
        }
    }

    /**
     * The compact HUD setting overrides everything and returns the HUD height. Otherwise the
     * unit's accumPos is returned, plus a fixed bonus while it is chasing or attacking.
     */
    public final int getMoveSpeed() {
        if (Notifier.compactHud) {
            return Notifier.hudHeight;
        }
        if (!chasing && !attacking) {
            return accumPos;
        }
        return accumPos + constants[13];
    }

    /**
     * Reads a source index into weapons and a destination index into bandItems, in that order. The
     * menu selections are cleared and the screen refreshed even when the source slot was empty.
     * Any exception, such as an index out of range or a failed read, returns at once and skips the
     * refresh.
     */
    public final void applySlotMove(PacketBuffer packet) {
        try {
            int slotFrom = packet.getInput().readUnsignedByte();
            int slotTo = packet.getInput().readUnsignedByte();
            Card card;
            if ((card = weapons[slotFrom]) != null) {
                // Two card types credit their cooldown value to the world's gold or wood pool at
                // the moment they leave the weapons array.
                if (card.descriptor.typeCode == constants[8]) {
                    World.goldPool += card.cooldown;
                }
                if (card.descriptor.typeCode == constants[49]) {
                    World.woodPool += card.cooldown;
                }
                weapons[slotFrom] = null;
                // An empty destination takes the card itself; an occupied one absorbs its cooldown
                // and the moved card is dropped. For example, moving a card with cooldown 4 onto
                // one with cooldown 2 leaves a single card with 6.
                if (bandItems[slotTo] == null) {
                    card.slot = slotTo;
                    card.kind = constants[15];
                    bandItems[slotTo] = card;
                } else {
                    bandItems[slotTo].cooldown += card.cooldown;
                }
            }
            // Both the top and left selections are cleared so the refreshed screen does not point
            // at a card that has moved.
            MenuScreen2 menu = World.getScreen();
            World.getScreen().topItem = null;
            menu.leftItem = null;
            World.getScreen().refresh();
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Builds the overhead stack from the bottom up: optional health bar and name, a team-relation
     * line, the label with a chat icon, then at most one status icon. clipSize starts from
     * attackRange plus a base gap, grows further when the unit is busy, and grows again by the
     * accessory sprite's X offset when that sprite is active. Dead units draw nothing unless
     * visible2 is set.
     */
    public final void drawHighlight(ScaledGraphics graphics) {
        clipSize = attackRange + constants[2];
        clipSize += !chasing && !attacking && !activeZone ? constants[0] : constants[52];
        Sprite frameSprite;
        if (accessoryIndex >= 0 && (frameSprite = acquire(accessoryIndex, constants[3] != 0)) != null && frameSprite.active) {
            clipSize += frameSprite.baseOffsetX;
        }
        if (!dead || visible2) {
            int drawn = constants[0];
            if (visible2) {
                World.getScreen();
                // In one world phase the name is replaced by an own-team or enemy-team caption,
                // chosen by the screen's enemySide flag.
                if (World.phase != constants[3]) {
                    if (facing4 > 0) {
                        drawn = constants[3];
                        clipSize += BitmapFont.fontG3.getHeight();
                        if (!locked) {
                            BitmapFont.fontH.drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                        } else {
                            directions[facing4].drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                        }
                        clipSize += constants[3];
                    } else if (sprite == null && attackTarget == null && target == null && anchorState == null) {
                        drawn = constants[3];
                        clipSize += BitmapFont.fontG3.getHeight();
                        if (!locked) {
                            BitmapFont.fontH.drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                        } else {
                            directions[facing4].drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                        }
                        clipSize += constants[3];
                    }
                } else {
                    if (!World.getScreen().enemySide) {
                        clipSize += BitmapFont.fontG3.getHeight();
                        BitmapFont.fontJ.drawString(graphics, EncodedStrings.ownTeamLabel, posX, posY - clipSize, constants[13], BitmapFont.fontK);
                    } else {
                        clipSize += BitmapFont.fontG3.getHeight();
                        BitmapFont.fontJ.drawString(graphics, EncodedStrings.enemyTeamLabel, posX, posY - clipSize, constants[13], BitmapFont.fontK);
                    }
                    clipSize += constants[3];
                }
            } else if (getInstance().attackTarget != null && getInstance().attackTarget.equals(this)) {
                drawn = constants[3];
                clipSize += constants[2];
                drawHealthBar(graphics, posX - constants[54], posY - clipSize);
                clipSize += BitmapFont.fontG3.getHeight();
                if (!locked) {
                    BitmapFont.fontH.drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                } else {
                    directions[facing4].drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                }
                clipSize += constants[3];
            } else if (armedFlag) {
                drawn = constants[3];
                clipSize += BitmapFont.fontG3.getHeight();
                if (!locked) {
                    BitmapFont.fontH.drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                } else {
                    directions[facing4].drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                }
                clipSize += constants[3];
            }
            // Matches a unit whose teamId is the negation of the local player's, and draws a line
            // built around the local player's display name.
            if (teamId == -getInstance().teamId) {
                clipSize += directions[facing4].getHeight();
                directions[facing4].drawString(graphics, EncodedStrings.labelPrefix + " " + getInstance().getDisplayName() + " " + EncodedStrings.labelSuffix, posX, posY - clipSize, constants[13], BitmapFont.fontK);
                clipSize += constants[3];
            }
            // drawn stays at its initial value unless a name was drawn above, so a label never
            // appears without a name.
            if (!label.equals("") && drawn != 0) {
                clipSize += BitmapFont.fontG3.getHeight() - constants[3];
                int labelShift = constants[0];
                if (chatMode > 0) {
                    labelShift = constants[2];
                }
                BitmapFont.fontI.drawString(graphics, label, posX + labelShift, posY - clipSize, constants[13], BitmapFont.fontM);
                if (chatMode == constants[15]) {
                    // The chat icon's x is offset left from posX by a fraction of the label width
                    // plus a gap reduced by labelShift, so it follows the label's shifted
                    // position.
                    FrameCache.drawFrame(graphics, constants[124], posX - (BitmapFont.fontI.stringWidth(label) / constants[13] + (constants[19] - labelShift)), posY - clipSize + constants[3], constants[0], constants[49]);
                } else if (chatMode == constants[4]) {
                    FrameCache.drawFrame(graphics, constants[125], posX - (BitmapFont.fontI.stringWidth(label) / constants[13] + (constants[19] - labelShift)), posY - clipSize + constants[3], constants[0], constants[49]);
                } else if (chatMode == constants[13]) {
                    FrameCache.drawFrame(graphics, constants[126], posX - (BitmapFont.fontI.stringWidth(label) / constants[13] + (constants[19] - labelShift)), posY - clipSize + constants[3], constants[0], constants[49]);
                }
                clipSize += constants[3];
            }
            // The ranges use strict inequalities, so a facing3 value equal to a boundary matches
            // none of these three icons and falls through to the team checks.
            if (facing3 > 0 && facing3 < constants[41]) {
                clipSize += FrameCache.frameTable[constants[127]][constants[4]];
                FrameCache.drawFrame(graphics, constants[127], posX, posY - clipSize, constants[0], constants[49]);
                clipSize += constants[3];
                return;
            }
            if (facing3 > constants[41] && facing3 < constants[34]) {
                clipSize += FrameCache.frameTable[constants[127]][constants[4]];
                FrameCache.drawFrame(graphics, constants[128], posX, posY - clipSize, constants[0], constants[49]);
                clipSize += constants[3];
                return;
            }
            if (facing3 > constants[34] && facing3 < constants[129]) {
                clipSize += FrameCache.frameTable[constants[127]][constants[4]];
                FrameCache.drawFrame(graphics, constants[130], posX, posY - clipSize, constants[0], constants[49]);
                clipSize += constants[3];
                return;
            }
            // Each branch below draws one icon and returns, so checks earlier in the chain win.
            // targetId is tried first, then the team values in order, then a non-zero bandCount.
            if (teamId >= 0) {
                if (targetId >= 0) {
                    clipSize += FrameCache.frameTable[constants[131]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[131], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[15]) {
                    clipSize += FrameCache.frameTable[constants[132]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[132], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[13]) {
                    clipSize += FrameCache.frameTable[constants[133]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[133], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[3]) {
                    clipSize += FrameCache.frameTable[constants[134]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[134], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[4]) {
                    clipSize += FrameCache.frameTable[constants[135]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[135], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[2]) {
                    clipSize += FrameCache.frameTable[constants[136]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[136], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[18]) {
                    clipSize += FrameCache.frameTable[constants[136]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[134], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[19]) {
                    clipSize += FrameCache.frameTable[constants[136]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[137], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (bandCount > 0) {
                    clipSize += FrameCache.frameTable[constants[138]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[138], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                }
            }
        }
    }

    /**
     * Places the accessory sprite relative to the unit and steps its animation. A sentinel
     * accessoryIndex zeroes both offsets and skips everything else.
     */
    private void updateOffsets() {
        if (accessoryIndex == constants[10]) {
            accessoryOffset = constants[0];
            baseX = constants[0];
            return;
        }
        Sprite frameSprite;
        if ((frameSprite = acquire(accessoryIndex, constants[3] != 0)) != null && frameSprite.active) {
            if (activeFrames == null) {
                activeFrames = frameSprite.framesIdle;
            }
            // Offsets are the sprite's base offset plus the per-frame offset for the current frame
            // value, and baseX is mirrored for one facing.
            accessoryOffset = frameSprite.baseOffsetX + frameSprite.offsetsX[getFrameValue()];
            baseX = frameSprite.baseOffsetY + frameSprite.offsetsY[getFrameValue()];
            if (facing == constants[3]) {
                baseX = -baseX;
            }
            // kind picks the frame list: two kinds use idle frames, two use moving frames, and
            // single kinds use cast or attack frames; anything else falls back to idle.
            if (kind != constants[3] && kind != constants[18]) {
                if (kind != constants[13] && kind != constants[17]) {
                    if (kind == constants[4]) {
                        activeFrames = frameSprite.framesCast;
                    } else if (kind == constants[15]) {
                        activeFrames = frameSprite.framesAttack;
                    } else {
                        activeFrames = frameSprite.framesIdle;
                    }
                } else {
                    activeFrames = frameSprite.framesMoving;
                }
            } else {
                activeFrames = frameSprite.framesIdle;
            }
            // animIndex and the frame time change only on throttled frames, but frameIndex is
            // reassigned from cacheDelta on every call.
            if (GameScreen.frameCounter % constants[15] == 0) {
                animIndex = (animIndex + constants[3]) % activeFrames.length;
                cacheDelta = frameSprite.frameTimes[getFrameValue()];
            }
            frameIndex = cacheDelta;
        }
    }

    // Drops cached sprites that have not been accessed for more than 200 seconds.
    public static void purgeCache() {
        Enumeration enumeration = cache.table.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            Sprite sprite = (Sprite) cache.get(key);
            // Elapsed time is truncated to whole seconds before the comparison, so an entry idle
            // for 200.9 s stays, while one idle for 201000 ms gives 201 and is removed.
            if ((System.currentTimeMillis() - sprite.lastAccess) / 1000L > 200L) {
                cache.table.remove(key);
            }
        }
    }

    /**
     * Resets cellFade and takes the sequence at index from World.sequences; an index outside that
     * array throws.
     */
    private void selectSprite(int index) {
        cellFade = constants[0];
        currentSequence = World.sequences[index];
    }

    /**
     * An idle unit uses frameIndex. An active unit whose kind is outside two particular values
     * uses the path offset at timerB instead. Either result is shifted by aimFrame whole
     * strides; for example, aimFrame 2 moves the index two strides forward.
     */
    private int computeFrameIndex() {
        if (!attacking && !chasing && !activeZone) {
            return frameIndex + aimFrame * constants[41];
        }
        if (kind != constants[3] && kind != constants[18]) {
            return distCache[timerB] + aimFrame * constants[41];
        }
        return frameIndex + aimFrame * constants[41];
    }

    /**
     * The first call creates the local player with visible2 and armedReady set from a table flag
     * and lastDamageTime set to now. Every later call returns that same object.
     */
    public static Unit getInstance() {
        if (localPlayer == null) {
            (localPlayer = new Unit()).visible2 = constants[3] != 0;
            localPlayer.armedReady = constants[3] != 0;
            localPlayer.lastDamageTime = System.currentTimeMillis();
        }
        return localPlayer;
    }

    /**
     * Draws the layer sprite at an offset derived from z; unlike drawSprite, it keeps no frame
     * counter of its own.
     */
    public final void drawLayer(ScaledGraphics graphics, int x, int y, int z) {
        Sprite frameSprite;
        if ((frameSprite = acquire(layerIndex, constants[0] != 0)) != null) {
            frameSprite.render(graphics, x, y, offsetX(z), constants[0]);
        }
    }

    /**
     * Same throttled counter scheme as drawSprite but using animStep2; the effect sprite is passed
     * to both draw and render with the same offset.
     */
    public final void drawAnimated(ScaledGraphics graphics, int x, int y, int direction) {
        Sprite frameSprite;
        if ((frameSprite = acquire(effectIndex, constants[0] != 0)) != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int frameCount;
                if ((frameCount = frameSprite.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                animStep2 = (byte) ((animStep2 + constants[3]) % frameCount);
            }
            frameSprite.draw(graphics, x, y, offsetY(direction), constants[0]);
            frameSprite.render(graphics, x, y, offsetY(direction), constants[0]);
        }
    }

    /**
     * Packet fields are read in a fixed order: stats, two shorts for the local player's anchorZone
     * and bandAlign, the source slot index, the destination slot index, then the local player's
     * width. Changing the order would misread the rest of the packet. On any exception the method
     * returns and keeps whatever was already applied.
     */
    public final void applyUpdate(PacketBuffer packet) {
        try {
            readStats(packet);
            getInstance().anchorZone = packet.getInput().readShort();
            getInstance().bandAlign = packet.getInput().readShort();
            Card card;
            (card = slots[packet.getInput().readUnsignedByte()]).kind = constants[15];
            // The card's old slot decides a side effect: one slot restarts animTimer, one
            // refreshes facing and one resets the frame.
            if (card.slot == constants[3]) {
                animTimer = (short) constants[52];
            } else if (card.slot == constants[13]) {
                updateFacing();
            } else if (card.slot == constants[18]) {
                resetFrame();
            }
            // Clears by card.slot, which is read before it is overwritten on the next line;
            // swapping these two lines would clear the destination index instead.
            slots[card.slot] = null;
            card.slot = packet.getInput().readUnsignedByte();
            getInstance().width = packet.getInput().readShort();
            bandItems[card.slot] = card;
            // Auto-assign is a one-shot: the selection jumps to the new slot, the flag is cleared,
            // and the signal fires once.
            if (Notifier.hasSelection && Notifier.autoAssign) {
                Notifier.selectedIndex = card.slot;
                Notifier.autoAssign = constants[0] != 0;
                SignalGate.signalTick();
            }
            MenuScreen2 menu = World.getScreen();
            World.getScreen().topItem = null;
            menu.leftItem = null;
            World.getScreen().rebuild();
        } catch (Exception ex) {
            return;
        }
    }

    // Sends intermediate positions in fixed steps, first along x and then along y, up to the target.
    public static void moveCursorTo(int targetX, int targetY) {
        // Step counts come from integer division, so a remainder shorter than one step is covered
        // by the direct send to targetX or targetY after each loop. For example, 3 x-steps from
        // 100 toward 260 send 150, 200, 250 and then 260.
        int stepsX = Trig.abs(targetX - Unit.localPlayer.posX) / constants[35];
        int stepsY = Trig.abs(targetY - Unit.localPlayer.posY) / constants[17];
        int x = Unit.localPlayer.posX;
        int y = Unit.localPlayer.posY;
        // When too few y-steps are needed, y first jumps to a point offset from targetY and the
        // step count is raised to a minimum, so the vertical approach always runs at least that
        // many 10-unit steps.
        if (stepsY < constants[15]) {
            ServerSender.getInstance().sendPosition(Unit.localPlayer.posX, y = targetY - constants[34]);
            stepsY = constants[15];
        }
        for (int step = constants[0]; step < stepsX; step++) {
            if (targetX > Unit.localPlayer.posX) {
                x += 50;
            } else {
                x -= 50;
            }
            ServerSender.getInstance().sendPosition(x, y);
        }
        ServerSender.getInstance().sendPosition(targetX, y);
        for (int step = constants[0]; step < stepsY; step++) {
            if (targetY > y) {
                y += 10;
            } else {
                y -= 10;
            }
            ServerSender.getInstance().sendPosition(targetX, y);
        }
        ServerSender.getInstance().sendPosition(targetX, targetY);
        // Local position and prev values are updated only after all steps have been sent; the
        // final position is then sent once more.
        Unit.localPlayer.lastMoveTime = System.currentTimeMillis();
        Unit player = Unit.localPlayer;
        player.prevX = targetX;
        player.posX = targetX;
        Unit player2 = Unit.localPlayer;
        player2.lastTargetY = targetY;
        player2.posY = targetY;
        ServerSender.getInstance().sendPosition(Unit.localPlayer.posX, Unit.localPlayer.posY);
    }

    /**
     * Returns the active enemy effect's X value, or a default from the table when there is none.
     */
    public int getTier() {
        if (activeEnemy != null) {
            return activeEnemy.getRangeX();
        }
        return constants[0];
    }
    public short classId;
    public static int sharedState;
    public short headPart;
    private int animCounter;
    private int skinIndex;
    private long lastActionTime;
    public short bodyPart;
    public Card[] armorSet;
    /**
     * Like inventory, each card's slot field must equal its array index, because mergeStorage
     * clears storage[other.slot] when merging.
     */
    public Card[] storage;
    public short action;
    private int paletteIndex;
    private int aiState;
    private int cellVersion;
    private short legPart;
    private int dropCount;
    private short backPart;
    public UnitInfo info;

    /**
     * Draws the effect sprite chosen by effectIndex twice at the same place, as a fill and then an
     * outline. The vertical bob follows frameIndex * scale only for the two kinds constants[3] and
     * constants[18] while frameIndex is at most constants[3]. When chasing with one of two
     * specific equipped items, fixed shifts replace getStateOffset and the method returns before
     * the general path. The frame argument is constants[2] + cellFlow * constants[41] for
     * other kinds and getBaseY() for those two.
     */
    private void drawEffect(ScaledGraphics g, int x, int y, int scale) {
        if (effectIndex >= 0) {
            Sprite effectSprite = loadSprite(effectIndex, constants[0] != 0);
            int bob = constants[0];
            if ((kind == constants[3] || kind == constants[18]) && frameIndex <= constants[3]) {
                bob = frameIndex * scale;
            }
            if (effectSprite != null) {
                // equipment[constants[4]] is read unguarded here, so chasing must only be set
                // while that slot is filled.
                if (chasing && (equipment[constants[4]].descriptor.id == constants[46] || equipment[constants[4]].descriptor.id == constants[77])) {
                    int shiftX = constants[73];
                    if (kind == constants[3] || kind == constants[18]) {
                        shiftX = constants[0];
                    }
                    int shiftY = constants[0];
                    // The two kinds override any stance-based vertical shift, because the check at
                    // 88 runs afterwards and resets shiftY.
                    if (stance == constants[3]) {
                        shiftY = constants[15];
                    }
                    if (kind == constants[3] || kind == constants[18]) {
                        shiftY = constants[0];
                    }
                    effectSprite.draw(
                            g,
                            x + shiftX,
                            y + bob - computeSpriteIndex() - shiftY,
                            kind != constants[3] && kind != constants[18] ? constants[2] + cellFlow * constants[41] : getBaseY(),
                            facing == constants[3] ? constants[0] : constants[13]);
                    effectSprite.drawOutline(
                            g,
                            x + shiftX,
                            y + bob - computeSpriteIndex() - shiftY,
                            kind != constants[3] && kind != constants[18] ? constants[2] + cellFlow * constants[41] : getBaseY(),
                            facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
                effectSprite.draw(
                        g,
                        x + getStateOffset(),
                        y + bob - computeSpriteIndex(),
                        kind != constants[3] && kind != constants[18] ? constants[2] + cellFlow * constants[41] : getBaseY(),
                        facing == constants[3] ? constants[0] : constants[13]);
                effectSprite.drawOutline(
                        g,
                        x + getStateOffset(),
                        y + bob - computeSpriteIndex(),
                        kind != constants[3] && kind != constants[18] ? constants[2] + cellFlow * constants[41] : getBaseY(),
                        facing == constants[3] ? constants[0] : constants[13]);
            }
        }
    }

    // Merges stackable inventory cards of the same kind, then packs the slots to the front.
    public final void mergeInventory() {
        // Any exception ends the merge silently, which can leave some cards already summed and
        // removed but the slots not yet packed.
        try {
            // Only stackable, non-unique cards are gathered; other cards are never merged but are
            // still moved during packing.
            SyncVector stackables = new SyncVector();
            for (int i = constants[0]; i < this.inventory.length; i++) {
                Card card = this.inventory[i];
                if (card != null && card.descriptor.stackable && !card.unique) {
                    stackables.addElement(card);
                }
            }
            // Pairwise scan: each surviving card absorbs every later card with an equal descriptor
            // and the same bound flag. Example: slots [A qty 3, B, A qty 2] give A qty 5, and slot
            // 2 is cleared.
            for (int i = constants[0]; i < stackables.size(); i++) {
                Card card = (Card) stackables.elementAt(i);
                if (card != null) {
                    for (int j = i + constants[3]; j < stackables.size(); j++) {
                        Card other = (Card) stackables.elementAt(j);
                        if (other != null && card.descriptor.equals(other.descriptor) && card.bound == other.bound) {
                            card.quantity += other.quantity;
                            this.inventory[other.slot] = null;
                            // Nulling the list entry as well stops an absorbed card from being
                            // counted again as the outer loop reaches it.
                            stackables.setElementAt(null, j);
                        }
                    }
                }
            }
            // Packing moves each occupied slot into the first empty slot at or below it, keeping
            // relative order. Example: [null, X, null, Y] becomes [X, Y, null, null], and X.slot
            // and Y.slot are updated to 0 and 1.
            for (int i = constants[0]; i < this.inventory.length; i++) {
                if (this.inventory[i] != null) {
                    for (int slot = constants[0]; slot <= i; slot++) {
                        if (this.inventory[slot] == null) {
                            this.inventory[slot] = this.inventory[i];
                            this.inventory[slot].slot = slot;
                            this.inventory[i] = null;
                            break;
                        }
                    }
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns the truth of constants[3] when info.category equals one of three listed codes and
     * the truth of constants[0] otherwise; info must be non-null.
     */
    public final boolean isAdvancedCategory() {
        if (info.category != constants[13] && info.category != constants[4] && info.category != constants[18]) {
            return constants[0] != 0;
        }
        return constants[3] != 0;
    }

    // Merges stackable storage cards of the same kind, then packs the slots to the front.
    public final void mergeStorage() {
        try {
            // Same merge and pack as mergeInventory, applied to storage; the same slot-index rule
            // and silent exception handling apply.
            SyncVector stackables = new SyncVector();
            for (int i = constants[0]; i < this.storage.length; i++) {
                Card card = this.storage[i];
                if (card != null && card.descriptor.stackable && !card.unique) {
                    stackables.addElement(card);
                }
            }
            for (int i = constants[0]; i < stackables.size(); i++) {
                Card card = (Card) stackables.elementAt(i);
                if (card != null) {
                    for (int j = i + constants[3]; j < stackables.size(); j++) {
                        Card other = (Card) stackables.elementAt(j);
                        if (other != null && card.descriptor.equals(other.descriptor) && card.bound == other.bound) {
                            card.quantity += other.quantity;
                            this.storage[other.slot] = null;
                            stackables.setElementAt(null, j);
                        }
                    }
                }
            }
            for (int i = constants[0]; i < this.storage.length; i++) {
                if (this.storage[i] != null) {
                    for (int slot = constants[0]; slot <= i; slot++) {
                        if (this.storage[slot] == null) {
                            this.storage[slot] = this.storage[i];
                            this.storage[slot].slot = slot;
                            this.storage[i] = null;
                            break;
                        }
                    }
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns null unless the unit is attacking while the equipped card has item id constants[58]
     * and spawnCount of at least constants[15]. The array it builds is indexed by auxIndex in
     * drawUnit.
     */
    private int[] getItemFrames() {
        int[] table = null;
        if (attacking && equipment[constants[4]].descriptor.id == constants[58] && equipment[constants[4]].spawnCount >= constants[15]) {
            int[] frames = new int[constants[15]];
            frames[constants[0]] = constants[88];
            frames[constants[3]] = constants[89];
            frames[constants[13]] = constants[90];
            table = frames;
        }
        return table;
    }

    /**
     * Maps category codes in pairs: constants[3] or constants[13] give constants[3], constants[15]
     * or constants[4] give constants[13], and constants[2] or constants[18] give constants[15].
     * Anything else gives constants[0].
     */
    public final int getCategoryLevel() {
        if (info.category != constants[3] && info.category != constants[13]) {
            if (info.category != constants[15] && info.category != constants[4]) {
                if (info.category != constants[2] && info.category != constants[18]) {
                    return constants[0];
                }
                return constants[15];
            }
            return constants[13];
        }
        return constants[3];
    }

    /**
     * Fields are read in a fixed order: result byte, slot byte, item id short, bound flag, unique
     * flag, then either coins alone or gems followed by coins. Reward slots are cleared before
     * reading, so a failed read leaves them empty and the exception is swallowed. A result of
     * constants[3] shows a plain received notice; any other result shows an upgrade notice naming
     * the item whose id is one above the received one.
     */
    public static void handleItemReward(PacketBuffer message, boolean updateCoinsOnly) {
        try {
            for (int i = constants[0]; i < Hud.rewardItems.length; i++) {
                Hud.rewardItems[i] = null;
            }
            byte result = message.getInput().readByte();
            Card card = new Card();
            card.container = constants[15];
            card.slot = message.getInput().readByte();
            card.descriptor = ItemRegistry.find(message.getInput().readShort());
            card.bound = message.getInput().readBoolean();
            card.unique = message.getInput().readBoolean();
            card.quantity = constants[3];
            if (updateCoinsOnly) {
                getInstance().coins = message.getInput().readInt();
            } else {
                getInstance().gems = message.getInput().readInt();
                // A message that ends after the gems value still succeeds, because a failed coins
                // read keeps the previous coin total.
                try {
                    getInstance().coins = message.getInput().readInt();
                } catch (Exception e) {}
            }
            Hud.rewardItems[constants[0]] = card;
            Hud.title = Hud.texts[constants[320]];
            Hud.selectedIndex = constants[0];
            Panel panel = Hud.getPanel();
            Hud.getPanel().selectedItem = null;
            panel.hoverItem = null;
            Hud.getPanel().refresh();
            GameScreen.clearInputFields();
            if (result == constants[3]) {
                Notification.showInfo(Texts.receivedLabel + " " + card.descriptor.displayName);
                return;
            }
            Notification.show(Texts.upgradeLabel + " " + ItemRegistry.find((short) (card.descriptor.id + constants[3])).displayName + " " + Texts.intoLabel + " " + card.descriptor.displayName, constants[60],
                    Colors.highlight);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Example: base 10 with cellWidth 2 yields 10 + 2 * constants[41].
     */
    private int computeOffset(int base) {
        return base + cellWidth * constants[41];
    }

    /**
     * Layers are painted back to front, so later calls cover earlier ones: board cell, item frame,
     * base frame, then trail or body, then part or leg, then effect. The flip and blend arguments
     * depend on facing, and x offsets are multiplied by facing to mirror them.
     */
    private void drawUnit(ScaledGraphics g, Board box, Board box2, int[] itemFrames) {
        int eye = constants[13];
        int blend = constants[1];
        if (facing == constants[3]) {
            eye = constants[0];
            blend = constants[0];
        }
        if (box != null) {
            FrameCache.drawFrame(g, box.cells[frameTable[frameIndex][constants[15]][constants[0]]].frameId,
                    posX + (frameTable[frameIndex][constants[15]][constants[3]] + box.cells[frameTable[frameIndex][constants[15]][constants[0]]].offsetX) * facing,
                    posY - frameTable[frameIndex][constants[15]][constants[13]] + box.cells[frameTable[frameIndex][constants[15]][constants[0]]].offsetY - constants[17] + accessoryOffset,
                    eye,
                    blend);
        }
        // The item frame appears only during action constants[10], and bitMask must be a valid
        // index into itemFrames.
        if (itemFrames != null && action == constants[10]) {
            FrameCache.drawFrame(g, itemFrames[bitMask], posX + attachOffsetX + (anchorX + constants[140]) * facing,
                    posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[59] + anchorY + accessoryOffset, eye,
                    constants[49]);
        }
        int partShift = constants[139];
        if (facing == constants[3]) {
            partShift = constants[4];
        }
        FrameCache.drawFrame(g, frameMap[cycleIndex][colIndex], posX, posY, eye, constants[80]);
        if (aimAngle >= 0) {
            drawTrail(g,
                    posX + partShift + getStateOffset(),
                    posY - constants[30] + accessoryOffset - computeSpriteIndex(),
                    constants[3]);
        } else {
            FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + anchorX * facing,
                    posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[21] + anchorY + accessoryOffset, eye,
                    constants[80]);
        }
        if (auxIndex >= 0) {
            drawWeapon(g,
                    posX + partShift + getStateOffset(),
                    posY - constants[30] + accessoryOffset - computeSpriteIndex(),
                    constants[3]);
        } else {
            // This fallback reads box2.cells without a null check, so box2 must be non-null
            // whenever auxIndex is negative.
            FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
                    posY - frameTable[constants[0]][constants[0]][constants[13]]
                    + box2.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53] + cutUnit + accessoryOffset, eye,
                    constants[49]);
        }
        if (effectIndex >= 0) {
            drawEffect(g,
                    posX + partShift + getStateOffset(),
                    posY - constants[30] + accessoryOffset - computeSpriteIndex(),
                    constants[3]);
        }
    }

    /**
     * Call once per tick; the order matters because posX is snapped to tiles before alignEdge is
     * added and before the prevX comparison. The tile probe sits baseYieldTwo in front of posX and
     * one pixel above posY, on the side given by facing.
     */
    private void updateMovement2() {
        // Standing on a tile without flag constants[61] forces kind to constants[4] before any
        // other step.
        if (!TileMap.hasFlag(posX, posY, constants[61])) {
            kind = constants[4];
        }
        animFrame += constants[3];
        // animFrame wraps to constants[0] at constants[2] and also resets animCounter; frameIndex
        // then follows animFrame offset by constants[13].
        if (animFrame >= constants[2]) {
            animFrame = constants[0];
            animCounter = constants[0];
        }
        frameIndex = animFrame + constants[13];
        if (facing == constants[3]) {
            if (TileMap.hasFlag(posX + baseYieldTwo, posY - constants[3], constants[4])) {
                alignEdge = constants[0];
                // On a hit, posX is placed so that its leading edge lands on the cell boundary,
                // and alignEdge is cleared so no push continues into the tile.
                posX = TileMap.alignToCellEdge(posX + baseYieldTwo) - baseYieldTwo;
            }
        } else if (TileMap.hasFlag(posX - baseYieldTwo - constants[3], posY - constants[3], constants[20])) {
            alignEdge = constants[0];
            // Facing the other way, the cell's left edge plus tileSize gives its right boundary,
            // and baseYieldTwo is added instead of subtracted.
            posX = TileMap.alignToCellEdge(posX - baseYieldTwo - constants[3]) + TileMap.tileSize + baseYieldTwo;
        }
        posX += alignEdge;
        // alignEdge moves toward zero by constants[3] per tick from either sign, so the push fades
        // over several calls.
        if (alignEdge > 0) {
            alignEdge -= constants[3];
        } else if (alignEdge < 0) {
            alignEdge += constants[3];
        } else if (posX - prevX != 0) {
            // inCutscene is set only when the unit is visible and cachedKey milliseconds have
            // passed since lastDamageTime.
            if (visible && System.currentTimeMillis() - (lastDamageTime + cachedKey) >= 0L) {
                inCutscene = constants[3] != 0;
            }
            kind = constants[7];
            animCounter = constants[0];
        }
        GameScreen.getInstance();
        GameScreen.enqueueEvent(posX, posY);
        // The tap x is posX minus facing shifted left by constants[15] bits, placing the point on
        // the side the unit faces.
        GameScreen.getInstance().enqueueTap(facing, posX - (facing << constants[15]), posY);
    }


	private Sequence sequence;

	public static int counter;


	private long timestamp;

	/**
	 * Frame ids indexed by cellIndex in the third carry family for kinds constants[13] and
	 * constants[17]. It must have a slot for every value the four-phase cellIndex cycle can take.
	 */
	private int[] altFrames;

	private int colorIndex;

	/**
	 * Card array whose constants[7] entry, when present, takes over the head board from headPart.
	 */
	public Card[] numUsers;

	public short ammoCount;

	/**
	 * Cursor shared by the getItemFrames and createFrameTable arrays. The bound check runs
	 * right after each increment on the same call, so the index is within whichever array that
	 * call produced when it is read.
	 */
	private int blinkIndex;

	/**
	 * Draws frame constants[179] over everything else at the very end of drawFrame. The activeZone
	 * early return and an exception skip it.
	 */
	public boolean anchorLocked;

	/**
	 * Phase slot for the carry pose, used to index the four-entry tables and altFrames. For kinds
	 * constants[3] and constants[18] it holds the two-step bob or frameIndex instead.
	 */
	private int cellIndex;

	public int actionId;

	/**
	 * Index into the pnts array from getHitBox. It advances on a cadence chosen by kind group and
	 * returns to constants[0] once it passes pnts.length - constants[3], so pnts[bitMask] stays in
	 * range for that array.
	 */
	public int bitMask;

	public Card[] accessorySlots;

	/**
	 * With anchorX, the screen point where the ground or route mark is drawn, separate from posX
	 * and posY.
	 */
	private int anchorY;

	private int cellCount;

	private int attachOffsetY;

	public int entryId;

	/**
	 * Counter of the accessory sprite. It advances every constants[17] frames and only while that
	 * sprite is active, and its frame count uses columns.length as the divisor.
	 */
	private int cursorUnit;

	/**
	 * Vertical lift for the carry pose. It is subtracted from the body y and head y. In the first
	 * phase of the four-phase cycle it keeps its previous value.
	 */
	private int cursorY;

	private int cellFlow;



	/**
	 * Recomputed on every carry-pose draw as constants[74] times facing for kind constants[15],
	 * and as constants[72] times facing otherwise.
	 */
	private int attachOffsetX;

	/**
	 * Counter of the leg sprite (armorSlot), advanced every constants[18] frames.
	 */
	private int armorFrame;

	/**
	 * Sprite id of the front layer, drawn before and after the body at frame altFrame.
	 */
	private short frontIndex;

	public short spareIndex;

	/**
	 * Sprite id of the top layer, drawn before and after the body at frame cacheTicks.
	 */
	private short topIndex;

	/**
	 * Draws the ground frame through drawFrame2, or an equipment-dependent mark at anchorX and
	 * anchorY, before the idle pose.
	 */
	public boolean showMark;

	/**
	 * See anchorY.
	 */
	private int anchorX;

	/**
	 * Counter of the body sprite. drawTrail turns it into a frame index as constants[2] + aimFrame
	 * * constants[41].
	 */
	private int aimFrame;

	// Draws the unit with its equipment sprites, body parts, attack and carry poses and marks.
	private void drawFrame(ScaledGraphics g) {
		// Any exception thrown below, such as an index outside a board's cells, ends drawing for
		// this call. Counters advanced earlier in the call keep their new values.
		try {
			Sprite auxSprite;
			// Frame count is the frameList size divided by constants[41]. A zero quotient is
			// replaced by constants[3] so the % cannot divide by zero. For example, if
			// constants[41] held 4, a 12-entry list gives 3 steps, and the counter wraps back
			// after the last. The byte cast keeps the stored value within byte range.
			if ((auxSprite = acquire(auxIndexB, constants[0] != 0)) != null && GameScreen.frameCounter % constants[15] == 0) {
				int frameCount;
				if ((frameCount = auxSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				cellLimit = (byte) ((cellLimit + constants[3]) % frameCount);
			}
			Sprite ammoSprite;
			if ((ammoSprite = acquire(ammoIndex, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = ammoSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				castState = (byte) ((castState + constants[3]) % frameCount);
			}
			Sprite effectSprite;
			if ((effectSprite = acquire(effectIndex, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = effectSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				cellFlow = (byte) ((cellFlow + constants[3]) % frameCount);
			}
			// These three layers have no counter of their own. Their frames come from cachedY,
			// altFrame and cacheTicks.
			Sprite bottomSprite = acquire(bottomPad, constants[0] != 0);
			Sprite frontSprite = acquire(frontIndex, constants[0] != 0);
			Sprite topSprite = acquire(topIndex, constants[0] != 0);
			Sprite legSprite;
			if ((legSprite = acquire(armorSlot, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = legSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				armorFrame = (byte) ((armorFrame + constants[3]) % frameCount);
			}
			Sprite accessorySprite;
			// The accessory is acquired with a different flag and also requires active. Its step
			// count divides by columns.length instead of constants[41].
			if ((accessorySprite = acquire(accessoryIndex, constants[3] != 0)) != null && accessorySprite.active
					&& GameScreen.frameCounter % constants[17] == 0) {
				int frameCount;
				if ((frameCount = accessorySprite.frameList.size() / accessorySprite.columns.length) == 0) {
					frameCount = constants[3];
				}
				cursorUnit = (byte) ((cursorUnit + constants[3]) % frameCount);
			}
			Sprite bodySprite;
			if ((bodySprite = acquire(aimAngle, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = bodySprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				aimFrame = (byte) ((aimFrame + constants[3]) % frameCount);
			}
			Sprite headSprite;
			if ((headSprite = acquire(auxIndex, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = headSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				chunkQuota = (byte) ((chunkQuota + constants[3]) % frameCount);
			}
			Sprite animSprite;
			if ((animSprite = acquire(animId, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = animSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				cellVersion = (byte) ((cellVersion + constants[3]) % frameCount);
			}

			// Boards are read before any override, so the leg, body and back boards always come
			// from their part fields for this call.
			Board headBoard = Resources.boards[headPart];
			Board legBoard = Resources.boards[legPart];
			Board bodyBoard = Resources.boards[bodyPart];
			Board backBoard = Resources.boards[backPart];
			if (auxSprite != null) {
				backBoard = null;
			}
			// The card's board index replaces both the local head board and headPart.
			if (numUsers != null && numUsers[constants[7]] != null) {
				headBoard = Resources.boards[numUsers[constants[7]].descriptor.boardIndex];
				headPart = numUsers[constants[7]].descriptor.boardIndex;
			}
			// fall back to the default look while a head frame is missing or not loaded
			if (headBoard.cells != null && headBoard.cells.length >= constants[20]) {
				// A board with enough cells is still rejected if any cell is null or its frame is
				// not ready. The first such cell switches to the getBoard fallback and stops the
				// scan.
				for (int cell = constants[0]; cell < headBoard.cells.length; cell++) {
					if (headBoard.cells[cell] == null || !FrameCache.isFrameReady(headBoard.cells[cell].frameId)) {
						headBoard = getBoard(animStep);
						break;
					}
				}
			} else {
				headBoard = getBoard(animStep);
			}

			// The hit-box frames are fetched only when the head cell for the current frameIndex has
			// a frameId above constants[4]. Otherwise pnts is null, which turns off the overlay
			// and the bitMask advance below.
			int[] pnts = headBoard.cells[frameTable[frameIndex][constants[0]][constants[0]]].frameId <= constants[4] ? null : getHitBox();

			// The advance period depends on the kind group: constants[17] frames for constants[3]
			// and constants[18], constants[13] for constants[13] and constants[17], and
			// constants[15] for constants[4] and constants[15]. Other kinds never advance bitMask.
			if (((kind == constants[3] || kind == constants[18]) && GameScreen.frameCounter % constants[17] == 0
					|| (kind == constants[13] || kind == constants[17]) && GameScreen.frameCounter % constants[13] == 0
					|| (kind == constants[4] || kind == constants[15]) && GameScreen.frameCounter % constants[15] == 0) && pnts != null) {
				bitMask += constants[3];
				if (bitMask > pnts.length - constants[3]) {
					bitMask = constants[0];
				}
			}

			// This kind draws only marks. It shows the ground frame when on ground; otherwise,
			// with a route, a frame picked by item family and spawnCount tier at the anchor point.
			// Frame constants[145] is always added at the unit position.
			if (kind == constants[48]) {
				if (isOnGround()) {
					drawFrame2(g);
				} else if (hasRoute()) {
					if (equipment[constants[4]].descriptor.typeCode == constants[58]) {
						if (equipment[constants[4]].spawnCount < constants[13]) {
							FrameCache.drawFrame(g, constants[141], anchorX, anchorY, constants[13], constants[80]);
						} else {
							FrameCache.drawFrame(g, constants[142], anchorX, anchorY, constants[13], constants[80]);
						}
					} else if (equipment[constants[4]].descriptor.typeCode == constants[47]) {
						if (equipment[constants[4]].spawnCount < constants[13]) {
							FrameCache.drawFrame(g, constants[143], anchorX, anchorY, constants[13], constants[80]);
						} else {
							FrameCache.drawFrame(g, constants[144], anchorX, anchorY, constants[13], constants[80]);
						}
					}
				}
				FrameCache.drawFrame(g, constants[145], posX, posY, constants[0], constants[80]);
			} else if (dead) {
				if (visible2) {
					// The two frames alternate by the position of frameCounter within a
					// constants[35] cycle. Two phases, constants[146] and constants[129], show the
					// second frame, and the rest show the first.
					if (GameScreen.frameCounter % constants[35] != constants[146] && GameScreen.frameCounter % constants[35] != constants[129]) {
						FrameCache.drawFrame(g, constants[147], posX, posY - constants[30], constants[0], constants[15]);
					} else {
						FrameCache.drawFrame(g, constants[148], posX, posY - constants[30], constants[0], constants[15]);
					}
				}
			} else {
				// Layers before drawSprite use render and sit behind the body. Their renderAlt
				// passes near the end of this method sit in front, so each layer can wrap around
				// the body.
				if (bottomSprite != null) {
					bottomSprite.render(g, posX, posY - getFrameOffset2(), cachedY, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (auxSprite != null) {
					drawAt(g, posX, posY, constants[13], auxSprite);
				}
				if (ammoSprite != null) {
					ammoSprite.render(g, posX, posY, computeFrame(), facing == constants[3] ? constants[0] : constants[13]);
					ammoSprite.renderAlt(g, posX, posY, computeFrame(), facing == constants[3] ? constants[0] : constants[13]);
				}
				if (accessorySprite != null) {
					// The transform is reversed here compared with every other layer:
					// constants[13] when facing equals constants[3].
					accessorySprite.render(g, posX, posY, getFrameValue(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (frontSprite != null) {
					frontSprite.render(g, posX, posY - getFrameOffset2(), altFrame, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (topSprite != null) {
					topSprite.render(g, posX, posY - getFrameOffset2(), cacheTicks, constants[0]);
				}
				drawSprite(g);

				if (attacking) {
					int ntowardz = constants[0];
					int cgap = constants[0];
					int[] sxx;
					// blinkIndex advances on every attacking frame while the overlay array exists,
					// no matter which family or tier is drawn.
					if ((sxx = getItemFrames()) != null) {
						blinkIndex += constants[3];
						if (blinkIndex >= sxx.length) {
							blinkIndex = constants[0];
						}
					}

					// The item family comes from typeCode and the tier from spawnCount. In this
					// family the tiers are below constants[13] and everything else.
					if (equipment[constants[4]].descriptor.typeCode == constants[58]) {
						if (equipment[constants[4]].spawnCount < constants[13]) {
							// ntowardz is a small vertical bob. It stays constants[0] for kinds
							// outside the first two groups, toggles at a constants[18]-frame
							// period for constants[13] and constants[17], and at a
							// constants[37]-frame period for constants[3] and constants[18], where
							// frameIndex can override it.
							if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									ntowardz = GameScreen.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
								}
							} else {
								ntowardz = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
										|| effectSprite != null) && frameIndex <= constants[3]) {
									ntowardz = frameIndex;
								}
							}
							// Only kind constants[15] shifts the head sideways. The shift is
							// multiplied by facing, so it moves to the opposite side when
							// direction flips.
							if (kind == constants[15]) {
								cgap = constants[74] * facing;
							}

							// Both facing branches make the same calls and differ only in the
							// transform argument, constants[0] or constants[13]. The x offsets
							// already mirror through facing, so a change to one side must be
							// repeated on the other.
							if (facing == constants[3]) {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[149], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[150] : constants[151], posX, posY, constants[0],
										constants[80]);
								}
								if (headSprite != null) {
									// A head sprite replaces the resolveFrame2 frame. drawWeapon
									// receives a fixed lift of constants[20] and constants[13] as
									// its last argument.
									drawWeapon(g, posX, posY - constants[20], constants[13]);
								} else {
									// The head y uses frameTable row constants[0] and the head
									// cell from that row, not frameIndex. It is then shifted by
									// constants[53], the bob, and cutUnit, so the head stays put
									// when frameIndex changes.
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[0],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									// The hand frame is lifted by its own height from
									// getFrameHeight(computeSpriteIndex()) plus constants[20], then
									// adjusted by the bob and anchorY, so taller items rise
									// higher.
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz + anchorY,
										constants[0],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							} else {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[149], posX, posY + constants[13], constants[13], constants[80]);
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[150] : constants[151], posX, posY, constants[13],
										constants[80]);
								}
								if (headSprite != null) {
									drawWeapon(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[13],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz + anchorY,
										constants[13],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							}
						} else {
							if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									ntowardz = GameScreen.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
								}
							} else {
								ntowardz = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
										|| effectSprite != null) && frameIndex <= constants[3]) {
									ntowardz = frameIndex;
								}
							}
							if (kind == constants[15]) {
								cgap = constants[74] * facing;
							}

							if (facing == constants[3]) {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[152], posX, posY + constants[13], constants[0], constants[80]);
								} else if (!flipped2) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[153] : constants[154], posX, posY, constants[0],
										constants[80]);
								} else {
									FrameCache.drawFrame(g, constants[152], posX, posY, constants[0], constants[80]);
								}
								// The overlay from getItemFrames is drawn only for kind
								// constants[13]. It is offset by constants[60] on the side
								// opposite the facing direction.
								if (kind == constants[13] && sxx != null) {
									FrameCache.drawFrame(g, sxx[blinkIndex], posX - constants[60], posY - constants[13], constants[0],
										constants[80]);
								}
								if (!flipped2) {
									if (headSprite != null) {
										drawWeapon(g, posX, posY - constants[20], constants[13]);
									} else {
										FrameCache.drawFrame(g,
											resolveFrame2(),
											posX + cgap + countTotal * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
											- constants[53] + ntowardz + cutUnit,
											constants[0],
											constants[49]);
									}
									if (bodySprite != null) {
										drawTrail(g, posX, posY - constants[20], constants[13]);
									} else {
										FrameCache.drawFrame(g,
											resolveFrame(),
											posX + anchorX * facing,
											posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz + anchorY,
											constants[0],
											constants[80]);
									}
									drawEffect(g, posX, posY - constants[20], constants[13]);
								} else {
									if (headSprite != null) {
										drawWeapon(g, posX, posY - constants[20], constants[13]);
									} else {
										// The flipped offsets move the head left by constants[15]
										// and up by constants[3] in addition to the usual head
										// position.
										FrameCache.drawFrame(g,
											resolveFrame2(),
											posX + cgap + countTotal * facing - constants[15],
											posY - constants[3]
											- frameTable[constants[0]][constants[0]][constants[13]]
											+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
											- constants[53] + ntowardz + cutUnit,
											constants[0],
											constants[49]);
									}
									if (bodySprite != null) {
										drawTrail(g, posX, posY - constants[20], constants[13]);
									} else {
										FrameCache.drawFrame(g,
											resolveFrame(),
											posX - constants[15] + anchorX * facing,
											posY - constants[3] - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz
											+ anchorY,
											constants[0],
											constants[80]);
									}
									drawEffect(g, posX, posY - constants[20], constants[13]);
								}
							} else {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[152], posX, posY + constants[13], constants[13], constants[80]);
								} else if (!flipped2) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[153] : constants[154], posX, posY, constants[13],
										constants[80]);
								} else {
									FrameCache.drawFrame(g, constants[152], posX, posY, constants[13], constants[80]);
								}
								if (kind == constants[13] && sxx != null) {
									FrameCache.drawFrame(g, sxx[blinkIndex], posX + constants[60], posY - constants[13], constants[13],
										constants[80]);
								}
								if (headSprite != null) {
									drawWeapon(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[13],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz + anchorY,
										constants[13],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							}
						}
					} else if (equipment[constants[4]].descriptor.typeCode == constants[47]) {
						// In this family there are three tiers: below constants[13], from
						// constants[13] up to but not including constants[4], and the rest.
						if (equipment[constants[4]].spawnCount < constants[13]) {
							if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									ntowardz = GameScreen.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
								}
							} else {
								ntowardz = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
										|| effectSprite != null) && frameIndex <= constants[3]) {
									ntowardz = frameIndex;
								}
							}
							if (kind == constants[15]) {
								cgap = constants[74] * facing;
							}

							if (facing == constants[3]) {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[155], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[143] : constants[156], posX, posY, constants[0],
										constants[80]);
								}
								if (headSprite != null) {
									drawWeapon(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[0],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz + anchorY,
										constants[0],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							} else {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[155], posX, posY + constants[13], constants[13], constants[80]);
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[143] : constants[156], posX, posY, constants[13],
										constants[80]);
								}
								if (headSprite != null) {
									drawWeapon(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[13],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz + anchorY,
										constants[13],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							}
						} else if (equipment[constants[4]].spawnCount >= constants[13] && equipment[constants[4]].spawnCount < constants[4]) {
							int[] punchFrames;
							// The middle tier advances blinkIndex over createFrameTable the same
							// way the first family does over getItemFrames.
							if ((punchFrames = createFrameTable()) != null) {
								blinkIndex += constants[3];
								if (blinkIndex >= punchFrames.length) {
									blinkIndex = constants[0];
								}
							}
							if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									ntowardz = GameScreen.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
								}
							} else {
								ntowardz = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
										|| effectSprite != null) && frameIndex <= constants[3]) {
									ntowardz = frameIndex;
								}
							}
							if (kind == constants[15]) {
								cgap = constants[74] * facing;
							}

							if (facing == constants[3]) {
								// For kind constants[15] only the base frame is drawn. The other
								// groups draw the bob-selected frame constants[144] or
								// constants[158], and kinds outside all listed groups draw no body
								// frame.
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[157], posX, posY + constants[13], constants[0], constants[80]);
								} else if (kind == constants[4]) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
										constants[80]);
								} else if (kind != constants[13] && kind != constants[17]) {
									if (kind == constants[3] || kind == constants[18]) {
										FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
									}
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
										constants[80]);
								}
								if (headSprite != null) {
									drawWeapon(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[0],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz + anchorY,
										constants[0],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							} else {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[157], posX, posY + constants[13], constants[13], constants[80]);
								}
								if (kind == constants[4]) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
										constants[80]);
								} else if (kind != constants[13] && kind != constants[17]) {
									if (kind == constants[3] || kind == constants[18]) {
										FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
									}
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
										constants[80]);
								}
								if (headSprite != null) {
									drawWeapon(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[13],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz + anchorY,
										constants[13],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							}
						} else {
							int[] punchFrames;
							if ((punchFrames = createFrameTable()) != null) {
								blinkIndex += constants[3];
								if (blinkIndex >= punchFrames.length) {
									blinkIndex = constants[0];
								}
							}
							if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									ntowardz = GameScreen.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
								}
							} else {
								ntowardz = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
										|| effectSprite != null) && frameIndex <= constants[3]) {
									ntowardz = frameIndex;
								}
							}
							if (kind == constants[15]) {
								cgap = constants[74] * facing;
							}

							if (facing == constants[3]) {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[157], posX, posY + constants[13], constants[0], constants[80]);
									// The top tier adds two copies of the current punch frame on
									// either side of the unit. For kind constants[15] they sit
									// above and below, and for the other kinds at the same height,
									// with offsets mirrored in the other facing branch.
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[54], posY - constants[49],
										constants[0], constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[1], posY + constants[13],
										constants[0], constants[80]);
								} else if (kind == constants[4]) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[52], posY, constants[0],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[75], posY, constants[0],
										constants[80]);
								} else if (kind != constants[13] && kind != constants[17]) {
									if (kind == constants[3] || kind == constants[18]) {
										FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
										FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[52], posY, constants[0],
											constants[80]);
										FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[75], posY, constants[0],
											constants[80]);
									}
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[52], posY, constants[0],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[75], posY, constants[0],
										constants[80]);
								}
								if (headSprite != null) {
									drawWeapon(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[0],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz + anchorY,
										constants[0],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							} else {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[157], posX, posY + constants[13], constants[13], constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[53], posY - constants[49],
										constants[13], constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[60], posY + constants[15],
										constants[13], constants[80]);
								}
								if (kind == constants[4]) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[52], posY, constants[13],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[75], posY, constants[13],
										constants[80]);
								} else if (kind != constants[13] && kind != constants[17]) {
									if (kind == constants[3] || kind == constants[18]) {
										FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
										FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[52], posY, constants[13],
											constants[80]);
										FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[75], posY, constants[13],
											constants[80]);
									}
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[52], posY, constants[13],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[75], posY, constants[13],
										constants[80]);
								}
								if (headSprite != null) {
									drawWeapon(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[13],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[20] + ntowardz + anchorY,
										constants[13],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							}
						}
					}
				} else if (attached) {
					int[] colorFrames;
					// colorIndex cycles over the getColorTable array like blinkIndex and wraps at
					// that array's length.
					if ((colorFrames = getColorTable()) != null) {
						colorIndex += constants[3];
						if (colorIndex >= colorFrames.length) {
							colorIndex = constants[0];
						}
					}
					if (kind != constants[3] && kind != constants[18]) {
						if (kind == constants[13] || kind == constants[17]) {
							// Kinds constants[13] and constants[17] use a four-phase cycle over a
							// constants[53]-frame period, split at constants[15], constants[18]
							// and constants[21]. cellIndex steps through the four table slots and
							// cursorY sets the lift.
							if (GameScreen.frameCounter % constants[53] <= constants[15]) {
								cellIndex = constants[0];
							} else if (GameScreen.frameCounter % constants[53] <= constants[18]) {
								cellIndex = constants[3];
								cursorY = constants[13];
							} else if (GameScreen.frameCounter % constants[53] <= constants[21]) {
								cellIndex = constants[13];
								cursorY = constants[4];
							} else {
								cellIndex = constants[15];
								cursorY = constants[13];
							}
						}
					} else {
						// Kinds constants[3] and constants[18] use a two-phase bob or frameIndex.
						// cursorY is the negated value, so subtracting it lowers the head by the
						// same amount.
						cellIndex = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
						if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
								|| effectSprite != null) && frameIndex <= constants[3]) {
							cellIndex = frameIndex;
						}
						cursorY = -cellIndex;
					}

					// Per-phase frame ids for the first carry family, indexed by cellIndex.
					int[] jz = new int[constants[4]];
					jz[constants[0]] = constants[159];
					jz[constants[3]] = constants[160];
					jz[constants[13]] = constants[161];
					jz[constants[15]] = constants[162];

					// Per-phase frame ids for the second carry family, indexed by cellIndex.
					int[] kz = new int[constants[4]];
					kz[constants[0]] = constants[163];
					kz[constants[3]] = constants[164];
					kz[constants[13]] = constants[165];
					kz[constants[15]] = constants[166];

					// Per-phase effect-region y for the second family when facing equals
					// constants[3]. hhh below is the mirror-side version and differs only in its
					// last slot.
					int[] oot = new int[constants[4]];
					oot[constants[0]] = posY - constants[5];
					oot[constants[3]] = posY - constants[68];
					oot[constants[13]] = posY - constants[5];
					oot[constants[15]] = posY - constants[68];

					int[] hhh = new int[constants[4]];
					hhh[constants[0]] = posY - constants[5];
					hhh[constants[3]] = posY - constants[68];
					hhh[constants[13]] = posY - constants[5];
					hhh[constants[15]] = posY - constants[5];

					if (kind == constants[15]) {
						attachOffsetX = constants[74] * facing;
						attachOffsetY = constants[0];
					} else {
						attachOffsetX = constants[72] * facing;
						attachOffsetY = constants[0];
					}

					// Carry families are typeCode constants[77], typeCode constants[46] split at
					// spawnCount constants[15], and any other code for the altFrames variant.
					if (equipment[constants[4]].descriptor.typeCode == constants[77]) {
						if (facing == constants[3]) {
							// The back board is drawn first, behind the carried item. The mirrored
							// side negates the table and cell x offsets and switches the last two
							// arguments to constants[13] and constants[1].
							if (backBoard != null) {
								FrameCache.drawFrame(g, backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].frameId,
									posX + frameTable[frameIndex][constants[15]][constants[3]]
									+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].xOffset,
									posY - frameTable[frameIndex][constants[15]][constants[13]]
									+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].yOffset - constants[17],
									constants[0], constants[0]);
							}
							if (kind == constants[15]) {
								FrameCache.drawFrame(g, constants[167], posX, posY, constants[0], constants[80]);
							} else if (kind == constants[4]) {
								FrameCache.drawFrame(g, constants[162], posX, posY, constants[0], constants[80]);
							} else if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									FrameCache.drawFrame(g, jz[cellIndex], posX, posY - cursorY, constants[0], constants[80]);
								}
							} else {
								FrameCache.drawFrame(g, cellIndex == 0 ? constants[168] : constants[71], posX, posY, constants[0],
									constants[80]);
							}
							// Inside this branch facing already equals constants[3], so hitPlus
							// always becomes constants[73]. In the mirrored branch the same test
							// fails and hitPlus stays constants[13].
							int hitPlus = constants[13];
							if (facing == constants[3]) {
								hitPlus = constants[73];
							}
							if (headSprite != null) {
								drawWeapon(g, posX + hitPlus, posY - constants[52], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
									posY - frameTable[constants[0]][constants[0]][constants[13]]
									+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset - constants[53]
									- cursorY + cutUnit, constants[0], constants[49]);
							}
							if (bodySprite != null) {
								drawTrail(g, posX + hitPlus, posY - constants[52], constants[13]);
							} else {
								// The carry pose lifts the hand frame by constants[21] instead of
								// constants[20] and subtracts cursorY, so it follows the phase
								// lift.
								FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + anchorX * facing,
									posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[21] - cursorY + anchorY,
									constants[0], constants[80]);
							}
							drawEffect(g, posX + hitPlus, posY - constants[52], constants[13]);
						} else {
							if (backBoard != null) {
								FrameCache.drawFrame(g, backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].frameId,
									posX - frameTable[frameIndex][constants[15]][constants[3]]
									- backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].xOffset,
									posY - frameTable[frameIndex][constants[15]][constants[13]]
									+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].yOffset - constants[17],
									constants[13], constants[1]);
							}
							if (kind == constants[15]) {
								FrameCache.drawFrame(g, constants[167], posX, posY, constants[13], constants[80]);
							} else if (kind == constants[4]) {
								FrameCache.drawFrame(g, constants[162], posX, posY, constants[13], constants[80]);
							} else if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									FrameCache.drawFrame(g, jz[cellIndex], posX, posY - cursorY, constants[13], constants[80]);
								}
							} else {
								FrameCache.drawFrame(g, cellIndex == 0 ? constants[168] : constants[71], posX, posY, constants[13],
									constants[80]);
							}
							int hitPlus = constants[13];
							if (facing == constants[3]) {
								hitPlus = constants[73];
							}
							if (headSprite != null) {
								drawWeapon(g, posX + hitPlus, posY - constants[52], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
									posY - frameTable[constants[0]][constants[0]][constants[13]]
									+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset - constants[53]
									- cursorY + cutUnit, constants[13], constants[49]);
							}
							if (bodySprite != null) {
								drawTrail(g, posX + hitPlus, posY - constants[52], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + anchorX * facing,
									posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[21] - cursorY + anchorY,
									constants[13], constants[80]);
							}
							drawEffect(g, posX + hitPlus, posY - constants[52], constants[13]);
						}
					} else if (equipment[constants[4]].descriptor.typeCode == constants[46]) {
						if (equipment[constants[4]].spawnCount >= constants[15]) {
							if (facing == constants[3]) {
								if (backBoard != null) {
									FrameCache.drawFrame(g, backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].frameId,
										posX + frameTable[frameIndex][constants[15]][constants[3]]
										+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].xOffset,
										posY - frameTable[frameIndex][constants[15]][constants[13]]
										+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].yOffset - constants[17],
										constants[0], constants[0]);
								}
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[169], posX, posY, constants[0], constants[80]);
									// Copies a constants[15]-square cell from
									// Resources.effectImage. The cell's row is chosen by
									// effectFrame and it is placed at a kind-specific offset.
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX + constants[57], posY - constants[41], constants[0]);
								} else if (kind == constants[4]) {
									FrameCache.drawFrame(g, constants[170], posX, posY, constants[0], constants[80]);
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX + constants[57], posY - constants[59], constants[0]);
								} else if (kind != constants[3] && kind != constants[18]) {
									if (kind == constants[13] || kind == constants[17]) {
										FrameCache.drawFrame(g, kz[cellIndex], posX, posY - cursorY, constants[0], constants[80]);
										g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
											constants[15], constants[0], posX + constants[57], oot[cellIndex], constants[0]);
									}
								} else {
									FrameCache.drawFrame(g, cellIndex == 0 ? constants[171] : constants[172], posX, posY, constants[0],
										constants[80]);
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX + constants[57], posY - constants[59], constants[0]);
								}
								int hitPlus = constants[13];
								if (facing == constants[3]) {
									hitPlus = constants[73];
								}
								if (headSprite != null) {
									drawWeapon(g, posX + hitPlus, posY - constants[52], constants[13]);
								} else {
									FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] - cursorY + cutUnit, constants[0], constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX + hitPlus, posY - constants[52], constants[13]);
								} else {
									FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[21] - cursorY + anchorY,
										constants[0], constants[80]);
								}
								drawEffect(g, posX + hitPlus, posY - constants[52], constants[13]);
							} else {
								if (backBoard != null) {
									FrameCache.drawFrame(g, backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].frameId,
										posX - frameTable[frameIndex][constants[15]][constants[3]]
										- backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].xOffset,
										posY - frameTable[frameIndex][constants[15]][constants[13]]
										+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].yOffset - constants[17],
										constants[13], constants[1]);
								}
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[169], posX, posY, constants[13], constants[80]);
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX - constants[68], posY - constants[41], constants[0]);
								} else if (kind == constants[4]) {
									FrameCache.drawFrame(g, constants[170], posX, posY, constants[13], constants[80]);
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX - constants[1], posY - constants[37], constants[0]);
								} else if (kind != constants[3] && kind != constants[18]) {
									if (kind == constants[13] || kind == constants[17]) {
										FrameCache.drawFrame(g, kz[cellIndex], posX, posY - cursorY, constants[13], constants[80]);
										g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
											constants[15], constants[0], posX - constants[1], hhh[cellIndex], constants[0]);
									}
								} else {
									FrameCache.drawFrame(g, cellIndex == 0 ? constants[171] : constants[172], posX, posY, constants[13],
										constants[80]);
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX - constants[1], posY - constants[37], constants[0]);
								}
								int hitPlus = constants[13];
								if (facing == constants[3]) {
									hitPlus = constants[73];
								}
								if (headSprite != null) {
									drawWeapon(g, posX + hitPlus, posY - constants[52], constants[13]);
								} else {
									FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] - cursorY + cutUnit, constants[13], constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX + hitPlus, posY - constants[52], constants[13]);
								} else {
									FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + anchorX * facing,
										posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[21] - cursorY + anchorY,
										constants[13], constants[80]);
								}
								drawEffect(g, posX + hitPlus, posY - constants[52], constants[13]);
							}
						} else if (facing == constants[3]) {
							if (backBoard != null) {
								FrameCache.drawFrame(g, backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].frameId,
									posX + frameTable[frameIndex][constants[15]][constants[3]]
									+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].xOffset,
									posY - frameTable[frameIndex][constants[15]][constants[13]]
									+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].yOffset - constants[17],
									constants[0], constants[0]);
							}
							if (kind == constants[15]) {
								FrameCache.drawFrame(g, constants[173], posX, posY, constants[0], constants[80]);
							} else if (kind == constants[4]) {
								FrameCache.drawFrame(g, constants[174], posX, posY, constants[0], constants[80]);
							} else if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									// Same phase cycle as jz and kz, but this family's frames come
									// from altFrames.
									FrameCache.drawFrame(g, altFrames[cellIndex], posX, posY - cursorY, constants[0], constants[80]);
								}
							} else {
								FrameCache.drawFrame(g, cellIndex == 0 ? constants[175] : constants[176], posX, posY, constants[0],
									constants[80]);
							}
							int hitPlus = constants[13];
							if (facing == constants[3]) {
								hitPlus = constants[73];
							}
							if (headSprite != null) {
								// This family raises the head, hand and effect by constants[48]
								// rather than constants[52].
								drawWeapon(g, posX + hitPlus, posY - constants[48], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
									posY - frameTable[constants[0]][constants[0]][constants[13]]
									+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset - constants[53]
									- cursorY + cutUnit, constants[0], constants[49]);
							}
							if (bodySprite != null) {
								drawTrail(g, posX + hitPlus, posY - constants[48], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + anchorX * facing,
									posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[21] - cursorY + anchorY,
									constants[0], constants[80]);
							}
							drawEffect(g, posX + hitPlus, posY - constants[48], constants[13]);
						} else {
							if (backBoard != null) {
								FrameCache.drawFrame(g, backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].frameId,
									posX - frameTable[frameIndex][constants[15]][constants[3]]
									- backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].xOffset,
									posY - frameTable[frameIndex][constants[15]][constants[13]]
									+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].yOffset - constants[17],
									constants[13], constants[1]);
							}
							if (kind == constants[15]) {
								FrameCache.drawFrame(g, constants[173], posX, posY, constants[13], constants[80]);
							} else if (kind == constants[4]) {
								FrameCache.drawFrame(g, constants[174], posX, posY, constants[13], constants[80]);
							} else if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									FrameCache.drawFrame(g, altFrames[cellIndex], posX, posY - cursorY, constants[13], constants[80]);
								}
							} else {
								FrameCache.drawFrame(g, cellIndex == 0 ? constants[175] : constants[176], posX, posY, constants[13],
									constants[80]);
							}
							int hitPlus = constants[13];
							if (facing == constants[3]) {
								hitPlus = constants[73];
							}
							if (headSprite != null) {
								drawWeapon(g, posX + hitPlus, posY - constants[48], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
									posY - frameTable[constants[0]][constants[0]][constants[13]]
									+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset - constants[53]
									- cursorY + cutUnit, constants[13], constants[49]);
							}
							if (bodySprite != null) {
								drawTrail(g, posX + hitPlus, posY - constants[48], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + anchorX * facing,
									posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[21] - cursorY + anchorY,
									constants[13], constants[80]);
							}
							drawEffect(g, posX + hitPlus, posY - constants[48], constants[13]);
						}
					}
				} else {
					// bit and axe are the transform and anchor for every board part in the idle
					// pose: constants[13] and constants[1] by default, and constants[0] for both
					// when facing equals constants[3].
					int bit = constants[13];
					int axe = constants[1];
					if (facing == constants[3]) {
						bit = constants[0];
						axe = constants[0];
					}
					// drawUnit draws the parts of the activeZone pose from the back board, head
					// board and pnts. The front overlay pass follows, and the return then skips
					// the shared tail and the anchorLocked mark.
					if (activeZone) {
						drawUnit(g, backBoard, headBoard, pnts);
						if (bottomSprite != null) {
							bottomSprite.renderAlt(g, posX, posY - getFrameOffset2(), cachedY,
								facing == constants[3] ? constants[0] : constants[13]);
						}
						drawBody(g);
						if (topSprite != null) {
							topSprite.renderAlt(g, posX, posY - getFrameOffset2(), cacheTicks, constants[0]);
						}
						if (frontSprite != null) {
							frontSprite.renderAlt(g, posX, posY - getFrameOffset2(), altFrame,
								facing == constants[3] ? constants[0] : constants[13]);
						}
						if (auxSprite != null) {
							drawOverlay(g, posX, posY, constants[13], auxSprite);
						}
						return;
					}
					if (showMark) {
						if (isOnGround()) {
							drawFrame2(g);
						} else if (!attacking && !attached) {
							if (equipment[constants[4]].descriptor.typeCode == constants[58]) {
								if (equipment[constants[4]].spawnCount <= constants[3]) {
									FrameCache.drawFrame(g, constants[141], anchorX, anchorY, constants[13], constants[80]);
								} else {
									FrameCache.drawFrame(g, constants[142], anchorX, anchorY, constants[13], constants[80]);
								}
							} else if (equipment[constants[4]].descriptor.typeCode == constants[47]) {
								if (equipment[constants[4]].spawnCount <= constants[3]) {
									FrameCache.drawFrame(g, constants[177], anchorX, anchorY, constants[13], constants[80]);
								} else {
									FrameCache.drawFrame(g, constants[178], anchorX, anchorY, constants[13], constants[80]);
								}
							}
						}
					}
					// The hit-box overlay shows only without the animId sprite. It is placed
					// constants[19] behind the facing direction and raised by constants[30].
					if (pnts != null && animSprite == null) {
						FrameCache.drawFrame(g, pnts[bitMask], posX + baseX - constants[19] * facing, posY - accessoryOffset - constants[30], bit,
							constants[49]);
					}
					// Board part position is posX + baseX + (table x + cell xOffset) * facing,
					// and posY - accessoryOffset - table y + cell yOffset. For example, with posX 100,
					// baseX 0, table x 3 and xOffset 2, facing 1 gives x 105 and facing -1 gives
					// x 95.
					if (backBoard != null) {
						FrameCache.drawFrame(g, backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].frameId,
							posX + baseX + (frameTable[frameIndex][constants[15]][constants[3]]
							+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].xOffset) * facing,
							posY - accessoryOffset - frameTable[frameIndex][constants[15]][constants[13]]
							+ backBoard.cells[frameTable[frameIndex][constants[15]][constants[0]]].yOffset, bit, axe);
					}
					// An accessory sprite hides the legs completely. Otherwise the leg sprite wins
					// over the leg board, which is placed without the accessory offsets.
					if (accessorySprite == null) {
						if (legSprite != null) {
							legSprite.render(g, posX, posY, currentFrame(), facing == constants[3] ? constants[0] : constants[13]);
							legSprite.renderAlt(g, posX, posY, currentFrame(), facing == constants[3] ? constants[0] : constants[13]);
						} else {
							FrameCache.drawFrame(g, legBoard.cells[frameTable[frameIndex][constants[3]][constants[0]]].frameId,
								posX + (frameTable[frameIndex][constants[3]][constants[3]]
								+ legBoard.cells[frameTable[frameIndex][constants[3]][constants[0]]].xOffset) * facing,
								posY - frameTable[frameIndex][constants[3]][constants[13]]
								+ legBoard.cells[frameTable[frameIndex][constants[3]][constants[0]]].yOffset, bit, axe);
						}
					}
					// Every kind except constants[13] draws the hand item here, before the head
					// and body, so it sits behind them.
					if (kind != constants[13]) {
						drawIcon(g, posX + constants[19] * facing, posY - constants[13] - getFrameOffset2());
					}
					// For kinds other than constants[3] and constants[18] the head is drawn before
					// the body, so the body overlaps it. Those two kinds draw it after the body
					// instead.
					if (kind != constants[3] && kind != constants[18]) {
						if (headSprite != null) {
							headSprite.render(g, posX + baseX, posY - accessoryOffset, getFrameOffset(),
								facing == constants[3] ? constants[0] : constants[13]);
							headSprite.renderAlt(g, posX + baseX, posY - accessoryOffset, getFrameOffset(),
								facing == constants[3] ? constants[0] : constants[13]);
						} else {
							FrameCache.drawFrame(g, headBoard.cells[frameTable[frameIndex][constants[0]][constants[0]]].frameId,
								posX + baseX + (frameTable[frameIndex][constants[0]][constants[3]]
								+ headBoard.cells[frameTable[frameIndex][constants[0]][constants[0]]].xOffset) * facing,
								posY - accessoryOffset - frameTable[frameIndex][constants[0]][constants[13]]
								+ headBoard.cells[frameTable[frameIndex][constants[0]][constants[0]]].yOffset, bit, axe);
						}
					}
					if (bodySprite != null) {
						bodySprite.render(g, posX + baseX, posY - accessoryOffset, computeFrameIndex(),
							facing == constants[3] ? constants[0] : constants[13]);
						bodySprite.renderAlt(g, posX + baseX, posY - accessoryOffset, computeFrameIndex(),
							facing == constants[3] ? constants[0] : constants[13]);
					} else {
						FrameCache.drawFrame(g, bodyBoard.cells[frameTable[frameIndex][constants[13]][constants[0]]].frameId,
							posX + baseX + (frameTable[frameIndex][constants[13]][constants[3]]
							+ bodyBoard.cells[frameTable[frameIndex][constants[13]][constants[0]]].xOffset) * facing,
							posY - frameTable[frameIndex][constants[13]][constants[13]]
							+ bodyBoard.cells[frameTable[frameIndex][constants[13]][constants[0]]].yOffset - accessoryOffset, bit, axe);
					}
					if (kind == constants[3] || kind == constants[18]) {
						if (headSprite != null) {
							headSprite.render(g, posX + baseX, posY - accessoryOffset, getFrameOffset(),
								facing == constants[3] ? constants[0] : constants[13]);
							headSprite.renderAlt(g, posX + baseX, posY - accessoryOffset, getFrameOffset(),
								facing == constants[3] ? constants[0] : constants[13]);
						} else {
							FrameCache.drawFrame(g, headBoard.cells[frameTable[frameIndex][constants[0]][constants[0]]].frameId,
								posX + baseX + (frameTable[frameIndex][constants[0]][constants[3]]
								+ headBoard.cells[frameTable[frameIndex][constants[0]][constants[0]]].xOffset) * facing,
								posY - accessoryOffset - frameTable[frameIndex][constants[0]][constants[13]]
								+ headBoard.cells[frameTable[frameIndex][constants[0]][constants[0]]].yOffset, bit, axe);
						}
					}
					if (effectSprite != null) {
						effectSprite.render(g, posX + baseX, posY - accessoryOffset, getBaseY(),
							facing == constants[3] ? constants[0] : constants[13]);
						effectSprite.renderAlt(g, posX + baseX, posY - accessoryOffset, getBaseY(),
							facing == constants[3] ? constants[0] : constants[13]);
					}
					// Kind constants[13] draws a side item behind the facing direction and a front
					// item ahead of it. The other kinds draw a second hand item behind and the
					// front item at constants[7].
					if (kind == constants[13]) {
						drawShadow(g, posX - constants[48] * facing, posY - constants[13] - getFrameOffset2());
						drawPortrait(g, posX + constants[19] * facing, posY - constants[13] - getFrameOffset2());
					} else {
						drawIcon(g, posX - constants[19] * facing, posY - constants[13] - getFrameOffset2());
						drawPortrait(g, posX + constants[7] * facing, posY - constants[13] - getFrameOffset2());
					}
				}

				// The front passes of the wrapping layers run after the body, in the reverse order
				// of their back passes, so the aux overlay ends up on top.
				if (accessorySprite != null) {
					accessorySprite.renderAlt(g, posX, posY, getFrameValue(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (bottomSprite != null) {
					bottomSprite.renderAlt(g, posX, posY - getFrameOffset2(), cachedY, facing == constants[3] ? constants[0] : constants[13]);
				}
				drawBody(g);
				if (topSprite != null) {
					topSprite.renderAlt(g, posX, posY - getFrameOffset2(), cacheTicks, constants[0]);
				}
				if (frontSprite != null) {
					frontSprite.renderAlt(g, posX, posY - getFrameOffset2(), altFrame, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (auxSprite != null) {
					drawOverlay(g, posX, posY, constants[13], auxSprite);
				}
			}

			if (anchorLocked) {
				FrameCache.drawFrame(g, constants[179], posX, posY, constants[0], constants[80]);
			}
		} catch (Exception ee) {
			// a frame that cannot be drawn is skipped
		}
	}

	/**
	 * Returns the unit to kind constants[18], which drawFrame groups with constants[3], and clears
	 * alignEdge, adjustFactor, animFrame and alignHeight. The chained assignment sets alignHeight
	 * first and copies that value into animFrame.
	 */
	private void resetAction() {
		kind = constants[18];
		alignEdge = constants[0];
		adjustFactor = constants[0];
		animFrame = alignHeight = constants[0];
	}

	/**
	 * Draws the aimAngle sprite in both its render and renderAlt passes at one position, so its
	 * back and front halves land together. The callers in drawFrame always pass constants[13] as
	 * cc.
	 */
	private void drawTrail(ScaledGraphics g, int ox, int oy, int cc) {
		Sprite s = acquire(aimAngle, constants[0] != 0);

		int dy = constants[0];
		// For kinds constants[3] and constants[18] with frameIndex at most constants[3], the sprite
		// drops by frameIndex times cc. This matches the frameIndex bob that drawFrame applies to
		// the other parts.
		if ((kind == constants[3] || kind == constants[18]) && frameIndex <= constants[3]) {
			dy = frameIndex * cc;
		}

		// The position adds getStateOffset to x and takes getFrameOffset from y. Nothing is drawn
		// if the sprite cannot be acquired.
		if (s != null) {
			s.render(g,
				ox + getStateOffset(),
				oy + dy - getFrameOffset(),
				kind == constants[3] || kind == constants[18] ? computeFrameIndex() : constants[2] + aimFrame * constants[41],
				facing == constants[3] ? constants[0] : constants[13]);

			s.renderAlt(g,
				ox + getStateOffset(),
				oy + dy - getFrameOffset(),
				kind == constants[3] || kind == constants[18] ? computeFrameIndex() : constants[2] + aimFrame * constants[41],
				facing == constants[3] ? constants[0] : constants[13]);
		}
	}
	public int attackValue;
	public int bandDepth;
	private static int spareValue;
	public SyncVector posList;
	public static RecordParser config;
	public int range;
	public long queueTime;

	// Refreshes the closest candidate of each kind and passes the index of the nearest one to clearByState.
	// Slots of bestDistArray: constants[0] actor, constants[3] view, constants[13] unit, constants[15] marker.
	private void selectTargets() {
		// A removed target is cleared before anything else, so the later keep checks and scans
		// start from null for it.
		if (attackTarget != null && attackTarget.removed) {
			attackTarget = null;
		}
		// While selectionChanged is set, a dead target or one of kind constants[52] is dropped
		// too. Without the flag such a target stays until a later keep check rejects it.
		if (selectionChanged && attackTarget != null && (attackTarget.kind == constants[52] || attackTarget.dead)) {
			attackTarget = null;
		}
		// Nothing below runs on frames where frameCounter is a multiple of constants[13], or while
		// canAttack accepts the current target. With a divisor of 4, for instance, only three
		// frames in four reach the scans.
		if (GameScreen.frameCounter % constants[13] != 0 && !canAttack(attackTarget)) {
			// topPadding extends the actor box upward. It is constants[0] unless cacheState.width
			// is one of the four listed values; in that case World.phase chooses between
			// constants[0] and constants[63].
			int topPadding = constants[0];
			if (cacheState.width == 0 || cacheState.width == constants[3] || cacheState.width == constants[15] || cacheState.width == constants[2]) {
				topPadding = World.phase == constants[3] ? constants[0] : constants[63];
			}
			// Each slot starts at constants[10], which the min-scan at the end treats as nothing
			// found. Array positions other than the four named slots keep that value.
			int[] bestDistArray = new int[constants[4]];
			bestDistArray[constants[0]] = constants[10];
			bestDistArray[constants[3]] = constants[10];
			bestDistArray[constants[13]] = constants[10];
			bestDistArray[constants[15]] = constants[10];
			int[] bestDistArray2 = bestDistArray;
			// Screen box in world coordinates. It is padded by constants[17] left, right and
			// below, the bottom is reduced by World.viewBottomOffset, and the top has no padding.
			int left = World.viewLeft - constants[17];
			int right = World.viewLeft + GameScreen.screenWidth + constants[17];
			int top = World.viewTop;
			int bottom = World.viewTop + GameScreen.screenHeight - World.viewBottomOffset + constants[17];
			if (selectionChanged) {
				// If any current choice is inside the screen box, the call ends with no rescan and
				// no clearByState, and selectionChanged stays set for the next call.
				if (this.animation != null && this.animation.action != constants[3] && this.animation.action != constants[20] && this.animation.action != 0 && left <= this.animation.posX
								&& this.animation.posX <= right && top <= this.animation.posY && this.animation.posY <= bottom
						|| this.sprite != null && left <= this.sprite.posX && this.sprite.posX <= right && top <= this.sprite.posY && this.sprite.posY <= bottom
						|| this.attackTarget != null && left <= this.attackTarget.posX && this.attackTarget.posX <= right && top <= this.attackTarget.posY && this.attackTarget.posY <= bottom
						|| this.closestMarker != null && left <= this.closestMarker.originX && this.closestMarker.originX <= right && top <= this.closestMarker.originY && this.closestMarker.originY <= bottom) {
					return;
				}
				// Reached only when nothing tracked is on screen; the flag takes the value of
				// constants[0] != 0.
				selectionChanged = constants[0] != 0;
			}
			// With no marker held, a candidate must lie within constants[146] of the reference
			// position on both axes.
			if (this.closestMarker == null) {
				for (int i = constants[0]; i < World.markers.size(); ++i) {
					Route route = (Route) World.markers.elementAt(i);
					int dx = Math.abs(Unit.getInstance().posX - route.originX);
					int dy = Math.abs(Unit.getInstance().posY - route.originY);
					// Nearness is the larger of the two axis gaps, so dx 5 and dy 12 give a
					// distance of 12; every scan below measures it the same way.
					int dist = dx > dy ? dx : dy;
					if (dx <= constants[146] && dy <= constants[146] && (this.closestMarker == null || dist < bestDistArray2[constants[15]])) {
						World.getSession();
						// When World.phase is nonzero and isRouteActive() holds, only routes whose
						// template typeId is constants[59] are taken. The continue skips the
						// unconditional pick below for every other route.
						if (World.phase != 0) {
							World.getSession();
							if (World.isRouteActive()) {
								if (route.template.typeId == constants[59]) {
									this.closestMarker = World.ignoreTargets ? null : route;
									bestDistArray2[constants[15]] = dist;
								}
								continue;
							}
						}
						// With World.ignoreTargets set, the field is left null but the slot still
						// records dist, so the marker slot can win the final min-scan with no
						// marker held.
						this.closestMarker = World.ignoreTargets ? null : route;
						bestDistArray2[constants[15]] = dist;
					}
				}
			} else {
				// A held marker still inside the screen box is kept and reported at once; actors,
				// views and units are not rescanned in that call.
				if (left <= this.closestMarker.originX && this.closestMarker.originX <= right && top <= this.closestMarker.originY && this.closestMarker.originY <= bottom) {
					clearByState(constants[15]);
					return;
				}
				// Otherwise the rescan tests routes against the screen box, not the constants[146]
				// square used when no marker was held.
				this.closestMarker = null;
				for (int i = constants[0]; i < World.markers.size(); ++i) {
					Route route = (Route) World.markers.elementAt(i);
					int dx = Math.abs(Unit.getInstance().posX - route.originX);
					int dy = Math.abs(Unit.getInstance().posY - route.originY);
					int dist = dx > dy ? dx : dy;
					if (left <= route.originX && route.originX <= right && top <= route.originY && route.originY <= bottom
							&& (this.closestMarker == null || dist < bestDistArray2[constants[15]])) {
						World.getSession();
						if (World.phase != 0) {
							World.getSession();
							if (World.isRouteActive()) {
								if (route.template.typeId == constants[59]) {
									this.closestMarker = World.ignoreTargets ? null : route;
									bestDistArray2[constants[15]] = dist;
								}
								continue;
							}
						}
						this.closestMarker = World.ignoreTargets ? null : route;
						bestDistArray2[constants[15]] = dist;
					}
				}
			}
			int bestIndex;
			// Two variants follow. This first one runs unless TileMap.moveState is constants[15]
			// or TileMap.tileId is constants[308]. The second uses unpadded actor boxes, drops the
			// moveState test on views, and picks units by team against localPlayer.
			if (TileMap.moveState != constants[15] && TileMap.tileId != constants[308]) {
				// Actor box around the reference position: getTier() plus constants[17] to each
				// side, and getLayer() plus topPadding upward.
				int actorLeft = Unit.getInstance().posX - Unit.getInstance().getTier() - constants[17];
				int actorRight = Unit.getInstance().posX + Unit.getInstance().getTier() + constants[17];
				int actorTop = Unit.getInstance().posY - Unit.getInstance().getLayer() - topPadding;
				int actorBottom;
				// The downward reach is capped: if getLayer() exceeds constants[41], the bottom
				// edge becomes posY + constants[41].
				if ((actorBottom = Unit.getInstance().posY + Unit.getInstance().getLayer()) > Unit.getInstance().posY + constants[41]) {
					actorBottom = Unit.getInstance().posY + constants[41];
				}
				if (this.animation == null) {
					for (int i = constants[0]; i < World.actors.size(); ++i) {
						Actor actor = (Actor) World.actors.elementAt(i);
						int dx = Math.abs(Unit.getInstance().posX - actor.posX);
						int dy = Math.abs(Unit.getInstance().posY - actor.posY);
						int dist = dx > dy ? dx : dy;
						// An actor counts only if all of these hold: its kind is not barred for
						// the reference unit's team by the paired kind/team tests; its action is
						// neither 0 nor constants[3]; its kind is not constants[315], which this
						// variant excludes outright; and, under ignoreTargets, its direction is
						// not constants[15]. The nearest actor that passes wins.
						if ((actor.kind != constants[228] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[78] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[309] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[79] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[310] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[311] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[312] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[313] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[314] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
								&& (!World.ignoreTargets || actor.direction != constants[15]) && actor.kind != constants[315] && actorLeft <= actor.posX
								&& actor.posX <= actorRight && actorTop <= actor.posY && actor.posY <= actorBottom && actor.action != 0 && actor.action != constants[3]
								&& (this.animation == null || dist < bestDistArray2[constants[0]])) {
							this.animation = actor;
							bestDistArray2[constants[0]] = dist;
						}
					}
				} else {
					// A held actor is kept while still active and inside the box. The call then
					// reports slot constants[0] and skips the view and unit scans.
					if (this.animation.action != constants[3] && this.animation.action != 0 && actorLeft <= this.animation.posX && this.animation.posX <= actorRight && actorTop <= this.animation.posY
							&& this.animation.posY <= actorBottom) {
						clearByState(constants[0]);
						return;
					}
					this.animation = null;
					for (int i = constants[0]; i < World.actors.size(); ++i) {
						Actor actor = (Actor) World.actors.elementAt(i);
						int dx = Math.abs(Unit.getInstance().posX - actor.posX);
						int dy = Math.abs(Unit.getInstance().posY - actor.posY);
						int dist = dx > dy ? dx : dy;
						// The kind/team pairs in this rescan are not the same set as in the scan
						// above: kinds constants[310], constants[79] and constants[311] are also
						// paired with team constants[18], and kinds constants[312] to
						// constants[314] are not tested.
						if ((actor.kind != constants[228] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[310] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[78] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[309] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[79] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[311] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[310] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[79] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[311] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
								&& (!World.ignoreTargets || actor.direction != constants[15]) && actor.kind != constants[315] && actorLeft <= actor.posX
								&& actor.posX <= actorRight && actorTop <= actor.posY && actor.posY <= actorBottom && actor.action != 0 && actor.action != constants[3]
								&& (this.animation == null || dist < bestDistArray2[constants[0]])) {
							this.animation = actor;
							bestDistArray2[constants[0]] = dist;
						}
					}
				}
				// Shared box for views and units, with half-sizes constants[316] by constants[41].
				// It changes to constants[37] by constants[17] when the held view's tile is of
				// kind constants[54].
				int rangeLeft = Unit.getInstance().posX - constants[316];
				int rangeRight = Unit.getInstance().posX + constants[316];
				int rangeTop = Unit.getInstance().posY - constants[41];
				int rangeBottom = Unit.getInstance().posY + constants[41];
				if (this.sprite != null && this.sprite.tile.tileKind == constants[54]) {
					rangeLeft = Unit.getInstance().posX - constants[37];
					rangeRight = Unit.getInstance().posX + constants[37];
					rangeTop = Unit.getInstance().posY - constants[17];
					rangeBottom = Unit.getInstance().posY + constants[17];
				}
				if (this.sprite == null) {
					for (int i = constants[0]; i < World.views.size(); ++i) {
						TileView tileView;
						// Views of kind constants[52] are skipped, and while TileMap.moveState is
						// constants[3] no view qualifies at all.
						if ((tileView = (TileView) World.views.elementAt(i)).kind != constants[52] && TileMap.moveState != constants[3]) {
							int dx = Math.abs(Unit.getInstance().posX - tileView.posX);
							int dy = Math.abs(Unit.getInstance().posY - tileView.posY);
							int dist = dx > dy ? dx : dy;
							// The box is rebuilt for each candidate from that view's own tileKind.
							// The unit scan below reads these variables as the last examined view
							// left them.
							rangeLeft = Unit.getInstance().posX - constants[316];
							rangeRight = Unit.getInstance().posX + constants[316];
							rangeTop = Unit.getInstance().posY - constants[41];
							rangeBottom = Unit.getInstance().posY + constants[41];
							if (tileView.tile.tileKind == constants[54]) {
								rangeLeft = Unit.getInstance().posX - constants[37];
								rangeRight = Unit.getInstance().posX + constants[37];
								rangeTop = Unit.getInstance().posY - constants[17];
								rangeBottom = Unit.getInstance().posY + constants[17];
							}
							if (rangeLeft <= tileView.posX && tileView.posX <= rangeRight && rangeTop <= tileView.posY && tileView.posY <= rangeBottom
									&& (this.sprite == null || dist < bestDistArray2[constants[3]])) {
								// Under ignoreTargets in phase constants[3], the first view that
								// would be taken stops the scan instead. sprite then keeps
								// whatever view was picked before, if any.
								if (World.ignoreTargets && World.phase == constants[3]) {
									break;
								}
								this.sprite = tileView;
								bestDistArray2[constants[3]] = dist;
							}
						}
					}
				} else {
					// A held view inside the box is kept; slot constants[3] is reported and units
					// are not rescanned.
					if (rangeLeft <= this.sprite.posX && this.sprite.posX <= rangeRight && rangeTop <= this.sprite.posY && this.sprite.posY <= rangeBottom) {
						clearByState(constants[3]);
						return;
					}
					releaseOpponent();
					for (int i = constants[0]; i < World.views.size(); ++i) {
						TileView tileView;
						if ((tileView = (TileView) World.views.elementAt(i)).kind != constants[52] && TileMap.moveState != constants[3]) {
							int dx = Math.abs(Unit.getInstance().posX - tileView.posX);
							int dy = Math.abs(Unit.getInstance().posY - tileView.posY);
							int dist = dx > dy ? dx : dy;
							rangeLeft = Unit.getInstance().posX - constants[316];
							rangeRight = Unit.getInstance().posX + constants[316];
							rangeTop = Unit.getInstance().posY - constants[41];
							rangeBottom = Unit.getInstance().posY + constants[41];
							if (tileView.tile.tileKind == constants[54]) {
								rangeLeft = Unit.getInstance().posX - constants[37];
								rangeRight = Unit.getInstance().posX + constants[37];
								rangeTop = Unit.getInstance().posY - constants[17];
								rangeBottom = Unit.getInstance().posY + constants[17];
							}
							if (rangeLeft <= tileView.posX && tileView.posX <= rangeRight && rangeTop <= tileView.posY && tileView.posY <= rangeBottom
									&& (this.sprite == null || dist < bestDistArray2[constants[3]])) {
								if (World.ignoreTargets && World.phase == constants[3]) {
									break;
								}
								this.sprite = tileView;
								bestDistArray2[constants[3]] = dist;
							}
						}
					}
				}
				if (this.attackTarget == null) {
					for (int i = constants[0]; i < World.units.size(); ++i) {
						Unit unit;
						// A unit qualifies when it is not removed, not dead, not of kind
						// constants[52], constants[48] or constants[2], and its teamId is below
						// constants[10].
						if (!(unit = (Unit) World.units.elementAt(i)).removed && unit.kind != constants[52] && !unit.dead && unit.teamId < constants[10] && this.depthShort == 0
								&& this.edgeShort == 0 && unit.kind != constants[48] && unit.kind != constants[2]) {
							int dx = Math.abs(Unit.getInstance().posX - unit.posX);
							int dy = Math.abs(Unit.getInstance().posY - unit.posY);
							int dist = dx > dy ? dx : dy;
							if (rangeLeft <= unit.posX && unit.posX <= rangeRight && rangeTop <= unit.posY && unit.posY <= rangeBottom
									&& (this.attackTarget == null || dist < bestDistArray2[constants[13]])) {
								this.attackTarget = unit;
								bestDistArray2[constants[13]] = dist;
							}
						}
					}
				} else {
					// The held unit is kept only while it is inside the box, not of kind
					// constants[52] and not dead.
					if (rangeLeft <= this.attackTarget.posX && this.attackTarget.posX <= rangeRight && rangeTop <= this.attackTarget.posY && this.attackTarget.posY <= rangeBottom
							&& this.attackTarget.kind != constants[52] && !this.attackTarget.dead) {
						clearByState(constants[13]);
						return;
					}
					this.attackTarget = null;
					for (int i = constants[0]; i < World.units.size(); ++i) {
						Unit unit;
						// This rescan requires teamId below 0 rather than below constants[10].
						if (!(unit = (Unit) World.units.elementAt(i)).removed && unit.kind != constants[52] && !unit.dead && unit.teamId < 0 && this.depthShort == 0
								&& this.edgeShort == 0 && unit.kind != constants[48] && unit.kind != constants[2]) {
							int dx = Math.abs(Unit.getInstance().posX - unit.posX);
							int dy = Math.abs(Unit.getInstance().posY - unit.posY);
							int dist = dx > dy ? dx : dy;
							if (rangeLeft <= unit.posX && unit.posX <= rangeRight && rangeTop <= unit.posY && unit.posY <= rangeBottom
									&& (this.attackTarget == null || dist < bestDistArray2[constants[13]])) {
								this.attackTarget = unit;
								bestDistArray2[constants[13]] = dist;
							}
						}
					}
				}
				// Min-scan over all slots: the first non-empty slot seeds bestIndex, and later
				// ones replace it only when strictly smaller, so ties keep the lower index. For
				// example, actor 40, view 25, marker 30 and unit unset give the view slot. If
				// every slot holds constants[10], bestIndex stays constants[10], and that is what
				// clearByState receives.
				bestIndex = constants[10];
				for (int i = constants[0]; i < bestDistArray2.length; ++i) {
					if (bestIndex == constants[10]) {
						if (bestDistArray2[i] != constants[10]) {
							bestIndex = i;
						}
					} else if (bestDistArray2[i] < bestDistArray2[bestIndex] && bestDistArray2[i] != constants[10]) {
						bestIndex = i;
					}
				}
				// Only this variant does this: after the scans, World.refreshView() runs when
				// ignoreTargets is set in phase constants[3] and the session is not active.
				if (World.ignoreTargets && World.phase == constants[3] && !World.getSession().active) {
					World.refreshView();
				}
			} else {
				// Actor box without the constants[17] side padding used in the first variant.
				int actorLeft = Unit.getInstance().posX - Unit.getInstance().getTier();
				int actorRight = Unit.getInstance().posX + Unit.getInstance().getTier();
				int actorTop = Unit.getInstance().posY - Unit.getInstance().getLayer() - topPadding;
				int actorBottom;
				if ((actorBottom = Unit.getInstance().posY + Unit.getInstance().getLayer()) > Unit.getInstance().posY + constants[41]) {
					actorBottom = Unit.getInstance().posY + constants[41];
				}
				if (this.animation == null) {
					for (int i = constants[0]; i < World.actors.size(); ++i) {
						Actor actor = (Actor) World.actors.elementAt(i);
						int dx = Math.abs(Unit.getInstance().posX - actor.posX);
						int dy = Math.abs(Unit.getInstance().posY - actor.posY);
						int dist = dx > dy ? dx : dy;
						// Unlike the first variant, kind constants[315] is not excluded outright.
						// Such an actor is dropped only when its action is constants[20] and
						// canMove() is false.
						if ((actor.kind != constants[228] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[310] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[78] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[309] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[79] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[311] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[312] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[313] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[314] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
								&& (!World.ignoreTargets || actor.direction != constants[15]) && actorLeft <= actor.posX && actor.posX <= actorRight && actorTop <= actor.posY
								&& actor.posY <= actorBottom && actor.action != 0 && actor.action != constants[3]
								&& (this.animation == null || dist < bestDistArray2[constants[0]])) {
							this.animation = actor;
							bestDistArray2[constants[0]] = dist;
						}
					}
				} else {
					// Same keep check as in the first variant; if it passes, slot constants[0] is
					// reported and the call ends.
					if (this.animation.action != constants[3] && this.animation.action != 0 && actorLeft <= this.animation.posX && this.animation.posX <= actorRight && actorTop <= this.animation.posY
							&& this.animation.posY <= actorBottom) {
						clearByState(constants[0]);
						return;
					}
					this.animation = null;
					for (int i = constants[0]; i < World.actors.size(); ++i) {
						Actor actor = (Actor) World.actors.elementAt(i);
						int dx = Math.abs(Unit.getInstance().posX - actor.posX);
						int dy = Math.abs(Unit.getInstance().posY - actor.posY);
						int dist = dx > dy ? dx : dy;
						if ((actor.kind != constants[228] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[310] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[78] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[309] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[79] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[311] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[312] || Unit.getInstance().team != constants[4])
								&& (actor.kind != constants[313] || Unit.getInstance().team != constants[2])
								&& (actor.kind != constants[314] || Unit.getInstance().team != constants[18])
								&& (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
								&& (!World.ignoreTargets || actor.direction != constants[15]) && actorLeft <= actor.posX && actor.posX <= actorRight && actorTop <= actor.posY
								&& actor.posY <= actorBottom && actor.action != 0 && actor.action != constants[3]
								&& (this.animation == null || dist < bestDistArray2[constants[0]])) {
							this.animation = actor;
							bestDistArray2[constants[0]] = dist;
						}
					}
				}
				int rangeLeft = Unit.getInstance().posX - constants[316];
				int rangeRight = Unit.getInstance().posX + constants[316];
				int rangeTop = Unit.getInstance().posY - constants[41];
				int rangeBottom = Unit.getInstance().posY + constants[41];
				if (this.sprite != null && this.sprite.tile.tileKind == constants[54]) {
					rangeLeft = Unit.getInstance().posX - constants[37];
					rangeRight = Unit.getInstance().posX + constants[37];
					rangeTop = Unit.getInstance().posY - constants[17];
					rangeBottom = Unit.getInstance().posY + constants[17];
				}
				if (this.sprite == null) {
					for (int i = constants[0]; i < World.views.size(); ++i) {
						TileView tileView;
						// Views are filtered only by kind here; TileMap.moveState is not
						// consulted.
						if ((tileView = (TileView) World.views.elementAt(i)).kind != constants[52]) {
							int dx = Math.abs(Unit.getInstance().posX - tileView.posX);
							int dy = Math.abs(Unit.getInstance().posY - tileView.posY);
							int dist = dx > dy ? dx : dy;
							// The cand bounds are rebuilt for each view, so unlike the first
							// variant the range box above keeps the values chosen from the held
							// view.
							int candLeft = Unit.getInstance().posX - constants[316];
							int candRight = Unit.getInstance().posX + constants[316];
							int candTop = Unit.getInstance().posY - constants[41];
							int candBottom = Unit.getInstance().posY + constants[41];
							if (tileView.tile.tileKind == constants[54]) {
								candLeft = Unit.getInstance().posX - constants[37];
								candRight = Unit.getInstance().posX + constants[37];
								candTop = Unit.getInstance().posY - constants[17];
								candBottom = Unit.getInstance().posY + constants[17];
							}
							if (candLeft <= tileView.posX && tileView.posX <= candRight && candTop <= tileView.posY && tileView.posY <= candBottom
									&& (this.sprite == null || dist < bestDistArray2[constants[3]])) {
								if (World.ignoreTargets && World.phase == constants[3]) {
									break;
								}
								this.sprite = tileView;
								bestDistArray2[constants[3]] = dist;
							}
						}
					}
				} else {
					// A held view inside the box built from its own tileKind is kept and reported
					// at once.
					if (rangeLeft <= this.sprite.posX && this.sprite.posX <= rangeRight && rangeTop <= this.sprite.posY && this.sprite.posY <= rangeBottom) {
						clearByState(constants[3]);
						return;
					}
					releaseOpponent();
					for (int i = constants[0]; i < World.views.size(); ++i) {
						TileView tileView;
						if ((tileView = (TileView) World.views.elementAt(i)).kind != constants[52]) {
							int dx = Math.abs(Unit.getInstance().posX - tileView.posX);
							int dy = Math.abs(Unit.getInstance().posY - tileView.posY);
							int dist = dx > dy ? dx : dy;
							int candLeft = Unit.getInstance().posX - constants[316];
							int candRight = Unit.getInstance().posX + constants[316];
							int candTop = Unit.getInstance().posY - constants[41];
							int candBottom = Unit.getInstance().posY + constants[41];
							if (tileView.tile.tileKind == constants[54]) {
								candLeft = Unit.getInstance().posX - constants[37];
								candRight = Unit.getInstance().posX + constants[37];
								candTop = Unit.getInstance().posY - constants[17];
								candBottom = Unit.getInstance().posY + constants[17];
							}
							if (candLeft <= tileView.posX && tileView.posX <= candRight && candTop <= tileView.posY && tileView.posY <= candBottom
									&& (this.sprite == null || dist < bestDistArray2[constants[3]])) {
								if (World.ignoreTargets && World.phase == constants[3]) {
									break;
								}
								this.sprite = tileView;
								bestDistArray2[constants[3]] = dist;
							}
						}
					}
				}
				// In this variant the unit box has half-width constants[63] and half-height
				// constants[41], independent of any view.
				int unitLeft = Unit.getInstance().posX - constants[63];
				int unitRight = Unit.getInstance().posX + constants[63];
				int unitTop = Unit.getInstance().posY - constants[41];
				int unitBottom = Unit.getInstance().posY + constants[41];
				if (this.attackTarget == null) {
					for (int i = constants[0]; i < World.units.size(); ++i) {
						Unit unit;
						// Away from tile constants[308], a unit qualifies when its team differs
						// from localPlayer's and its kind is none of constants[52], constants[48]
						// and constants[2]. On that tile, if localPlayer.cacheState.width equals
						// constants[18], same-team units face a separate kind test; other widths
						// keep the other-team rule. In every case this unit's depthShort and
						// edgeShort must be 0.
						if (!(unit = (Unit) World.units.elementAt(i)).removed && (TileMap.tileId != constants[308]
								? unit.kind != constants[52] && !unit.dead && unit.team != localPlayer.team && this.depthShort == 0 && this.edgeShort == 0
								&& unit.kind != constants[48] && unit.kind != constants[2]
								: unit.kind != constants[52] && !unit.dead && this.depthShort == 0 && this.edgeShort == 0 && (localPlayer.cacheState.width == constants[18]
								? localPlayer.team == unit.team ? unit.kind == constants[48] && unit.kind == constants[2]
								: unit.kind != constants[48] && unit.kind != constants[2]
								: localPlayer.team != unit.team && unit.kind != constants[48] && unit.kind != constants[2]))) {
							int dx = Math.abs(Unit.getInstance().posX - unit.posX);
							int dy = Math.abs(Unit.getInstance().posY - unit.posY);
							int dist = dx > dy ? dx : dy;
							if (unitLeft <= unit.posX && unit.posX <= unitRight && unitTop <= unit.posY && unit.posY <= unitBottom
									&& (this.attackTarget == null || dist < bestDistArray2[constants[13]])) {
								this.attackTarget = unit;
								bestDistArray2[constants[13]] = dist;
							}
						}
					}
				} else {
					// To be kept, the held unit here must also not be of kind constants[48] or
					// constants[2], which the first variant's keep check does not require.
					if (unitLeft <= this.attackTarget.posX && this.attackTarget.posX <= unitRight && unitTop <= this.attackTarget.posY && this.attackTarget.posY <= unitBottom
							&& this.attackTarget.kind != constants[52] && !this.attackTarget.dead && this.attackTarget.kind != constants[48]
							&& this.attackTarget.kind != constants[2]) {
						clearByState(constants[13]);
						return;
					}
					this.attackTarget = null;
					for (int i = constants[0]; i < World.units.size(); ++i) {
						Unit unit;
						if (!(unit = (Unit) World.units.elementAt(i)).removed && (TileMap.tileId != constants[308]
								? unit.kind != constants[52] && !unit.dead && unit.team != localPlayer.team && this.depthShort == 0 && this.edgeShort == 0
								&& unit.kind != constants[48] && unit.kind != constants[2]
								: unit.kind != constants[52] && !unit.dead && this.depthShort == 0 && this.edgeShort == 0 && (localPlayer.cacheState.width == constants[18]
								? localPlayer.team == unit.team ? unit.kind == constants[48] && unit.kind == constants[2]
								: unit.kind != constants[48] && unit.kind != constants[2]
								: localPlayer.team != unit.team && unit.kind != constants[48] && unit.kind != constants[2]))) {
							int dx = Math.abs(Unit.getInstance().posX - unit.posX);
							int dy = Math.abs(Unit.getInstance().posY - unit.posY);
							int dist = dx > dy ? dx : dy;
							if (unitLeft <= unit.posX && unit.posX <= unitRight && unitTop <= unit.posY && unit.posY <= unitBottom
									&& (this.attackTarget == null || dist < bestDistArray2[constants[13]])) {
								this.attackTarget = unit;
								bestDistArray2[constants[13]] = dist;
							}
						}
					}
				}
				// Same min-scan as in the first variant, including the constants[10] result when
				// every slot is empty.
				bestIndex = constants[10];
				for (int i = constants[0]; i < bestDistArray2.length; ++i) {
					if (bestIndex == constants[10]) {
						if (bestDistArray2[i] != constants[10]) {
							bestIndex = i;
						}
					} else if (bestDistArray2[i] < bestDistArray2[bestIndex] && bestDistArray2[i] != constants[10]) {
						bestIndex = i;
					}
				}
			}
			// Reached only after full rescans, since every successful keep check returns before
			// this line.
			clearByState(bestIndex);
		}
	}
    public Owner owner;
    public short variant;
    /**
     * resolveFrame reads cards[constants[4]].descriptor.mapId on every path that reaches a map test, so
     * the array, that element and its descriptor must be present before resolveFrame is called.
     */
    public Card[] cards;
    public Card[] extraCards;
    private int timer;
    public int depth;
    private short code;

    // Picks the frame for this unit and sets the anchor offsets; a table entry for the
    // type and map wins over the built-in values.
    private int resolveFrame() {
        // never true
        // Both anchors are reset before any branch. When a switch case finds that mapId equals
        // none of the four compared values, the anchors stay at constants[0] instead of keeping offsets
        // from an earlier call, while the case still returns its own value.
        anchorX = constants[0];
        anchorY = constants[0];
        // Read before any branch, so facing5 must be a valid index into Assets.frameSets even on
        // paths that never use the result. A null slot is allowed; it only changes what a table
        // hit returns.
        FrameSet frameSet = Assets.frameSets[facing5];

        // This check comes first, so kind takes priority over flipped2. Example: kind equal to
        // constants[15] with flipped2 true still goes through specialTable and the switch below, never
        // through flippedTable.
        if (kind == constants[15]) {
            // Keys are decimal strings. For facing5 = 7 the lookup key is "7". The cast assumes
            // the table stores FrameOffset values; any other value type throws ClassCastException.
            FrameOffset entry = (FrameOffset) FrameOffset.specialTable.get(String.valueOf(facing5));
            if (entry != null) {
                // Second-level lookup keyed by the map id as a string. If facing5 has an entry but
                // this map has none, control falls through to the switch. The entry's own fields
                // are then ignored, and the built-in offsets apply in full.
                FrameOffset mapEntry = (FrameOffset) entry.byMap.get(String.valueOf(cards[constants[4]].descriptor.mapId));
                if (mapEntry != null) {
                    // Only mapEntry's position is taken from the map-level entry. Its weight is
                    // never read here.
                    anchorX = mapEntry.posX;
                    anchorY = mapEntry.posY;
                    // On a hit, a non-null frame set supplies the frame from the cell at
                    // cellIndex. Without one, the outer facing entry's weight is returned. In both
                    // cases the anchors come from mapEntry.
                    if (frameSet != null) return frameSet.cells[cellIndex].frame;
                    return entry.weight;
                }
            }
            // Built-in offsets used when the table misses. Each case tests mapId against constants[46],
            // constants[77], constants[58] and constants[47] in that order and stops at the first match. The
            // constants[46] and constants[77] branches always assign identical offsets. Assets.frameSets is
            // ignored on this path. Example: facing5 = 34 with mapId == constants[58] gives anchorX =
            // constants[10], anchorY = constants[139] and returns constants[208].
            switch (facing5) {
                // Offsets are (constants[4], constants[139]) for the first two maps, (constants[10], constants[139])
                // for constants[58] and (constants[56], constants[197]) for constants[47]. Case 3 repeats these
                // exactly.
                case 1:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[197];
                    }
                    return constants[54];
                // Same offsets as case 1 in every branch. Only the returned value, constants[198],
                // differs.
                case 3:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[197];
                    }
                    return constants[198];
                // Starts a group of facing values (5, 7, 10, 18, 20, 22) that all assign the same
                // offsets and differ only in their return index. Unlike case 1, the first two maps
                // use constants[72] for anchorY, and constants[47] uses (constants[199], constants[140]).
                case 5:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[199];
                        anchorY = constants[140];
                    }
                    return constants[43];
                // Offsets identical to case 5; returns constants[200].
                case 7:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[199];
                        anchorY = constants[140];
                    }
                    return constants[200];
                // Offsets identical to case 5; returns constants[201].
                case 10:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[199];
                        anchorY = constants[140];
                    }
                    return constants[201];
                // Offsets identical to case 5; returns constants[202].
                case 18:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[199];
                        anchorY = constants[140];
                    }
                    return constants[202];
                // Offsets identical to case 5; returns constants[203].
                case 20:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[199];
                        anchorY = constants[140];
                    }
                    return constants[203];
                // Offsets identical to case 5; returns constants[204].
                case 22:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[199];
                        anchorY = constants[140];
                    }
                    return constants[204];
                // Cases 29 and 32 share offsets. The first two maps use constants[3] for anchorX,
                // constants[58] puts both anchors at constants[72], and constants[47] uses (constants[205],
                // constants[197]).
                case 29:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[3];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[3];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[72];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[205];
                        anchorY = constants[197];
                    }
                    return constants[206];
                // Same offsets as case 29; returns constants[207].
                case 32:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[3];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[3];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[72];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[205];
                        anchorY = constants[197];
                    }
                    return constants[207];
                // Starts the group 34, 36, 38 and 42, all with the same offsets: (constants[15],
                // constants[72]) for the first two maps, (constants[10], constants[139]) for constants[58] and
                // (constants[56], constants[140]) for constants[47]. These first-two-map values equal those of
                // the fallback after the switch, but the other two maps differ.
                case 34:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[15];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[15];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[140];
                    }
                    return constants[208];
                // Offsets identical to case 34; returns constants[209].
                case 36:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[15];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[15];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[140];
                    }
                    return constants[209];
                // Offsets identical to case 34; returns constants[210].
                case 38:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[15];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[15];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[140];
                    }
                    return constants[210];
                // Offsets identical to case 34; returns constants[211].
                case 42:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[15];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[15];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[140];
                    }
                    return constants[211];
                // Offsets shared with no other case in this switch. The first two maps put anchorX
                // at constants[0], which is also the reset value, so only anchorY changes for them.
                case 94:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[139];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[212];
                        anchorY = constants[140];
                    }
                    return constants[213];
                // Shared with no other case. Its constants[47] offsets match those of case 5, while the
                // first two maps use constants[15] with constants[139].
                case 141:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[15];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[15];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[199];
                        anchorY = constants[140];
                    }
                    return constants[214];
                // Every branch here leaves anchorY at constants[0] except the constants[47] branch, which
                // sets anchorY to constants[72]. The anchorX values come from constants[72], constants[56] and
                // constants[215].
                case 154:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[72];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[72];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[56];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[215];
                        anchorY = constants[72];
                    }
                    return constants[216];
                // Shared with no other case. constants[58] gives (constants[139], constants[72]) and constants[47]
                // gives (constants[55], constants[140]).
                case 156:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[3];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[3];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[139];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[55];
                        anchorY = constants[140];
                    }
                    return constants[217];
                // Starts the group 157, 173, 180 and 183. It matches case 1 except that constants[47]
                // sets anchorY to constants[140] rather than constants[197], so combining it with case 1 would
                // move that one offset.
                case 157:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[140];
                    }
                    return constants[218];
                // Offsets identical to case 157; returns constants[219].
                case 173:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[140];
                    }
                    return constants[219];
                // Offsets identical to case 157; returns constants[220].
                case 180:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[140];
                    }
                    return constants[220];
                // Offsets identical to case 157; returns constants[221].
                case 183:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[4];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[140];
                    }
                    return constants[221];
                // Cases 186 and 189 share offsets and are the only ones in this switch using
                // constants[73] and constants[74] as anchorY values.
                case 186:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[72];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[72];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[222];
                        anchorY = constants[74];
                    }
                    return constants[223];
                // Offsets identical to case 186; returns constants[224].
                case 189:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[72];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[72];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[222];
                        anchorY = constants[74];
                    }
                    return constants[224];
                // Starts the group 197, 199 and 206, which share offsets: (constants[10], constants[139])
                // for the first two maps, (constants[74], constants[139]) for constants[58] and (constants[55],
                // constants[197]) for constants[47].
                case 197:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[74];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[55];
                        anchorY = constants[197];
                    }
                    return constants[225];
                // Offsets identical to case 197; returns constants[226].
                case 199:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[74];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[55];
                        anchorY = constants[197];
                    }
                    return constants[226];
                // Offsets identical to case 197; returns constants[227].
                case 206:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[10];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[74];
                        anchorY = constants[139];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[55];
                        anchorY = constants[197];
                    }
                    return constants[227];
            }
            // Reached by every facing5 value not listed above. It returns the same constants[54] as
            // case 1 but with different offsets. Example: facing5 = 2 with mapId == constants[47] sets
            // anchorX = constants[140] and anchorY = constants[197], then returns constants[54].
            if (cards[constants[4]].descriptor.mapId == constants[46]) {
                anchorX = constants[15];
                anchorY = constants[72];
            } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                anchorX = constants[15];
                anchorY = constants[72];
            } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                anchorX = constants[0];
                anchorY = constants[139];
            } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                anchorX = constants[140];
                anchorY = constants[197];
            }
            return constants[54];
        }

        // Reached only when kind differs from constants[15]. flipped2 false selects the upright data;
        // true skips this whole block and goes to the flipped table.
        if (!flipped2) {
            // Same two-level string lookup as the special branch, with the same fall-through when
            // either level has no entry.
            FrameOffset entry = (FrameOffset) FrameOffset.uprightTable.get(String.valueOf(facing5));
            if (entry != null) {
                FrameOffset mapEntry = (FrameOffset) entry.byMap.get(String.valueOf(cards[constants[4]].descriptor.mapId));
                if (mapEntry != null) {
                    anchorX = mapEntry.posX;
                    anchorY = mapEntry.posY;
                    // Same hit rule as before: the frame set cell when Assets.frameSets[facing5]
                    // exists, else the facing entry's weight.
                    if (frameSet != null) return frameSet.cells[cellIndex].frame;
                    return entry.weight;
                }
            }
            // Upright built-in offsets. It lists the same facing5 values as the other two
            // switches, but the offsets and return indices are its own. The same four map ids are
            // tested in the same order, and unmatched maps keep the constants[0] reset.
            switch (facing5) {
                // Case 1 assigns exactly what the fallback after this switch assigns and returns
                // the same constants[21]. Changing either one alone makes facing5 = 1 behave
                // differently from unlisted facing values.
                case 1:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[13];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[13];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[74];
                        anchorY = constants[73];
                    }
                    return constants[21];
                // Shared with no other case. It is the only upright case whose constants[47] branch
                // sets anchorY to constants[72].
                case 3:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[72];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[74];
                        anchorY = constants[72];
                    }
                    return constants[31];
                // Starts the group 5, 7, 10, 18, 20 and 22 with shared offsets: (constants[0],
                // constants[73]) for the first two maps, (constants[10], constants[10]) for constants[58] and
                // (constants[197], constants[73]) for constants[47].
                case 5:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[40];
                // Offsets identical to case 5; returns constants[228].
                case 7:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[228];
                // Offsets identical to case 5; returns constants[229].
                case 10:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[229];
                // Offsets identical to case 5; returns constants[230].
                case 18:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[230];
                // Offsets identical to case 5; returns constants[231].
                case 20:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[231];
                // Offsets identical to case 5. The return is constants[106] rather than the next index
                // after case 20's constants[231].
                case 22:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[106];
                // Cases 29 and 32 differ from the case 5 group only in the constants[58] branch, where
                // anchorX is constants[0] instead of constants[10].
                case 29:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[232];
                // Offsets identical to case 29; returns constants[233].
                case 32:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[233];
                // Starts the group 34, 36, 38, 42 and 94. These differ from case 29 only in the
                // constants[47] branch, whose anchorX is constants[74] instead of constants[197].
                case 34:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[74];
                        anchorY = constants[73];
                    }
                    return constants[234];
                // Offsets identical to case 34; returns constants[235].
                case 36:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[74];
                        anchorY = constants[73];
                    }
                    return constants[235];
                // Offsets identical to case 34; returns constants[236].
                case 38:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[74];
                        anchorY = constants[73];
                    }
                    return constants[236];
                // Offsets identical to case 34; returns constants[237].
                case 42:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[74];
                        anchorY = constants[73];
                    }
                    return constants[237];
                // Offsets identical to case 34. In this switch case 94 joins that group, while in
                // the other two switches it stands alone.
                case 94:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[74];
                        anchorY = constants[73];
                    }
                    return constants[238];
                // Shared with no other upright case. Here the first two maps use constants[73] for
                // anchorX.
                case 141:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[73];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[73];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[72];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[140];
                        anchorY = constants[10];
                    }
                    return constants[239];
                // The first two maps set both anchors to constants[0], the same as the reset, so for
                // them this case changes nothing but the return value constants[240].
                case 154:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[3];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[72];
                        anchorY = constants[10];
                    }
                    return constants[240];
                // Shared with no other upright case. constants[58] uses constants[13] for anchorY, and
                // constants[47] sets anchorY to constants[0].
                case 156:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[15];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[15];
                        anchorY = constants[73];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[0];
                        anchorY = constants[13];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[72];
                        anchorY = constants[0];
                    }
                    return constants[241];
                // Starts the group 157, 173, 180 and 183: (constants[0], constants[10]) for the first two
                // maps, (constants[10], constants[10]) for constants[58] and (constants[197], constants[73]) for constants[47].
                case 157:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[242];
                // Offsets identical to case 157; returns constants[243].
                case 173:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[243];
                // Offsets identical to case 157; returns constants[244].
                case 180:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[244];
                // Offsets identical to case 157; returns constants[245].
                case 183:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[10];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[197];
                        anchorY = constants[73];
                    }
                    return constants[245];
                // Cases 186 and 189 match in every branch and both return constants[246], so in the
                // upright path these two facings give the same frame and anchors.
                case 186:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[73];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[73];
                    }
                    return constants[246];
                // Identical to case 186, return value included.
                case 189:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[0];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[73];
                        anchorY = constants[10];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[56];
                        anchorY = constants[73];
                    }
                    return constants[246];
                // Cases 197 and 199 share all offsets. Case 206 matches them except that its
                // constants[47] anchorX is constants[199] instead of constants[74].
                case 197:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[72];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[72];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[139];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[74];
                        anchorY = constants[10];
                    }
                    return constants[247];
                // Offsets identical to case 197; returns constants[248].
                case 199:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[72];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[72];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[139];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[74];
                        anchorY = constants[10];
                    }
                    return constants[248];
                // Differs from case 197 only in the constants[47] anchorX. Its return, constants[249], is
                // the highest pool index read in this class.
                case 206:
                    if (cards[constants[4]].descriptor.mapId == constants[46]) {
                        anchorX = constants[72];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                        anchorX = constants[72];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                        anchorX = constants[139];
                        anchorY = constants[0];
                    } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                        anchorX = constants[199];
                        anchorY = constants[10];
                    }
                    return constants[249];
            }
            // Fallback for unlisted facing5 values in the upright path. It repeats case 1 exactly,
            // return constants[21] included.
            if (cards[constants[4]].descriptor.mapId == constants[46]) {
                anchorX = constants[13];
                anchorY = constants[10];
            } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                anchorX = constants[13];
                anchorY = constants[10];
            } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                anchorX = constants[0];
                anchorY = constants[0];
            } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                anchorX = constants[74];
                anchorY = constants[73];
            }
            return constants[21];
        }

        // Reached only when kind differs from constants[15] and flipped2 is true. The two-level lookup
        // and hit rule are the same as in the other branches, but the data comes from
        // flippedTable.
        FrameOffset entry = (FrameOffset) FrameOffset.flippedTable.get(String.valueOf(facing5));
        if (entry != null) {
            FrameOffset mapEntry = (FrameOffset) entry.byMap.get(String.valueOf(cards[constants[4]].descriptor.mapId));
            if (mapEntry != null) {
                anchorX = mapEntry.posX;
                anchorY = mapEntry.posY;
                // Same hit rule as the other two tables: the frame set cell when present,
                // otherwise the facing entry's weight.
                if (frameSet != null) return frameSet.cells[cellIndex].frame;
                return entry.weight;
            }
        }

        // Every case of this switch, and the fallback after it, ends with the same anchors and
        // return value as the matching case in the kind branch's switch. Flipped and special units
        // therefore differ only through their tables. Editing one of these two switches without
        // the other makes them diverge.
        switch (facing5) {
            // In the first two branches the second pair of assignments overwrites the first, so
            // the offsets that take effect are (constants[4], constants[139]), the same as case 1 of the
            // kind branch.
            case 1:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[15];
                    anchorY = constants[72];
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[15];
                    anchorY = constants[72];
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[56];
                    anchorY = constants[197];
                }
                return constants[54];
            // Matches case 3 of the kind branch: case 1's offsets with return constants[198].
            case 3:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[56];
                    anchorY = constants[197];
                }
                return constants[198];
            // Start of the 5, 7, 10, 18, 20 and 22 group, with the same offsets and returns as in
            // the kind branch.
            case 5:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[199];
                    anchorY = constants[140];
                }
                return constants[43];
            case 7:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[199];
                    anchorY = constants[140];
                }
                return constants[200];
            case 10:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[199];
                    anchorY = constants[140];
                }
                return constants[201];
            case 18:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[199];
                    anchorY = constants[140];
                }
                return constants[202];
            case 20:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[199];
                    anchorY = constants[140];
                }
                return constants[203];
            case 22:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[199];
                    anchorY = constants[140];
                }
                return constants[204];
            // Cases 29 and 32, matching the kind branch with returns constants[206] and constants[207].
            case 29:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[3];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[3];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[72];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[205];
                    anchorY = constants[197];
                }
                return constants[206];
            case 32:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[3];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[3];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[72];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[205];
                    anchorY = constants[197];
                }
                return constants[207];
            // The 34, 36, 38 and 42 group, matching the kind branch with returns constants[208] through
            // constants[211].
            case 34:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[15];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[15];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[56];
                    anchorY = constants[140];
                }
                return constants[208];
            case 36:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[15];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[15];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[56];
                    anchorY = constants[140];
                }
                return constants[209];
            case 38:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[15];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[15];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[56];
                    anchorY = constants[140];
                }
                return constants[210];
            case 42:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[15];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[15];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[56];
                    anchorY = constants[140];
                }
                return constants[211];
            // Stands alone, as in the kind branch, returning constants[213].
            case 94:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[0];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[0];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[139];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[212];
                    anchorY = constants[140];
                }
                return constants[213];
            case 141:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[15];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[15];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[199];
                    anchorY = constants[140];
                }
                return constants[214];
            // As in the kind branch, anchorY stays at constants[0] for all but the constants[47] map.
            case 154:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[72];
                    anchorY = constants[0];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[72];
                    anchorY = constants[0];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[56];
                    anchorY = constants[0];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[215];
                    anchorY = constants[72];
                }
                return constants[216];
            case 156:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[3];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[3];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[139];
                    anchorY = constants[72];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[55];
                    anchorY = constants[140];
                }
                return constants[217];
            // The 157, 173, 180 and 183 group. It differs from case 1 only by constants[140] as the
            // constants[47] anchorY.
            case 157:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[56];
                    anchorY = constants[140];
                }
                return constants[218];
            case 173:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[56];
                    anchorY = constants[140];
                }
                return constants[219];
            case 180:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[56];
                    anchorY = constants[140];
                }
                return constants[220];
            case 183:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[4];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[56];
                    anchorY = constants[140];
                }
                return constants[221];
            // Cases 186 and 189 share offsets and return constants[223] and constants[224]. Unlike the
            // upright switch, their return values differ here.
            case 186:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[72];
                    anchorY = constants[73];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[72];
                    anchorY = constants[73];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[197];
                    anchorY = constants[73];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[222];
                    anchorY = constants[74];
                }
                return constants[223];
            case 189:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[72];
                    anchorY = constants[73];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[72];
                    anchorY = constants[73];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[197];
                    anchorY = constants[73];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[222];
                    anchorY = constants[74];
                }
                return constants[224];
            // The 197, 199 and 206 group, all sharing offsets, with returns constants[225] through
            // constants[227].
            case 197:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[74];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[55];
                    anchorY = constants[197];
                }
                return constants[225];
            case 199:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[74];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[55];
                    anchorY = constants[197];
                }
                return constants[226];
            case 206:
                if (cards[constants[4]].descriptor.mapId == constants[46]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
                    anchorX = constants[10];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
                    anchorX = constants[74];
                    anchorY = constants[139];
                } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
                    anchorX = constants[55];
                    anchorY = constants[197];
                }
                return constants[227];
        }
        // Fallback for unlisted facing5 values in the flipped path. It equals the kind branch
        // fallback, including the constants[54] return that case 1 also uses.
        if (cards[constants[4]].descriptor.mapId == constants[46]) {
            anchorX = constants[15];
            anchorY = constants[72];
        } else if (cards[constants[4]].descriptor.mapId == constants[77]) {
            anchorX = constants[15];
            anchorY = constants[72];
        } else if (cards[constants[4]].descriptor.mapId == constants[58]) {
            anchorX = constants[0];
            anchorY = constants[139];
        } else if (cards[constants[4]].descriptor.mapId == constants[47]) {
            anchorX = constants[140];
            anchorY = constants[197];
        }
        return constants[54];
    }

    // Advances the animation tick every few frames and draws the unit's sprite.
    public final void draw(ScaledGraphics graphics, int cx, int cy, int frameIndex) {
        // never true
        Sprite sprite;

        // The flag passed to acquire is the boolean constants[0] != 0. When acquire returns null, this
        // call draws nothing and animTick is not advanced, so the animation pauses until a sprite
        // is available.
        if ((sprite = acquire(animId, constants[0] != 0)) != null) {
            // The tick steps only on frames where World.frameCounter is a multiple of constants[17]; a
            // zero there throws ArithmeticException. The test runs on every draw call, so drawing
            // the same unit twice while the counter holds a matching value steps it twice.
            if (World.frameCounter % constants[17] == 0) {
                int count;
                // Integer division drops any remainder. For example, 7 accessories with a divisor
                // of 3 give a count of 2, and the seventh entry plays no part in the wrap.
                if ((count = sprite.accessories.size() / constants[41]) == 0) {
                    // Used when the sprite has fewer accessories than constants[41], which makes the
                    // quotient 0. It keeps the modulo below from dividing by zero, as long as
                    // constants[3] is itself nonzero.
                    count = constants[3];
                }

                // Adds the step constants[3] and wraps by count. For example, if animTick + constants[3]
                // came to 5 with count 4, the tick becomes 1. The byte cast then limits the stored
                // value to -128..127, so a count above 128 can store a negative tick.
                animTick = (byte) ((animTick + constants[3]) % count);
            }
            // Drawn on every call that got a sprite, whether or not the tick moved this frame. The
            // x-offset comes from offsetX(frameIndex), and constants[0] is passed as the last argument.
            sprite.draw(graphics, cx, cy, offsetX(frameIndex), constants[0]);
        }
    }
}
