/*
 * Models a game unit that keeps a current position and a home position, moves and animates through
 * a per-tick state machine, attacks an Actor or a board item, and draws itself with a health bar
 * and status markers. Class loading first unpacks an int pool from a decoded string and then
 * builds three byte tables from it. Every size, index, state and frame value after that is read
 * from the pool, so nothing may run before the static block. updateAi is the per-tick entry: it
 * checks assets, settles pending hits, dispatches on state to the movement, attack, chase and
 * strike helpers, and may remove the unit. draw then renders whatever frame those helpers chose.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class Unit extends RenderPanel {
    private int hitCooldown;
    private Sprite sprite;
    /**
     * Current x, changed by every movement helper. Most of them compare it with homeX plus or
     * minus animSets[type].depth to decide when to turn back or start the walk home.
     */
    public int posX;
    /**
     * The Actor that setTarget aims at. State 3 reads its position when animIndex is 0 and hands
     * it hitPower and hitRange through showHitsplat. updateAi's pending-hit block clears it after
     * delivering. While it is null, types constants[3], [4] and [5] are put back into state
     * constants[8] on every tick.
     */
    private Actor anchor;
    private static SpriteSet sharedSpriteSet;
    /**
     * When set, draw adds marker sprite constants[127] above the unit, placed higher when an
     * attack label is also drawn. Case 1 of updateAi clears it together with paused, airborne,
     * alignedX and alignedY.
     */
    public boolean visible;
    /**
     * When set, draw cycles sprites constants[136] to [139] through positions around the unit,
     * chosen by GameCanvas.frameCounter % constants[49].
     */
    public boolean airborne;
    /**
     * Source Actor for a launch. chooseFrame copies its facing2 into speed, shifted left by
     * constants[12], which multiplies it by two to that power. chooseFrame then clears this field,
     * so the launch is applied once per assignment. die only marks dying while it is set.
     */
    public Actor owner;
    private static long baseTime;
    public int posY;
    /**
     * Position inside whichever frame list the current state plays, either a maskRows row or
     * animSets[type].data. Each player wraps it back to constants[1] at the end of the list and
     * then reads the frame at this index, so the wrap has to come before the read.
     */
    private int frameIndex;
    /**
     * Selects the branch of updateAi's switch, whose cases are the literals 1 to 9. Other methods
     * store pool values here, so the case an assignment leads to depends on the pool. A value
     * outside 1 to 9 falls to the default branch and does nothing in the switch that tick.
     */
    public int state;
    /**
     * Cooldown for the tile bounce in case 1. After a reversal it is set to constants[49] and
     * counts down once per tick, and the tile is tested again only when it is back at zero, so a
     * unit still overlapping the same tile is not reversed on every tick.
     */
    private int animTimer;
    /**
     * Index into animSets and, after constants[3] is subtracted, into poseFrames, poseLayers and
     * poseOffsets. Most per-type branches compare it with pool entries, and in each chain the
     * first matching branch wins.
     */
    public int type;
    public short tag;
    /**
     * Switches the unit to table-driven animation. When set, frames come from animSets[type].data
     * or maskRows instead of per-type picks, and the missing-image checks in updateAi and
     * isOnScreen are skipped. The flag is also passed to showHitsplat and to both missile
     * launchers.
     */
    boolean dead;
    /**
     * Works together with alignedY. The approach step pulls posX toward the target only when both
     * flags are set, and the return step pulls the unit home only when both are clear. updateState
     * returns at once while this one is set, and draw adds marker constants[132].
     */
    public boolean alignedX;
    public short subTag;
    /**
     * Per-unit variation and drawing direction. Its remainder modulo pool entries staggers wait
     * times and step sizes between units, its sign picks the mirror transform in draw, and die
     * pushes velocityX against it.
     */
    public int facing;
    /**
     * Blocks the approach and return steps and makes updateState hold frame constants[1]. draw
     * shows a marker that alternates between two sprites by frameCounter % constants[18].
     */
    private boolean paused;
    /**
     * A Unit whose position updateMovement2 aims at when target is null. It is cleared when that
     * method's animation row ends.
     */
    private Unit leader;
    public boolean activated;
    /**
     * Per-type rows indexed by type - constants[3], read in a cycle by frameValue.
     */
    private static byte[][] poseOffsets;
    /**
     * Passed unchanged, together with hitPower, to showHitsplat and to
     * HomingMissile.spawnFromLauncher, and used by no other code here.
     */
    public int hitRange;
    private int pauseTimer;
    public boolean alignedY;
    private byte actorType;
    /**
     * When set, updateAi removes the unit from World.entityList once captureCount is zero or
     * below. It also queues the unit on Task when attackType is positive.
     */
    private boolean closed;
    /**
     * Shared Actor whose clock2 case 1 reads to adjust speed. When it is null, the Actor from
     * Actor.getInstance() is used instead.
     */
    public static Actor defaultTarget;
    /**
     * Read position in getAnimation().data for drawFlipped. It advances on every constants[18]-th
     * canvas frame and wraps to constants[1] after the last entry, so it never indexes past the
     * data array.
     */
    private int bitLimit;
    byte side;
    /**
     * Countdown for chooseFrame. resetState loads constants[45], chooseFrame subtracts
     * constants[0] per call and returns early while the count stays positive, and states 2, 4, 5
     * and 6 reset it to constants[1].
     */
    private int actionTick;
    /**
     * Marks a hit still owed to anchor. setTarget assigns it from constants[0], and the resolved
     * hit paths reassign it from constants[1]. Before its switch, updateAi delivers the hit
     * through showHitsplat when this is set, anchor is present and state is not constants[12].
     */
    public boolean attackPending;
    private static byte[][] poseFrames;
    public int direction = Unit.constants[0];
    /**
     * Selects the health-bar fill colour through getAnimationSpeed.
     */
    public int hashSeed;
    public Actor carrier;
    /**
     * Int pool filled by initConstants from constantsData. The static tables, the instance field
     * initializers and every method read sizes, indices, states and offsets from it, so the order
     * of its entries has to match the encoded string exactly.
     */
    private static int[] constants;
    /**
     * Stamped by updateState when its random pick moves the unit to state constants[18]. Case 2
     * then waits until lastTick milliseconds have passed after this stamp before it switches
     * state.
     */
    private long deadline;
    private Actor actor;
    public short priority;
    public int innerDepth;
    public static SyncVector defaults;
    private int colorKey;
    private static String stringPool;
    private static int opaqueValue;
    /**
     * Created non-null at construction. updateAi runs its main body when this is non-null or when
     * the type's depth is zero.
     */
    private SyncVector actorDef = new SyncVector();
    public int hitPower;
    /**
     * Half of this value offsets the attack effects horizontally, placing them in front of the
     * unit on the side where the anchor is.
     */
    public int expectedCount;
    private long startTime;
    private int animIndex;
    /**
     * While it is zero or below, updateAi forces state constants[0] on every tick unless facing
     * equals constants[2], and a closed unit is removed. The out-of-bounds reset refills it from
     * baseCount. findSprite and resetState act only on units where it is positive.
     */
    public int captureCount;
    public boolean targetable;
    private short gravity;
    private int bitMask;
    public boolean firing;
    private static byte[][] poseLayers;
    /**
     * Indexes StringConstants.attackLabels for the label above the unit. Values constants[0], [18]
     * and [12] select a taller, wider health bar. It is passed as a short to spawnFromLauncher,
     * and when it is positive a removed unit is sent to Task.enqueue.
     */
    public int attackType;
    /**
     * Horizontal velocity added to posX in case 1. In state 3's approach it doubles as a tick
     * counter, and once it passes constants[54] the attack resolves.
     */
    public int speed;
    public static Slot[] slots;

    static {
        // initStatics has to run first because initConstants parses the string it stores. Both
        // must finish before the table building below, which reads every size and index from the
        // pool.
        initStatics();
        initConstants();
        defaults = new SyncVector();
        // Lookup tables whose sizes, indices and values all come from the constant pool.
        byte[][] frames = new byte[constants[146]][];
        // Every entry below follows one pattern: pick a slot, allocate a row whose length comes
        // from the pool, fill it element by element, then store it. A slot given only new
        // byte[constants[0]] holds a zero-filled row of that length.
        int index;
        byte[] row;
        index = constants[1];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        row[constants[12]] = (byte) constants[44];
        frames[index] = row;
        frames[constants[0]] = new byte[constants[0]];
        index = constants[18];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[18];
        row[constants[0]] = (byte) constants[18];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[12];
        row[constants[17]] = (byte) constants[12];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[12];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        frames[index] = row;
        index = constants[45];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        frames[index] = row;
        index = constants[17];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        frames[index] = row;
        frames[constants[44]] = new byte[constants[0]];
        index = constants[46];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[12];
        row[constants[18]] = (byte) constants[45];
        row[constants[12]] = (byte) constants[45];
        row[constants[45]] = (byte) constants[17];
        row[constants[17]] = (byte) constants[17];
        frames[index] = row;
        frames[constants[8]] = new byte[constants[0]];
        index = constants[16];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        frames[index] = row;
        index = constants[43];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[12];
        row[constants[45]] = (byte) constants[45];
        frames[index] = row;
        index = constants[140];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        frames[index] = row;
        index = constants[54];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[45];
        row[constants[0]] = (byte) constants[17];
        row[constants[18]] = (byte) constants[44];
        frames[index] = row;
        frames[constants[111]] = new byte[constants[0]];
        index = constants[118];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        frames[index] = row;
        index = constants[53];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        frames[index] = row;
        index = constants[49];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[12];
        row[constants[18]] = (byte) constants[45];
        row[constants[12]] = (byte) constants[45];
        row[constants[45]] = (byte) constants[17];
        row[constants[17]] = (byte) constants[17];
        frames[index] = row;
        index = constants[147];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        index = constants[148];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        index = constants[149];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[44];
        row[constants[18]] = (byte) constants[46];
        row[constants[12]] = (byte) constants[8];
        frames[index] = row;
        index = constants[52];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        index = constants[150];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        index = constants[129];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        index = constants[151];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[12];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[17];
        row[constants[12]] = (byte) constants[44];
        frames[index] = row;
        index = constants[47];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        index = constants[152];
        row = new byte[constants[45]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        row[constants[12]] = (byte) constants[12];
        frames[index] = row;
        index = constants[126];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        index = constants[153];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        index = constants[128];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        index = constants[154];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        frames[constants[98]] = new byte[constants[0]];
        frames[constants[155]] = new byte[constants[0]];
        frames[constants[156]] = new byte[constants[0]];
        frames[constants[125]] = new byte[constants[0]];
        index = constants[157];
        row = new byte[constants[12]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        row[constants[18]] = (byte) constants[18];
        frames[index] = row;
        frames[constants[158]] = new byte[constants[0]];
        frames[constants[159]] = new byte[constants[0]];
        index = constants[160];
        row = new byte[constants[44]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        frames[index] = row;
        index = constants[161];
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
        frames[index] = row;
        index = constants[162];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[63];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[163];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[164];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[165];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[166];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[167];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[168];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[169];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[51];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[170];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[171];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        frames[index] = row;
        index = constants[172];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        frames[index] = row;
        index = constants[173];
        row = new byte[constants[18]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[0];
        frames[index] = row;
        frames[constants[174]] = new byte[constants[0]];
        frames[constants[175]] = new byte[constants[0]];
        frames[constants[176]] = new byte[constants[0]];
        frames[constants[177]] = new byte[constants[0]];
        frames[constants[178]] = new byte[constants[0]];
        frames[constants[179]] = new byte[constants[0]];
        frames[constants[144]] = new byte[constants[0]];
        frames[constants[180]] = new byte[constants[0]];
        frames[constants[181]] = new byte[constants[0]];
        frames[constants[182]] = new byte[constants[0]];
        frames[constants[183]] = new byte[constants[0]];
        frames[constants[184]] = new byte[constants[0]];
        frames[constants[185]] = new byte[constants[0]];
        frames[constants[186]] = new byte[constants[0]];
        frames[constants[187]] = new byte[constants[0]];
        frames[constants[188]] = new byte[constants[0]];
        frames[constants[189]] = new byte[constants[0]];
        frames[constants[190]] = new byte[constants[0]];
        frames[constants[191]] = new byte[constants[0]];
        frames[constants[15]] = new byte[constants[0]];
        frames[constants[192]] = new byte[constants[0]];
        frames[constants[193]] = new byte[constants[0]];
        frames[constants[194]] = new byte[constants[0]];
        frames[constants[195]] = new byte[constants[0]];
        frames[constants[196]] = new byte[constants[0]];
        frames[constants[197]] = new byte[constants[0]];
        frames[constants[60]] = new byte[constants[0]];
        frames[constants[198]] = new byte[constants[0]];
        frames[constants[62]] = new byte[constants[0]];
        frames[constants[199]] = new byte[constants[0]];
        frames[constants[97]] = new byte[constants[0]];
        frames[constants[96]] = new byte[constants[0]];
        frames[constants[200]] = new byte[constants[0]];
        frames[constants[65]] = new byte[constants[0]];
        frames[constants[67]] = new byte[constants[0]];
        frames[constants[66]] = new byte[constants[0]];
        frames[constants[69]] = new byte[constants[0]];
        frames[constants[70]] = new byte[constants[0]];
        frames[constants[72]] = new byte[constants[0]];
        frames[constants[100]] = new byte[constants[0]];
        frames[constants[201]] = new byte[constants[0]];
        frames[constants[202]] = new byte[constants[0]];
        frames[constants[203]] = new byte[constants[0]];
        frames[constants[204]] = new byte[constants[0]];
        frames[constants[205]] = new byte[constants[0]];
        frames[constants[13]] = new byte[constants[0]];
        frames[constants[14]] = new byte[constants[0]];
        frames[constants[9]] = new byte[constants[0]];
        frames[constants[50]] = new byte[constants[0]];
        frames[constants[206]] = new byte[constants[0]];
        frames[constants[145]] = new byte[constants[0]];
        frames[constants[106]] = new byte[constants[0]];
        // The table is published only after every row is filled. Because this runs inside class
        // initialization, poseFrameAt can only ever see the finished table.
        poseFrames = frames;
        // Sized by constants[173], while poseFrames used constants[146]. poseLayerAt reads these
        // rows with index type - constants[3], cycling through each row by frame count.
        byte[][] layers = new byte[constants[173]][];
        index = constants[1];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[0];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[18];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[12];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[45];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[17];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[44];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[46];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[8];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[16];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[43];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[140];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[54];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[111];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[118];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[53];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[49];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[147];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[148];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[149];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[52];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[150];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[129];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[151];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[47];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[152];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[126];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[153];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[128];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[154];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[98];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[155];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[156];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[125];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[157];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[158];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[159];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[160];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[161];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[162];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[63];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[163];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[164];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[165];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[166];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[167];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[168];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[169];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[51];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[170];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        index = constants[171];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        layers[index] = row;
        layers[constants[172]] = new byte[constants[0]];
        poseLayers = layers;
        // Read by frameValue. Many slots get rows of length constants[1]. An empty row would make
        // frameValue's modulo throw, and its catch turns that into constants[1].
        byte[][] offsets = new byte[constants[173]][];
        index = constants[1];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        offsets[index] = row;
        offsets[constants[0]] = new byte[constants[1]];
        offsets[constants[18]] = new byte[constants[1]];
        offsets[constants[12]] = new byte[constants[1]];
        offsets[constants[45]] = new byte[constants[1]];
        offsets[constants[17]] = new byte[constants[1]];
        offsets[constants[44]] = new byte[constants[1]];
        index = constants[46];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        offsets[index] = row;
        index = constants[8];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        offsets[index] = row;
        index = constants[16];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        offsets[index] = row;
        offsets[constants[43]] = new byte[constants[1]];
        index = constants[140];
        row = new byte[constants[17]];
        row[constants[1]] = (byte) constants[17];
        row[constants[0]] = (byte) constants[45];
        row[constants[18]] = (byte) constants[12];
        row[constants[12]] = (byte) constants[18];
        row[constants[45]] = (byte) constants[0];
        offsets[index] = row;
        offsets[constants[54]] = new byte[constants[1]];
        offsets[constants[111]] = new byte[constants[1]];
        offsets[constants[118]] = new byte[constants[1]];
        offsets[constants[53]] = new byte[constants[1]];
        offsets[constants[49]] = new byte[constants[1]];
        offsets[constants[147]] = new byte[constants[1]];
        offsets[constants[148]] = new byte[constants[1]];
        offsets[constants[149]] = new byte[constants[1]];
        offsets[constants[52]] = new byte[constants[1]];
        offsets[constants[150]] = new byte[constants[1]];
        offsets[constants[129]] = new byte[constants[1]];
        offsets[constants[151]] = new byte[constants[1]];
        offsets[constants[47]] = new byte[constants[1]];
        offsets[constants[152]] = new byte[constants[1]];
        offsets[constants[126]] = new byte[constants[1]];
        offsets[constants[153]] = new byte[constants[1]];
        offsets[constants[128]] = new byte[constants[1]];
        offsets[constants[154]] = new byte[constants[1]];
        offsets[constants[98]] = new byte[constants[1]];
        offsets[constants[155]] = new byte[constants[1]];
        offsets[constants[156]] = new byte[constants[1]];
        offsets[constants[125]] = new byte[constants[1]];
        offsets[constants[157]] = new byte[constants[1]];
        offsets[constants[158]] = new byte[constants[1]];
        offsets[constants[159]] = new byte[constants[1]];
        offsets[constants[160]] = new byte[constants[1]];
        offsets[constants[161]] = new byte[constants[1]];
        offsets[constants[162]] = new byte[constants[1]];
        offsets[constants[63]] = new byte[constants[1]];
        index = constants[163];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsets[index] = row;
        index = constants[164];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsets[index] = row;
        index = constants[165];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsets[index] = row;
        index = constants[166];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsets[index] = row;
        index = constants[167];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsets[index] = row;
        index = constants[168];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsets[index] = row;
        index = constants[169];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsets[index] = row;
        index = constants[51];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsets[index] = row;
        index = constants[170];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsets[index] = row;
        index = constants[171];
        row = new byte[constants[8]];
        row[constants[1]] = (byte) constants[1];
        row[constants[0]] = (byte) constants[1];
        row[constants[18]] = (byte) constants[0];
        row[constants[12]] = (byte) constants[0];
        row[constants[45]] = (byte) constants[18];
        row[constants[17]] = (byte) constants[18];
        row[constants[44]] = (byte) constants[12];
        row[constants[46]] = (byte) constants[12];
        offsets[index] = row;
        offsets[constants[172]] = new byte[constants[0]];
        poseOffsets = offsets;
    }


    /**
     * Static, so the random delay drawn by the most recent constructor call applies to every unit.
     * Case 2 adds it to deadline before it allows the switch to constants[17].
     */
    private static long lastTick;
    public int homeY;
    /**
     * Direction used by the AI and by drawSprite. The approach code sets it to constants[0] when
     * the aim point has the larger x. drawSprite mirrors tiles when it equals constants[0], and
     * missile launch offsets scale with facing2 - constants[0].
     */
    public int facing2 = constants[0];
    private byte effectKind;
    public static SyncVector registry;
    public int homeX;
    /**
     * Vertical direction for updateState's patrols. It becomes constants[2] once posY passes homeY
     * + constants[47], and constants[0] once posY falls below homeY minus the jittered margin.
     */
    private int dy = constants[0];
    private static byte[][] tableA;
    public short rank;
    /**
     * Case 1 compares the clock with this timestamp for types constants[13] and [14], waiting 1200
     * ms before it sets state constants[1].
     */
    private long bitPosition = 0L;
    private byte baseFrame = (byte) constants[2];
    private static int sentinel;
    private int animState;
    /**
     * Per-type LevelData shared by every unit of a type. The constructor installs a placeholder
     * images array for a type and requests that type's data only once.
     */
    public static LevelData[] animSets;
    private static byte[][] tableB;
    private int frame;
    /**
     * Hotspot made by the constructor for type constants[7], placed constants[9] above home and
     * added to registry. A later unit of that type replaces it.
     */
    private static Hotspot context;
    /**
     * Actor set by setPath. updateMovement2 prefers it over leader, strike reads its position in
     * phase 0, and playSound attaches some effects to it.
     */
    private Actor target;
    /**
     * Read by chooseFrame and updateState to start a launch from owner. Its initial value comes
     * from the pool.
     */
    public boolean justSpawned = constants[1] != 0;
    private Controller controller;

    private void chooseFrame() {
        if (sentinel != sentinel) {
        }
        // Skipped entirely while Settings2 reports a suspension, so actionTick does not count down
        // during that time either.
        if (Settings2.isSuspended()) {
            return;
        }
        // First pick. Units with the dead flag take a frame keyed on the animation's offset, and
        // others take constants[18]. The chain below then overrides this value for the offsets it
        // names, so it survives only for offsets the chain leaves out.
        frame = dead ? (getAnimation().offset == constants[92] ? constants[16]
                : (getAnimation().offset == constants[89] ? constants[16]
                : (getAnimation().offset == constants[71] ? constants[45]
                : (getAnimation().offset == constants[79] ? constants[54]
                : constants[43])))) : constants[18];
        if (getAnimation().offset == constants[19]
                || getAnimation().offset == constants[20]) {
            frame = constants[12];
        } else if (getAnimation().offset == constants[75]) {
            frame = constants[111];
        } else if (getAnimation().offset == constants[107]
                || getAnimation().offset == constants[33]
                || getAnimation().offset == constants[108]
                || getAnimation().offset == constants[109]
                || getAnimation().offset == constants[110]) {
            frame = constants[12];
        } else if (getAnimation().offset == constants[3]
                || getAnimation().offset == constants[21]
                || getAnimation().offset == constants[6]
                || getAnimation().offset == constants[4]
                || getAnimation().offset == constants[22]) {
            frame = constants[46];
        } else if (getAnimation().offset == constants[31]
                || getAnimation().offset == constants[32]) {
            frame = constants[44];
        } else if (getAnimation().offset == constants[25]
                || getAnimation().offset == constants[24]
                || getAnimation().offset == constants[27]
                || getAnimation().offset == constants[7]) {
            frame = constants[45];
        } else if (getAnimation().offset == constants[42]) {
            frame = constants[43];
        } else if (getAnimation().offset == constants[26]) {
            frame = constants[17];
        } else if (getAnimation().offset == constants[5]) {
            frame = constants[8];
        }
        // actionTick counts down on each call. While it stays positive the frame is still updated,
        // but the launch decision below waits.
        actionTick -= constants[0];
        if (actionTick > 0) {
            if (animSets[type].count != 0
                    && posX > homeX - animSets[type].depth) {
                animSets[type].getClass();
            }
            return;
        }
        // Launch path. With an owner and either a fresh spawn or no captures left, the unit takes
        // the owner's facing2 as speed and starts with animState constants[112]. Otherwise it
        // faces away from any owner and settles in state constants[17], or in constants[18] when
        // it is within constants[47] of the owner horizontally.
        if (owner != null && (justSpawned || captureCount == 0)) {
            state = constants[0];
            speed = owner.facing2 << constants[12];
            animState = constants[112];
            animTimer = constants[1];
        } else {
            state = constants[17];
            if (owner != null) {
                facing2 = -owner.facing2;
                if (TrigMath.abs(posX - owner.posX) < constants[47]) {
                    state = constants[18];
                }
            }
            animTimer = speed = animState = constants[1];
            actionTick = constants[1];
        }
        // Dropped after one decision, so the next call that gets this far takes the path without
        // an owner.
        owner = null;
    }

    public Unit(short facing, boolean visible, boolean paused,
            boolean airground, boolean alignedX, boolean alignedY, int type,
            int hashSeed, int captureCount, int rank, int innerDepth, short posX,
            short posY, byte state, byte attackType, boolean dead, boolean closed) {
        this.visible = visible;
        this.paused = paused;
        this.airborne = airground;
        this.alignedX = alignedX;
        this.alignedY = alignedY;
        this.hashSeed = hashSeed;
        this.facing = facing;
        this.type = type;
        this.captureCount = captureCount;
        this.rank = (short) rank;
        this.posX = posX;
        // homeX and homeY keep the spawn point. The patrol limits and the return-home steps are
        // measured from them, while posX and posY move freely.
        homeX = posX;
        this.posY = posY;
        homeY = posY;
        // These five types ignore the state argument and start in state constants[8]. updateAi
        // forces three of them back into that same state on every tick while they have no anchor.
        if (type == constants[3] || type == constants[4]
                || type == constants[5] || type == constants[6]
                || type == constants[7]) {
            this.state = constants[8];
        } else {
            this.state = state;
        }
        this.innerDepth = innerDepth;
        // The byte argument is widened through short to int, so its value is kept unchanged.
        this.attackType = (short) attackType;
        this.dead = dead;
        // The static context and Hotspot.target are overwritten here, so only the most recently
        // built unit of this type stays linked to the Hotspot.
        if (type == constants[7]) {
            context = new Hotspot(homeX, homeY - constants[9]);
            registry.addElement(context);
            Hotspot.target = this;
        }
        // A placeholder array of length constants[1] marks the type as already requested. Later
        // units of the same type therefore skip sendMessageShort12, and only the first
        // construction asks for the data.
        if (animSets[type].images == null) {
            animSets[type].images = new Image[constants[1]];
            PacketSender.getInstance().sendMessageShort12(type);
        }
        // Static, so every construction redraws, between constants[10] and constants[11], the
        // delay that case 2 waits for on all units.
        lastTick = TrigMath.randomInRange(constants[10], constants[11]);
        this.closed = closed;
    }

    public final void setTarget(Actor enemyDefBattle) {
        if (sentinel != sentinel) {
        }
        attackPending = constants[0] != 0;
        // The anchor receives the hit later, either from updateAi's pending-hit block or when
        // state 3 resolves the attack.
        anchor = enemyDefBattle;
        speed = constants[1];
        animState = constants[1];
        // State constants[12] also stops drawFlipped and the larger composite draw from advancing
        // their frame lists while the attack is being set up.
        state = constants[12];
        // Starting frameIndex by type, where the first matching branch wins. Types [3], [4], [5]
        // and [21] take an earlier constant and never reach the cycleFrameAt branch, which in
        // practice serves types constants[40] and [42].
        if (type == constants[19] || type == constants[20]) {
            frameIndex = constants[1];
        } else if (type == constants[3] || type == constants[21]
                || type == constants[6] || type == constants[4]) {
            frameIndex = constants[44];
        } else if (type == constants[107] || type == constants[108]
                || type == constants[109] || type == constants[110]) {
            frameIndex = constants[18];
        } else if (type == constants[5]) {
            frameIndex = constants[46];
        } else if (type == constants[25] || type == constants[27]
                || type == constants[28] || type == constants[30]
                || type == constants[29]) {
            frameIndex = constants[12];
        } else if (type == constants[26] || type == constants[33]
                || type == constants[41]) {
            frameIndex = constants[45];
        } else if (type == constants[40] || type == constants[3]
                || type == constants[5] || type == constants[21]
                || type == constants[4] || type == constants[42]) {
            // The starting frame comes from the current canvas frame count, so units set up on
            // different frames start at different points of the cycle.
            frameIndex = cycleFrameAt(
                    GameCanvas.frameCounter);
        } else {
            frameIndex = constants[1];
        }
        animIndex = constants[1];
    }

    // Integer square root of the squared distance, by Newton iteration.
    public static int distance(int x, int y, int x2, int y2) {

        if (sentinel != sentinel) {
        }
        int dx = x - x2;
        int dy = y - y2;
        // The squared length is stored back into x. A zero length, or a sum that wraps negative
        // when the squares overflow int, returns constants[1] without iterating.
        if ((x = (dx * dx + dy * dy)) <= 0) {
            return constants[1];
        }
        // Starting estimate taken from the squared length. Each pass replaces the estimate with dx
        // / constants[18] + x / (dx << constants[0]), and the loop ends when two consecutive
        // estimates differ by at most constants[0], which also stops it when integer rounding
        // makes the estimate oscillate.
        dx = (x + constants[0]) / constants[18];
        do {
            dy = dx;
            dx = dx / constants[18] + (x / (dx << constants[0]));
        } while (Math.abs(dy - dx) > constants[0]);
        return dx;
    }

    private void updateMovement2() {
        if (sentinel != sentinel) {
        }
        int id, px, py;

        // animState 0 is the approach toward the aim point, and constants[0] is the return toward
        // home.
        if (animState == 0) {
            px = py = constants[1];
            // target is read after leader, so when both are set the target's position wins. With
            // neither set, the aim point stays at constants[1], constants[1].
            if (leader != null) {
                px = leader.posX;
                py = leader.posY;
            }

            if (target != null) {
                px = target.posX;
                py = target.posY;
            }
            // The animation row comes from sid, which setSound stores, and it is recorded in
            // animIndex as well.
            id = animIndex = sid;
            facing2 = (posX < px) ? constants[0] : constants[1];
            if (dead) {
                frameIndex += constants[0];
                // At the end of the row the unit drops its leader and target and goes idle in
                // state constants[18]. The reset comes before the effect check and the frame read,
                // so the read below never uses the index that ran past the end.
                if (frameIndex >= animSets[type].maskRows[id].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    leader = null;
                    target = null;
                    animState = constants[1];
                    speed = constants[1];
                }
                // The effect fires when frameIndex reaches length - constants[18]. Size 0 spawns
                // AnimatedEffect2 with soundID, replacing the value constants[2] with
                // constants[144]. Size constants[0] spawns AnimatedEffect, but only for a
                // non-negative soundID. The mirror argument follows facing2.
                if (frameIndex == animSets[type].maskRows[id].length - constants[18]) {
                    if (size == 0) {
                        AnimatedEffect2.spawnMirroredAt((soundID == constants[2]
                                ? constants[144] : soundID), px, py,
                                constants[0], (byte) (facing2 == 0
                                ? constants[2] : constants[0]));
                    } else if (size == constants[0]) {
                        if (soundID >= 0) {
                            AnimatedEffect.spawn(
                                    soundID, px, py,
                                    (byte) constants[0], (short) constants[2],
                                    facing2 == 0
                                    ? constants[2] : constants[0]);
                        }
                    }
                }
                frame = animSets[type].maskRows[sid][frameIndex];
            }
            // Approach step that moves x by one constants[12]-th of the remaining gap, so the
            // steps shrink as the unit closes in. Integer division makes the step zero once the
            // gap is smaller than the divisor.
            if (animSets[type].count != 0 && !paused) {
                if (alignedX && alignedY) {
                    posX += (px - posX) / constants[12];
                }
            }
            // Leaving the band around homeX switches to the return phase, which the next call
            // carries out.
            if (posX > homeX + animSets[type].depth) {
                animState = constants[0];
            }
            if (posX < homeX - animSets[type].depth) {
                animState = constants[0];
            }
        } else if (animState == constants[0]) {
            if (animSets[type].count != 0 && !paused && !alignedX && !alignedY) {
                // Return step covering one constants[45]-th of the gap to home on each axis,
                // truncated toward zero.
                posX += (homeX - posX) / constants[45];
                posY += (homeY - posY) / constants[45];
            }
            // Arriving within constants[17] of home on both axes ends the trip: the unit goes idle
            // in state constants[18] and its counters are reset.
            if (TrigMath.abs(homeX - posX) < constants[17] && TrigMath.abs(homeY - posY) < constants[17]) {
                state = constants[18];
                frameIndex = constants[1];
                animState = constants[1];
                speed = constants[1];
            }
        }
    }

    public final void drawFlipped(ScaledGraphics canvas, int px, int py) {
        if (sentinel != sentinel) {
        }

        int w, h, ax, ay;
        // Any exception, such as a missing image or a frame index outside frames, abandons the
        // rest of this call, so the tiles after the failing one are not drawn.
        try {
            // Advances through the animation data on every constants[18]-th canvas frame, and not
            // at all in state constants[12], so the list plays at a fraction of the frame rate.
            if (GameCanvas.frameCounter % constants[18] == 0 && state != constants[12]) {
                bitLimit += constants[0];
                if (bitLimit > getAnimation().data.length - constants[0]) {
                    bitLimit = constants[1];
                }
                frame = getAnimation().data[bitLimit];
            }

            // Tiles of the chosen frame. This method draws only tiles with a non-zero tileTypes
            // entry and draw(canvas, px, py) draws the zero ones, so calling both covers every
            // tile.
            TileData r = getAnimation().frames[frame];
            int x, y, i;
            for (i = constants[1]; i < r.yOffsets.length; ++i) {
                if (r.tileTypes[i] == 0) {
                    continue;
                }
                Motion b = getAnimation().sprites[r.tileIndices[i]];
                x = b.x;
                y = b.y;
                w = b.speed;
                h = b.kind;
                // The horizontal offset is read from yOffsets and the vertical one from xOffsets.
                ax = r.yOffsets[i];
                ay = r.xOffsets[i];
                // The source rectangle is clamped to image 0. A start beyond an edge is moved to
                // constants[1], and a size that overruns is cut. For an image 64 wide, x 60 and w
                // 10 give w 4.
                if (x > getAnimation().images[constants[1]].getWidth()) {x = constants[1];
                }
                if (y > getAnimation().images[constants[1]].getHeight()) {y = constants[1];
                }
                if (x + w > getAnimation().images[constants[1]].getWidth()) {w = getAnimation().images[constants[1]].getWidth() - x;
                }
                if (y + h > getAnimation().images[constants[1]].getHeight()) {h = getAnimation().images[constants[1]].getHeight() - y;
                }
                // Drawn with transform constants[18], with the tile's left edge at px - (ax + w),
                // so its right edge sits at px - ax.
                canvas.drawRegion(getAnimation().images[constants[1]], x, y, w, h,
                        constants[18], px + -(ax + w),
                        py + ay, constants[1]);
            } // for
        } catch (Exception ex) {
        }
    }

    public final void draw(ScaledGraphics canvas, int px, int py) {
        if (sentinel != sentinel) {
        }

        int w, h, ax, ay,
                x, y, i;
        try {
            // Uses the current frame as it is. Unlike drawFlipped it does not advance the
            // animation, and it keeps only tiles whose tileTypes entry is zero.
            TileData r = getAnimation().frames[frame];
            for (i = constants[1]; i < r.yOffsets.length; ++i) {
                if (r.tileTypes[i] != 0) {
                    continue;
                }
                Motion b = getAnimation().sprites[r.tileIndices[i]];
                x = b.x;
                y = b.y;
                w = b.speed;
                h = b.kind;
                ax = r.yOffsets[i];
                ay = r.xOffsets[i];
                if (x > getAnimation().images[constants[1]].getWidth()) {x = constants[1];
                }
                if (y > getAnimation().images[constants[1]].getHeight()) {y = constants[1];
                }
                if (x + w > getAnimation().images[constants[1]].getWidth()) {w = getAnimation().images[constants[1]].getWidth() - x;
                }
                if (y + h > getAnimation().images[constants[1]].getHeight()) {h = getAnimation().images[constants[1]].getHeight() - y;
                }
                // Placement matches drawFlipped: the left edge is at px - (ax + w) and the top at
                // py + ay.
                canvas.drawRegion(getAnimation().images[constants[1]], x, y, w, h,
                        constants[18], px + -(ax + w),
                        py + ay, constants[1]);
            } // for
        } catch (Exception ex) {
        }
    }

    private void drawSprite(ScaledGraphics canvas) {
        if (sentinel != sentinel) {
        }
        int w, h, ax, ay,
                x, y, i;
        try {
            // Draws the zero-type tiles of the current frame at the unit's own posX and posY
            // rather than at a passed-in point. draw(g2D) calls it after its non-zero-type pass,
            // so these tiles end up on top.
            TileData r = getAnimation().frames[frame];

            for (i = constants[1]; i < r.yOffsets.length; ++i) {
                if (r.tileTypes[i] != 0) {
                    continue;
                }
                Motion b = getAnimation().sprites[r.tileIndices[i]];
                x = b.x;
                y = b.y;
                w = b.speed;
                h = b.kind;
                ax = r.yOffsets[i];
                ay = r.xOffsets[i];
                // Same clamping to image 0 as in drawFlipped: starts beyond the edge go to
                // constants[1], and overrunning widths and heights are cut to fit.
                if (x > getAnimation().images[constants[1]].getWidth()) {x = constants[1];
                }
                if (y > getAnimation().images[constants[1]].getHeight()) {y = constants[1];
                }
                if (x + w > getAnimation().images[constants[1]].getWidth()) {w = getAnimation().images[constants[1]].getWidth() - x;
                }
                if (y + h > getAnimation().images[constants[1]].getHeight()) {h = getAnimation().images[constants[1]].getHeight() - y;
                }
                // A tile whose sizes entry equals constants[0] starts with transform
                // constants[18], and every other tile with constants[1].
                int transMod = (r.sizes[i] == constants[0])
                        ? constants[18] : constants[1];
                // Facing flips each tile's mirroring: a pre-mirrored tile is drawn plain, a plain
                // tile is mirrored, and either way ax is mirrored about posX, so an ax of 3 with w
                // of 10 becomes -13.
                if (facing2 == constants[0]) {
                    if (transMod == constants[18]) {
                        transMod = constants[1];
                        ax = -(ax + w);
                    } else {
                        transMod = constants[18];
                        ax = -(ax + w);
                    }
                }
                canvas.drawRegion(getAnimation().images[constants[1]], x, y, w, h,
                        transMod, posX + ax, posY + ay, constants[1]);
            } // for
        } catch (Exception ex) {
        }
    }

    private int frameValue(int i) {
        if (sentinel != sentinel) {
        }
        try {
            // Cycles through the type's poseOffsets row, with i reduced modulo the row length so
            // any non-negative frame time maps into the row. A type below constants[3], a missing
            // or empty row, or a negative i ends in the catch and yields constants[1].
            return poseOffsets[type - constants[3]][i % poseOffsets[type - constants[3]].length];
        } catch (Exception ex) {
        }
        return constants[1];
    }

    public final void resetState() {
        if (sentinel != sentinel) {
        }
        // Only units with captures left are rearmed. actionTick gets constants[45], so chooseFrame
        // waits that many calls, and state becomes constants[46]. Other units are left untouched.
        if (captureCount > 0) {
            actionTick = constants[45];
            state = constants[46];
        }
    }

    public static Unit findSprite() {
        if (sentinel != sentinel) {
        }
        Unit result = null;
        // Later matches overwrite earlier ones. The result is the last unit in World.units order
        // that is in neither state 0 nor constants[0], has captures left, and has a rank different
        // from constants[12].
        for (int i = constants[1]; i < World.units.size(); ++i) {
            if (((Unit) World.units.elementAt(i)).state != 0
                    && ((Unit) World.units.elementAt(i)).state != constants[0]
                    && ((Unit) World.units.elementAt(i)).captureCount > 0
                    && ((Unit) World.units.elementAt(i)).rank != constants[12]) {
                result = ((Unit) World.units.elementAt(i));
            }
        }
        // Only a match without the dead flag is scheduled. A flagged match is still returned, and
        // null is returned when nothing matches.
        if (result != null && !result.dead && result.rank != constants[12]) {
            Task.schedule(result);
        }
        return result;
    }
	private static String DAT;
	// table of numeric constants shared by all parts of this class
	private static int seed;
	private static long TM;

	private ItemEntry an;

	public final void setBoard(ItemEntry item) {
		if (seed != seed) {
		}
		an = item;
		// level supplies the aim point state 3 uses, level.col and level.row. The item is enabled
		// when the unit gets close enough.
		level = item;

		phase = constants[1];
		timer = constants[1];
		state = constants[12];
		animRow = constants[0];
		// animIndex becomes constants[0], the value state 3 tests to aim at level instead of
		// anchor.
		animIndex = constants[0];
	}

	/**
	 * Unit that chase moves toward. It is cleared on arrival or when that unit is in state
	 * constants[0] or 0.
	 */
	private Unit path1;

	/**
	 * Actor that chase moves toward in the same way. It is cleared on arrival or when it is in
	 * state constants[17] or constants[118].
	 */
	private Actor path2;

	private int poseFrameAt(int time) {
		if (seed != seed) {
		}
		try {

			// The modulo runs before the type test, so an excluded type with a missing or empty
			// row also ends in the catch. Either way, excluded types get constants[1].
			int index = time % poseFrames[type - constants[3]].length;

			// The listed types never take a pose frame from the table and always get constants[1].
			if (type != constants[84] && type != constants[86] && type != constants[87]
					&& type != constants[88] && type != constants[89]
					&& type != constants[92]) {

				return poseFrames[type - constants[3]][index];

			}

			return constants[1];
		} catch (Exception t) {
			return constants[1];
		}
	}

	private static void first() {
		if (seed != seed) {
		}
		DAT = decodeString(new byte[] {});
	}

	/**
	 * Selects how chase and strike behave. When set, chase only sets state constants[12] and
	 * strike plays the sid row of maskRows. When clear, chase steps toward its targets and strike
	 * spawns its effect directly on every call.
	 */
	public boolean animated;

	private int poseLayerAt(int time) {
		if (seed != seed) {
		}
		try {

			// Same cyclic lookup as poseFrameAt but with no type exclusions. updateState calls it
			// with the canvas frame counter to animate the patrols of types at or above
			// constants[3].
			int index = time % poseLayers[type - constants[3]].length;

			return poseLayers[type - constants[3]][index];
		} catch (Exception t) {
			return constants[1];
		}
	}

	/**
	 * Effect class selector stored by setSound, read by updateMovement2, chase and animated
	 * strikes. 0 selects AnimatedEffect2, constants[0] selects AnimatedEffect, and any other value
	 * spawns nothing on those paths.
	 */
	private byte size;

	/**
	 * Row of maskRows played by strike and updateMovement2.
	 */
	private byte sid;

	/**
	 * Key matched by findById.
	 */
	public short uniqueID;

	/**
	 * Copy of sid that strike uses to bound its row length.
	 */
	private int animRow;

	// 0 = acting on the target, 1 = returning home
	private int phase;

	private int timer;

	private void chase() {
		if (seed != seed) {
		}
		if (path1 != null) {

			// While animated is set, chase does not move toward path1 and only sets state
			// constants[12].
			if (animated) {
				state = constants[12];
			} else {
				// The gap is measured before stepping, so the arrival test below uses the distance
				// at the start of this call.
				int dx = path1.posX - posX;
				int dy = path1.posY - posY;

				// Each call closes one constants[45]-th of the gap on each axis, truncated toward
				// zero.
				int stepX = dx / constants[45];
				int stepY = dy / constants[45];

				posX += stepX;
				posY += stepY;

				// facing2 becomes constants[1] when the unit is at or past path1's x, and
				// constants[0] otherwise.
				facing2 = posX >= path1.posX ? constants[1] : constants[0];

				// Arrival ends the chase. When path1 is in state constants[0] or 0, or both gaps
				// are under constants[52], an effect is spawned at path1 and the reference is
				// dropped so later calls skip this block.
				if (path1.state == constants[0] || path1.state == 0
						|| (Util.abs(dx) < constants[52] && Util.abs(dy) < constants[52])) {

					if (size == 0) {
						// The soundID value constants[2] is replaced with constants[144] before
						// spawning.
						int k = soundID;
						if (k == constants[2])
							k = constants[144];

						AnimatedEffect2.spawnAt(k, path1.posX,
								path1.posY,
								facing2 == 0 ? constants[2] : constants[0]);
					} else if (size == constants[0] && soundID >= 0) {
						AnimatedEffect.spawn(soundID, path1.posX,
								path1.posY, (byte) constants[0],
								(short) constants[2],
								facing2 == 0 ? constants[2] : constants[0]);
					}

					path1 = null;
				}

			}
		}

		if (path2 != null) {

			// For path2, the animated case returns at once after setting the state.
			if (animated) {
				state = constants[12];
				return;
			}

			int dx = path2.posX - posX;
			int dy = path2.posY - posY;

			int stepX = dx / constants[45];
			int stepY = dy / constants[45];

			posX += stepX;
			posY += stepY;

			facing2 = posX >= path2.posX ? constants[1] : constants[0];

			// path2 ends on state constants[17] or constants[118] instead of path1's constants[0]
			// or 0, and uses the same arrival distance.
			if (path2.state == constants[17] || path2.state == constants[118]
					|| (Util.abs(dx) < constants[52] && Util.abs(dy) < constants[52])) {

				if (size == 0) {
					int k = soundID == constants[2] ? constants[144] : (int) soundID;

					AnimatedEffect2.spawnAt(k, path2.posX,
							path2.posY, facing2 == 0 ? constants[2] : constants[0]);
				} else if (size == constants[0] && soundID >= 0) {
					AnimatedEffect.spawn(soundID, path2.posX,
							path2.posY, (byte) constants[0], (short) constants[2],
							facing2 == 0 ? constants[2] : constants[0]);

				}

				path2 = null;

			}
		}
	}

	protected static boolean checkActorCollision() {
		if (seed != seed) {
		}
		// Checks the Actor from Actor.getInstance(). A running hit timer outside states
		// constants[118] and constants[17] gives the result built from constants[1], and every
		// other case gives the one built from constants[0].
		if (Actor.getInstance().hitMaxTimer > 0
				&& Actor.getInstance().state != constants[118]
				&& Actor.getInstance().state != constants[17]) {
			return constants[1] != 0;
		}
		return constants[0] != 0;
	}

	public static Unit findById(int id) {
		if (seed != seed) {
		}
		// Scans from the end, so with duplicate uniqueID values the most recently added unit is
		// returned, and null entries are skipped. uniqueID is a short, so an id outside the short
		// range never matches.
		for (int n = World.units.size() - constants[0]; n >= 0; n--) {
			Unit unit;
			if ((unit = (Unit) World.units.elementAt(n)) != null && unit.uniqueID == id) {
				return unit;
			}
		}
		return null;
	}

	private int cycleFrameAt(int time) {
		if (seed != seed) {
		}
		// step is the time modulo constants[17], but only steps 0 to 4 have cases. A negative
		// time, a step of 5 or more, step 4 for type constants[24], or any type without a switch
		// falls through to constants[1].
		int step = time % constants[17];
		if (type == constants[24]) {
			switch (step) {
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
		} else if (type == constants[3]) {
			switch (step) {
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
		} else if (type == constants[4]) {
			switch (step) {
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
		} else if (type == constants[5]) {
			switch (step) {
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
		} else if (type == constants[21]) {
			switch (step) {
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
		} else if (type == constants[6]) {
			switch (step) {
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
		} else if (type == constants[42]) {
			switch (step) {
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

	private short soundID;

	public final void setSound(short short1, byte b, byte b2) {
		if (seed != seed) {
		}
		// Stores the effect id, the maskRows row and the effect class together. updateMovement2,
		// chase and strike read all three when they spawn.
		soundID = short1;
		sid = b;
		size = b2;
	}

	public final void playSound() {
		if (seed != seed) {
		}
		// Attaches one repeating effect chosen by type. The first group attaches it to the Actor
		// from Actor.getInstance() and the last group to target. Types constants[73] and [74] pass
		// constants[18] and the rest pass constants[0]. Types matching no branch get nothing.
		if (type == constants[64]) {
			AnimatedEffect2.attachRepeating(constants[96], Actor.getInstance(),
					constants[0]);

		} else if (type == constants[61]) {
			AnimatedEffect2.attachRepeating(constants[62], Actor.getInstance(),
					constants[0]);

		} else if (type == constants[68]) {
			AnimatedEffect2.attachRepeating(constants[70], Actor.getInstance(),
					constants[0]);

		} else if (type == constants[71]) {
			AnimatedEffect2.attachRepeating(constants[72], Actor.getInstance(),
					constants[0]);

		} else if (type == constants[73] || type == constants[74]) {
			AnimatedEffect2.attachRepeating(constants[105], Actor.getInstance(),
					constants[18]);

		} else if (type == constants[75] || type == constants[76]) {
			AnimatedEffect2.attachRepeating(constants[104], Actor.getInstance(),
					constants[0]);

		} else if (type == constants[77] || type == constants[78]) {
			AnimatedEffect2.attachRepeating(constants[104], Actor.getInstance(),
					constants[0]);

		} else if (type == constants[79]) {
			AnimatedEffect2.attachRepeating(constants[99], Actor.getInstance(),
					constants[0]);

		} else if (type == constants[81] || type == constants[82]) {
			AnimatedEffect2
					.attachRepeating(constants[103], this.target, constants[0]);

		} else if (type == constants[55]) {
			AnimatedEffect2.attachRepeating(constants[145], this.target,
					constants[0]);

		} else if (type == constants[55]) {
			AnimatedEffect2.attachRepeating(constants[146], this.target,
					constants[0]);

		}

	}

	public final LevelData getSprite() {
		if (seed != seed) {
		}
		// Same lookup as getAnimation: the shared LevelData for this unit's type.
		return animSets[type];
	}

	public final void setPath1(Unit unit) {
		if (seed != seed) {
		}
		path1 = unit;
	}

	private void strike() {
		if (seed != seed) {
		}
		if (phase == 0) {
			// Phase 0 needs target to be set, because its position is read before anything else.
			int targetX = this.target.posX;
			int targetY = this.target.posY;
			animRow = sid;
			// Facing is updated only for types whose animSets count is positive, so other types
			// keep the direction they already had.
			if (animSets[type].count > 0) {
				facing2 = posX >= targetX ? constants[1] : constants[0];
			}
			if (animated) {
				frameIndex += constants[0];
				// Past the end of the row the strike finishes: the unit goes idle in state
				// constants[18], both chase references are dropped, and phase is reset so the next
				// call starts over. The reset comes before the effect check and the frame read.
				if (frameIndex >= animSets[type].maskRows[animRow].length) {
					frameIndex = constants[1];
					state = constants[18];
					path1 = null;
					path2 = null;
					phase = constants[1];
					timer = constants[1];
				}
				// the effect fires on the last frame of the animation
				if (frameIndex == animSets[type].maskRows[animRow].length - constants[0]) {
					if (size == 0) {
						AnimatedEffect2.spawnMirroredAt(soundID, targetX, targetY, constants[0],
								(byte) (facing2 == 0 ? constants[2] : constants[0]));
					} else if (size == constants[0] && soundID >= 0) {
						AnimatedEffect.spawn(soundID, targetX, targetY, (byte) constants[0],
								(short) constants[2],
								facing2 == 0 ? constants[2] : constants[0]);
					}
				}
				// sid and animRow hold the same value here, because animRow was copied from sid
				// above.
				frame = animSets[type].maskRows[sid][frameIndex];
			} else {
				// Without animation, the effect spawns on every call that reaches phase 0.
				AnimatedEffect2.spawnMirroredAt(soundID, targetX, targetY, constants[0],
						(byte) (facing2 == 0 ? constants[2] : constants[0]));
			}
			// Approach step that pulls one constants[12]-th of the x gap, and only when both
			// alignment flags are set and the unit is not paused.
			if (animSets[type].count != 0 && !paused && alignedX && alignedY) {
				posX += (targetX - posX) / constants[12];
			}
			// too far from home: start returning
			if (posX > homeX + animSets[type].depth) {
				phase = constants[0];
			}
			if (posX < homeX - animSets[type].depth) {
				phase = constants[0];
				return;
			}
			return;
		}
		// Phase constants[0] walks home by one constants[45]-th of each gap per call and goes idle
		// once it is within constants[17] of home.
		if (phase == constants[0]) {
			if (animSets[type].count != 0 && !paused && !alignedX && !alignedY) {
				posX += (homeX - posX) / constants[45];
				posY += (homeY - posY) / constants[45];
			}
			if (Util.abs(homeX - posX) < constants[17] && Util.abs(homeY - posY) < constants[17]) {
				state = constants[18];
				frameIndex = constants[1];
				phase = constants[1];
				timer = constants[1];
			}
		}
	}
      /**
       * Missile kind passed to spawnFromLauncher on the ranged path of units without the dead
       * flag.
       */
      public short launcherKind;
      /**
       * Half of this value lifts some attack effects above posY.
       */
      public int frameCount;
      private int extraHeight;

      private ItemEntry level;

      public final void updateAi() {
            if (sentinel != sentinel) {
            }

            // run gates the whole tick. Missing type data, a missing images array, or, for units
            // without the dead flag, a frame that has no image skips everything. Otherwise the
            // tick runs while state is non-zero.
            int run;
            if (animSets[this.type] == null) {
                  run = constants[1];
             } else if (animSets[this.type].images == null) {
                  run = constants[1];
             } else if (!dead) {
                  if (frame >= animSets[this.type].images.length) {
                        run = constants[1];
                   } else if (animSets[this.type].images[frame] == null) {
                        run = constants[1];
                   } else {
                        run = state != 0 ? constants[0] : constants[1];
                  }
             } else {
                  run = state != 0 ? constants[0] : constants[1];
            }

            if (run != 0) {
                  // With no anchor, types constants[3], [4] and [5] are put back into state
                  // constants[8] on every tick, so they leave it only after setTarget gives them
                  // an anchor.
                  if (anchor == null) {
                        if (this.type == constants[3]) {
                              state = constants[8];
                         } else if (this.type == constants[4]) {
                              state = constants[8];
                         } else if (this.type == constants[5]) {
                              state = constants[8];
                        }
                  }

                  if (actorDef != null || animSets[this.type].depth == 0) {
                        if (state != constants[12]) {
                              // A pending hit is delivered to anchor once state has moved off
                              // constants[12], and anchor is then cleared, so this block delivers
                              // at most once per setTarget.
                              if (attackPending) {

                                    if (anchor != null) {
                                          anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                          anchor = null;
                                    }
                                    attackPending = constants[1] != 0;
                              }
                        }
                        // Units with no captures left are forced to state constants[0] before the
                        // switch, unless facing equals constants[2].
                        if (captureCount <= 0 && facing != constants[2]) {
                              state = constants[0];
                        }

                        boolean chased = false;
                        switch(state) {
                              case 1:
                                    // Entering case 1 clears all five status flags on every tick,
                                    // so draw shows none of their markers while the unit stays in
                                    // this case.
                                    visible = constants[1] != 0;
                                    paused = constants[1] != 0;
                                    airborne = constants[1] != 0;
                                    alignedX = constants[1] != 0;
                                    alignedY = constants[1] != 0;

                                    // These two types do not move. They wait 1200 ms from
                                    // bitPosition and then set state constants[1].
                                    if (this.type == constants[13] || this.type == constants[14]) {
                                          if (System.currentTimeMillis() - this.bitPosition > 1200L) {
                                                state = constants[1];
                                          }
                                    } else {
                                          // animState acts as vertical velocity: it grows by
                                          // constants[0] per tick and is added to posY. With a
                                          // growth of s, the unit has moved s + 2s + ... + ns =
                                          // s·n(n+1)/2 after n ticks.
                                          animState += constants[0];
                                          posY += animState;

                                          // defaultTarget takes priority. Actor.getInstance() is
                                          // used only when it is null, and if neither exists speed
                                          // is left unchanged.
                                          if (defaultTarget != null) {
                                                if (defaultTarget.clock2 != null) {
                                                      // If the clock has not changed for more than
                                                      // constants[15] ms, then on every constants[16]-th
                                                      // frame a speed above constants[0] gains
                                                      // constants[17] and one below constants[2] loses it.
                                                      // Otherwise, on every constants[18]-th frame, a
                                                      // speed outside that band moves back by
                                                      // constants[0]. Speeds inside the band stay
                                                      // unchanged.
                                                      if ((System.currentTimeMillis() - defaultTarget.clock2.lastChangeTime) > constants[15]) {
                                                            if (GameState.frameTime % constants[16] == 0) {
                                                                  if (speed > constants[0]) {
                                                                        speed += constants[17];
                                                                  } else if (speed < constants[2]) {
                                                                        speed -= constants[17];
                                                                  }
                                                            }
                                                      } else if (GameState.frameTime % constants[18] == 0) {
                                                            if (speed > constants[0]) {
                                                                  speed -= constants[0];
                                                            } else if (speed < constants[2]) {
                                                                  speed += constants[0];
                                                            }
                                                      }
                                                }
                                          } else if (Actor.getInstance() != null) {
                                                if (Actor.getInstance().clock2 != null) {
                                                      // Same rule as the defaultTarget branch above,
                                                      // applied to the clock of the Actor from
                                                      // Actor.getInstance().
                                                      if ((System.currentTimeMillis() - Actor.getInstance().clock2.lastChangeTime) > constants[15]) {
                                                            if (GameState.frameTime % constants[16] == 0) {
                                                                  if (speed > constants[0]) {
                                                                        speed += constants[17];
                                                                  } else if (speed < constants[2]) {
                                                                        speed -= constants[17];
                                                                  }
                                                            }
                                                      } else if (GameState.frameTime % constants[18] == 0) {
                                                            if (speed > constants[0]) {
                                                                  speed -= constants[0];
                                                            } else if (speed < constants[2]) {
                                                                  speed += constants[0];
                                                            }
                                                      }
                                                }
                                          }

                                          // The horizontal move comes after the speed update, so
                                          // the adjusted speed already applies on this tick.
                                          posX += speed;
                                          // Fixed frame per type while moving in case 1. Types not
                                          // listed use constants[43] with the dead flag and
                                          // constants[18] without it.
                                          if (this.type == constants[19]) {
                                                frame = constants[44];
                                          } else if (this.type == constants[20]) {
                                                frame = constants[44];
                                          } else if (this.type == constants[3]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[21]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[6]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[4]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[22]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[23]) {
                                                frame = constants[46];
                                          } else if (this.type == constants[24]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[25]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[26]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[27]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[28]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[29]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[30]) {
                                                frame = constants[45];
                                          } else if (this.type == constants[31]) {
                                                frame = constants[44];
                                          } else if (this.type == constants[32]) {
                                                frame = constants[44];
                                          } else if (this.type == constants[5]) {
                                                frame = constants[8];
                                          } else if (this.type == constants[33]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[34]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[35]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[36]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[37]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[38]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[39]) {
                                                frame = constants[12];
                                          } else if (this.type == constants[40]) {
                                                frame = constants[16];
                                          } else if (this.type == constants[41]) {
                                                frame = constants[17];
                                          } else if (this.type == constants[42]) {
                                                frame = constants[43];
                                          } else {
                                                frame = dead ? constants[43] : constants[18];
                                          }

                                          // left the world bounds: reset to the spawn state
                                          if (posY > World.boundsMaxY * constants[47] || posX < World.boundsMinX * constants[47] || posX > World.boundsMaxX * constants[47]) {
                                                animState = constants[1];
                                                speed = constants[1];
                                                // Position goes to constants[1] rather than to homeX
                                                // and homeY, and captureCount is refilled from the
                                                // type's baseCount.
                                                posX = posY = constants[1];
                                                captureCount = getAnimation().baseCount;
                                                state = constants[1];
                                                if (this.type < constants[3]) {
                                                      frame = constants[1];
                                                } else {
                                                      // Types at or above constants[3] take their frame
                                                      // from the poseOffsets cycle through frameValue.
                                                      frame = frameValue(GameState.frameTime);
                                                }
                                                actionTick = constants[1];
                                                // Returning here also skips the removal check and
                                                // removeFinished for this tick.
                                                return;
                                          }

                                          if (animTimer == 0) {
                                                // When the tile under the unit has every bit of
                                                // constants[18] set, the velocity is reversed, or
                                                // replaced with constants[48] if it exceeds
                                                // constants[45]. animTimer then blocks the test for
                                                // constants[49] ticks.
                                                if ((TileMap.tileAt(posX, posY) & constants[18]) == constants[18]) {
                                                      animState = animState > constants[45] ? constants[48] : -animState;
                                                      animTimer = constants[49];
                                                }
                                          }

                                          if (animTimer > 0) {
                                                animTimer -= constants[0];
                                          }
                                    }
                                    break;
                              case 2:
                                    actionTick = constants[1];
                                    // Types above constants[20] with the dead flag play the
                                    // animSets data, one step every constants[18]-th frame and
                                    // wrapping to constants[1]. After constants[43] + facing %
                                    // constants[43] ticks, and once lastTick ms have passed since
                                    // deadline, they switch to state constants[17].
                                    if (dead && this.type > constants[20]) {
                                          if (animSets[this.type].data != null) {
                                                animState += constants[0];
                                                if (GameState.frameTime % constants[18] == 0) {
                                                      frameIndex += constants[0];
                                                }

                                                if (frameIndex >= animSets[this.type].data.length) {
                                                      frameIndex = constants[1];
                                                }

                                                frame = animSets[this.type].data[frameIndex];
                                                // facing % constants[43] staggers the wait between
                                                // units, so units with different facing values do
                                                // not all switch on the same tick.
                                                if (animState > constants[43] + (this.facing % constants[43])) {
                                                      if (System.currentTimeMillis() - (this.deadline + lastTick) >= 0L) {
                                                            state = constants[17];
                                                            animState = constants[1];
                                                      }
                                                }
                                          }
                                    } else {
                                          // Other units choose their frame by the animSets count.
                                          // Counts outside 0 to 5 leave frame and state unchanged.
                                          switch(animSets[this.type].count) {
                                                case 0:
                                                case 1:
                                                case 2:
                                                case 3:
                                                      // Earlier branches win here. Type constants[4]
                                                      // matches the second list, so the branch for [3] or
                                                      // [4] only ever serves type constants[3].
                                                      if (this.type == constants[19] || this.type == constants[20]) {
                                                            frame = constants[0];
                                                      } else if (this.type == constants[31] || this.type == constants[5]
                                                                  || this.type == constants[21] || this.type == constants[6]
                                                                  || this.type == constants[4] || this.type == constants[22]
                                                                  || this.type == constants[25] || this.type == constants[26]
                                                                  || this.type == constants[32] || this.type == constants[27]) {
                                                            frame = constants[0];
                                                      } else if (this.type == constants[3] || this.type == constants[4]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[42]) {
                                                            frame = constants[45];
                                                      } else {
                                                            int currentType = this.type;
                                                            frame = constants[1];
                                                      }

                                                      animState += constants[0];
                                                      // The same tick count and deadline rule as the
                                                      // flagged branch decides the switch to
                                                      // constants[17].
                                                      if (animState > constants[43] + (this.facing % constants[43]) && System.currentTimeMillis() - (this.deadline + lastTick) >= 0L) {
                                                            state = constants[17];
                                                      }

                                                      if (dead) {
                                                            // The dead flag overrides the pick with a two-frame
                                                            // blink driven by frameTime % constants[50].
                                                            frame = GameState.frameTime % constants[50] > constants[0] ? constants[1] : constants[0];
                                                      }
                                                      break;
                                                case 4:
                                                case 5:
                                                      // Living units below type constants[3] alternate two
                                                      // frames. Higher types use poseFrameAt, and dead
                                                      // units reuse the current data frame.
                                                      if (!dead) {
                                                            if (this.type < constants[3]) {
                                                                  frame = GameState.frameTime % constants[45] > constants[0] ? constants[1] : constants[0];
                                                            } else {
                                                                  frame = poseFrameAt(GameState.frameTime);
                                                            }
                                                      } else {
                                                            frame = animSets[this.type].data[frameIndex];
                                                      }
                                                      animState += constants[0];
                                                      // Counts 4 and 5 switch after only facing %
                                                      // constants[12] ticks and do not wait for deadline.
                                                      if (animState > this.facing % constants[12]) {
                                                            state = constants[17];
                                                      }
                                                      break;
                                                default:
                                                      break;
                                          }
                                    }
                                    break;
                              case 3:
                                    // A leader or target hands the tick to followTarget, and a
                                    // non-negative soundId hands it to chase. The approach
                                    // and return logic runs only when neither applies.
                                    if (leader == null && target == null) {
                                          if (soundID < 0) {
                                                if (dead && this.type > constants[20]) {
                                                      // Table-driven attack for flagged units above
                                                      // constants[20]. While animState is 0 it only plays
                                                      // a maskRows row without moving, and when the row
                                                      // ends it switches to the walk home.
                                                      if (animSets[this.type].maskRows != null) {
                                                            int targetX;
                                                            int targetY;
                                                            if (animState == 0) {
                                                                  targetX = constants[1];
                                                                  targetY = constants[1];
                                                                  // The aim point is anchor when animIndex is 0 and
                                                                  // level when it is constants[0]. Other values keep
                                                                  // constants[1], constants[1]. The branch taken needs
                                                                  // its anchor or level to be set.
                                                                  if (animIndex == 0) {
                                                                        targetX = anchor.posX;
                                                                        targetY = anchor.posY;
                                                                  } else if (animIndex == constants[0]) {
                                                                        targetX = level.col;
                                                                        targetY = level.row;
                                                                  }

                                                                  if (GameState.frameTime % constants[18] == 0) {
                                                                        frameIndex += constants[0];
                                                                  }

                                                                  // When far away on both axes, at least constants[51]
                                                                  // in x and constants[43] in y, row constants[0] is
                                                                  // played, otherwise row constants[1]. The end of
                                                                  // either row switches to the return phase.
                                                                  if (TrigMath.abs(targetX - posX) >= constants[51] && TrigMath.abs(targetY - posY) >= constants[43]) {
                                                                        if (frameIndex >= animSets[this.type].maskRows[constants[0]].length) {
                                                                              animState = constants[0];
                                                                              frameIndex = constants[1];
                                                                        }

                                                                        frame = animSets[this.type].maskRows[constants[0]][frameIndex];
                                                                  } else {
                                                                        if (frameIndex >= animSets[this.type].maskRows[constants[1]].length) {
                                                                              frameIndex = constants[1];
                                                                              animState = constants[0];
                                                                        }

                                                                        frame = animSets[this.type].maskRows[constants[1]][frameIndex];
                                                                  }
                                                            } else if (animState == constants[0]) {
                                                                  if (animSets[this.type].count != 0) {
                                                                        if (!paused) {
                                                                              if (!alignedX && !alignedY) {
                                                                                    posX += (homeX - posX) / constants[45];
                                                                                    posY += (homeY - posY) / constants[45];
                                                                              }
                                                                        }
                                                                  }

                                                                  if (TrigMath.abs(homeX - posX) < constants[17] && TrigMath.abs(homeY - posY) < constants[17]) {
                                                                        state = constants[18];
                                                                        frameIndex = constants[1];
                                                                        animState = constants[1];
                                                                        speed = constants[1];
                                                                  }
                                                            }
                                                      }
                                                } else {
                                                      // Frame by type for the approach. Earlier branches
                                                      // win, so types constants[21], [4] and [5] never
                                                      // reach their cycleFrameAt entries. The fallback
                                                      // flips on frameTime % constants[45] between
                                                      // constants[0] and either constants[12], for count
                                                      // constants[17], or constants[1].
                                                      if (this.type == constants[19]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[20]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[21]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[6]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[4]) {
                                                            frame = constants[44];
                                                      } else if (this.type == constants[5]) {
                                                            frame = constants[46];
                                                      } else if (this.type == constants[22]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[25]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[26]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[32]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[31]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[28]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[29]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[30]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[7]) {
                                                            frame = constants[12];
                                                      } else if (this.type == constants[41]) {
                                                            frame = constants[45];
                                                      } else if (this.type == constants[40]) {
                                                            frame = cycleFrameAt(GameState.frameTime);
                                                      } else if (this.type == constants[3]) {
                                                            frame = cycleFrameAt(GameState.frameTime);
                                                      } else if (this.type == constants[5]) {
                                                            frame = cycleFrameAt(GameState.frameTime);
                                                      } else if (this.type == constants[21]) {
                                                            frame = cycleFrameAt(GameState.frameTime);
                                                      } else if (this.type == constants[4]) {
                                                            frame = cycleFrameAt(GameState.frameTime);
                                                      } else if (this.type == constants[42]) {
                                                            frame = cycleFrameAt(GameState.frameTime);
                                                      } else {
                                                            frame = GameState.frameTime % constants[45] > constants[0] ? (animSets[this.type].count == constants[17] ? constants[12] : constants[1]) : constants[0];
                                                      }

                                                      if (animState == 0) {
                                                            int targetX = constants[1];
                                                            int targetY = constants[1];
                                                            if (animIndex == 0) {
                                                                  targetX = anchor.posX;
                                                                  targetY = anchor.posY;
                                                            } else if (animIndex == constants[0]) {
                                                                  targetX = level.col;
                                                                  targetY = level.row;
                                                            }

                                                            // When the unit is near the aim point horizontally,
                                                            // or the type has count 0, a per-type attack frame
                                                            // replaces the walking frame. Types without an entry
                                                            // take constants[1] when the type has constants[12]
                                                            // images, and constants[12] otherwise.
                                                            if (TrigMath.abs(targetX - posX) < constants[47] || TrigMath.abs(targetX - posX) < constants[17] || animSets[this.type].count == 0) {
                                                                  if (this.type == constants[3]) {
                                                                        frame = constants[44];
                                                                  } else if (this.type == constants[21]) {
                                                                        frame = constants[44];
                                                                  } else if (this.type == constants[6]) {
                                                                        frame = constants[44];
                                                                  } else if (this.type == constants[4]) {
                                                                        frame = constants[44];
                                                                  } else if (this.type == constants[5]) {
                                                                        frame = constants[46];
                                                                  } else if (this.type == constants[22]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[25]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[26]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[32]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[31]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[7]) {
                                                                        frame = constants[12];
                                                                  } else if (this.type == constants[40]) {
                                                                        frame = cycleFrameAt(GameState.frameTime);
                                                                  } else if (this.type == constants[3]) {
                                                                        frame = cycleFrameAt(GameState.frameTime);
                                                                  } else if (this.type == constants[4]) {
                                                                        frame = cycleFrameAt(GameState.frameTime);
                                                                  } else if (this.type == constants[42]) {
                                                                        frame = cycleFrameAt(GameState.frameTime);
                                                                  } else {
                                                                        frame = animSets[this.type].images.length == constants[12] ? constants[1] : constants[12];
                                                                  }
                                                            }

                                                            if (dead && (TrigMath.abs(targetX - posX) < constants[51] || TrigMath.abs(targetX - posX) < constants[43] || animSets[this.type].count == 0)) {
                                                                  frame = animSets[this.type].images.length == constants[12] ? constants[1] : constants[12];
                                                            }

                                                            // Flagged units step through maskRows on every tick,
                                                            // not every other frame as in the table-driven
                                                            // branch, taking row constants[0] when far on both
                                                            // axes and row constants[1] otherwise. Unlike that
                                                            // branch, reaching the end of the row only wraps.
                                                            if (dead) {
                                                                  frameIndex += constants[0];
                                                                  if (TrigMath.abs(targetX - posX) >= constants[51] && TrigMath.abs(targetY - posY) >= constants[43]) {
                                                                        if (frameIndex >= animSets[this.type].maskRows[constants[0]].length) {
                                                                              frameIndex = constants[1];
                                                                        }

                                                                        frame = animSets[this.type].maskRows[constants[0]][frameIndex];
                                                                  } else {
                                                                        if (frameIndex >= animSets[this.type].maskRows[constants[1]].length) {
                                                                              frameIndex = constants[1];
                                                                        }

                                                                        frame = animSets[this.type].maskRows[constants[1]][frameIndex];
                                                                  }
                                                            }

                                                            // Reaching frame constants[12], [44] or [46] ends
                                                            // the approach. The resolution test below accepts
                                                            // animState constants[0], so a type whose attack
                                                            // frame is one of these resolves on the tick it gets
                                                            // close.
                                                            if (frame == constants[12] || frame == constants[44] || frame == constants[46]) {
                                                                  animState = constants[0];
                                                            }

                                                            // Horizontal approach by one constants[12]-th of the
                                                            // x gap, only for moving types that are not paused
                                                            // and have both alignment flags set.
                                                            if (animSets[this.type].count != 0) {
                                                                  if (!paused) {
                                                                        if (alignedX && alignedY) {
                                                                              posX += (targetX - posX) / constants[12];
                                                                        }
                                                                  }
                                                            }

                                                            // Leaving the band around home also forces the
                                                            // attack to resolve on this tick, for the same
                                                            // reason as the frame test above.
                                                            if (posX > homeX + animSets[this.type].depth) {
                                                                  animState = constants[0];
                                                            }

                                                            if (posX < homeX - animSets[this.type].depth) {
                                                                  animState = constants[0];
                                                            }

                                                            // Counts constants[45] and constants[17] also close
                                                            // the vertical gap by one constants[52]-th per tick.
                                                            if (animSets[this.type].count == constants[45] || animSets[this.type].count == constants[17]) {
                                                                  if (!paused) {
                                                                        posY += (targetY - posY) / constants[52];
                                                                  }
                                                            }

                                                            // speed counts the ticks spent approaching. Once it
                                                            // passes constants[54] the attack resolves even if
                                                            // the target was never reached.
                                                            speed += constants[0];
                                                            // close enough, timed out or at the last frame: the attack lands
                                                            if (dead && TrigMath.abs(targetX - posX) < constants[51] && TrigMath.abs(targetY - posY) < constants[53]
                                                                        || TrigMath.abs(targetX - posX) < constants[54] && TrigMath.abs(targetY - posY) < constants[54]
                                                                        || speed > constants[54] || animState == constants[0]
                                                                        || animSets != null && animSets[this.type].maskRows != null
                                                                        && frameIndex == animSets[this.type].maskRows[constants[1]].length - constants[18]
                                                                        && (getAnimation().offset == constants[55] || getAnimation().offset == constants[56])) {
                                                                  // constants[0] sends the unit home on the next tick,
                                                                  // however the hit below resolves.
                                                                  animState = constants[0];

                                                                  // With animIndex 0 the attack resolves against
                                                                  // anchor in one of three ways. A close hit by a
                                                                  // flagged unit applies showHitsplat plus an
                                                                  // offset-specific effect. A distant target gets a
                                                                  // ranged attack. Anything else gets a plain
                                                                  // showHitsplat.
                                                                  if (animIndex == 0) {
                                                                        if (dead && TrigMath.abs(targetX - posX) < constants[51] && TrigMath.abs(targetY - posY) < constants[53]) {
                                                                              anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                              // Reassigned from constants[1] right after the
                                                                              // direct showHitsplat, the same value every other
                                                                              // resolved path stores.
                                                                              attackPending = constants[1] != 0;
                                                                              // In the offset-specific effects, spawnAt is used
                                                                              // when the anchor has the larger x and
                                                                              // spawnMirroredAt with constants[2] otherwise, so
                                                                              // the effect faces the anchor.
                                                                              if (getAnimation().offset == constants[20]) {
                                                                                    if (anchor.posX > posX) {
                                                                                          AnimatedEffect2.spawnAt(constants[57], posX, posY, constants[0]);
                                                                                    } else {
                                                                                          AnimatedEffect2.spawnMirroredAt(constants[57], posX, posY, constants[0], (byte)constants[2]);
                                                                                    }
                                                                              } else if (getAnimation().offset == constants[19]) {
                                                                                    if (anchor.posX > posX) {
                                                                                          AnimatedEffect2.spawnAt(constants[58], posX, posY, constants[0]);
                                                                                    } else {
                                                                                          AnimatedEffect2.spawnMirroredAt(constants[58], posX, posY, constants[0], (byte)constants[2]);
                                                                                    }
                                                                              } else if (getAnimation().offset == constants[59]) {
                                                                                    AnimatedEffect2.attachRepeating(constants[60], anchor, constants[12]);
                                                                              } else if (getAnimation().offset == constants[61]) {
                                                                                    // When the anchor is the Actor from
                                                                                    // Actor.getInstance(), World.playerHitFlag is set
                                                                                    // from constants[0]. The timer reset and the three
                                                                                    // splashes, at anchor.posX and constants[63] to
                                                                                    // either side, all one tile below homeY, happen for
                                                                                    // any anchor.
                                                                                    if (anchor == Actor.getInstance()) {
                                                                                          World.playerHitFlag = constants[0];
                                                                                    }

                                                                                    World.playerHitTimer = constants[1];
                                                                                    AnimatedEffect2.spawnAt(constants[62], anchor.posX, homeY + TileMap.tileSize, constants[18]);
                                                                                    AnimatedEffect2.spawnAt(constants[62], anchor.posX - constants[63], homeY + TileMap.tileSize, constants[18]);
                                                                                    AnimatedEffect2.spawnAt(constants[62], anchor.posX + constants[63], homeY + TileMap.tileSize, constants[18]);
                                                                              } else if (getAnimation().offset == constants[64]) {
                                                                                    if (anchor == Actor.getInstance()) {
                                                                                          World.playerHitFlag = constants[0];
                                                                                          World.playerHitTimer = constants[1];
                                                                                    }

                                                                                    if (anchor.posX > posX) {
                                                                                          // The effect starts half of frameCount above posY,
                                                                                          // shifted by constants[17]. Splashes land at the
                                                                                          // anchor's x and constants[63] to either side, half
                                                                                          // the anchor's height up.
                                                                                          AnimatedEffect2.spawnAt(constants[65], posX, posY - frameCount / constants[18] + constants[17], constants[0]);
                                                                                    } else {
                                                                                          AnimatedEffect2.spawnAt(constants[66], posX, posY - frameCount / constants[18] + constants[17], constants[0]);
                                                                                    }

                                                                                    AnimatedEffect2.spawnAt(constants[67], anchor.posX, anchor.posY - anchor.height / constants[18], constants[18]);
                                                                                    AnimatedEffect2.spawnAt(constants[67], anchor.posX - constants[63], anchor.posY - anchor.height / constants[18], constants[18]);
                                                                                    AnimatedEffect2.spawnAt(constants[67], anchor.posX + constants[63], anchor.posY - anchor.height / constants[18], constants[18]);
                                                                              } else if (getAnimation().offset == constants[68]) {
                                                                                    if (anchor.posX > posX) {
                                                                                          // Effects placed ahead of the unit sit half of
                                                                                          // expectedCount in front of it, on the side where
                                                                                          // the anchor is.
                                                                                          AnimatedEffect2.spawnAt(constants[69], posX + expectedCount / constants[18], posY - frameCount / constants[18] - constants[17], constants[0]);
                                                                                    } else {
                                                                                          AnimatedEffect2.spawnMirroredAt(constants[69], posX - expectedCount / constants[18], posY - frameCount / constants[18] - constants[17], constants[0], (byte)constants[2]);
                                                                                    }
                                                                                    AnimatedEffect2.attachRepeating(constants[70], anchor, constants[18]);
                                                                              } else if (getAnimation().offset == constants[71]) {
                                                                                    if (anchor == Actor.getInstance()) {
                                                                                          World.playerHitFlag = constants[0];
                                                                                          World.playerHitTimer = constants[1];
                                                                                    }

                                                                                    AnimatedEffect2.attachRepeating(constants[72], anchor, constants[18]);
                                                                              } else if (getAnimation().offset != constants[73] && getAnimation().offset != constants[74]) {
                                                                                    if (getAnimation().offset != constants[75] && getAnimation().offset != constants[76]) {
                                                                                          if (getAnimation().offset != constants[77] && getAnimation().offset != constants[78]) {
                                                                                                if (getAnimation().offset == constants[79]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnAt(constants[80], posX + expectedCount / constants[18], posY - constants[17], constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirroredAt(constants[80], posX - expectedCount / constants[18], posY - constants[17], constants[0], (byte)constants[2]);
                                                                                                      }

                                                                                                      AnimatedEffect2.attachRepeating(constants[72], anchor, constants[0]);
                                                                                                } else if (getAnimation().offset == constants[81] || getAnimation().offset == constants[82]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnAt(constants[83], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirroredAt(constants[83], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }

                                                                                                      AnimatedEffect2.attachRepeating(constants[70], anchor, constants[0]);
                                                                                                } else if (getAnimation().offset == constants[56]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnAt(constants[83], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirroredAt(constants[83], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[55]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnAt(constants[58], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirroredAt(constants[58], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[84]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnAt(constants[85], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirroredAt(constants[85], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[86]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnAt(constants[77], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirroredAt(constants[77], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[87]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnAt(constants[57], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirroredAt(constants[57], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[88]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnAt(constants[77], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirroredAt(constants[77], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[89]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnAt(constants[90], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                            AnimatedEffect2.spawnAt(constants[91], anchor.posX, anchor.posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirroredAt(constants[90], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                            AnimatedEffect2.spawnAt(constants[91], anchor.posX, anchor.posY, constants[2]);
                                                                                                      }
                                                                                                } else if (getAnimation().offset == constants[92]) {
                                                                                                      if (anchor.posX > posX) {
                                                                                                            AnimatedEffect2.spawnAt(constants[90], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                                            AnimatedEffect2.spawnAt(constants[31], anchor.posX, anchor.posY, constants[0]);
                                                                                                      } else {
                                                                                                            AnimatedEffect2.spawnMirroredAt(constants[90], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                                            AnimatedEffect2.spawnAt(constants[31], anchor.posX, anchor.posY, constants[2]);
                                                                                                      }
                                                                                                }
                                                                                          } else {
                                                                                                // Offsets constants[77] and [78]: flag a hit on the
                                                                                                // Actor from Actor.getInstance() if it is the
                                                                                                // anchor, attach constants[93], and spawn
                                                                                                // constants[94] at four points around the anchor.
                                                                                                if (anchor == Actor.getInstance()) {
                                                                                                      World.playerHitFlag = constants[0];
                                                                                                      World.playerHitTimer = constants[1];
                                                                                                }

                                                                                                AnimatedEffect2.attachRepeating(constants[93], anchor, constants[18]);
                                                                                                AnimatedEffect2.spawnAt(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                                                                AnimatedEffect2.spawnAt(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                                                                AnimatedEffect2.spawnAt(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                                                                AnimatedEffect2.spawnAt(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                                                          }
                                                                                    } else {
                                                                                          // Offsets constants[75] and [76]: an effect in front
                                                                                          // of the unit, a mirrored constants[95] at the unit,
                                                                                          // and constants[72] attached to the anchor.
                                                                                          if (anchor.posX > posX) {
                                                                                                AnimatedEffect2.spawnAt(constants[58], posX + expectedCount / constants[18], posY, constants[0]);
                                                                                          } else {
                                                                                                AnimatedEffect2.spawnMirroredAt(constants[58], posX - expectedCount / constants[18], posY, constants[0], (byte)constants[2]);
                                                                                          }
                                                                                          AnimatedEffect2.spawnMirroredAt(constants[95], posX, posY, constants[0], (byte)facing2);
                                                                                          AnimatedEffect2.attachRepeating(constants[72], anchor, constants[0]);
                                                                                    }
                                                                              } else {
                                                                                    // Offsets constants[73] and [74] use the same
                                                                                    // four-point pattern as [77] and [78].
                                                                                    if (anchor == Actor.getInstance()) {
                                                                                          World.playerHitFlag = constants[0];
                                                                                          World.playerHitTimer = constants[1];
                                                                                    }

                                                                                    AnimatedEffect2.attachRepeating(constants[93], anchor, constants[18]);
                                                                                    AnimatedEffect2.spawnAt(constants[94], anchor.posX - constants[63], anchor.posY - constants[63], constants[0]);
                                                                                    AnimatedEffect2.spawnAt(constants[94], anchor.posX + constants[63], anchor.posY - constants[63], constants[0]);
                                                                                    AnimatedEffect2.spawnAt(constants[94], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                                                    AnimatedEffect2.spawnAt(constants[94], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                                              }
                                                                        } else if (TrigMath.abs(targetX - posX) >= constants[47] || TrigMath.abs(targetY - posY) >= constants[53]) {
                                                                              // target out of reach: ranged attack
                                                                              if (dead) {
                                                                                    if (getAnimation().offset == constants[20]) {
                                                                                          if (anchor.posX > posX) {
                                                                                                AnimatedEffect2.spawnAt(constants[24], anchor.posX, anchor.posY, constants[0]);
                                                                                          } else {
                                                                                                AnimatedEffect2.spawnMirroredAt(constants[24], anchor.posX, anchor.posY, constants[0], (byte)constants[2]);
                                                                                          }
                                                                                    } else if (getAnimation().offset == constants[19]) {
                                                                                          if (anchor.posX > posX) {
                                                                                                AnimatedEffect2.spawnAt(constants[4], anchor.posX, anchor.posY, constants[0]);
                                                                                          } else {
                                                                                                AnimatedEffect2.spawnMirroredAt(constants[4], anchor.posX, anchor.posY, constants[0], (byte)constants[2]);
                                                                                          }
                                                                                    } else if (getAnimation().offset != constants[59] && getAnimation().offset != constants[61]) {
                                                                                          if (getAnimation().offset == constants[64]) {
                                                                                                AnimatedEffect2.attachRepeating(constants[96], anchor, constants[18]);
                                                                                                attackPending = constants[1] != 0;
                                                                                                anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                          } else if (getAnimation().offset == constants[68]) {
                                                                                                if (anchor == Actor.getInstance()) {
                                                                                                      World.playerHitFlag = constants[0];
                                                                                                      World.playerHitTimer = constants[1];
                                                                                                }
                                                                                                AnimatedEffect2.attachRepeating(constants[97], anchor, constants[18]);
                                                                                                attackPending = constants[1] != 0;
                                                                                                anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                          } else if (getAnimation().offset == constants[71]) {
                                                                                                // The launch point is posX + (facing2 -
                                                                                                // constants[0]) · constants[98], so the x offset is
                                                                                                // zero when facing2 equals constants[0]. hitPower,
                                                                                                // hitRange and anchor are passed to the missile, and
                                                                                                // showHitsplat is not called here.
                                                                                                HomingMissile.spawnFromLauncher(posX + (facing2 - constants[0]) * constants[98], posY - constants[98], dead, (short) attackType, getAnimation().offset, hitPower, hitRange, anchor);
                                                                                          } else if (getAnimation().offset != constants[73] && getAnimation().offset != constants[74]) {
                                                                                                if (getAnimation().offset != constants[75] && getAnimation().offset != constants[76]) {
                                                                                                      if (getAnimation().offset != constants[77] && getAnimation().offset != constants[78]) {
                                                                                                            if (getAnimation().offset == constants[79]) {
                                                                                                                  AnimatedEffect2.attachRepeating(constants[99], anchor, constants[18]);
                                                                                                                  attackPending = constants[1] != 0;
                                                                                                                  anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                            } else if (getAnimation().offset != constants[81] && getAnimation().offset != constants[82]) {
                                                                                                                  if (getAnimation().offset == constants[56]) {
                                                                                                                        // Each splash entry places one effect constants[17]
                                                                                                                        // to each side of the anchor, attaches a third
                                                                                                                        // effect to it, and then applies the hit directly.
                                                                                                                        AnimatedEffect2.spawnAt(constants[93], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnAt(constants[93], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.attachRepeating(constants[93], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[55]) {
                                                                                                                        AnimatedEffect2.spawnAt(constants[100], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnAt(constants[100], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.attachRepeating(constants[100], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[84]) {
                                                                                                                        AnimatedEffect2.spawnAt(constants[57], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnAt(constants[57], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.attachRepeating(constants[57], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[86]) {
                                                                                                                        AnimatedEffect2.spawnAt(constants[85], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnAt(constants[85], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.attachRepeating(constants[85], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[87]) {
                                                                                                                        AnimatedEffect2.spawnAt(constants[77], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnAt(constants[77], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.attachRepeating(constants[77], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[88]) {
                                                                                                                        AnimatedEffect2.spawnAt(constants[58], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnAt(constants[58], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.attachRepeating(constants[58], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[89]) {
                                                                                                                        AnimatedEffect2.spawnAt(constants[101], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnAt(constants[101], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.attachRepeating(constants[101], anchor, constants[0]);
                                                                                                                        AnimatedEffect2.attachRepeating(constants[91], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  } else if (getAnimation().offset == constants[92]) {
                                                                                                                        AnimatedEffect2.spawnAt(constants[102], anchor.posX + constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.spawnAt(constants[102], anchor.posX - constants[17], anchor.posY, constants[0]);
                                                                                                                        AnimatedEffect2.attachRepeating(constants[102], anchor, constants[0]);
                                                                                                                        AnimatedEffect2.attachRepeating(constants[31], anchor, constants[0]);
                                                                                                                        attackPending = constants[1] != 0;
                                                                                                                        anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                                  }
                                                                                                            } else {
                                                                                                                  AnimatedEffect2.attachRepeating(constants[103], anchor, constants[0]);
                                                                                                                  attackPending = constants[1] != 0;
                                                                                                                  anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                            }
                                                                                                      } else {
                                                                                                            HomingMissile.spawnFromLauncher(posX + (facing2 - constants[0]) * constants[53], posY - constants[52], dead, (short) attackType, getAnimation().offset, hitPower, hitRange, anchor);
                                                                                                      }
                                                                                                } else {
                                                                                                      if (anchor == Actor.getInstance()) {
                                                                                                            World.playerHitFlag = constants[0];
                                                                                                            World.playerHitTimer = constants[1];
                                                                                                      }
                                                                                                      AnimatedEffect2.attachRepeating(constants[104], anchor, constants[0]);
                                                                                                      attackPending = constants[1] != 0;
                                                                                                      anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                                }
                                                                                          } else {
                                                                                                if (anchor == Actor.getInstance()) {
                                                                                                      World.playerHitFlag = constants[0];
                                                                                                      World.playerHitTimer = constants[1];
                                                                                                }
                                                                                                AnimatedEffect2.attachRepeating(constants[105], anchor, constants[18]);
                                                                                                AnimatedEffect2.spawnAt(constants[106], anchor.posX - constants[52], anchor.posY, constants[18]);
                                                                                                AnimatedEffect2.spawnAt(constants[106], anchor.posX + constants[52], anchor.posY, constants[18]);
                                                                                                attackPending = constants[1] != 0;
                                                                                                anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                                          }
                                                                                    } else {
                                                                                          HomingMissile.spawnFromLauncher(posX + (facing2 - constants[0]) * constants[53], posY - constants[52], dead, (short) attackType, getAnimation().offset, hitPower, hitRange, anchor);
                                                                                    }
                                                                              } else {
                                                                                    // Units without the dead flag always launch a
                                                                                    // missile of kind launcherKind from posX -
                                                                                    // constants[17], at a height shifted by facing2 ·
                                                                                    // constants[43].
                                                                                    HomingMissile.spawnFromLauncher(posX - constants[17], posY + facing2 * constants[43], dead, launcherKind, getAnimation().offset, hitPower, hitRange, anchor);
                                                                              }
                                                                              // Reassigned after every ranged branch, including
                                                                              // those that only spawned a missile or an effect.
                                                                              attackPending = constants[1] != 0;
                                                                        } else {
                                                                              // A target at middle range takes the hit with no
                                                                              // effect at all.
                                                                              anchor.showHitsplat(hitPower, hitRange, dead, getAnimation().offset);
                                                                              attackPending = constants[1] != 0;
                                                                        }
                                                                  } else if (animIndex == constants[0]) {
                                                                        // Board aim. Within constants[47] in x and
                                                                        // constants[53] in y, the item's enabled flag is set
                                                                        // from constants[0]. Farther away a homing shot is
                                                                        // sent at it, raised by constants[52] for flagged
                                                                        // units.
                                                                        if (TrigMath.abs(targetX - posX) < constants[47] && TrigMath.abs(targetY - posY) < constants[53]) {
                                                                              level.enabled = constants[0] != 0;
                                                                        } else if (dead) {
                                                                              HomingMissile.spawnHoming(posX - constants[17], posY + facing2 * constants[43] - constants[52], level);
                                                                        } else {
                                                                              HomingMissile.spawnHoming(posX - constants[17], posY + facing2 * constants[43], level);
                                                                        }

                                                                        attackPending = constants[1] != 0;
                                                                  }
                                                            }

                                                            // After resolving, facing points toward the aim
                                                            // point, using constants[2] rather than constants[1]
                                                            // for the other side.
                                                            facing2 = posX < targetX ? constants[0] : constants[2];
                                                      } else if (animState == constants[0]) {
                                                            // Return phase: one constants[45]-th of each gap per
                                                            // tick, idle once within constants[17] of home, with
                                                            // speed reset so the next approach counts from the
                                                            // start.
                                                            if (animSets[this.type].count != 0 && !paused && !alignedX && !alignedY) {
                                                                  posX += (homeX - posX) / constants[45];
                                                                  posY += (homeY - posY) / constants[45];
                                                            }

                                                            if (TrigMath.abs(homeX - posX) < constants[17] && TrigMath.abs(homeY - posY) < constants[17]) {
                                                                  state = constants[18];
                                                                  animState = constants[1];
                                                                  speed = constants[1];
                                                            }
                                                      }
                                                }
                                          } else {
                                                chase();
                                                chased = true;
                                          }
                                    } else {
                                          // strike runs its own two-phase approach and return,
                                          // aimed at target.
                                          strike();
                                    }
                                    break;
                              case 4:
                                    actionTick = constants[1];
                                    // Case 4 holds frame constants[1] for constants[63] + facing %
                                    // constants[17] ticks, then lifts the unit by constants[18]
                                    // and switches to constants[17].
                                    frame = constants[1];
                                    animState += constants[0];
                                    if (animState > constants[63] + (facing % constants[17])) {
                                          posY -= constants[18];
                                          state = constants[17];
                                          animState = constants[1];
                                    }
                                    break;
                              case 5:
                                try {
                                    // Flagged units step their data frame on every
                                    // constants[45]-th frame. The try keeps a type without data
                                    // from ending the tick before updateState runs.
                                    if (GameState.frameTime % constants[45] == 0 && dead) {
                                          frameIndex += constants[0];
                                          if (frameIndex > animSets[this.type].data.length - constants[0]) {
                                                frameIndex = constants[1];
                                          }
                                    }
                                } catch (Exception ex2) {
                                    // do nothing
                                }
                                actionTick = constants[1];
                                updateState();
                                break;
                              case 6:
                                actionTick = constants[1];
                                // Case 6 falls with growing velocity until it reaches homeY, is
                                // clamped there so it never ends past homeY, and then switches to
                                // constants[17].
                                animState += constants[0];
                                posY += animState;
                                if (posY >= homeY) {
                                    posY = homeY;
                                    animState = constants[1];
                                    state = constants[17];
                                }
                                break;
                              case 7:
                                chooseFrame();
                                break;
                              case 8:
                                frame = constants[1];
                                break;
                            case 9:
                                // When frameValue returns constants[0] the unit moves to
                                // state constants[8].
                                frame = frameValue(GameState.frameTime);
                                if (frame == constants[0]) {
                                      state = constants[8];
                                }
                                break;
                            default:
                                break;
                        }
                        // Runs after the switch unless state 3 already delegated to chase. It is
                        // not reached after the out-of-bounds return.
                        if (!chased) {
                              chase();
                        }

                        // Removal from World.entityList does not end this call, so removeFinished
                        // below still runs for the removed unit.
                        if (closed && captureCount <= 0) {
                              World.entityList.removeElement(this);
                              if (attackType > 0) {
                                    Task.enqueue(this);
                              }
                        }

                        // The tick's final state is passed to removeFinished together with
                        // constants[0].
                        removeFinished((byte)(constants[0]), state);
                  }
            }
      }     // only read by an always-false check

    /**
     * draws the unit, its health bar and its status markers
     */

    public final void draw(ScaledGraphics g2D) {

        if ( sentinel != sentinel ) {
        }
        // Units that fail isOnScreen are not drawn at all. For units without the dead flag that
        // includes a current frame that has no image.
        if ( !isOnScreen() )
            return;
        int x = posX;
        int y = posY;

        // these types bob up and down
        if ( (type == constants[114]) || (type == constants[115]) || (type == constants[116]) ||
            (type == constants[117]) ) {

            // effectKind steps through Actor.bounceOffsets on each draw and wraps to constants[1],
            // so the bob advances with the frame rate, not with the AI ticks.
            effectKind += constants[0];
      
            if ( effectKind > Actor.bounceOffsets.length - constants[0] )
                effectKind = (byte)constants[1];
        }
        // Every type adds bounceOffsets[effectKind] to the draw y, but effectKind advances only
        // for the four types above.
        if ( effectKind >= 0 )
            y = y + Actor.bounceOffsets[effectKind];

        LevelData levelData = animSets[type];
        // Non-composite units measure width and height from images[constants[1]] the first time
        // each is zero. Composite units use constants[63] for both on every draw. The health bar
        // and the markers below depend on these values.
        if ( !composite ) {

            if ( width==0 && levelData.images.length > constants[1] )
                width = ScaledGraphics.getImageWidth(levelData.images[constants[1]]);
            if ( height==0 && levelData.images.length > constants[1] )
                height = ScaledGraphics.getImageHeight(levelData.images[constants[1]]);

        }
        else {

            width = constants[63];
            height = constants[63];
        }

        // Items drawn by renderItems before the body end up behind the unit, and those drawn by
        // drawItems after it end up in front.
        renderItems(g2D, x, y, constants[1]);

        try {

            // Transform chosen from the sign of facing. Type constants[119] is never mirrored.
            int var = (facing>0) ? constants[1] : constants[18];
            if (type==constants[119])
                var = constants[1];

            // Types constants[13] and [14] in state constants[0] skip the normal body and use the
            // timed shrink further down.
            if ((((type!=constants[13]) && (type!=constants[14])) || 
                (state!=constants[0]))) {
      
                if ( composite ) {

                    if ( getAnimation().frames != null ) {

                        // Small composite types draw every tile of the frame at the bounced x and
                        // y. With facing above zero, tiles go at x + offset with transform
                        // constants[1]. Otherwise they go at x - offset with constants[18].
                        if ( type < constants[113] ) {

                            TileData tdata = getAnimation().frames[frame];
                            for (int i=constants[1]; i<tdata.xOffsets.length; i++) {
             
                                LevelData anim = getAnimation();
                                byte idx = tdata.tileIndices[i];
                                Motion region = anim.sprites[idx];
                                if (facing>0)
                                    g2D.drawRegion(getAnimation().images[constants[1]],
                                        region.x, region.y, region.width, region.height,
                                        constants[1], x+tdata.xOffsets[i], y+tdata.yOffsets[i]-constants[0], constants[52]);
                                else
                                    g2D.drawRegion(getAnimation().images[constants[1]],
                                        region.x, region.y, region.width, region.height,
                                        constants[18], x-tdata.xOffsets[i], y+tdata.yOffsets[i]-constants[0], constants[47]);
                            }

                        } 
                        else {

                            try {

                                int sx;
                                int sy;
                                int sw;
                                int sh;
                                int fx;
                                int fy;
                                // Larger composite types play getAnimation().sequence, advancing
                                // on every constants[18]-th canvas frame except in state
                                // constants[12]. They draw at posX and posY, so the bounce offset
                                // does not apply to them.
                                if ( GameCanvas.frameCounter%constants[18]==0 && state != constants[12] ) {

                                    sequenceIndex = sequenceIndex + constants[0];
                                    if ( sequenceIndex > getAnimation().sequence.length - constants[0] )
                                        sequenceIndex = constants[1];
                                    frame = getAnimation().sequence[sequenceIndex];

                                }

                                TileData tdata = getAnimation().frames[frame];
                                for (int i=constants[1]; i<tdata.xOffsets.length; i++) {

                                    // This pass draws tiles with a non-zero tileTypes entry, and
                                    // drawSprite afterward draws the zero-type tiles over them.
                                    if ( tdata.tileTypes[i] != 0 ) {

                                        LevelData anim = getAnimation();
                                        byte idx = tdata.tileIndices[i];
                                        Motion region = anim.sprites[idx];
                                        sx = region.x;
                                        sy = region.y;
                                        sw = region.width;
                                        sh = region.height;
                                        fx = (tdata.xOffsets[i]);
                                        fy = (tdata.yOffsets[i]);
                                        // Same clamping to image 0 as in drawFlipped.
                                        if ( sx>getAnimation().images[constants[1]].getWidth() ) sx = constants[1];
                                        if ( sy>getAnimation().images[constants[1]].getHeight() ) sy = constants[1];
                                        if ( sx+sw>getAnimation().images[constants[1]].getWidth() ) sw =
                                            getAnimation().images[constants[1]].getWidth() - sx;
                                        if ( sy+sh>getAnimation().images[constants[1]].getHeight() ) sh =
                                            getAnimation().images[constants[1]].getHeight() - sy;

                                        int transform = (tdata.flipFlags[i]==constants[0]) ? constants[18] : constants[1];

                                        // When facing equals constants[0], the tile's transform is
                                        // toggled and its offset mirrored. For example, an unflipped
                                        // tile at fx 4 with sw 10 goes to fx -14, so it spans
                                        // -14..-4 instead of 4..14.
                                        if ( facing == constants[0] ) {
                  
                                            if ( transform == constants[18] ) {
                   
                                                transform = constants[1];
                                                fx = -( fx + sw );

                                            } 
                                            else {

                                                transform = constants[18];
                                                fx = -( fx + sw );

                                            }

                                        }
                                        g2D.drawRegion(getAnimation().images[constants[1]], sx, sy, sw, sh, transform,
                                            posX+fx, posY+fy, constants[1]);

                                    }

                                }

                            } 
                            catch (Exception ex) {
                                
                            }

                            drawSprite(g2D);
    
                        }

                    }

                } 
                else {

                    // Non-composite units draw one whole image per frame, levelData.images[frame],
                    // at full size with transform var.
                    if ( type == constants[3] && state != constants[8] )
	                g2D.drawRegion(levelData.images[frame], constants[1], constants[1],
                       ScaledGraphics.getImageWidth(levelData.images[frame]),
                       ScaledGraphics.getImageHeight(levelData.images[frame]), var, x, y,
                       LookupTables.maxLevel);
                    else
      
	                g2D.drawRegion(levelData.images[frame], constants[1], constants[1],
		           ScaledGraphics.getImageWidth(levelData.images[frame]),
		           ScaledGraphics.getImageHeight(levelData.images[frame]),
		           var, x, y, LookupTables.maxLevel);
    
                }

            } 
            else {

    	        // Shrink timed from stateStartTime, which die stamps. The image is drawn full
    	        // height for the first 400 ms, at constants[12]/constants[17] of its height until
    	        // 800 ms, at 1/constants[12] until 1200 ms, and not at all after that. The source
    	        // region keeps its start and loses rows from the end.
    	        long time = System.currentTimeMillis();
  
	        if ( time - stateStartTime < 400L )
    	            g2D.drawRegion(levelData.images[frame], constants[1], constants[1],
	                ScaledGraphics.getImageWidth(levelData.images[frame]),
	                ScaledGraphics.getImageHeight(levelData.images[frame]), var, x, y,
	                LookupTables.maxLevel);
	        else if ( time - stateStartTime < 800L )
      
    	            g2D.drawRegion(levelData.images[frame], constants[1], constants[1],
	                ScaledGraphics.getImageWidth(levelData.images[frame]),
	                constants[12]*ScaledGraphics.getImageHeight(levelData.images[frame])/constants[17],
	                var, x, y, LookupTables.maxLevel);
	        else if ( time - stateStartTime < 1200L )

	            g2D.drawRegion(levelData.images[frame], constants[1], constants[1],
	                ScaledGraphics.getImageWidth(levelData.images[frame]),
	                ScaledGraphics.getImageHeight(levelData.images[frame])/constants[12],
	                var, x, y, LookupTables.maxLevel);
            
                // This overlay is not part of the else-if chain above, so it cycles sprites
                // constants[120] to [122] by frameCounter % constants[8] however much time has
                // passed.
                if ( GameCanvas.frameCounter%constants[8] < constants[18] )
                    SpriteCache.drawSpriteAt(g2D, constants[120], x, y, constants[1],
                        LookupTables.maxLevel);
                else if ( GameCanvas.frameCounter%constants[8] < constants[45] )
                    SpriteCache.drawSpriteAt(g2D, constants[121], x, y, constants[1],
                        LookupTables.maxLevel);
                else if ( GameCanvas.frameCounter%constants[8] < constants[44] )
                    SpriteCache.drawSpriteAt(g2D, constants[122], x, y, constants[1],
                        LookupTables.maxLevel);

            }

            drawItems(g2D, x, y, constants[1]);

        } 
        catch (Exception ex) {
                 
        }

        // labelY may be raised for two types. The bar, label and marker positions below are all
        // measured from it and from height.
        int labelY = y;

        // if this is the current target
        if ((Actor.getInstance().currentTarget!=null) && 
            Actor.getInstance().currentTarget.equals(this) && (state!=constants[0])) {

            if ( composite ) {
  
                // maxValue is raised to health when needed, so the percentage never exceeds 100.
                // Health 30 of 120 gives 25, and health 150 of 120 gives 100.
                int maxValue = maxHealth;
                if ( maxValue < health )
                    maxValue = health;

                int barLength = (int)((health*100L)/maxValue);
                int barOffsetX = width;
                int barOffsetY = constants[45];
                // These attack types, and composite units, get a bar constants[44] tall that is
                // widened by one constants[18]-th of its width. 2 is added to the width in every
                // case.
                if ( attackType==constants[0] || attackType==constants[18] || 
                    attackType==constants[12] || composite ) {

                    barOffsetY = constants[44];
                    barOffsetX = barOffsetX + barOffsetX/constants[18];

                }
    	        barOffsetX = barOffsetX + 2;
                // Fill width is barOffsetX · percent / constants[9], with a floor of constants[18]
                // so that a nearly empty bar still shows a fill.
                if ((barOffsetX*barLength)/constants[9] < constants[18] )
                    barLength = constants[18];
                else
                    barLength = (barOffsetX*barLength)/constants[9];
      
                if ( type == constants[73] || type == constants[79] )
                    labelY = y-constants[52];

                // Types constants[57] and [85] show sprite constants[124] in place of a bar.
                if ( type == constants[57] || type == constants[85] )
                    SpriteCache.drawSpriteAt(g2D, constants[124], x, labelY-height, constants[1], constants[125]);
                else {

                    // Drawn in three passes at the same origin: a background in constants[123], a
                    // fill in the colour from getAnimationSpeed, then an outline in constants[1]
                    // over both.
                    g2D.setColor(constants[123]);
                    g2D.fillRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barOffsetX, barOffsetY);
                    g2D.setColor(getAnimationSpeed());
                    g2D.fillRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barLength, barOffsetY);
                    g2D.setColor(constants[1]);
                    g2D.drawRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barOffsetX, barOffsetY);

                }
    
            } 
            else {
   
                int maxValue = maxHealth;
                if ( maxValue < health )
                    maxValue = health;

                int barLength = (int)((health*100L)/maxValue);
                int barOffsetX = width;
                // Non-composite types above constants[56] start from width / constants[18] instead
                // of the full width.
                if ( type > constants[56] )
                    barOffsetX = width/constants[18];
                int barOffsetY = constants[45];
                if ( attackType==constants[0] || attackType==constants[18] || 
                    attackType==constants[12] || composite ) {

                    barOffsetY = constants[44];
                    barOffsetX = barOffsetX + barOffsetX/constants[18];
    
                }
                barOffsetX = barOffsetX + 2;
                if ((barOffsetX*barLength)/constants[9] < constants[18] )
                    barLength = constants[18];
                else
                    barLength = (barOffsetX*barLength)/constants[9];

                if ( type == constants[73] || type == constants[79] )
                    labelY = y-constants[52];

                if ( type == constants[57] || type == constants[85] )
                    SpriteCache.drawSpriteAt(g2D, constants[124], x, labelY-height, constants[1], constants[125]);
                else {

                    g2D.setColor(constants[123]);
                    g2D.fillRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barOffsetX, barOffsetY);
                    g2D.setColor(getAnimationSpeed());
                    g2D.fillRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barLength, barOffsetY);
                    g2D.setColor(constants[1]);
                    g2D.drawRect(x-barOffsetX/constants[18]-constants[0], labelY-height-constants[54],
                        barOffsetX, barOffsetY);

                }
            }

            // Labels come from StringConstants.attackLabels[attackType], and constants[12] uses
            // the highlight font. When a label is present the marker moves up to constants[128]
            // above the head, and otherwise it sits at constants[53].
            if ( attackType > 0 ) {

                if ( attackType==constants[0] )
                    BitmapFont.regularFont.drawString(g2D, StringConstants.attackLabels[attackType], x, labelY-height-constants[126],
                        constants[18], BitmapFont.shadowStyle);
                else if ( attackType==constants[18] )
                    BitmapFont.regularFont.drawString(g2D, StringConstants.attackLabels[attackType], x, labelY-height-constants[126],
                        constants[18], BitmapFont.shadowStyle);
                else if ( attackType==constants[12] )
                    BitmapFont.highlightFont.drawString(g2D, StringConstants.attackLabels[attackType], x, labelY-height-constants[126],
                        constants[18], BitmapFont.shadowStyle);

                if ( visible )
                    SpriteCache.drawSpriteAt(g2D, constants[127], x, labelY-height-constants[128],
                        constants[1], constants[125]);

            } 
            else
                if ( visible )
                    SpriteCache.drawSpriteAt(g2D, constants[127], x, labelY-height-constants[53],
                        constants[1], constants[125]);
  
        } 
        else {

            // Units that are not targeted put the label constants[52] above the head and the
            // marker at constants[129], or at constants[17] when there is no label.
            if ( attackType > 0 ) {
 
                if ( attackType==constants[0] )
                   BitmapFont.regularFont.drawString(g2D, StringConstants.attackLabels[attackType], x, y-height-constants[52],
                       constants[18], BitmapFont.shadowStyle);
                else if ( attackType==constants[18] )
                   BitmapFont.regularFont.drawString(g2D, StringConstants.attackLabels[attackType], x, y-height-constants[52],
                       constants[18], BitmapFont.shadowStyle);
                else if ( attackType==constants[12] )
                   BitmapFont.highlightFont.drawString(g2D, StringConstants.attackLabels[attackType], x, y-height-constants[52],
                       constants[18], BitmapFont.shadowStyle);

                if ( visible )
                    SpriteCache.drawSpriteAt(g2D, constants[127], x, y-height-constants[129], constants[1],
                        constants[125]);
            } 
            else {

                if ( visible )
                    SpriteCache.drawSpriteAt(g2D, constants[127], x, y-height-constants[17], constants[1],
                        constants[125]);

            }
        }

        if ( paused ) {

            // The two sprites alternate by frameCounter % constants[18] while the unit is paused.
            if ( GameCanvas.frameCounter%constants[18]==0 )
                SpriteCache.drawSpriteAt(g2D, constants[130], x, y-height/constants[18], constants[1],
                    constants[12]);
            else
                SpriteCache.drawSpriteAt(g2D, constants[131], x, y-height/constants[18], constants[1],
                    constants[12]);

        }

        if ( alignedX )
            SpriteCache.drawSpriteAt(g2D, constants[132], x, y, constants[1], constants[125]);
        // Three sprites, each held for two values of frameCounter % constants[44], animate above
        // the head.
        if ( alignedY ) {

            int frameNum = GameCanvas.frameCounter%constants[44];
            if ( frameNum==0 || frameNum==constants[0] )
                SpriteCache.drawSpriteAt(g2D, constants[135], x,
                    y-height-constants[17], constants[1], constants[12]);
            else if ( frameNum==constants[18] || frameNum==constants[12] )
                SpriteCache.drawSpriteAt(g2D, constants[134], x,
                    y-height-constants[17], constants[1], constants[12]);
            else if ( frameNum==constants[45] || frameNum==constants[17] )
                SpriteCache.drawSpriteAt(g2D, constants[133], x,
                    y-height-constants[17], constants[1], constants[12]);

        }

        if ( airborne ) {

            // Four groups of four counter values each cycle sprites constants[136] to [139] at one
            // spot: upper left, upper right, lower left, and right at a quarter-height offset, all
            // width / constants[18] from x. Counter values with no branch draw nothing.
            int frameNum = GameCanvas.frameCounter%constants[49];
            if ( frameNum==0 )
                SpriteCache.drawSpriteAt(g2D, constants[136], x-width/constants[18],
                    y-height+height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[0] )
                SpriteCache.drawSpriteAt(g2D, constants[137], x-width/constants[18],
                    y-height+height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[18] )
                SpriteCache.drawSpriteAt(g2D, constants[138], x-width/constants[18],
                    y-height+height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[12] )
                SpriteCache.drawSpriteAt(g2D, constants[139], x-width/constants[18],
                    y-height+height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[45] )
                SpriteCache.drawSpriteAt(g2D, constants[136], x+width/constants[18],
                    y-height, constants[1], constants[12]);
            else if ( frameNum==constants[17] )
                SpriteCache.drawSpriteAt(g2D, constants[137], x+width/constants[18],
                    y-height, constants[1], constants[12]);
            else if ( frameNum==constants[44] )
                SpriteCache.drawSpriteAt(g2D, constants[138], x+width/constants[18],
                    y-height, constants[1], constants[12]);
            else if ( frameNum==constants[46] )
                SpriteCache.drawSpriteAt(g2D, constants[139], x+width/constants[18],
                    y-height, constants[1], constants[12]);
            else if ( frameNum==constants[8] )
                SpriteCache.drawSpriteAt(g2D, constants[136], x-width/constants[18],
                    y, constants[1], constants[12]);
            else if ( frameNum==constants[16] )
                SpriteCache.drawSpriteAt(g2D, constants[137], x-width/constants[18],
                    y, constants[1], constants[12]);
            else if ( frameNum==constants[43] )
                SpriteCache.drawSpriteAt(g2D, constants[138], x-width/constants[18],
                    y, constants[1], constants[12]);
            else if ( frameNum==constants[140] )
                SpriteCache.drawSpriteAt(g2D, constants[139], x-width/constants[18],
                    y, constants[1], constants[12]);
            else if ( frameNum==constants[54] )
                SpriteCache.drawSpriteAt(g2D, constants[136], x+width/constants[18],
                    y-height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[111] )
                SpriteCache.drawSpriteAt(g2D, constants[137], x+width/constants[18],
                    y-height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[118] )
                SpriteCache.drawSpriteAt(g2D, constants[138], x+width/constants[18],
                    y-height/constants[45], constants[1], constants[12]);
            else if ( frameNum==constants[53] )
                SpriteCache.drawSpriteAt(g2D, constants[139], x+width/constants[18],
                    y-height/constants[45], constants[1], constants[12]);

        }

    }

    /**
     * empties the unit's health and starts its death state
     */

    public final void die() {

        if ( sentinel != sentinel ) {
        }
        health = constants[1];
        // stateStartTime drives the timed shrink in draw.
        stateStartTime = System.currentTimeMillis();
        // With an owner set, the method stops after marking dying, so state and velocities are
        // left as they were.
        if ( owner != null ) {
            dying = constants[0]!=0;
            return;
        }
        dying = constants[0]!=0;
        health = constants[1];
        // Without an owner the unit enters state constants[0] with animTimer constants[112], and
        // velocityX pushes against facing, shifted left by constants[18].
        state = constants[0];
        animTimer = constants[112];
        velocityX = -facing << constants[18];
        velocityY = constants[1];

    }
    /**
     * Current health, compared with maxHealth when the bar is drawn.
     */
    public int health;
    /**
     * Measured on demand in draw, where zero means not yet measured. The health bar and markers
     * are sized from it.
     */
    public int width;
    private Actor secondaryActor;
    private static SharedData sharedData;
    public Actor scratch;
    /**
     * Selects tile-based drawing from frames instead of one image per frame, and a fixed bar size.
     */
    public boolean composite;
    public int height;

    public boolean dying;
    private long stateStartTime;    // when the current state began
    /**
     * Position in getAnimation().sequence for the larger composite types.
     */
    private int sequenceIndex;
    private int velocityX;
    private int velocityY;

    private static byte[][] spriteSheet;

    public int maxHealth;

    private long savedTime;

    public short id;

    public static Unit findAliveById(int id) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // Backward scan like findById, but on id and skipping flagged units, so the most recently
        // added unflagged match wins. id is a short, so values outside its range never match.
        for (int i = World.units.size() - constants[0]; i >= 0; i--) {
            Unit unit;
            if ((unit = (Unit) World.units.elementAt(i)) != null && unit.id == id && !unit.dead) {
                return unit;
            }
        }
        return null;
    }

    public final boolean isOnScreen() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // The viewport test allows constants[98] of extra space past the bottom edge. Every failed
        // check, here and below, returns the same result as the final fallback.
        if (posX < World.viewX) {
            return constants[1] != 0;
        }
        if (posX > World.viewX + World.viewWidth) {
            return constants[1] != 0;
        }
        if (posY < World.viewY) {
            return constants[1] != 0;
        }
        if (posY > World.viewY + World.viewHeight + constants[98]) {
            return constants[1] != 0;
        }
        // Asset checks: for units without the dead flag, an accepted unit always has a non-null
        // image at images[frame] when draw reads it.
        if (animSets[type] == null) {
            return constants[1] != 0;
        }
        if (!dead) {
            if (frame >= animSets[type].images.length) {
                return constants[1] != 0;
            }
            if (animSets[type].images[frame] == null) {
                return constants[1] != 0;
            }
            // Types constants[4], [5] and [7] are rejected in state constants[8], and type
            // constants[21] is rejected on frames constants[0] and 0.
            if (!(type == constants[4] || type == constants[5] || type == constants[7])) {
                if (type == constants[21]) {
                    if (frame == constants[0] || frame == 0) {
                        return constants[1] != 0;
                    }
                }
            }
            else if (state == constants[8]) {
                return constants[1] != 0;
            }
        }
        // A unit that passes every check counts as visible only while its state is non-zero.
        if (state != 0) {
            return constants[0] != 0;
        }
        return constants[1] != 0;
    }

    public int dx = constants[0];

    private static String constantsData;

    // Unpacks the constant table: every four chars of the string form one int.
    private static void initStatics() {
        constantsData = decodeString(new byte[] {});
    }

    private static void initConstants() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        String text = constantsData;
        // Four chars make one int, in big-endian order, and a trailing group of fewer than four
        // chars is dropped. Chars 0, 0, 1, 44 give 256 + 44 = 300. Each char must be below 256,
        // since a larger one would spill into the bits of the next byte.
        int count = text.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
        }
    }

    // Decodes a string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] bytes) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // The last two bytes hold the checksum, so the payload length is the array length minus
        // two.
        int dataLen = bytes.length - 2;
        byte[] out = new byte[dataLen];
        byte[] key = {};

        for (int idx = 0; idx < dataLen; idx++) {
            // Each payload byte is XORed with idx·13 and with the key byte at (idx·7 + 3) & 15.
            // The key byte at idx & 15 is then subtracted, all kept to 8 bits. Both key indices
            // stay in the range 0 to 15.
            out[idx] = (byte) ((bytes[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
        }

        int checksum = 0;
        for (int idx = 0; idx < dataLen; idx++) {
            // Rolling hash: multiply by 31, add the byte, keep 16 bits. Bytes 65 then 66 give 65,
            // then 65·31 + 66 = 2081.
            checksum = checksum * 31 + (out[idx] & 255) & 65535;
        }
        // The stored checksum is big-endian. A mismatch, like a failed UTF-8 decode below, returns
        // an empty string instead of throwing.
        if (checksum != ((bytes[dataLen] & 255) << 8 | bytes[dataLen + 1] & 255)) {
            return "";
        }
        try {
            return new String(out, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final void setPath(Actor actor) {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        target = actor;
    }

    private void updateState() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        try {
            // Nothing moves while GameState reports a suspension.
            if (GameState.isSuspended()) {
                return;
            }

            // A fresh spawn re-applies the launch values from owner.facing on every call, so owner
            // has to be set while justSpawned is.
            if (justSpawned) {
                state = constants[0];
                speed = owner.facing << constants[12];
                animState = constants[112];
                animTimer = constants[1];
            }
            // alignedX freezes the unit completely. paused or alignedY keep it in place with frame
            // constants[1].
            if (alignedX) {
                return;
            }
            if ((paused || alignedY)) {
                frame = constants[1];
                return;
            }

            // The movement style comes from the type's animSets count. Counts with no case do
            // nothing.
            switch (animSets[type].count) {
                case 0:
                    if (type == constants[21]) {
                        state = constants[16];
                    }
                    frame = constants[1];
                    break;
                case 1:
                case 2:
                case 3:
                    byte step;
                    // Step size comes from kind. Kind constants[0] skips moving on frames where
                    // frameCounter % constants[18] equals constants[0]. Kinds above constants[18]
                    // add facing % constants[18] for variety between units. Other non-zero kinds
                    // are reduced by constants[0] on those frames.
                    if ((step = animSets[type].kind) == constants[0]) {
                        if (GameCanvas.frameCounter % constants[18] == constants[0]) {
                            break;
                        }
                    }
                    else if (step > constants[18]) {
                        step = (byte) (step + (facing % constants[18]));
                    }
                    else if ((GameCanvas.frameCounter % constants[18] == constants[0]) &&
                        (animSets[type].kind != 0)) {
                        step = (byte) (step - constants[0]);
                    }
                    // dx holds the direction, either constants[0] or constants[2], and is flipped
                    // at the edges of the band below.
                    posX += step * dx;
                    // A random pick between constants[1] and depth that equals depth /
                    // constants[12] stops the patrol: state becomes constants[18] and deadline is
                    // stamped, which case 2 then waits on.
                    if (TrigMath.randomInRange(constants[1], animSets[type].depth) == (animSets[type].depth / constants[12])) {
                        state = constants[18];
                        deadline = System.currentTimeMillis();
                    }
                    // Past either edge of the band the direction flips back toward home, and types
                    // constants[3] and [6] also switch to state constants[16].
                    if (posX > (homeX + animSets[type].depth)) {
                        dx = constants[2];
                        if (type == constants[3] || type == constants[6]) {
                            state = constants[16];
                            animState = constants[1];
                        }
                    }
                    else if (posX < (homeX - animSets[type].depth)) {
                        dx = constants[0];
                        if (type == constants[3] || type == constants[6]) {
                            state = constants[16];
                            animState = constants[1];
                        }
                    }
                    // Frame selection: a two-frame loop for types below constants[3], the
                    // poseLayerAt cycle for the others, and data[frameIndex] for flagged units.
                    if (!dead) {
                        if (type < constants[3]) {
                            frame = ((GameCanvas.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
                            break;
                        }
                        frame = poseLayerAt(GameCanvas.frameCounter);
                        break;
                    }
                    frame = animSets[type].data[frameIndex];
                    break;
                case 4:
                    // Types below constants[113] patrol on both axes. x moves on every call, and y
                    // only when frameCounter % constants[43] exceeds constants[18] and the type is
                    // not one of the four that draw bobs.
                    if (type < constants[113]) {
                        byte move = (byte) (animSets[type].kind + (facing % constants[18]));
                        posX += move * dx;
                        if ((((GameCanvas.frameCounter % constants[43]) > constants[18] &&
                            type != constants[114] && type != constants[115] && type != constants[116] && type != constants[117]))) {
                            baseFrame = (byte) constants[2];
                            posY += move * dy;
                        }
                        // The horizontal edges flip dx and reset animState, and types constants[4]
                        // and [5] also switch to constants[16].
                        if (posX > (homeX + animSets[type].depth)) {
                            dx = constants[2];
                            if (type == constants[4] || type == constants[5]) {
                                state = constants[16];
                            }
                            animState = constants[1];
                        }
                        else if (posX < (homeX - animSets[type].depth)) {
                            dx = constants[0];
                            if (type == constants[4] || type == constants[5]) {
                                state = constants[16];
                            }
                            animState = constants[1];
                        }
                        // The vertical band runs from homeY + constants[47] to homeY -
                        // (constants[52] + frameCounter % constants[43]). The frame-dependent term
                        // makes the far edge jitter.
                        if (posY > (homeY + constants[47])) {
                            dy = constants[2];
                        }
                        else if (posY < (homeY - (constants[52] + (GameCanvas.frameCounter % constants[43])))) {
                            dy = constants[0];
                        }
                        if (dead) {
                            frame = animSets[type].data[frameIndex];
                            break;
                        }
                        if (type < constants[3]) {
                            frame = ((GameCanvas.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
                            break;
                        }
                        frame = poseLayerAt(GameCanvas.frameCounter);
                        break;
                    }
                    // Larger types follow scratch, and with no scratch they do nothing on this
                    // call.
                    if (scratch != null) {
                        byte maxDist = animSets[type].kind;
                        byte maxDistY = animSets[type].kind;
                        // When scratch is active and farther than depth away, the step grows by
                        // constants[18] so the unit catches up.
                        if (!(scratch.state == constants[0] || scratch.state == constants[44]) &&
                            distance(posX, posY, scratch.posX, scratch.posY) > animSets[type].depth) {
                            maxDist = (byte) (animSets[type].kind + constants[18]);
                        }
                        byte move = (byte) (maxDist + (facing % constants[18]));
                        byte moveY = (byte) (maxDistY + (facing % constants[18]));
                        // While scratch is in state constants[0] or constants[44], the set and
                        // goal fields fix the direction back toward home once the unit is depth
                        // away on either side. They keep that direction across calls until the
                        // opposite edge is reached.
                        if (scratch.state == constants[0] || scratch.state == constants[44]) {
                            if (posX - homeX >= animSets[type].depth) {
                                set = constants[0] != 0;
                                goal = constants[1] != 0;
                            }
                            else if (homeX - posX >= animSets[type].depth) {
                                goal = constants[0] != 0;
                                set = constants[1] != 0;
                            }
                        }
                        else {
                            // Otherwise both flags are cleared and the ordinary edge flip applies.
                            goal = constants[1] != 0;
                            set = constants[1] != 0;
                            if (posX > homeX + animSets[type].depth) {
                                dx = constants[2];
                                if (type == constants[4] || type == constants[5]) {
                                    state = constants[16];
                                }
                                animState = constants[1];
                            }
                            else if (posX < homeX - animSets[type].depth) {
                                dx = constants[0];
                                if (type == constants[4] || type == constants[5]) {
                                    state = constants[16];
                                }
                                animState = constants[1];
                            }
                        }
                        if (set) {
                            dx = constants[2];
                        }
                        if (goal) {
                            dx = constants[0];
                        }
                        posX += move * dx;
                        if (((GameCanvas.frameCounter % constants[43]) > constants[18] &&
                            type != constants[114] && type != constants[115] && type != constants[116] && type != constants[117])) {
                            baseFrame = (byte) constants[2];
                            posY += moveY * dy;
                        }
                        if (posY > (homeY + constants[47])) {
                            dy = constants[2];
                        }
                        else if (posY < (homeY - (constants[52] + (GameCanvas.frameCounter % constants[43])))) {
                            dy = constants[0];
                        }
                        // Flagged units in this branch keep their current frame.
                        if (!dead) {
                            if (type < constants[3]) {
                                frame = ((GameCanvas.frameCounter % constants[45]) > constants[0]) ? constants[1] : constants[0];
                                break;
                            }
                            frame = poseLayerAt(GameCanvas.frameCounter);
                        }
                    }
                    break;
                case 5:
                    // Count 5 patrols with a vertical step that varies by (frameCounter + facing)
                    // % constants[18]. The edges switch types constants[4] and [5] to
                    // constants[16], and all others to constants[18].
                    byte move = (byte) (animSets[type].kind + (facing % constants[18]));
                    posX += move * dx;
                    byte moveY = (byte) (move + ((GameCanvas.frameCounter + facing) % constants[18]));
                    if ((GameCanvas.frameCounter % constants[43]) > constants[18]) {
                        posY += moveY * dy;
                    }
                    if (posX > (homeX + animSets[type].depth)) {
                        dx = constants[2];
                        if (type == constants[4] || type == constants[5]) {
                            state = constants[16];
                        }
                        else {
                            state = constants[18];
                        }
                        animState = constants[1];
                    }
                    else if (posX < (homeX - animSets[type].depth)) {
                        dx = constants[0];
                        if (type == constants[4] || type == constants[5]) {
                            state = constants[16];
                        }
                        else {
                            state = constants[18];
                        }
                        animState = constants[1];
                    }
                    if (posY > (homeY + constants[47])) {
                        dy = constants[2];
                    }
                    else if (posY < (homeY - (constants[52] + (GameCanvas.frameCounter % constants[43])))) {
                        dy = constants[0];
                    }
                    // On a tile with flag constants[18], on frames where frameCounter %
                    // constants[43] exceeds constants[17], the unit snaps to the tile and switches
                    // to state constants[45]. dy becomes constants[2] on every such tile.
                    if (TileMap.hasTileFlag(posX, posY, constants[18])) {
                        if ((GameCanvas.frameCounter % constants[43]) > constants[17]) {
                            posY = TileMap.snapToTile(posY);
                            state = constants[45];
                            animState = constants[1];
                        }
                        dy = constants[2];
                    }
                    if (dead) {
                        frame = animSets[type].data[frameIndex];
                        break;
                    }
                    if (type < constants[3]) {
                        // This case alternates frames constants[12] and constants[0] for low
                        // types, where the other counts use constants[1] and constants[0].
                        frame = ((GameCanvas.frameCounter % constants[45]) > constants[0]) ? constants[12] : constants[0];
                        break;
                    }
                    frame = poseLayerAt(GameCanvas.frameCounter);
                    break;
            }
        }
        catch (Exception e) {
        }
    }

    private boolean set;

    private boolean goal;

    public final int getAnimationSpeed() {
        if (sentinel != sentinel) {
            sentinel = sentinel;
        }
        // Maps hashSeed to the bar fill colour. Values up to constants[0], and any value not
        // listed, give constants[141]. constants[18] gives [142] and constants[12] gives [143].
        if (hashSeed <= constants[0]) {
            return constants[141];
        }
        if (hashSeed == constants[18]) {
            return constants[142];
        }
        if (hashSeed == constants[12]) {
            return constants[143];
        }
        return constants[141];
    }

    public int centerX;
    public int centerY;
    public int duration;
    public int index;
    public int mode;
    public short value;
    public LevelData getAnimation() {
        // Every table lookup in this class goes through animSets[type], so changing type switches
        // animation, frames and images together.
        return animSets[type];
    }
}
