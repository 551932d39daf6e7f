/*
 * Models one creature in a level: it keeps position, home point, health and a numeric state,
 * advances that state once per frame in update, and renders itself in draw. Every tuning number
 * comes from the static constants pool. The static initializer fills that pool by calling
 * initDefaults and then initConstants, and only then builds three byte tables, because every table
 * statement reads the pool. Art and behaviour for each action come from the static animations and
 * kindData arrays, indexed by actionId. update runs a state switch, hands work to updateMovement,
 * updateFrameState, updateBehavior and followTargets, and may then drop a dead creature from
 * Level2.actorList.
 */
package game11;
import javax.microedition.lcdui.Image;

/**
 * Instances live in Level2.creatures. findActiveActor, findBySerial and findById scan that list
 * and cast every element to Creature.
 */
public final class Creature extends ElementGroup {
    /**
     * marked draws the constants[132] image at the creature's feet. alerted draws the
     * constants[127] icon above the head, at an offset that depends on whether the creature is
     * selected and whether it has a badge.
     */
    public boolean marked, alerted;
    /**
     * When set, draw cycles four images around the body by tick, and drawGlow draws a ring at the
     * feet.
     */
    public boolean sparkling;

    /**
     * Despite its name, this is the cursor into the animation palette. drawAnimated and the
     * palette branch of draw step it, wrap it to constants[1], then read palette at it to pick
     * frame. The constructor starts it at constants[1].
     */
    private int bodyHeight;


    /**
     * Horizontal direction sign. updateBehavior multiplies every patrol step by it, and the draw
     * code mirrors parts when it equals constants[0] or picks the draw transform from its sign.
     * updateFrameState sets it to the negated direction of the actor that hit the creature.
     */
    public int speedX;


    /**
     * Target of attacks. resetState stores it, and update applies attackPower to it through
     * takeDamage, then clears it once a pending hit lands. With targetKind 0, the state 3 attack
     * code reads its position.
     */
    private Actor focus;

    /**
     * A single sprite shared by all creatures. Each constructor call for action constants[7]
     * creates a new one, adds it to effects and points Sprite.anchor at the new creature, so the
     * newest such creature replaces the reference held here.
     */
    private static Sprite bubble;

    /**
     * Marks a hit that has not yet landed on focus. update delivers it once state has left
     * constants[12]. Each attack path resets it to constants[1] != 0 after it deals or launches
     * damage.
     */
    public boolean attackPending;

    /**
     * When set, draw alternates two images by tick parity and drawGlow draws a ring.
     * updateBehavior freezes frame at constants[1], and the close-in steps of updateMovement,
     * updateAttack and state 3 are disabled. State 1 clears it.
     */
    public boolean blinking;

    /**
     * A source of target positions for updateMovement; when holder is also set, holder wins. State
     * 3 of update hands control to updateMovement while either is non-null, and updateMovement
     * clears both when its animation row ends.
     */
    public Actor leader;

    /**
     * Random wait in milliseconds, added to attackStartMs before state 2 may leave its idle wait.
     * The field is static, so each constructor call re-rolls it for every creature, and the last
     * creature built sets the delay all creatures use.
     */
    private static long bitField;

    /**
     * World position. The drawing code adds part offsets to it, and the update code moves it
     * toward targets or back to the home point originX, baseY.
     */
    public int posX;

    /**
     * Has two uses. In state 1 it is the horizontal drift added to posX every frame, grown or
     * damped by tick. In the state 3 attack it counts frames, and once it passes constants[54] the
     * attack is forced to resolve. updateFrameState and reset seed it from a direction shifted
     * left.
     */
    private int baseOffset;

    /**
     * Selects the case that update's switch runs; the switch lists the literal values 1 to 9. Any
     * other value runs no case but still reaches followTargets. A state of 0 makes update's gate
     * and canMoveHere's result come from constants[1] instead of constants[0].
     */
    public int state;

    /**
     * Vertical direction for the flag 4 and flag 5 patrols in updateBehavior. It becomes
     * constants[2] once posY exceeds baseY + constants[47], and constants[0] once posY drops below
     * a limit that varies with the tick. The constructor starts it at constants[0].
     */
    private int dirY;

    public int posY;

    public short rowCode;

    /**
     * Selects how the creature is drawn and animated. Awake creatures are built from sprite parts
     * using sprites, palette and bitmaps; the others draw whole images from images[frame]. draw
     * also fixes width and height at constants[63] for awake creatures, and findById skips them.
     */
    public boolean awake;

    /**
     * Countdown used by updateFrameState. Each call lowers it by constants[0], and the creature
     * leaves its hit reaction once the value is no longer positive. startRecovery sets it to
     * constants[45], and several states reset it to constants[1] every frame.
     */
    public int idleFlag;

    /**
     * Label selector. The values constants[0], constants[18] and constants[12] print
     * StringTable.labels[badge] above the head. Any positive value makes a dying creature call
     * Task.release when it is removed. Awake ranged attacks also pass it to Projectile.spawn.
     */
    public short badge;

    /**
     * Index into animations and kindData, and the value most branch lists in this class test. It
     * must be a valid index of both arrays; no method checks its range.
     */
    public int actionId;

    private boolean frozen;

    private Creature partner;

    public boolean visible;

    /**
     * Rows indexed by actionId - constants[3]. lookupFrameValue reads one entry per call and wraps
     * the index by the row's length. The static initializer builds this table last.
     */
    private static byte[][] frameOffsets;

    /**
     * Identity used by findBySerial and findById. It also staggers timers: several waits add
     * serial % k, so creatures built together do not move in lockstep. A serial equal to
     * constants[2] stops update from forcing the death state.
     */
    public int serial;

    /**
     * Row of the bitmaps table, or of the kindData animations table, that is currently playing.
     * updateMovement and updateAttack copy effectRow into it. setWorld sets it to constants[0] and
     * resetState to constants[1].
     */
    private int animIndex;

    public boolean grounded;

    private byte subType;

    private boolean hidden;

    /**
     * When non-null, state 1 reads its drift threshold from this actor's animation instead of from
     * Actor.getInstance().
     */
    public static Actor player;

    /**
     * Cursor inside the current palette or bitmaps row. The paths that advance it wrap it back to
     * constants[1] at the end of the row.
     */
    private int frameIndex;

    public byte layer;

    /**
     * Frame to draw. For non-awake creatures it indexes animations[actionId].images, and update
     * and canMoveHere check it against images.length before use. For awake creatures it indexes
     * sprites.
     */
    private int frame;

    /**
     * When set, updateBehavior and updateFrameState send the creature to state constants[0], with
     * a drift taken from collision.direction.
     */
    public boolean eraseFlag;

    /**
     * Built in the static block, where each slot is given its own array, either filled or a filler
     * of length constants[0].
     */
    private static byte[][] delayTable;

    /**
     * This initializer runs each time a Creature is constructed, which is always after the static
     * block has finished. It therefore sees constants as the class initializer left it, not in a
     * half-filled state.
     */
    public int direction = Creature.constants[0];

    /**
     * Home X, copied from the spawn position. Patrols turn around at originX ± depth, and return
     * phases walk back until the creature is within constants[17] of it.
     */
    public int originX;

    /**
     * Actor whose hit last reached this creature. Its direction sets the knock-back drift and the
     * facing after recovery. updateFrameState clears it, and while it is non-null reset only sets
     * active.
     */
    public Actor collision;

    /**
     * Shared pool of tuning numbers, built by initConstants. Every index used in this file must be
     * below its length, which is the length of the encoded string divided by four.
     */
    private static int[] constants;

    /**
     * Set when a random roll in updateBehavior switches a patrolling creature to state
     * constants[18]. State 2 then waits until the clock passes attackStartMs + bitField.
     */
    private long attackStartMs;

    /**
     * Set by setPath. updateMovement takes its position as the target in preference to leader's.
     */
    private Actor holder;


    /**
     * Home Y, used together with originX as the return point.
     */
    public int baseY;

    /**
     * Shared list that receives the bubble sprites. It is created in the static initializer, so it
     * exists before any constructor adds to it.
     */
    public static SyncVector effects;

    /**
     * Step counter with several uses. In states 1 and 6 it is a fall speed added to posY every
     * frame. In attacks and led moves, 0 means approach and constants[0] means return home. In
     * states 2 and 4 it counts waiting frames.
     */
    private int phase;

    /**
     * Source text for the constants pool. initDefaults stores it, and initConstants reads it four
     * characters per int.
     */
    private static String encodedConstants3;

    private static int guard;

    private SyncVector aeHandler;

    /**
     * Drawing size. For non-awake creatures, draw measures width and height once from
     * images[constants[1]] while they are 0; for awake creatures it forces both to constants[63].
     * Health bars, sparkles and several attack effects are offset by them.
     */
    public int width;

    public int height;

    private long lastUpdateMs;

    private int moveCounter;

    public int targetX;

    /**
     * reset sets it to constants[0] != 0 on both of its paths.
     */
    public boolean active;


    private int delay;

    /**
     * Together with chases, lets an attacking creature close in horizontally, and it also stops
     * the walk home. On its own it freezes updateBehavior and makes draw show a three-image cycle
     * above the head. State 1 clears it.
     */
    public boolean blocked;

    /**
     * Second static table, constants[173] rows long. Every filled row repeats one eight-entry
     * pattern.
     */
    private static byte[][] byteTable;

    public int targetY;

    public int tick;

    /**
     * Art and movement data for each action, indexed by actionId. The constructor creates an
     * images array for an entry that lacks one. update and canMoveHere treat a null entry, or null
     * images, as not ready.
     */
    public static GameData[] animations;

