/*
 * Models a world creature that has a position, health, per-type animation and an integer state,
 * which update switches on each tick to fall, idle, attack, walk, drop to the ground or play
 * table-driven frames. Each tick, update checks that the sprite sheet is ready, delivers any
 * pending hit and runs the case for state. It then always runs updateAnimation and the
 * two-argument update, so later steps see what the case changed. The fields aiState, moveSpeed and
 * sequenceFrame are shared across steps and mean different things per state: a fall velocity, a
 * tick counter or an attack phase. draw renders the sprite, a health bar and status icons from the
 * same fields. Three int arrays unpacked from packed text (constants36, constantPool and
 * constants) supply every index, state number and threshold, and the static block builds three
 * per-type byte tables from them.
 */
package game14;

import javax.microedition.lcdui.Image;

public final class Creature2 extends SpriteLayer {
    /**
     * Shared by all instances. The constructor of a constants[7] creature replaces it with a new
     * Sprite above that creature's spawn point and appends it to itemList, so this field refers
     * only to the cursor of the most recently built such creature.
     */
    private static Sprite cursor;
    /**
     * Read by chooseAnimation, which uses its facingDir for the knockback step or the facing and
     * then sets it to null. Also read by updateMovement, which shifts its power into hitPower
     * whenever wasHit is set. reset only flags isDone while this is non-null.
     */
    public Unit destination;
    public Unit origin;
    /**
     * Draw-time overlay flag. Entering update's case 1 clears it, together with isFlying,
     * blinking, climbing and falling.
     */
    public boolean showArrow;
    /**
     * Passed with hitboxOffsetY to every applyHit and HomingMissile spawn this creature makes, so
     * both offsets must be set before an attack runs.
     */
    public int hitboxOffsetX;
    private int dirY;
    /**
     * Horizontal facing. It is written from the target's side as constants[1] or constants[0]
     * (constantPool[0] or constantPool[2] in update's case 3). Drawing reads dirX > 0 or dirX ==
     * constants[0] to choose unmirrored or mirrored parts, and reset shifts its negation into
     * moveSpeed.
     */
    public int dirX;
    /**
     * Current x. posX and posY are the draw anchor, the input to isOnScreen, and the point every
     * leash, range and bounds test measures from.
     */
    public int posX;
    /**
     * The spawn y, set once by the constructor. case 6 clamps posY to it on landing, and the
     * return-home steps drift posY back toward it.
     */
    public int groundY;
    public int posY;

    /**
     * Index into spriteDefs and the selector for most per-type branches. readTableByte and
     * readTableInt index their rows by actorType minus constants36[3]; lookupTable uses
     * constants[3].
     */
    public int actorType;
    /**
     * Effect id passed to the spawn calls when a target is reached or a sequence nears its end.
     * The value constants[2] (constants36[2] in moveTowardTarget) is swapped for a fixed id from
     * the table. A negative value makes update's case 3 run its approach-and-strike logic rather
     * than moveTowardTarget. updateMovement overwrites it with constants[2] while bobbing.
     */
    private short direction;
    /**
     * The value update switches on. Cases 1 to 9 have code; any other non-zero value runs only the
     * steps outside the switch, and 0 makes update skip the tick entirely.
     */
    public int state;
    /**
     * Attack target set by setTarget. update delivers a pending hit to it and sets it to null when
     * the state is not constantPool[12]. Case 3 also reads its position as the goal when animIndex
     * is 0.
     */
    private Unit anchor;
    /**
     * Unit to move toward. In updateMovement2 it takes priority over followTarget.
     * moveTowardTarget sets it to null once it is reached or its actionState becomes
     * constants36[17] or constants36[118].
     */
    private Unit owner;
    private boolean turningRight;
    private boolean turningLeft;
    private int phase;
    /**
     * Spawn x and the centre of the patrol range. Every leash test compares posX with homeX plus
     * or minus the sheet's kind, and the return-home steps drift toward it.
     */
    public int homeX;
    /**
     * The constructor creates it; update's main block runs only when this or the sheet's kind
     * passes its test.
     */
    private SyncVector spawnedBy;

    /**
     * Position in the sheet's frame cycle. paintMirrored steps it through framePixels and draw
     * steps it through frameSequence, each on ticks where frameTick is a multiple of the divisor,
     * and neither advances it while state is constants[12].
     */
    private int cycleIndex;
    /**
     * Image or model-frame index drawn this tick. Most state cases write it. For whole-image
     * sprites, update and isOnScreen treat an out-of-range or null image at this index as not
     * ready.
     */
    private int frame;
    /**
     * Ticks left before case 1 may bounce off a flagged tile again. It is set to constantPool[49]
     * on a bounce and counts down while the creature stays in bounds.
     */
    private int cooldown;
    /**
     * Selects the goal that update's case 3 reads: 0 reads anchor and constantPool[0] reads room.
     * updateMovement2 and updateAnimation overwrite it with facing and use it as the row of the
     * animation table.
     */
    public int animIndex = constants36[0];
    /**
     * Step within the current animation row. Each state advances and wraps it against its own
     * table, so a value left by one state can be out of range for the next until that state wraps
     * it.
     */
    private int sequenceFrame;
    /**
     * Index into Unit.bounceOffsets in draw and into framePixels for animated walkers in
     * updateMovement. Only the four bouncing types in draw ever advance it.
     */
    private byte animFrame;
    private byte variant;
    /**
     * Creature to fly to. While it or owner is set, update's case 3 hands the tick to
     * updateMovement2. updateMovement2 sets both to null when an animated sequence ends.
     */
    private Creature2 followTarget;
    /**
     * When set, update removes the creature from World.creatures once health falls to 0 or below,
     * and releases it through Task if projectileType is positive.
     */
    public boolean isTracked;
    /**
     * Cached first-image width, or a fixed value for animated sprites. It sizes the health bar and
     * offsets effects and arrow icons to the creature's sides; 0 means not yet measured.
     */
    public int sightWidth;
    public boolean isFlying;
    public boolean blinking;
    public boolean falling;
    public short subtype;
    /**
     * Horizontal step in case 1 and in updateMovement, where it holds the walking direction. In
     * case 3's approach it is a tick counter instead: once it exceeds constantPool[54], the strike
     * is forced.
     */
    private int moveSpeed;
    public short actorId;
    public boolean isDone;
    public boolean climbing;
    /**
     * When set, update's first step calls applyHit on anchor, provided state is not
     * constantPool[12]. Every strike path in case 3 clears it.
     */
    private boolean attackPending;
    /**
     * Chooses the arrival effect. 0 spawns a FrameEffect, and constants[0] with a non-negative
     * direction spawns a SpriteEffect; other values spawn nothing.
     */
    private byte moveMode;
    public int health;
    /**
     * The health bar divides by the larger of this and health, so a creature above maxHealth shows
     * a full bar rather than an overflowing one.
     */
    public int maxHealth;
    /**
     * Positive values index EncodedStrings.labels for the name drawn above the creature, and the
     * listed values choose the taller health bar. Animated ranged shots pass it to HomingMissile,
     * and a tracked creature that dies with a positive value is released through Task.
     */
    public short projectileType;
    /**
     * Shared list that each constants[7] creature appends its cursor Sprite to. The static block
     * creates it before any constructor can run.
     */
    public static SyncVector itemList;
    /**
     * Stamped by reset. For two actor types, draw shrinks the image in 400 ms stages from this
     * time, and update's case 1 waits 1200 ms from it before changing state.
     */
    private long lastActionTime;
    /**
     * Selects the health bar fill colour through getAnimFrame.
     */
    private int facing2;
    /**
     * Cached first-image height, or a fixed value for animated sprites. The health bar, labels and
     * most icons are placed this far above baseY.
     */
    public int heightOffset;
    public int drawOrder;
    /**
     * Multi-use counter. It is the fall velocity in cases 1 and 6 and the idle tick count in cases
     * 2 and 4. In case 3, updateAnimation and updateMovement2 it is the attack phase, where 0
     * approaches and constants[0] returns home.
     */
    private int aiState;
    /**
     * Random delay in milliseconds, drawn once in the constructor. Case 2 leaves idling only after
     * lastMoveTime plus this much time has passed.
     */
    private long lastTime;
    private ItemDef ai;
    /**
     * Stamped in updateMovement when its random roll changes actionState. It is the other half of
     * case 2's time gate.
     */
    private long lastMoveTime;

    /**
     * Unpacked by initFlags before any other static code. The static block, draw and several
     * helpers read indices and values from it.
     */
    private static int[] constants36;
    private static int opaqueState;

    /**
     * One row per actor type, counted from constants36[3] upward, read by readTableByte for frames
     * of version 4 and 5 whole-image sprites.
     */
    private static byte[][] byteTables;
    /**
     * Rows read by readTableInt, which chooses the frame after case 1 resets a creature that left
     * the world bounds.
     */
    private static byte[][] frameData;
    /**
     * Rows read by lookupTable for update's case 9.
     */
    private static byte[][] tableThree;

    /**
     * Sprite sheets indexed by actorType. An entry must exist before a creature of that type is
     * constructed; its images array is filled later, after the constructor's request.
     */
    public static SpriteSheet[] spriteDefs;


    public static Unit defaultPlayer;

    // Fills the three per-type byte lookup tables.
    static {
        // Must run first: every index and value written below is read from constants36, which this
        // fills.
        initFlags();
        // Fills constantPool, then constants through initConstants, then encodedTable. The
        // constructor and update depend on those arrays, so no creature may be built before this
        // block completes.
        initTable();
        // itemList has no initializer, so this assignment is the only one. It must exist before a
        // constants[7] creature adds its cursor.
        itemList = new SyncVector();
        byte[] row;
        // Room for one row per actor type. Slots left unassigned stay null, and readTableByte's
        // catch turns a null row into constants36[1].
        byteTables = new byte[constants36[146]][];
        // Each row is read by tick modulo its length, so the length is the number of ticks the
        // pattern spans before repeating. A row of length 4 read at tick 9 yields slot 1.
        row = new byte[constants36[45]];
        row[constants36[1]] = (byte) constants36[12];
        row[constants36[0]] = (byte) constants36[45];
        row[constants36[18]] = (byte) constants36[17];
        row[constants36[12]] = (byte) constants36[44];
        // Each slot gets a freshly allocated array. Reusing the local row variable for the next
        // row does not share storage between slots.
        byteTables[constants36[1]] = row;
        // A row allocated without writes keeps Java's zero fill in every slot.
        byteTables[constants36[0]] = new byte[constants36[0]];
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[18];
        row[constants36[0]] = (byte) constants36[18];
        row[constants36[18]] = (byte) constants36[18];
        row[constants36[12]] = (byte) constants36[18];
        row[constants36[45]] = (byte) constants36[12];
        row[constants36[17]] = (byte) constants36[12];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[18]] = row;
        row = new byte[constants36[18]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        byteTables[constants36[12]] = row;
        row = new byte[constants36[18]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        byteTables[constants36[45]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[12];
        row[constants36[0]] = (byte) constants36[45];
        row[constants36[18]] = (byte) constants36[17];
        byteTables[constants36[17]] = row;
        byteTables[constants36[44]] = new byte[constants36[0]];
        row = new byte[constants36[44]];
        row[constants36[1]] = (byte) constants36[12];
        row[constants36[0]] = (byte) constants36[12];
        row[constants36[18]] = (byte) constants36[45];
        row[constants36[12]] = (byte) constants36[45];
        row[constants36[45]] = (byte) constants36[17];
        row[constants36[17]] = (byte) constants36[17];
        byteTables[constants36[46]] = row;
        byteTables[constants36[8]] = new byte[constants36[0]];
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[12];
        row[constants36[0]] = (byte) constants36[45];
        row[constants36[18]] = (byte) constants36[17];
        byteTables[constants36[16]] = row;
        row = new byte[constants36[17]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        row[constants36[12]] = (byte) constants36[12];
        row[constants36[45]] = (byte) constants36[45];
        byteTables[constants36[43]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[12];
        row[constants36[0]] = (byte) constants36[45];
        row[constants36[18]] = (byte) constants36[17];
        byteTables[constants36[140]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[45];
        row[constants36[0]] = (byte) constants36[17];
        row[constants36[18]] = (byte) constants36[44];
        byteTables[constants36[54]] = row;
        byteTables[constants36[111]] = new byte[constants36[0]];
        row = new byte[constants36[18]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        byteTables[constants36[118]] = row;
        row = new byte[constants36[18]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        byteTables[constants36[53]] = row;
        row = new byte[constants36[44]];
        row[constants36[1]] = (byte) constants36[12];
        row[constants36[0]] = (byte) constants36[12];
        row[constants36[18]] = (byte) constants36[45];
        row[constants36[12]] = (byte) constants36[45];
        row[constants36[45]] = (byte) constants36[17];
        row[constants36[17]] = (byte) constants36[17];
        byteTables[constants36[49]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[147]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[148]] = row;
        row = new byte[constants36[45]];
        row[constants36[1]] = (byte) constants36[17];
        row[constants36[0]] = (byte) constants36[44];
        row[constants36[18]] = (byte) constants36[46];
        row[constants36[12]] = (byte) constants36[8];
        byteTables[constants36[149]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[52]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[150]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[129]] = row;
        row = new byte[constants36[45]];
        row[constants36[1]] = (byte) constants36[12];
        row[constants36[0]] = (byte) constants36[45];
        row[constants36[18]] = (byte) constants36[17];
        row[constants36[12]] = (byte) constants36[44];
        byteTables[constants36[151]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[47]] = row;
        row = new byte[constants36[45]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        row[constants36[12]] = (byte) constants36[12];
        byteTables[constants36[152]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[126]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[153]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[128]] = row;
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[154]] = row;
        byteTables[constants36[98]] = new byte[constants36[0]];
        byteTables[constants36[155]] = new byte[constants36[0]];
        byteTables[constants36[156]] = new byte[constants36[0]];
        byteTables[constants36[125]] = new byte[constants36[0]];
        row = new byte[constants36[12]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        row[constants36[18]] = (byte) constants36[18];
        byteTables[constants36[157]] = row;
        byteTables[constants36[158]] = new byte[constants36[0]];
        byteTables[constants36[159]] = new byte[constants36[0]];
        row = new byte[constants36[44]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        byteTables[constants36[160]] = row;
        row = new byte[constants36[43]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        row[constants36[8]] = (byte) constants36[45];
        row[constants36[16]] = (byte) constants36[45];
        byteTables[constants36[161]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[162]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[63]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[163]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[164]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[165]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[166]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[167]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[168]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[169]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[51]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[170]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        byteTables[constants36[171]] = row;
        row = new byte[constants36[18]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        byteTables[constants36[172]] = row;
        row = new byte[constants36[18]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[0];
        byteTables[constants36[173]] = row;
        byteTables[constants36[174]] = new byte[constants36[0]];
        byteTables[constants36[175]] = new byte[constants36[0]];
        byteTables[constants36[176]] = new byte[constants36[0]];
        byteTables[constants36[177]] = new byte[constants36[0]];
        byteTables[constants36[178]] = new byte[constants36[0]];
        byteTables[constants36[179]] = new byte[constants36[0]];
        byteTables[constants36[144]] = new byte[constants36[0]];
        byteTables[constants36[180]] = new byte[constants36[0]];
        byteTables[constants36[181]] = new byte[constants36[0]];
        byteTables[constants36[182]] = new byte[constants36[0]];
        byteTables[constants36[183]] = new byte[constants36[0]];
        byteTables[constants36[184]] = new byte[constants36[0]];
        byteTables[constants36[185]] = new byte[constants36[0]];
        byteTables[constants36[186]] = new byte[constants36[0]];
        byteTables[constants36[187]] = new byte[constants36[0]];
        byteTables[constants36[188]] = new byte[constants36[0]];
        byteTables[constants36[189]] = new byte[constants36[0]];
        byteTables[constants36[190]] = new byte[constants36[0]];
        byteTables[constants36[191]] = new byte[constants36[0]];
        byteTables[constants36[15]] = new byte[constants36[0]];
        byteTables[constants36[192]] = new byte[constants36[0]];
        byteTables[constants36[193]] = new byte[constants36[0]];
        byteTables[constants36[194]] = new byte[constants36[0]];
        byteTables[constants36[195]] = new byte[constants36[0]];
        byteTables[constants36[196]] = new byte[constants36[0]];
        byteTables[constants36[197]] = new byte[constants36[0]];
        byteTables[constants36[60]] = new byte[constants36[0]];
        byteTables[constants36[198]] = new byte[constants36[0]];
        byteTables[constants36[62]] = new byte[constants36[0]];
        byteTables[constants36[199]] = new byte[constants36[0]];
        byteTables[constants36[97]] = new byte[constants36[0]];
        byteTables[constants36[96]] = new byte[constants36[0]];
        byteTables[constants36[200]] = new byte[constants36[0]];
        byteTables[constants36[65]] = new byte[constants36[0]];
        byteTables[constants36[67]] = new byte[constants36[0]];
        byteTables[constants36[66]] = new byte[constants36[0]];
        byteTables[constants36[69]] = new byte[constants36[0]];
        byteTables[constants36[70]] = new byte[constants36[0]];
        byteTables[constants36[72]] = new byte[constants36[0]];
        byteTables[constants36[100]] = new byte[constants36[0]];
        byteTables[constants36[201]] = new byte[constants36[0]];
        byteTables[constants36[202]] = new byte[constants36[0]];
        byteTables[constants36[203]] = new byte[constants36[0]];
        byteTables[constants36[204]] = new byte[constants36[0]];
        byteTables[constants36[205]] = new byte[constants36[0]];
        byteTables[constants36[13]] = new byte[constants36[0]];
        byteTables[constants36[14]] = new byte[constants36[0]];
        byteTables[constants36[9]] = new byte[constants36[0]];
        byteTables[constants36[50]] = new byte[constants36[0]];
        byteTables[constants36[206]] = new byte[constants36[0]];
        byteTables[constants36[145]] = new byte[constants36[0]];
        byteTables[constants36[106]] = new byte[constants36[0]];
        // frameData has the same number of rows as tableThree. Almost every row below repeats one
        // eight-write sequence, but each is a separate array, so changing one row leaves the
        // others intact.
        frameData = new byte[constants36[173]][];
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[1]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[0]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[18]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[12]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[45]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[17]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[44]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[46]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[8]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[16]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[43]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[140]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[54]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[111]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[118]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[53]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[49]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[147]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[148]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[149]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[52]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[150]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[129]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[151]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[47]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[152]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[126]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[153]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[128]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[154]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[98]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[155]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[156]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[125]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[157]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[158]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[159]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[160]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[161]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[162]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[63]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[163]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[164]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[165]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[166]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[167]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[168]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[169]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[51]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[170]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        frameData[constants36[171]] = row;
        // The final slot is allocated with no writes, so every entry it holds is zero.
        frameData[constants36[172]] = new byte[constants36[0]];
        // Read by lookupTable in case 9. When a looked-up frame equals constantPool[0], the
        // creature moves to state constantPool[8], so the values placed in these rows decide when
        // that state ends.
        tableThree = new byte[constants36[173]][];
        row = new byte[constants36[17]];
        row[constants36[1]] = (byte) constants36[17];
        row[constants36[0]] = (byte) constants36[45];
        row[constants36[18]] = (byte) constants36[12];
        row[constants36[12]] = (byte) constants36[18];
        row[constants36[45]] = (byte) constants36[0];
        tableThree[constants36[1]] = row;
        // Rows of length constants36[1] get no writes. lookupTable takes the tick modulo a row's
        // length, so a zero-length row ends in its catch and returns constants[1].
        tableThree[constants36[0]] = new byte[constants36[1]];
        tableThree[constants36[18]] = new byte[constants36[1]];
        tableThree[constants36[12]] = new byte[constants36[1]];
        tableThree[constants36[45]] = new byte[constants36[1]];
        tableThree[constants36[17]] = new byte[constants36[1]];
        tableThree[constants36[44]] = new byte[constants36[1]];
        row = new byte[constants36[17]];
        row[constants36[1]] = (byte) constants36[17];
        row[constants36[0]] = (byte) constants36[45];
        row[constants36[18]] = (byte) constants36[12];
        row[constants36[12]] = (byte) constants36[18];
        row[constants36[45]] = (byte) constants36[0];
        tableThree[constants36[46]] = row;
        row = new byte[constants36[17]];
        row[constants36[1]] = (byte) constants36[17];
        row[constants36[0]] = (byte) constants36[45];
        row[constants36[18]] = (byte) constants36[12];
        row[constants36[12]] = (byte) constants36[18];
        row[constants36[45]] = (byte) constants36[0];
        tableThree[constants36[8]] = row;
        row = new byte[constants36[17]];
        row[constants36[1]] = (byte) constants36[17];
        row[constants36[0]] = (byte) constants36[45];
        row[constants36[18]] = (byte) constants36[12];
        row[constants36[12]] = (byte) constants36[18];
        row[constants36[45]] = (byte) constants36[0];
        tableThree[constants36[16]] = row;
        tableThree[constants36[43]] = new byte[constants36[1]];
        row = new byte[constants36[17]];
        row[constants36[1]] = (byte) constants36[17];
        row[constants36[0]] = (byte) constants36[45];
        row[constants36[18]] = (byte) constants36[12];
        row[constants36[12]] = (byte) constants36[18];
        row[constants36[45]] = (byte) constants36[0];
        tableThree[constants36[140]] = row;
        tableThree[constants36[54]] = new byte[constants36[1]];
        tableThree[constants36[111]] = new byte[constants36[1]];
        tableThree[constants36[118]] = new byte[constants36[1]];
        tableThree[constants36[53]] = new byte[constants36[1]];
        tableThree[constants36[49]] = new byte[constants36[1]];
        tableThree[constants36[147]] = new byte[constants36[1]];
        tableThree[constants36[148]] = new byte[constants36[1]];
        tableThree[constants36[149]] = new byte[constants36[1]];
        tableThree[constants36[52]] = new byte[constants36[1]];
        tableThree[constants36[150]] = new byte[constants36[1]];
        tableThree[constants36[129]] = new byte[constants36[1]];
        tableThree[constants36[151]] = new byte[constants36[1]];
        tableThree[constants36[47]] = new byte[constants36[1]];
        tableThree[constants36[152]] = new byte[constants36[1]];
        tableThree[constants36[126]] = new byte[constants36[1]];
        tableThree[constants36[153]] = new byte[constants36[1]];
        tableThree[constants36[128]] = new byte[constants36[1]];
        tableThree[constants36[154]] = new byte[constants36[1]];
        tableThree[constants36[98]] = new byte[constants36[1]];
        tableThree[constants36[155]] = new byte[constants36[1]];
        tableThree[constants36[156]] = new byte[constants36[1]];
        tableThree[constants36[125]] = new byte[constants36[1]];
        tableThree[constants36[157]] = new byte[constants36[1]];
        tableThree[constants36[158]] = new byte[constants36[1]];
        tableThree[constants36[159]] = new byte[constants36[1]];
        tableThree[constants36[160]] = new byte[constants36[1]];
        tableThree[constants36[161]] = new byte[constants36[1]];
        tableThree[constants36[162]] = new byte[constants36[1]];
        tableThree[constants36[63]] = new byte[constants36[1]];
        // From here on, tableThree rows use the same eight-write sequence as the frameData rows,
        // each as its own array.
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        tableThree[constants36[163]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        tableThree[constants36[164]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        tableThree[constants36[165]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        tableThree[constants36[166]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        tableThree[constants36[167]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        tableThree[constants36[168]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        tableThree[constants36[169]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        tableThree[constants36[51]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        tableThree[constants36[170]] = row;
        row = new byte[constants36[8]];
        row[constants36[1]] = (byte) constants36[1];
        row[constants36[0]] = (byte) constants36[1];
        row[constants36[18]] = (byte) constants36[0];
        row[constants36[12]] = (byte) constants36[0];
        row[constants36[45]] = (byte) constants36[18];
        row[constants36[17]] = (byte) constants36[18];
        row[constants36[44]] = (byte) constants36[12];
        row[constants36[46]] = (byte) constants36[12];
        tableThree[constants36[171]] = row;
        tableThree[constants36[172]] = new byte[constants36[0]];
    }

    private static String encodedTable;

    /**
     * findActive skips creatures whose kind equals constants[12].
     */
    public short kind;

    public static Unit hero;

    /**
     * Switches between model-frame sprites and whole-image sprites. Model-frame sprites draw parts
     * from frames, sequences and maskData; whole-image sprites draw images[frame]. Nearly every
     * drawing, animation and attack branch tests this flag.
     */
    public boolean animatedAttack;

    /**
     * Countdown armed by startCooldown and decremented by chooseAnimation in case 7. Cases 1 (on a
     * bounds reset), 2, 4, 5 and 6 set it back to constants[1] or constantPool[1].
     */
    private int pendingAction;

    /**
     * Set by setSpriteParams. It is the animation row that updateMovement2 and updateAnimation
     * copy into animIndex. In updateMovement's flying modes it is also the sign of the vertical
     * step and flips at the bob limits.
     */
    private int facing;

    private Link link;

    private static byte[][] tableOne;

    private static byte[][] tableTwo;

    /**
     * Unpacked by initConstants. The constructor, the drawing helpers, the search methods and
     * updateMovement read it.
     */
    private static int[] constants;

    // never differs from itself, so the guarded blocks never run
    private static int guard;

    /**
     * spriteDefs must already hold an entry for actorType, and itemList must exist when
     * actorType is constants[7]. The listed actor types ignore the given state and start in
     * constants[8].
     */
    public Creature2(short actorId, boolean isFlying, boolean blinking, boolean showArrow, boolean climbing, boolean falling, int actorType, int facing2,
                     int health, int kind, int maxHealth, short posX, short posY, byte state, byte projectileType, boolean animatedAttack, boolean isTracked) {
        // Per-instance counters start from table values before the parameters are copied, so a new
        // creature has an empty attack phase and starts its frame cycle at constants[1].
        phase = constants[0];
        // The constructor creates spawnedBy and no other code in this class reassigns it.
        spawnedBy = new SyncVector();
        lastActionTime = 0L;
        sequenceFrame = constants[1];
        attackPending = constants[0] != 0;
        isDone = constants[1] != 0;
        // animFrame starts at constants[2]. draw applies a bounce offset only when animFrame is
        // not negative, and the bouncing types wrap it into range before use.
        animFrame = (byte) constants[2];
        cycleIndex = constants[1];
        this.isFlying = isFlying;
        this.blinking = blinking;
        this.showArrow = showArrow;
        this.climbing = climbing;
        this.falling = falling;
        this.facing2 = facing2;
        this.actorId = actorId;
        this.actorType = actorType;
        this.health = health;
        this.kind = (short)kind;
        // The spawn point is stored twice: posX and posY move, while homeX and groundY stay fixed
        // as the patrol centre, the leash origin and the landing floor.
        this.posX = posX;
        this.homeX = posX;
        this.posY = posY;
        this.groundY = posY;
        if(actorType != constants[3] && actorType != constants[4] && actorType != constants[5] && actorType != constants[6]
                && actorType != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }
        this.maxHealth = maxHealth;
        this.projectileType = (short)projectileType;
        this.animatedAttack = animatedAttack;
        if(actorType == constants[7]) {
            // This type also places a cursor constants[9] above its spawn point, adds it to the
            // shared itemList and becomes Sprite.hitTarget, replacing any earlier one.
            cursor = new Sprite(this.homeX, this.groundY - constants[9]);
            itemList.addElement(cursor);
            Sprite.hitTarget = this;
        }
        // The first creature of a type installs an empty Image array and requests that type's
        // images; later creatures see the non-null array and send no second request. A fresh array
        // holds only nulls, so until real images arrive, whole-image creatures fail update's
        // readiness test and get isOnScreen's off-view result.
        if(spriteDefs[actorType].images == null) {
            spriteDefs[actorType].images = new Image[constants[1]];
            ServerSender.getInstance().requestAnimationImages(actorType);
        }
        // The idle delay is drawn per creature, so creatures spawned together do not leave case 2
        // at the same moment.
        lastTime = Trig.randomRange(constants[10], constants[11]);
        this.isTracked = isTracked;
    }

    /**
     * Draws the parts of frames[frame] whose tileData is 0 at posX and posY, mirroring each part
     * when dirX equals constants[0]. draw calls it after the frameSequence pass for sheets at or
     * above constants36[113]. Any exception, such as a frame or layer index past its array, ends
     * the call and leaves the parts drawn so far on screen.
     */
    private void drawParts(ScaledGraphics g) {
        if(guard != guard) {
        }
        try {
            // vertexY supplies each part's horizontal offset and vertexX its vertical one. The
            // loop length comes from vertexY, so the other per-part arrays must be at least that
            // long.
            ModelData cf = getSpriteDef().frames[frame];
            for(int p = constants[1]; p < cf.vertexY.length; p++) {
                if(cf.tileData[p] == 0) {
                    SpriteSheet spriteDef = getSpriteDef();
                    byte partID = cf.indexData[p];
                    // The part's Motion holds its source rectangle in the sheet image: x and y for
                    // the corner, speed for the width and kind for the height.
                    Motion part = spriteDef.layers[(int)partID];
                    int partPixelX = part.x;
                    int partPixelY = part.y;
                    int partWidth = part.speed;
                    int partHeight = part.kind;
                    int partX = cf.vertexY[p];
                    short partY = cf.vertexX[p];
                    // Pixel X Protection
                    if(partPixelX > getSpriteDef().images[constants[1]].getWidth()) {
                        // An out-of-range source corner is moved to constants[1] rather than
                        // skipped, so the part still draws, just from the image edge.
                        partPixelX = constants[1];
                    }
                    // Pixel Y Protection
                    if(partPixelY > getSpriteDef().images[constants[1]].getHeight()) {
                        partPixelY = constants[1];
                    }
                    // Right End Protection
                    if(partPixelX + partWidth > getSpriteDef().images[constants[1]].getWidth()) {
                        // With an image 64 wide, a part at x 50 with width 20 is cut to width 14,
                        // so drawRegion never reads past the right edge.
                        partWidth = getSpriteDef().images[constants[1]].getWidth() - partPixelX;
                    }
                    // Bottom End Protection
                    if(partPixelY + partHeight > getSpriteDef().images[constants[1]].getHeight()) {
                        partHeight = getSpriteDef().images[constants[1]].getHeight() - partPixelY;
                    }
                    // A flags entry equal to constants[0] starts the part flipped with transform
                    // constants[18]; any other entry starts it unflipped.
                    int flip = cf.flags[p] == constants[0] ? constants[18] : constants[1];
                    // facing the other way mirrors each part and its offset
                    if(dirX == constants[0]) {
                        if(flip == constants[18]) {
                            flip = constants[1];
                            // The offset is mirrored about posX. A part at offset 4 and width 10
                            // covers 4 to 14, and after negation it covers -14 to -4. The
                            // transform toggles alongside it, so a part already flipped in the
                            // data ends up unflipped.
                            partX = -(partX + partWidth);
                        } else {
                            flip = constants[18];
                            partX = -(partX + partWidth);
                        }
                    }
                    // Parts are anchored at posX and posY, not at the bounced baseY that draw uses
                    // for the rest of the sprite.
                    g.drawRegion(getSpriteDef().images[constants[1]], partPixelX, partPixelY, partWidth, partHeight, flip, this.posX + partX, this.posY + partY, constants[1]);
                }
            }
            return;
        } catch(Exception e) {
            return;
        }
    }

    /**
     * Whole-number distance between two points. updateMovement's follow mode compares it with the
     * sheet's kind to decide whether to speed up.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        if(guard != guard) {
        }
        // The squares are computed in int. A single axis difference above 46340 already overflows,
        // and a sum that wraps to zero or below takes the same constants[1] return as two equal
        // points.
        int dx = x1 - x2;
        int dy = y1 - y2;
        int squared;
        if((squared = dx * dx + dy * dy) <= 0) {
            return constants[1];
        }
        // integer square root by Newton's iteration
        int root = (squared + constants[0]) / constants[18];
        int previous;
        do {
            previous = root;
            // Each pass forms the next estimate from root and squared divided by twice the shifted
            // root. The loop stops once two consecutive estimates differ by at most constants[0],
            // so the count of passes grows with the size of the input.
            root = root / constants[18] + squared / (root << constants[0]);
        } while(Math.abs(previous - root) > constants[0]);
        return root;
    }

    /**
     * Advances cycleIndex through the sheet's framePixels on ticks where frameTick is a multiple
     * of constants[18], unless state is the frozen constants[12], and sets frame from it. It then
     * draws the parts whose tileData is non-zero at the given x and y rather than at posX and
     * posY. Every part is drawn with transform constants[18] and a negated offset, so the result
     * is always mirrored.
     */
    public final void paintMirrored(ScaledGraphics g, int x, int y) {
        if(guard != guard) {
        }
        try {
            if(GameScreen.frameTick % constants[18] == 0 && state != constants[12]) {
                cycleIndex += constants[0];
                // Past the last index the cycle restarts at constants[1], so with framePixels of
                // length 5 the highest index read is 4.
                if(cycleIndex > getSpriteDef().framePixels.length - constants[0]) {
                    cycleIndex = constants[1];
                }
                frame = (int)getSpriteDef().framePixels[cycleIndex];
            }
            ModelData cf = getSpriteDef().frames[frame];
            for(int p = constants[1]; p < cf.vertexY.length; p++) {
                if(cf.tileData[p] != 0) {
                    SpriteSheet spriteDef = getSpriteDef();
                    byte partID = cf.indexData[p];
                    Motion part = spriteDef.layers[(int)partID];
                    int partPixelX = part.x;
                    int partPixelY = part.y;
                    int partWidth = part.speed;
                    int partHeight = part.kind;
                    short partX = cf.vertexY[p];
                    short partY = cf.vertexX[p];
                    // Pixel X Protection
                    if(partPixelX > getSpriteDef().images[constants[1]].getWidth()) {
                        partPixelX = constants[1];
                    }
                    // Pixel Y Protection
                    if(partPixelY > getSpriteDef().images[constants[1]].getHeight()) {
                        partPixelY = constants[1];
                    }
                    // Right End Protection
                    if(partPixelX + partWidth > getSpriteDef().images[constants[1]].getWidth()) {
                        partWidth = getSpriteDef().images[constants[1]].getWidth() - partPixelX;
                    }
                    // Bottom End Protection
                    if(partPixelY + partHeight > getSpriteDef().images[constants[1]].getHeight()) {
                        partHeight = getSpriteDef().images[constants[1]].getHeight() - partPixelY;
                    }
                    // The offset becomes -(partX + partWidth), which reflects the whole frame
                    // about x regardless of dirX.
                    g.drawRegion(getSpriteDef().images[constants[1]], partPixelX, partPixelY, partWidth, partHeight, constants[18], x + -(partX + partWidth), y + partY, constants[1]);
                }
            }
            return;
        } catch(Exception e) {
            return;
        }
    }

    /**
     * Draws the tileData == 0 parts of the current frame at x and y with the same clipping and
     * forced mirroring as paintMirrored. It leaves cycleIndex and frame untouched, so it shows
     * whatever frame the last update or paintMirrored chose.
     */
    public final void paintPlain(ScaledGraphics g, int x, int y) {
        if(guard != guard) {
        }
        try {
            ModelData cf = getSpriteDef().frames[frame];
            for(int p = constants[1]; p < cf.vertexY.length; p++) {
                if(cf.tileData[p] == 0) {
                    SpriteSheet spriteDef = getSpriteDef();
                    byte partID = cf.indexData[p];
                    Motion part = spriteDef.layers[(int)partID];
                    int partPixelX = part.x;
                    int partPixelY = part.y;
                    int partWidth = part.speed;
                    int partHeight = part.kind;
                    short partX = cf.vertexY[p];
                    short partY = cf.vertexX[p];
                    // Pixel X Protection
                    if(partPixelX > getSpriteDef().images[constants[1]].getWidth()) {
                        partPixelX = constants[1];
                    }
                    // Pixel Y Protection
                    if(partPixelY > getSpriteDef().images[constants[1]].getHeight()) {
                        partPixelY = constants[1];
                    }
                    // Right End Protection
                    if(partPixelX + partWidth > getSpriteDef().images[constants[1]].getWidth()) {
                        partWidth = getSpriteDef().images[constants[1]].getWidth() - partPixelX;
                    }
                    // Bottom End Protection
                    if(partPixelY + partHeight > getSpriteDef().images[constants[1]].getHeight()) {
                        partHeight = getSpriteDef().images[constants[1]].getHeight() - partPixelY;
                    }
                    g.drawRegion(getSpriteDef().images[constants[1]], partPixelX, partPixelY, partWidth, partHeight, constants[18], x + -(partX + partWidth), y + partY, constants[1]);
                }
            }
            return;
        } catch(Exception e) {
            return;
        }
    }

    /**
     * Case 7 of update. While the game is not paused, it picks a frame from animatedAttack and the
     * sheet's height field, then counts pendingAction down. When the count runs out, it either
     * starts a knockback (destination set and isDone, or health 0) or returns to state
     * constants[17] or constants[18]. destination is set to null on either path.
     */
    private void chooseAnimation() {
        if(guard != guard) {
        }
        if(!Settings2.isPaused()) {
            // Animated sheets map four height values to fixed frames and use constants[43]
            // otherwise; whole-image sheets start at constants[18]. The chain below then overrides
            // this for the heights it lists.
            frame = animatedAttack ? (getSpriteDef().height == constants[92] ? constants[16]
                    : (getSpriteDef().height == constants[89] ? constants[16]
                    : (getSpriteDef().height == constants[71] ? constants[45]
                    : (getSpriteDef().height == constants[79] ? constants[54] : constants[43]))))
                    : constants[18];
            // Heights constants[19] and constants[20], and the five heights in the following test,
            // all end at frame constants[12]. Heights listed nowhere keep the value chosen above.
            if(getSpriteDef().height != constants[19] && getSpriteDef().height != constants[20]) {
                if(getSpriteDef().height == constants[75]) {
                    frame = constants[111];
                } else if(getSpriteDef().height != constants[107] && getSpriteDef().height != constants[33] && getSpriteDef().height != constants[108]
                        && getSpriteDef().height != constants[109] && getSpriteDef().height != constants[110]) {
                    if(getSpriteDef().height == constants[3] || getSpriteDef().height == constants[21] || getSpriteDef().height == constants[6]
                            || getSpriteDef().height == constants[4] || getSpriteDef().height == constants[22]) {
                        frame = constants[46];
                    } else if(getSpriteDef().height == constants[31] || getSpriteDef().height == constants[32]) {
                        frame = constants[44];
                    } else if(getSpriteDef().height == constants[25] || getSpriteDef().height == constants[24] || getSpriteDef().height == constants[27]
                            || getSpriteDef().height == constants[7]) {
                        frame = constants[45];
                    } else if(getSpriteDef().height == constants[42]) {
                        frame = constants[43];
                    } else if(getSpriteDef().height == constants[26]) {
                        frame = constants[17];
                    } else if(getSpriteDef().height == constants[5]) {
                        frame = constants[8];
                    }
                } else {
                    frame = constants[12];
                }
            } else {
                frame = constants[12];
            }
            // startCooldown arms this count; each case-7 tick takes constants[0] off it.
            pendingAction -= constants[0];
            // While the count is positive the state is kept, so the reaction frame stays on screen
            // for the armed number of ticks.
            if(pendingAction > 0) {
                if(spriteDefs[actorType].version != 0 && posX > homeX - spriteDefs[actorType].kind) {
                    return;
                }
            } else {
                // Knockback: moveSpeed takes the destination's facingDir shifted left by
                // constants[12], and aiState takes the starting value constants[112], which case 1
                // adds to posY as a velocity. With health 0 and no destination, the horizontal
                // step is constants[1].
                if(destination != null && isDone || health == 0) {
                    state = constants[0];
                    moveSpeed = destination != null ? destination.facingDir << constants[12] : constants[1];
                    aiState = constants[112];
                    cooldown = constants[1];
                } else {
                    // Otherwise the creature turns to face against the destination's facingDir and
                    // goes to state constants[17]. If it is within constants[47] of the
                    // destination horizontally, it goes to constants[18] instead.
                    state = constants[17];
                    if(destination != null) {
                        dirX = -destination.facingDir;
                        if(Trig.absolute(posX - destination.posX) < constants[47]) {
                            state = constants[18];
                        }
                    }
                    int value = constants[1];
                    cooldown = value;
                    moveSpeed = value;
                    aiState = value;
                    pendingAction = constants[1];
                }
                // destination is consumed on both paths, so the next hit must set it again before
                // another knockback can take its direction from it.
                destination = null;
            }
        }
    }

    /**
     * Frame for update's case 9. It reads tableThree at row actorType minus constants[3], indexed
     * by the tick modulo that row's length. A negative tick, an empty or null row, or an actorType
     * below constants[3] throws inside the try and yields constants[1]. With a row of length 5 and
     * tick 12, the slot read is 2.
     */
    private int lookupTable(int projectileType) {
        if(guard != guard) {
        }
        try {
            projectileType %= tableThree[actorType - constants[3]].length;
            return tableThree[actorType - constants[3]][projectileType];
        } catch(Exception e) {
            return constants[1];
        }
    }

    /**
     * Arms chooseAnimation's countdown with constants[45] ticks and moves to state constants[46].
     * Creatures at health 0 or below are left unchanged.
     */
    public final void startCooldown() {
        if(guard != guard) {
        }
        if(health > 0) {
            pendingAction = constants[45];
            state = constants[46];
        }
    }

    /**
     * Case 3 while followTarget or owner is set. With aiState 0, it faces and approaches the
     * target, plays the facing row of the sheet's sequences when animated, and spawns the arrival
     * effect near the row's end. It switches to the return phase once posX leaves homeX plus or
     * minus the sheet's kind. With aiState constants[0], it drifts home and settles to state
     * constants[18] within constants[17] on both axes.
     */
    private void updateMovement2() {
        if(guard != guard) {
        }
        if(aiState == 0) {
            int targetX = constants[1];
            int targetY = constants[1];
            if(followTarget != null) {
                targetX = followTarget.posX;
                targetY = followTarget.posY;
            }
            // owner is read second, so when both targets are set the owner's position wins.
            if(this.owner != null) {
                targetX = this.owner.posX;
                targetY = this.owner.posY;
            }
            // animIndex copies facing so the length checks below and the frame read at the end all
            // use the same row.
            this.animIndex = facing;
            dirX = posX >= targetX ? constants[1] : constants[0];
            if(this.animatedAttack) {
                this.sequenceFrame += constants[0];
                // When the row ends, the creature drops both targets and returns to state
                // constants[18]. frame is still read below with the reset sequenceFrame, so the
                // first step of the row shows once more.
                if(this.sequenceFrame >= spriteDefs[actorType].sequences[this.animIndex].length) {
                    this.sequenceFrame = constants[1];
                    this.state = constants[18];
                    this.followTarget = null;
                    this.owner = null;
                    aiState = constants[1];
                    moveSpeed = constants[1];
                }
                // the effect is spawned on the second to last frame of the sequence
                if(this.sequenceFrame == spriteDefs[actorType].sequences[this.animIndex].length - constants[18]) {
                    if(this.moveMode == 0) {
                        // A direction equal to constants[2] is replaced by the fixed effect id
                        // constants[144]. The last argument gives the effect a facing derived from
                        // dirX.
                        FrameEffect.spawnDirected(this.direction == constants[2] ? constants[144] : (int)this.direction, targetX, targetY, constants[0],
                                (byte)(dirX == 0 ? constants[2] : constants[0]));
                    } else if(this.moveMode == constants[0] && this.direction >= 0) {
                        SpriteEffect.spawn(this.direction, targetX, targetY, (byte)constants[0], (short)constants[2], dirX == 0 ? constants[2] : constants[0]);
                    }
                }
                frame = spriteDefs[actorType].sequences[facing][this.sequenceFrame];
            }
            // Only sheets with a non-zero version that are climbing and falling but not blinking
            // close 1/constants[12] of the x gap to the target each tick.
            if(spriteDefs[actorType].version != 0 && !blinking && climbing && falling) {
                posX += (targetX - posX) / constants[12];
            }
            // Leaving the patrol range on either side switches to the return phase. The left-side
            // test returns at once, but both tests end the method either way.
            if(posX > homeX + spriteDefs[actorType].kind) {
                aiState = constants[0];
            }
            if(posX < homeX - spriteDefs[actorType].kind) {
                aiState = constants[0];
                return;
            }
            return;
        } else if(aiState == constants[0]) {
            if(spriteDefs[actorType].version != 0 && !blinking && !climbing && !falling) {
                posX += (homeX - posX) / constants[45];
                posY += (groundY - posY) / constants[45];
            }
            if(Trig.absolute(homeX - posX) < constants[17] && Trig.absolute(groundY - posY) < constants[17]) {
                state = constants[18];
                this.sequenceFrame = constants[1];
                aiState = constants[1];
                moveSpeed = constants[1];
            }
        }
    }

    /**
     * Scans World.creatures in order and keeps the last creature whose state is neither 0 nor
     * constants[0], whose health is positive and whose kind is not constants[12]. If that creature
     * is a whole-image creature, it is passed to Task.select. With no match, null is returned and
     * nothing is selected.
     */
    public static Creature2 findActive() {
        if(guard != guard) {
        }
        Creature2 m = null;

        // Later matches overwrite earlier ones, so the qualifying entry with the highest index is
        // returned. Every element must be a Creature2 or the cast throws.
        for(int i = constants[1]; i < World.creatures.size(); i++) {
            if(((Creature2)World.creatures.elementAt(i)).state != 0 && ((Creature2)World.creatures.elementAt(i)).state != constants[0]
                    && ((Creature2)World.creatures.elementAt(i)).health > 0 && ((Creature2)World.creatures.elementAt(i)).kind != constants[12]) {
                m = (Creature2)World.creatures.elementAt(i);
            }
        }

        // Animated creatures are returned but never passed to Task.select.
        if(m != null && !m.animatedAttack && m.kind != constants[12]) {
            Task.select(m);
        }

        return m;
    }

    /**
     * Stores the anchor, stops movement and sets state constants[12], which also freezes the cycle
     * in paintMirrored. sequenceFrame gets a starting point chosen by actor type.
     */
    public final void setTarget(Unit target) {
        if(guard != guard) {
        }
        // attackPending takes the same value the constructor gives it. update's first step
        // delivers the hit to this anchor once attackPending holds and state is no longer
        // constantPool[12].
        attackPending = constants[0] != 0;
        anchor = target;
        aiState = constants[1];
        moveSpeed = constants[1];
        state = constants[12];
        if(actorType != constants[19] && actorType != constants[20]) {
            // The first matching test wins. Earlier tests already take constants[3], constants[4],
            // constants[5] and constants[21], so of the types in the last test only constants[40]
            // and constants[42] can reach findIndexById.
            if(actorType == constants[3] || actorType == constants[21] || actorType == constants[6] || actorType == constants[4]) {
                sequenceFrame = constants[44];
            } else if(actorType == constants[107] || actorType == constants[108] || actorType == constants[109] || actorType == constants[110]) {
                sequenceFrame = constants[18];
            } else if(actorType == constants[5]) {
                sequenceFrame = constants[46];
            } else if(actorType == constants[25] || actorType == constants[27] || actorType == constants[28] || actorType == constants[30] || actorType == constants[29]) {
                sequenceFrame = constants[12];
            } else if(actorType == constants[26] || actorType == constants[33] || actorType == constants[41]) {
                sequenceFrame = constants[45];
            } else if(actorType == constants[40] || actorType == constants[3] || actorType == constants[5] || actorType == constants[21]
                    || actorType == constants[4] || actorType == constants[42]) {
                // findIndexById uses animIndex as the row, and animIndex still holds its previous
                // value here because it is reset only at the end of this method.
                sequenceFrame = findIndexById(GameScreen.frameTick);
            } else {
                sequenceFrame = constants[1];
            }
        } else {
            sequenceFrame = constants[1];
        }
        // animIndex constants[1] is the row setTarget leaves. update's case 3 reads anchor as its
        // goal only when animIndex is 0.
        this.animIndex = constants[1];
    }

    public static Unit blankImage;

    /**
     * The unit that a case-4 flyer at or above constants[113] follows in updateMovement. Its
     * actionState decides whether the flyer chases it or turns back at the patrol limits.
     */
    public Unit secondaryImage;

    private static int frameCount;

    private static byte[][] guardedMap;

	/**
	 * Renders the creature for one frame, and nothing at all unless isOnScreen passes. The sprite
	 * comes first: model parts for animated sheets, a whole image otherwise, or a timed shrink for
	 * two types in state constants36[0]. When this creature is the hero's hitOverlay, a health bar
	 * and label follow, then icons for isFlying, blinking, climbing, falling and showArrow. The
	 * sprite drawing sits inside a try, so a bad frame stops only the sprite and not the bar or
	 * icons.
	 */
	public final void draw(ScaledGraphics gfx) {
		if (frameCount != frameCount) {
		}

		if (isOnScreen()) {
			// baseY is posY plus the bounce offset. The whole-image sprite, the bar, the labels
			// and the icons use baseY, while drawParts and the frameSequence pass use posY.
			int baseY = this.posY;
			// For these four types, animFrame advances on every draw and wraps to constants36[1]
			// past the end of Unit.bounceOffsets, so the bounce repeats with the length of that
			// array.
			if (actorType == constants36[114]
					|| actorType == constants36[115]
					|| actorType == constants36[116]
					|| actorType == constants36[117]) {
				animFrame += constants36[0];
				if (animFrame > Unit.bounceOffsets.length - constants36[0]) {
					animFrame = (byte) constants36[1];
				}
			}

			// Only a non-negative animFrame reads an offset; for types outside the four, it stays
			// where the constructor or updateMovement left it.
			if (animFrame >= 0) {
				baseY += Unit.bounceOffsets[animFrame];
			}

			SpriteSheet sheet = spriteDefs[actorType];
			// Width and height are measured from the first image once and cached, with 0 marking
			// unmeasured. Animated sheets use the fixed constants36[63] for both on every frame.
			if (!animatedAttack) {
				if (this.sightWidth == 0) {
					this.sightWidth = ScaledGraphics
							.getImageWidth(sheet.images[constants36[1]]);
				}

				if (heightOffset == 0) {
					this.heightOffset = ScaledGraphics
							.getImageHeight(sheet.images[constants36[1]]);
				}
			} else {
				this.sightWidth = constants36[63];
				this.heightOffset = constants36[63];
			}

			// render runs before the sprite parts and renderOverlay after them, both at posX and
			// the bounced baseY.
			render(gfx, this.posX, baseY, constants36[1]);

			try {
				// This local facing is a drawRegion transform and shadows the field of the same
				// name. Type constants36[119] never mirrors.
				int facing = dirX > 0 ? constants36[1] : constants36[18];
				if (actorType == constants36[119]) {
					facing = constants36[1];
				}

				// Two types in state constants36[0] take the timed branch at the bottom instead of
				// normal drawing.
				if (actorType != constants36[13]
						&& actorType != constants36[14]
						|| state != constants36[0]) {
					if (animatedAttack) {
						if (getSpriteDef().frames != null) {
							// Sheets below constants36[113] draw every part of frames[frame]
							// without clipping or visibility flags. They mirror offsets by
							// subtracting vertexY when dirX is not positive and raise each part by
							// constants36[0].
							if (actorType < constants36[113]) {
								ModelData modelData = getSpriteDef().frames[frame];

								for (int k = constants36[1]; k < modelData.vertexY.length; k++) {
									SpriteSheet spriteSheet = getSpriteDef();
									byte layerIndex = modelData.indexData[k];
									Motion motion = spriteSheet.layers[layerIndex];
									if (dirX > 0) {
										gfx.drawRegion(
												getSpriteDef().images[constants36[1]],
												motion.x,
												motion.y,
												motion.speed,
												motion.kind,
												constants36[1],
												this.posX + modelData.vertexY[k],
												baseY + modelData.vertexX[k]
														- constants36[0],
												constants36[52]);
									} else {
										gfx.drawRegion(
												getSpriteDef().images[constants36[1]],
												motion.x,
												motion.y,
												motion.speed,
												motion.kind,
												constants36[18],
												this.posX
														- modelData.vertexY[k],
												baseY + modelData.vertexX[k]
														- constants36[0],
												constants36[47]);
									}
								}
							} else {
								// step through the sheet's frame sequence and draw the visible parts, clipped to the image
								try {
									if (GameScreen.frameTick % constants36[18] == 0
											&& state != constants36[12]) {
										cycleIndex += constants36[0];
										// cycleIndex wraps to constants36[1] after the last
										// frameSequence index, and frame then takes the sequence
										// value at that position.
										if (cycleIndex > getSpriteDef().frameSequence.length - constants36[0]) {
											cycleIndex = constants36[1];
										}
										frame = getSpriteDef().frameSequence[cycleIndex];
									}

									ModelData modelData = getSpriteDef().frames[frame];
									for (int k = constants36[1]; k < modelData.vertexY.length; k++) {
										// This pass draws only parts with a non-zero visibleFlags
										// entry; drawParts then adds the tileData == 0 parts.
										if (modelData.visibleFlags[k] != 0) {
											SpriteSheet spriteSheet = getSpriteDef();
											byte layerIndex = modelData.indexData[k];
											Motion motion = spriteSheet.layers[layerIndex];
											int srcX = motion.x;
											int srcY = motion.y;
											int width = motion.speed;
											int height = motion.kind;
											int offsetX = modelData.vertexY[k];
											short offsetY = modelData.vertexX[k];
											if (srcX > getSpriteDef().images[constants36[1]].getWidth()) {
												srcX = constants36[1];
											}
											if (srcY > getSpriteDef().images[constants36[1]].getHeight()) {
												srcY = constants36[1];
											}
											if (srcX + width > getSpriteDef().images[constants36[1]].getWidth()) {
												width = getSpriteDef().images[constants36[1]].getWidth() - srcX;
											}
											if (srcY + height > getSpriteDef().images[constants36[1]].getHeight()) {
												height = getSpriteDef().images[constants36[1]].getHeight() - srcY;
											}
											// Same flip rule and mirroring as drawParts. A frame's
											// parts are reflected about posX when dirX equals
											// constants36[0].
											int transform = modelData.flipFlags[k] == constants36[0]
													? constants36[18] : constants36[1];
											if (dirX == constants36[0]) {
												if (transform == constants36[18]) {
													transform = constants36[1];
													offsetX = -(offsetX + width);
												} else {
													transform = constants36[18];
													offsetX = -(offsetX + width);
												}
											}
											gfx.drawRegion(getSpriteDef().images[constants36[1]], srcX,
													srcY, width, height, transform,
													this.posX + offsetX, this.posY + offsetY,
													constants36[1]);
										}
									}
								} catch (Exception ignored) {
								}
								// drawParts runs even when the pass above threw, since the inner
								// try swallows its own exception.
								drawParts(gfx);
							}
						}
					} else if (actorType == constants36[3]
							&& state != constants36[8]) {
						// Whole-image sprites draw sheet.images[frame] in full at posX and baseY,
						// with the facing transform and the shared anchor from LookupTables.
						gfx.drawRegion(sheet.images[frame], constants36[1],
								constants36[1],
								ScaledGraphics.getImageWidth(sheet.images[frame]),
								ScaledGraphics.getImageHeight(sheet.images[frame]),
								facing, this.posX, baseY, LookupTables.drawAnchor);
					} else {
						gfx.drawRegion(sheet.images[frame], constants36[1],
								constants36[1],
								ScaledGraphics.getImageWidth(sheet.images[frame]),
								ScaledGraphics.getImageHeight(sheet.images[frame]),
								facing, this.posX, baseY, LookupTables.drawAnchor);
					}
				} else {
					// Timed shrink after reset. The first 400 ms draw the full height, until 800
					// ms draw constants36[12]/constants36[17] of it, until 1200 ms draw the height
					// divided by constants36[12], and after that the image is not drawn. At 900 ms
					// elapsed, the third stage applies.
					long currentTime;
					if ((currentTime = System.currentTimeMillis())
							- lastActionTime < 400L) {
						gfx.drawRegion(sheet.images[frame], constants36[1],
								constants36[1],
								ScaledGraphics.getImageWidth(sheet.images[frame]),
								ScaledGraphics.getImageHeight(sheet.images[frame]),
								facing, this.posX, baseY, LookupTables.drawAnchor);
					} else if (currentTime - lastActionTime < 800L) {
						gfx.drawRegion(sheet.images[frame], constants36[1],
								constants36[1],
								ScaledGraphics.getImageWidth(sheet.images[frame]),
								constants36[12]
										* ScaledGraphics.getImageHeight(sheet.images[frame])
										/ constants36[17], facing, this.posX,
								baseY, LookupTables.drawAnchor);
					} else if (currentTime - lastActionTime < 1200L) {
						gfx.drawRegion(sheet.images[frame], constants36[1],
								constants36[1],
								ScaledGraphics.getImageWidth(sheet.images[frame]),
								ScaledGraphics.getImageHeight(sheet.images[frame])
										/ constants36[12], facing, this.posX,
								baseY, LookupTables.drawAnchor);
					}

					// The overlay frame cycles with frameTick modulo constants36[8]. Below
					// constants36[18] it shows constants36[120], below constants36[45]
					// constants36[121], below constants36[44] constants36[122], and higher phases
					// show none; the thresholds are tested in that order.
					if (GameScreen.frameTick % constants36[8] < constants36[18]) {
						SpriteSheet2.drawFrameAt(gfx, constants36[120], this.posX, baseY,
								constants36[1], LookupTables.drawAnchor);
					} else if (GameScreen.frameTick % constants36[8] < constants36[45]) {
						SpriteSheet2.drawFrameAt(gfx, constants36[121], this.posX, baseY,
								constants36[1], LookupTables.drawAnchor);
					} else if (GameScreen.frameTick % constants36[8] < constants36[44]) {
						SpriteSheet2.drawFrameAt(gfx, constants36[122], this.posX, baseY,
								constants36[1], LookupTables.drawAnchor);
					}
				}

				renderOverlay(gfx, this.posX, baseY, constants36[1]);
			} catch (Exception ignored) {
			}

			int barY = baseY;
			// The bar is shown only for the creature that the hero's hitOverlay refers to, and not
			// while it is in state constants36[0].
			if (Unit.getInstance().hitOverlay != null
					&& Unit.getInstance().hitOverlay.equals(this)
					&& state != constants36[0]) {
				if (animatedAttack) {
					int total;
					// total is the larger of maxHealth and health. The long multiply keeps health
					// * 100 from overflowing. With health 30 and maxHealth 120, percent is 25.
					if ((total = this.maxHealth) < health) {
						total = health;
					}

					int percent = (int) (health * 100L / total);
					int width = this.sightWidth;
					int height = constants36[45];
					// Inside this branch animatedAttack is true, so the bar always takes height
					// constants36[44] and widens by width / constants36[18].
					if (projectileType == constants36[0]
							|| projectileType == constants36[18]
							|| projectileType == constants36[12]
							|| animatedAttack) {
						height = constants36[44];
						width += width / constants36[18];
					}

					// The bar is 2 units wider than the measured width. hpBarWidth is width *
					// percent / constants36[9], but never less than constants36[18], so a nearly
					// dead creature still shows a sliver.
					width += 2;
					int hpBarWidth;
					if ((hpBarWidth = width * percent / constants36[9]) < constants36[18]) {
						hpBarWidth = constants36[18];
					}

					// Types constants36[73] and constants36[79] lift the bar and its label by
					// constants36[52].
					if (actorType == constants36[73]
							|| actorType == constants36[79]) {
						barY = baseY - constants36[52];
					}

					// Types constants36[57] and constants36[85] draw sprite frame constants36[124]
					// above their top instead of a bar.
					if (actorType != constants36[57]
							&& actorType != constants36[85]) {
						// Background in constants36[123] at full width, then the fill in
						// getAnimFrame's colour at hpBarWidth, then an outline in constants36[1].
						// The bar is centred on posX and raised constants36[54] above the sprite's
						// top.
						gfx.setColor(constants36[123]);
						gfx.fillRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								width, height);
						gfx.setColor(getAnimFrame());
						gfx.fillRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								hpBarWidth, height);
						gfx.setColor(constants36[1]);
						gfx.drawRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								width, height);
					} else {
						SpriteSheet2.drawFrameAt(gfx, constants36[124], this.posX,
								barY - this.heightOffset, constants36[1],
								constants36[125]);
					}
				} else {
					int total;
					if ((total = this.maxHealth) < health) {
						total = health;
					}

					int percent = (int) (health * 100L / total);
					int width = this.sightWidth;
					// Whole-image types above constants36[56] base the bar on sightWidth /
					// constants36[18] instead of the full width.
					if (actorType > constants36[56]) {
						width = this.sightWidth / constants36[18];
					}

					int hpHeight = constants36[45];
					if (projectileType == constants36[0]
							|| projectileType == constants36[18]
							|| projectileType == constants36[12]
							|| animatedAttack) {
						hpHeight = constants36[44];
						width += width / constants36[18];
					}

					width += 2;
					int hpBarWidth;
					if ((hpBarWidth = width * percent / constants36[9]) < constants36[18]) {
						hpBarWidth = constants36[18];
					}

					if (actorType == constants36[73]
							|| actorType == constants36[79]) {
						barY = baseY - constants36[52];
					}

					if (actorType != constants36[57]
							&& actorType != constants36[85]) {
						gfx.setColor(constants36[123]);
						gfx.fillRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								width, hpHeight);
						gfx.setColor(getAnimFrame());
						gfx.fillRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								hpBarWidth, hpHeight);
						gfx.setColor(constants36[1]);
						gfx.drawRect(this.posX - width / constants36[18] - constants36[0],
								barY - this.heightOffset - constants36[54],
								width, hpHeight);
					} else {
						SpriteSheet2.drawFrameAt(gfx, constants36[124], this.posX,
								barY - this.heightOffset, constants36[1],
								constants36[125]);
					}
				}

				// Labels for projectileType constants36[0] and constants36[18] are white and for
				// constants36[12] red, each with a black shadow and placed constants36[126] above
				// the top; other positive values draw no label. The isFlying icon sits higher when
				// a label is shown.
				if (projectileType > 0) {
					if (projectileType == constants36[0]) {
						BitmapFont.whiteFont.drawTextWithShadow(gfx,
								EncodedStrings.labels[projectileType], this.posX,
								barY - this.heightOffset - constants36[126],
								constants36[18], BitmapFont.blackFont);
					} else if (projectileType == constants36[18]) {
						BitmapFont.whiteFont.drawTextWithShadow(gfx,
								EncodedStrings.labels[projectileType], this.posX,
								barY - this.heightOffset - constants36[126],
								constants36[18], BitmapFont.blackFont);
					} else if (projectileType == constants36[12]) {
						BitmapFont.redFont.drawTextWithShadow(gfx,
								EncodedStrings.labels[projectileType], this.posX,
								barY - this.heightOffset - constants36[126],
								constants36[18], BitmapFont.blackFont);
					}

					if (isFlying) {
						SpriteSheet2.drawFrameAt(gfx, constants36[127],
								this.posX,
								barY - this.heightOffset - constants36[128],
								constants36[1], constants36[125]);
					}
				} else if (isFlying) {
					SpriteSheet2.drawFrameAt(gfx, constants36[127], this.posX,
							barY - this.heightOffset - constants36[53],
							constants36[1], constants36[125]);
				}
			} else if (projectileType > 0) {
				// Without a bar, labels sit constants36[52] above the top, and the isFlying icon
				// sits at constants36[129], or at constants36[17] when there is no label.
				if (projectileType == constants36[0]) {
					BitmapFont.whiteFont.drawTextWithShadow(gfx,
							EncodedStrings.labels[projectileType], this.posX,
							baseY - heightOffset - constants36[52],
							constants36[18], BitmapFont.blackFont);
				} else if (projectileType == constants36[18]) {
					BitmapFont.whiteFont.drawTextWithShadow(gfx,
							EncodedStrings.labels[projectileType], this.posX,
							baseY - heightOffset - constants36[52],
							constants36[18], BitmapFont.blackFont);
				} else if (projectileType == constants36[12]) {
					BitmapFont.redFont.drawTextWithShadow(gfx,
							EncodedStrings.labels[projectileType], this.posX,
							baseY - heightOffset - constants36[52],
							constants36[18], BitmapFont.blackFont);
				}

				if (isFlying) {
					SpriteSheet2.drawFrameAt(gfx, constants36[127], this.posX,
							baseY - heightOffset - constants36[129],
							constants36[1], constants36[125]);
				}
			} else if (isFlying) {
				SpriteSheet2.drawFrameAt(gfx, constants36[127], this.posX,
						baseY - heightOffset - constants36[17], constants36[1],
						constants36[125]);
			}

			// blinking switches between frames constants36[130] and constants36[131] depending on
			// whether frameTick is a multiple of constants36[18], centred halfway up the sprite.
			if (blinking) {
				if (GameScreen.frameTick % constants36[18] == 0) {
					SpriteSheet2.drawFrameAt(gfx, constants36[130], this.posX,
							baseY - heightOffset / constants36[18], constants36[1],
							constants36[12]);
				} else {
					SpriteSheet2.drawFrameAt(gfx, constants36[131], this.posX,
							baseY - heightOffset / constants36[18], constants36[1],
							constants36[12]);
				}
			}

			if (this.climbing) {
				SpriteSheet2.drawFrameAt(gfx, constants36[132], this.posX,
						baseY, constants36[1], constants36[125]);
			}

			// falling cycles three icons by frameTick modulo constants36[44]. Phases 0 and
			// constants36[0] show constants36[135], phases constants36[18] and constants36[12]
			// show constants36[134], phases constants36[45] and constants36[17] show
			// constants36[133], and any other phase shows nothing.
			if (this.falling) {
				int phase;
				if ((phase = GameScreen.frameTick % constants36[44]) != 0
						&& phase != constants36[0]) {
					if (phase != constants36[18] && phase != constants36[12]) {
						if (phase == constants36[45] || phase == constants36[17]) {
							SpriteSheet2.drawFrameAt(gfx, constants36[133], this.posX,
									baseY - heightOffset - constants36[17],
									constants36[1], constants36[12]);
						}
					} else {
						SpriteSheet2.drawFrameAt(gfx, constants36[134], this.posX,
								baseY - heightOffset - constants36[17],
								constants36[1], constants36[12]);
					}
				} else {
					SpriteSheet2.drawFrameAt(gfx, constants36[135], this.posX,
							baseY - heightOffset - constants36[17],
							constants36[1], constants36[12]);
				}
			}

			// showArrow steps frames constants36[136] to constants36[139] through four anchor
			// points, four phases each, half of sightWidth from posX. The points are: left at
			// baseY - heightOffset + heightOffset / constants36[45], right at baseY -
			// heightOffset, left at baseY, and right at baseY - heightOffset / constants36[45].
			// Phases with no branch draw nothing.
			if (this.showArrow) {
				int phase;
				if ((phase = GameScreen.frameTick % constants36[49]) == 0) {
					SpriteSheet2.drawFrameAt(gfx, constants36[136],
							this.posX - this.sightWidth / constants36[18], baseY
									- heightOffset + heightOffset
									/ constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[0]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[137],
							this.posX - this.sightWidth / constants36[18], baseY
									- heightOffset + heightOffset
									/ constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[18]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[138],
							this.posX - this.sightWidth / constants36[18], baseY
									- heightOffset + heightOffset
									/ constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[12]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[139],
							this.posX - this.sightWidth / constants36[18], baseY
									- heightOffset + heightOffset
									/ constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[45]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[136],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset, constants36[1],
							constants36[12]);
				} else if (phase == constants36[17]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[137],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset, constants36[1],
							constants36[12]);
				} else if (phase == constants36[44]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[138],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset, constants36[1],
							constants36[12]);
				} else if (phase == constants36[46]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[139],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset, constants36[1],
							constants36[12]);
				} else if (phase == constants36[8]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[136],
							this.posX - this.sightWidth / constants36[18], baseY,
							constants36[1], constants36[12]);
				} else if (phase == constants36[16]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[137],
							this.posX - this.sightWidth / constants36[18], baseY,
							constants36[1], constants36[12]);
				} else if (phase == constants36[43]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[138],
							this.posX - this.sightWidth / constants36[18], baseY,
							constants36[1], constants36[12]);
				} else if (phase == constants36[140]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[139],
							this.posX - this.sightWidth / constants36[18], baseY,
							constants36[1], constants36[12]);
				} else if (phase == constants36[54]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[136],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset / constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[111]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[137],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset / constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[118]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[138],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset / constants36[45], constants36[1],
							constants36[12]);
				} else if (phase == constants36[53]) {
					SpriteSheet2.drawFrameAt(gfx, constants36[139],
							this.posX + this.sightWidth / constants36[18], baseY
									- heightOffset / constants36[45], constants36[1],
							constants36[12]);
				}
			}
		}
	}

    /**
     * Sets health to constants36[1] and stamps lastActionTime for draw's timed shrink and case 1's
     * wait. With a destination set, it only flags isDone and leaves the knockback to
     * chooseAnimation. Otherwise it sets state constants36[0], seeds aiState as the starting
     * vertical step and pushes moveSpeed against dirX.
     */
    public final void reset() {
		if (frameCount != frameCount) {
		}

		this.health = constants36[1];
		this.lastActionTime = System.currentTimeMillis();
		// chooseAnimation reads isDone together with destination to start the knockback from the
		// destination's facing, so the early return leaves state alone.
		if (destination != null) {
			this.isDone = (constants36[0] != 0);
			return;
		}
		this.isDone = (constants36[0] != 0);
		this.health = constants36[1];
		this.state = constants36[0];
		this.aiState = constants36[112];
		// -dirX << constants36[18] scales the reversed facing into a horizontal step; a dirX of 0
		// gives no push.
		this.moveSpeed = -this.dirX << constants36[18];
		this.cooldown = constants36[1];
	}

    private ItemDef room;

    /**
     * Makes an ItemDef the goal, stops movement and sets state constants36[12] and animIndex
     * constants36[0]. update's case 3 reads room only when animIndex equals constantPool[0], so
     * those two values must match for room to become the target.
     */
    public final void setRoom(ItemDef room) {
		if (frameCount != frameCount) {
		}
		this.room = room;
		aiState = constants36[1];
		moveSpeed = constants36[1];
		state = constants36[12];
		animIndex = constants36[0];
	}

    /**
     * Frame from byteTables for the current tick, used by case 2 for version 4 and 5 whole-image
     * sprites not below constantPool[3]. The row is actorType minus constants36[3], and six listed
     * types always get constants36[1]. Any exception (null or empty row, negative tick or row
     * index) also yields constants36[1]. A row of length 3 read at tick 10 returns slot 1.
     */
    private int readTableByte(int position) {
		if (frameCount != frameCount) {
		}
		try {
			// The slot is computed before the exclusion test, so an excluded type with a bad row
			// still ends in the catch; either way the result is constants36[1].
			int slot = position % byteTables[actorType - constants36[3]].length;
			// these actor types have no table entry
			if (actorType == constants36[84] || actorType == constants36[86]
					|| actorType == constants36[87] || actorType == constants36[88]
					|| actorType == constants36[89] || actorType == constants36[92]) {
				return constants36[1];
			}
			return byteTables[(actorType - constants36[3])][slot];
		} catch (Exception ex) {
			return constants36[1];
		}
	}

    /**
     * Frame for six actor types from a tick. The remainder of variant modulo constants36[17] picks
     * a case. The case labels 0 to 4 are literal, so other remainders, a negative variant or any
     * other type fall through to constants36[1]. Type constants36[24] lists only 0 to 3. update's
     * case 3 calls it for the types it lists.
     */
    private int animFor(int variant) {
		if (frameCount != frameCount) {
		}
		int anim = variant % constants36[17];
		if (actorType == constants36[24]) {
			switch (anim) {
			case 0:
				return constants36[17];
			case 1:
				return constants36[44];
			case 2:
				return constants36[46];
			case 3:
				return constants36[8];
			}
		} else if (actorType == constants36[3]) {
			switch (anim) {
			case 0:
				return constants36[0];
			case 1:
				return constants36[18];
			case 2:
				return constants36[12];
			case 3:
				return constants36[45];
			case 4:
				return constants36[17];
			}
		} else if (actorType == constants36[4]) {
			switch (anim) {
			case 0:
				return constants36[1];
			case 1:
				return constants36[18];
			case 2:
				return constants36[12];
			case 3:
				return constants36[45];
			case 4:
				return constants36[17];
			}
		} else if (actorType == constants36[5]) {
			switch (anim) {
			case 0:
				return constants36[1];
			case 1:
				return constants36[18];
			case 2:
				return constants36[12];
			case 3:
				return constants36[45];
			case 4:
				return constants36[17];
			}
		} else if (actorType == constants36[21]) {
			switch (anim) {
			case 0:
				return constants36[18];
			case 1:
				return constants36[12];
			case 2:
				return constants36[45];
			case 3:
				return constants36[17];
			case 4:
				return constants36[44];
			}
		} else if (actorType == constants36[6]) {
			switch (anim) {
			case 0:
				return constants36[0];
			case 1:
				return constants36[18];
			case 2:
				return constants36[12];
			case 3:
				return constants36[45];
			case 4:
				return constants36[17];
			}
		} else if (actorType == constants36[42]) {
			switch (anim) {
			case 0:
				return constants36[17];
			case 1:
				return constants36[44];
			case 2:
				return constants36[46];
			case 3:
				return constants36[8];
			case 4:
				return constants36[16];
			}
		}
		return constants36[1];
	}

    private static void initEncodedTable() {
		if (frameCount != frameCount) {
		}
		// Runs last in initTable, after the int tables are unpacked.
		encodedTable = decodeString(new byte[] {});
	}

    /**
     * Case 3's path when direction is not negative. For followTarget and then owner: an animated
     * creature only sets state constants36[12], while a whole-image one moves 1/constants36[45] of
     * the remaining gap on each axis and faces the target. On arrival, the whole-image creature
     * spawns the impact effect at the target and drops it.
     */
    private void moveTowardTarget() {
		if (frameCount != frameCount) {
				}
		if (followTarget != null) {
			if (animatedAttack) {
				state = constants36[12];
			} else {
				int dx = followTarget.posX - posX;
				int dy = followTarget.posY - posY;
				// Integer division stalls the approach once the gap on an axis is smaller than
				// constants36[45]. Arrival then relies on the constants36[52] window or on the
				// target's own state.
				posX = (posX + (dx / constants36[45]));
				posY = (posY + (dy / constants36[45]));
				dirX = (posX >= followTarget.posX) ? constants36[1] : constants36[0];
				// A followTarget in state constants36[0] or 0 counts as reached at once, wherever
				// it is.
				if (followTarget.state == constants36[0] || followTarget.state == 0
						|| Trig.absolute(dx) < constants36[52] && Trig.absolute(dy) < constants36[52]) {
					if (moveMode == 0) {
						FrameEffect.spawnAtPosition((direction == constants36[2]) ? constants36[144] : (int)direction, followTarget.posX, followTarget.posY,
								(dirX == 0) ? constants36[2] : constants36[0]);
					} else if (moveMode == constants36[0] && direction >= 0) {
						SpriteEffect.spawn(direction, followTarget.posX, followTarget.posY, (byte) constants36[0], (short) constants36[2],
								(dirX == 0) ? constants36[2] : constants36[0]);
					}
					// Clearing the target ends the approach. moveMode picks a FrameEffect for 0 or
					// a SpriteEffect for constants36[0] with a non-negative direction.
					followTarget = null;
				}
			}
		}
		if (owner != null) {
			if (animatedAttack) {
				state = constants36[12];
			} else {
				int dx = owner.posX - posX;
				int dy = owner.posY - posY;
				posX = (posX + (dx / constants36[45]));
				posY = (posY + (dy / constants36[45]));
				dirX = (posX >= owner.posX) ? constants36[1] : constants36[0];
				// owner counts as reached when its actionState is constants36[17] or
				// constants36[118], the same two values isHeroAlive rejects.
				if (owner.actionState == constants36[17] || owner.actionState == constants36[118]
						|| Trig.absolute(dx) < constants36[52] && Trig.absolute(dy) < constants36[52]) {
					if (moveMode == 0) {
						FrameEffect.spawnAtPosition((direction == constants36[2]) ? constants36[144] : (int)direction, owner.posX, owner.posY,
								(dirX == 0) ? constants36[2] : constants36[0]);
					} else if (moveMode == constants36[0] && direction >= 0) {
						SpriteEffect.spawn(direction, owner.posX, owner.posY, (byte) constants36[0], (short) constants36[2],
								(dirX == 0) ? constants36[2] : constants36[0]);
					}
					owner = null;
				}
			}
		}
	}

    protected static boolean isHeroAlive() {
		if (frameCount != frameCount) {
		}
		// health above 0 and an actionState other than constants36[118] and constants36[17] give
		// the constants36[1] != 0 result; anything else gives the constants36[0] != 0 result.
		if (Unit.getInstance().health > 0
				&& Unit.getInstance().actionState != constants36[118]
				&& Unit.getInstance().actionState != constants36[17]) {
			return constants36[1] != 0;
		}
		return constants36[0] != 0;
	}

    public static Creature2 findByActorId(int id) {
		if (frameCount != frameCount) {
		}
		// Searches World.actors from the last index down, so among duplicates the entry with the
		// highest index wins. Null entries are skipped, an empty list gives null, and every
		// element must be a Creature2 for the cast.
		for (int n = World.actors.size()
				- constants36[0]; n >= 0; n--) {
			Creature2 creature;
			if ((creature = (Creature2) World.actors.elementAt(n)) != null
					&& creature.actorId == id) {
				return creature;
			}
		}
		return null;
	}

    public final void setSpriteParams(short direction, byte facing, byte moveMode) {
		if (frameCount != frameCount) {
				}
		// Stores the arrival-effect id, the animation row and the effect mode read by
		// moveTowardTarget, updateMovement2 and updateAnimation. Nothing is reset, so the change
		// applies from the next spawn or row read.
		this.direction = direction;
		this.facing = facing;
		this.moveMode = moveMode;
	}

    public final void playStateSound() {
		if (frameCount != frameCount) {
				}
		// Spawns a bound FrameEffect chosen by actor type. Most types bind it to the Unit
		// instance; constants36[81], constants36[82] and constants36[55] bind to anchor. The third
		// argument is constants36[0] except for constants36[73] and constants36[74], which pass
		// constants36[18]. Types not listed spawn nothing.
		if (actorType == constants36[64]) {
			FrameEffect.spawnBound(constants36[96], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[61]) {
			FrameEffect.spawnBound(constants36[62], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[68]) {
			FrameEffect.spawnBound(constants36[70], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[71]) {
			FrameEffect.spawnBound(constants36[72], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[73] || actorType == constants36[74]) {
			FrameEffect.spawnBound(constants36[105], Unit.getInstance(), constants36[18]);
		} else if (actorType == constants36[75] || actorType == constants36[76]) {
			FrameEffect.spawnBound(constants36[104], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[77] || actorType == constants36[78]) {
			FrameEffect.spawnBound(constants36[104], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[79]) {
			FrameEffect.spawnBound(constants36[99], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[81] || actorType == constants36[82]) {
			FrameEffect.spawnBound(constants36[103], this.anchor, constants36[0]);
		} else if (actorType == constants36[55]) {
			FrameEffect.spawnBound(constants36[145], this.anchor, constants36[0]);
		} else if (actorType == constants36[55]) {
			FrameEffect.spawnBound(constants36[146], this.anchor, constants36[0]);
		}
	}

    public final SpriteSheet getSpriteDef() {
		if (frameCount != frameCount) {
				}
		// Every drawing and animation helper goes through this. It performs no range or null
		// check, so actorType must index a filled spriteDefs entry.
		return spriteDefs[actorType];
	}

    public final void setFollow(Creature2 target) {
		if (frameCount != frameCount) {
				}
		// update's case 3 hands the tick to updateMovement2 while this is set.
		this.followTarget = target;
	}

    private int readTableInt(int position) {
		if (frameCount != frameCount) {
				}
		try {
			// Same lookup as readTableByte but on frameData and with no excluded types. case 1
			// uses it to choose the frame after an out-of-bounds reset; any exception yields
			// constants36[1].
			int slot = position % frameData[(actorType - constants36[3])].length;
			return frameData[(actorType - constants36[3])][slot];
		} catch (Exception ex) {
			return constants36[1];
		}
	}

    /**
     * Runs after every state case of update. With aiState 0 and an anchor, it faces the anchor
     * when the sheet's count is positive. Animated sprites step the maskData row for facing, spawn
     * the arrival effect near the row's end and return to idle when it ends; whole-image sprites
     * spawn the directed effect on each call. Leaving homeX plus or minus kind switches aiState to
     * constants36[0], and the creature then drifts home and settles into state constants36[18].
     */
    private void updateAnimation() {
		if (frameCount != frameCount) {
				}
		if (aiState == 0) {
			// Without an anchor the approach phase does nothing here, which is the usual case
			// outside attacks.
			if (this.anchor == null) {
				return;
			}
			int targetX = this.anchor.posX;
			int targetY = this.anchor.posY;
			animIndex = facing;
			if (spriteDefs[actorType].count > 0) {
				dirX = (posX >= targetX) ? constants36[1] : constants36[0];
			}
			if (animatedAttack) {
				sequenceFrame = sequenceFrame + constants36[0];
				// At the row's end the creature drops both targets and goes to state
				// constants36[18]. frame is still read below from the reset position.
				if (sequenceFrame >= spriteDefs[actorType].maskData[animIndex].length) {
					sequenceFrame = constants36[1];
					state = constants36[18];
					followTarget = null;
					owner = null;
					aiState = constants36[1];
					moveSpeed = constants36[1];
				}
				// The effect fires when sequenceFrame equals the row length minus constants36[0].
				// The wrap above runs first, so a row that has just restarted does not fire in the
				// same call.
				if (sequenceFrame == spriteDefs[actorType].maskData[animIndex].length - constants36[0]) {
					if (moveMode == 0) {
						FrameEffect.spawnDirected(direction, targetX, targetY,
								constants36[0], (byte) ((dirX == 0) ? constants36[2] : constants36[0]));
					} else if (moveMode == constants36[0] && direction >= 0) {
						SpriteEffect.spawn(direction, targetX, targetY, (byte) constants36[0], (short) constants36[2],
								(dirX == 0) ? constants36[2] : constants36[0]);
					}
				}
				// The frame comes from row facing, the same row animIndex was just set to, so the
				// wrap above and this read agree.
				frame = spriteDefs[actorType].maskData[facing][sequenceFrame];
			} else {
				// Whole-image creatures spawn this effect on every call while aiState is 0 and an
				// anchor is set, not once per attack.
				FrameEffect.spawnDirected(direction, targetX, targetY, constants36[0],
						(byte) ((dirX == 0) ? constants36[2] : constants36[0]));
			}
			// Same pursuit rule as updateMovement2: only climbing, falling, non-blinking creatures
			// on a non-zero version close 1/constants36[12] of the x gap.
			if (spriteDefs[actorType].version != 0 && !blinking && climbing
					&& falling) {
				this.posX = (this.posX + (targetX - this.posX) / constants36[12]);
			}
			if (this.posX > this.homeX + spriteDefs[actorType].kind) {
				aiState = constants36[0];
			}
			if (this.posX < this.homeX - spriteDefs[actorType].kind) {
				aiState = constants36[0];
			}
			return;
		} else if (aiState == constants36[0]) {
			// drift back to the home position
			if (spriteDefs[actorType].version != 0 && !blinking && !climbing
					&& !falling) {
				// Each call closes 1/constants36[45] of the gap to homeX and groundY. Integer
				// steps stop short of the exact point, which is why the settle test below uses a
				// window of constants36[17].
				posX = (posX + (homeX - posX) / constants36[45]);
				posY = (posY + (groundY - posY) / constants36[45]);
			}
			if (Trig.absolute(homeX - posX) < constants36[17]
					&& Trig.absolute(groundY - posY) < constants36[17]) {
				state = constants36[18];
				sequenceFrame = constants36[1];
				aiState = constants36[1];
				moveSpeed = constants36[1];
			}
		}
	}

    /**
     * When set, case 1 uses this unit's animTimer speed instead of the Unit instance's to decide
     * whether the fall drift grows or decays.
     */
    public static Unit activeUnit;

    public static SyncVector sharedVector;

    /**
     * Unpacked first in initTable. update reads every state number and threshold from it.
     */
    private static int[] constantPool;

    /**
     * Projectile type used for whole-image creatures' ranged shots in case 3, in place of
     * projectileType.
     */
    public short altProjectileType;

    private static int opaqueCheck;

    public int hitboxOffsetY;

    /**
     * Per-tick logic. It runs the readiness test, then the forced state for unanchored types, the
     * pending hit, the death check, the state case, updateAnimation, removal of dead tracked
     * creatures, and finally the two-argument update with the final state. A creature whose sheet,
     * images or current image is absent, or whose state is 0, does nothing this tick.
     */
    public final void update()
    {
        if (opaqueCheck != opaqueCheck)
        {
        }

        int ready;

        // Creature type validity checks
        if (spriteDefs[actorType] == null)
        {
            ready = constantPool[1];
        }
        else if (spriteDefs[actorType].images == null)
        {
            ready = constantPool[1];
        }
        else if (!animatedAttack)
        {
            // Whole-image creatures also need frame to index a loaded image. Animated ones need
            // only a non-null images array and a non-zero state.
            if (frame >= spriteDefs[actorType].images.length)
            {
                ready = constantPool[1];
            }
            else if (spriteDefs[actorType].images[frame] == null)
            {
                ready = constantPool[1];
            }
            else
            {
                ready = state != 0 ? constantPool[0] : constantPool[1];
            }
        }
        else
        {
            ready = state != 0 ? constantPool[0] : constantPool[1];
        }

        if (ready != 0)
        {
            // Three types with no anchor are held in state constantPool[8] on every tick until
            // setTarget gives them one.
            if (anchor == null)
            {
                if (actorType == constantPool[3] || actorType == constantPool[4] || actorType == constantPool[5])
                {
                    state = constantPool[8];
                }
            }

            // spawnedBy is created in the constructor and never set to null in this class, so this
            // test passes for every constructed creature whatever the sheet's kind.
            if (spawnedBy != null || spriteDefs[actorType].kind == 0)
            {
                // Deal attack if pending
                if (state != constantPool[12] && attackPending)
                {
                    // The hit is delivered once and anchor is set to null; with anchor already
                    // null the flag is simply cleared.
                    if (anchor != null)
                    {
                        anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                        anchor = null;
                    }
                    attackPending = constantPool[1] != 0;
                }

                // Hit point check
                if (health <= 0 && actorId != constantPool[2])
                {
                    // A creature with actorId constantPool[2] is exempt and keeps its state at any
                    // health.
                    state = constantPool[0];
                }

                // State machine
                switch (state)
                {
                    case 1:
                        // Entering case 1 clears every status-icon flag, so draw shows none of
                        // those icons in this state.
                        isFlying = constantPool[1] != 0;
                        blinking = constantPool[1] != 0;
                        showArrow = constantPool[1] != 0;
                        climbing = constantPool[1] != 0;
                        falling = constantPool[1] != 0;

                        // These two types stay in place and wait 1200 ms from reset's timestamp
                        // before moving to state constantPool[1].
                        if (actorType == constantPool[13] || actorType == constantPool[14])
                        {
                            if (System.currentTimeMillis() - lastActionTime > 1200L)
                            {
                                state = constantPool[1];
                            }
                        }
                        else
                        {
                            // Gravity/movement
                            aiState += constantPool[0];
                            // aiState acts as a velocity here: it grows by constantPool[0] each
                            // tick and is added to posY, so the drop speeds up tick by tick.
                            posY += aiState;

                            // Horizontal drift follows activeUnit's animTimer speed, or the Unit
                            // instance's when activeUnit is null. Above constantPool[15], the
                            // magnitude of moveSpeed grows by constantPool[17] every
                            // constantPool[16]-th tick; otherwise it shrinks by constantPool[0]
                            // every constantPool[18]-th tick. Values from constantPool[2] to
                            // constantPool[0] inclusive are left as they are.
                            if (activeUnit != null)
                            {
                                if (activeUnit.animTimer != null)
                                {
                                    if (activeUnit.animTimer.source.speed > constantPool[15])
                                    {
                                        if (GameScreen.frameTick % constantPool[16] == 0)
                                        {
                                            if (moveSpeed > constantPool[0])
                                            {
                                                moveSpeed += constantPool[17];
                                            }
                                            else if (moveSpeed < constantPool[2])
                                            {
                                                moveSpeed -= constantPool[17];
                                            }
                                        }
                                    }
                                    else if (GameScreen.frameTick % constantPool[18] == 0)
                                    {
                                        if (moveSpeed > constantPool[0])
                                        {
                                            moveSpeed -= constantPool[0];
                                        }
                                        else if (moveSpeed < constantPool[2])
                                        {
                                            moveSpeed += constantPool[0];
                                        }
                                    }
                                }
                            }
                            else if (Unit.getInstance() != null)
                            {
                                if (Unit.getInstance().animTimer != null)
                                {
                                    if (Unit.getInstance().animTimer.source.speed > constantPool[15])
                                    {
                                        if (GameScreen.frameTick % constantPool[16] == 0)
                                        {
                                            if (moveSpeed > constantPool[0])
                                            {
                                                moveSpeed += constantPool[17];
                                            }
                                            else if (moveSpeed < constantPool[2])
                                            {
                                                moveSpeed -= constantPool[17];
                                            }
                                        }
                                    }
                                    else if (GameScreen.frameTick % constantPool[18] == 0)
                                    {
                                        if (moveSpeed > constantPool[0])
                                        {
                                            moveSpeed -= constantPool[0];
                                        }
                                        else if (moveSpeed < constantPool[2])
                                        {
                                            moveSpeed += constantPool[0];
                                        }
                                    }
                                }
                            }

                            // moveSpeed is applied after the adjustment, in the same tick.
                            posX += moveSpeed;

                            // Set animation frame based on creature type
                            if (actorType == constantPool[19] || actorType == constantPool[20])
                            {
                                frame = constantPool[44];
                            }
                            else if (actorType == constantPool[3] || actorType == constantPool[21]
                                    || actorType == constantPool[6] || actorType == constantPool[4]
                                    || actorType == constantPool[22] || actorType == constantPool[23])
                            {
                                frame = constantPool[46];
                            }
                            else if (actorType == constantPool[24] || actorType == constantPool[25]
                                    || actorType == constantPool[26] || actorType == constantPool[27]
                                    || actorType == constantPool[28] || actorType == constantPool[29]
                                    || actorType == constantPool[30])
                            {
                                frame = constantPool[45];
                            }
                            else if (actorType == constantPool[31] || actorType == constantPool[32])
                            {
                                frame = constantPool[44];
                            }
                            else if (actorType == constantPool[5])
                            {
                                frame = constantPool[8];
                            }
                            else if (actorType == constantPool[33] || actorType == constantPool[34]
                                    || actorType == constantPool[35] || actorType == constantPool[36]
                                    || actorType == constantPool[37] || actorType == constantPool[38]
                                    || actorType == constantPool[39])
                            {
                                frame = constantPool[12];
                            }
                            else if (actorType == constantPool[40])
                            {
                                frame = constantPool[16];
                            }
                            else if (actorType == constantPool[41])
                            {
                                frame = constantPool[17];
                            }
                            else if (actorType == constantPool[42])
                            {
                                frame = constantPool[43];
                            }
                            else
                            {
                                // Types not listed use constantPool[43] when animated and
                                // constantPool[18] otherwise.
                                frame = animatedAttack ? constantPool[43] : constantPool[18];
                            }

                            // Boundary checks
                            if (posY <= World.boundBottom * constantPool[47] && posX >= World.boundLeft * constantPool[47]
                                    && posX <= World.boundRight * constantPool[47])
                            {
                                // A tile whose id has the constantPool[18] bits set bounces the
                                // creature: a fall faster than constantPool[45] is replaced by
                                // constantPool[48], and a slower one is reversed. Only the bottom,
                                // left and right bounds are tested above, so a creature above the
                                // top edge stays in play.
                                if (cooldown == 0 && (TileMap.tileIdAt(posX, posY) & constantPool[18]) == constantPool[18])
                                {
                                    if (aiState > constantPool[45])
                                    {
                                        aiState = constantPool[48];
                                    }
                                    else
                                    {
                                        aiState = -aiState;
                                    }

                                    cooldown = constantPool[49];
                                }

                                // cooldown runs down only while inside the bounds, so a bounce
                                // blocks further bounces for constantPool[49] in-bounds ticks.
                                if (cooldown > 0)
                                {
                                    cooldown -= constantPool[0];
                                }
                            }
                            else
                            {
                                // Leaving the world bounds resets the creature to position
                                // constantPool[1], health from the sheet's width field and state
                                // constantPool[1], with frame chosen by type. The return skips
                                // updateAnimation, tracked removal and the two-argument update for
                                // this tick.
                                aiState = constantPool[1];
                                moveSpeed = constantPool[1];
                                posX = posY = constantPool[1];
                                health = getSpriteDef().width;
                                state = constantPool[1];

                                if (actorType < constantPool[3])
                                {
                                    frame = constantPool[1];
                                }
                                else
                                {
                                    frame = readTableInt(GameScreen.frameTick);
                                }

                                pendingAction = constantPool[1];
                                return;
                            }
                        }
                        break;

                    case 2:
                        // Idle state: any chooseAnimation countdown is dropped.
                        pendingAction = constantPool[1];

                        // Animated sheets above constantPool[20] that have framePixels loop that
                        // list. Animated sheets at or below constantPool[20], and whole-image
                        // sheets, take the per-version branch below.
                        if (animatedAttack && actorType > constantPool[20])
                        {
                            if (spriteDefs[actorType].framePixels != null)
                            {
                                aiState += constantPool[0];

                                // sequenceFrame advances on one of every constantPool[18] ticks,
                                // while aiState counts every update.
                                if (GameScreen.frameTick % constantPool[18] == 0)
                                {
                                    sequenceFrame += constantPool[0];
                                }

                                if (sequenceFrame >= spriteDefs[actorType].framePixels.length)
                                {
                                    sequenceFrame = constantPool[1];
                                }

                                frame = spriteDefs[actorType].framePixels[sequenceFrame];

                                // Idling ends once aiState passes constantPool[43] plus actorId
                                // modulo constantPool[43] and at least lastTime milliseconds have
                                // passed since lastMoveTime. Both must hold, and aiState is reset
                                // only on success. The actorId term staggers creatures of the same
                                // type.
                                if (aiState > constantPool[43] + actorId % constantPool[43])
                                {
                                    if (System.currentTimeMillis() - (lastMoveTime + lastTime) >= 0L)
                                    {
                                        state = constantPool[17];
                                        aiState = constantPool[1];
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Per-version animation
                            int ver = spriteDefs[actorType].version;
                            // An animated sheet above constantPool[20] with no framePixels matches
                            // neither branch and does nothing in this state.
                            if (ver == 0 || ver == 1 || ver == 2 || ver == 3)
                            {
                                // Versions 0-3
                                if (actorType == constantPool[19] || actorType == constantPool[20])
                                {
                                    frame = constantPool[0];
                                }
                                else if (actorType == constantPool[31] || actorType == constantPool[5]
                                        || actorType == constantPool[21] || actorType == constantPool[6]
                                        || actorType == constantPool[4] || actorType == constantPool[22]
                                        || actorType == constantPool[25] || actorType == constantPool[26]
                                        || actorType == constantPool[32] || actorType == constantPool[27])
                                {
                                    frame = constantPool[0];
                                }
                                else if (actorType == constantPool[3] || actorType == constantPool[4])
                                {
                                    frame = constantPool[44];
                                }
                                else if (actorType == constantPool[42])
                                {
                                    frame = constantPool[45];
                                }
                                else
                                {
                                    frame = constantPool[1];
                                }

                                aiState += constantPool[0];

                                // On this path aiState is left as counted when the state changes,
                                // so the next state starts with that value.
                                if (aiState > constantPool[43] + actorId % constantPool[43])
                                {
                                    if (System.currentTimeMillis() - (lastMoveTime + lastTime) >= 0L)
                                    {
                                        state = constantPool[17];
                                    }
                                }

                                if (animatedAttack)
                                {
                                    // Animated sheets in this branch alternate frames
                                    // constantPool[1] and constantPool[0] by frameTick modulo
                                    // constantPool[50], overriding the per-type frame above.
                                    frame = GameScreen.frameTick % constantPool[50] > constantPool[0] ? constantPool[1] : constantPool[0];
                                }
                            }
                            else if (ver == 4 || ver == 5)
                            {
                                // Versions 4-5
                                if (!animatedAttack)
                                {
                                    // Whole-image types below constantPool[3] alternate two frames
                                    // by tick; the rest read their byteTables row.
                                    if (actorType < constantPool[3])
                                    {
                                        frame = GameScreen.frameTick % constantPool[45] > constantPool[0] ? constantPool[1] : constantPool[0];
                                    }
                                    else
                                    {
                                        frame = readTableByte(GameScreen.frameTick);
                                    }
                                }
                                else
                                {
                                    // sequenceFrame is not advanced here; it keeps the value left by
                                    // an earlier state.
                                    frame = spriteDefs[actorType].framePixels[sequenceFrame];
                                }

                                aiState += constantPool[0];
                                // Versions 4 and 5 have no time gate: the state changes once
                                // aiState exceeds actorId modulo constantPool[12], which can
                                // happen after very few ticks.
                                if (aiState > actorId % constantPool[12])
                                {
                                    state = constantPool[17];
                                }
                            }
                        }
                        break;

                    case 3:
                        // Attack routine
                        if (followTarget == null && owner == null)
                        {
                            if (direction < 0)
                            {
                                // Animated sheets above constantPool[20] approach using maskData
                                // rows only. Everything else takes the per-type strike logic.
                                if (animatedAttack && actorType > constantPool[20])
                                {
                                    // Sheets without maskData do nothing in this state on this
                                    // path.
                                    if (spriteDefs[actorType].maskData != null)
                                    {
                                        if (aiState == 0)
                                        {
                                            // Phase 0: approach target
                                            int goalX = constantPool[1];
                                            int goalY = constantPool[1];

                                            // animIndex selects the goal: 0 reads anchor,
                                            // constantPool[0] reads room. Any other value
                                            // leaves both coordinates at constantPool[1]. anchor
                                            // must be non-null for 0 and room must be
                                            // non-null for constantPool[0].
                                            if (animIndex == 0)
                                            {
                                                goalX = anchor.posX;
                                                goalY = anchor.posY;
                                            }
                                            else if (animIndex == constantPool[0])
                                            {
                                                goalX = room.x;
                                                goalY = room.y;
                                            }

                                            if (GameScreen.frameTick % constantPool[18] == 0)
                                            {
                                                sequenceFrame += constantPool[0];
                                            }

                                            // Row constantPool[0] plays while the goal is far on
                                            // both axes (at least constantPool[51] in x and
                                            // constantPool[43] in y). Once the goal is close on
                                            // either axis, row constantPool[1] plays. Reaching the
                                            // end of the playing row switches to the return phase.
                                            if (Trig.absolute(goalX - posX) >= constantPool[51]
                                                    && Trig.absolute(goalY - posY) >= constantPool[43])
                                            {
                                                if (sequenceFrame >= spriteDefs[actorType].maskData[constantPool[0]].length)
                                                {
                                                    aiState = constantPool[0];
                                                    sequenceFrame = constantPool[1];
                                                }
                                                frame = spriteDefs[actorType].maskData[constantPool[0]][sequenceFrame];
                                            }
                                            else
                                            {
                                                if (sequenceFrame >= spriteDefs[actorType].maskData[constantPool[1]].length)
                                                {
                                                    aiState = constantPool[0];
                                                    sequenceFrame = constantPool[1];
                                                }
                                                frame = spriteDefs[actorType].maskData[constantPool[1]][sequenceFrame];
                                            }
                                        }
                                        else if (aiState == constantPool[0])
                                        {
                                            // Return to home
                                            if (spriteDefs[actorType].version != 0 && !blinking && !climbing && !falling)
                                            {
                                                posX += (homeX - posX) / constantPool[45];
                                                posY += (groundY - posY) / constantPool[45];
                                            }

                                            // Within constantPool[17] on both axes, the creature
                                            // settles into state constantPool[18]. Version 0
                                            // sheets and blinking, climbing or falling creatures
                                            // do not drift, so they settle only if already near
                                            // home.
                                            if (Trig.absolute(homeX - posX) < constantPool[17]
                                                    && Trig.absolute(groundY - posY) < constantPool[17])
                                            {
                                                state = constantPool[18];
                                                sequenceFrame = constantPool[1];
                                                aiState = constantPool[1];
                                                moveSpeed = constantPool[1];
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // Per-type attack animation
                                    if (actorType == constantPool[19] || actorType == constantPool[20])
                                    {
                                        frame = constantPool[44];
                                    }
                                    else if (actorType == constantPool[21] || actorType == constantPool[6]
                                            || actorType == constantPool[4])
                                    {
                                        frame = constantPool[44];
                                    }
                                    else if (actorType == constantPool[5])
                                    {
                                        frame = constantPool[46];
                                    }
                                    else if (actorType == constantPool[22] || actorType == constantPool[25]
                                            || actorType == constantPool[26] || actorType == constantPool[32]
                                            || actorType == constantPool[31] || actorType == constantPool[28]
                                            || actorType == constantPool[29] || actorType == constantPool[30]
                                            || actorType == constantPool[7])
                                    {
                                        frame = constantPool[12];
                                    }
                                    else if (actorType == constantPool[41])
                                    {
                                        frame = constantPool[45];
                                    }
                                    else if (actorType == constantPool[40] || actorType == constantPool[3]
                                            || actorType == constantPool[5] || actorType == constantPool[21]
                                            || actorType == constantPool[4] || actorType == constantPool[42])
                                    {
                                        // Earlier tests already take constantPool[5],
                                        // constantPool[21] and constantPool[4], so only
                                        // constantPool[40], constantPool[3] and constantPool[42]
                                        // reach animFor here.
                                        frame = animFor(GameScreen.frameTick);
                                    }
                                    else
                                    {
                                        // The remaining types alternate by frameTick modulo
                                        // constantPool[45]. Phases above constantPool[0] show
                                        // constantPool[12] for version constantPool[17] sheets and
                                        // constantPool[1] for the rest; other phases show
                                        // constantPool[0].
                                        frame = GameScreen.frameTick % constantPool[45] > constantPool[0]
                                                ? (spriteDefs[actorType].version == constantPool[17] ? constantPool[12] : constantPool[1])
                                                : constantPool[0];
                                    }

                                    // Main attack logic
                                    if (aiState == 0)
                                    {
                                        int goalX = constantPool[1];
                                        int goalY = constantPool[1];

                                        if (animIndex == 0)
                                        {
                                            goalX = anchor.posX;
                                            goalY = anchor.posY;
                                        }
                                        else if (animIndex == constantPool[0])
                                        {
                                            goalX = room.x;
                                            goalY = room.y;
                                        }

                                        // Close to the goal in x, or on a version 0 sheet, the
                                        // frame is replaced by a per-type strike frame.
                                        if (Trig.absolute(goalX - posX) < constantPool[47]
                                                || Trig.absolute(goalX - posX) < constantPool[17]
                                                || spriteDefs[actorType].version == 0)
                                        {
                                            // Adjust frame toward target
                                            if ((actorType == constantPool[3] || actorType == constantPool[21]
                                                    || actorType == constantPool[6] || actorType == constantPool[4]))
                                            {
                                                frame = constantPool[44];
                                            }
                                            else if (actorType == constantPool[5])
                                            {
                                                frame = constantPool[46];
                                            }
                                            else if (actorType == constantPool[22] || actorType == constantPool[25]
                                                    || actorType == constantPool[26] || actorType == constantPool[32]
                                                    || actorType == constantPool[31] || actorType == constantPool[7])
                                            {
                                                frame = constantPool[12];
                                            }
                                            else if (actorType == constantPool[40] || actorType == constantPool[3]
                                                    || actorType == constantPool[4] || actorType == constantPool[42])
                                            {
                                                // constantPool[3] and constantPool[4] are taken by
                                                // the first test, so only constantPool[40] and
                                                // constantPool[42] reach animFor here.
                                                frame = animFor(GameScreen.frameTick);
                                            }
                                            else
                                            {
                                                // Sheets with exactly constantPool[12] images use
                                                // frame constantPool[1]; others use
                                                // constantPool[12].
                                                if (spriteDefs[actorType].images.length == constantPool[12])
                                                {
                                                    frame = constantPool[1];
                                                }
                                                else
                                                {
                                                    frame = constantPool[12];
                                                }
                                            }
                                        }

                                        // Animated sheets near the goal, or on version 0, get the
                                        // same image-count choice, which the maskData read below
                                        // may then replace.
                                        if (animatedAttack && (Trig.absolute(goalX - posX) < constantPool[51]
                                                || Trig.absolute(goalX - posX) < constantPool[43]
                                                || spriteDefs[actorType].version == 0))
                                        {
                                            frame = spriteDefs[actorType].images.length == constantPool[12] ? constantPool[1] : constantPool[12];
                                        }

                                        if (animatedAttack)
                                        {
                                            // Here sequenceFrame advances on every update, not every
                                            // constantPool[18]-th tick as in the maskData branch.
                                            // The wrap is checked after the increment and before
                                            // the read.
                                            sequenceFrame += constantPool[0];

                                            if (Trig.absolute(goalX - posX) >= constantPool[51]
                                                    && Trig.absolute(goalY - posY) >= constantPool[43])
                                            {
                                                if (sequenceFrame >= spriteDefs[actorType].maskData[constantPool[0]].length)
                                                {
                                                    sequenceFrame = constantPool[1];
                                                }
                                                frame = spriteDefs[actorType].maskData[constantPool[0]][sequenceFrame];
                                            }
                                            else
                                            {
                                                if (sequenceFrame >= spriteDefs[actorType].maskData[constantPool[1]].length)
                                                {
                                                    sequenceFrame = constantPool[1];
                                                }
                                                frame = spriteDefs[actorType].maskData[constantPool[1]][sequenceFrame];
                                            }
                                        }

                                        // Showing any of the three strike frames switches to the
                                        // return phase. The trigger test below accepts that phase,
                                        // so the strike still happens this tick.
                                        if (frame == constantPool[12] || frame == constantPool[44] || frame == constantPool[46])
                                        {
                                            aiState = constantPool[0];
                                        }

                                        // Same pursuit rule as updateMovement2: 1/constantPool[12]
                                        // of the x gap per tick for climbing, falling,
                                        // non-blinking creatures on a non-zero version.
                                        if (spriteDefs[actorType].version != 0 && !blinking && climbing && falling)
                                        {
                                            posX += (goalX - posX) / constantPool[12];
                                        }

                                        if (posX > homeX + spriteDefs[actorType].kind)
                                        {
                                            aiState = constantPool[0];
                                        }

                                        if (posX < homeX - spriteDefs[actorType].kind)
                                        {
                                            aiState = constantPool[0];
                                        }

                                        // Versions constantPool[45] and constantPool[17] also
                                        // close 1/constantPool[52] of the y gap each tick unless
                                        // blinking.
                                        if (spriteDefs[actorType].version == constantPool[45] || spriteDefs[actorType].version == constantPool[17])
                                        {
                                            if (!blinking)
                                            {
                                                posY += (goalY - posY) / constantPool[52];
                                            }
                                        }

                                        // moveSpeed counts approach ticks here. Once it passes
                                        // constantPool[54], the trigger below fires even far from
                                        // the goal.
                                        moveSpeed += constantPool[0];

                                        // Attack trigger check
                                        if (animatedAttack && Trig.absolute(goalX - posX) < constantPool[51]
                                                && Trig.absolute(goalY - posY) < constantPool[53]
                                                || Trig.absolute(goalX - posX) < constantPool[54]
                                                && Trig.absolute(goalY - posY) < constantPool[54]
                                                || moveSpeed > constantPool[54]
                                                || aiState == constantPool[0]
                                                || (spriteDefs != null
                                                && spriteDefs[actorType].maskData != null
                                                && sequenceFrame == spriteDefs[actorType].maskData[constantPool[1]].length - constantPool[18]
                                                && (getSpriteDef().height == constantPool[55] || getSpriteDef().height == constantPool[56])))
                                        {
                                            // The test above groups its && terms first. It fires
                                            // when: the creature is animated and within
                                            // constantPool[51] in x and constantPool[53] in y; or
                                            // within constantPool[54] on both axes; or moveSpeed
                                            // is above constantPool[54]; or the creature is
                                            // already returning; or the maskData row is at length
                                            // minus constantPool[18] for heights constantPool[55]
                                            // and constantPool[56]. Triggering sets the return
                                            // phase at once, so each approach strikes once.
                                            aiState = constantPool[0];

                                            // animIndex 0 strikes the anchor; animIndex
                                            // constantPool[0] acts on room. Any other value
                                            // strikes nothing.
                                            if (animIndex == 0)
                                            {
                                                // Melee requires an animated sheet within
                                                // constantPool[51] in x and constantPool[53] in y.
                                                // The hit is applied immediately, and the sheet's
                                                // height field selects the effects spawned around
                                                // it.
                                                if (animatedAttack && Trig.absolute(goalX - posX) < constantPool[51]
                                                        && Trig.absolute(goalY - posY) < constantPool[53])
                                                {
                                                    // Melee attack on target
                                                    anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                    attackPending = constantPool[1] != 0;

                                                    // For most heights the effect is placed on the side
                                                    // facing the anchor: spawnAtPosition when the anchor
                                                    // is to the right, or spawnDirected with
                                                    // constantPool[2] as its last argument when it is to
                                                    // the left.
                                                    if (getSpriteDef().height == constantPool[20])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[57], posX, posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[57], posX, posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[19])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[58], posX, posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[58], posX, posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[59])
                                                    {
                                                        FrameEffect.spawnBound(constantPool[60], anchor, constantPool[12]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[61])
                                                    {
                                                        // When the anchor is the Unit instance,
                                                        // World.playerHit is set. This height resets
                                                        // World.hitCounter for any anchor, while the other
                                                        // heights reset it only for the player.
                                                        if (anchor == Unit.getInstance())
                                                        {
                                                            World.playerHit = constantPool[0];
                                                        }
                                                        World.hitCounter = constantPool[1];
                                                        // Three effects in a row at the anchor's x and at x
                                                        // plus and minus constantPool[63], all at groundY
                                                        // plus one tile, the level of this creature's spawn
                                                        // point.
                                                        FrameEffect.spawnAtPosition(constantPool[62], anchor.posX, groundY + TileMap.tileSize, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[62], anchor.posX - constantPool[63], groundY + TileMap.tileSize, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[62], anchor.posX + constantPool[63], groundY + TileMap.tileSize, constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[64])
                                                    {
                                                        if (anchor == Unit.getInstance())
                                                        {
                                                            World.playerHit = constantPool[0];
                                                            World.hitCounter = constantPool[1];
                                                        }
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[65], posX, posY - heightOffset / constantPool[18] + constantPool[17], constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[66], posX, posY - heightOffset / constantPool[18] + constantPool[17], constantPool[0]);
                                                        }
                                                        // anchor.baseHeight / constantPool[18] places these
                                                        // effects partway up the anchor rather than at its
                                                        // feet.
                                                        FrameEffect.spawnAtPosition(constantPool[67], anchor.posX, anchor.posY - anchor.baseHeight / constantPool[18], constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[67], anchor.posX - constantPool[63], anchor.posY - anchor.baseHeight / constantPool[18], constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[67], anchor.posX + constantPool[63], anchor.posY - anchor.baseHeight / constantPool[18], constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[68])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            // Side effects are offset by sightWidth /
                                                            // constantPool[18] toward the anchor, at the
                                                            // creature's edge rather than its centre.
                                                            FrameEffect.spawnAtPosition(constantPool[69], posX + sightWidth / constantPool[18], posY - heightOffset / constantPool[18] - constantPool[17], constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[69], posX - sightWidth / constantPool[18], posY - heightOffset / constantPool[18] - constantPool[17], constantPool[0], (byte) constantPool[2]);
                                                        }
                                                        FrameEffect.spawnBound(constantPool[70], anchor, constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[71])
                                                    {
                                                        if (anchor == Unit.getInstance())
                                                        {
                                                            World.playerHit = constantPool[0];
                                                            World.hitCounter = constantPool[1];
                                                        }
                                                        FrameEffect.spawnBound(constantPool[72], anchor, constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[73] || getSpriteDef().height == constantPool[74])
                                                    {
                                                        if (anchor == Unit.getInstance())
                                                        {
                                                            World.playerHit = constantPool[0];
                                                            World.hitCounter = constantPool[1];
                                                        }
                                                        FrameEffect.spawnBound(constantPool[93], anchor, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX - constantPool[63], anchor.posY - constantPool[63], constantPool[0]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX + constantPool[63], anchor.posY - constantPool[63], constantPool[0]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX - constantPool[52], anchor.posY, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX + constantPool[52], anchor.posY, constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[75] || getSpriteDef().height == constantPool[76])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[58], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[58], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                        FrameEffect.spawnDirected(constantPool[95], posX, posY, constantPool[0], (byte) dirX);
                                                        FrameEffect.spawnBound(constantPool[72], anchor, constantPool[0]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[77] || getSpriteDef().height == constantPool[78])
                                                    {
                                                        if (anchor == Unit.getInstance())
                                                        {
                                                            World.playerHit = constantPool[0];
                                                            World.hitCounter = constantPool[1];
                                                        }
                                                        FrameEffect.spawnBound(constantPool[93], anchor, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX - constantPool[63], anchor.posY - constantPool[63], constantPool[0]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX + constantPool[63], anchor.posY - constantPool[63], constantPool[0]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX - constantPool[52], anchor.posY, constantPool[18]);
                                                        FrameEffect.spawnAtPosition(constantPool[94], anchor.posX + constantPool[52], anchor.posY, constantPool[18]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[79])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[80], posX + sightWidth / constantPool[18], posY - constantPool[17], constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[80], posX - sightWidth / constantPool[18], posY - constantPool[17], constantPool[0], (byte) constantPool[2]);
                                                        }
                                                        FrameEffect.spawnBound(constantPool[72], anchor, constantPool[0]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[81] || getSpriteDef().height == constantPool[82])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[83], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[83], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                        FrameEffect.spawnBound(constantPool[70], anchor, constantPool[0]);
                                                    }
                                                    else if (getSpriteDef().height == constantPool[56])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[83], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[83], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[55])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[58], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[58], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[84])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[85], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[85], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[86])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[77], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[77], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[87])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[57], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[57], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[88])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[77], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[77], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[89])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[90], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[91], anchor.posX, anchor.posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[90], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                            FrameEffect.spawnAtPosition(constantPool[91], anchor.posX, anchor.posY, constantPool[2]);
                                                        }
                                                    }
                                                    else if (getSpriteDef().height == constantPool[92])
                                                    {
                                                        if (anchor.posX > posX)
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[90], posX + sightWidth / constantPool[18], posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[31], anchor.posX, anchor.posY, constantPool[0]);
                                                        }
                                                        else
                                                        {
                                                            FrameEffect.spawnDirected(constantPool[90], posX - sightWidth / constantPool[18], posY, constantPool[0], (byte) constantPool[2]);
                                                            FrameEffect.spawnAtPosition(constantPool[31], anchor.posX, anchor.posY, constantPool[2]);
                                                        }
                                                    }
                                                }
                                                else if (Trig.absolute(goalX - posX) >= constantPool[47]
                                                        || Trig.absolute(goalY - posY) >= constantPool[53])
                                                {
                                                    // Ranged attack
                                                    if (animatedAttack)
                                                    {
                                                        // Ranged branch, reached when the goal is at least
                                                        // constantPool[47] away in x or constantPool[53] in
                                                        // y. For animated sheets the height picks the
                                                        // outcome: heights constantPool[20] and
                                                        // constantPool[19] only spawn an effect at the
                                                        // anchor; some heights launch a HomingMissile; the
                                                        // rest spawn effects and apply the hit at once.
                                                        if (getSpriteDef().height == constantPool[20])
                                                        {
                                                            if (anchor.posX > posX)
                                                            {
                                                                FrameEffect.spawnAtPosition(constantPool[24], anchor.posX, anchor.posY, constantPool[0]);
                                                            }
                                                            else
                                                            {
                                                                FrameEffect.spawnDirected(constantPool[24], anchor.posX, anchor.posY, constantPool[0], (byte) constantPool[2]);
                                                            }
                                                        }
                                                        else if (getSpriteDef().height == constantPool[19])
                                                        {
                                                            if (anchor.posX > posX)
                                                            {
                                                                FrameEffect.spawnAtPosition(constantPool[4], anchor.posX, anchor.posY, constantPool[0]);
                                                            }
                                                            else
                                                            {
                                                                FrameEffect.spawnDirected(constantPool[4], anchor.posX, anchor.posY, constantPool[0], (byte) constantPool[2]);
                                                            }
                                                        }
                                                        else if (getSpriteDef().height == constantPool[59] || getSpriteDef().height == constantPool[61])
                                                        {
                                                            // The HomingMissile starts offset by (dirX -
                                                            // constantPool[0]) * constantPool[53], so its start
                                                            // point depends on facing. It carries
                                                            // projectileType, the sheet height and both hitbox
                                                            // offsets.
                                                            HomingMissile.spawnWithOwner(posX + (dirX - constantPool[0]) * constantPool[53], posY - constantPool[52], animatedAttack, projectileType, getSpriteDef().height, hitboxOffsetX, hitboxOffsetY, anchor);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[64])
                                                        {
                                                            FrameEffect.spawnBound(constantPool[96], anchor, constantPool[18]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[68])
                                                        {
                                                            if (anchor == Unit.getInstance())
                                                            {
                                                                World.playerHit = constantPool[0];
                                                                World.hitCounter = constantPool[1];
                                                            }
                                                            FrameEffect.spawnBound(constantPool[97], anchor, constantPool[18]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[71])
                                                        {
                                                            HomingMissile.spawnWithOwner(posX + (dirX - constantPool[0]) * constantPool[98], posY - constantPool[98], animatedAttack, projectileType, getSpriteDef().height, hitboxOffsetX, hitboxOffsetY, anchor);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[73] || getSpriteDef().height == constantPool[74])
                                                        {
                                                            if (anchor == Unit.getInstance())
                                                            {
                                                                World.playerHit = constantPool[0];
                                                                World.hitCounter = constantPool[1];
                                                            }
                                                            FrameEffect.spawnBound(constantPool[105], anchor, constantPool[18]);
                                                            FrameEffect.spawnAtPosition(constantPool[106], anchor.posX - constantPool[52], anchor.posY, constantPool[18]);
                                                            FrameEffect.spawnAtPosition(constantPool[106], anchor.posX + constantPool[52], anchor.posY, constantPool[18]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[75] || getSpriteDef().height == constantPool[76])
                                                        {
                                                            if (anchor == Unit.getInstance())
                                                            {
                                                                World.playerHit = constantPool[0];
                                                                World.hitCounter = constantPool[1];
                                                            }
                                                            FrameEffect.spawnBound(constantPool[104], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[77] || getSpriteDef().height == constantPool[78])
                                                        {
                                                            HomingMissile.spawnWithOwner(posX + (dirX - constantPool[0]) * constantPool[53], posY - constantPool[52], animatedAttack, projectileType, getSpriteDef().height, hitboxOffsetX, hitboxOffsetY, anchor);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[79])
                                                        {
                                                            FrameEffect.spawnBound(constantPool[99], anchor, constantPool[18]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[81] || getSpriteDef().height == constantPool[82])
                                                        {
                                                            FrameEffect.spawnBound(constantPool[103], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[56])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[93], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[93], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[93], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[55])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[100], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[100], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[100], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[84])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[57], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[57], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[57], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[86])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[85], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[85], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[85], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[87])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[77], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[77], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[77], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[88])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[58], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[58], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[58], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[89])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[101], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[101], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[101], anchor, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[91], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                        else if (getSpriteDef().height == constantPool[92])
                                                        {
                                                            FrameEffect.spawnAtPosition(constantPool[102], anchor.posX + constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnAtPosition(constantPool[102], anchor.posX - constantPool[17], anchor.posY, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[102], anchor, constantPool[0]);
                                                            FrameEffect.spawnBound(constantPool[31], anchor, constantPool[0]);
                                                            attackPending = constantPool[1] != 0;
                                                            anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                        }
                                                    }
                                                    else
                                                    {
                                                        // Whole-image creatures always fire a HomingMissile
                                                        // using altProjectileType. It starts
                                                        // constantPool[17] to the left of posX and is
                                                        // shifted vertically by dirX * constantPool[43].
                                                        HomingMissile.spawnWithOwner(posX - constantPool[17], posY + dirX * constantPool[43], animatedAttack, altProjectileType, getSpriteDef().height, hitboxOffsetX, hitboxOffsetY, anchor);
                                                    }
                                                    // attackPending is cleared after every ranged shot,
                                                    // so update's first step will not hit the anchor a
                                                    // second time.
                                                    attackPending = constantPool[1] != 0;
                                                }
                                                else
                                                {
                                                    // A goal between the melee window and ranged
                                                    // distance, or any whole-image creature that close,
                                                    // takes the hit directly with no effect.
                                                    anchor.applyHit(hitboxOffsetX, hitboxOffsetY, animatedAttack, getSpriteDef().height);
                                                    attackPending = constantPool[1] != 0;
                                                }
                                            }
                                            else if (animIndex == constantPool[0])
                                            {
                                                // Item target
                                                if (Trig.absolute(goalX - posX) < constantPool[47]
                                                        && Trig.absolute(goalY - posY) < constantPool[53])
                                                {
                                                    // Close to the room it is enabled directly. From
                                                    // farther away a HomingMissile is sent toward it,
                                                    // raised by constantPool[52] for animated sheets.
                                                    room.enabled = constantPool[0] != 0;
                                                }
                                                else
                                                {
                                                    if (animatedAttack)
                                                    {
                                                        HomingMissile.spawn(posX - constantPool[17], posY + dirX * constantPool[43] - constantPool[52], room);
                                                    }
                                                    else
                                                    {
                                                        HomingMissile.spawn(posX - constantPool[17], posY + dirX * constantPool[43], room);
                                                    }
                                                }
                                                attackPending = constantPool[1] != 0;
                                            }
                                        }

                                        // dirX is rewritten on every approach tick to face the
                                        // goal, using constantPool[0] and constantPool[2] as the
                                        // two directions.
                                        dirX = posX < goalX ? constantPool[0] : constantPool[2];
                                    }
                                    else if (aiState == constantPool[0])
                                    {
                                        // Return to home
                                        if (spriteDefs[actorType].version != 0)
                                        {
                                            if (!blinking && !climbing && !falling)
                                            {
                                                posX += (homeX - posX) / constantPool[45];
                                                posY += (groundY - posY) / constantPool[45];
                                            }
                                        }

                                        if (Trig.absolute(homeX - posX) < constantPool[17]
                                                && Trig.absolute(groundY - posY) < constantPool[17])
                                        {
                                            // Unlike the maskData branch, sequenceFrame is kept on
                                            // arrival home.
                                            state = constantPool[18];
                                            aiState = constantPool[1];
                                            moveSpeed = constantPool[1];
                                        }
                                    }
                                }
                            }
                            else
                            {
                                moveTowardTarget();
                            }
                        }
                        else
                        {
                            updateMovement2();
                        }
                        break;

                    case 4:
                        pendingAction = constantPool[1];
                        frame = constantPool[1];
                        aiState += constantPool[0];

                        // Case 4 holds frame constantPool[1] for constantPool[63] plus actorId
                        // modulo constantPool[17] ticks, then lifts posY by constantPool[18] and
                        // moves to state constantPool[17].
                        if (aiState > constantPool[63] + actorId % constantPool[17])
                        {
                            posY -= constantPool[18];
                            state = constantPool[17];
                            aiState = constantPool[1];
                        }
                        break;

                    case 5:
                        try
                        {
                            // While dead, sequenceFrame steps on one of every constantPool[45] ticks
                            // and wraps to constantPool[1] after its last index.
                            if (GameScreen.frameTick % constantPool[45] == 0)
                            {
                                if (animatedAttack)
                                {
                                    sequenceFrame += constantPool[0];
                                    if (sequenceFrame > spriteDefs[actorType].framePixels.length - constantPool[0])
                                    {
                                        sequenceFrame = constantPool[1];
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                        }

                        pendingAction = constantPool[1];
                        // updateMovement then does the walking, may change actionState and
                        // moveSpeed, and ends quietly on any exception.
                        updateMovement();
                        break;

                    case 6:
                        // Falling
                        pendingAction = constantPool[1];
                        aiState += constantPool[0];
                        // Same accelerating drop as case 1, but it stops at groundY. posY is
                        // clamped so an overshoot of part of a step is removed, then aiState
                        // resets and the state becomes constantPool[17].
                        posY += aiState;

                        if (posY >= groundY)
                        {
                            posY = groundY;
                            aiState = constantPool[1];
                            state = constantPool[17];
                        }
                        break;

                    case 7:
                        // chooseAnimation counts pendingAction down and chooses the next state
                        // once it runs out.
                        chooseAnimation();
                        break;

                    case 8:
                        frame = constantPool[1];
                        break;

                    case 9:
                        // Table-driven frame
                        frame = lookupTable(GameScreen.frameTick);
                        // When the looked-up frame equals constantPool[0], the state moves to
                        // constantPool[8]. Which tick that happens on depends on the actor type's
                        // tableThree row.
                        if (frame == constantPool[0])
                        {
                            state = constantPool[8];
                        }
                        break;
                }

                // updateAnimation runs for every state after the switch, so it sees aiState and
                // anchor as the case left them.
                updateAnimation();

                // A tracked creature at health 0 or below is removed from World.creatures here.
                // Task.release is called only when it carries a positive projectileType.
                if (isTracked)
                {
                    if (health <= 0)
                    {
                        World.creatures.removeElement(this);
                        if (projectileType > 0)
                        {
                            Task.release(this);
                        }
                    }
                }

                // The two-argument update receives the state as it stands after everything above.
                update((byte) constantPool[0], state);
            }
        }
    }

    private Unit lastTarget;

    /**
     * When set, every updateMovement call begins a knockback from destination.power, so
     * destination must be set while this holds.
     */
    public boolean wasHit;

    /**
     * Separate from state. updateMovement writes it at patrol turns, random rolls and tile
     * landings, and isOnScreen gives its constants[0] result only when it is non-zero.
     */
    public int actionState;

    /**
     * The key findById matches on.
     */
    public short id;

    /**
     * moveRight and moveLeft steer a follower back toward homeX once it strays kind or more while
     * the followed unit is idle.
     */
    private boolean moveRight;

    private boolean moveLeft;

    /**
     * Knockback strength: destination.power shifted left by constants[12].
     */
    private int hitPower;

    /**
     * Centre of the vertical bob band in updateMovement's flying modes.
     */
    public int baseY;

    /**
     * Packed text for constants. initConstants reads four chars per int from it.
     */
    private static String encodedConstants;

    /**
     * Phase written alongside actionState by updateMovement's turns and knockback.
     */
    private int innerState;

    public static Creature2 findById( int creatureId )
    {
        if ( guard != guard )
        {
        }
        // Searches World.entities from the last index down and returns the first Creature2 with
        // this id that is not animated. Null entries and animated matches are skipped, and every
        // element must be a Creature2 for the cast.
        for ( int i = World.entities.size() - constants[ 0 ]; i >= 0; i-- )
        {
            Creature2 creature;
            if ( ( creature = ( Creature2 ) World.entities.elementAt( i ) ) != null && creature.id == creatureId
                    && !creature.animatedAttack )
            {
                return creature;
            }
        }
        return null;
    }

    public final boolean isOnScreen()
    {
        if ( guard != guard )
        {
        }
        // posX and posY are tested against the World view rectangle, which has constants[98] of
        // extra room below. Any point outside gives the constants[1] != 0 result.
        if ( posX < World.viewX ) {
            return constants[ 1 ] != 0;
        } else if ( posX > World.viewX + World.viewWidth ) {
            return constants[ 1 ] != 0;
        } else if ( posY < World.viewY ) {
            return constants[ 1 ] != 0;
        } else if ( posY > World.viewY + World.viewHeight + constants[ 98 ] ) {
            return constants[ 1 ] != 0;
        } else if ( spriteDefs[ actorType ] == null ) {
            return constants[ 1 ] != 0;
        } else {
            if ( !animatedAttack ) {
                if ( frame >= spriteDefs[ actorType ].images.length ) {
                    return constants[ 1 ] != 0;
                } else if ( spriteDefs[ actorType ].images[ frame ] == null ) {
                    return constants[ 1 ] != 0;
                } else {
                    // Types constants[4], constants[5] and constants[7] are excluded while
                    // actionState is constants[8]; type constants[21] is excluded on frames
                    // constants[0] and 0.
                    if ( actorType != constants[ 4 ]
                            && actorType != constants[ 5 ]
                            && actorType != constants[ 7 ] ) {
                        if ( actorType == constants[ 21 ]
                                && ( frame == constants[ 0 ] || frame == 0 ) ) {
                            return constants[ 1 ] != 0;
                        }
                    } else if ( actionState == constants[ 8 ] ) {
                        return constants[ 1 ] != 0;
                    }
                }
            }

            // Past every test, the result depends only on actionState: non-zero gives the
            // constants[0] != 0 result.
            if ( actionState != 0 ) {
                return constants[ 0 ] != 0;
            }
            return constants[ 1 ] != 0;
        }
    }

    // Unpacks the constant table: every four chars of the packed string form one int.
    private static void initConstants()
    {
        if ( guard != guard )
        {
        }
        String packed = encodedConstants;
        int count = packed.length() / 4;
        constants = new int[ count ];
        for ( int i = 0; i < count; i++ )
        {
            // Chars are shifted without masking, so each must be below 256 or its bits spill into
            // the neighbouring byte. Chars 0, 0, 1 and 44 give 300. A length not divisible by four
            // leaves the trailing chars unread.
            constants[ i ] = packed.charAt( i * 4 ) << 24 | packed.charAt( i * 4 + 1 ) << 16 | packed.charAt( i * 4 + 2 ) << 8
                    | packed.charAt( i * 4 + 3 );
        }
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString( byte[] encoded )
    {
        if ( guard != guard )
        {
        }
        // The payload is everything but the last two bytes, which hold the checksum in big-endian
        // order.
        int length = encoded.length - 2;
        byte[] decoded = new byte[ length ];
        byte[] key = {};
        for ( int i = 0; i < length; i++ )
        {
            // Each byte is XORed with i * 13 and with a key byte chosen by (i * 7 + 3) & 0xf, then
            // has the key byte at i & 0xf subtracted, all within eight bits.
            decoded[ i ] = (byte) ( ( encoded[ i ] & 0xff ^ i * 13 & 0xff ^ key[ i * 7 + 3 & 0xf ] & 0xff ) - ( key[ i & 0xf ] & 0xff )
                    & 0xff );
        }
        int checksum = 0;
        for ( int i = 0; i < length; i++ )
        {
            // The checksum is a base-31 running hash of the decoded bytes, kept to 16 bits. For
            // decoded bytes 1 and 2 it is 1 * 31 + 2 = 33.
            checksum = checksum * 31 + ( decoded[ i ] & 0xff ) & 0xffff;
        }
        // Any mismatch discards the whole result instead of returning a partly decoded text.
        if ( checksum != ( ( encoded[ length ] & 0xff ) << 8 | encoded[ length + 1 ] & 0xff ) )
        {
            return "";
        }
        try
        {
            return new String( decoded, 0, length, "UTF-8" );
        }
        catch ( Exception e )
        {
            return "";
        }
    }

    public final void setLastTarget( Unit target )
    {
        if ( guard != guard )
        {
        }
        this.lastTarget = target;
    }

    private void updateMovement()
    {
        if ( guard != guard )
        {
        }
        try
        {
            // Case 5's walking logic, skipped while paused. A set wasHit first starts a knockback
            // from destination. Then, unless isDone, blinking or falling is set, the sheet's
            // version selects a mode: 0 stands still, 1 to 3 walk within homeX plus or minus kind,
            // 4 bobs in the air or follows secondaryImage, and 5 bobs with a landing check.
            // Blinking or falling creatures only take frame constants[1], and isDone ones are left
            // unchanged.
            if ( !Settings2.isPaused() )
            {
                if ( wasHit )
                {
                    // The knockback writes actionState, hitPower and innerState, not state,
                    // aiState or moveSpeed. destination must be set, since any exception ends the
                    // call through the catch.
                    actionState = constants[ 0 ];
                    hitPower = destination.power << constants[ 12 ];
                    innerState = constants[ 112 ];
                    cooldown = constants[ 1 ];
                }

                if ( !isDone )
                {
                    if ( !blinking && !falling )
                    {
                        switch ( spriteDefs[ actorType ].version )
                        {
                            case 0:
                                // Version 0 never moves. Type constants[21] also takes actionState
                                // constants[16].
                                if ( actorType == constants[ 21 ] )
                                {
                                    actionState = constants[ 16 ];
                                }
                                frame = constants[ 1 ];
                                return;

                            case 1:
                            case 2:
                            case 3:
                            {
                                byte speedX;
                                // Versions 1 to 3 take the sheet's count as their speed. A count
                                // equal to constants[0] moves only on ticks where frameTick modulo
                                // constants[18] is not constants[0]. Counts above constants[18]
                                // add actorId modulo constants[18]. Lower counts lose constants[0]
                                // on ticks where frameTick modulo constants[18] equals
                                // constants[0].
                                if ( ( speedX = spriteDefs[ actorType ].count ) == constants[ 0 ] )
                                {
                                    if ( GameScreen.frameTick % constants[ 18 ] == constants[ 0 ] )
                                    {
                                        return;
                                    }
                                }
                                else if ( speedX > constants[ 18 ] )
                                {
                                    speedX += actorId % constants[ 18 ];
                                }
                                else if ( GameScreen.frameTick % constants[ 18 ] == constants[ 0 ] && spriteDefs[ actorType ].count != 0 )
                                {
                                    speedX -= constants[ 0 ];
                                }

                                // moveSpeed holds the walking direction, constants[2] or
                                // constants[0], which the patrol limits below set.
                                posX += speedX * moveSpeed;

                                // A random draw between constants[1] and the sheet's kind that
                                // lands exactly on kind / constants[12] sets actionState
                                // constants[18] and stamps lastMoveTime, which restarts case 2's
                                // time gate.
                                if ( MathUtil.randomRange( constants[ 1 ], spriteDefs[ actorType ].kind ) == spriteDefs[ actorType ].kind / constants[ 12 ] )
                                {
                                    actionState = constants[ 18 ];
                                    lastMoveTime = System.currentTimeMillis();
                                }

                                // Crossing homeX + kind turns the walker back with constants[2];
                                // crossing homeX - kind turns it with constants[0]. Types
                                // constants[3] and constants[6] also take actionState
                                // constants[16] at each turn.
                                if ( posX > homeX + spriteDefs[ actorType ].kind )
                                {
                                    moveSpeed = constants[ 2 ];

                                    if ( actorType == constants[ 3 ] || actorType == constants[ 6 ] )
                                    {
                                        actionState = constants[ 16 ];
                                        innerState = constants[ 1 ];
                                    }
                                }
                                else if ( posX < homeX - spriteDefs[ actorType ].kind )
                                {
                                    moveSpeed = constants[ 0 ];

                                    if ( actorType == constants[ 3 ] || actorType == constants[ 6 ] )
                                    {
                                        actionState = constants[ 16 ];
                                        innerState = constants[ 1 ];
                                    }
                                }

                                // Whole-image types below constants[3] alternate frames
                                // constants[1] and constants[0]; higher types step the sheet's
                                // frameSequence with cycleFrame.
                                if ( !animatedAttack )
                                {
                                    if ( actorType < constants[ 3 ] )
                                    {
                                        frame = GameScreen.frameTick % constants[ 45 ] > constants[ 0 ] ? constants[ 1 ] : constants[ 0 ];
                                        return;
                                    }
                                    frame = cycleFrame( GameScreen.frameTick );
                                    return;
                                }
                                // Animated walkers read framePixels at animFrame, which draw
                                // advances only for the four bouncing types.
                                frame = spriteDefs[ actorType ].framePixels[ animFrame ];
                                return;
                            }

                            case 4:
                                // Sheets below constants[113] bob freely. The horizontal step is
                                // count plus actorId modulo constants[18], and on ticks with
                                // frameTick modulo constants[43] above constants[18] (except for
                                // four types), posY moves by the same step times facing.
                                if ( actorType < constants[ 113 ] )
                                {
                                    byte speed = (byte) ( spriteDefs[ actorType ].count + actorId % constants[ 18 ] );

                                    posX += speed * moveSpeed;

                                    // Each vertical step also overwrites direction with
                                    // constants[2], the value the spawn calls swap for a fixed
                                    // effect id.
                                    if ( GameScreen.frameTick % constants[ 43 ] > constants[ 18 ] && actorType != constants[ 114 ]
                                            && actorType != constants[ 115 ] && actorType != constants[ 116 ] && actorType != constants[ 117 ] )
                                    {
                                        direction = (byte) constants[ 2 ];
                                        posY += speed * facing;
                                    }

                                    if ( posX > homeX + spriteDefs[ actorType ].kind )
                                    {
                                        moveSpeed = constants[ 2 ];

                                        if ( actorType == constants[ 4 ] || actorType == constants[ 5 ] )
                                        {
                                            actionState = constants[ 16 ];
                                        }

                                        innerState = constants[ 1 ];
                                    }
                                    else if ( posX < homeX - spriteDefs[ actorType ].kind )
                                    {
                                        moveSpeed = constants[ 0 ];

                                        if ( actorType == constants[ 4 ] || actorType == constants[ 5 ] )
                                        {
                                            actionState = constants[ 16 ];
                                        }

                                        innerState = constants[ 1 ];
                                    }

                                    // facing flips to constants[2] when posY passes baseY +
                                    // constants[47], and to constants[0] when it drops under baseY
                                    // - (constants[52] + frameTick modulo constants[43]). The tick
                                    // term varies the top of the band from tick to tick.
                                    if ( posY > baseY + constants[ 47 ] )
                                    {
                                        facing = constants[ 2 ];
                                    }
                                    else if ( posY < baseY - ( constants[ 52 ] + GameScreen.frameTick % constants[ 43 ] ) )
                                    {
                                        facing = constants[ 0 ];
                                    }

                                    if ( animatedAttack )
                                    {
                                        frame = spriteDefs[ actorType ].framePixels[ animFrame ];
                                        return;
                                    }

                                    if ( actorType < constants[ 3 ] )
                                    {
                                        frame = GameScreen.frameTick % constants[ 45 ] > constants[ 0 ] ? constants[ 1 ] : constants[ 0 ];
                                        return;
                                    }
                                    frame = cycleFrame( GameScreen.frameTick );
                                    return;
                                }

                                // Follows the unit it is attached to
                                if ( secondaryImage != null )
                                {
                                    // Sheets at or above constants[113] follow secondaryImage when
                                    // it is set, using the sheet's count as the base speed on both
                                    // axes.
                                    byte speedX = spriteDefs[ actorType ].count;
                                    byte speedY = spriteDefs[ actorType ].count;

                                    // While the followed unit is active (actionState neither
                                    // constants[0] nor constants[44]) and farther away than kind,
                                    // speedX grows by constants[18] to catch up.
                                    if ( secondaryImage.actionState != constants[ 0 ] && secondaryImage.actionState != constants[ 44 ]
                                            && distance( posX, posY, secondaryImage.posX, secondaryImage.posY ) > spriteDefs[ actorType ].kind )
                                    {
                                        speedX = (byte) ( spriteDefs[ actorType ].count + constants[ 18 ] );
                                    }

                                    byte stepX = (byte) ( speedX + actorId % constants[ 18 ] );
                                    byte stepY = (byte) ( speedY + actorId % constants[ 18 ] );

                                    // While the followed unit is active, the patrol limits turn
                                    // the creature and both steering flags are cleared. While it
                                    // is idle, the flags steer it back once it is kind or more
                                    // from homeX.
                                    if ( secondaryImage.actionState != constants[ 0 ] && secondaryImage.actionState != constants[ 44 ] )
                                    {
                                        moveRight = constants[ 1 ] != 0;
                                        moveLeft = constants[ 1 ] != 0;

                                        if ( posX <= homeX + spriteDefs[ actorType ].kind )
                                        {
                                            if ( posX < homeX - spriteDefs[ actorType ].kind )
                                            {
                                                moveSpeed = constants[ 0 ];

                                                if ( actorType == constants[ 4 ] || actorType == constants[ 5 ] )
                                                {
                                                    actionState = constants[ 16 ];
                                                }

                                                innerState = constants[ 1 ];
                                            }
                                        }
                                        else
                                        {
                                            moveSpeed = constants[ 2 ];

                                            if ( actorType == constants[ 4 ] || actorType == constants[ 5 ] )
                                            {
                                                actionState = constants[ 16 ];
                                            }

                                            innerState = constants[ 1 ];
                                        }
                                    }
                                    else if ( posX - homeX >= spriteDefs[ actorType ].kind )
                                    {
                                        // The idle branch does not clear the flags, so a turn that
                                        // has started keeps applying on later ticks until the
                                        // active branch clears them.
                                        moveLeft = constants[ 0 ] != 0;
                                        moveRight = constants[ 1 ] != 0;
                                    }
                                    else if ( homeX - posX >= spriteDefs[ actorType ].kind )
                                    {
                                        moveRight = constants[ 0 ] != 0;
                                        moveLeft = constants[ 1 ] != 0;
                                    }

                                    if ( moveLeft )
                                    {
                                        moveSpeed = constants[ 2 ];
                                    }

                                    if ( moveRight )
                                    {
                                        moveSpeed = constants[ 0 ];
                                    }

                                    // The step applies after steering, so the turn takes effect in
                                    // the same tick.
                                    posX += stepX * moveSpeed;

                                    if ( GameScreen.frameTick % constants[ 43 ] > constants[ 18 ] && actorType != constants[ 114 ]
                                            && actorType != constants[ 115 ] && actorType != constants[ 116 ] && actorType != constants[ 117 ] )
                                    {
                                        direction = (byte) constants[ 2 ];
                                        posY += stepY * facing;
                                    }

                                    if ( posY > baseY + constants[ 47 ] )
                                    {
                                        facing = constants[ 2 ];
                                    }
                                    else if ( posY < baseY - ( constants[ 52 ] + GameScreen.frameTick % constants[ 43 ] ) )
                                    {
                                        facing = constants[ 0 ];
                                    }

                                    if ( !animatedAttack )
                                    {
                                        if ( actorType < constants[ 3 ] )
                                        {
                                            frame = GameScreen.frameTick % constants[ 45 ] > constants[ 0 ] ? constants[ 1 ] : constants[ 0 ];
                                            return;
                                        }
                                        frame = cycleFrame( GameScreen.frameTick );
                                        return;
                                    }
                                }
                                // Sheets at or above constants[113] without a secondaryImage do
                                // not move in this mode.
                                return;

                            case 5:
                            {
                                // Version 5 bobs like version 4, but its vertical step also varies
                                // with (frameTick + actorId) modulo constants[18]. Turning at a
                                // patrol limit also sets actionState: constants[16] for types
                                // constants[4] and constants[5], constants[18] for others.
                                byte speed = (byte) ( spriteDefs[ actorType ].count + actorId % constants[ 18 ] );

                                posX += speed * moveSpeed;

                                byte speedY = (byte) ( speed + ( GameScreen.frameTick + actorId ) % constants[ 18 ] );

                                if ( GameScreen.frameTick % constants[ 43 ] > constants[ 18 ] )
                                {
                                    posY += speedY * facing;
                                }

                                if ( posX > homeX + spriteDefs[ actorType ].kind )
                                {
                                    moveSpeed = constants[ 2 ];

                                    if ( actorType != constants[ 4 ] && actorType != constants[ 5 ] )
                                    {
                                        actionState = constants[ 18 ];
                                    }
                                    else
                                    {
                                        actionState = constants[ 16 ];
                                    }

                                    innerState = constants[ 1 ];
                                }
                                else if ( posX < homeX - spriteDefs[ actorType ].kind )
                                {
                                    moveSpeed = constants[ 0 ];

                                    if ( actorType != constants[ 4 ] && actorType != constants[ 5 ] )
                                    {
                                        actionState = constants[ 18 ];
                                    }
                                    else
                                    {
                                        actionState = constants[ 16 ];
                                    }

                                    innerState = constants[ 1 ];
                                }

                                if ( posY > baseY + constants[ 47 ] )
                                {
                                    facing = constants[ 2 ];
                                }
                                else if ( posY < baseY - ( constants[ 52 ] + GameScreen.frameTick % constants[ 43 ] ) )
                                {
                                    facing = constants[ 0 ];
                                }

                                // A tile with flag constants[18] under the creature forces facing
                                // to constants[2]. On ticks where frameTick modulo constants[43]
                                // exceeds constants[17], it also snaps posY to the tile and sets
                                // actionState constants[45].
                                if ( TileMap.hasFlag( posX, posY, constants[ 18 ] ) )
                                {
                                    if ( GameScreen.frameTick % constants[ 43 ] > constants[ 17 ] )
                                    {
                                        posY = TileMap.snapToTile( posY );
                                        actionState = constants[ 45 ];
                                        innerState = constants[ 1 ];
                                    }

                                    facing = constants[ 2 ];
                                }

                                if ( !animatedAttack )
                                {
                                    if ( actorType < constants[ 3 ] )
                                    {
                                        // Low types alternate frames constants[12] and
                                        // constants[0] here, unlike the other modes, which use
                                        // constants[1] and constants[0].
                                        frame = GameScreen.frameTick % constants[ 45 ] > constants[ 0 ] ? constants[ 12 ] : constants[ 0 ];
                                        return;
                                    }
                                    frame = cycleFrame( GameScreen.frameTick );
                                    return;
                                }
                                frame = spriteDefs[ actorType ].framePixels[ animFrame ];
                                break;
                            }

                            default:
                                break;
                        }
                        return;
                    }
                    // Blinking or falling creatures stand still on frame constants[1].
                    frame = constants[ 1 ];
                    return;
                }
            }
            return;
        }
        catch ( Exception e )
        {
            return;
        }
    }

    public final int getAnimFrame()
    {
        if ( guard != guard )
        {
        }
        // Colour for the health bar fill, which draw passes to setColor. facing2 at or below
        // constants[0], or any unlisted value, gives constants[141]; constants[18] gives
        // constants[142]; constants[12] gives constants[143].
        if ( facing2 <= constants[ 0 ] )
        {
            return constants[ 141 ];
        }
        if ( facing2 == constants[ 18 ] )
        {
            return constants[ 142 ];
        }
        if ( facing2 == constants[ 12 ] )
        {
            return constants[ 143 ];
        }
        return constants[ 141 ];
    }

    /** The map row the creature stands on. */
    public int row;

    /** The tables the static block reads first, unpacked from the hidden text (see decodeString). */
    private static void initFlags() {
        constants36 = unpack(decodeString(new byte[] {}));
    }

    private static void initTable() {
        // constantPool is unpacked first, then constants through initConstants, then encodedTable.
        // The static block calls this immediately after initFlags.
        constantPool = unpack(decodeString(new byte[] {}));
        initConstants();
        initEncodedTable();
    }

    // every four chars of the packed text form one int
    private static int[] unpack(String packed) {
        // Leftover chars past the last full group of four are not read.
        int[] out = new int[packed.length() / 4];
        for (int i = 0; i < out.length; i++) {
            out[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
        return out;
    }

    /** The frame of the sprite's frame sequence at the tick. */
    private int cycleFrame(int tick) {
        int[] sequence = getSpriteDef().frameSequence;
        if (sequence == null || sequence.length == 0) {
            // Without a frameSequence the current frame is kept, so a sheet lacking one simply
            // stops animating.
            return this.frame;
        }
        // Masking the sign bit keeps a negative tick from producing a negative index. With a
        // sequence of 6 and tick 20, the result is sequence[2].
        return sequence[(tick & 0x7fffffff) % sequence.length];
    }

    /** The step of the current animation sequence at the tick. */
    private int findIndexById(int tick) {
        int[][] sequences = getSpriteDef().sequences;
        // A null table, an animIndex out of range or an empty row give step 0 instead of throwing.
        if (sequences == null || this.animIndex < 0 || this.animIndex >= sequences.length
                || sequences[this.animIndex].length == 0) {
            return 0;
        }
        // With a row of length 4 and tick 10 the step is 2.
        return (tick & 0x7fffffff) % sequences[this.animIndex].length;
    }
}