    // Fills the three byte lookup tables from the shared constant pool.
    static {
        // Every length, slot and value below is read from constants, so it must already hold its
        // final contents here; a null array would throw NullPointerException and a short one
        // ArrayIndexOutOfBoundsException. Keep both init calls ahead of the first table statement.
        initDefaults();
        initConstants();
        // Created here so it exists before any constructor adds a bubble sprite; the static
        // initializer always finishes before the first instance is built.
        effects = new SyncVector();
        int slot;
        byte[] row;
        // The outer length comes from constants[146]. Every slot index stored below must be
        // smaller than that length, or the store throws ArrayIndexOutOfBoundsException while the
        // class loads, and Creature becomes unusable for the rest of the run.
        byte[][] delayRows = new byte[constants[146]][];
        // Every filled row follows the same steps: pick the slot, allocate a row sized by a
        // constant, write its positions, then store it. slot and row are reused for each row, so a
        // row must be stored before row is reassigned, or its writes are lost.
        slot = constants[1];
        // Each row's length constant must cover every index written into it before the row is
        // stored. A row is written only at positions taken, in order, from constants[1], [0],
        // [18], [12], [45], [17], [44], [46], [8] and [16], so changing a length constant without
        // trimming the writes makes the class fail to load.
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        row[constants[12]] = (byte) constants[44];
        delayRows[slot] = row;
        // Slots between filled rows still get a freshly allocated array of length constants[0]
        // rather than staying null. These rows take no element writes, so they keep the default
        // zero bytes.
        delayRows[constants[0]] = new byte[constants[0]];
        // Rows sized by constants[8] take eight writes, at the positions from constants[1] up to
        // constants[46].
        slot = constants[18];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[18];
        row[constants[0]] = (byte) constants[18];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[12];
        row[constants[17]] = (byte) constants[12];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        // Rows sized by constants[18] are written only at constants[1] and constants[0].
        slot = constants[12];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        delayRows[slot] = row;
        slot = constants[45];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        delayRows[slot] = row;
        slot = constants[17];
        // Rows sized by constants[12] take three writes, at constants[1], constants[0] and
        // constants[18].
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        delayRows[slot] = row;
        delayRows[constants[44]] = new byte[constants[0]];
        slot = constants[46];
        // Rows sized by constants[44] take six writes, up to the constants[17] position.
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[12];
        row[constants[18]] = (byte) constants[45];
        row[constants[12]] = (byte) constants[45];
        row[constants[45]] = (byte) constants[17];
        row[constants[17]] = (byte) constants[17];
        delayRows[slot] = row;
        delayRows[constants[8]] = new byte[constants[0]];
        slot = constants[16];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        delayRows[slot] = row;
        slot = constants[43];
        // This row is sized by constants[17] and written at five positions, the same five used by
        // the constants[17]-sized rows of frameOffsets.
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[12];
        row[constants[45]] = (byte) constants[45];
        delayRows[slot] = row;
        slot = constants[140];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        delayRows[slot] = row;
        slot = constants[54];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[45];
        row[constants[0]] = (byte) constants[17];
        row[constants[18]] = (byte) constants[44];
        delayRows[slot] = row;
        delayRows[constants[111]] = new byte[constants[0]];
        slot = constants[118];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        delayRows[slot] = row;
        slot = constants[53];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        delayRows[slot] = row;
        slot = constants[49];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[12];
        row[constants[18]] = (byte) constants[45];
        row[constants[12]] = (byte) constants[45];
        row[constants[45]] = (byte) constants[17];
        row[constants[17]] = (byte) constants[17];
        delayRows[slot] = row;
        slot = constants[147];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        slot = constants[148];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        slot = constants[149];
        // Rows sized by constants[45] are written at four positions, constants[1] through
        // constants[12] in the usual order.
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[44];
        row[constants[18]] = (byte) constants[46];
        row[constants[12]] = (byte) constants[8];
        delayRows[slot] = row;
        slot = constants[52];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        slot = constants[150];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        slot = constants[129];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        slot = constants[151];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        row[constants[12]] = (byte) constants[44];
        delayRows[slot] = row;
        slot = constants[47];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        slot = constants[152];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[126];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        slot = constants[153];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        slot = constants[128];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        slot = constants[154];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        // A run of filler rows, each given its own array of length constants[0]. Slot order does
        // not matter for correctness here, because each statement writes only its own slot.
        delayRows[constants[98]] = new byte[constants[0]];
        delayRows[constants[155]] = new byte[constants[0]];
        delayRows[constants[156]] = new byte[constants[0]];
        delayRows[constants[125]] = new byte[constants[0]];
        slot = constants[157];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        delayRows[slot] = row;
        delayRows[constants[158]] = new byte[constants[0]];
        delayRows[constants[159]] = new byte[constants[0]];
        slot = constants[160];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        delayRows[slot] = row;
        slot = constants[161];
        // This row is sized by constants[43] and written at ten positions. It is the only row in
        // this block that reaches the constants[8] and constants[16] indices.
        row = new byte[constants[43]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        row[constants[8]] = (byte) constants[45];
        row[constants[16]] = (byte) constants[45];
        delayRows[slot] = row;
        slot = constants[162];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[63];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[163];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[164];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[165];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[166];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[167];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[168];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[169];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[51];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[170];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[171];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        delayRows[slot] = row;
        slot = constants[172];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        delayRows[slot] = row;
        slot = constants[173];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        delayRows[slot] = row;
        delayRows[constants[174]] = new byte[constants[0]];
        delayRows[constants[175]] = new byte[constants[0]];
        delayRows[constants[176]] = new byte[constants[0]];
        delayRows[constants[177]] = new byte[constants[0]];
        delayRows[constants[178]] = new byte[constants[0]];
        delayRows[constants[179]] = new byte[constants[0]];
        delayRows[constants[144]] = new byte[constants[0]];
        delayRows[constants[180]] = new byte[constants[0]];
        delayRows[constants[181]] = new byte[constants[0]];
        delayRows[constants[182]] = new byte[constants[0]];
        delayRows[constants[183]] = new byte[constants[0]];
        delayRows[constants[184]] = new byte[constants[0]];
        delayRows[constants[185]] = new byte[constants[0]];
        delayRows[constants[186]] = new byte[constants[0]];
        delayRows[constants[187]] = new byte[constants[0]];
        delayRows[constants[188]] = new byte[constants[0]];
        delayRows[constants[189]] = new byte[constants[0]];
        delayRows[constants[190]] = new byte[constants[0]];
        delayRows[constants[191]] = new byte[constants[0]];
        delayRows[constants[15]] = new byte[constants[0]];
        delayRows[constants[192]] = new byte[constants[0]];
        delayRows[constants[193]] = new byte[constants[0]];
        delayRows[constants[194]] = new byte[constants[0]];
        delayRows[constants[195]] = new byte[constants[0]];
        delayRows[constants[196]] = new byte[constants[0]];
        delayRows[constants[197]] = new byte[constants[0]];
        delayRows[constants[60]] = new byte[constants[0]];
        delayRows[constants[198]] = new byte[constants[0]];
        delayRows[constants[62]] = new byte[constants[0]];
        delayRows[constants[199]] = new byte[constants[0]];
        delayRows[constants[97]] = new byte[constants[0]];
        delayRows[constants[96]] = new byte[constants[0]];
        delayRows[constants[200]] = new byte[constants[0]];
        delayRows[constants[65]] = new byte[constants[0]];
        delayRows[constants[67]] = new byte[constants[0]];
        delayRows[constants[66]] = new byte[constants[0]];
        delayRows[constants[69]] = new byte[constants[0]];
        delayRows[constants[70]] = new byte[constants[0]];
        delayRows[constants[72]] = new byte[constants[0]];
        delayRows[constants[100]] = new byte[constants[0]];
        delayRows[constants[201]] = new byte[constants[0]];
        delayRows[constants[202]] = new byte[constants[0]];
        delayRows[constants[203]] = new byte[constants[0]];
        delayRows[constants[204]] = new byte[constants[0]];
        delayRows[constants[205]] = new byte[constants[0]];
        delayRows[constants[13]] = new byte[constants[0]];
        delayRows[constants[14]] = new byte[constants[0]];
        delayRows[constants[9]] = new byte[constants[0]];
        delayRows[constants[50]] = new byte[constants[0]];
        delayRows[constants[206]] = new byte[constants[0]];
        delayRows[constants[145]] = new byte[constants[0]];
        delayRows[constants[106]] = new byte[constants[0]];
        // The table is published only after every row is written. If any earlier statement throws,
        // class loading fails and no partly built table is ever seen.
        delayTable = delayRows;
        // This table and offsetRows are both sized by constants[173]. Any slot index valid in
        // one is therefore valid in the other.
        byte[][] tableRows = new byte[constants[173]][];
        slot = constants[1];
        // Every row in this table is built with length constants[8] and written at the same
        // eight positions with the same values. The rows repeat one pattern, but each is a
        // separate array.
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[0];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[18];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[12];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[45];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[17];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[44];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[46];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[8];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[16];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[43];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[140];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[54];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[111];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[118];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[53];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[49];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[147];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[148];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[149];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[52];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[150];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[129];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[151];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[47];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[152];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[126];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[153];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[128];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[154];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[98];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[155];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[156];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[125];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[157];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[158];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[159];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[160];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[161];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[162];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[63];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[163];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[164];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[165];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[166];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[167];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[168];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[169];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[51];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[170];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        slot = constants[171];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        tableRows[slot] = row;
        // The final slot breaks the pattern: it gets a bare array of length constants[0] instead
        // of a filled constants[8] row. A reader that expects the repeated row contents will not
        // find them at this index.
        tableRows[constants[172]] = new byte[constants[0]];
        // Published the same way as delayTable, before frameOffsets is built.
        byteTable = tableRows;
        // Sized by constants[173], the same length as byteTable.
        byte[][] offsetRows = new byte[constants[173]][];
        slot = constants[1];
        // Rows of length constants[17] are written at exactly five positions: constants[1],
        // [0], [18], [12] and [45]. All five indices must stay below that length.
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        offsetRows[slot] = row;
        // Filler rows in this table use length constants[1], whereas the filler rows in
        // delayTable use constants[0]. The two kinds of empty-looking row are not
        // interchangeable.
        offsetRows[constants[0]] = new byte[constants[1]];
        offsetRows[constants[18]] = new byte[constants[1]];
        offsetRows[constants[12]] = new byte[constants[1]];
        offsetRows[constants[45]] = new byte[constants[1]];
        offsetRows[constants[17]] = new byte[constants[1]];
        offsetRows[constants[44]] = new byte[constants[1]];
        slot = constants[46];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        offsetRows[slot] = row;
        slot = constants[8];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        offsetRows[slot] = row;
        slot = constants[16];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        offsetRows[slot] = row;
        offsetRows[constants[43]] = new byte[constants[1]];
        slot = constants[140];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        offsetRows[slot] = row;
        offsetRows[constants[54]] = new byte[constants[1]];
        offsetRows[constants[111]] = new byte[constants[1]];
        offsetRows[constants[118]] = new byte[constants[1]];
        offsetRows[constants[53]] = new byte[constants[1]];
        offsetRows[constants[49]] = new byte[constants[1]];
        offsetRows[constants[147]] = new byte[constants[1]];
        offsetRows[constants[148]] = new byte[constants[1]];
        offsetRows[constants[149]] = new byte[constants[1]];
        offsetRows[constants[52]] = new byte[constants[1]];
        offsetRows[constants[150]] = new byte[constants[1]];
        offsetRows[constants[129]] = new byte[constants[1]];
        offsetRows[constants[151]] = new byte[constants[1]];
        offsetRows[constants[47]] = new byte[constants[1]];
        offsetRows[constants[152]] = new byte[constants[1]];
        offsetRows[constants[126]] = new byte[constants[1]];
        offsetRows[constants[153]] = new byte[constants[1]];
        offsetRows[constants[128]] = new byte[constants[1]];
        offsetRows[constants[154]] = new byte[constants[1]];
        offsetRows[constants[98]] = new byte[constants[1]];
        offsetRows[constants[155]] = new byte[constants[1]];
        offsetRows[constants[156]] = new byte[constants[1]];
        offsetRows[constants[125]] = new byte[constants[1]];
        offsetRows[constants[157]] = new byte[constants[1]];
        offsetRows[constants[158]] = new byte[constants[1]];
        offsetRows[constants[159]] = new byte[constants[1]];
        offsetRows[constants[160]] = new byte[constants[1]];
        offsetRows[constants[161]] = new byte[constants[1]];
        offsetRows[constants[162]] = new byte[constants[1]];
        offsetRows[constants[63]] = new byte[constants[1]];
        slot = constants[163];
        // From this slot onward, frameOffsets switches to the eight-write pattern used throughout
        // byteTable, each row stored as a separate array.
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsetRows[slot] = row;
        slot = constants[164];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsetRows[slot] = row;
        slot = constants[165];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsetRows[slot] = row;
        slot = constants[166];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsetRows[slot] = row;
        slot = constants[167];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsetRows[slot] = row;
        slot = constants[168];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsetRows[slot] = row;
        slot = constants[169];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsetRows[slot] = row;
        slot = constants[51];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsetRows[slot] = row;
        slot = constants[170];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsetRows[slot] = row;
        slot = constants[171];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsetRows[slot] = row;
        // The last slot gets length constants[0], matching the last slot of byteTable rather
        // than the constants[1] fillers earlier in this table.
        offsetRows[constants[172]] = new byte[constants[0]];
        // Last statement of the initializer. frameOffsets is the table lookupFrameValue reads, so
        // it is ready before any constructor or update runs.
        frameOffsets = offsetRows;
    }



    /**
     * Second health figure: the health bar divides by the larger of health and inCount.
     */
    public int inCount;



    /**
     * A tier of constants[12] excludes the creature from findActiveActor. Ranged shots from
     * non-awake creatures pass tier to Projectile.spawn.
     */
    public short tier;



    /**
     * When true, update removes the creature from Level2.actorList once its health is at or below
     * 0.
     */
    private boolean extraFlag;



    /**
     * Together with blocked, enables closing in during attacks; either flag also stops the walk
     * home. State 1 clears it.
     */
    public boolean chases;



    /**
     * At or below 0, update forces state constants[0] unless serial equals constants[2]. draw
     * shows it as a percentage in the health bar.
     */
    public int health;



    public boolean sideFlag;



    private byte auxMode;









    private long lastTime;



    /**
     * Created in the constructor. update's main block runs when it is non-null or when the
     * action's depth is 0.
     */
    private SyncVector ownEffects;



    public boolean featureFlag;



    /**
     * Copies the spawn parameters, makes the spawn point the home point and prepares the shared
     * art for actionId. Field initializers such as direction's run first, and the direction
     * argument then overwrites them. animations[actionId] must already exist, because the images
     * check dereferences it. Each call also re-rolls the static bitField, which changes the attack
     * delay for every creature.
     */
    public Creature(short serial, boolean featureFlag, boolean blinking,
                    boolean sideFlag, boolean chases, boolean blocked,
                    int actionId, int direction, int health, int tier,
                    int inCount, short posX, short posY, byte state,
                    byte badge, boolean awake, boolean extraFlag)
    {
        this.dirY = constants[0];
        this.ownEffects = new SyncVector();
        this.lastTime = 0L;
        this.frameIndex = constants[1];
        // attackPending and eraseFlag become booleans by testing pool entries against zero, so the
        // pool sets their starting values.
        this.attackPending = (constants[0] != 0);
        this.eraseFlag = (constants[1] != 0);
        this.auxMode = (byte) constants[2];
        this.bodyHeight = constants[1];
        this.featureFlag = featureFlag;
        this.blinking = blinking;
        this.sideFlag = sideFlag;
        this.chases = chases;
        this.blocked = blocked;
        this.direction = direction;
        this.serial = serial;
        this.actionId = actionId;
        this.health = health;
        this.tier = (short) tier;
        this.posX = posX;
        // The spawn point is also the home point: patrol limits and return phases measure from
        // originX and baseY.
        this.originX = posX;
        this.posY = posY;
        this.baseY = posY;
        // These five action ids start in state constants[8] whatever state is passed. update also
        // forces constants[3], constants[4] and constants[5] back to constants[8] while focus is
        // null.
        if (actionId == constants[3] || actionId == constants[4] || actionId == constants[5] || actionId == constants[6] || actionId == constants[7])
        {
            this.state = constants[8];
        }
        else
        {
            this.state = state;
        }
        this.inCount = inCount;
        // The byte badge is widened to short and keeps its sign; draw shows labels only for
        // positive values.
        this.badge = (short) badge;
        this.awake = awake;
        if (actionId == constants[7])
        {
            // The bubble sits constants[9] above the home point. Sprite.anchor is static, so the
            // most recent constants[7] creature owns it.
            bubble = new Sprite(this.originX, this.baseY - constants[9]);
            effects.addElement(bubble);
            Sprite.anchor = this;
        }
        if (animations[actionId].images == null)
        {
            // A placeholder images array of length constants[1] replaces a missing one, so update
            // and canMoveHere stop seeing a null array, although its slots are still empty. The
            // action id is sent as text through ServerCommands only the first time, because images
            // is no longer null afterwards.
            animations[actionId].images = new Image[constants[1]];
            ServerCommands.getInstance().sendTag(String.valueOf(actionId));
        }
        // Overwrites the one delay shared by every creature, not only this one's.
        bitField = TrigTables.randomRange(constants[10], constants[11]);
        this.extraFlag = extraFlag;
    }



    /**
     * 在自身位置绘制当前帧的普通部件
     */
    private void drawFrameParts(ScaledGraphics g)
    {
        // Draws the parts of the current sprite frame whose tileAttrs entry is 0, at posX and
        // posY, mirrored when speedX equals constants[0]. draw calls it after its own palette
        // pass, which draws the parts with a non-zero tileAttrs, so these parts land on top. Any
        // exception, such as a frame index past sprites or a missing image, ends the call quietly.
        if (guard != guard)
        {
        }
        try
        {
            LevelData frameData = this.getAnimation().sprites[this.frame];
            for (int i = constants[1]; i < frameData.tileFlags.length; ++i)
            {
                if (frameData.tileAttrs[i] == 0)
                {
                    GameData data = this.getAnimation();
                    byte tileId = frameData.tileMap[i];
                    SpriteState part;
                    // Each part is a source rectangle in images[constants[1]]: x and y give its
                    // corner, speed its width and variant its height.
                    int srcX = (part = data.animations[tileId]).x;
                    int srcY = part.y;
                    int srcW = part.speed;
                    int srcH = part.variant;
                    int offsetX = frameData.tileFlags[i];
                    short offsetY = frameData.tileIndexes[i];
                    // The rectangle is clipped to the image. A corner beyond the edge moves to
                    // constants[1], and an extent beyond the edge is shortened. For an image 100
                    // wide, srcX 90 with srcW 20 becomes a 10-wide strip starting at 90.
                    if (srcX > this.getAnimation().images[constants[1]].getWidth())
                    {
                        srcX = constants[1];
                    }
                    if (srcY > this.getAnimation().images[constants[1]].getHeight())
                    {
                        srcY = constants[1];
                    }
                    if (srcX + srcW > this.getAnimation().images[constants[1]].getWidth())
                    {
                        srcW = this.getAnimation().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + srcH > this.getAnimation().images[constants[1]].getHeight())
                    {
                        srcH = this.getAnimation().images[constants[1]].getHeight() - srcY;
                    }
                    // Parts whose tileSpecial equals constants[0] start with transform
                    // constants[18]; all others start with constants[1].
                    int transform = frameData.tileSpecial[i] == constants[0] ? constants[18] : constants[1];
                    // Facing constants[0] mirrors the part about posX. A part already flipped by
                    // tileSpecial is unflipped, any other is flipped; either way its left edge
                    // moves to -(offsetX + srcW).
                    if (this.speedX == constants[0])
                    {
                        if (transform == constants[18])
                        {
                            transform = constants[1];
                            offsetX = -(offsetX + srcW);
                        }
                        else
                        {
                            transform = constants[18];
                            offsetX = -(offsetX + srcW);
                        }
                    }
                    // tileFlags and tileIndexes act as the part's x and y offsets from posX and
                    // posY.
                    g.drawRegion(this.getAnimation().images[constants[1]], srcX, srcY, srcW, srcH, transform, this.posX + offsetX, this.posY + offsetY, constants[1]);
                }
            }
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }



    /**
     * 两点欧氏距离（牛顿迭代整数开方）
     */
    public static int distance(int x1, int y1, int x2, int y2)
    {
        if (guard != guard)
        {
        }
        // Integer distance by repeated refinement. It starts from (squared + constants[0]) /
        // constants[18] and replaces root with root / constants[18] + squared / (root <<
        // constants[0]), stopping once two successive values differ by no more than constants[0].
        // The chase in updateBehavior compares the result with the patrol depth.
        int dx = x1 - x2;
        int dy = y1 - y2;
        int squared;
        // Equal points give constants[1]. Once dx * dx + dy * dy exceeds Integer.MAX_VALUE the sum
        // wraps, and a negative result also takes this return.
        if ((squared = dx * dx + dy * dy) <= 0)
        {
            return constants[1];
        }
        int root = (squared + constants[0]) / constants[18];
        int previous;
        do
        {
            previous = root;
            root = root / constants[18] + squared / (root << constants[0]);
        }
        while (Math.abs(previous - root) > constants[0]);

        return root;
    }



    /**
     * 推进动画并在指定位置绘制动画部件
     */
    public final void drawAnimated(ScaledGraphics g, int x, int y)
    {
        if (guard != guard)
        {
        }
        try
        {
            // Draws the parts with a non-zero tileAttrs at x, y, always with transform
            // constants[18] and mirrored offsets, so the result faces the same way whatever speedX
            // is. On ticks divisible by constants[18], except in state constants[12], it steps the
            // palette cursor bodyHeight. A draw call in the same tick that takes the palette path
            // steps the cursor again.
            if (MainCanvas.frameCounter % constants[18] == 0 && this.state != constants[12])
            {
                this.bodyHeight += constants[0];
                // Once the cursor passes palette.length - constants[0] it wraps to constants[1],
                // and palette then maps it to a sprite frame.
                if (this.bodyHeight > this.getAnimation().palette.length - constants[0])
                {
                    this.bodyHeight = constants[1];
                }
                this.frame = this.getAnimation().palette[this.bodyHeight];
            }

            LevelData frameData = this.getAnimation().sprites[this.frame];
            for (int i = constants[1]; i < frameData.tileFlags.length; ++i)
            {
                if (frameData.tileAttrs[i] != 0)
                {
                    GameData data = this.getAnimation();
                    byte tileId = frameData.tileMap[i];
                    SpriteState part;
                    int srcX = (part = data.animations[tileId]).x;
                    int srcY = part.y;
                    int srcW = part.speed;
                    int srcH = part.variant;
                    short offsetX = frameData.tileFlags[i];
                    short offsetY = frameData.tileIndexes[i];
                    if (srcX > this.getAnimation().images[constants[1]].getWidth())
                    {
                        srcX = constants[1];
                    }
                    if (srcY > this.getAnimation().images[constants[1]].getHeight())
                    {
                        srcY = constants[1];
                    }
                    if (srcX + srcW > this.getAnimation().images[constants[1]].getWidth())
                    {
                        srcW = this.getAnimation().images[constants[1]].getWidth() - srcX;
                    }
                    if (srcY + srcH > this.getAnimation().images[constants[1]].getHeight())
                    {
                        srcH = this.getAnimation().images[constants[1]].getHeight() - srcY;
                    }
                    // The mirrored x is x minus the part's right edge: a part at offsetX 10 with
                    // width 20 lands at x - 30.
                    g.drawRegion(this.getAnimation().images[constants[1]], srcX, srcY, srcW, srcH, constants[18], x + -(offsetX + srcW), y + offsetY, constants[1]);
                }
            }
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }



    /**
     * 在指定位置绘制当前帧的普通部件
     */
    public final void drawOverlay(ScaledGraphics g, int x, int y)
    {
        if (guard != guard)
        {
        }
        // Draws the tileAttrs 0 parts at x, y, with the same fixed transform and mirroring as
        // drawAnimated but without advancing any animation. It is drawAnimated's counterpart for
        // the other kind of part. Exceptions end the call quietly.
        try
        {
            LevelData frameData = this.getAnimation().sprites[this.frame];

            for (int i = constants[1]; i < frameData.tileFlags.length; ++i)
            {
                if (frameData.tileAttrs[i] == 0)
                {
                    GameData data = this.getAnimation();
                    byte tileId = frameData.tileMap[i];
                    SpriteState part;
                    int imgX = (part = data.animations[tileId]).x;
                    int imgY = part.y;
                    int srcW = part.speed;
                    int srcH = part.variant;
                    short offsetX = frameData.tileFlags[i];
                    // tileIndexes supplies the y offset here, as it does in the other part loops.
                    short anchorIdx = frameData.tileIndexes[i];
                    if (imgX > this.getAnimation().images[constants[1]].getWidth())
                    {
                        imgX = constants[1];
                    }
                    if (imgY > this.getAnimation().images[constants[1]].getHeight())
                    {
                        imgY = constants[1];
                    }
                    if (imgX + srcW > this.getAnimation().images[constants[1]].getWidth())
                    {
                        srcW = this.getAnimation().images[constants[1]].getWidth() - imgX;
                    }
                    if (imgY + srcH > this.getAnimation().images[constants[1]].getHeight())
                    {
                        srcH = this.getAnimation().images[constants[1]].getHeight() - imgY;
                    }
                    g.drawRegion(this.getAnimation().images[constants[1]], imgX, imgY, srcW, srcH, constants[18], x + -(offsetX + srcW), y + anchorIdx, constants[1]);
                }
            }
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }



    /**
     * 按类型选择帧并更新待机计时与状态
     */
    private void updateFrameState()
    {
        if (guard != guard)
        {
        }
        // Nothing happens while Settings2 reports a pause, so the idle countdown also stops.
        if (!Settings2.isPaused())
        {
            if (this.awake)
            {
                // First choice: awake creatures pick a frame by four animation widths, and the
                // others take constants[18]. The chain below overrides this for the widths it
                // lists, matching getAnimation().width rather than actionId.
                this.frame = this.getAnimation().width == constants[92] ? constants[16]
                             : (this.getAnimation().width == constants[89] ? constants[16]
                                : (this.getAnimation().width == constants[71] ? constants[45]
                                   : (this.getAnimation().width == constants[79] ? constants[54] : constants[43])));
            }
            else
            {
                this.frame = constants[18];
            }

            if (this.getAnimation().width == constants[19] || this.getAnimation().width == constants[20])
            {
                this.frame = constants[12];
            }
            else if (this.getAnimation().width == constants[75])
            {
                this.frame = constants[111];
            }
            else if (this.getAnimation().width == constants[107] || this.getAnimation().width == constants[33] || this.getAnimation().width == constants[108] || this.getAnimation().width == constants[109] || this.getAnimation().width == constants[110])
            {
                this.frame = constants[12];
            }
            else if (this.getAnimation().width == constants[3] || this.getAnimation().width == constants[21] || this.getAnimation().width == constants[6] || this.getAnimation().width == constants[4] || this.getAnimation().width == constants[22])
            {
                this.frame = constants[46];
            }
            else if (this.getAnimation().width == constants[31] || this.getAnimation().width == constants[32])
            {
                this.frame = constants[44];
            }
            else if (this.getAnimation().width == constants[25] || this.getAnimation().width == constants[24] || this.getAnimation().width == constants[27] || this.getAnimation().width == constants[7])
            {
                this.frame = constants[45];
            }
            else if (this.getAnimation().width == constants[42])
            {
                this.frame = constants[43];
            }
            else if (this.getAnimation().width == constants[26])
            {
                this.frame = constants[17];
            }
            else if (this.getAnimation().width == constants[5])
            {
                this.frame = constants[8];
            }

            // With a start of three times constants[0], the third call takes the transition below;
            // the two earlier calls end here with only the frame set.
            this.idleFlag -= constants[0];
            if (this.idleFlag > 0)
            {
                // Both outcomes of this test end the call, so while the count is positive only the
                // frame choice above has any effect.
                if (animations[this.actionId].flags != 0 && this.posX > this.originX - animations[this.actionId].depth)
                {
                    return;
                }
            }
            else
            {
                // && binds tighter than ||, so the test reads: (collision set and eraseFlag) or
                // health exactly 0. Either case sends the creature to state constants[0], with a
                // drift of collision.direction shifted left by constants[12], or constants[1] when
                // there is no collision.
                if (this.collision != null && this.eraseFlag || this.health == 0)
                {
                    this.state = constants[0];
                    this.baseOffset = this.collision != null ? this.collision.direction << constants[12] : constants[1];
                    this.phase = constants[112];
                    this.moveCounter = constants[1];
                }
                else
                {
                    // Otherwise the creature resumes in state constants[17], turned away from the
                    // actor that hit it. If that actor is within constants[47] horizontally, state
                    // constants[18] is used instead.
                    this.state = constants[17];
                    if (this.collision != null)
                    {
                        this.speedX = -this.collision.direction;
                        if (TrigTables.abs(this.posX - this.collision.posX) < constants[47])
                        {
                            this.state = constants[18];
                        }
                    }
                    this.moveCounter = this.baseOffset = this.phase = constants[1];
                    this.idleFlag = constants[1];
                }
                // The hit source is forgotten on both paths, so the next hit must set collision
                // again.
                this.collision = null;
            }
        }
    }



    private int lookupFrameValue(int index)
    {
        if (guard != guard)
        {
        }
        try
        {
            // The row is chosen by actionId - constants[3], and the index wraps by the row's
            // length: with a 5-byte row, index 12 reads slot 2. Java's % keeps the sign of the
            // left operand, so a negative index throws. So do an action below constants[3], a null
            // row and a zero-length row. Every such case returns constants[1].
            int wrapped = index % frameOffsets[this.actionId - constants[3]].length;
            return frameOffsets[this.actionId - constants[3]][wrapped];
        }
        catch (Exception e)
        {
            return constants[1];
        }
    }



    /**
     * 生命值大于 0 时进入恢复状态
     */
    public final void startRecovery()
    {
        if (guard != guard)
        {
        }
        // Only a living creature recovers; at zero or below, state and countdown stay as they are.
        // updateFrameState counts idleFlag down.
        if (this.health > 0)
        {
            this.idleFlag = constants[45];
            this.state = constants[46];
        }
    }



    /**
     * 更新移动逻辑
     */
    private void updateMovement()
    {
        if (guard != guard)
        {
        }
        // Phase 0 is a led move: the creature faces the target, may close in, plays the effectRow
        // animation once and fires the effect near its end. Phase constants[0] walks back home
        // and, on arrival, returns to state constants[18].
        if (this.phase == 0)
        {
            // With neither leader nor holder set, the target stays at constants[1], constants[1].
            int targetX = constants[1];
            int targetY = constants[1];
            if (this.leader != null)
            {
                targetX = this.leader.posX;
                targetY = this.leader.posY;
            }
            if (this.holder != null)
            {
                targetX = this.holder.posX;
                targetY = this.holder.posY;
            }

            this.animIndex = this.effectRow;
            // Faces the target: constants[0] when targetX is greater than posX, constants[1]
            // otherwise.
            this.speedX = this.posX >= targetX ? constants[1] : constants[0];
            if (this.awake)
            {
                this.frameIndex += constants[0];
                // Reaching the end of the row ends the move: state becomes constants[18], leader
                // and holder are cleared, and phase and baseOffset are reset.
                if (this.frameIndex >= animations[this.actionId].bitmaps[this.animIndex].length)
                {
                    this.frameIndex = constants[1];
                    this.state = constants[18];
                    this.leader = null;
                    this.holder = null;
                    this.phase = constants[1];
                    this.baseOffset = constants[1];
                }

                // The effect fires when the cursor is constants[18] short of the row end, once per
                // pass through the row. effectType 0 spawns a SpriteEffect. effectType
                // constants[0] spawns an AnimationEffect, but only for a non-negative effectId.
                if (this.frameIndex == animations[this.actionId].bitmaps[this.animIndex].length - constants[18])
                {
                    if (this.effectType == 0)
                    {
                        // An effectId equal to constants[2] is replaced by constants[144] before
                        // spawning.
                        SpriteEffect.spawnAt(this.effectId == constants[2] ? constants[144] : (int) this.effectId, targetX, targetY, constants[0],
                                             (byte) (this.speedX == 0 ? constants[2] : constants[0]));
                    }
                    else if (this.effectType == constants[0] && this.effectId >= 0)
                    {
                        AnimationEffect.spawn(this.effectId, targetX, targetY, (byte) constants[0], (short) constants[2], this.speedX == 0 ? constants[2] : constants[0]);
                    }
                }

                // The frame is read from the effectRow row, which animIndex copied above, at the
                // cursor just advanced or reset.
                this.frame = animations[this.actionId].bitmaps[this.effectRow][this.frameIndex];
            }

            if (animations[this.actionId].flags != 0 && !this.blinking && this.chases && this.blocked)
            {
                // Each call closes a fixed fraction of the gap. Integer division truncates toward
                // zero, so once the gap is smaller than constants[12], posX stops moving.
                this.posX += (targetX - this.posX) / constants[12];
            }

            // Straying past originX ± depth switches to the return phase.
            if (this.posX > this.originX + animations[this.actionId].depth)
            {
                this.phase = constants[0];
            }

            if (this.posX < this.originX - animations[this.actionId].depth)
            {
                this.phase = constants[0];
                return;
            }
            return;
        }
        if (this.phase == constants[0])
        {
            if (animations[this.actionId].flags != 0 && !this.blinking && !this.chases && !this.blocked)
            {
                // Each return step covers the gap to home divided by constants[45]. Without flags,
                // or while chases or blocked is set, the creature does not move, and the return
                // ends only if it is already within constants[17].
                this.posX += (this.originX - this.posX) / constants[45];
                this.posY += (this.baseY - this.posY) / constants[45];
            }

            if (TrigTables.abs(this.originX - this.posX) < constants[17] && TrigTables.abs(this.baseY - this.posY) < constants[17])
            {
                this.state = constants[18];
                this.frameIndex = constants[1];
                this.phase = constants[1];
                this.baseOffset = constants[1];
            }
        }
    }



    /**
     * 查找最后一个处于活动状态且存活的生物
     */
    public static Creature findActiveActor()
    {
        if (guard != guard)
        {
        }
        Creature actor = null;

        // Every match overwrites actor, so the last qualifying creature in list order is returned,
        // or null when none qualifies. A creature qualifies when its state is neither 0 nor
        // constants[0], its health is above 0 and its tier is not constants[12].
        for (int i = constants[1]; i < Level2.creatures.size(); ++i)
        {
            if (((Creature) Level2.creatures.elementAt(i)).state != 0 && ((Creature) Level2.creatures.elementAt(i)).state != constants[0] && ((Creature) Level2.creatures.elementAt(i)).health > 0 && ((Creature) Level2.creatures.elementAt(i)).tier != constants[12])
            {
                actor = (Creature) Level2.creatures.elementAt(i);
            }
        }

        // A non-awake result is also passed to Task.handleActor before it is returned.
        if (actor != null && !actor.awake && actor.tier != constants[12])
        {
            Task.handleActor(actor);
        }

        return actor;
    }



    /**
     * 重置对象状态
     */
    public final void resetState(Actor focus)
    {
        if (guard != guard)
        {
        }
        // Arms an attack on focus: attackPending is taken from the pool, both phase counters are
        // cleared, state becomes constants[12], and frameIndex is then chosen by action.
        this.attackPending = (constants[0] != 0);
        this.focus = focus;
        this.phase = constants[1];
        this.baseOffset = constants[1];
        this.state = constants[12];
        // Actions constants[19] and constants[20] always restart at constants[1].
        if (this.actionId != constants[19] && this.actionId != constants[20])
        {
            if (this.actionId == constants[3] || this.actionId == constants[21] || this.actionId == constants[6] || this.actionId == constants[4])
            {
                this.frameIndex = constants[44];
            }
            else if (this.actionId == constants[107] || this.actionId == constants[108] || this.actionId == constants[109] || this.actionId == constants[110])
            {
                this.frameIndex = constants[18];
            }
            else if (this.actionId == constants[5])
            {
                this.frameIndex = constants[46];
            }
            else if (this.actionId == constants[25] || this.actionId == constants[27] || this.actionId == constants[28] || this.actionId == constants[30] || this.actionId == constants[29])
            {
                this.frameIndex = constants[12];
            }
            else if (this.actionId == constants[26] || this.actionId == constants[33] || this.actionId == constants[41])
            {
                this.frameIndex = constants[45];
            }
            else if (this.actionId != constants[40] && this.actionId != constants[3] && this.actionId != constants[5] && this.actionId != constants[21] && this.actionId != constants[4] && this.actionId != constants[42])
            {
                this.frameIndex = constants[1];
            }
            else
            {
                this.frameIndex = lookupFrameValue(MainCanvas.frameCounter);
            }
        }
        else
        {
            this.frameIndex = constants[1];
        }

        // animIndex is reset after the branches, so every action starts from row constants[1].
        this.animIndex = constants[1];
    }



	public Actor companion;


	/**
	 * Cursor into Actor.buffer, whose entries are added to the drawn Y.
	 */
	private byte bobIndex;


	/**
	 * Time of the last reset call, in milliseconds. draw's collapse sequence and state 1's 1200 ms
	 * exit both measure from it.
	 */
	private long resetTime;



	/**
	 * Renders one frame. It culls with canMoveHere, adds the bob offset, then draws the shadow,
	 * the body and the glow, followed by overlays such as the health bar, badge label, alert icon,
	 * and the blink, mark, block and sparkle images. The body path depends on awake and actionId,
	 * and for two actions in state constants[0] a collapse sequence replaces it. Exceptions while
	 * drawing the body are swallowed, and the overlays after it still run.
	 */
	public final void draw(ScaledGraphics graphics) {
		if (guard != guard) {
		}
		if (!canMoveHere())
			return;
		// drawY is posY plus the bob. The body and most overlays use drawY, but the palette part
		// pass and drawFrameParts use posY.
		int drawY = posY;
		if (actionId == constants[114]
				|| actionId == constants[115]
				|| actionId == constants[116]
				|| actionId == constants[117]
		) {
			// Only these four actions advance the bob cursor. It wraps to constants[1] before
			// running off Actor.buffer. A negative bobIndex adds no offset.
			bobIndex += constants[0];
			if (bobIndex > (Actor.buffer.length - constants[0]))
				bobIndex = (byte) constants[1];
		}
		if (bobIndex >= 0)
			drawY += Actor.buffer[bobIndex];
		GameData damnData = animations[actionId];
		// For non-awake creatures, width and height are measured from images[constants[1]] while
		// they are 0, and then kept even when frame changes.
		if (!awake) {
			if (width == 0)
				width = ScaledGraphics.getImageWidth(damnData.images[constants[1]]);
			if (height == 0)
				height = ScaledGraphics.getImageHeight(damnData.images[constants[1]]);
			;
		} else {
			width = constants[63];
			height = constants[63];
		}
		// 绘制阴影
		drawShadow(graphics, posX, drawY, constants[1]);

		try {
			// j is the draw transform, picked from facing direction. Action constants[119]
			// always uses the unflipped one.
			int j = (speedX > 0) ? constants[1] : constants[18];

			if (actionId == constants[119]) {
				j = constants[1];
			}
			// The collapse branch below is taken only when actionId is one of these two values and
			// state equals constants[0].
			if (((actionId != constants[13] && actionId != constants[14]) || state != constants[0])) {

				if (awake /*用脚本显示的角色用sprites数组*/) {
					if (getAnimation().sprites != null) {
						// Below constants[113], every part of the frame is drawn unclipped,
						// mirrored about posX when speedX is not positive, with anchor
						// constants[52] or constants[47].
						if (actionId < constants[113]) {
							LevelData role = (getAnimation()).sprites[frame]; //获取当前的帧数
							for (int k = constants[1]; k < (role.tileFlags).length; k++) {  //一帧里面的图片数量  动图多组成 静态图
								SpriteState animation = (getAnimation()).animations[(role.tileMap)[k]];//一个图片
								//把最终图片显示出来
								if (speedX > 0) {
									graphics.drawRegion((getAnimation()).images[constants[1]], (animation).x,
											(animation).y, (animation).speed, (animation).variant, constants[1],
											posX + (role.tileFlags)[k],
											drawY + (role.tileIndexes)[k] - constants[0], constants[52]);
								} else {
									graphics.drawRegion((getAnimation()).images[constants[1]], (animation).x,
											(animation).y, (animation).speed, (animation).variant, constants[18],
											posX - (role.tileFlags)[k],
											drawY + (role.tileIndexes)[k] - constants[0], constants[47]);
								}
							}
						} else {
							// This pass steps the palette as drawAnimated does, but clips parts
							// and follows speedX; drawFrameParts then adds the tileAttrs 0 parts.
							ScaledGraphics fyGraphics = graphics;
							Creature selfCreature = this;

							try {
								// The frame steps only on ticks divisible by constants[18], and
								// never while state is constants[12]. bodyHeight is reused as
								// the palette cursor and wraps to constants[1] past the end;
								// palette maps it to a sprite frame.
								if (MainCanvas.frameCounter % constants[18] == 0
										&& selfCreature.state != constants[12]) {
									selfCreature.bodyHeight += constants[0];
									if (selfCreature.bodyHeight > (
											(selfCreature.getAnimation()).palette).length - constants[0])
										selfCreature.bodyHeight = constants[1];
									selfCreature.frame = (selfCreature
											.getAnimation()).palette[selfCreature.bodyHeight];
								}
								LevelData leveldata = (selfCreature.getAnimation()).sprites[selfCreature.frame];
								for (int l = constants[1]; l < (leveldata.tileFlags).length; l++) {
									if ((leveldata.tileAttrs)[l] != 0) {
										SpriteState animation = (selfCreature.getAnimation()).animations[(leveldata.tileMap)[l]];
										int sx = (animation).x; //切片坐标
										int sy = (animation).y;
										int sw = (animation).speed; //切片裁剪宽高
										int sh = (animation).variant;

										int dx = (leveldata.tileFlags)[l];//相对位置 坐标
										int dy = (leveldata.tileIndexes)[l];

										if (sx > (selfCreature.getAnimation()).images[constants[1]].getWidth()) {
											sx = constants[1];
										}
										if (sy > (selfCreature.getAnimation()).images[constants[1]].getHeight()) {
											sy = constants[1];
										}
										if (sx + sw >
												(selfCreature.getAnimation()).images[constants[1]].getWidth()) {
											sw = (selfCreature.getAnimation()).images[constants[1]]
													.getWidth() - sx;
										}
										if (sy + sh >
												(selfCreature.getAnimation()).images[constants[1]].getHeight()) {
											sh = (selfCreature.getAnimation()).images[constants[1]]
													.getHeight() - sy;
										}
										// Tiles whose tileSpecial equals constants[0] start with
										// the alternate transform. When speedX equals
										// constants[0], each transform is swapped and dx is
										// mirrored about posX.
										int type = ((leveldata.tileSpecial[l] == constants[0]) ? constants[18] : constants[1]);
										if (selfCreature.speedX == constants[0]) { //从右往左转向 移动的偏移
											if (type == constants[18]) {
												type = constants[1];
												dx = -(dx + sw);
											} else {
												type = constants[18];
												dx = -(dx + sw);
											}
										}
										fyGraphics.drawRegion((selfCreature.getAnimation()).images[constants[1]], sx, sy, sw, sh, type, selfCreature.posX + dx, selfCreature.posY + dy, constants[1]);
									}
								}
							} catch (Exception exception) {
							}
							// Called outside the inner try, so it still runs when the palette pass
							// throws.
							drawFrameParts(graphics);
						}
					}
				} else if (actionId == constants[3] && state != constants[8]) {
					// Non-awake creatures draw the whole images[frame] with transform j at anchor
					// Tables.valueC.
					graphics.drawRegion(damnData.images[frame], constants[1], constants[1],
							ScaledGraphics.getImageWidth(damnData.images[frame]),
							ScaledGraphics.getImageHeight(damnData.images[frame]), j, posX, drawY, Tables.valueC);
				} else {
					graphics.drawRegion(damnData.images[frame], constants[1], constants[1],
							ScaledGraphics.getImageWidth(damnData.images[frame]),
							ScaledGraphics.getImageHeight(damnData.images[frame]), j, posX, drawY, Tables.valueC);
				}
			} else {
				// Collapse: the time elapsed since reset picks the drawn height. Under 400 ms the
				// height is full; under 800 ms it is multiplied by constants[12] and divided by
				// constants[17]; under 1200 ms it is divided by constants[12]; after that the body
				// is not drawn. At 900 ms elapsed, for example, the third step applies.
				long time;
				if ((time = System.currentTimeMillis()) - resetTime < 400L) {
					graphics.drawRegion(damnData.images[frame], constants[1], constants[1],
							ScaledGraphics.getImageWidth(damnData.images[frame]),
							ScaledGraphics.getImageHeight(damnData.images[frame]), j, posX, drawY, Tables.valueC);
				} else if (time - resetTime < 800L) {
					graphics.drawRegion(damnData.images[frame], constants[1], constants[1],
							ScaledGraphics.getImageWidth(damnData.images[frame]),
							constants[12] * ScaledGraphics.getImageHeight(damnData.images[frame])
									/ constants[17], j, posX, drawY, Tables.valueC);
				} else if (time - resetTime < 1200L) {
					graphics.drawRegion(damnData.images[frame], constants[1], constants[1],
							ScaledGraphics.getImageWidth(damnData.images[frame]),
							ScaledGraphics.getImageHeight(damnData.images[frame]) / constants[12], j, posX, drawY, Tables.valueC);
				}

				// The overlay image switches with the tick phase. Phases at or above
				// constants[44] draw nothing.
				if (MainCanvas.frameCounter % constants[8] < constants[18]) {
					SpriteCache.drawImage(graphics, constants[120], posX, drawY, constants[1], Tables.valueC);
				} else if (MainCanvas.frameCounter % constants[8] < constants[45]) {
					SpriteCache.drawImage(graphics, constants[121], posX, drawY, constants[1], Tables.valueC);
				} else if (MainCanvas.frameCounter % constants[8] < constants[44]) {
					SpriteCache.drawImage(graphics, constants[122], posX, drawY, constants[1], Tables.valueC);
				}
			}
			// The glow is drawn after the body, so it lies on top. drawGlow returns early unless
			// the creature is blinking or sparkling.
			drawGlow(graphics, posX, drawY, constants[1]);
		} catch (Exception exception) {
		}
		// k starts as the bar anchor drawY and is reused later for tick remainders in the blocked
		// and sparkling overlays.
		int k = drawY;
		// 选中时显示血条
		if (Actor.getInstance().inventory != null && Actor.getInstance().inventory.equals(this) && state != constants[0]) {
			if (awake) {
				// The percentage uses the larger of health and inCount as its maximum, so health
				// above inCount shows a full bar. With health 30 and inCount 60, i1 is 100 * 30 /
				// 60 = 50. The long multiply keeps 100 * health from overflowing.
				int l = (health > inCount) ? health : inCount;
				int i1 = (int) (100L * health / l);
				int j1 = width;
				int k1 = constants[45];
				// Inside this awake branch the trailing awake term is true, so awake creatures
				// always get a bar widened by j1 / constants[18] and constants[44] tall.
				if ((badge == constants[0] || badge == constants[18] ||
						badge == constants[12]) || awake) {
					j1 += j1 / constants[18];
					k1 = constants[44];
				}
				// Two units are added before the fill is computed, so the frame is slightly wider
				// than the measured width.
				j1 += 2;
				// The filled width scales with the percentage and is held to at least
				// constants[18], so a nearly empty bar stays visible.
				int l1 = j1 * i1 / constants[9];
				if (l1 < constants[18])
					l1 = constants[18];
				// These two actions lift the bar's anchor by constants[52] above drawY.
				if (actionId == constants[73] || actionId == constants[79])
					k = drawY - constants[52];
				// These two actions show the constants[124] image above the head instead of a
				// drawn bar.
				if (actionId == constants[57] || actionId == constants[85]) {
					SpriteCache.drawImage(graphics, constants[124], posX, k - height, constants[1], constants[125]);
				} else {
					// The background is drawn in colour constants[123], the fill in the colour
					// getFacingFrame returns for the current direction, and then an outline in
					// colour constants[1]. All three share the left edge posX - j1 / constants[18]
					// - constants[0] and the top k - height - constants[54].
					graphics.setColor(constants[123]);
					graphics.fillRect(posX - j1 / constants[18] - constants[0], k - height - constants[54], j1, k1);
					graphics.setColor(getFacingFrame());
					graphics.fillRect(posX - j1 / constants[18] - constants[0], k - height - constants[54], l1, k1);
					graphics.setColor(constants[1]);
					graphics.drawRect(posX - j1 / constants[18] - constants[0], k - height - constants[54], j1, k1);
				}
			} else {
				// Non-awake bar: the same steps as above, except that the width can be halved and
				// only the three badge values widen it.
				int l = (health > inCount) ? health : inCount;
				int i1 = (int) (100L * health / l);
				int j1 = width;
				// Above action constants[56], non-awake creatures use half their width for the
				// bar.
				if (actionId > constants[56])
					j1 = width / constants[18];
				int k1 = constants[45];
				if (badge == constants[0] || badge == constants[18] || badge == constants[12] || awake) {
					j1 += j1 / constants[18];
					k1 = constants[44];
				}
				j1 = j1 + 2;
				int l1 = j1 * i1 / constants[9];
				if (l1 < constants[18])
					l1 = constants[18];
				if (actionId == constants[73] || actionId == constants[79])
					k = drawY - constants[52];
				if (actionId == constants[57] || actionId == constants[85]) {
					SpriteCache.drawImage(graphics, constants[124], posX, k - height, constants[1], constants[125]);
				} else {
					graphics.setColor(constants[123]);
					graphics.fillRect(posX - j1 / constants[18] - constants[0], k - height - constants[54], j1, k1);
					graphics.setColor(getFacingFrame());
					graphics.fillRect(posX - j1 / constants[18] - constants[0], k - height - constants[54], l1, k1);
					graphics.setColor(constants[1]);
					graphics.drawRect(posX - j1 / constants[18] - constants[0], k - height - constants[54], j1, k1);
				}
			}
			// Badges constants[0] and constants[18] print with fontCaption, and constants[12] with
			// fontNumbers. Other positive badges print no label but still raise the alert icon to
			// the constants[128] offset.
			if (badge > 0) {
				if (badge == constants[0]) {
					BitmapFont.fontCaption.drawShadowed(graphics, StringTable.labels[badge], posX, k - height - constants[126],
							constants[18], BitmapFont.fontTag);
				} else if (badge == constants[18]) {
					BitmapFont.fontCaption.drawShadowed(graphics, StringTable.labels[badge], posX, k - height - constants[126],
							constants[18], BitmapFont.fontTag);
				} else if (badge == constants[12]) {
					BitmapFont.fontNumbers.drawShadowed(graphics, StringTable.labels[badge], posX, k - height - constants[126],
							constants[18], BitmapFont.fontTag);
				}
				if (alerted)
					SpriteCache.drawImage(graphics, constants[127], posX, k - height - constants[128],
							constants[1], constants[125]);
			} else if (alerted) {
				SpriteCache.drawImage(graphics, constants[127], posX, k - height - constants[53], constants[1],
						constants[125]);
			}
		} else if (badge > 0) {
			if (badge == constants[0]) {
				BitmapFont.fontCaption.drawShadowed(graphics, StringTable.labels[badge], posX,
						drawY - height - constants[52], constants[18], BitmapFont.fontTag);
			} else if (badge == constants[18]) {
				BitmapFont.fontCaption.drawShadowed(graphics, StringTable.labels[badge], posX,
						drawY - height - constants[52], constants[18], BitmapFont.fontTag);
			} else if (badge == constants[12]) {
				BitmapFont.fontNumbers.drawShadowed(graphics, StringTable.labels[badge], posX,
						drawY - height - constants[52], constants[18], BitmapFont.fontTag);
			}
			if (alerted)
				SpriteCache.drawImage(graphics, constants[127], posX, drawY - height - constants[129],
						constants[1], constants[125]);
		} else if (alerted) {
			SpriteCache.drawImage(graphics, constants[127], posX, drawY - height - constants[17],
					constants[1], constants[125]);
		}
		// Blinking swaps between two images on alternate ticks, drawn at half the creature's
		// height.
		if (blinking) {
			if (MainCanvas.frameCounter % constants[18] == 0) {
				SpriteCache.drawImage(graphics, constants[130], posX, drawY - height / constants[18],
						constants[1], constants[12]);
			} else {
				SpriteCache.drawImage(graphics, constants[131], posX, drawY - height / constants[18],
						constants[1], constants[12]);
			}
		}
		if (marked)
			SpriteCache.drawImage(graphics, constants[132], posX, drawY, constants[1], constants[125]);
		if (blocked) {
			// k takes the tick modulo constants[44]. Each pair of remainders picks one of three
			// images, and remainders outside those six draw nothing.
			if ((k = MainCanvas.frameCounter % constants[44]) == 0 || k == constants[0]) {
				SpriteCache.drawImage(graphics, constants[135], posX, drawY - height - constants[17],
						constants[1], constants[12]);
			} else if (k == constants[18] || k == constants[12]) {
				SpriteCache.drawImage(graphics, constants[134], posX, drawY - height - constants[17],
						constants[1], constants[12]);
			} else if (k == constants[45] || k == constants[17]) {
				SpriteCache.drawImage(graphics, constants[133], posX, drawY - height - constants[17],
						constants[1], constants[12]);
			}
		}
		if (sparkling)
			if ((k = MainCanvas.frameCounter % constants[49]) == 0) {
				SpriteCache.drawImage(graphics, constants[136], posX - width / constants[18],
						drawY - height + height / constants[45], constants[1], constants[12]);
			} else if (k == constants[0]) {
				SpriteCache.drawImage(graphics, constants[137], posX - width / constants[18],
						drawY - height + height / constants[45], constants[1], constants[12]);
			} else if (k == constants[18]) {
				SpriteCache.drawImage(graphics, constants[138], posX - width / constants[18],
						drawY - height + height / constants[45], constants[1], constants[12]);
			} else if (k == constants[12]) {
				SpriteCache.drawImage(graphics, constants[139], posX - width / constants[18],
						drawY - height + height / constants[45], constants[1], constants[12]);
			} else if (k == constants[45]) {
				SpriteCache.drawImage(graphics, constants[136], posX + width / constants[18], drawY - height,
						constants[1], constants[12]);
			} else if (k == constants[17]) {
				SpriteCache.drawImage(graphics, constants[137], posX + width / constants[18], drawY - height,
						constants[1], constants[12]);
			} else if (k == constants[44]) {
				SpriteCache.drawImage(graphics, constants[138], posX + width / constants[18], drawY - height,
						constants[1], constants[12]);
			} else if (k == constants[46]) {
				SpriteCache.drawImage(graphics, constants[139], posX + width / constants[18], drawY - height,
						constants[1], constants[12]);
			} else if (k == constants[8]) {
				SpriteCache.drawImage(graphics, constants[136], posX - width / constants[18], drawY,
						constants[1], constants[12]);
			} else if (k == constants[16]) {
				SpriteCache.drawImage(graphics, constants[137], posX - width / constants[18], drawY,
						constants[1], constants[12]);
			} else if (k == constants[43]) {
				SpriteCache.drawImage(graphics, constants[138], posX - width / constants[18], drawY,
						constants[1], constants[12]);
			} else if (k == constants[140]) {
				SpriteCache.drawImage(graphics, constants[139], posX - width / constants[18], drawY,
						constants[1], constants[12]);
			} else if (k == constants[54]) {
				SpriteCache.drawImage(graphics, constants[136], posX + width / constants[18], drawY -
						height / constants[45], constants[1], constants[12]);
			} else if (k == constants[111]) {
				SpriteCache.drawImage(graphics, constants[137], posX + width / constants[18], drawY -
						height / constants[45], constants[1], constants[12]);
			} else if (k == constants[118]) {
				SpriteCache.drawImage(graphics, constants[138], posX + width / constants[18], drawY -
						height / constants[45], constants[1], constants[12]);
			} else if (k == constants[53]) {
				SpriteCache.drawImage(graphics, constants[139], posX + width / constants[18], drawY -
						height / constants[45], constants[1], constants[12]);
			}
	}



	/**
	 * Starts the knock-down by setting health to constants[1] and starting the collapse clock.
	 * While collision is set, only active changes. Otherwise state constants[0] begins at once,
	 * with a drift opposite to speedX.
	 */
	public final void reset() {
		if (guard != guard) {
		}
		health = constants[1];
		// resetTime drives draw's collapse sequence and the 1200 ms exit in state 1.
		resetTime = System.currentTimeMillis();
		if (collision != null) {
			active = constants[0] != 0;
			return;
		}
		active = constants[0] != 0;
		health = constants[1];
		state = constants[0];
		phase = constants[112];
		// The starting offset is the negated speed shifted left by constants[18] bits, so it
		// points against the current direction.
		baseOffset = -speedX << constants[18];
		moveCounter = constants[1];
	}


    /**
     * Point target used when targetKind equals constants[0]. setWorld stores it, and the attack
     * sets its enabled flag when the creature arrives.
     */
    private Marker marker;


    /**
     * 0 spawns a SpriteEffect, constants[0] an AnimationEffect. setSpriteState sets it together
     * with effectId and effectRow.
     */
    private byte effectType;


    /**
     * Actor that followTargets moves toward. It is cleared once reached, or once it enters state
     * constants[17] or constants[118].
     */
    private Actor targetActor;






    /**
     * Creature that followTargets moves toward. setTargetCreature sets it, and it is cleared on
     * arrival or when the target enters state constants[0] or 0.
     */
    private Creature targetCreature;




    /**
     * Animation row played during led moves and attacks.
     */
    private byte effectRow;






    /**
     * Rows read by primaryValue, indexed by actionId - constants[3].
     */
    private static byte[][] primaryTable;












    private static String decodedText;


    private static int opaqueValue;




    /**
     * Effect to spawn. In state 3 a negative value also selects the attack approach, and
     * constants[2] is replaced by constants[144] in two spawns.
     */
    private short effectId;






    /**
     * Rows read by secondaryValue, indexed the same way as primaryTable.
     */
    private static byte[][] secondaryTable;


    /**
     * Attack data for each action, used by updateAttack and getKindData and indexed by actionId.
     */
    public static KindData[] kindData;



    /**
     * Aims the creature at a marker: the phase counters are cleared, state becomes constants[12]
     * and the row constants[0]. targetKind, which decides whether state 3 reads marker or focus,
     * is not changed here.
     */
    public final void setWorld(Marker target) {
        if (opaqueValue != opaqueValue) {
        }
        this.marker = target;
        phase = constants[1];
        baseOffset = constants[1];
        state = constants[12];
        animIndex = constants[0];
    }



    /**
     * Wraps index by the row length for actionId - constants[3]. Six action ids always yield
     * constants[1]. Any exception, including a missing table or a negative remainder, also yields
     * constants[1].
     */
    private int primaryValue(int index) {
        if (opaqueValue != opaqueValue) {
        }
        try {
            int slot = index % primaryTable[actionId - constants[3]].length;
            if (actionId != constants[84] && actionId != constants[86] && actionId != constants[87] && actionId != constants[88]
                    && actionId != constants[89] && actionId != constants[92]) {
                return primaryTable[actionId - constants[3]][slot];
            }
            return constants[1];
        } catch (Exception ex) {
            return constants[1];
        }
    }



    /**
     * Fixed sequences of pool entries for seven actions, selected by index % constants[17]. Slots
     * without a case, negative remainders and all other actions give constants[1]. Action
     * constants[24] has no case 4, so that slot also gives constants[1].
     */
    private int patternValue(int index) {
        if (opaqueValue != opaqueValue) {
        }
        int slot = index % constants[17];
        if (actionId == constants[24]) {
            switch (slot) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                default:
                    break;
            }
        } else if (actionId == constants[3]) {
            switch (slot) {
                case 0:
                    return constants[0];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    break;
            }
        } else if (actionId == constants[4]) {
            switch (slot) {
                case 0:
                    return constants[1];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    break;
            }
        } else if (actionId == constants[5]) {
            switch (slot) {
                case 0:
                    return constants[1];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    break;
            }
        } else if (actionId == constants[21]) {
            switch (slot) {
                case 0:
                    return constants[18];
                case 1:
                    return constants[12];
                case 2:
                    return constants[45];
                case 3:
                    return constants[17];
                case 4:
                    return constants[44];
                default:
                    break;
            }
        } else if (actionId == constants[6]) {
            switch (slot) {
                case 0:
                    return constants[0];
                case 1:
                    return constants[18];
                case 2:
                    return constants[12];
                case 3:
                    return constants[45];
                case 4:
                    return constants[17];
                default:
                    break;
            }
        } else if (actionId == constants[42]) {
            switch (slot) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                case 4:
                    return constants[16];
                default:
                    break;
            }
        }
        return constants[1];
    }



    private static void initStrings() {
        if (opaqueValue != opaqueValue) {
        }
        decodedText = decodeString(new byte[]{});
    }



    // Moves toward the followed creature or actor and plays the hit effect on arrival.
    private void followTargets() {
        if (opaqueValue != opaqueValue) {
        }
        // Handles a creature target first, then an actor target, so both can move the creature in
        // the same call. An awake follower only switches to state constants[12] and keeps its
        // target.
        if (targetCreature != null) {
            if (awake) {
                state = constants[12];
            } else {
                // Each call closes dx / constants[45] and dy / constants[45] of the gap.
                int dx = targetCreature.posX - posX;
                int dy = targetCreature.posY - posY;
                posX += dx / constants[45];
                posY += dy / constants[45];
                speedX = posX >= targetCreature.posX ? constants[1] : constants[0];
                // Arrival uses the gap measured before this step: within constants[52] on both
                // axes, or the target in state constants[0] or 0. The effect spawns at the
                // target's position, and the target is dropped.
                if (targetCreature.state == constants[0] || targetCreature.state == 0
                        || TrigTables.abs(dx) < constants[52] && TrigTables.abs(dy) < constants[52]) {
                    if (effectType == 0) {
                        SpriteEffect.spawnFacing(effectId == constants[2] ? constants[144] : (int) effectId,
                                targetCreature.posX, targetCreature.posY,
                                speedX == 0 ? constants[2] : constants[0]);
                    } else if (effectType == constants[0] && effectId >= 0) {
                        AnimationEffect.spawn(effectId, targetCreature.posX, targetCreature.posY,
                                (byte) constants[0], (short) constants[2],
                                speedX == 0 ? constants[2] : constants[0]);
                    }
                    targetCreature = null;
                }
            }
        }
        if (targetActor != null) {
            if (awake) {
                state = constants[12];
                return;
            }
            int dx = targetActor.posX - posX;
            int dy = targetActor.posY - posY;
            posX += dx / constants[45];
            posY += dy / constants[45];
            speedX = posX >= targetActor.posX ? constants[1] : constants[0];
            // For actor targets, the end states are constants[17] and constants[118] instead.
            if (targetActor.state == constants[17] || targetActor.state == constants[118]
                    || TrigTables.abs(dx) < constants[52] && TrigTables.abs(dy) < constants[52]) {
                if (effectType == 0) {
                    SpriteEffect.spawnFacing(effectId == constants[2] ? constants[144] : (int) effectId,
                            targetActor.posX, targetActor.posY,
                            speedX == 0 ? constants[2] : constants[0]);
                } else if (effectType == constants[0] && effectId >= 0) {
                    AnimationEffect.spawn(effectId, targetActor.posX, targetActor.posY,
                            (byte) constants[0], (short) constants[2],
                            speedX == 0 ? constants[2] : constants[0]);
                }
                targetActor = null;
            }
        }
    }



    protected static boolean hasEnemiesAlive() {
        if (opaqueValue != opaqueValue) {
        }
        // Answers from the main Actor alone: constants[1] != 0 when it has moves left and is in
        // neither state constants[118] nor constants[17], otherwise constants[0] != 0. The
        // creature list is not consulted.
        if (Actor.getInstance().maxMove > 0 && Actor.getInstance().state != constants[118]
                && Actor.getInstance().state != constants[17]) {
            return constants[1] != 0;
        }
        return constants[0] != 0;
    }



    public static Creature findBySerial(int serial) {
        if (opaqueValue != opaqueValue) {
        }
        // Scans from the end, so the latest-added creature with that serial wins. Null entries are
        // skipped, and null is returned when nothing matches.
        for (int index = Level2.creatures.size() - constants[0]; index >= 0; index--) {
            Creature creature;
            if ((creature = (Creature) Level2.creatures.elementAt(index)) != null && creature.serial == serial) {
                return creature;
            }
        }
        return null;
    }



    public final void setSpriteState(short effectId, byte row, byte effectType) {
        if (opaqueValue != opaqueValue) {
        }
        // updateMovement, updateAttack and followTargets read these three values later when they
        // spawn their effect; effectRow also picks the animation row.
        this.effectId = effectId;
        effectRow = row;
        this.effectType = effectType;
    }



    public final void playKindEffect() {
        if (opaqueValue != opaqueValue) {
        }
        // Plays the effect tied to actionId: on focus for actions constants[81], constants[82] and
        // constants[55], on the main Actor for the others listed. Ids not listed spawn nothing.
        // Actions constants[73] and constants[74] pass constants[18] as the last argument, all
        // others constants[0].
        if (actionId == constants[64]) {
            SpriteEffect.spawnOnTarget(constants[96], Actor.getInstance(), constants[0]);
            return;
        }
        if (actionId == constants[61]) {
            SpriteEffect.spawnOnTarget(constants[62], Actor.getInstance(), constants[0]);
            return;
        }
        if (actionId == constants[68]) {
            SpriteEffect.spawnOnTarget(constants[70], Actor.getInstance(), constants[0]);
            return;
        }
        if (actionId == constants[71]) {
            SpriteEffect.spawnOnTarget(constants[72], Actor.getInstance(), constants[0]);
            return;
        }
        if (actionId != constants[73] && actionId != constants[74]) {
            if (actionId == constants[75] || actionId == constants[76]) {
                SpriteEffect.spawnOnTarget(constants[104], Actor.getInstance(), constants[0]);
                return;
            }
            if (actionId == constants[77] || actionId == constants[78]) {
                SpriteEffect.spawnOnTarget(constants[104], Actor.getInstance(), constants[0]);
                return;
            }
            if (actionId == constants[79]) {
                SpriteEffect.spawnOnTarget(constants[99], Actor.getInstance(), constants[0]);
                return;
            }
            if (actionId == constants[81] || actionId == constants[82]) {
                SpriteEffect.spawnOnTarget(constants[103], this.focus, constants[0]);
                return;
            }
            if (actionId == constants[55]) {
                SpriteEffect.spawnOnTarget(constants[145], this.focus, constants[0]);
                return;
            }
            if (actionId == constants[55]) {
                SpriteEffect.spawnOnTarget(constants[146], this.focus, constants[0]);
                return;
            }
        } else {
            SpriteEffect.spawnOnTarget(constants[105], Actor.getInstance(), constants[18]);
        }
    }



    public final KindData getKindData() {
        if (opaqueValue != opaqueValue) {
        }
        // There is no range check: actionId must index kindData, and a null entry is returned
        // unchanged.
        return kindData[actionId];
    }



    public final void setTargetCreature(Creature target) {
        if (opaqueValue != opaqueValue) {
        }
        // followTargets clears it when the target is reached.
        this.targetCreature = target;
    }



    private int secondaryValue(int index) {
        if (opaqueValue != opaqueValue) {
        }
        try {
            // Same wrapping as lookupFrameValue; any failure gives constants[1].
            int slot = index % Creature.secondaryTable[actionId - constants[3]].length;
            return Creature.secondaryTable[actionId - constants[3]][slot];
        } catch (Exception ex) {
            return constants[1];
        }
    }



    // Phase 0 attacks the focused actor; phase 1 walks back to the home position.
    private void updateAttack() {
        if (opaqueValue != opaqueValue) {
        }
        // Same shape as updateMovement, but driven by kindData and aimed at focus. Facing follows
        // the target only when faceTarget is positive, and the range limits come from
        // kindData.range. focus must be non-null in phase 0.
        if (phase == 0) {
            int targetX = this.focus.posX;
            int targetY = this.focus.posY;
            animIndex = effectRow;
            if (kindData[actionId].faceTarget > 0) {
                speedX = posX >= targetX ? constants[1] : constants[0];
            }
            if (awake) {
                frameIndex += constants[0];
                if (frameIndex >= kindData[actionId].animations[animIndex].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    targetCreature = null;
                    targetActor = null;
                    phase = constants[1];
                    baseOffset = constants[1];
                }
                // The awake effect fires constants[0] before the end of the row.
                if (frameIndex == kindData[actionId].animations[animIndex].length - constants[0]) {
                    if (effectType == 0) {
                        SpriteEffect.spawnAt(effectId, targetX, targetY, constants[0],
                                (byte) (speedX == 0 ? constants[2] : constants[0]));
                    } else if (effectType == constants[0] && effectId >= 0) {
                        AnimationEffect.spawn(effectId, targetX, targetY, (byte) constants[0], (short) constants[2],
                                speedX == 0 ? constants[2] : constants[0]);
                    }
                }
                frame = kindData[actionId].animations[effectRow][frameIndex];
            } else {
                // A non-awake creature spawns the effect on every phase 0 call, not just once.
                SpriteEffect.spawnAt(effectId, targetX, targetY, constants[0],
                        (byte) (speedX == 0 ? constants[2] : constants[0]));
            }
            // Horizontal closing runs only while moves is set, the creature is not blinking, and
            // both chases and blocked are set. The return home needs the opposite of each.
            if (kindData[actionId].moves != 0 && !blinking && chases && blocked) {
                posX += (targetX - posX) / constants[12];
            }
            if (posX > originX + kindData[actionId].range) {
                phase = constants[0];
            }
            if (posX < originX - kindData[actionId].range) {
                phase = constants[0];
                return;
            }
            return;
        }
        if (phase == constants[0]) {
            if (kindData[actionId].moves != 0 && !blinking && !chases && !blocked) {
                posX += (originX - posX) / constants[45];
                posY += (baseY - posY) / constants[45];
            }
            if (TrigTables.abs(originX - posX) < constants[17] && TrigTables.abs(baseY - posY) < constants[17]) {
                state = constants[18];
                frameIndex = constants[1];
                phase = constants[1];
                baseOffset = constants[1];
            }
        }
    }


	/**
	 * Damage amount passed, together with attackLevel, to takeDamage and Projectile.spawn.
	 */
	public int attackPower;


	/**
	 * 0 aims state 3 at focus, constants[0] at marker.
	 */
	private int targetKind;








	/**
	 * State 1 clears it along with the other status flags.
	 */
	public boolean slowed;




	/**
	 * Frames left before state 1 can bounce off a flagged tile again; each bounce sets it to
	 * constants[49].
	 */
	private int bounceCooldown;




	public int attackLevel;


	public boolean statusActive;



	/**
	 * Per-frame update: runs the action state machine, moves the creature,
	 * picks its animation frame and spawns attacks and effects.
	 */
	public final void update() {
		if(Creature.guard != Creature.guard)
		{
		}
		// The gate needs art for actionId: an animations entry with an images array and, for
		// non-awake creatures, a frame inside images whose image is loaded. Once these hold, state
		// chooses between constants[0] and constants[1].
		int canUpdate;
		if(Creature.animations[actionId] == null)
		{
		  canUpdate = Creature.constants[1];
		} else
		if(Creature.animations[actionId].images == null)
		{
		  canUpdate = Creature.constants[1];
		} else
		if(!awake)
		{
		  if(frame >= Creature.animations[actionId].images.length)
		  {
		    canUpdate = Creature.constants[1];
		  } else
		  if(Creature.animations[actionId].images[frame] == null)
		  {
		    canUpdate = Creature.constants[1];
		  } else
		  {
		    canUpdate = state != 0 ? Creature.constants[0] : Creature.constants[1];
		  }
		} else
		{
		  canUpdate = state != 0 ? Creature.constants[0] : Creature.constants[1];
		}
		// When the gate is zero, the whole update is skipped: movement, the death removal and
		// pruneFinishedElements included.
		if(canUpdate != 0)
		{
		  // Without a focus, these three actions are parked in state constants[8].
		  if(focus == null && (actionId == Creature.constants[3] || actionId == Creature.constants[4] || actionId == Creature.constants[5]))
		  {
		    state = Creature.constants[8];
		  }
		  // ownEffects is assigned only in the constructor, so this test passes for every
		  // constructed creature without reaching the depth check.
		  if(ownEffects != null || Creature.animations[actionId].depth == 0)
		  {
		    // A hit armed by resetState lands once state has left constants[12]. attackPending is
		    // cleared even when focus is already null.
		    if(state != Creature.constants[12] && attackPending)
		    {
		      if(focus != null)
		      {
		        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		        focus = null;
		      }
		      attackPending = Creature.constants[1] != 0;
		    }
		    // This runs before the switch, so a creature at zero or negative health takes the
		    // death branch in the same frame. A `serial` equal to the value at index 2 exempts it.
		    if(health <= 0 && serial != Creature.constants[2])
		    {
		      state = Creature.constants[0];
		    }
		    switch(state)
		    {
		    // Case 1 is a knocked-back fall. All status flags are cleared, and phase grows by
		    // constants[0] every frame and is added to posY, so the fall speeds up. If phase
		    // enters at p and the step is s, the drops are p + s, p + 2s, and so on.
		    case 1:
		        statusActive = Creature.constants[1] != 0;
		        blinking = Creature.constants[1] != 0;
		        slowed = Creature.constants[1] != 0;
		        chases = Creature.constants[1] != 0;
		        blocked = Creature.constants[1] != 0;
		        if(actionId != Creature.constants[13] && actionId != Creature.constants[14])
		        {
		          phase += Creature.constants[0];
		          posY += phase;
		          if(player != null)
		          {
		            if(player.animation != null)
		            {
		              // While the chosen actor's animation target has more than constants[15]
		              // remaining, every constants[16]th tick adds constants[17] to a baseOffset
		              // above constants[0] and subtracts it from one below constants[2].
		              // Otherwise, every constants[18]th tick moves baseOffset by constants[0]
		              // back the other way. A value from constants[2] to constants[0] inclusive is
		              // not changed.
		              if(player.animation.target.remaining > Creature.constants[15])
		              {
		                if(MainCanvas.frameCounter % Creature.constants[16] == 0)
		                {
		                  if(baseOffset > Creature.constants[0])
		                  {
		                    baseOffset += Creature.constants[17];
		                  } else
		                  if(baseOffset < Creature.constants[2])
		                  {
		                    baseOffset -= Creature.constants[17];
		                  }
		                }
		              } else
		              if(MainCanvas.frameCounter % Creature.constants[18] == 0)
		              {
		                if(baseOffset > Creature.constants[0])
		                {
		                  baseOffset -= Creature.constants[0];
		                } else
		                if(baseOffset < Creature.constants[2])
		                {
		                  baseOffset += Creature.constants[0];
		                }
		              }
		            }
		          } else
		          if(Actor.getInstance() != null && Actor.getInstance().animation != null)
		          {
		            if(Actor.getInstance().animation.target.remaining > Creature.constants[15])
		            {
		              if(MainCanvas.frameCounter % Creature.constants[16] == 0)
		              {
		                if(baseOffset > Creature.constants[0])
		                {
		                  baseOffset += Creature.constants[17];
		                } else
		                if(baseOffset < Creature.constants[2])
		                {
		                  baseOffset -= Creature.constants[17];
		                }
		              }
		            } else
		            if(MainCanvas.frameCounter % Creature.constants[18] == 0)
		            {
		              if(baseOffset > Creature.constants[0])
		              {
		                baseOffset -= Creature.constants[0];
		              } else
		              if(baseOffset < Creature.constants[2])
		              {
		                baseOffset += Creature.constants[0];
		              }
		            }
		          }
		          posX += baseOffset;
		          int nextFrame;
		          // The falling frame depends on the action; awake creatures outside these lists
		          // use constants[43].
		          if(actionId == Creature.constants[19] || actionId == Creature.constants[20])
		          {
		            nextFrame = Creature.constants[44];
		          } else
		          if(actionId == Creature.constants[3] || actionId == Creature.constants[21] || actionId == Creature.constants[6] || actionId == Creature.constants[4] || actionId == Creature.constants[22] || actionId == Creature.constants[23])
		          {
		            nextFrame = Creature.constants[46];
		          } else
		          if(actionId == Creature.constants[24] || actionId == Creature.constants[25] || actionId == Creature.constants[26] || actionId == Creature.constants[27] || actionId == Creature.constants[28] || actionId == Creature.constants[29] || actionId == Creature.constants[30])
		          {
		            nextFrame = Creature.constants[45];
		          } else
		          if(actionId == Creature.constants[31] || actionId == Creature.constants[32])
		          {
		            nextFrame = Creature.constants[44];
		          } else
		          if(actionId == Creature.constants[5])
		          {
		            nextFrame = Creature.constants[8];
		          } else
		          if(actionId == Creature.constants[33] || actionId == Creature.constants[34] || actionId == Creature.constants[35] || actionId == Creature.constants[36] || actionId == Creature.constants[37] || actionId == Creature.constants[38] || actionId == Creature.constants[39])
		          {
		            nextFrame = Creature.constants[12];
		          } else
		          if(actionId == Creature.constants[40])
		          {
		            nextFrame = Creature.constants[16];
		          } else
		          if(actionId == Creature.constants[41])
		          {
		            nextFrame = Creature.constants[17];
		          } else
		          if(actionId == Creature.constants[42])
		          {
		            nextFrame = Creature.constants[43];
		          } else
		          {
		            nextFrame = awake ? Creature.constants[43] : Creature.constants[18];
		          }
		          frame = nextFrame;
		          // Level bounds in world units are Level2's tile indices times constants[47].
		          // Only the bottom, left and right are checked, so rising above the level never
		          // counts as leaving it.
		          if(posY <= Level2.maxTileY * Creature.constants[47] && posX >= Level2.minTileX * Creature.constants[47] && posX <= Level2.maxTileX * Creature.constants[47])
		          {
		            // A tile whose flag has bit constants[18] set bounces the fall. A phase above
		            // constants[45] becomes constants[48]; a smaller one reverses sign. The
		            // cooldown stops the same tile from bouncing the creature again on the
		            // following frames.
		            if(bounceCooldown == 0 && (TileMap.tileFlagAt(posX, posY) & Creature.constants[18]) == Creature.constants[18])
		            {
		              phase = phase > Creature.constants[45] ? Creature.constants[48] : -phase;
		              bounceCooldown = Creature.constants[49];
		            }
		            if(bounceCooldown > 0)
		            {
		              bounceCooldown -= Creature.constants[0];
		            }
		            break;
		          }
		          // left the level bounds: reset to a fresh idle state
		          phase = Creature.constants[1];
		          baseOffset = Creature.constants[1];
		          posX = posY = Creature.constants[1];
		          // The creature respawns at constants[1], constants[1] with full maxHealth and
		          // state constants[1].
		          health = getAnimation().maxHealth;
		          state = Creature.constants[1];
		          if(actionId < Creature.constants[3])
		          {
		            frame = Creature.constants[1];
		          } else
		          {
		            frame = lookupFrameValue(MainCanvas.frameCounter);
		          }
		          idleFlag = Creature.constants[1];
		          // Returning here skips moveTowardTarget, the death removal and pruneFinishedElements for
		          // this frame.
		          return;
		        }
		        // The two actions excluded above do not fall. They just leave this state after
		        // 1200 ms, measured from `resetTime`, which reset() sets when it puts the creature in this state.
		        if(System.currentTimeMillis() - resetTime > 1200L)
		        {
		          state = Creature.constants[1];
		        }
		        break;

		    // Case 2 is an idle wait before the creature moves on to state constants[17].
		    case 2:
		        idleFlag = Creature.constants[1];
		        // Awake creatures beyond constants[20] step through palette every constants[18]th
		        // tick and wait on phase and the shared clock. With a null palette nothing else
		        // changes, and the creature stays in case 2.
		        if(awake && actionId > Creature.constants[20])
		        {
		          if(Creature.animations[actionId].palette != null)
		          {
		            phase += Creature.constants[0];
		            if(MainCanvas.frameCounter % Creature.constants[18] == 0)
		            {
		              frameIndex += Creature.constants[0];
		            }
		            if(frameIndex >= Creature.animations[actionId].palette.length)
		            {
		              frameIndex = Creature.constants[1];
		            }
		            frame = Creature.animations[actionId].palette[frameIndex];
		            // `serial` is a short, and Java's % keeps the sign of the left operand. So
		            // `serial % k` lies between -(k-1) and k-1, and a negative serial shortens the
		            // wait. The clock part passes once the current time reaches `attackStartMs +
		            // bitField`.
		            if(phase > Creature.constants[43] + serial % Creature.constants[43] && System.currentTimeMillis() - (attackStartMs + bitField) >= 0L)
		            {
		              state = Creature.constants[17];
		              phase = Creature.constants[1];
		            }
		          }
		          break;
		        }
		        // Other creatures are handled by their animation flags. Flags outside 0 to 5 leave
		        // the creature waiting here.
		        switch(Creature.animations[actionId].flags)
		        {
		        case 0:
		        case 1:
		        case 2:
		        case 3:
		            // Frame choices are constants[0] for the listed actions, constants[44] for
		            // constants[3], constants[45] for constants[42], and constants[1] otherwise.
		            // constants[4] is already in the list above, so only constants[3] reaches the
		            // constants[44] branch.
		            if(actionId == Creature.constants[19] || actionId == Creature.constants[20])
		            {
		              frame = Creature.constants[0];
		            } else
		            if(actionId == Creature.constants[31] || actionId == Creature.constants[5] || actionId == Creature.constants[21] || actionId == Creature.constants[6] || actionId == Creature.constants[4] || actionId == Creature.constants[22] || actionId == Creature.constants[25] || actionId == Creature.constants[26] || actionId == Creature.constants[32] || actionId == Creature.constants[27])
		            {
		              frame = Creature.constants[0];
		            } else
		            if(actionId == Creature.constants[3] || actionId == Creature.constants[4])
		            {
		              frame = Creature.constants[44];
		            } else
		            if(actionId == Creature.constants[42])
		            {
		              frame = Creature.constants[45];
		            } else
		            {
		              int currentAction = actionId;
		              frame = Creature.constants[1];
		            }
		            phase += Creature.constants[0];
		            // Same wait as on the awake path, but phase is not reset on leaving, so the
		            // next state inherits the count.
		            if(phase > Creature.constants[43] + serial % Creature.constants[43] && System.currentTimeMillis() - (attackStartMs + bitField) >= 0L)
		            {
		              state = Creature.constants[17];
		            }
		            if(awake)
		            {
		              // Awake creatures here switch between frames constants[1] and constants[0]
		              // on the tick modulo constants[50].
		              frame = MainCanvas.frameCounter % Creature.constants[50] > Creature.constants[0] ? Creature.constants[1] : Creature.constants[0];
		            }
		            break;

		        case 4:
		        case 5:
		            // Non-awake creatures below constants[3] alternate between two frames; those
		            // at or above constants[3] read frameOffsets through lookupFrameValue. Awake
		            // creatures read palette at frameIndex, which this case does not advance.
		            if(!awake)
		            {
		              if(actionId < Creature.constants[3])
		              {
		                frame = MainCanvas.frameCounter % Creature.constants[45] > Creature.constants[0] ? Creature.constants[1] : Creature.constants[0];
		              } else
		              {
		                frame = lookupFrameValue(MainCanvas.frameCounter);
		              }
		            } else
		            {
		              frame = Creature.animations[actionId].palette[frameIndex];
		            }
		            phase += Creature.constants[0];
		            // Flags 4 and 5 leave after a shorter, serial-based wait with no clock test.
		            if(phase > serial % Creature.constants[12])
		            {
		              state = Creature.constants[17];
		            }
		            break;

		        default:
		            break;
		        }
		        break;

		    // Case 3 is the attack. With a leader or holder set, updateMovement runs instead; with
		    // a non-negative effectId, updateFrameState runs.
		    case 3:
		        if(leader == null && holder == null)
		        {
		          // A negative `effectId` selects the attack approach; any other value only
		          // animates.
		          if(effectId < 0)
		          {
		            // Awake creatures beyond constants[20] only animate: row constants[0] while
		            // the target is far on both axes, row constants[1] otherwise, stepping every
		            // constants[18]th tick. The end of a row starts the return home. This path
		            // calls no takeDamage, but a pending hit can still land through the check near
		            // the top of update.
		            if(awake && actionId > Creature.constants[20])
		            {
		              if(Creature.animations[actionId].bitmaps != null)
		              {
		                if(phase == 0)
		                {
		                  int targetX = Creature.constants[1];
		                  int targetY = Creature.constants[1];
		                  if(targetKind == 0)
		                  {
		                    targetX = focus.posX;
		                    targetY = focus.posY;
		                  } else
		                  if(targetKind == Creature.constants[0])
		                  {
		                    targetX = marker.x;
		                    targetY = marker.y;
		                  }
		                  if(MainCanvas.frameCounter % Creature.constants[18] == 0)
		                  {
		                    frameIndex += Creature.constants[0];
		                  }
		                  if(TrigTables.abs(targetX - posX) >= Creature.constants[51] && TrigTables.abs(targetY - posY) >= Creature.constants[43])
		                  {
		                    if(frameIndex >= Creature.animations[actionId].bitmaps[Creature.constants[0]].length)
		                    {
		                      phase = Creature.constants[0];
		                      frameIndex = Creature.constants[1];
		                    }
		                    frame = Creature.animations[actionId].bitmaps[Creature.constants[0]][frameIndex];
		                    break;
		                  }
		                  if(frameIndex >= Creature.animations[actionId].bitmaps[Creature.constants[1]].length)
		                  {
		                    phase = Creature.constants[0];
		                    frameIndex = Creature.constants[1];
		                  }
		                  frame = Creature.animations[actionId].bitmaps[Creature.constants[1]][frameIndex];
		                  break;
		                }
		                // Return home as in updateMovement, and frameIndex is also reset on
		                // arrival.
		                if(phase == Creature.constants[0])
		                {
		                  if(Creature.animations[actionId].flags != 0 && !blinking && !chases && !blocked)
		                  {
		                    posX += (originX - posX) / Creature.constants[45];
		                    posY += (baseY - posY) / Creature.constants[45];
		                  }
		                  if(TrigTables.abs(originX - posX) < Creature.constants[17] && TrigTables.abs(baseY - posY) < Creature.constants[17])
		                  {
		                    state = Creature.constants[18];
		                    frameIndex = Creature.constants[1];
		                    phase = Creature.constants[1];
		                    baseOffset = Creature.constants[1];
		                  }
		                }
		              }
		              break;
		            }
		            int nextFrame;
		            // Approach frame for the remaining creatures, chosen by action. The last case
		            // alternates on the tick, using constants[12] instead of constants[1] for
		            // animations whose flags equal constants[17].
		            if(actionId == Creature.constants[19] || actionId == Creature.constants[20])
		            {
		              nextFrame = Creature.constants[44];
		            } else
		            if(actionId == Creature.constants[21] || actionId == Creature.constants[6] || actionId == Creature.constants[4])
		            {
		              nextFrame = Creature.constants[44];
		            } else
		            if(actionId == Creature.constants[5])
		            {
		              nextFrame = Creature.constants[46];
		            } else
		            if(actionId == Creature.constants[22] || actionId == Creature.constants[25] || actionId == Creature.constants[26] || actionId == Creature.constants[32] || actionId == Creature.constants[31] || actionId == Creature.constants[28] || actionId == Creature.constants[29] || actionId == Creature.constants[30] || actionId == Creature.constants[7])
		            {
		              nextFrame = Creature.constants[12];
		            } else
		            if(actionId == Creature.constants[41])
		            {
		              nextFrame = Creature.constants[45];
		            } else
		            if(actionId == Creature.constants[40] || actionId == Creature.constants[3] || actionId == Creature.constants[5] || actionId == Creature.constants[21] || actionId == Creature.constants[4] || actionId == Creature.constants[42])
		            {
		              nextFrame = lookupFrameValue(MainCanvas.frameCounter);
		            } else
		            {
		              nextFrame = MainCanvas.frameCounter % Creature.constants[45] > Creature.constants[0]
		                  ? Creature.animations[actionId].flags == Creature.constants[17] ? Creature.constants[12]
		                  : Creature.constants[1] : Creature.constants[0];
		            }
		            frame = nextFrame;
		            if(phase == 0)
		            {
		              int targetX = Creature.constants[1];
		              int targetY = Creature.constants[1];
		              if(targetKind == 0)
		              {
		                targetX = focus.posX;
		                targetY = focus.posY;
		              } else
		              if(targetKind == Creature.constants[0])
		              {
		                targetX = marker.x;
		                targetY = marker.y;
		              }
		              // When the creature is near the target horizontally, or its flags are 0, the
		              // attack frame replaces the approach frame.
		              if(TrigTables.abs(targetX - posX) < Creature.constants[47] || TrigTables.abs(targetX - posX) < Creature.constants[17] || Creature.animations[actionId].flags == 0)
		              {
		                int attackFrame;
		                if(actionId == Creature.constants[3] || actionId == Creature.constants[21] || actionId == Creature.constants[6] || actionId == Creature.constants[4])
		                {
		                  attackFrame = Creature.constants[44];
		                } else
		                if(actionId == Creature.constants[5])
		                {
		                  attackFrame = Creature.constants[46];
		                } else
		                if(actionId == Creature.constants[22] || actionId == Creature.constants[25] || actionId == Creature.constants[26] || actionId == Creature.constants[32] || actionId == Creature.constants[31] || actionId == Creature.constants[7])
		                {
		                  attackFrame = Creature.constants[12];
		                } else
		                if(actionId == Creature.constants[40] || actionId == Creature.constants[3] || actionId == Creature.constants[4] || actionId == Creature.constants[42])
		                {
		                  attackFrame = lookupFrameValue(MainCanvas.frameCounter);
		                } else
		                if(Creature.animations[actionId].images.length == Creature.constants[12])
		                {
		                  attackFrame = Creature.constants[1];
		                } else
		                {
		                  attackFrame = Creature.constants[12];
		                }
		                frame = attackFrame;
		              }
		              // Awake creatures here use frame constants[1] when their images array has
		              // constants[12] entries, and constants[12] otherwise. The bitmaps step below
		              // then overrides this choice.
		              if(awake && (TrigTables.abs(targetX - posX) < Creature.constants[51] || TrigTables.abs(targetX - posX) < Creature.constants[43] || Creature.animations[actionId].flags == 0))
		              {
		                frame = Creature.animations[actionId].images.length == Creature.constants[12] ? Creature.constants[1] : Creature.constants[12];
		              }
		              // Awake creatures step the bitmaps cursor on every call, using the far row
		              // only when both gaps are large.
		              if(awake)
		              {
		                frameIndex += Creature.constants[0];
		                if(TrigTables.abs(targetX - posX) >= Creature.constants[51] && TrigTables.abs(targetY - posY) >= Creature.constants[43])
		                {
		                  if(frameIndex >= Creature.animations[actionId].bitmaps[Creature.constants[0]].length)
		                  {
		                    frameIndex = Creature.constants[1];
		                  }
		                  frame = Creature.animations[actionId].bitmaps[Creature.constants[0]][frameIndex];
		                } else
		                {
		                  if(frameIndex >= Creature.animations[actionId].bitmaps[Creature.constants[1]].length)
		                  {
		                    frameIndex = Creature.constants[1];
		                  }
		                  frame = Creature.animations[actionId].bitmaps[Creature.constants[1]][frameIndex];
		                }
		              }
		              // Reaching one of these three frames counts as the strike and ends the
		              // approach.
		              if(frame == Creature.constants[12] || frame == Creature.constants[44] || frame == Creature.constants[46])
		              {
		                phase = Creature.constants[0];
		              }
		              // The creature closes in horizontally only while both `chases` and
		              // `blocked` are set.
		              if(Creature.animations[actionId].flags != 0 && !blinking && chases && blocked)
		              {
		                posX += (targetX - posX) / Creature.constants[12];
		              }
		              if(posX > originX + Creature.animations[actionId].depth)
		              {
		                phase = Creature.constants[0];
		              }
		              if(posX < originX - Creature.animations[actionId].depth)
		              {
		                phase = Creature.constants[0];
		              }
		              if((Creature.animations[actionId].flags == Creature.constants[45] || Creature.animations[actionId].flags == Creature.constants[17]) && !blinking)
		              {
		                posY += (targetY - posY) / Creature.constants[52];
		              }
		              baseOffset += Creature.constants[0];
		              // && binds tighter than ||, so any one of five conditions resolves the
		              // attack. They are: awake and close on both axes; within constants[54] on
		              // both axes; more than constants[54] frames spent; phase already set to
		              // return; or, for attack types constants[55] and constants[56], the cursor
		              // constants[18] before the end of row constants[1].
		              if(awake && TrigTables.abs(targetX - posX) < Creature.constants[51] && TrigTables.abs(targetY - posY) < Creature.constants[53]
		                  || TrigTables.abs(targetX - posX) < Creature.constants[54] && TrigTables.abs(targetY - posY) < Creature.constants[54]
		                  || baseOffset > Creature.constants[54] || phase == Creature.constants[0] || Creature.animations != null
		                  && Creature.animations[actionId].bitmaps != null
		                  && frameIndex == Creature.animations[actionId].bitmaps[Creature.constants[1]].length - Creature.constants[18]
		                  && (getAnimation().attackType == Creature.constants[55] || getAnimation().attackType == Creature.constants[56]))
		              {
		                phase = Creature.constants[0];
		                // targetKind 0 resolves against focus in one of three ways. An awake close
		                // hit uses effects chosen by attack type, a far target gets a shot or a
		                // remote effect, and everything in between takes a plain hit.
		                if(targetKind == 0)
		                {
		                  if(awake && TrigTables.abs(targetX - posX) < Creature.constants[51] && TrigTables.abs(targetY - posY) < Creature.constants[53])
		                  {
		                    // close-range hit: apply damage and show the matching effect
		                    focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                    attackPending = Creature.constants[1] != 0;
		                    // For effects that depend on facing, a focus to the right uses
		                    // spawnFixed and a focus to the left uses spawnAt with direction
		                    // constants[2].
		                    if(getAnimation().attackType == Creature.constants[20])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[57], posX, posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[57], posX, posY, Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants[19])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[58], posX, posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[58], posX, posY, Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants[59])
		                    {
		                      SpriteEffect.spawnOnTarget(Creature.constants[60], focus, Creature.constants[12]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants[61])
		                    {
		                      // cameraMode is set only when focus is the main Actor, but
		                      // cameraReset is cleared for any focus here. The branches below
		                      // clear it only for the main Actor.
		                      if(focus == Actor.getInstance())
		                      {
		                        Level2.cameraMode = Creature.constants[0];
		                      }
		                      Level2.cameraReset = Creature.constants[1];
		                      // Three copies spaced constants[63] apart, on a line one tile below
		                      // the home Y.
		                      SpriteEffect.spawnFixed(Creature.constants[62], focus.posX, baseY + TileMap.tileSize, Creature.constants[18]);
		                      SpriteEffect.spawnFixed(Creature.constants[62], focus.posX - Creature.constants[63], baseY + TileMap.tileSize, Creature.constants[18]);
		                      SpriteEffect.spawnFixed(Creature.constants[62], focus.posX + Creature.constants[63], baseY + TileMap.tileSize, Creature.constants[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants[64])
		                    {
		                      if(focus == Actor.getInstance())
		                      {
		                        Level2.cameraMode = Creature.constants[0];
		                        Level2.cameraReset = Creature.constants[1];
		                      }
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[65], posX, posY - height / Creature.constants[18] + Creature.constants[17], Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[66], posX, posY - height / Creature.constants[18] + Creature.constants[17], Creature.constants[0]);
		                      }
		                      // Three hits spaced constants[63] apart, raised by half of the
		                      // focus's halfWidth.
		                      SpriteEffect.spawnFixed(Creature.constants[67], focus.posX, focus.posY - focus.halfWidth / Creature.constants[18], Creature.constants[18]);
		                      SpriteEffect.spawnFixed(Creature.constants[67], focus.posX - Creature.constants[63], focus.posY - focus.halfWidth / Creature.constants[18], Creature.constants[18]);
		                      SpriteEffect.spawnFixed(Creature.constants[67], focus.posX + Creature.constants[63], focus.posY - focus.halfWidth / Creature.constants[18], Creature.constants[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants[68])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[69], posX + width / Creature.constants[18], posY - height / Creature.constants[18] - Creature.constants[17], Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[69], posX - width / Creature.constants[18], posY - height / Creature.constants[18] - Creature.constants[17], Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants[70], focus, Creature.constants[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants[71])
		                    {
		                      if(focus == Actor.getInstance())
		                      {
		                        Level2.cameraMode = Creature.constants[0];
		                        Level2.cameraReset = Creature.constants[1];
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants[72], focus, Creature.constants[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants[73] || getAnimation().attackType == Creature.constants[74])
		                    {
		                      if(focus == Actor.getInstance())
		                      {
		                        Level2.cameraMode = Creature.constants[0];
		                        Level2.cameraReset = Creature.constants[1];
		                      }
		                      // Five-point pattern: the target itself, two upper corners
		                      // constants[63] away and two sides constants[52] away.
		                      SpriteEffect.spawnOnTarget(Creature.constants[93], focus, Creature.constants[18]);
		                      SpriteEffect.spawnFixed(Creature.constants[94], focus.posX - Creature.constants[63], focus.posY - Creature.constants[63], Creature.constants[0]);
		                      SpriteEffect.spawnFixed(Creature.constants[94], focus.posX + Creature.constants[63], focus.posY - Creature.constants[63], Creature.constants[0]);
		                      SpriteEffect.spawnFixed(Creature.constants[94], focus.posX - Creature.constants[52], focus.posY, Creature.constants[18]);
		                      SpriteEffect.spawnFixed(Creature.constants[94], focus.posX + Creature.constants[52], focus.posY, Creature.constants[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants[75] || getAnimation().attackType == Creature.constants[76])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[58], posX + width / Creature.constants[18], posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[58], posX - width / Creature.constants[18], posY, Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                      // This spawn passes speedX itself as the direction byte.
		                      SpriteEffect.spawnAt(Creature.constants[95], posX, posY, Creature.constants[0], (byte)speedX);
		                      SpriteEffect.spawnOnTarget(Creature.constants[72], focus, Creature.constants[0]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants[77] || getAnimation().attackType == Creature.constants[78])
		                    {
		                      if(focus == Actor.getInstance())
		                      {
		                        Level2.cameraMode = Creature.constants[0];
		                        Level2.cameraReset = Creature.constants[1];
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants[93], focus, Creature.constants[18]);
		                      SpriteEffect.spawnFixed(Creature.constants[94], focus.posX - Creature.constants[63], focus.posY - Creature.constants[63], Creature.constants[0]);
		                      SpriteEffect.spawnFixed(Creature.constants[94], focus.posX + Creature.constants[63], focus.posY - Creature.constants[63], Creature.constants[0]);
		                      SpriteEffect.spawnFixed(Creature.constants[94], focus.posX - Creature.constants[52], focus.posY, Creature.constants[18]);
		                      SpriteEffect.spawnFixed(Creature.constants[94], focus.posX + Creature.constants[52], focus.posY, Creature.constants[18]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants[79])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[80], posX + width / Creature.constants[18], posY - Creature.constants[17], Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[80], posX - width / Creature.constants[18], posY - Creature.constants[17], Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants[72], focus, Creature.constants[0]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants[81] || getAnimation().attackType == Creature.constants[82])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[83], posX + width / Creature.constants[18], posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[83], posX - width / Creature.constants[18], posY, Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                      SpriteEffect.spawnOnTarget(Creature.constants[70], focus, Creature.constants[0]);
		                    } else
		                    if(getAnimation().attackType == Creature.constants[56])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[83], posX + width / Creature.constants[18], posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[83], posX - width / Creature.constants[18], posY, Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants[55])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[58], posX + width / Creature.constants[18], posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[58], posX - width / Creature.constants[18], posY, Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants[84])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[85], posX + width / Creature.constants[18], posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[85], posX - width / Creature.constants[18], posY, Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants[86])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[77], posX + width / Creature.constants[18], posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[77], posX - width / Creature.constants[18], posY, Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants[87])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[57], posX + width / Creature.constants[18], posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[57], posX - width / Creature.constants[18], posY, Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants[88])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[77], posX + width / Creature.constants[18], posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[77], posX - width / Creature.constants[18], posY, Creature.constants[0], (byte)Creature.constants[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants[89])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[90], posX + width / Creature.constants[18], posY, Creature.constants[0]);
		                        SpriteEffect.spawnFixed(Creature.constants[91], focus.posX, focus.posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[90], posX - width / Creature.constants[18], posY, Creature.constants[0], (byte)Creature.constants[2]);
		                        SpriteEffect.spawnFixed(Creature.constants[91], focus.posX, focus.posY, Creature.constants[2]);
		                      }
		                    } else
		                    if(getAnimation().attackType == Creature.constants[92])
		                    {
		                      if(focus.posX > posX)
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[90], posX + width / Creature.constants[18], posY, Creature.constants[0]);
		                        SpriteEffect.spawnFixed(Creature.constants[31], focus.posX, focus.posY, Creature.constants[0]);
		                      } else
		                      {
		                        SpriteEffect.spawnAt(Creature.constants[90], posX - width / Creature.constants[18], posY, Creature.constants[0], (byte)Creature.constants[2]);
		                        SpriteEffect.spawnFixed(Creature.constants[31], focus.posX, focus.posY, Creature.constants[2]);
		                      }
		                    }
		                  } else
		                  if(TrigTables.abs(targetX - posX) >= Creature.constants[47] || TrigTables.abs(targetY - posY) >= Creature.constants[53])
		                  {
		                    // out of reach: fire a projectile or a remote effect
		                    if(awake)
		                    {
		                      // Awake ranged attacks depend on type. Some spawn a Projectile that
		                      // carries the damage; others spawn effects on the focus and call
		                      // takeDamage at once. Types constants[20] and constants[19] only
		                      // spawn an effect at the focus.
		                      if(getAnimation().attackType == Creature.constants[20])
		                      {
		                        if(focus.posX > posX)
		                        {
		                          SpriteEffect.spawnFixed(Creature.constants[24], focus.posX, focus.posY, Creature.constants[0]);
		                        } else
		                        {
		                          SpriteEffect.spawnAt(Creature.constants[24], focus.posX, focus.posY, Creature.constants[0], (byte)Creature.constants[2]);
		                        }
		                      } else
		                      if(getAnimation().attackType == Creature.constants[19])
		                      {
		                        if(focus.posX > posX)
		                        {
		                          SpriteEffect.spawnFixed(Creature.constants[4], focus.posX, focus.posY, Creature.constants[0]);
		                        } else
		                        {
		                          SpriteEffect.spawnAt(Creature.constants[4], focus.posX, focus.posY, Creature.constants[0], (byte)Creature.constants[2]);
		                        }
		                      } else
		                      if(getAnimation().attackType == Creature.constants[59] || getAnimation().attackType == Creature.constants[61])
		                      {
		                        // The launch point lies (speedX - constants[0]) * constants[53]
		                        // from posX, so when speedX equals constants[0] it starts at posX.
		                        // The badge is passed along with the shot.
		                        Projectile.spawn(posX + (speedX - Creature.constants[0]) * Creature.constants[53], posY - Creature.constants[52], awake, badge, getAnimation().attackType, attackPower, attackLevel, focus);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[64])
		                      {
		                        SpriteEffect.spawnOnTarget(Creature.constants[96], focus, Creature.constants[18]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[68])
		                      {
		                        if(focus == Actor.getInstance())
		                        {
		                          Level2.cameraMode = Creature.constants[0];
		                          Level2.cameraReset = Creature.constants[1];
		                        }
		                        SpriteEffect.spawnOnTarget(Creature.constants[97], focus, Creature.constants[18]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[71])
		                      {
		                        Projectile.spawn(posX + (speedX - Creature.constants[0]) * Creature.constants[98], posY - Creature.constants[98], awake, badge, getAnimation().attackType, attackPower, attackLevel, focus);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[73] || getAnimation().attackType == Creature.constants[74])
		                      {
		                        if(focus == Actor.getInstance())
		                        {
		                          Level2.cameraMode = Creature.constants[0];
		                          Level2.cameraReset = Creature.constants[1];
		                        }
		                        SpriteEffect.spawnOnTarget(Creature.constants[105], focus, Creature.constants[18]);
		                        SpriteEffect.spawnFixed(Creature.constants[106], focus.posX - Creature.constants[52], focus.posY, Creature.constants[18]);
		                        SpriteEffect.spawnFixed(Creature.constants[106], focus.posX + Creature.constants[52], focus.posY, Creature.constants[18]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[75] || getAnimation().attackType == Creature.constants[76])
		                      {
		                        if(focus == Actor.getInstance())
		                        {
		                          Level2.cameraMode = Creature.constants[0];
		                          Level2.cameraReset = Creature.constants[1];
		                        }
		                        SpriteEffect.spawnOnTarget(Creature.constants[104], focus, Creature.constants[0]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[77] || getAnimation().attackType == Creature.constants[78])
		                      {
		                        Projectile.spawn(posX + (speedX - Creature.constants[0]) * Creature.constants[53], posY - Creature.constants[52], awake, badge, getAnimation().attackType, attackPower, attackLevel, focus);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[79])
		                      {
		                        SpriteEffect.spawnOnTarget(Creature.constants[99], focus, Creature.constants[18]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[81] || getAnimation().attackType == Creature.constants[82])
		                      {
		                        SpriteEffect.spawnOnTarget(Creature.constants[103], focus, Creature.constants[0]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[56])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[93], focus.posX + Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnFixed(Creature.constants[93], focus.posX - Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants[93], focus, Creature.constants[0]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[55])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[100], focus.posX + Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnFixed(Creature.constants[100], focus.posX - Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants[100], focus, Creature.constants[0]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[84])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[57], focus.posX + Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnFixed(Creature.constants[57], focus.posX - Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants[57], focus, Creature.constants[0]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[86])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[85], focus.posX + Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnFixed(Creature.constants[85], focus.posX - Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants[85], focus, Creature.constants[0]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[87])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[77], focus.posX + Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnFixed(Creature.constants[77], focus.posX - Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants[77], focus, Creature.constants[0]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[88])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[58], focus.posX + Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnFixed(Creature.constants[58], focus.posX - Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants[58], focus, Creature.constants[0]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[89])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[101], focus.posX + Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnFixed(Creature.constants[101], focus.posX - Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants[101], focus, Creature.constants[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants[91], focus, Creature.constants[0]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      } else
		                      if(getAnimation().attackType == Creature.constants[92])
		                      {
		                        SpriteEffect.spawnFixed(Creature.constants[102], focus.posX + Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnFixed(Creature.constants[102], focus.posX - Creature.constants[17], focus.posY, Creature.constants[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants[102], focus, Creature.constants[0]);
		                        SpriteEffect.spawnOnTarget(Creature.constants[31], focus, Creature.constants[0]);
		                        attackPending = Creature.constants[1] != 0;
		                        focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                      }
		                    } else
		                    {
		                      // Creatures that are not awake always shoot, using `tier` rather
		                      // than `badge`.
		                      Projectile.spawn(posX - Creature.constants[17], posY + speedX * Creature.constants[43], awake, tier, getAnimation().attackType, attackPower, attackLevel, focus);
		                    }
		                    // Cleared for every far outcome, including those that only launched a
		                    // projectile.
		                    attackPending = Creature.constants[1] != 0;
		                  } else
		                  {
		                    // The in-between case: the far test failed, but this was not an awake
		                    // close hit.
		                    focus.takeDamage(attackPower, attackLevel, awake, getAnimation().attackType);
		                    attackPending = Creature.constants[1] != 0;
		                  }
		                } else
		                if(targetKind == Creature.constants[0])
		                {
		                  // Marker targets: within reach, the marker's enabled flag is set to
		                  // constants[0] != 0. Otherwise a projectile aimed at the marker is
		                  // launched, from a y reduced by constants[52] for awake creatures.
		                  if(TrigTables.abs(targetX - posX) < Creature.constants[47] && TrigTables.abs(targetY - posY) < Creature.constants[53])
		                  {
		                    marker.enabled = Creature.constants[0] != 0;
		                  } else
		                  if(awake)
		                  {
		                    Projectile.spawn(posX - Creature.constants[17], posY + speedX * Creature.constants[43] - Creature.constants[52], marker);
		                  } else
		                  {
		                    Projectile.spawn(posX - Creature.constants[17], posY + speedX * Creature.constants[43], marker);
		                  }
		                  attackPending = Creature.constants[1] != 0;
		                }
		              }
		              // Facing after each phase 0 frame is constants[0] when the target lies to
		              // the right, constants[2] otherwise.
		              speedX = posX < targetX ? Creature.constants[0] : Creature.constants[2];
		              break;
		            }
		            // Returning as in updateMovement, except that frameIndex is left unchanged on
		            // arrival.
		            if(phase == Creature.constants[0])
		            {
		              if(Creature.animations[actionId].flags != 0 && !blinking && !chases && !blocked)
		              {
		                posX += (originX - posX) / Creature.constants[45];
		                posY += (baseY - posY) / Creature.constants[45];
		              }
		              if(TrigTables.abs(originX - posX) < Creature.constants[17] && TrigTables.abs(baseY - posY) < Creature.constants[17])
		              {
		                state = Creature.constants[18];
		                phase = Creature.constants[1];
		                baseOffset = Creature.constants[1];
		              }
		            }
		            break;
		          }
		          updateFrameState();
		          break;
		        }
		        updateMovement();
		        break;

		    // Case 4 is a pause of constants[63] + serial % constants[17] frames, holding frame
		    // constants[1].
		    case 4:
		        idleFlag = Creature.constants[1];
		        frame = Creature.constants[1];
		        phase += Creature.constants[0];
		        // The wait is staggered by `serial` before the creature is nudged up and moved on.
		        if(phase > Creature.constants[63] + serial % Creature.constants[17])
		        {
		          posY -= Creature.constants[18];
		          state = Creature.constants[17];
		          phase = Creature.constants[1];
		        }
		        break;

		    case 5:
		        try
		        {
		          // Awake creatures step frameIndex through palette every constants[45]th tick. A
		          // null palette throws into the empty catch and leaves frameIndex unchanged.
		          if(MainCanvas.frameCounter % Creature.constants[45] == 0 && awake)
		          {
		            frameIndex += Creature.constants[0];
		            if(frameIndex > Creature.animations[actionId].palette.length - Creature.constants[0])
		            {
		              frameIndex = Creature.constants[1];
		            }
		          }
		        }
		        catch(Exception ignored) { }
		        idleFlag = Creature.constants[1];
		        // The patrol movement itself happens in updateBehavior.
		        updateBehavior();
		        break;

		    // Case 6 drops toward baseY with a growing step, snaps exactly to baseY on landing,
		    // and moves on to state constants[17].
		    case 6:
		        idleFlag = Creature.constants[1];
		        phase += Creature.constants[0];
		        posY += phase;
		        if(posY >= baseY)
		        {
		          posY = baseY;
		          phase = Creature.constants[1];
		          state = Creature.constants[17];
		        }
		        break;

		    // Case 7 leaves the work to the hit countdown in updateFrameState.
		    case 7:
		        updateFrameState();
		        break;

		    case 8:
		        frame = Creature.constants[1];
		        break;

		    // Case 9 plays frameOffsets by the tick and switches to state constants[8] once the
		    // value read equals constants[0].
		    case 9:
		        frame = lookupFrameValue(MainCanvas.frameCounter);
		        if(frame == Creature.constants[0])
		        {
		          state = Creature.constants[8];
		        }
		        break;

		    default:
		        break;
		    }
		    // Follow targets are served every frame, whatever the state.
		    followTargets();
		    // Only creatures built with extraFlag leave Level2.actorList at zero health; the
		    // others stay listed in their death state. A positive badge also releases the
		    // creature's task.
		    if(extraFlag && health <= 0)
		    {
		      Level2.actorList.removeElement(this);
		      if(badge > 0)
		      {
		        Task.release(this);
		      }
		    }
		    // pruneFinishedElements still runs in the frame the creature is removed from the list.
		    pruneFinishedElements((byte)Creature.constants[0], state);
		  }
		}
	}



    private byte verticalMove;


    /**
     * When set, updateBehavior stops after its erase check, so the creature neither moves nor
     * changes frame there.
     */
    public boolean paused;


    /**
     * Set by the flag 4 chase when the chased actor is in state constants[0] or constants[44] and
     * the creature is at least depth from home. They force speedX back toward originX until the
     * target becomes active again.
     */
    private boolean returnRight;


    private boolean returnLeft;


    private long savedTime;




    /**
     * Actor followed by flag 4 creatures whose actionId is at or above constants[113]. While it is
     * null, such creatures do not move in updateBehavior.
     */
    public Actor chaseTarget;




    public static Creature findById(int id) {
        // Works like findBySerial, newest first, but only non-awake creatures match.
        for (int i = Level2.creatures.size() - constants[0]; i >= 0; i--) {
            Creature creature;
            if ((creature = (Creature) Level2.creatures.elementAt(i)) != null && creature.serial == id && !creature.awake) {
                return creature;
            }
        }
        return null;
    }



    public final boolean canMoveHere() {
        // Despite its name, this is a drawing test. The creature must lie inside the view, with
        // constants[98] of slack below, have art for actionId and, if non-awake, have a loaded
        // image for frame. The final answer depends on whether state is non-zero.
        if (posX < Level2.viewX) return constants[1] != 0;
        if (posX > Level2.viewX + Level2.viewWidth) return constants[1] != 0;
        if (posY < Level2.viewY) return constants[1] != 0;
        if (posY > Level2.viewY + Level2.viewHeight + constants[98]) return constants[1] != 0;
        if (animations[actionId] == null) return constants[1] != 0;
        if (!awake) {
            if (frame >= animations[actionId].images.length) return constants[1] != 0;
            if (animations[actionId].images[frame] == null) return constants[1] != 0;
            // Non-awake actions constants[4], constants[5] and constants[7] are hidden in state
            // constants[8]; non-awake action constants[21] is hidden on frame constants[0] or 0.
            if (actionId == constants[4] ||
                    actionId == constants[5] ||
                    actionId == constants[7]) {
                if (state == constants[8]) return constants[1] != 0;
            } else if (actionId == constants[21]) {
                if (frame == constants[0] || frame == 0)
                    return constants[1] != 0;
            }
        }
        if (state != 0) return constants[0] != 0;
        return constants[1] != 0;
    }



    // Packs every four chars of the encoded string into one int.
    private static void initConstants() {
        // initDefaults must run first; otherwise encodedConstants3 is null and length() throws.
        // Characters left over past a multiple of four are ignored.
        String s = encodedConstants3;
        int len = s.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            // Four characters form one big-endian int, high byte first: character codes 0, 0, 1
            // and 44 give 0x0000012C, which is 300. Characters are ORed in without masking, so any
            // character above 0xFF spills into the next byte's bits.
            constants[i] =
                    (s.charAt(i * 4)     << 24)
                    | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) <<  8)
                    |  s.charAt(i * 4 + 3);
        }
    }



    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] src) {
        // Byte i is recovered by XORing it with i * 13 and with key byte (i * 7 + 3) & 0xF, then
        // subtracting key byte i & 0xF, all kept to 8 bits; key positions therefore range from 0
        // to 15. src needs at least two bytes, because the last two are not decoded.
        int len = src.length - 2;
        byte[] dst  = new byte[len];
        byte[] key  = {};
        for (int i = 0; i < len; i++) {
            dst[i] = (byte)(((src[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // The checksum multiplies by 31 and adds each decoded byte, modulo 65536, and is compared
        // big-endian with the two trailing bytes. Decoded bytes 0x41 and 0x42 give 65 * 31 + 66 =
        // 2081, so the trailer would be 0x08, 0x21.
        int ck = 0;
        for (int i = 0; i < len; i++) {
            ck = (ck * 31 + (dst[i] & 0xFF)) & 0xFFFF;
        }
        if (ck != (((src[len] & 0xFF) << 8) | (src[len + 1] & 0xFF))) return "";
        try {
            // The bytes are decoded as UTF-8; an encoding failure also gives the empty string.
            return new String(dst, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }



    public final void setPath(Actor e) {
        // holder takes priority over leader as updateMovement's target, and state 3 of update
        // hands control to updateMovement while it is set.
        holder = e;
    }



    private void updateBehavior() {
        // Patrol step for case 5, chosen by animations[actionId].flags. The whole body sits in a
        // try with an empty catch, so any failure ends the step silently.
        try {
            if (Settings2.isPaused()) return;
            // The erase transition matches updateFrameState's but reads collision without a null
            // test. A null collision ends the call through the catch, before paused is checked.
            if (eraseFlag) {
                state = constants[0];
                baseOffset = collision.direction << constants[12];
                phase = constants[112] ;
                moveCounter = constants[1];
            }
            if (paused) return;
            // Blinking or blocked creatures hold frame constants[1] and do not move.
            if (blinking || blocked) {
                frame = constants[1];
                return;
            }

            switch (animations[actionId].flags) {
                // Flag 0 creatures stay in place; action constants[21] also moves to state
                // constants[16].
                case 0:
                    if (actionId == constants[21])
                        state = constants[16];
                    frame = constants[1];
                    break;
                case 1:
                case 2:
                case 3: {
                    // The step size m comes from format. Format constants[0] skips movement on
                    // ticks where frameCounter % constants[18] equals constants[0]. Formats above
                    // constants[18] add serial % constants[18]. Other non-zero formats lose
                    // constants[0] on those same ticks.
                    byte m = animations[actionId].format;
                    if (m == constants[0]) {
                        if (MainCanvas.frameCounter % constants[18] == constants[0])
                            return;
                    } else if (m > constants[18]) {
                        m += serial % constants[18];
                    } else {
                        if (MainCanvas.frameCounter % constants[18] == constants[0] && animations[actionId].format != 0) {
                            m -= constants[0];
                        }
                    }
                    posX += m * speedX;
                    // A random roll that lands exactly on depth / constants[12] starts the attack
                    // wait in state constants[18] and records attackStartMs for the clock test in
                    // case 2.
                    if (TrigTables.randomRange(constants[1], animations[actionId].depth) == (animations[actionId].depth / constants[12])) {
                        state = constants[18];

                        attackStartMs = System.currentTimeMillis();

                    }
                    // Passing originX ± depth turns the creature around; actions constants[3] and
                    // constants[6] also switch to state constants[16] and reset phase.
                    if (posX > originX + animations[actionId].depth) {
                        speedX = constants[2];
                        if (actionId == constants[3] || actionId == constants[6]) {
                            state = constants[16];
                            phase = constants[1];
                        }
                    } else if (posX < originX - animations[actionId].depth) {
                        speedX = constants[0];
                        if (actionId == constants[3] || actionId == constants[6]) {
                            state = constants[16];
                            phase = constants[1];
                        }
                    }
                    // The frame choice matches case 2: two alternating frames below constants[3],
                    // frameOffsets at or above it, and palette at frameIndex when awake.
                    if (!awake) {
                        if (actionId < constants[3]) {
                            if ((MainCanvas.frameCounter % constants[45]) > constants[0])
                                frame = constants[1];
                            else
                                frame = constants[0];
                        } else {
                            frame = lookupFrameValue(MainCanvas.frameCounter);
                        }
                    } else {
                        frame = animations[actionId].palette[frameIndex];
                    }
                    break;
                }
                case 4:
                    // Flag 4 below constants[113] is a horizontal patrol with a vertical bob. The
                    // four bob actions move only horizontally; the rest also move vertically on
                    // ticks where frameCounter % constants[43] exceeds constants[18].
                    if (actionId < constants[113]) {
                        int n = animations[actionId].format;
                        byte m = (byte) (n + serial % constants[18]);
                        posX += m * speedX;
                        if ((MainCanvas.frameCounter % constants[43] > constants[18]) && (
                                actionId != constants[114] &&
                                        actionId != constants[115] &&
                                        actionId != constants[116] &&
                                        actionId != constants[117])) {
                            verticalMove = (byte) constants[2];
                            posY += m * dirY;
                        }
                        if (posX > originX + animations[actionId].depth) {
                            speedX = constants[2];
                            if (actionId == constants[4] || actionId == constants[5]) {
                                state = constants[16];
                            }
                            phase = constants[1];
                        } else if (posX < originX - animations[actionId].depth) {
                            speedX = constants[0];
                            if (actionId == constants[4] || actionId == constants[5]) {
                                state = constants[16];
                            }
                            phase = constants[1];
                        }
                        // Vertical turn points: beyond baseY + constants[47], dirY becomes
                        // constants[2]; below baseY - (constants[52] + frameCounter %
                        // constants[43]), it becomes constants[0], so the upper turn point shifts
                        // with the tick. With a remainder of 3, that limit is baseY -
                        // constants[52] - 3.
                        if (posY > baseY + constants[47])
                            dirY = constants[2];
                        else if (posY < (baseY - (constants[52] + MainCanvas.frameCounter % constants[43]))) {
                            dirY = constants[0];
                        }
                        if (awake) {
                            frame = animations[actionId].palette[frameIndex];
                        } else {
                            if (actionId < constants[3]) {
                                if ((MainCanvas.frameCounter % constants[45]) > constants[0])
                                    frame = constants[1];
                                else
                                    frame = constants[0];
                            } else {
                                frame = lookupFrameValue(MainCanvas.frameCounter);
                            }
                        }
                    } else {
                        // Flag 4 at or above constants[113] follows chaseTarget instead, and does
                        // nothing while there is no target.
                        if (chaseTarget != null) {
                            byte n = animations[actionId].format;
                            byte ySpeed = animations[actionId].format;
                            if (chaseTarget.state == constants[0] ||
                                    chaseTarget.state == constants[44]) {

                            } else if (distance(posX, posY, chaseTarget.posX, chaseTarget.posY) > animations[actionId].depth) {
                                n = (byte) (animations[actionId].format + constants[18]);
                            }
                            byte m = (byte) (n + serial % constants[18]);
                            ySpeed = (byte) (ySpeed + serial % constants[18]);
                            // While the target is active, the patrol limits apply as usual and
                            // both return flags are cleared. Once the target is inactive, a
                            // creature at least depth from home sets one return flag and heads
                            // back.
                            if (chaseTarget.state != constants[0] &&
                                    chaseTarget.state != constants[44]) {
                                returnRight = (constants[1] != 0);
                                returnLeft = (constants[1] != 0);
                                if (posX > originX + animations[actionId].depth) {
                                    speedX = constants[2];
                                    if (actionId == constants[4] || actionId == constants[5]) {
                                        state = constants[16];
                                    }
                                    phase = constants[1];
                                } else if (posX < originX - animations[actionId].depth) {
                                    speedX = constants[0];
                                    if (actionId == constants[4] || actionId == constants[5]) {
                                        state = constants[16];
                                    }
                                    phase = constants[1];
                                }
                            } else {
                                if (posX - originX >= animations[actionId].depth) {
                                    returnLeft = constants[0] != 0;
                                    returnRight = (constants[1] != 0);
                                } else if (originX - posX >= animations[actionId].depth) {
                                    returnRight = constants[0] != 0;
                                    returnLeft = (constants[1] != 0);
                                }
                            }
                            // The return flags override the facing just chosen, so the step below
                            // heads toward originX.
                            if (returnLeft) {
                                speedX = constants[2];
                            }
                            if (returnRight) {
                                speedX = constants[0];
                            }
                            posX += m * speedX;
                            if ((MainCanvas.frameCounter % constants[43] > constants[18]) && (
                                    actionId !=  constants[114] &&
                                            actionId != constants[115] &&
                                            actionId != constants[116] &&
                                            actionId != constants[117])) {
                                verticalMove = (byte) constants[2];
                                posY += ySpeed * dirY;
                            }
                            if (posY > baseY + constants[47]) {
                                dirY = constants[2];
                            } else if (posY < (baseY - (constants[52] + MainCanvas.frameCounter % constants[43]))) {
                                dirY = constants[0];
                            }
                            if (!awake) {
                                if (actionId < constants[3]) {
                                    if ((MainCanvas.frameCounter % constants[45]) > constants[0])
                                        frame = constants[1];
                                    else
                                        frame = constants[0];
                                } else {
                                    frame = lookupFrameValue(MainCanvas.frameCounter);
                                }
                            }
                        }
                    }
                    break;
                // Flag 5 is a hopping patrol whose vertical speed adds (frameCounter + serial) %
                // constants[18] to the horizontal step. Turning at the limits also enters state
                // constants[16] or constants[18].
                case 5: {
                    int n = animations[actionId].format;
                    byte m = (byte) (n + serial % constants[18]);
                    posX += m * speedX;
                    byte ySpeed = (byte) (m + (MainCanvas.frameCounter + serial) % constants[18]);
                    if (MainCanvas.frameCounter % constants[43] > constants[18])
                        posY += ySpeed * dirY;
                    if (posX > originX + animations[actionId].depth) {
                        speedX = constants[2];
                        if (actionId == constants[4] || actionId == constants[5]) {
                            state = constants[16];
                        } else {
                            state = constants[18];
                        }
                        phase = constants[1];
                    } else if (posX < originX - animations[actionId].depth) {
                        speedX = constants[0];
                        if (actionId == constants[4] || actionId == constants[5]) {
                            state = constants[16];
                        } else {
                            state = constants[18];
                        }
                        phase = constants[1];
                    }
                    if (posY > baseY + constants[47])
                        dirY = constants[2];
                    else if (posY < (baseY - (constants[52] + MainCanvas.frameCounter % constants[43])))
                        dirY = constants[0];
                    // On a tile whose flag has bit constants[18] set, dirY is forced to
                    // constants[2]. On ticks whose remainder modulo constants[43] exceeds
                    // constants[17], the creature also snaps to the tile grid and enters state
                    // constants[45].
                    if (TileMap.isFlagSet(posX, posY, constants[18])) {
                        if ((MainCanvas.frameCounter % constants[43]) > constants[17]) {
                            posY = TileMap.snapToTileGrid(posY);
                            state = constants[45];
                            phase = constants[1];
                        }
                        dirY = constants[2];
                    }
                    // Non-awake creatures below constants[3] alternate frames constants[12] and
                    // constants[0] here, rather than constants[1] and constants[0] as the other
                    // flags do.
                    if (!awake) {
                        if (actionId < constants[3]) {
                            if ((MainCanvas.frameCounter % constants[45]) > constants[0])
                                frame = constants[12];
                            else
                                frame = constants[0];
                        } else {
                            frame = lookupFrameValue(MainCanvas.frameCounter);
                        }
                    } else {
                        frame = animations[actionId].palette[frameIndex];
                    }
                    break;
                }
            }
        } catch (Exception e) {
        }
    }



    public final int getFacingFrame() {
        // Despite its name, this returns a colour, which draw uses to fill the health bar. A
        // direction at or below constants[0] gives constants[141], constants[18] gives
        // constants[142], constants[12] gives constants[143], and any other value falls back to
        // constants[141].
        if (direction <= constants[0]) return constants[141];
        else if (direction == constants[18]) return constants[142];
        else if (direction == constants[12]) return constants[143];
        return constants[141];
    }
    // A ring around the creature's feet while it blinks or sparkles.
    public void drawGlow(ScaledGraphics g, int x, int y, int size) {
        // Only blinking or sparkling creatures get the ring.
        if (!this.blinking && !this.sparkling) {
            return;
        }
        // The ring is width wide, or size * 8 while width is still 0, and size * 4 tall, centred
        // on x, y after the camera offset. With width 40, x 100 and cameraX 20, it spans 60 to
        // 100.
        int w = this.width > 0 ? this.width : size << 3;
        g.setColor(0xFFFF80);
        g.drawArc(x - Level2.cameraX - (w >> 1), y - Level2.cameraY - (size << 1), w, size << 2, 0, 360);
    }
    // A flat dark patch under the creature.
    public void drawShadow(ScaledGraphics g, int x, int y, int size) {
        // The patch is width wide, or size * 8 while width is 0, and 2 * size tall. Its corner
        // arcs are as large as its height, so its ends are fully rounded, and it is centred on y
        // after the camera offset. draw passes constants[1] as size.
        int w = this.width > 0 ? this.width : size << 3;
        g.setColor(0x202020);
        g.fillRoundRect(x - Level2.cameraX - (w >> 1), y - Level2.cameraY - size, w, size << 1, size << 1, size << 1);
    }
    // The animation of this creature's action.
    public GameData getAnimation() {
        // There is no range check: actionId must index animations, and a null entry is returned
        // unchanged to the caller.
        return animations[this.actionId];
    }
    private static void initDefaults() {
        // Runs first in the static initializer, so initConstants finds encodedConstants3 already
        // set.
        encodedConstants3 = decodeString(new byte[]{});
    }
    public int lootFlag;
    public int solid;
    public int surviveRounds;
}
