/*
 * Drives one map actor per instance. update runs a per-tick state machine that moves the actor
 * between its home point and a goal, owner, leader or target, applies hits and spawns effects and
 * projectiles. draw culls the actor, renders its frame parts and adds a health bar, a label and
 * status overlays. Most numbers come from the static constants array, which the static initializer
 * decodes before building the byte rows that lookupData, readAltData and lookupFrame read. Callers
 * wire links through configure, setGoal, setWorld, setLeader and setTarget, and update's switch
 * reads them. Static fields such as animSets and bitField are shared by all actors.
 */
package game4;
import javax.microedition.lcdui.Image;

/**
 * A final subclass of SpriteManager. tickSprites, drawSprites and drawSpritesScaled are called
 * here without a receiver but are not declared in this class, so they come from that hierarchy.
 * The finder methods look actors up in Board.actors, and update removes this actor from that list
 * when removeOnDeath is set and health is spent.
 */
public final class Actor extends SpriteManager {
    /**
     * A counter with several uses. In states 1 and 6 update adds to it each tick and uses it as a
     * fall speed, and in states 2 and 4 it is a wait counter. In state 3, updateFollow and
     * updateAnimation, a value of 0 means approaching the aim point and constants[0] means heading
     * back home.
     */
    private int animState;
    /**
     * Shared by all actors. Each actor of type constants[7] that is built replaces it with a new
     * MapMarker and adds that marker to defaultCursor, so only the most recent marker is
     * referenced here.
     */
    private static MapMarker childEffect;
    public int tier;
    /**
     * Chooses the effect fired when a sequence completes. 0 picks TimedEffect.spawn or
     * Sound.playAt, constants[0] with a non-negative delay picks AnimatedEntity.spawn, and any
     * other value fires nothing. configure sets it.
     */
    private byte attrByte;
    private Player lastPlayer;
    private static ItemData sharedTarget;
    /**
     * When set, draw adds frame constants[127] above the bar or label. The falling branch of state
     * 1 clears it along with blocked, emoting, climbing and flagCK.
     */
    public boolean dead;
    public boolean emoting;
    public boolean blocked;
    /**
     * One random value for every actor, re-rolled by each constructor. State 2 waits until the
     * clock passes stateTime plus this value, so building a new actor also shifts the waits of all
     * existing ones.
     */
    private static long bitField;
    /**
     * update switches on this with the literal labels 1 to 9, while code elsewhere assigns
     * constants entries. A branch is reached only when the stored entry holds that label, and any
     * other value falls to the default branch.
     */
    public int state;
    /**
     * The constructor copies this spawn point from posX. Patrol and chase code keep posX within
     * homeX plus or minus animSets[typeId].height, and the return-home branches steer back to it.
     */
    public int homeX;
    public int typeId;
    public int homeY;
    public int extra;
    /**
     * When positive, it chooses the label drawn over the actor from StringTable.labels. For the
     * values constants[0], constants[18] and constants[12], or when dead2 is set, it also makes
     * the health bar thicker and wider.
     */
    public short dropKind;
    public boolean climbing;
    public boolean active;
    public short objectId;
    /**
     * Cooldown for the tile bounce in state 1. A bounce sets it to constants[49], each tick counts
     * it down, and a new bounce is tested only while it is 0.
     */
    public int phase;
    private boolean hidden;
    /**
     * Unit that updateMovement chases and updateFollow aims at; in updateFollow it overrides
     * leader when both are set. It is cleared when reached or when a follow sequence ends.
     */
    private Unit target;
    public boolean enabled;
    private static byte[][] frameTable;
    /**
     * Position in the anim set's pixels list. animateAndDraw and the dead2 draw path advance it on
     * every second frameCounter value and wrap it to constants[1].
     */
    public int cycleIndex;
    /**
     * In state 3 it selects the aim point: 0 aims at goal, constants[0] at owner. In updateFollow
     * and updateAnimation it selects the maskRows row, and both copy animSet into it before use.
     */
    private int animIndex;
    public boolean ready;
    private byte variant;
    private boolean locked;
    /**
     * Shared unit whose clock level steers sideways speed in the falling branch of state 1. When
     * it is null, the local player's clock is used instead.
     */
    public static Unit blankTile;
    /**
     * Row of maskRows that dead2 actors play in updateFollow and updateAnimation; configure sets
     * it.
     */
    private int animSet;
    private byte layer;
    private int animTimer;
    public boolean pending;
    private static byte[][] dataTable;
    /**
     * Horizontal facing, also used as a signed multiplier for steps, as in posX += step * facing.
     * Movement code stores constants[0], constants[1] or constants[2] here, and updateState stores
     * the negated facingDir of hero. Instance initializers run after class initialization, so
     * constants is already filled when this reads it.
     */
    public int facing = Actor.constants[0];
    public int frame;
    /**
     * Unit that updateState and updateAi react to. With flagEU set, its facingDir feeds hzValue or
     * facingCode; otherwise updateState turns the actor to face opposite its facingDir.
     * updateState clears it after each decision, and reset checks it to choose its branch.
     */
    public Unit hero;
    /**
     * Decoded constant pool, indexed throughout the class. initConstants fills it once, so nothing
     * may read it before the static initializer has run initStrings and then initConstants.
     */
    private static int[] constants;
    private long lastTick;
    private Player partner;
    public short spriteId;
    /**
     * Countdown for updateState. Each state-7 tick decrements it and returns early while it stays
     * positive. resetWait loads it with constants[45], and most other states set it to
     * constants[1].
     */
    public int bufferIndex;
    public static SyncVector defaultCursor;
    private int stepX;
    private static String stringPool;
    private static int opaqueValue;
    /**
     * Private and assigned only in the constructor, so update's boundTile != null gate passes for
     * every constructed actor.
     */
    private SyncVector boundTile;
    /**
     * Current position. isPlaceable compares it with the Board view, and state 1 compares it with
     * the Board bounds scaled by constants[47].
     */
    public int posX;
    public int posY;
    private long nextTick;
    private int stepY;
    /**
     * Vertical direction multiplier for the weaving patrols in updateAi. It becomes constants[2]
     * once posY passes homeY + constants[47], and constants[0] once posY drops under homeY -
     * (constants[52] + frameCounter % constants[43]).
     */
    public int dirY;
    public boolean moving;
    /**
     * Effect id handed to TimedEffect, Sound or AnimatedEntity when a sequence ends; updateFollow
     * and updateMovement replace the value constants[2] with constants[144]. In update, a negative
     * value selects the built-in attack code of state 3, and a non-negative one hands that state
     * to updateAnimation.
     */
    private short delay;
    private int waitTicks;
    public boolean marked;
    private static byte[][] altDataTable;
    public int nextFrame;
    public int dirX;
    /**
     * Per-type animation data indexed by typeId and shared by all actors; getAnimSet reads the
     * same slot. When a set has null images, the constructor gives it a placeholder array.
     */
    public static SpriteSet[] animSets;

    // Byte row tables; every index and value is read from the constant pool.
    static {
        // dataString must be decoded before initConstants reads it, and both must run before any
        // row below indexes constants. dataString is declared after this block with no
        // initializer; giving it one would run after this block and overwrite the decoded text.
        initStrings();
        initConstants();
        // Shared list to which each type-constants[7] constructor appends its marker.
        defaultCursor = new SyncVector();
        // The row count comes from constants[146]. Slots not assigned below stay null, and
        // lookupData turns the resulting exception into constants[1].
        dataTable = new byte[constants[146]][];
        // Each row gets a length from the pool and only the listed slots are written, so any
        // unlisted slot holds 0. The same few index and value entries recur in every row.
        byte[] row31 = new byte[constants[45]];
        row31[constants[1]] = (byte)constants[12];
        row31[constants[0]] = (byte)constants[45];
        row31[constants[18]] = (byte)constants[17];
        row31[constants[12]] = (byte)constants[44];
        dataTable[constants[1]] = row31;
        // A row allocated with no writes holds only zero bytes, so lookupData yields 0 from it for
        // any in-range slot, except for the six types it excludes.
        dataTable[constants[0]] = new byte[constants[0]];
        byte[] row32 = new byte[constants[8]];
        row32[constants[1]] = (byte)constants[18];
        row32[constants[0]] = (byte)constants[18];
        row32[constants[18]] = (byte)constants[18];
        row32[constants[12]] = (byte)constants[18];
        row32[constants[45]] = (byte)constants[12];
        row32[constants[17]] = (byte)constants[12];
        row32[constants[44]] = (byte)constants[12];
        row32[constants[46]] = (byte)constants[12];
        dataTable[constants[18]] = row32;
        byte[] row33 = new byte[constants[18]];
        row33[constants[1]] = (byte)constants[1];
        row33[constants[0]] = (byte)constants[0];
        dataTable[constants[12]] = row33;
        byte[] row34 = new byte[constants[18]];
        row34[constants[1]] = (byte)constants[1];
        row34[constants[0]] = (byte)constants[0];
        dataTable[constants[45]] = row34;
        byte[] row35 = new byte[constants[12]];
        row35[constants[1]] = (byte)constants[12];
        row35[constants[0]] = (byte)constants[45];
        row35[constants[18]] = (byte)constants[17];
        dataTable[constants[17]] = row35;
        dataTable[constants[44]] = new byte[constants[0]];
        byte[] row36 = new byte[constants[44]];
        row36[constants[1]] = (byte)constants[12];
        row36[constants[0]] = (byte)constants[12];
        row36[constants[18]] = (byte)constants[45];
        row36[constants[12]] = (byte)constants[45];
        row36[constants[45]] = (byte)constants[17];
        row36[constants[17]] = (byte)constants[17];
        dataTable[constants[46]] = row36;
        dataTable[constants[8]] = new byte[constants[0]];
        byte[] row37 = new byte[constants[12]];
        row37[constants[1]] = (byte)constants[12];
        row37[constants[0]] = (byte)constants[45];
        row37[constants[18]] = (byte)constants[17];
        dataTable[constants[16]] = row37;
        byte[] row38 = new byte[constants[17]];
        row38[constants[1]] = (byte)constants[1];
        row38[constants[0]] = (byte)constants[0];
        row38[constants[18]] = (byte)constants[18];
        row38[constants[12]] = (byte)constants[12];
        row38[constants[45]] = (byte)constants[45];
        dataTable[constants[43]] = row38;
        byte[] row39 = new byte[constants[12]];
        row39[constants[1]] = (byte)constants[12];
        row39[constants[0]] = (byte)constants[45];
        row39[constants[18]] = (byte)constants[17];
        dataTable[constants[140]] = row39;
        byte[] row40 = new byte[constants[12]];
        row40[constants[1]] = (byte)constants[45];
        row40[constants[0]] = (byte)constants[17];
        row40[constants[18]] = (byte)constants[44];
        dataTable[constants[54]] = row40;
        dataTable[constants[111]] = new byte[constants[0]];
        byte[] row41 = new byte[constants[18]];
        row41[constants[1]] = (byte)constants[1];
        row41[constants[0]] = (byte)constants[0];
        dataTable[constants[118]] = row41;
        byte[] row42 = new byte[constants[18]];
        row42[constants[1]] = (byte)constants[1];
        row42[constants[0]] = (byte)constants[0];
        dataTable[constants[53]] = row42;
        byte[] row43 = new byte[constants[44]];
        row43[constants[1]] = (byte)constants[12];
        row43[constants[0]] = (byte)constants[12];
        row43[constants[18]] = (byte)constants[45];
        row43[constants[12]] = (byte)constants[45];
        row43[constants[45]] = (byte)constants[17];
        row43[constants[17]] = (byte)constants[17];
        dataTable[constants[49]] = row43;
        byte[] row44 = new byte[constants[12]];
        row44[constants[1]] = (byte)constants[1];
        row44[constants[0]] = (byte)constants[0];
        row44[constants[18]] = (byte)constants[18];
        dataTable[constants[147]] = row44;
        byte[] row45 = new byte[constants[12]];
        row45[constants[1]] = (byte)constants[1];
        row45[constants[0]] = (byte)constants[0];
        row45[constants[18]] = (byte)constants[18];
        dataTable[constants[148]] = row45;
        byte[] row46 = new byte[constants[45]];
        row46[constants[1]] = (byte)constants[17];
        row46[constants[0]] = (byte)constants[44];
        row46[constants[18]] = (byte)constants[46];
        row46[constants[12]] = (byte)constants[8];
        dataTable[constants[149]] = row46;
        byte[] row47 = new byte[constants[12]];
        row47[constants[1]] = (byte)constants[1];
        row47[constants[0]] = (byte)constants[0];
        row47[constants[18]] = (byte)constants[18];
        dataTable[constants[52]] = row47;
        byte[] row48 = new byte[constants[12]];
        row48[constants[1]] = (byte)constants[1];
        row48[constants[0]] = (byte)constants[0];
        row48[constants[18]] = (byte)constants[18];
        dataTable[constants[150]] = row48;
        byte[] row49 = new byte[constants[12]];
        row49[constants[1]] = (byte)constants[1];
        row49[constants[0]] = (byte)constants[0];
        row49[constants[18]] = (byte)constants[18];
        dataTable[constants[129]] = row49;
        byte[] row50 = new byte[constants[45]];
        row50[constants[1]] = (byte)constants[12];
        row50[constants[0]] = (byte)constants[45];
        row50[constants[18]] = (byte)constants[17];
        row50[constants[12]] = (byte)constants[44];
        dataTable[constants[151]] = row50;
        byte[] row51 = new byte[constants[12]];
        row51[constants[1]] = (byte)constants[1];
        row51[constants[0]] = (byte)constants[0];
        row51[constants[18]] = (byte)constants[18];
        dataTable[constants[47]] = row51;
        byte[] row52 = new byte[constants[45]];
        row52[constants[1]] = (byte)constants[1];
        row52[constants[0]] = (byte)constants[0];
        row52[constants[18]] = (byte)constants[18];
        row52[constants[12]] = (byte)constants[12];
        dataTable[constants[152]] = row52;
        byte[] row53 = new byte[constants[12]];
        row53[constants[1]] = (byte)constants[1];
        row53[constants[0]] = (byte)constants[0];
        row53[constants[18]] = (byte)constants[18];
        dataTable[constants[126]] = row53;
        byte[] row54 = new byte[constants[12]];
        row54[constants[1]] = (byte)constants[1];
        row54[constants[0]] = (byte)constants[0];
        row54[constants[18]] = (byte)constants[18];
        dataTable[constants[153]] = row54;
        byte[] row55 = new byte[constants[12]];
        row55[constants[1]] = (byte)constants[1];
        row55[constants[0]] = (byte)constants[0];
        row55[constants[18]] = (byte)constants[18];
        dataTable[constants[128]] = row55;
        byte[] row56 = new byte[constants[12]];
        row56[constants[1]] = (byte)constants[1];
        row56[constants[0]] = (byte)constants[0];
        row56[constants[18]] = (byte)constants[18];
        dataTable[constants[154]] = row56;
        dataTable[constants[98]] = new byte[constants[0]];
        dataTable[constants[155]] = new byte[constants[0]];
        dataTable[constants[156]] = new byte[constants[0]];
        dataTable[constants[125]] = new byte[constants[0]];
        byte[] row57 = new byte[constants[12]];
        row57[constants[1]] = (byte)constants[1];
        row57[constants[0]] = (byte)constants[0];
        row57[constants[18]] = (byte)constants[18];
        dataTable[constants[157]] = row57;
        dataTable[constants[158]] = new byte[constants[0]];
        dataTable[constants[159]] = new byte[constants[0]];
        // From here rows pair up their slots. The entries at constants[1] and constants[0] receive
        // one shared value, those at constants[18] and constants[12] the next, and so on, so a
        // lookup by modulo repeats each value on two neighbouring steps.
        byte[] row58 = new byte[constants[44]];
        row58[constants[1]] = (byte)constants[1];
        row58[constants[0]] = (byte)constants[1];
        row58[constants[18]] = (byte)constants[0];
        row58[constants[12]] = (byte)constants[0];
        row58[constants[45]] = (byte)constants[18];
        row58[constants[17]] = (byte)constants[18];
        dataTable[constants[160]] = row58;
        // The same pairing extended by the additional constants[8] and constants[16] slots.
        byte[] row59 = new byte[constants[43]];
        row59[constants[1]] = (byte)constants[1];
        row59[constants[0]] = (byte)constants[1];
        row59[constants[18]] = (byte)constants[0];
        row59[constants[12]] = (byte)constants[0];
        row59[constants[45]] = (byte)constants[18];
        row59[constants[17]] = (byte)constants[18];
        row59[constants[44]] = (byte)constants[12];
        row59[constants[46]] = (byte)constants[12];
        row59[constants[8]] = (byte)constants[45];
        row59[constants[16]] = (byte)constants[45];
        dataTable[constants[161]] = row59;
        // Rows 60 through 71 are identical eight-slot copies of the pairing, each a separate
        // array, so changing one row leaves the others untouched.
        byte[] row60 = new byte[constants[8]];
        row60[constants[1]] = (byte)constants[1];
        row60[constants[0]] = (byte)constants[1];
        row60[constants[18]] = (byte)constants[0];
        row60[constants[12]] = (byte)constants[0];
        row60[constants[45]] = (byte)constants[18];
        row60[constants[17]] = (byte)constants[18];
        row60[constants[44]] = (byte)constants[12];
        row60[constants[46]] = (byte)constants[12];
        dataTable[constants[162]] = row60;
        byte[] row61 = new byte[constants[8]];
        row61[constants[1]] = (byte)constants[1];
        row61[constants[0]] = (byte)constants[1];
        row61[constants[18]] = (byte)constants[0];
        row61[constants[12]] = (byte)constants[0];
        row61[constants[45]] = (byte)constants[18];
        row61[constants[17]] = (byte)constants[18];
        row61[constants[44]] = (byte)constants[12];
        row61[constants[46]] = (byte)constants[12];
        dataTable[constants[63]] = row61;
        byte[] row62 = new byte[constants[8]];
        row62[constants[1]] = (byte)constants[1];
        row62[constants[0]] = (byte)constants[1];
        row62[constants[18]] = (byte)constants[0];
        row62[constants[12]] = (byte)constants[0];
        row62[constants[45]] = (byte)constants[18];
        row62[constants[17]] = (byte)constants[18];
        row62[constants[44]] = (byte)constants[12];
        row62[constants[46]] = (byte)constants[12];
        dataTable[constants[163]] = row62;
        byte[] row63 = new byte[constants[8]];
        row63[constants[1]] = (byte)constants[1];
        row63[constants[0]] = (byte)constants[1];
        row63[constants[18]] = (byte)constants[0];
        row63[constants[12]] = (byte)constants[0];
        row63[constants[45]] = (byte)constants[18];
        row63[constants[17]] = (byte)constants[18];
        row63[constants[44]] = (byte)constants[12];
        row63[constants[46]] = (byte)constants[12];
        dataTable[constants[164]] = row63;
        byte[] row64 = new byte[constants[8]];
        row64[constants[1]] = (byte)constants[1];
        row64[constants[0]] = (byte)constants[1];
        row64[constants[18]] = (byte)constants[0];
        row64[constants[12]] = (byte)constants[0];
        row64[constants[45]] = (byte)constants[18];
        row64[constants[17]] = (byte)constants[18];
        row64[constants[44]] = (byte)constants[12];
        row64[constants[46]] = (byte)constants[12];
        dataTable[constants[165]] = row64;
        byte[] row65 = new byte[constants[8]];
        row65[constants[1]] = (byte)constants[1];
        row65[constants[0]] = (byte)constants[1];
        row65[constants[18]] = (byte)constants[0];
        row65[constants[12]] = (byte)constants[0];
        row65[constants[45]] = (byte)constants[18];
        row65[constants[17]] = (byte)constants[18];
        row65[constants[44]] = (byte)constants[12];
        row65[constants[46]] = (byte)constants[12];
        dataTable[constants[166]] = row65;
        byte[] row66 = new byte[constants[8]];
        row66[constants[1]] = (byte)constants[1];
        row66[constants[0]] = (byte)constants[1];
        row66[constants[18]] = (byte)constants[0];
        row66[constants[12]] = (byte)constants[0];
        row66[constants[45]] = (byte)constants[18];
        row66[constants[17]] = (byte)constants[18];
        row66[constants[44]] = (byte)constants[12];
        row66[constants[46]] = (byte)constants[12];
        dataTable[constants[167]] = row66;
        byte[] row67 = new byte[constants[8]];
        row67[constants[1]] = (byte)constants[1];
        row67[constants[0]] = (byte)constants[1];
        row67[constants[18]] = (byte)constants[0];
        row67[constants[12]] = (byte)constants[0];
        row67[constants[45]] = (byte)constants[18];
        row67[constants[17]] = (byte)constants[18];
        row67[constants[44]] = (byte)constants[12];
        row67[constants[46]] = (byte)constants[12];
        dataTable[constants[168]] = row67;
        byte[] row68 = new byte[constants[8]];
        row68[constants[1]] = (byte)constants[1];
        row68[constants[0]] = (byte)constants[1];
        row68[constants[18]] = (byte)constants[0];
        row68[constants[12]] = (byte)constants[0];
        row68[constants[45]] = (byte)constants[18];
        row68[constants[17]] = (byte)constants[18];
        row68[constants[44]] = (byte)constants[12];
        row68[constants[46]] = (byte)constants[12];
        dataTable[constants[169]] = row68;
        byte[] row69 = new byte[constants[8]];
        row69[constants[1]] = (byte)constants[1];
        row69[constants[0]] = (byte)constants[1];
        row69[constants[18]] = (byte)constants[0];
        row69[constants[12]] = (byte)constants[0];
        row69[constants[45]] = (byte)constants[18];
        row69[constants[17]] = (byte)constants[18];
        row69[constants[44]] = (byte)constants[12];
        row69[constants[46]] = (byte)constants[12];
        dataTable[constants[51]] = row69;
        byte[] row70 = new byte[constants[8]];
        row70[constants[1]] = (byte)constants[1];
        row70[constants[0]] = (byte)constants[1];
        row70[constants[18]] = (byte)constants[0];
        row70[constants[12]] = (byte)constants[0];
        row70[constants[45]] = (byte)constants[18];
        row70[constants[17]] = (byte)constants[18];
        row70[constants[44]] = (byte)constants[12];
        row70[constants[46]] = (byte)constants[12];
        dataTable[constants[170]] = row70;
        byte[] row71 = new byte[constants[8]];
        row71[constants[1]] = (byte)constants[1];
        row71[constants[0]] = (byte)constants[1];
        row71[constants[18]] = (byte)constants[0];
        row71[constants[12]] = (byte)constants[0];
        row71[constants[45]] = (byte)constants[18];
        row71[constants[17]] = (byte)constants[18];
        row71[constants[44]] = (byte)constants[12];
        row71[constants[46]] = (byte)constants[12];
        dataTable[constants[171]] = row71;
        byte[] row72 = new byte[constants[18]];
        row72[constants[1]] = (byte)constants[1];
        row72[constants[0]] = (byte)constants[0];
        dataTable[constants[172]] = row72;
        byte[] row73 = new byte[constants[18]];
        row73[constants[1]] = (byte)constants[1];
        row73[constants[0]] = (byte)constants[0];
        dataTable[constants[173]] = row73;
        dataTable[constants[174]] = new byte[constants[0]];
        dataTable[constants[175]] = new byte[constants[0]];
        dataTable[constants[176]] = new byte[constants[0]];
        dataTable[constants[177]] = new byte[constants[0]];
        dataTable[constants[178]] = new byte[constants[0]];
        dataTable[constants[179]] = new byte[constants[0]];
        dataTable[constants[144]] = new byte[constants[0]];
        dataTable[constants[180]] = new byte[constants[0]];
        dataTable[constants[181]] = new byte[constants[0]];
        dataTable[constants[182]] = new byte[constants[0]];
        dataTable[constants[183]] = new byte[constants[0]];
        dataTable[constants[184]] = new byte[constants[0]];
        dataTable[constants[185]] = new byte[constants[0]];
        dataTable[constants[186]] = new byte[constants[0]];
        dataTable[constants[187]] = new byte[constants[0]];
        dataTable[constants[188]] = new byte[constants[0]];
        dataTable[constants[189]] = new byte[constants[0]];
        dataTable[constants[190]] = new byte[constants[0]];
        dataTable[constants[191]] = new byte[constants[0]];
        dataTable[constants[15]] = new byte[constants[0]];
        dataTable[constants[192]] = new byte[constants[0]];
        dataTable[constants[193]] = new byte[constants[0]];
        dataTable[constants[194]] = new byte[constants[0]];
        dataTable[constants[195]] = new byte[constants[0]];
        dataTable[constants[196]] = new byte[constants[0]];
        dataTable[constants[197]] = new byte[constants[0]];
        dataTable[constants[60]] = new byte[constants[0]];
        dataTable[constants[198]] = new byte[constants[0]];
        dataTable[constants[62]] = new byte[constants[0]];
        dataTable[constants[199]] = new byte[constants[0]];
        dataTable[constants[97]] = new byte[constants[0]];
        dataTable[constants[96]] = new byte[constants[0]];
        dataTable[constants[200]] = new byte[constants[0]];
        dataTable[constants[65]] = new byte[constants[0]];
        dataTable[constants[67]] = new byte[constants[0]];
        dataTable[constants[66]] = new byte[constants[0]];
        dataTable[constants[69]] = new byte[constants[0]];
        dataTable[constants[70]] = new byte[constants[0]];
        dataTable[constants[72]] = new byte[constants[0]];
        dataTable[constants[100]] = new byte[constants[0]];
        dataTable[constants[201]] = new byte[constants[0]];
        dataTable[constants[202]] = new byte[constants[0]];
        dataTable[constants[203]] = new byte[constants[0]];
        dataTable[constants[204]] = new byte[constants[0]];
        dataTable[constants[205]] = new byte[constants[0]];
        dataTable[constants[13]] = new byte[constants[0]];
        dataTable[constants[14]] = new byte[constants[0]];
        dataTable[constants[9]] = new byte[constants[0]];
        dataTable[constants[50]] = new byte[constants[0]];
        dataTable[constants[206]] = new byte[constants[0]];
        dataTable[constants[145]] = new byte[constants[0]];
        dataTable[constants[106]] = new byte[constants[0]];
        // Rows that readAltData reads when an actor is reset after leaving the board in state 1.
        // The row count comes from constants[173].
        altDataTable = new byte[constants[173]][];
        // Every filled altDataTable row repeats this eight-slot pairing, and each row is its own
        // array.
        byte[] row95 = new byte[constants[8]];
        row95[constants[1]] = (byte)constants[1];
        row95[constants[0]] = (byte)constants[1];
        row95[constants[18]] = (byte)constants[0];
        row95[constants[12]] = (byte)constants[0];
        row95[constants[45]] = (byte)constants[18];
        row95[constants[17]] = (byte)constants[18];
        row95[constants[44]] = (byte)constants[12];
        row95[constants[46]] = (byte)constants[12];
        altDataTable[constants[1]] = row95;
        byte[] row96 = new byte[constants[8]];
        row96[constants[1]] = (byte)constants[1];
        row96[constants[0]] = (byte)constants[1];
        row96[constants[18]] = (byte)constants[0];
        row96[constants[12]] = (byte)constants[0];
        row96[constants[45]] = (byte)constants[18];
        row96[constants[17]] = (byte)constants[18];
        row96[constants[44]] = (byte)constants[12];
        row96[constants[46]] = (byte)constants[12];
        altDataTable[constants[0]] = row96;
        byte[] row97 = new byte[constants[8]];
        row97[constants[1]] = (byte)constants[1];
        row97[constants[0]] = (byte)constants[1];
        row97[constants[18]] = (byte)constants[0];
        row97[constants[12]] = (byte)constants[0];
        row97[constants[45]] = (byte)constants[18];
        row97[constants[17]] = (byte)constants[18];
        row97[constants[44]] = (byte)constants[12];
        row97[constants[46]] = (byte)constants[12];
        altDataTable[constants[18]] = row97;
        byte[] row98 = new byte[constants[8]];
        row98[constants[1]] = (byte)constants[1];
        row98[constants[0]] = (byte)constants[1];
        row98[constants[18]] = (byte)constants[0];
        row98[constants[12]] = (byte)constants[0];
        row98[constants[45]] = (byte)constants[18];
        row98[constants[17]] = (byte)constants[18];
        row98[constants[44]] = (byte)constants[12];
        row98[constants[46]] = (byte)constants[12];
        altDataTable[constants[12]] = row98;
        byte[] row99 = new byte[constants[8]];
        row99[constants[1]] = (byte)constants[1];
        row99[constants[0]] = (byte)constants[1];
        row99[constants[18]] = (byte)constants[0];
        row99[constants[12]] = (byte)constants[0];
        row99[constants[45]] = (byte)constants[18];
        row99[constants[17]] = (byte)constants[18];
        row99[constants[44]] = (byte)constants[12];
        row99[constants[46]] = (byte)constants[12];
        altDataTable[constants[45]] = row99;
        byte[] row100 = new byte[constants[8]];
        row100[constants[1]] = (byte)constants[1];
        row100[constants[0]] = (byte)constants[1];
        row100[constants[18]] = (byte)constants[0];
        row100[constants[12]] = (byte)constants[0];
        row100[constants[45]] = (byte)constants[18];
        row100[constants[17]] = (byte)constants[18];
        row100[constants[44]] = (byte)constants[12];
        row100[constants[46]] = (byte)constants[12];
        altDataTable[constants[17]] = row100;
        byte[] row101 = new byte[constants[8]];
        row101[constants[1]] = (byte)constants[1];
        row101[constants[0]] = (byte)constants[1];
        row101[constants[18]] = (byte)constants[0];
        row101[constants[12]] = (byte)constants[0];
        row101[constants[45]] = (byte)constants[18];
        row101[constants[17]] = (byte)constants[18];
        row101[constants[44]] = (byte)constants[12];
        row101[constants[46]] = (byte)constants[12];
        altDataTable[constants[44]] = row101;
        byte[] row102 = new byte[constants[8]];
        row102[constants[1]] = (byte)constants[1];
        row102[constants[0]] = (byte)constants[1];
        row102[constants[18]] = (byte)constants[0];
        row102[constants[12]] = (byte)constants[0];
        row102[constants[45]] = (byte)constants[18];
        row102[constants[17]] = (byte)constants[18];
        row102[constants[44]] = (byte)constants[12];
        row102[constants[46]] = (byte)constants[12];
        altDataTable[constants[46]] = row102;
        byte[] row103 = new byte[constants[8]];
        row103[constants[1]] = (byte)constants[1];
        row103[constants[0]] = (byte)constants[1];
        row103[constants[18]] = (byte)constants[0];
        row103[constants[12]] = (byte)constants[0];
        row103[constants[45]] = (byte)constants[18];
        row103[constants[17]] = (byte)constants[18];
        row103[constants[44]] = (byte)constants[12];
        row103[constants[46]] = (byte)constants[12];
        altDataTable[constants[8]] = row103;
        byte[] row104 = new byte[constants[8]];
        row104[constants[1]] = (byte)constants[1];
        row104[constants[0]] = (byte)constants[1];
        row104[constants[18]] = (byte)constants[0];
        row104[constants[12]] = (byte)constants[0];
        row104[constants[45]] = (byte)constants[18];
        row104[constants[17]] = (byte)constants[18];
        row104[constants[44]] = (byte)constants[12];
        row104[constants[46]] = (byte)constants[12];
        altDataTable[constants[16]] = row104;
        byte[] row105 = new byte[constants[8]];
        row105[constants[1]] = (byte)constants[1];
        row105[constants[0]] = (byte)constants[1];
        row105[constants[18]] = (byte)constants[0];
        row105[constants[12]] = (byte)constants[0];
        row105[constants[45]] = (byte)constants[18];
        row105[constants[17]] = (byte)constants[18];
        row105[constants[44]] = (byte)constants[12];
        row105[constants[46]] = (byte)constants[12];
        altDataTable[constants[43]] = row105;
        byte[] row106 = new byte[constants[8]];
        row106[constants[1]] = (byte)constants[1];
        row106[constants[0]] = (byte)constants[1];
        row106[constants[18]] = (byte)constants[0];
        row106[constants[12]] = (byte)constants[0];
        row106[constants[45]] = (byte)constants[18];
        row106[constants[17]] = (byte)constants[18];
        row106[constants[44]] = (byte)constants[12];
        row106[constants[46]] = (byte)constants[12];
        altDataTable[constants[140]] = row106;
        byte[] row107 = new byte[constants[8]];
        row107[constants[1]] = (byte)constants[1];
        row107[constants[0]] = (byte)constants[1];
        row107[constants[18]] = (byte)constants[0];
        row107[constants[12]] = (byte)constants[0];
        row107[constants[45]] = (byte)constants[18];
        row107[constants[17]] = (byte)constants[18];
        row107[constants[44]] = (byte)constants[12];
        row107[constants[46]] = (byte)constants[12];
        altDataTable[constants[54]] = row107;
        byte[] row108 = new byte[constants[8]];
        row108[constants[1]] = (byte)constants[1];
        row108[constants[0]] = (byte)constants[1];
        row108[constants[18]] = (byte)constants[0];
        row108[constants[12]] = (byte)constants[0];
        row108[constants[45]] = (byte)constants[18];
        row108[constants[17]] = (byte)constants[18];
        row108[constants[44]] = (byte)constants[12];
        row108[constants[46]] = (byte)constants[12];
        altDataTable[constants[111]] = row108;
        byte[] row109 = new byte[constants[8]];
        row109[constants[1]] = (byte)constants[1];
        row109[constants[0]] = (byte)constants[1];
        row109[constants[18]] = (byte)constants[0];
        row109[constants[12]] = (byte)constants[0];
        row109[constants[45]] = (byte)constants[18];
        row109[constants[17]] = (byte)constants[18];
        row109[constants[44]] = (byte)constants[12];
        row109[constants[46]] = (byte)constants[12];
        altDataTable[constants[118]] = row109;
        byte[] row110 = new byte[constants[8]];
        row110[constants[1]] = (byte)constants[1];
        row110[constants[0]] = (byte)constants[1];
        row110[constants[18]] = (byte)constants[0];
        row110[constants[12]] = (byte)constants[0];
        row110[constants[45]] = (byte)constants[18];
        row110[constants[17]] = (byte)constants[18];
        row110[constants[44]] = (byte)constants[12];
        row110[constants[46]] = (byte)constants[12];
        altDataTable[constants[53]] = row110;
        byte[] row111 = new byte[constants[8]];
        row111[constants[1]] = (byte)constants[1];
        row111[constants[0]] = (byte)constants[1];
        row111[constants[18]] = (byte)constants[0];
        row111[constants[12]] = (byte)constants[0];
        row111[constants[45]] = (byte)constants[18];
        row111[constants[17]] = (byte)constants[18];
        row111[constants[44]] = (byte)constants[12];
        row111[constants[46]] = (byte)constants[12];
        altDataTable[constants[49]] = row111;
        byte[] row112 = new byte[constants[8]];
        row112[constants[1]] = (byte)constants[1];
        row112[constants[0]] = (byte)constants[1];
        row112[constants[18]] = (byte)constants[0];
        row112[constants[12]] = (byte)constants[0];
        row112[constants[45]] = (byte)constants[18];
        row112[constants[17]] = (byte)constants[18];
        row112[constants[44]] = (byte)constants[12];
        row112[constants[46]] = (byte)constants[12];
        altDataTable[constants[147]] = row112;
        byte[] row113 = new byte[constants[8]];
        row113[constants[1]] = (byte)constants[1];
        row113[constants[0]] = (byte)constants[1];
        row113[constants[18]] = (byte)constants[0];
        row113[constants[12]] = (byte)constants[0];
        row113[constants[45]] = (byte)constants[18];
        row113[constants[17]] = (byte)constants[18];
        row113[constants[44]] = (byte)constants[12];
        row113[constants[46]] = (byte)constants[12];
        altDataTable[constants[148]] = row113;
        byte[] row114 = new byte[constants[8]];
        row114[constants[1]] = (byte)constants[1];
        row114[constants[0]] = (byte)constants[1];
        row114[constants[18]] = (byte)constants[0];
        row114[constants[12]] = (byte)constants[0];
        row114[constants[45]] = (byte)constants[18];
        row114[constants[17]] = (byte)constants[18];
        row114[constants[44]] = (byte)constants[12];
        row114[constants[46]] = (byte)constants[12];
        altDataTable[constants[149]] = row114;
        byte[] row115 = new byte[constants[8]];
        row115[constants[1]] = (byte)constants[1];
        row115[constants[0]] = (byte)constants[1];
        row115[constants[18]] = (byte)constants[0];
        row115[constants[12]] = (byte)constants[0];
        row115[constants[45]] = (byte)constants[18];
        row115[constants[17]] = (byte)constants[18];
        row115[constants[44]] = (byte)constants[12];
        row115[constants[46]] = (byte)constants[12];
        altDataTable[constants[52]] = row115;
        byte[] row116 = new byte[constants[8]];
        row116[constants[1]] = (byte)constants[1];
        row116[constants[0]] = (byte)constants[1];
        row116[constants[18]] = (byte)constants[0];
        row116[constants[12]] = (byte)constants[0];
        row116[constants[45]] = (byte)constants[18];
        row116[constants[17]] = (byte)constants[18];
        row116[constants[44]] = (byte)constants[12];
        row116[constants[46]] = (byte)constants[12];
        altDataTable[constants[150]] = row116;
        byte[] row117 = new byte[constants[8]];
        row117[constants[1]] = (byte)constants[1];
        row117[constants[0]] = (byte)constants[1];
        row117[constants[18]] = (byte)constants[0];
        row117[constants[12]] = (byte)constants[0];
        row117[constants[45]] = (byte)constants[18];
        row117[constants[17]] = (byte)constants[18];
        row117[constants[44]] = (byte)constants[12];
        row117[constants[46]] = (byte)constants[12];
        altDataTable[constants[129]] = row117;
        byte[] row118 = new byte[constants[8]];
        row118[constants[1]] = (byte)constants[1];
        row118[constants[0]] = (byte)constants[1];
        row118[constants[18]] = (byte)constants[0];
        row118[constants[12]] = (byte)constants[0];
        row118[constants[45]] = (byte)constants[18];
        row118[constants[17]] = (byte)constants[18];
        row118[constants[44]] = (byte)constants[12];
        row118[constants[46]] = (byte)constants[12];
        altDataTable[constants[151]] = row118;
        byte[] row119 = new byte[constants[8]];
        row119[constants[1]] = (byte)constants[1];
        row119[constants[0]] = (byte)constants[1];
        row119[constants[18]] = (byte)constants[0];
        row119[constants[12]] = (byte)constants[0];
        row119[constants[45]] = (byte)constants[18];
        row119[constants[17]] = (byte)constants[18];
        row119[constants[44]] = (byte)constants[12];
        row119[constants[46]] = (byte)constants[12];
        altDataTable[constants[47]] = row119;
        byte[] row120 = new byte[constants[8]];
        row120[constants[1]] = (byte)constants[1];
        row120[constants[0]] = (byte)constants[1];
        row120[constants[18]] = (byte)constants[0];
        row120[constants[12]] = (byte)constants[0];
        row120[constants[45]] = (byte)constants[18];
        row120[constants[17]] = (byte)constants[18];
        row120[constants[44]] = (byte)constants[12];
        row120[constants[46]] = (byte)constants[12];
        altDataTable[constants[152]] = row120;
        byte[] row121 = new byte[constants[8]];
        row121[constants[1]] = (byte)constants[1];
        row121[constants[0]] = (byte)constants[1];
        row121[constants[18]] = (byte)constants[0];
        row121[constants[12]] = (byte)constants[0];
        row121[constants[45]] = (byte)constants[18];
        row121[constants[17]] = (byte)constants[18];
        row121[constants[44]] = (byte)constants[12];
        row121[constants[46]] = (byte)constants[12];
        altDataTable[constants[126]] = row121;
        byte[] row122 = new byte[constants[8]];
        row122[constants[1]] = (byte)constants[1];
        row122[constants[0]] = (byte)constants[1];
        row122[constants[18]] = (byte)constants[0];
        row122[constants[12]] = (byte)constants[0];
        row122[constants[45]] = (byte)constants[18];
        row122[constants[17]] = (byte)constants[18];
        row122[constants[44]] = (byte)constants[12];
        row122[constants[46]] = (byte)constants[12];
        altDataTable[constants[153]] = row122;
        byte[] row123 = new byte[constants[8]];
        row123[constants[1]] = (byte)constants[1];
        row123[constants[0]] = (byte)constants[1];
        row123[constants[18]] = (byte)constants[0];
        row123[constants[12]] = (byte)constants[0];
        row123[constants[45]] = (byte)constants[18];
        row123[constants[17]] = (byte)constants[18];
        row123[constants[44]] = (byte)constants[12];
        row123[constants[46]] = (byte)constants[12];
        altDataTable[constants[128]] = row123;
        byte[] row124 = new byte[constants[8]];
        row124[constants[1]] = (byte)constants[1];
        row124[constants[0]] = (byte)constants[1];
        row124[constants[18]] = (byte)constants[0];
        row124[constants[12]] = (byte)constants[0];
        row124[constants[45]] = (byte)constants[18];
        row124[constants[17]] = (byte)constants[18];
        row124[constants[44]] = (byte)constants[12];
        row124[constants[46]] = (byte)constants[12];
        altDataTable[constants[154]] = row124;
        byte[] row125 = new byte[constants[8]];
        row125[constants[1]] = (byte)constants[1];
        row125[constants[0]] = (byte)constants[1];
        row125[constants[18]] = (byte)constants[0];
        row125[constants[12]] = (byte)constants[0];
        row125[constants[45]] = (byte)constants[18];
        row125[constants[17]] = (byte)constants[18];
        row125[constants[44]] = (byte)constants[12];
        row125[constants[46]] = (byte)constants[12];
        altDataTable[constants[98]] = row125;
        byte[] row126 = new byte[constants[8]];
        row126[constants[1]] = (byte)constants[1];
        row126[constants[0]] = (byte)constants[1];
        row126[constants[18]] = (byte)constants[0];
        row126[constants[12]] = (byte)constants[0];
        row126[constants[45]] = (byte)constants[18];
        row126[constants[17]] = (byte)constants[18];
        row126[constants[44]] = (byte)constants[12];
        row126[constants[46]] = (byte)constants[12];
        altDataTable[constants[155]] = row126;
        byte[] row127 = new byte[constants[8]];
        row127[constants[1]] = (byte)constants[1];
        row127[constants[0]] = (byte)constants[1];
        row127[constants[18]] = (byte)constants[0];
        row127[constants[12]] = (byte)constants[0];
        row127[constants[45]] = (byte)constants[18];
        row127[constants[17]] = (byte)constants[18];
        row127[constants[44]] = (byte)constants[12];
        row127[constants[46]] = (byte)constants[12];
        altDataTable[constants[156]] = row127;
        byte[] row128 = new byte[constants[8]];
        row128[constants[1]] = (byte)constants[1];
        row128[constants[0]] = (byte)constants[1];
        row128[constants[18]] = (byte)constants[0];
        row128[constants[12]] = (byte)constants[0];
        row128[constants[45]] = (byte)constants[18];
        row128[constants[17]] = (byte)constants[18];
        row128[constants[44]] = (byte)constants[12];
        row128[constants[46]] = (byte)constants[12];
        altDataTable[constants[125]] = row128;
        byte[] row129 = new byte[constants[8]];
        row129[constants[1]] = (byte)constants[1];
        row129[constants[0]] = (byte)constants[1];
        row129[constants[18]] = (byte)constants[0];
        row129[constants[12]] = (byte)constants[0];
        row129[constants[45]] = (byte)constants[18];
        row129[constants[17]] = (byte)constants[18];
        row129[constants[44]] = (byte)constants[12];
        row129[constants[46]] = (byte)constants[12];
        altDataTable[constants[157]] = row129;
        byte[] row130 = new byte[constants[8]];
        row130[constants[1]] = (byte)constants[1];
        row130[constants[0]] = (byte)constants[1];
        row130[constants[18]] = (byte)constants[0];
        row130[constants[12]] = (byte)constants[0];
        row130[constants[45]] = (byte)constants[18];
        row130[constants[17]] = (byte)constants[18];
        row130[constants[44]] = (byte)constants[12];
        row130[constants[46]] = (byte)constants[12];
        altDataTable[constants[158]] = row130;
        byte[] row131 = new byte[constants[8]];
        row131[constants[1]] = (byte)constants[1];
        row131[constants[0]] = (byte)constants[1];
        row131[constants[18]] = (byte)constants[0];
        row131[constants[12]] = (byte)constants[0];
        row131[constants[45]] = (byte)constants[18];
        row131[constants[17]] = (byte)constants[18];
        row131[constants[44]] = (byte)constants[12];
        row131[constants[46]] = (byte)constants[12];
        altDataTable[constants[159]] = row131;
        byte[] row132 = new byte[constants[8]];
        row132[constants[1]] = (byte)constants[1];
        row132[constants[0]] = (byte)constants[1];
        row132[constants[18]] = (byte)constants[0];
        row132[constants[12]] = (byte)constants[0];
        row132[constants[45]] = (byte)constants[18];
        row132[constants[17]] = (byte)constants[18];
        row132[constants[44]] = (byte)constants[12];
        row132[constants[46]] = (byte)constants[12];
        altDataTable[constants[160]] = row132;
        byte[] row133 = new byte[constants[8]];
        row133[constants[1]] = (byte)constants[1];
        row133[constants[0]] = (byte)constants[1];
        row133[constants[18]] = (byte)constants[0];
        row133[constants[12]] = (byte)constants[0];
        row133[constants[45]] = (byte)constants[18];
        row133[constants[17]] = (byte)constants[18];
        row133[constants[44]] = (byte)constants[12];
        row133[constants[46]] = (byte)constants[12];
        altDataTable[constants[161]] = row133;
        byte[] row134 = new byte[constants[8]];
        row134[constants[1]] = (byte)constants[1];
        row134[constants[0]] = (byte)constants[1];
        row134[constants[18]] = (byte)constants[0];
        row134[constants[12]] = (byte)constants[0];
        row134[constants[45]] = (byte)constants[18];
        row134[constants[17]] = (byte)constants[18];
        row134[constants[44]] = (byte)constants[12];
        row134[constants[46]] = (byte)constants[12];
        altDataTable[constants[162]] = row134;
        byte[] row135 = new byte[constants[8]];
        row135[constants[1]] = (byte)constants[1];
        row135[constants[0]] = (byte)constants[1];
        row135[constants[18]] = (byte)constants[0];
        row135[constants[12]] = (byte)constants[0];
        row135[constants[45]] = (byte)constants[18];
        row135[constants[17]] = (byte)constants[18];
        row135[constants[44]] = (byte)constants[12];
        row135[constants[46]] = (byte)constants[12];
        altDataTable[constants[63]] = row135;
        byte[] row136 = new byte[constants[8]];
        row136[constants[1]] = (byte)constants[1];
        row136[constants[0]] = (byte)constants[1];
        row136[constants[18]] = (byte)constants[0];
        row136[constants[12]] = (byte)constants[0];
        row136[constants[45]] = (byte)constants[18];
        row136[constants[17]] = (byte)constants[18];
        row136[constants[44]] = (byte)constants[12];
        row136[constants[46]] = (byte)constants[12];
        altDataTable[constants[163]] = row136;
        byte[] row137 = new byte[constants[8]];
        row137[constants[1]] = (byte)constants[1];
        row137[constants[0]] = (byte)constants[1];
        row137[constants[18]] = (byte)constants[0];
        row137[constants[12]] = (byte)constants[0];
        row137[constants[45]] = (byte)constants[18];
        row137[constants[17]] = (byte)constants[18];
        row137[constants[44]] = (byte)constants[12];
        row137[constants[46]] = (byte)constants[12];
        altDataTable[constants[164]] = row137;
        byte[] row138 = new byte[constants[8]];
        row138[constants[1]] = (byte)constants[1];
        row138[constants[0]] = (byte)constants[1];
        row138[constants[18]] = (byte)constants[0];
        row138[constants[12]] = (byte)constants[0];
        row138[constants[45]] = (byte)constants[18];
        row138[constants[17]] = (byte)constants[18];
        row138[constants[44]] = (byte)constants[12];
        row138[constants[46]] = (byte)constants[12];
        altDataTable[constants[165]] = row138;
        byte[] row139 = new byte[constants[8]];
        row139[constants[1]] = (byte)constants[1];
        row139[constants[0]] = (byte)constants[1];
        row139[constants[18]] = (byte)constants[0];
        row139[constants[12]] = (byte)constants[0];
        row139[constants[45]] = (byte)constants[18];
        row139[constants[17]] = (byte)constants[18];
        row139[constants[44]] = (byte)constants[12];
        row139[constants[46]] = (byte)constants[12];
        altDataTable[constants[166]] = row139;
        byte[] row140 = new byte[constants[8]];
        row140[constants[1]] = (byte)constants[1];
        row140[constants[0]] = (byte)constants[1];
        row140[constants[18]] = (byte)constants[0];
        row140[constants[12]] = (byte)constants[0];
        row140[constants[45]] = (byte)constants[18];
        row140[constants[17]] = (byte)constants[18];
        row140[constants[44]] = (byte)constants[12];
        row140[constants[46]] = (byte)constants[12];
        altDataTable[constants[167]] = row140;
        byte[] row141 = new byte[constants[8]];
        row141[constants[1]] = (byte)constants[1];
        row141[constants[0]] = (byte)constants[1];
        row141[constants[18]] = (byte)constants[0];
        row141[constants[12]] = (byte)constants[0];
        row141[constants[45]] = (byte)constants[18];
        row141[constants[17]] = (byte)constants[18];
        row141[constants[44]] = (byte)constants[12];
        row141[constants[46]] = (byte)constants[12];
        altDataTable[constants[168]] = row141;
        byte[] row142 = new byte[constants[8]];
        row142[constants[1]] = (byte)constants[1];
        row142[constants[0]] = (byte)constants[1];
        row142[constants[18]] = (byte)constants[0];
        row142[constants[12]] = (byte)constants[0];
        row142[constants[45]] = (byte)constants[18];
        row142[constants[17]] = (byte)constants[18];
        row142[constants[44]] = (byte)constants[12];
        row142[constants[46]] = (byte)constants[12];
        altDataTable[constants[169]] = row142;
        byte[] row143 = new byte[constants[8]];
        row143[constants[1]] = (byte)constants[1];
        row143[constants[0]] = (byte)constants[1];
        row143[constants[18]] = (byte)constants[0];
        row143[constants[12]] = (byte)constants[0];
        row143[constants[45]] = (byte)constants[18];
        row143[constants[17]] = (byte)constants[18];
        row143[constants[44]] = (byte)constants[12];
        row143[constants[46]] = (byte)constants[12];
        altDataTable[constants[51]] = row143;
        byte[] row144 = new byte[constants[8]];
        row144[constants[1]] = (byte)constants[1];
        row144[constants[0]] = (byte)constants[1];
        row144[constants[18]] = (byte)constants[0];
        row144[constants[12]] = (byte)constants[0];
        row144[constants[45]] = (byte)constants[18];
        row144[constants[17]] = (byte)constants[18];
        row144[constants[44]] = (byte)constants[12];
        row144[constants[46]] = (byte)constants[12];
        altDataTable[constants[170]] = row144;
        byte[] row145 = new byte[constants[8]];
        row145[constants[1]] = (byte)constants[1];
        row145[constants[0]] = (byte)constants[1];
        row145[constants[18]] = (byte)constants[0];
        row145[constants[12]] = (byte)constants[0];
        row145[constants[45]] = (byte)constants[18];
        row145[constants[17]] = (byte)constants[18];
        row145[constants[44]] = (byte)constants[12];
        row145[constants[46]] = (byte)constants[12];
        altDataTable[constants[171]] = row145;
        // The final altDataTable slot holds a row of zero bytes only.
        altDataTable[constants[172]] = new byte[constants[0]];
        // Rows read by lookupFrame for state 9. Their values are frame numbers, and state 9 ends
        // once the looked-up frame equals constants[0].
        frameTable = new byte[constants[173]][];
        // A five-entry row. Its listed values reappear in the same order in rows 154 to 157, at
        // slots constants[46], constants[8], constants[16] and constants[140].
        byte[] row147 = new byte[constants[17]];
        row147[constants[1]] = (byte)constants[17];
        row147[constants[0]] = (byte)constants[45];
        row147[constants[18]] = (byte)constants[12];
        row147[constants[12]] = (byte)constants[18];
        row147[constants[45]] = (byte)constants[0];
        frameTable[constants[1]] = row147;
        // Rows with no writes. lookupFrame yields 0 from them, or constants[1] if the row length
        // is zero, so a state-9 actor of such a type leaves only if 0 equals constants[0].
        frameTable[constants[0]] = new byte[constants[1]];
        frameTable[constants[18]] = new byte[constants[1]];
        frameTable[constants[12]] = new byte[constants[1]];
        frameTable[constants[45]] = new byte[constants[1]];
        frameTable[constants[17]] = new byte[constants[1]];
        frameTable[constants[44]] = new byte[constants[1]];
        byte[] row154 = new byte[constants[17]];
        row154[constants[1]] = (byte)constants[17];
        row154[constants[0]] = (byte)constants[45];
        row154[constants[18]] = (byte)constants[12];
        row154[constants[12]] = (byte)constants[18];
        row154[constants[45]] = (byte)constants[0];
        frameTable[constants[46]] = row154;
        byte[] row155 = new byte[constants[17]];
        row155[constants[1]] = (byte)constants[17];
        row155[constants[0]] = (byte)constants[45];
        row155[constants[18]] = (byte)constants[12];
        row155[constants[12]] = (byte)constants[18];
        row155[constants[45]] = (byte)constants[0];
        frameTable[constants[8]] = row155;
        byte[] row156 = new byte[constants[17]];
        row156[constants[1]] = (byte)constants[17];
        row156[constants[0]] = (byte)constants[45];
        row156[constants[18]] = (byte)constants[12];
        row156[constants[12]] = (byte)constants[18];
        row156[constants[45]] = (byte)constants[0];
        frameTable[constants[16]] = row156;
        frameTable[constants[43]] = new byte[constants[1]];
        byte[] row157 = new byte[constants[17]];
        row157[constants[1]] = (byte)constants[17];
        row157[constants[0]] = (byte)constants[45];
        row157[constants[18]] = (byte)constants[12];
        row157[constants[12]] = (byte)constants[18];
        row157[constants[45]] = (byte)constants[0];
        frameTable[constants[140]] = row157;
        frameTable[constants[54]] = new byte[constants[1]];
        frameTable[constants[111]] = new byte[constants[1]];
        frameTable[constants[118]] = new byte[constants[1]];
        frameTable[constants[53]] = new byte[constants[1]];
        frameTable[constants[49]] = new byte[constants[1]];
        frameTable[constants[147]] = new byte[constants[1]];
        frameTable[constants[148]] = new byte[constants[1]];
        frameTable[constants[149]] = new byte[constants[1]];
        frameTable[constants[52]] = new byte[constants[1]];
        frameTable[constants[150]] = new byte[constants[1]];
        frameTable[constants[129]] = new byte[constants[1]];
        frameTable[constants[151]] = new byte[constants[1]];
        frameTable[constants[47]] = new byte[constants[1]];
        frameTable[constants[152]] = new byte[constants[1]];
        frameTable[constants[126]] = new byte[constants[1]];
        frameTable[constants[153]] = new byte[constants[1]];
        frameTable[constants[128]] = new byte[constants[1]];
        frameTable[constants[154]] = new byte[constants[1]];
        frameTable[constants[98]] = new byte[constants[1]];
        frameTable[constants[155]] = new byte[constants[1]];
        frameTable[constants[156]] = new byte[constants[1]];
        frameTable[constants[125]] = new byte[constants[1]];
        frameTable[constants[157]] = new byte[constants[1]];
        frameTable[constants[158]] = new byte[constants[1]];
        frameTable[constants[159]] = new byte[constants[1]];
        frameTable[constants[160]] = new byte[constants[1]];
        frameTable[constants[161]] = new byte[constants[1]];
        frameTable[constants[162]] = new byte[constants[1]];
        frameTable[constants[63]] = new byte[constants[1]];
        // Rows 188 to 197 reuse the eight-slot pairing of the other tables.
        byte[] row188 = new byte[constants[8]];
        row188[constants[1]] = (byte)constants[1];
        row188[constants[0]] = (byte)constants[1];
        row188[constants[18]] = (byte)constants[0];
        row188[constants[12]] = (byte)constants[0];
        row188[constants[45]] = (byte)constants[18];
        row188[constants[17]] = (byte)constants[18];
        row188[constants[44]] = (byte)constants[12];
        row188[constants[46]] = (byte)constants[12];
        frameTable[constants[163]] = row188;
        byte[] row189 = new byte[constants[8]];
        row189[constants[1]] = (byte)constants[1];
        row189[constants[0]] = (byte)constants[1];
        row189[constants[18]] = (byte)constants[0];
        row189[constants[12]] = (byte)constants[0];
        row189[constants[45]] = (byte)constants[18];
        row189[constants[17]] = (byte)constants[18];
        row189[constants[44]] = (byte)constants[12];
        row189[constants[46]] = (byte)constants[12];
        frameTable[constants[164]] = row189;
        byte[] row190 = new byte[constants[8]];
        row190[constants[1]] = (byte)constants[1];
        row190[constants[0]] = (byte)constants[1];
        row190[constants[18]] = (byte)constants[0];
        row190[constants[12]] = (byte)constants[0];
        row190[constants[45]] = (byte)constants[18];
        row190[constants[17]] = (byte)constants[18];
        row190[constants[44]] = (byte)constants[12];
        row190[constants[46]] = (byte)constants[12];
        frameTable[constants[165]] = row190;
        byte[] row191 = new byte[constants[8]];
        row191[constants[1]] = (byte)constants[1];
        row191[constants[0]] = (byte)constants[1];
        row191[constants[18]] = (byte)constants[0];
        row191[constants[12]] = (byte)constants[0];
        row191[constants[45]] = (byte)constants[18];
        row191[constants[17]] = (byte)constants[18];
        row191[constants[44]] = (byte)constants[12];
        row191[constants[46]] = (byte)constants[12];
        frameTable[constants[166]] = row191;
        byte[] row192 = new byte[constants[8]];
        row192[constants[1]] = (byte)constants[1];
        row192[constants[0]] = (byte)constants[1];
        row192[constants[18]] = (byte)constants[0];
        row192[constants[12]] = (byte)constants[0];
        row192[constants[45]] = (byte)constants[18];
        row192[constants[17]] = (byte)constants[18];
        row192[constants[44]] = (byte)constants[12];
        row192[constants[46]] = (byte)constants[12];
        frameTable[constants[167]] = row192;
        byte[] row193 = new byte[constants[8]];
        row193[constants[1]] = (byte)constants[1];
        row193[constants[0]] = (byte)constants[1];
        row193[constants[18]] = (byte)constants[0];
        row193[constants[12]] = (byte)constants[0];
        row193[constants[45]] = (byte)constants[18];
        row193[constants[17]] = (byte)constants[18];
        row193[constants[44]] = (byte)constants[12];
        row193[constants[46]] = (byte)constants[12];
        frameTable[constants[168]] = row193;
        byte[] row194 = new byte[constants[8]];
        row194[constants[1]] = (byte)constants[1];
        row194[constants[0]] = (byte)constants[1];
        row194[constants[18]] = (byte)constants[0];
        row194[constants[12]] = (byte)constants[0];
        row194[constants[45]] = (byte)constants[18];
        row194[constants[17]] = (byte)constants[18];
        row194[constants[44]] = (byte)constants[12];
        row194[constants[46]] = (byte)constants[12];
        frameTable[constants[169]] = row194;
        byte[] row195 = new byte[constants[8]];
        row195[constants[1]] = (byte)constants[1];
        row195[constants[0]] = (byte)constants[1];
        row195[constants[18]] = (byte)constants[0];
        row195[constants[12]] = (byte)constants[0];
        row195[constants[45]] = (byte)constants[18];
        row195[constants[17]] = (byte)constants[18];
        row195[constants[44]] = (byte)constants[12];
        row195[constants[46]] = (byte)constants[12];
        frameTable[constants[51]] = row195;
        byte[] row196 = new byte[constants[8]];
        row196[constants[1]] = (byte)constants[1];
        row196[constants[0]] = (byte)constants[1];
        row196[constants[18]] = (byte)constants[0];
        row196[constants[12]] = (byte)constants[0];
        row196[constants[45]] = (byte)constants[18];
        row196[constants[17]] = (byte)constants[18];
        row196[constants[44]] = (byte)constants[12];
        row196[constants[46]] = (byte)constants[12];
        frameTable[constants[170]] = row196;
        byte[] row197 = new byte[constants[8]];
        row197[constants[1]] = (byte)constants[1];
        row197[constants[0]] = (byte)constants[1];
        row197[constants[18]] = (byte)constants[0];
        row197[constants[12]] = (byte)constants[0];
        row197[constants[45]] = (byte)constants[18];
        row197[constants[17]] = (byte)constants[18];
        row197[constants[44]] = (byte)constants[12];
        row197[constants[46]] = (byte)constants[12];
        frameTable[constants[171]] = row197;
        // The last frameTable row is allocated with no values written.
        frameTable[constants[172]] = new byte[constants[0]];
    }


	private static int guardValue;

	/**
	 * When set, updateState sends the actor to state constants[0] if hero is present. updateAi
	 * forces that state on every unpaused call and reads hero to do so.
	 */
	public boolean flagEU;

	public boolean flagET;

	/**
	 * updateState sets it to hero.facingDir shifted left by constants[12]; other paths set it to
	 * constants[1].
	 */
	private int hzValue;

	/**
	 * Step index into maskRows or pixels for multi-frame sequences. setGoal seeds it per type, and
	 * each sequence resets it to constants[1] when it wraps or completes.
	 */
	private int frame2;

	/**
	 * Aim source for state 3 when animIndex is constants[0]. Its sizeX and sizeY serve as
	 * coordinates, and a close finish sets its enabled flag. setWorld sets it.
	 */
	private ItemData owner;

	/**
	 * Actor that updateMovement follows and that updateFollow uses as a fallback aim point.
	 * setLeader sets it, and it is cleared on arrival.
	 */
	private Actor leader;

	/**
	 * Unit that attack sequences aim at and pass damage to through takeHit. update clears it after
	 * applying a pending hit, and types constants[3], [4] and [5] without a goal are parked in
	 * state constants[8].
	 */
	private Unit goal;

	private byte abByte;

	public int cvValue;

	public int haValue;

	private boolean flagES;

	private long beValue;

	/**
	 * Selects the multi-part rendering and the maskRows or pixels animation paths throughout draw
	 * and update, in place of whole-image frames.
	 */
	public boolean dead2;

	public boolean flagCK;

	/**
	 * findBySlot matches on this, and findActiveSprite skips actors whose slot is constants[12].
	 */
	public short slot;

	public static Unit theTileToBeet;


	/**
	 * Copies the spawn record into fields, making the given position also the home point.
	 * animSets[typeId] must be non-null, because its images field is read. An actor of type
	 * constants[7] also replaces the shared childEffect marker and becomes MapMarker.target.
	 */
	public Actor(short objectId, boolean dead, boolean blocked, boolean emoting,
			boolean climbing, boolean flagCK, int typeId, int haValue, int cvValue, int slot,
			int extra, short posX, short posY, byte state, byte dropKind,
			boolean dead2, boolean flagES) {
		// A fresh list per actor; being non-null is what lets update pass its gate.
		this.boundTile = new SyncVector();
		this.beValue = 0L;
		// Per-instance defaults not taken from the spawn record; abByte narrows constants[2] to a
		// byte.
		this.frame2 = constants[1];
		this.flagET = constants[0] != 0;
		this.flagEU = constants[1] != 0;
		this.abByte = (byte) constants[2];
		this.cycleIndex = constants[1];
		this.dead = dead;
		this.blocked = blocked;
		this.emoting = emoting;
		this.climbing = climbing;
		this.flagCK = flagCK;
		this.haValue = haValue;
		this.objectId = objectId;
		this.typeId = typeId;
		this.cvValue = cvValue;
		this.slot = (short) slot;
		// The spawn position becomes both the current position and the home anchor used by range
		// checks and by the return-home steps.
		this.posX = posX;
		this.homeX = posX;
		this.posY = posY;
		this.homeY = posY;
		// Five types start parked in state constants[8] whatever state was passed, and isPlaceable
		// hides types constants[4], [5] and [7] while they are in that state.
		if (typeId == constants[3] || typeId == constants[4]
				|| typeId == constants[5] || typeId == constants[6]
				|| typeId == constants[7]) {
			this.state = constants[8];
		} else {
			this.state = state;
		}

		this.extra = extra;
		this.dropKind = (short) dropKind;
		this.dead2 = dead2;
		// The marker goes at homeY - constants[9]. A later actor of this type replaces childEffect
		// and MapMarker.target, while earlier markers stay in defaultCursor.
		if (typeId == constants[7]) {
			childEffect = new MapMarker(this.homeX, this.homeY
					- constants[9]);
			defaultCursor.addElement(childEffect);
			MapMarker.target = this;
		}

		// The first actor of a type whose set has no images installs a placeholder array and sends
		// the typeId through PacketSender. Later actors of that type find images non-null and skip
		// the send.
		if (animSets[typeId].images == null) {
			animSets[typeId].images = new Image[constants[1]];
			PacketSender.getInstance().sendShortJ(typeId);
		}

		// Re-rolls the shared bitField, which state 2 adds to stateTime for every actor.
		bitField = FastTrig.randomRange(constants[10], constants[11]);
		this.flagES = flagES;
	}


	/**
	 * Draws the parts of the current frame whose tileTypes entry is 0, taking each source
	 * rectangle from the set's layers and each screen offset from lengths and offsets. Unlike
	 * drawBase, it honours per-part mirroring and this actor's facing. Any exception, such as a
	 * frame beyond frames or a missing image, ends the drawing silently.
	 */
	private void drawMirrored(ScaledGraphics graphics) {
		try {
			RecordData frameData = this.getAnimSet().frames[this.frame];
			// lengths sets the part count, and tileTypes, tileIds, offsets and extras are read at
			// the same index, so each must be at least that long.
			for (int seqIdx = constants[1]; seqIdx < frameData.lengths.length; ++seqIdx) {
				if (frameData.tileTypes[seqIdx] == 0) {
					SpriteSet animSet = this.getAnimSet();
					byte tileIdx = frameData.tileIds[seqIdx];
					Spot spot = animSet.layers[tileIdx];
					// Spot fields are used by position, not by name: originX is the source x,
					// stepX the source y, originY the width and stepY the height.
					int srcX = spot.originX;
					int srcY = spot.stepX;
					int regionW = spot.originY;
					int regionH = spot.stepY;
					int drawX = frameData.lengths[seqIdx];
					int drawY = frameData.offsets[seqIdx];
					// Clamps the source rectangle to images[constants[1]]. A start past the edge
					// is replaced by constants[1], then the size is cut back to the edge. With an
					// image width of 100, srcX 90 and regionW 20, regionW becomes 10.
					if (srcX > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						srcX = constants[1];
					}
					if (srcY > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						srcY = constants[1];
					}
					if (srcX + regionW > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						regionW = this.getAnimSet().images[constants[1]]
								.getWidth() - srcX;
					}
					if (srcY + regionH > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						regionH = this.getAnimSet().images[constants[1]]
								.getHeight() - srcY;
					}
					// An extras entry of constants[0] selects transform constants[18]; anything
					// else selects constants[1].
					int mirror = frameData.extras[seqIdx] == constants[0] ? constants[18]
							: constants[1];
					// Facing the other way swaps the transform and flips the offset
					if (this.facing == constants[0]) {
						if (mirror == constants[18]) {
							mirror = constants[1];
							drawX = -(drawX + regionW);
						} else {
							mirror = constants[18];
							drawX = -(drawX + regionW);
						}
					}
					// Parts are placed relative to posX and posY with anchor constants[1].
					graphics.drawRegion(
							this.getAnimSet().images[constants[1]], srcX, srcY,
							regionW, regionH, mirror, this.posX + drawX,
							this.posY + drawY, constants[1]);
				}
			}
		} catch (Exception ignored) {
		}
	}


	// Integer distance between two points, square root by Newton iteration
	public static int distance(int x1, int y1, int x2, int y2) {
		// Both differences are squared in int, so large gaps can overflow the sum. Any sum that
		// ends up zero or negative returns constants[1] at once, which also covers two equal
		// points.
		int dx = x1 - x2;
		int dy = y1 - y2;
		int sq = dx * dx + dy * dy;
		if (sq <= 0)
			return constants[1];
		// The loop ends once two successive guesses are within constants[0] of each other, and it
		// returns the newer guess.
		int guess = (sq + constants[0]) / constants[18];
		int prev;
		do {
			prev = guess;
			guess = guess / constants[18] + sq / (guess << constants[0]);
		} while (Math.abs(prev - guess) > constants[0]);
		return guess;
	}


	/**
	 * Advances the looping animation, then draws the parts of the current frame whose tileTypes
	 * entry is non-zero, at baseX and baseY rather than at the actor's position. Every part uses
	 * transform constants[18] and the reflected offset -(length + width), whatever facing or
	 * extras say. Exceptions end the call silently.
	 */
	public final void animateAndDraw(ScaledGraphics graphics, int baseX, int baseY) {
		try {
			// Steps on every other frameCounter value, and never while state is constants[12].
			// cycleIndex wraps to constants[1] after the last pixels entry, and frame is then read
			// from pixels.
			if (GameScreen.frameCounter % constants[18] == 0
					&& this.state != constants[12]) {
				this.cycleIndex += constants[0];
				if (this.cycleIndex > this.getAnimSet().pixels.length
						- constants[0]) {
					this.cycleIndex = constants[1];
				}
				this.frame = this.getAnimSet().pixels[this.cycleIndex];
			}
			RecordData frameData = this.getAnimSet().frames[this.frame];
			for (int seqIdx = constants[1]; seqIdx < frameData.lengths.length; ++seqIdx) {
				if (frameData.tileTypes[seqIdx] != 0) {
					SpriteSet animSet = this.getAnimSet();
					byte tileIdx = frameData.tileIds[seqIdx];
					Spot spot = animSet.layers[tileIdx];
					int srcX = spot.originX;
					int srcY = spot.stepX;
					int regionW = spot.originY;
					int regionH = spot.stepY;
					short lenRef = frameData.lengths[seqIdx];
					short offY = frameData.offsets[seqIdx];
					if (srcX > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						srcX = constants[1];
					}
					if (srcY > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						srcY = constants[1];
					}
					if (srcX + regionW > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						regionW = this.getAnimSet().images[constants[1]]
								.getWidth() - srcX;
					}
					if (srcY + regionH > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						regionH = this.getAnimSet().images[constants[1]]
								.getHeight() - srcY;
					}
					// Reflects the part's offset: a length of 5 with a width of 10 places the part
					// 15 left of baseX.
					int destX = -(lenRef + regionW);
					int destY = offY;
					graphics.drawRegion(
							this.getAnimSet().images[constants[1]], srcX, srcY,
							regionW, regionH, constants[18], baseX + destX,
							baseY + destY, constants[1]);
				}
			}
		} catch (Exception ignored) {
		}
	}


	/**
	 * Static counterpart of animateAndDraw. It draws only the tileTypes-0 parts of the current
	 * frame, with the same fixed transform and reflected offset, and does not advance cycleIndex.
	 * Called after animateAndDraw with the same base, the two cover every part of the freshly
	 * stepped frame.
	 */
	public final void drawBase(ScaledGraphics graphics, int baseX, int baseY) {
		try {
			RecordData frameData = this.getAnimSet().frames[this.frame];
			for (int seqIdx = constants[1]; seqIdx < frameData.lengths.length; ++seqIdx) {
				if (frameData.tileTypes[seqIdx] == 0) {
					SpriteSet animSet = this.getAnimSet();
					byte tileIdx = frameData.tileIds[seqIdx];
					Spot spot = animSet.layers[tileIdx];
					int srcX = spot.originX;
					int srcY = spot.stepX;
					int regionW = spot.originY;
					int regionH = spot.stepY;
					short lenRef = frameData.lengths[seqIdx];
					short offY = frameData.offsets[seqIdx];
					if (srcX > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						srcX = constants[1];
					}
					if (srcY > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						srcY = constants[1];
					}
					if (srcX + regionW > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						regionW = this.getAnimSet().images[constants[1]]
								.getWidth() - srcX;
					}
					if (srcY + regionH > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						regionH = this.getAnimSet().images[constants[1]]
								.getHeight() - srcY;
					}
					int destX = -(lenRef + regionW);
					int destY = offY;
					graphics.drawRegion(
							this.getAnimSet().images[constants[1]], srcX, srcY,
							regionW, regionH, constants[18], baseX + destX,
							baseY + destY, constants[1]);
				}
			}
		} catch (Exception ignored) {
		}
	}


	/**
	 * Handler for state 7. It first picks a pose frame from dead2 and the anim set id, then counts
	 * bufferIndex down and, once that runs out, chooses the next state from hero, flagEU and
	 * cvValue. Nothing happens while GameState is paused.
	 */
	private void updateState() {
		if (!GameState.isPaused()) {
			// dead2 actors get a frame chosen per set, with constants[43] as the fallback, and
			// other actors start from constants[18]. The id chain below can still overwrite this
			// choice.
			if (this.dead2) {
				if (this.getAnimSet().id == constants[92]) {
					this.frame = constants[16];
				} else if (this.getAnimSet().id == constants[89]) {
					this.frame = constants[16];
				} else if (this.getAnimSet().id == constants[71]) {
					this.frame = constants[45];
				} else if (this.getAnimSet().id == constants[79]) {
					this.frame = constants[54];
				} else {
					this.frame = constants[43];
				}
			} else {
				this.frame = constants[18];
			}
			// Sets with id constants[19] or [20] take frame constants[12]. The nested tests assign
			// frames only for the ids they list, so an unlisted id keeps the frame chosen above.
			if (this.getAnimSet().id != constants[19]
					&& this.getAnimSet().id != constants[20]) {
				if (this.getAnimSet().id == constants[75]) {
					this.frame = constants[111];
				} else if (this.getAnimSet().id == constants[107]
						|| this.getAnimSet().id == constants[33]
						|| this.getAnimSet().id == constants[108]
						|| this.getAnimSet().id == constants[109]
						|| this.getAnimSet().id == constants[110]) {
					this.frame = constants[12];
				} else if (this.getAnimSet().id != constants[3]
						&& this.getAnimSet().id != constants[21]
						&& this.getAnimSet().id != constants[6]
						&& this.getAnimSet().id != constants[4]
						&& this.getAnimSet().id != constants[22]) {
					if (this.getAnimSet().id != constants[31]
							&& this.getAnimSet().id != constants[32]) {
						if (this.getAnimSet().id != constants[25]
								&& this.getAnimSet().id != constants[24]
								&& this.getAnimSet().id != constants[27]
								&& this.getAnimSet().id != constants[7]) {
							if (this.getAnimSet().id == constants[42]) {
								this.frame = constants[43];
							} else if (this.getAnimSet().id == constants[26]) {
								this.frame = constants[17];
							} else if (this.getAnimSet().id == constants[5]) {
								this.frame = constants[8];
							}
						} else {
							this.frame = constants[45];
						}
					} else {
						this.frame = constants[44];
					}
				} else {
					this.frame = constants[46];
				}
			} else {
				this.frame = constants[12];
			}
			// While the countdown stays positive, the tick ends inside this block.
			--this.bufferIndex;
			if (this.bufferIndex > 0) {
				if (this.animSets[this.typeId].width != 0) {
					if (this.posX > this.homeX
							- this.animSets[this.typeId].height) {
						this.animSets[this.typeId].getClass();
					}
				}
				return;
			}
			// Once the countdown is done, an actor with both hero and flagEU set, or with cvValue
			// 0, goes to state constants[0] with animState constants[112]. Any other actor goes to
			// constants[17], faces opposite hero's facingDir, and drops to constants[18] when hero
			// is within constants[47] horizontally.
			if ((this.hero != null && this.flagEU) || this.cvValue == 0) {
				this.state = constants[0];
				if (this.hero != null) {
					this.hzValue = this.hero.facingDir << constants[12];
				}
				this.animState = constants[112];
				this.phase = constants[1];
			} else {
				this.state = constants[17];
				if (this.hero != null) {
					this.facing = -this.hero.facingDir;
					if (FastTrig.abs(this.posX - this.hero.posX) < constants[47]) {
						this.state = constants[18];
					}
				}
				this.phase = this.hzValue = this.animState = constants[1];
				this.bufferIndex = constants[1];
			}
			// Each decision uses up hero, so a new one must be set before the next countdown ends.
			this.hero = null;
		}
	}


	/**
	 * Reads frameTable for this type, offset by constants[3], and cycles through the row by index
	 * modulo its length; index 7 on a three-entry row gives slot 1. A missing row, a type below
	 * constants[3], an empty row or a negative index throws, and the call yields constants[1].
	 */
	private int lookupFrame(int index) {
		try {
			index = index % frameTable[this.typeId - constants[3]].length;
			return frameTable[this.typeId - constants[3]][index];
		} catch (Exception e) {
			return constants[1];
		}
	}


	/**
	 * Only actors with a positive cvValue go to state constants[46], with the updateState
	 * countdown loaded from constants[45]. Other actors are left unchanged.
	 */
	public final void resetWait() {
		if (this.cvValue > 0) {
			this.bufferIndex = constants[45];
			this.state = constants[46];
		}
	}


	/**
	 * Body of state 5. While animState is 0, it aims at the target or the leader, plays the dead2
	 * sequence from maskRows and edges toward the aim point. Once the actor leaves its range or
	 * the sequence finishes, animState flips and the actor walks back home.
	 */
	private void updateFollow() {
		// With neither leader nor target set, the aim point stays at (constants[1], constants[1]).
		int targetX = constants[1];
		int targetY = constants[1];
		if (this.animState == 0) {
			if (this.leader != null) {
				targetX = this.leader.posX;
				targetY = this.leader.posY;
			}

			if (this.target != null) {
				targetX = this.target.posX;
				targetY = this.target.posY;
			}

			// animIndex is overwritten with animSet, so the row checked for length and the row
			// read for the frame are the same.
			this.animIndex = this.animSet;
			this.facing = this.posX >= targetX ? constants[1]
					: constants[0];
			if (this.dead2) {
				++this.frame2;
				// At the end of the row the sequence resets, returns the actor to state
				// constants[18] and drops leader and target. One step before the end, at length -
				// constants[18], the effect chosen by attrByte fires at the aim point.
				if (this.frame2 >= this.animSets[this.typeId].maskRows[this.animIndex].length) {
					this.frame2 = constants[1];
					this.state = constants[18];
					this.target = null;
					this.leader = null;
					this.animState = this.hzValue = constants[1];
				}

				if (this.frame2 == this.animSets[this.typeId].maskRows[this.animIndex].length
						- constants[18]) {
					if (this.attrByte == 0) {
						TimedEffect.spawn(
								this.delay == constants[2]
										? constants[144]
										: this.delay,
								targetX, targetY, constants[0],
								(byte) (this.facing == 0
										? constants[2]
										: constants[0]));
					} else if (this.attrByte == constants[0] && this.delay >= 0) {
						AnimatedEntity.spawn(this.delay, targetX, targetY,
								(byte) constants[0], (short) constants[2],
								this.facing == 0 ? constants[2]
										: constants[0]);
					}
				}

				// frame2 is in range here because the wrap above runs before this read.
				this.frame = this.animSets[this.typeId].maskRows[this.animSet][this.frame2];
			}

			// Chasing moves a fraction of the gap each tick, and only when the set's width is
			// non-zero, the actor is not blocked, and climbing and flagCK are both set.
			if (this.animSets[this.typeId].width != 0 && !this.blocked
					&& this.climbing && this.flagCK) {
				this.posX += (targetX - this.posX) / constants[12];
			}

			// Leaving the home range in either direction ends the approach, and the next call
			// takes the return branch.
			if (this.posX > this.homeX + this.animSets[this.typeId].height) {
				this.animState = constants[0];
			}

			if (this.posX < this.homeX - this.animSets[this.typeId].height) {
				this.animState = constants[0];
			}
		} else if (this.animState == constants[0]) {
			// Returning home moves only when width is non-zero and none of blocked, climbing and
			// flagCK is set. The step truncates toward zero, so the gap stops closing once it is
			// smaller than constants[45], and arriving depends on the constants[17] window below.
			if (this.animSets[this.typeId].width != 0 && !this.blocked
					&& !this.climbing && !this.flagCK) {
				this.posX += (this.homeX - this.posX) / constants[45];
				this.posY += (this.homeY - this.posY) / constants[45];
			}

			// Being within constants[17] on both axes counts as home: state goes to constants[18]
			// and the sequence counters reset.
			if (FastTrig.abs(this.homeX - this.posX) < constants[17]
					&& FastTrig.abs(this.homeY - this.posY) < constants[17]) {
				this.state = constants[18];
				this.frame2 = constants[1];
				this.animState = this.hzValue = constants[1];
			}
		}
	}


	/**
	 * Returns the last actor in Board.actors whose state is neither 0 nor constants[0], whose
	 * cvValue is positive and whose slot is not constants[12], or null if none matches. Only a
	 * non-dead2 result is queued with GameTask.enqueue, but a dead2 result is still returned.
	 */
	public static Actor findActiveSprite() {
		Actor found = null;
		for (int idx = constants[1]; idx < Board.actors.size(); ++idx) {
			// Later matches overwrite earlier ones, so the scan yields the highest-indexed match.
			if (((Actor) Board.actors.elementAt(idx)).state != 0
					&& ((Actor) Board.actors.elementAt(idx)).state != constants[0]
					&& ((Actor) Board.actors.elementAt(idx)).cvValue > 0
					&& ((Actor) Board.actors.elementAt(idx)).slot != constants[12]) {
				found = (Actor) Board.actors.elementAt(idx);
			}
		}

		if (found != null && !found.dead2 && found.slot != constants[12]) {
			GameTask.enqueue(found);
		}

		return found;
	}


	/**
	 * Starts an action on unit: state becomes constants[12], the approach counters reset and
	 * frame2 gets a starting step chosen per type. Every call also assigns flagET and sets
	 * animIndex to constants[1].
	 */
	public final void setGoal(Unit unit) {
		this.flagET = constants[0] != 0;

		this.goal = unit;
		this.animState = constants[1];
		this.hzValue = constants[1];
		this.state = constants[12];
		// Branches are tested in order, so types constants[3], [21], [6], [4] and [5] are settled
		// earlier. Only constants[40] and constants[42] reach pickConstant, unless pool entries
		// share values.
		if (this.typeId == constants[19]
				|| this.typeId == constants[20]) {
			this.frame2 = constants[1];
		} else if (this.typeId == constants[3]
				|| this.typeId == constants[21]
				|| this.typeId == constants[6]
				|| this.typeId == constants[4]) {
			this.frame2 = constants[44];
		} else if (this.typeId == constants[107]
				|| this.typeId == constants[108]
				|| this.typeId == constants[109]
				|| this.typeId == constants[110]) {
			this.frame2 = constants[18];
		} else if (this.typeId == constants[5]) {
			this.frame2 = constants[46];
		} else if (this.typeId == constants[25]
				|| this.typeId == constants[27]
				|| this.typeId == constants[28]
				|| this.typeId == constants[30]
				|| this.typeId == constants[29]) {
			this.frame2 = constants[12];
		} else if (this.typeId == constants[26]
				|| this.typeId == constants[33]
				|| this.typeId == constants[41]) {
			this.frame2 = constants[45];
		} else if (this.typeId == constants[40]
				|| this.typeId == constants[3]
				|| this.typeId == constants[5]
				|| this.typeId == constants[21]
				|| this.typeId == constants[4]
				|| this.typeId == constants[42]) {
			this.frame2 = this.pickConstant(GameScreen.frameCounter);
		} else {
			this.frame2 = constants[1];
		}
		this.animIndex = constants[1];
	}


	private Link link;

	private static Registry registry;

	public int fillValue;

	public int spriteHeight;

	private boolean justSpawned;

	private Actor companion;

	/**
	 * Current fill of the health bar; fillValue is the nominal maximum. draw and getBarColor
	 * divide by whichever is larger, so for non-negative values the percentage stays at or below
	 * 100.
	 */
	public int currFillValue;

	/**
	 * Index into Unit.defaultBytes for the bob offset added to the drawn y. Only four types
	 * advance it, wrapping to constants[1]; other types keep 0 and add the first entry.
	 */
	private byte bobIndex;

	public static Unit focusUnit;

	private int pushOffset;

	public int morphKind;

	public Unit enemy;

	/**
	 * Time of the last reset in milliseconds. draw shrinks the sprite over the 1200 ms after it,
	 * and state 1 ends 1200 ms after it.
	 */
	private long resetTime;

	private Unit source;

	/**
	 * Image size cached for placing the bar and overlays. The first draw fills it from image 0,
	 * except for dead2 actors, where both sizes are fixed at constants[63].
	 */
	public int spriteWidth;

	private static byte[][] byteTables;


	/**
	 * Renders the actor when isPlaceable allows. It applies a bob offset and draws the body
	 * through one of three paths: multi-part dead2 frames, whole-image frames, or a timed shrink
	 * for types constants[13] and [14] in state constants[0]. It then adds a health bar if this is
	 * the local player's current target, plus label, status and emote overlays. Exceptions from
	 * body drawing are swallowed; the bar and overlay code is outside that try.
	 */
	@Override
	public final void draw(ScaledGraphics g) {
		// opaque check, never true
		if(isPlaceable()) {
			// drawY carries the bob offset so the body, the bar and every overlay move together;
			// posX is used unchanged.
			int drawY = this.posY;

			// bobbing types step through the shared offset table
			if(typeId==constants[114] || typeId==constants[115] || typeId==constants[116] || typeId==constants[117]) {
				bobIndex += constants[0];
				if(bobIndex>Unit.defaultBytes.length-constants[0]) bobIndex = (byte) constants[1];
			}
			// bobIndex wraps once it passes the last defaultBytes index, so it stays a valid index
			// for the bobbing types.
			if(bobIndex>=0) drawY += Unit.defaultBytes[bobIndex];
			SpriteSet spriteset = animSets[typeId];
			// Width and height are read once and cached; dead2 actors reset both to constants[63]
			// on every draw.
			if(!dead2) {
				if(this.spriteWidth==0) this.spriteWidth = ScaledGraphics.getImageWidth(spriteset.images[constants[1]]);
				if(spriteHeight==0) spriteHeight = ScaledGraphics.getImageHeight(spriteset.images[constants[1]]);
			}
			else {
				this.spriteWidth = constants[63];
				spriteHeight = constants[63];
			}

			// drawSprites runs before the body and drawSpritesScaled after it, so their output
			// sits under and over the body.
			drawSprites(g, posX, drawY, constants[1]);

			try {

				// The transform for whole-image frames: constants[1] when facing is positive,
				// constants[18] otherwise, and constants[1] for type constants[119] in every case.
				int facingIndex = (facing>0)?constants[1]:constants[18]; // face right or left
				if(typeId==constants[119]) {
					facingIndex = constants[1];
				}
				// && binds tighter than ||, so the normal path runs unless the type is
				// constants[13] or [14] and state is constants[0]; that case takes the shrink
				// path.
				if(typeId!=constants[13] && typeId!=constants[14] || state!=constants[0]) {

					if(dead2) {
						if(getAnimSet().frames!=null) {

							// Types below constants[113] draw each part directly and flip by
							// facing. Positive facing uses transform constants[1], adds the length
							// to posX and uses anchor constants[52]. Otherwise transform
							// constants[18] subtracts the length and uses anchor constants[47]. y
							// is lowered by constants[0].
							if(typeId < constants[113]) {
								RecordData rd = getAnimSet().frames[frame];
								for (int i = constants[1]; i < rd.lengths.length; i++) {
									Spot sprite = getAnimSet().layers[rd.tileIds[i]];

									if (facing > 0) {
										g.drawRegion(getAnimSet().images[constants[1]], sprite.originX,
												sprite.stepX, sprite.originY, sprite.stepY,
												constants[1], posX + rd.lengths[i], drawY + rd.offsets[i] - constants[0],
												constants[52]);
									} else {
										g.drawRegion(getAnimSet().images[constants[1]], sprite.originX,
												sprite.stepX, sprite.originY, sprite.stepY,
												constants[18], posX - rd.lengths[i], drawY + rd.offsets[i] - constants[0],
												constants[47]);
									}

								}
							}
							else {

								// Other dead2 types repeat animateAndDraw's frame stepping but
								// draw the non-zero tileTypes parts at posX and posY with
								// drawMirrored's mirroring. drawMirrored then adds the tileTypes-0
								// parts, so both layers come from the freshly stepped frame.
								ScaledGraphics graphics = g;
								Actor self = this;
								try {
									// advance the looping animation every other frame
									if(GameScreen.frameCounter%constants[18]==0 && self.state!=constants[12]) {
										self.cycleIndex += constants[0];
										if(self.cycleIndex>self.getAnimSet().pixels.length-constants[0]) self.cycleIndex = constants[1];
										self.frame = self.getAnimSet().pixels[self.cycleIndex];
									}

									RecordData rd = self.getAnimSet().frames[self.frame];
									for (int i = constants[1]; i < rd.lengths.length; i++)
										if(rd.tileTypes[i]!=0) {
											// Despite their names, sw holds the source y, sh the
											// width and sy the height, matching the Spot roles in
											// drawMirrored.
											Spot sprite;
											int sx = (sprite=self.getAnimSet().layers[rd.tileIds[i]]).originX;
											int sw = sprite.stepX;
											int sh = sprite.originY;
											int sy = sprite.stepY;
											int dy = rd.lengths[i];
											short dz = rd.offsets[i];
											// clip the source region to the image bounds
											if(sx>self.getAnimSet().images[constants[1]].getWidth()) sx = constants[1];
											if(sw>self.getAnimSet().images[constants[1]].getHeight()) sw = constants[1];
											if(sx+sh>self.getAnimSet().images[constants[1]].getWidth()) sh = self.getAnimSet().images[constants[1]].getWidth()-sx;
											if(sw+sy>self.getAnimSet().images[constants[1]].getHeight()) sy = self.getAnimSet().images[constants[1]].getHeight()-sw;
											int mir = (rd.extras[i]==constants[0]?constants[18]:constants[1]);

											// Facing numbers[0] toggles each part's mirror flag
											// and reflects its x offset about posX. With dy 5 and
											// sh 10, dy becomes -15.
											if(self.facing==constants[0]) {
												if(mir==constants[18]) { mir = constants[1]; dy = -(dy+sh); }
												else { mir = constants[18]; dy = -(dy+sh); }
											}
											graphics.drawRegion(self.getAnimSet().images[constants[1]], sx, sw, sh, sy, mir, self.posX + dy, self.posY + dz, constants[1]);
										}
								}
								catch(Exception ex) {

								}
								drawMirrored(g);
							}
						}
					}
					else if(typeId==constants[3] && state!=constants[8]) {
						// Whole-image frames draw images[frame] entire; both branches issue the
						// same call.
						g.drawRegion(spriteset.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(spriteset.images[frame]), ScaledGraphics.getImageHeight(spriteset.images[frame]), facingIndex, posX, drawY, CodeTables.stateBusy);
					}
					else {
						g.drawRegion(spriteset.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(spriteset.images[frame]), ScaledGraphics.getImageHeight(spriteset.images[frame]), facingIndex, posX, drawY, CodeTables.stateBusy);
					}
				}
				else {
					// shrink the sprite away over time since the last reset
					long now;
					// Under 400 ms since resetTime the full height is drawn, under 800 ms
					// constants[12]*height/constants[17], and under 1200 ms height/constants[12].
					// After that the body is no longer drawn and only the overlay below remains.
					if((now = System.currentTimeMillis())-resetTime<400L) g.drawRegion(spriteset.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(spriteset.images[frame]), ScaledGraphics.getImageHeight(spriteset.images[frame]), facingIndex, posX, drawY, CodeTables.stateBusy);
					else if(now-resetTime<800L) g.drawRegion(spriteset.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(spriteset.images[frame]), constants[12]*ScaledGraphics.getImageHeight(spriteset.images[frame])/constants[17], facingIndex, posX, drawY, CodeTables.stateBusy);
					else if(now-resetTime<1200L) g.drawRegion(spriteset.images[frame], constants[1], constants[1], ScaledGraphics.getImageWidth(spriteset.images[frame]), ScaledGraphics.getImageHeight(spriteset.images[frame])/constants[12], facingIndex, posX, drawY, CodeTables.stateBusy);

					// An overlay frame cycles with frameCounter modulo constants[8].
					// constants[120] shows below constants[18], constants[121] below
					// constants[45], and constants[122] below constants[44]; nothing shows for the
					// remaining steps.
					if(GameScreen.frameCounter%constants[8]<constants[18]) SpriteCache.drawFrame(g, constants[120], posX, drawY, constants[1], CodeTables.stateBusy);
					else if(GameScreen.frameCounter%constants[8]<constants[45]) SpriteCache.drawFrame(g, constants[121], posX, drawY, constants[1], CodeTables.stateBusy);
					else if(GameScreen.frameCounter%constants[8]<constants[44]) SpriteCache.drawFrame(g, constants[122], posX, drawY, constants[1], CodeTables.stateBusy);
				}

				drawSpritesScaled(g, posX, drawY, constants[1]);

			} catch(Exception ee) {
			}

			// barY starts at drawY and is raised by constants[52] for types constants[73] and
			// constants[79], so their bar and label sit higher.
			int barY = drawY;
			// health bar for the local player's current target
			if(Unit.getLocalPlayer().animation!=null && Unit.getLocalPlayer().animation.equals(this) && state!=constants[0]) {
				// The bar shows only outside state constants[0]. The dead2 and normal branches
				// differ only in the starting width for types above constants[56].
				if(dead2) {
					int max;
					// The divisor is the larger of fillValue and currFillValue, and the product is
					// taken in long, so the percentage cannot overflow. A fill of 120 with a
					// current value of 30 gives 25.
					if((max = this.fillValue)<currFillValue) {
						max = currFillValue;
					}
					int percent = (int) (currFillValue*100L/max);
					int barWidth = this.spriteWidth;
					int barHeight = constants[45];
					// Three dropKind values, and dead2, make the bar constants[44] tall and add
					// barWidth/constants[18] to its width. Two pixels are then added in every
					// case.
					if(dropKind==constants[0] || dropKind==constants[18] || dropKind==constants[12] || dead2) {
						barHeight = constants[44];
						barWidth += barWidth/constants[18];
					}
					barWidth += 2;
					int fillWidth;
					// fillWidth scales barWidth by percent over constants[9] and never drops below
					// constants[18], so a nearly empty bar still shows a sliver.
					if((fillWidth = barWidth*percent/constants[9])<constants[18]) {
						fillWidth = constants[18];
					}
					if(typeId==constants[73] || typeId==constants[79]) {
						barY = drawY-constants[52];
					}
					// Two types get SpriteCache frame constants[124] instead of a drawn bar. The
					// rest get a background in colour constants[123], a fill coloured by
					// getBarColor, and an outline in colour constants[1].
					if(typeId!=constants[57] && typeId!=constants[85]) {
						g.setColor(constants[123]);
						g.fillRect(posX-barWidth/constants[18]-constants[0], barY-spriteHeight-constants[54], barWidth, barHeight);
						g.setColor(getBarColor());
						g.fillRect(posX-barWidth/constants[18]-constants[0], barY-spriteHeight-constants[54], fillWidth, barHeight);
						g.setColor(constants[1]);
						g.drawRect(posX-barWidth/constants[18]-constants[0], barY-spriteHeight-constants[54], barWidth, barHeight);
					}
					else {
						SpriteCache.drawFrame(g, constants[124], posX, barY-spriteHeight, constants[1], constants[125]);
					}
				}
				else {
					int max;
					if((max = this.fillValue)<currFillValue) {
						max = currFillValue;
					}
					int percent = (int) (currFillValue*100L/max);
					int barWidth = this.spriteWidth;
					// Types above constants[56] start from half-width spriteWidth/constants[18] on
					// this branch only.
					if(typeId>constants[56]) {
						barWidth = this.spriteWidth/constants[18];
					}
					int barHeight = constants[45];
					if(dropKind==constants[0] || dropKind==constants[18] || dropKind==constants[12] || dead2) {
						barHeight = constants[44];
						barWidth += barWidth/constants[18];
					}
					barWidth += 2;
					int fillWidth;
					if((fillWidth = barWidth*percent/constants[9])<constants[18]) {
						fillWidth = constants[18];
					}
					if(typeId==constants[73] || typeId==constants[79]) {
						barY = drawY-constants[52];
					}
					if(typeId!=constants[57] && typeId!=constants[85]) {
						g.setColor(constants[123]);
						g.fillRect(posX-barWidth/constants[18]-constants[0], barY-spriteHeight-constants[54], barWidth, barHeight);
						g.setColor(getBarColor());
						g.fillRect(posX-barWidth/constants[18]-constants[0], barY-spriteHeight-constants[54], fillWidth, barHeight);
						g.setColor(constants[1]);
						g.drawRect(posX-barWidth/constants[18]-constants[0], barY-spriteHeight-constants[54], barWidth, barHeight);
					}
					else {
						SpriteCache.drawFrame(g, constants[124], posX, barY-spriteHeight, constants[1], constants[125]);
					}
				}
				// The label sits constants[126] above the bar's reference, and the dead marker is
				// raised further when a label is shown: constants[128] with a label, constants[53]
				// without.
				if(dropKind>0) {
					if(dropKind==constants[0]) {
						BitmapFont.lifeFont.drawText(g, StringTable.labels[dropKind], posX, barY-spriteHeight-constants[126], constants[18], BitmapFont.levelFont);
					} else if(dropKind==constants[18]) {
						BitmapFont.lifeFont.drawText(g, StringTable.labels[dropKind], posX, barY-spriteHeight-constants[126], constants[18], BitmapFont.levelFont);
					} else if(dropKind==constants[12]) {
						BitmapFont.scoreFont.drawText(g, StringTable.labels[dropKind], posX, barY-spriteHeight-constants[126], constants[18], BitmapFont.levelFont);
					}
					if(dead) SpriteCache.drawFrame(g, constants[127], posX, barY-spriteHeight-constants[128], constants[1], constants[125]);
				}
				else {
					if(dead) SpriteCache.drawFrame(g, constants[127], posX, barY-spriteHeight-constants[53], constants[1], constants[125]);
				}
			}
			else if(dropKind>0) {
				// Without a bar, the label sits constants[52] above the sprite top, and the dead
				// marker sits constants[129] above it, or constants[17] when there is no label.
				if(dropKind==constants[0]) {
					BitmapFont.lifeFont.drawText(g, StringTable.labels[dropKind], posX, drawY-spriteHeight-constants[52], constants[18], BitmapFont.levelFont);
				} else if(dropKind==constants[18]) {
					BitmapFont.lifeFont.drawText(g, StringTable.labels[dropKind], posX, drawY-spriteHeight-constants[52], constants[18], BitmapFont.levelFont);
				} else if(dropKind==constants[12]) {
					BitmapFont.scoreFont.drawText(g, StringTable.labels[dropKind], posX, drawY-spriteHeight-constants[52], constants[18], BitmapFont.levelFont);
				}
				if(dead) SpriteCache.drawFrame(g, constants[127], posX, drawY-spriteHeight-constants[129], constants[1], constants[125]);
			}
			else {
				if(dead) SpriteCache.drawFrame(g, constants[127], posX, drawY-spriteHeight-constants[17], constants[1], constants[125]);
			}

			// Alternates frames constants[130] and constants[131] by frameCounter modulo
			// constants[18], at half the sprite height.
			if(blocked) {
				if(GameScreen.frameCounter%constants[18]==0) SpriteCache.drawFrame(g, constants[130], posX, drawY-spriteHeight/constants[18], constants[1], constants[12]);
				else SpriteCache.drawFrame(g, constants[131], posX, drawY-spriteHeight/constants[18], constants[1], constants[12]);
			}

			// Frame constants[132] is drawn at (posX, drawY).
			if(climbing) SpriteCache.drawFrame(g, constants[132], posX, drawY, constants[1], constants[125]);

			// Cycles three frames by frameCounter modulo constants[44], each shown for two listed
			// counter values, constants[17] above the sprite top.
			if(flagCK) {
				int ind = GameScreen.frameCounter%constants[44];
				if(ind==0 || ind==constants[0]) SpriteCache.drawFrame(g, constants[135], posX, drawY-spriteHeight-constants[17], constants[1], constants[12]);
				else if(ind==constants[18] || ind==constants[12]) SpriteCache.drawFrame(g, constants[134], posX, drawY-spriteHeight-constants[17], constants[1], constants[12]);
				else if(ind==constants[45] || ind==constants[17]) SpriteCache.drawFrame(g, constants[133], posX, drawY-spriteHeight-constants[17], constants[1], constants[12]);
			}
			// Sixteen counter values, taken modulo constants[49], cycle frames constants[136] to
			// constants[139] four times. Each group of four sits at a different spot: left near
			// the top, right at the top, left at drawY, then right slightly above drawY.
			if(emoting) {
				int ind = GameScreen.frameCounter%constants[49];
				if(ind==0) SpriteCache.drawFrame(g, constants[136], posX-this.spriteWidth/constants[18], drawY-spriteHeight+spriteHeight/constants[45], constants[1], constants[12]);
				else if(ind==constants[0]) SpriteCache.drawFrame(g, constants[137], posX-this.spriteWidth/constants[18], drawY-spriteHeight+spriteHeight/constants[45], constants[1], constants[12]);
				else if(ind==constants[18]) SpriteCache.drawFrame(g, constants[138], posX-this.spriteWidth/constants[18], drawY-spriteHeight+spriteHeight/constants[45], constants[1], constants[12]);
				else if(ind==constants[12]) SpriteCache.drawFrame(g, constants[139], posX-this.spriteWidth/constants[18], drawY-spriteHeight+spriteHeight/constants[45], constants[1], constants[12]);

				else if(ind==constants[45]) SpriteCache.drawFrame(g, constants[136], posX+this.spriteWidth/constants[18], drawY-spriteHeight, constants[1], constants[12]);
				else if(ind==constants[17]) SpriteCache.drawFrame(g, constants[137], posX+this.spriteWidth/constants[18], drawY-spriteHeight, constants[1], constants[12]);
				else if(ind==constants[44]) SpriteCache.drawFrame(g, constants[138], posX+this.spriteWidth/constants[18], drawY-spriteHeight, constants[1], constants[12]);
				else if(ind==constants[46]) SpriteCache.drawFrame(g, constants[139], posX+this.spriteWidth/constants[18], drawY-spriteHeight, constants[1], constants[12]);

				else if(ind==constants[8]) SpriteCache.drawFrame(g, constants[136], posX-this.spriteWidth/constants[18], drawY, constants[1], constants[12]);
				else if(ind==constants[16]) SpriteCache.drawFrame(g, constants[137], posX-this.spriteWidth/constants[18], drawY, constants[1], constants[12]);
				else if(ind==constants[43]) SpriteCache.drawFrame(g, constants[138], posX-this.spriteWidth/constants[18], drawY, constants[1], constants[12]);
				else if(ind==constants[140]) SpriteCache.drawFrame(g, constants[139], posX-this.spriteWidth/constants[18], drawY, constants[1], constants[12]);

				else if(ind==constants[54]) SpriteCache.drawFrame(g, constants[136], posX+this.spriteWidth/constants[18], drawY-spriteHeight/constants[45], constants[1], constants[12]);
				else if(ind==constants[111]) SpriteCache.drawFrame(g, constants[137], posX+this.spriteWidth/constants[18], drawY-spriteHeight/constants[45], constants[1], constants[12]);
				else if(ind==constants[118]) SpriteCache.drawFrame(g, constants[138], posX+this.spriteWidth/constants[18], drawY-spriteHeight/constants[45], constants[1], constants[12]);
				else if(ind==constants[53]) SpriteCache.drawFrame(g, constants[139], posX+this.spriteWidth/constants[18], drawY-spriteHeight/constants[45], constants[1], constants[12]);

			}
		}
	}


	/**
	 * Sets currFillValue to constants[1] and records resetTime for the shrink animation and the
	 * state-1 timeout. With no hero, it also moves the actor to state constants[0] with animState
	 * constants[112], a new pushOffset and phase constants[1].
	 */
	@Override
	public final void reset() {
		// opaque check, never true
		currFillValue = constants[1];
		// resetTime is the reference for draw's 400, 800 and 1200 ms steps and for state 1's 1200
		// ms limit.
		resetTime = System.currentTimeMillis();
		// Both branches assign ready the same value; only the branch without a hero changes state.
		if(hero!=null) {
			ready = constants[0] != 0;
		}
		else {
			ready = constants[0] != 0;
			currFillValue = constants[1];
			state = constants[0];
			animState = constants[112];
			// Unary minus applies before the shift, so the result is -facing times 2 to the power
			// constants[18].
			pushOffset = -facing<<constants[18];
			phase = constants[1];
		}
	}


    
    private static int guard4;

    private static String dataString;

    
    /**
     * Points the actor at owner for state 3. State becomes constants[12], animIndex becomes
     * constants[0] so state 3 aims at owner.sizeX and sizeY, and animState and phase are reset.
     */
    public final void setWorld(ItemData owner) {
        
        this.owner = owner;
        this.animState = constants[1];
        this.phase = constants[1];
        this.state = constants[12];
        this.animIndex = constants[0];
    }

    
    /**
     * Frame lookup for the moving types. It reads the dataTable row for typeId - constants[3],
     * cycled by modulo, and six types get constants[1] in every case. A missing row, a type below
     * constants[3], an empty row or a negative index also yields constants[1].
     */
    private int lookupData(int index) {
        
        try {
            int slot = index % dataTable[this.typeId - constants[3]].length;
            return this.typeId != constants[84] && this.typeId != constants[86] && this.typeId != constants[87] && this.typeId != constants[88] && this.typeId != constants[89] && this.typeId != constants[92] ? dataTable[this.typeId - constants[3]][slot] : constants[1];
        } catch (Exception e) {
            return constants[1];
        }
    }

    
    /**
     * Maps a counter to one of up to five frames per type. The counter modulo constants[17] is
     * matched against the literal cases 0 to 4, so any other remainder gives constants[1],
     * including the negative one from a negative counter. Types without a table also give
     * constants[1].
     */
    private int pickConstant(int index) {
        
        int slot = index % constants[17];
        if (this.typeId == constants[24]) {
            switch(slot) {
                case 0:
                    return constants[17];
                case 1:
                    return constants[44];
                case 2:
                    return constants[46];
                case 3:
                    return constants[8];
                default:
                    return constants[1];
            }
        } else if (this.typeId == constants[3]) {
            switch(slot) {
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
                    return constants[1];
            }
        } else if (this.typeId == constants[4]) {
            switch(slot) {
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
                    return constants[1];
            }
        } else if (this.typeId == constants[5]) {
            switch(slot) {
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
                    return constants[1];
            }
        } else if (this.typeId == constants[21]) {
            switch(slot) {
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
                    return constants[1];
            }
        } else if (this.typeId == constants[6]) {
            switch(slot) {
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
                    return constants[1];
            }
        } else if (this.typeId == constants[42]) {
            switch(slot) {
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
                    return constants[1];
            }
        } else {
            return constants[1];
        }
    }

    
    /**
     * Fills dataString, the only input of initConstants, and must run first in the static block.
     */
    private static void initStrings() {
        
        dataString = decodeString(new byte[]{});
    }


    /**
     * State-3 helper for when leader or target is set. Each tick it moves part of the way toward
     * them and faces them; on arrival it fires the configured effect at their position and drops
     * the link. The leader is handled before the target, and both can advance in one tick.
     */
    private void updateMovement() {

        int dx;
        int dy;
        if (this.leader != null) {
            // A dead2 actor does not follow a leader: it switches to state constants[12] but still
            // falls through to the target block.
            if (this.dead2) {
                this.state = constants[12];
            } else {
                dx = this.leader.posX - this.posX;
                dy = this.leader.posY - this.posY;
                // Each axis closes by the gap divided by constants[45], truncated toward zero.
                this.posX += dx / constants[45];
                this.posY += dy / constants[45];
                this.facing = this.posX >= this.leader.posX ? constants[1] : constants[0];
                // Arrival means the leader's state is constants[0] or 0, or both gaps are under
                // constants[52]. The gaps are those measured before this tick's step.
                if (this.leader.state == constants[0] || this.leader.state == 0 || FastTrig.abs(dx) < constants[52] && FastTrig.abs(dy) < constants[52]) {
                    if (this.attrByte == 0) {
                        // Here the plain effect goes through Sound.playAt, where updateFollow uses
                        // TimedEffect.spawn with the same arguments.
                        Sound.playAt((this.delay == constants[2] ? constants[144] : this.delay), this.leader.posX, this.leader.posY, this.facing == 0 ? constants[2] : constants[0]);
                    } else if (this.attrByte == constants[0] && this.delay >= 0) {
                        AnimatedEntity.spawn(this.delay, this.leader.posX, this.leader.posY, (byte)constants[0], (short)constants[2], this.facing == 0 ? constants[2] : constants[0]);
                    }

                    this.leader = null;
                }
            }
        }

        if (this.target != null) {
            // With a target set, dead2 ends the tick immediately in state constants[12].
            if (this.dead2) {
                this.state = constants[12];
                return;
            }

            dx = this.target.posX - this.posX;
            dy = this.target.posY - this.posY;
            this.posX += dx / constants[45];
            this.posY += dy / constants[45];
            this.facing = this.posX >= this.target.posX ? constants[1] : constants[0];
            // The target counts as reached when its actionState is constants[17] or
            // constants[118], or when both gaps measured before this tick's step are under
            // constants[52].
            if (this.target.actionState == constants[17] || this.target.actionState == constants[118] || FastTrig.abs(dx) < constants[52] && FastTrig.abs(dy) < constants[52]) {
                if (this.attrByte == 0) {
                    Sound.playAt((this.delay == constants[2] ? constants[144] : this.delay), this.target.posX, this.target.posY, this.facing == 0 ? constants[2] : constants[0]);
                } else if (this.attrByte == constants[0] && this.delay >= 0) {
                    AnimatedEntity.spawn(this.delay, this.target.posX, this.target.posY, (byte)constants[0], (short)constants[2], this.facing == 0 ? constants[2] : constants[0]);
                }

                this.target = null;
            }
        }
    }

    
    /**
     * Looks only at the local player. A positive maxHitValue with an actionState other than
     * constants[118] and constants[17] gives constants[1] != 0; anything else gives constants[0]
     * != 0.
     */
    protected static boolean hasVisibleTarget() {
        
        if (Unit.getLocalPlayer().maxHitValue > 0 && Unit.getLocalPlayer().actionState != constants[118] && Unit.getLocalPlayer().actionState != constants[17]) {
            return constants[1] != 0;
        } else {
            return constants[0] != 0;
        }
    }

    
    /**
     * Stores the sequence parameters read later. delay is the effect id and, when negative,
     * selects state 3's built-in attack code; animSet picks the maskRows row; attrByte picks the
     * kind of effect.
     */
    public final void configure(short delay, byte animSet, byte attrByte) {
        
        this.delay = delay;
        this.animSet = animSet;
        this.attrByte = attrByte;
    }

    
    /**
     * Fires one attached effect chosen by typeId. Types constants[81], [82] and [55] attach it to
     * goal, the other listed types to the local player, and unlisted types fire nothing.
     */
    public final void playSounds() {
        
        if (this.typeId == constants[64]) {
            TimedEffect.spawnAttached(constants[96], Unit.getLocalPlayer(), constants[0]);
        } else if (this.typeId == constants[61]) {
            TimedEffect.spawnAttached(constants[62], Unit.getLocalPlayer(), constants[0]);
        } else {
            if (this.typeId == constants[68]) {
                TimedEffect.spawnAttached(constants[70], Unit.getLocalPlayer(), constants[0]);
                return;
            }

            if (this.typeId == constants[71]) {
                TimedEffect.spawnAttached(constants[72], Unit.getLocalPlayer(), constants[0]);
                return;
            }

            // Types constants[73] and [74] pass constants[18] as the last argument; the other
            // branches pass constants[0].
            if (this.typeId == constants[73] || this.typeId == constants[74]) {
                TimedEffect.spawnAttached(constants[105], Unit.getLocalPlayer(), constants[18]);
                return;
            }

            if (this.typeId == constants[75] || this.typeId == constants[76]) {
                TimedEffect.spawnAttached(constants[104], Unit.getLocalPlayer(), constants[0]);
                return;
            }

            if (this.typeId == constants[77] || this.typeId == constants[78]) {
                TimedEffect.spawnAttached(constants[104], Unit.getLocalPlayer(), constants[0]);
                return;
            }

            if (this.typeId == constants[79]) {
                TimedEffect.spawnAttached(constants[99], Unit.getLocalPlayer(), constants[0]);
                return;
            }

            if (this.typeId == constants[81] || this.typeId == constants[82]) {
                TimedEffect.spawnAttached(constants[103], this.goal, constants[0]);
                return;
            }

            if (this.typeId == constants[55]) {
                TimedEffect.spawnAttached(constants[145], this.goal, constants[0]);
                return;
            }

            if (this.typeId == constants[55]) {
                TimedEffect.spawnAttached(constants[146], this.goal, constants[0]);
                return;
            }
        }

    }

    
    /**
     * No bounds or null check, so an out-of-range typeId throws; callers inside try blocks swallow
     * it.
     */
    public final SpriteSet getAnimSet() {
        
        return animSets[this.typeId];
    }

    
    /**
     * Scans Board.actors from the end, so with duplicate ids the highest-indexed actor wins. Null
     * entries are skipped, and no match returns null.
     */
    public static Actor findById(int id) {
        
        Actor actor;
        for(int index = Board.actors.size() - constants[0]; index >= 0; --index) {
            if ((actor = (Actor)Board.actors.elementAt(index)) != null && actor.objectId == id) {
                return actor;
            }
        }
        return null;
    }

    
    /**
     * Starts following: updateMovement steps toward leader while state 3 runs, and updateFollow
     * uses it as a fallback aim point.
     */
    public final void setLeader(Actor leader) {
        
        this.leader = leader;
    }

    
    /**
     * The same lookup as lookupFrame, on altDataTable. update uses it to pick the frame when an
     * actor is reset after leaving the board.
     */
    private int readAltData(int index) {
        
        try {
            int slot = index % altDataTable[this.typeId - constants[3]].length;
            return altDataTable[this.typeId - constants[3]][slot];
        } catch (Exception e) {
            return constants[1];
        }
    }

    
    /**
     * Goal-driven sequence, run for state 3 when delay is non-negative and again after every
     * switch in update. While animState is 0 and a goal is set, it faces the goal, plays the dead2
     * maskRows sequence or fires the delay effect, and moves toward the goal. Out of range or
     * finished, it returns home.
     */
    private void updateAnimation() {
        
        int goalX;
        int goalY;
        if (this.animState == 0 && this.goal != null) {
            goalX = this.goal.posX;
            goalY = this.goal.posY;
            this.animIndex = this.animSet;
            // Facing follows the goal only for sets with a positive count.
            if (animSets[this.typeId].count > 0) {
                this.facing = this.posX >= goalX ? constants[1] : constants[0];
            }

            // Here the effect fires when frame2 reaches length - constants[0], one step later than
            // updateFollow's length - constants[18].
            if (this.dead2) {
                this.frame2 += constants[0];
                if (this.frame2 >= animSets[this.typeId].maskRows[this.animIndex].length) {
                    this.frame2 = constants[1];
                    this.state = constants[18];
                    this.leader = null;
                    this.target = null;
                    this.animState = constants[1];
                    this.phase = constants[1];
                }

                if (this.frame2 == animSets[this.typeId].maskRows[this.animIndex].length - constants[0]) {
                    if (this.attrByte == 0) {
                        TimedEffect.spawn(this.delay, goalX, goalY, constants[0], (byte)(this.facing == 0 ? constants[2] : constants[0]));
                    } else if (this.attrByte == constants[0] && this.delay >= 0) {
                        AnimatedEntity.spawn(this.delay, goalX, goalY, (byte)constants[0], (short)constants[2], this.facing == 0 ? constants[2] : constants[0]);
                    }
                }

                this.frame = animSets[this.typeId].maskRows[this.animSet][this.frame2];
            } else {
                // Without dead2, every call that has a goal fires TimedEffect.spawn with delay at
                // the goal.
                TimedEffect.spawn(this.delay, goalX, goalY, constants[0], (byte)(this.facing == 0 ? constants[2] : constants[0]));
            }

            // The same chase and range rules as updateFollow.
            if (animSets[this.typeId].width != 0 && !this.blocked && this.climbing && this.flagCK) {
                this.posX += (goalX - this.posX) / constants[12];
            }

            if (this.posX > this.homeX + animSets[this.typeId].height) {
                this.animState = constants[0];
            }

            if (this.posX < this.homeX - animSets[this.typeId].height) {
                this.animState = constants[0];
            }

        } else {
            // The same return branch as updateFollow's, except that on arrival it clears phase
            // instead of hzValue.
            if (this.animState == constants[0]) {
                if (animSets[this.typeId].width != 0 && !this.blocked && !this.climbing && !this.flagCK) {
                    this.posX += (this.homeX - this.posX) / constants[45];
                    this.posY += (this.homeY - this.posY) / constants[45];
                }

                if (FastTrig.abs(this.homeX - this.posX) < constants[17] && FastTrig.abs(this.homeY - this.posY) < constants[17]) {
                    this.state = constants[18];
                    this.frame2 = constants[1];
                    this.animState = constants[1];
                    this.phase = constants[1];
                }
            }

        }
    }


   /**
    * damage and damageBonus are passed to goal.takeHit, together with dead2 and the set id, when
    * an attack lands.
    */
   public int damage;

   public int damageBonus;

   private boolean removeOnDeath;

   /**
    * When at or below zero, update sends the actor to state constants[0]. Leaving the board
    * refills it from the set's length field.
    */
   public int health;

   /**
    * Sideways speed during state 1's fall, and a tick counter during state 3's attack, where going
    * above constants[54] ends the approach. The return-home branches reset it.
    */
   private int velocityX;

   /**
    * A hit queued for the next update. It is applied at the top of update unless state is
    * constants[12], then reassigned. The state-3 resolutions assign constants[1] != 0 to it.
    */
   public boolean actionPending;

   /**
    * Ids passed to HomingMissile2: projectileId for dead2 launches, altProjectileId for the ranged
    * launch of other actors. A positive projectileId also makes removal call GameTask.release.
    */
   public short projectileId;

   public short altProjectileId;


   /**
    * Per-tick driver. It skips the actor when the anim set or its images are missing, when a
    * non-dead2 actor's frame is out of range or null, or when state is 0. Otherwise it applies a
    * pending hit, routes spent health to state constants[0] and runs the state switch. It then
    * calls updateAnimation, removes the actor when that is due, and calls tickSprites.
    */
   public final void update() {
      // Opaque guard; the comparison never holds.

      int ready;
      // ready takes constants[1] for each missing-data case and constants[0] only when state is
      // non-zero; the rest of update runs only when ready is non-zero.
      if(animSets[this.typeId] == null) {
         ready = constants[1];
      } else if(animSets[this.typeId].images == null) {
         ready = constants[1];
      } else if(!this.dead2) {
         if(this.frame >= animSets[this.typeId].images.length) {
            ready = constants[1];
         } else if(animSets[this.typeId].images[this.frame] == null) {
            ready = constants[1];
         } else {
            ready = this.state != 0 ? constants[0] : constants[1];
         }
      } else {
         ready = this.state != 0 ? constants[0] : constants[1];
      }

      if(ready != 0) {
         // Types constants[3], [4] and [5] without a goal are parked in state constants[8] every
         // tick, and isPlaceable hides [4] and [5] in that state.
         if(this.goal == null && (this.typeId == constants[3] || this.typeId == constants[4] || this.typeId == constants[5])) {
            this.state = constants[8];
         }

         // boundTile is non-null for every constructed actor, so this gate passes.
         if(this.boundTile != null || animSets[this.typeId].height == 0) {
            // A queued hit lands on goal and clears it, except in state constants[12], where it
            // waits.
            if(this.state != constants[12] && this.actionPending) {
               if(this.goal != null) {
                  this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                  this.goal = null;
               }

               this.actionPending = constants[1] != 0;
            }

            // Health at or below zero sends the actor to state constants[0] unless objectId equals
            // constants[2].
            if(this.health <= 0 && this.objectId != constants[2]) {
               this.state = constants[0];
            }

            // The labels are literals 1 to 9 while assignments use constants entries. A state
            // value with no label only gets updateAnimation and the tail steps.
            switch(this.state) {
            // Fall. The status flags are cleared. Types other than constants[13] and [14] speed up
            // downward by adding animState to posY each tick and drift sideways by velocityX.
            // Those two types instead wait out 1200 ms from resetTime.
            case 1:
               this.dead = constants[1] != 0;
               this.blocked = constants[1] != 0;
               this.emoting = constants[1] != 0;
               this.climbing = constants[1] != 0;
               this.flagCK = constants[1] != 0;
               if(this.typeId != constants[13] && this.typeId != constants[14]) {
                  this.animState += constants[0];
                  // Starting from animState 0, after k ticks posY has grown by constants[0] times
                  // k(k+1)/2.
                  this.posY += this.animState;
                  // Above clock level constants[15], every constants[16] frames a velocityX above
                  // constants[0] gains constants[17] and one below constants[2] loses
                  // constants[17]. Otherwise, every constants[18] frames, those speeds move back
                  // by constants[0]. A blankTile without a clock leaves velocityX unchanged; it
                  // does not fall back to the player's clock.
                  if(blankTile != null) {
                     if(blankTile.clock != null) {
                        if(blankTile.clock.state.level > constants[15]) {
                           if(GameScreen.frameCounter % constants[16] == 0) {
                              if(this.velocityX > constants[0]) {
                                 this.velocityX += constants[17];
                              } else if(this.velocityX < constants[2]) {
                                 this.velocityX -= constants[17];
                              }
                           }
                        } else if(GameScreen.frameCounter % constants[18] == 0) {
                           if(this.velocityX > constants[0]) {
                              this.velocityX -= constants[0];
                           } else if(this.velocityX < constants[2]) {
                              this.velocityX += constants[0];
                           }
                        }
                     }
                  } else if(Unit.getLocalPlayer() != null && Unit.getLocalPlayer().clock != null) {
                     if(Unit.getLocalPlayer().clock.state.level > constants[15]) {
                        if(GameScreen.frameCounter % constants[16] == 0) {
                           if(this.velocityX > constants[0]) {
                              this.velocityX += constants[17];
                           } else if(this.velocityX < constants[2]) {
                              this.velocityX -= constants[17];
                           }
                        }
                     } else if(GameScreen.frameCounter % constants[18] == 0) {
                        if(this.velocityX > constants[0]) {
                           this.velocityX -= constants[0];
                        } else if(this.velocityX < constants[2]) {
                           this.velocityX += constants[0];
                        }
                     }
                  }

                  this.posX += this.velocityX;
                  // The fall pose is chosen by type, and the final fallback depends on dead2.
                  if(this.typeId != constants[19] && this.typeId != constants[20]) {
                     if(this.typeId != constants[3] && this.typeId != constants[21] && this.typeId != constants[6] && this.typeId != constants[4] && this.typeId != constants[22] && this.typeId != constants[23]) {
                        if(this.typeId != constants[24] && this.typeId != constants[25] && this.typeId != constants[26] && this.typeId != constants[27] && this.typeId != constants[28] && this.typeId != constants[29] && this.typeId != constants[30]) {
                           if(this.typeId != constants[31] && this.typeId != constants[32]) {
                              if(this.typeId == constants[5]) {
                                 this.frame = constants[8];
                              } else if(this.typeId != constants[33] && this.typeId != constants[34] && this.typeId != constants[35] && this.typeId != constants[36] && this.typeId != constants[37] && this.typeId != constants[38] && this.typeId != constants[39]) {
                                 if(this.typeId == constants[40]) {
                                    this.frame = constants[16];
                                 } else if(this.typeId == constants[41]) {
                                    this.frame = constants[17];
                                 } else if(this.typeId == constants[42]) {
                                    this.frame = constants[43];
                                 } else {
                                    this.frame = this.dead2 ? constants[43] : constants[18];
                                 }
                              } else {
                                 this.frame = constants[12];
                              }
                           } else {
                              this.frame = constants[44];
                           }
                        } else {
                           this.frame = constants[45];
                        }
                     } else {
                        this.frame = constants[46];
                     }
                  } else {
                     this.frame = constants[44];
                  }

                  // The fall continues inside the Board bounds, scaled by constants[47], with no
                  // top limit checked. Leaving them resets the actor at the origin.
                  if(this.posY <= Board.boundBottom * constants[47] && this.posX >= Board.boundLeft * constants[47] && this.posX <= Board.boundRight * constants[47]) {
                     // Bounces once per cooldown on a tile whose flags include bit constants[18].
                     // A speed above constants[45] becomes constants[48]; otherwise it is negated,
                     // so a speed of N becomes -N and the actor rises at that rate.
                     if(this.phase == 0 && (TileMap.getTileFlags(this.posX, this.posY) & constants[18]) == constants[18]) {
                        this.animState = this.animState > constants[45] ? constants[48] : -this.animState;
                        this.phase = constants[49];
                     }

                     if(this.phase > 0) {
                        this.phase -= constants[0];
                     }
                     break;
                  }

                  // Left the board: reset to the initial state.
                  this.animState = constants[1];
                  this.velocityX = constants[1];
                  this.posX = this.posY = constants[1];
                  // Health is refilled from the set's length, and types from constants[3] upward
                  // re-pick their frame from altDataTable. The return ends update, so
                  // updateAnimation, removal and tickSprites are skipped this tick.
                  this.health = this.getAnimSet().length;
                  this.state = constants[1];
                  if(this.typeId < constants[3]) {
                     this.frame = constants[1];
                  } else {
                     this.frame = this.readAltData(GameScreen.frameCounter);
                  }

                  this.bufferIndex = constants[1];
                  return;
               }

               // For types constants[13] and [14], state falls back to constants[1] 1200 ms after
               // the reset, when draw's shrink also ends.
               if(System.currentTimeMillis() - this.resetTime > 1200L) {
                  this.state = constants[1];
               }
               break;
            // Wait. dead2 types above constants[20] loop their pixels animation, and other actors
            // take a frame chosen per type by width. Both paths leave for state constants[17] once
            // animState passes a threshold set per actor.
            case 2:
               this.bufferIndex = constants[1];
               if(this.dead2 && this.typeId > constants[20]) {
                  if(animSets[this.typeId].pixels != null) {
                     this.animState += constants[0];
                     if(GameScreen.frameCounter % constants[18] == 0) {
                        this.frame2 += constants[0];
                     }

                     if(this.frame2 >= animSets[this.typeId].pixels.length) {
                        this.frame2 = constants[1];
                     }

                     this.frame = animSets[this.typeId].pixels[this.frame2];
                     // The threshold constants[43] + objectId % constants[43] staggers actors by
                     // id. The clock test adds the shared bitField to stateTime, so the wait
                     // shifts whenever a new actor is built.
                     if(this.animState > constants[43] + this.objectId % constants[43] && System.currentTimeMillis() - (this.stateTime + bitField) >= 0L) {
                        this.state = constants[17];
                        this.animState = constants[1];
                     }
                  }
                  break;
               }

               // Widths 0 to 3 use fixed frames chosen per type, widths 4 and 5 use lookupData or
               // the pixels row, and any other width leaves the frame as it is.
               switch(animSets[this.typeId].width) {
               case 0:
               case 1:
               case 2:
               case 3:
                  if(this.typeId != constants[19] && this.typeId != constants[20]) {
                     if(this.typeId != constants[31] && this.typeId != constants[5] && this.typeId != constants[21] && this.typeId != constants[6] && this.typeId != constants[4] && this.typeId != constants[22] && this.typeId != constants[25] && this.typeId != constants[26] && this.typeId != constants[32] && this.typeId != constants[27]) {
                        if(this.typeId != constants[3] && this.typeId != constants[4]) {
                           if(this.typeId == constants[42]) {
                              this.frame = constants[45];
                           } else {
                              this.frame = constants[1];
                           }
                        } else {
                           this.frame = constants[44];
                        }
                     } else {
                        this.frame = constants[0];
                     }
                  } else {
                     this.frame = constants[0];
                  }

                  this.animState += constants[0];
                  if(this.animState > constants[43] + this.objectId % constants[43] && System.currentTimeMillis() - (this.stateTime + bitField) >= 0L) {
                     this.state = constants[17];
                  }

                  // dead2 actors here blink between constants[1] and constants[0] by frameCounter
                  // modulo constants[50].
                  if(this.dead2) {
                     this.frame = GameScreen.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];
                  }
                  break;
               case 4:
               case 5:
                  if(!this.dead2) {
                     if(this.typeId < constants[3]) {
                        this.frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
                     } else {
                        this.frame = this.lookupData(GameScreen.frameCounter);
                     }
                  } else {
                     this.frame = animSets[this.typeId].pixels[this.frame2];
                  }

                  this.animState += constants[0];
                  // Widths 4 and 5 leave after objectId % constants[12] ticks, with no clock test.
                  if(this.animState > this.objectId % constants[12]) {
                     this.state = constants[17];
                  }
                  break;
               default:
                  break;
               }
               break;
            // Attack. With a leader or target set, the work goes to updateMovement; with a
            // non-negative delay, to updateAnimation. Otherwise the built-in sequence below runs,
            // aiming at goal when animIndex is 0 or at owner when it is constants[0].
            case 3:
               if(this.leader == null && this.target == null) {
                  if(this.delay < 0) {
                     // dead2 types above constants[20] that have maskRows only animate and return
                     // home. Far from the aim point, at least constants[51] and constants[43] away
                     // on the two axes, they play maskRows[constants[0]], otherwise
                     // maskRows[constants[1]]. Finishing a row switches to the return branch.
                     if(this.dead2 && this.typeId > constants[20]) {
                        if(animSets[this.typeId].maskRows != null) {
                           if(this.animState == 0) {
                              int targetX = constants[1];
                              int targetY = constants[1];
                              if(this.animIndex == 0) {
                                 // goal must be non-null when animIndex is 0, and owner when it is
                                 // constants[0].
                                 targetX = this.goal.posX;
                                 targetY = this.goal.posY;
                              } else if(this.animIndex == constants[0]) {
                                 targetX = this.owner.sizeX;
                                 targetY = this.owner.sizeY;
                              }

                              if(GameScreen.frameCounter % constants[18] == 0) {
                                 this.frame2 += constants[0];
                              }

                              if(FastTrig.abs(targetX - this.posX) >= constants[51] && FastTrig.abs(targetY - this.posY) >= constants[43]) {
                                 if(this.frame2 >= animSets[this.typeId].maskRows[constants[0]].length) {
                                    this.animState = constants[0];
                                    this.frame2 = constants[1];
                                 }

                                 this.frame = animSets[this.typeId].maskRows[constants[0]][this.frame2];
                                 break;
                              }

                              if(this.frame2 >= animSets[this.typeId].maskRows[constants[1]].length) {
                                 this.animState = constants[0];
                                 this.frame2 = constants[1];
                              }

                              this.frame = animSets[this.typeId].maskRows[constants[1]][this.frame2];
                              break;
                           }

                           if(this.animState == constants[0]) {
                              if(animSets[this.typeId].width != 0 && !this.blocked && !this.climbing && !this.flagCK) {
                                 this.posX += (this.homeX - this.posX) / constants[45];
                                 this.posY += (this.homeY - this.posY) / constants[45];
                              }

                              if(FastTrig.abs(this.homeX - this.posX) < constants[17] && FastTrig.abs(this.homeY - this.posY) < constants[17]) {
                                 this.state = constants[18];
                                 this.frame2 = constants[1];
                                 this.animState = constants[1];
                                 this.velocityX = constants[1];
                              }
                           }
                        }
                        break;
                     }

                     // Pose for the approach; the near-range tests below may replace it.
                     if(this.typeId != constants[19] && this.typeId != constants[20]) {
                        if(this.typeId != constants[21] && this.typeId != constants[6] && this.typeId != constants[4]) {
                           if(this.typeId == constants[5]) {
                              this.frame = constants[46];
                           } else if(this.typeId != constants[22] && this.typeId != constants[25] && this.typeId != constants[26] && this.typeId != constants[32] && this.typeId != constants[31] && this.typeId != constants[28] && this.typeId != constants[29] && this.typeId != constants[30] && this.typeId != constants[7]) {
                              if(this.typeId == constants[41]) {
                                 this.frame = constants[45];
                              } else if(this.typeId != constants[40] && this.typeId != constants[3] && this.typeId != constants[5] && this.typeId != constants[21] && this.typeId != constants[4] && this.typeId != constants[42]) {
                                 this.frame = GameScreen.frameCounter % constants[45] > constants[0] ? (animSets[this.typeId].width == constants[17] ? constants[12] : constants[1]) : constants[0];
                              } else {
                                 this.frame = this.pickConstant(GameScreen.frameCounter);
                              }
                           } else {
                              this.frame = constants[12];
                           }
                        } else {
                           this.frame = constants[44];
                        }
                     } else {
                        this.frame = constants[44];
                     }

                     if(this.animState == 0) {
                        int targetX = constants[1];
                        int targetY = constants[1];
                        if(this.animIndex == 0) {
                           targetX = this.goal.posX;
                           targetY = this.goal.posY;
                        } else if(this.animIndex == constants[0]) {
                           targetX = this.owner.sizeX;
                           targetY = this.owner.sizeY;
                        }

                        // Near the aim point horizontally, or for a set with width 0, a strike
                        // frame chosen per type replaces the approach pose.
                        if(FastTrig.abs(targetX - this.posX) < constants[47] || FastTrig.abs(targetX - this.posX) < constants[17] || animSets[this.typeId].width == 0) {
                           if(this.typeId != constants[3] && this.typeId != constants[21] && this.typeId != constants[6] && this.typeId != constants[4]) {
                              if(this.typeId == constants[5]) {
                                 this.frame = constants[46];
                              } else if(this.typeId != constants[22] && this.typeId != constants[25] && this.typeId != constants[26] && this.typeId != constants[32] && this.typeId != constants[31] && this.typeId != constants[7]) {
                                 if(this.typeId == constants[40] || this.typeId == constants[3] || this.typeId == constants[4] || this.typeId == constants[42]) {
                                    this.frame = this.pickConstant(GameScreen.frameCounter);
                                 } else if(animSets[this.typeId].images.length == constants[12]) {
                                    this.frame = constants[1];
                                 } else {
                                    this.frame = constants[12];
                                 }
                              } else {
                                 this.frame = constants[12];
                              }
                           } else {
                              this.frame = constants[44];
                           }
                        }

                        if(this.dead2 && (FastTrig.abs(targetX - this.posX) < constants[51] || FastTrig.abs(targetX - this.posX) < constants[43] || animSets[this.typeId].width == 0)) {
                           this.frame = animSets[this.typeId].images.length == constants[12] ? constants[1] : constants[12];
                        }

                        // dead2 actors on this path advance frame2 every tick. They read
                        // maskRows[constants[0]] when far on both axes and maskRows[constants[1]]
                        // otherwise, wrapping at each row's end.
                        if(this.dead2) {
                           this.frame2 += constants[0];
                           if(FastTrig.abs(targetX - this.posX) >= constants[51] && FastTrig.abs(targetY - this.posY) >= constants[43]) {
                              if(this.frame2 >= animSets[this.typeId].maskRows[constants[0]].length) {
                                 this.frame2 = constants[1];
                              }

                              this.frame = animSets[this.typeId].maskRows[constants[0]][this.frame2];
                           } else {
                              if(this.frame2 >= animSets[this.typeId].maskRows[constants[1]].length) {
                                 this.frame2 = constants[1];
                              }

                              this.frame = animSets[this.typeId].maskRows[constants[1]][this.frame2];
                           }
                        }

                        // Frames constants[12], [44] and [46] count as the strike, which ends the
                        // approach this tick.
                        if(this.frame == constants[12] || this.frame == constants[44] || this.frame == constants[46]) {
                           this.animState = constants[0];
                        }

                        if(animSets[this.typeId].width != 0 && !this.blocked && this.climbing && this.flagCK) {
                           this.posX += (targetX - this.posX) / constants[12];
                        }

                        if(this.posX > this.homeX + animSets[this.typeId].height) {
                           this.animState = constants[0];
                        }

                        if(this.posX < this.homeX - animSets[this.typeId].height) {
                           this.animState = constants[0];
                        }

                        // Sets of width constants[45] or [17] also close vertically by a
                        // constants[52] fraction of the gap, unless blocked.
                        if((animSets[this.typeId].width == constants[45] || animSets[this.typeId].width == constants[17]) && !this.blocked) {
                           this.posY += (targetY - this.posY) / constants[52];
                        }

                        // velocityX counts the ticks of this approach; once it passes
                        // constants[54], the attack resolves even if the aim point was not
                        // reached.
                        this.velocityX += constants[0];
                        // The attack resolves when any of these holds: a dead2 actor is close,
                        // within constants[51] and [53]; any actor is within constants[54] on both
                        // axes; the tick count is spent; animState has switched to constants[0];
                        // or a set with id constants[55] or [56] is two steps from the end of
                        // maskRows[constants[1]].
                        if(this.dead2 && FastTrig.abs(targetX - this.posX) < constants[51] && FastTrig.abs(targetY - this.posY) < constants[53]
                              || FastTrig.abs(targetX - this.posX) < constants[54] && FastTrig.abs(targetY - this.posY) < constants[54]
                              || this.velocityX > constants[54] || this.animState == constants[0] || animSets != null
                              && animSets[this.typeId].maskRows != null
                              && this.frame2 == animSets[this.typeId].maskRows[constants[1]].length - constants[18]
                              && (this.getAnimSet().id == constants[55] || this.getAnimSet().id == constants[56])) {
                           this.animState = constants[0];
                           // A resolution against goal has three ranges. A close dead2 actor hits
                           // directly with an effect chosen per set. Beyond constants[47]
                           // horizontally or constants[53] vertically, the actor fires a ranged
                           // effect or a projectile. Anything else is a plain takeHit.
                           if(this.animIndex == 0) {
                              if(this.dead2 && FastTrig.abs(targetX - this.posX) < constants[51] && FastTrig.abs(targetY - this.posY) < constants[53]) {
                                 // takeHit runs before the effects, and goal is not cleared on
                                 // this path.
                                 this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                 this.actionPending = constants[1] != 0;
                                 if(this.getAnimSet().id == constants[20]) {
                                    if(this.goal.posX > this.posX) {
                                       TimedEffect.spawnAt(constants[57], this.posX, this.posY, constants[0]);
                                    } else {
                                       TimedEffect.spawn(constants[57], this.posX, this.posY, constants[0], (byte)constants[2]);
                                    }
                                 } else if(this.getAnimSet().id == constants[19]) {
                                    if(this.goal.posX > this.posX) {
                                       TimedEffect.spawnAt(constants[58], this.posX, this.posY, constants[0]);
                                    } else {
                                       TimedEffect.spawn(constants[58], this.posX, this.posY, constants[0], (byte)constants[2]);
                                    }
                                 } else if(this.getAnimSet().id == constants[59]) {
                                    TimedEffect.spawnAttached(constants[60], this.goal, constants[12]);
                                 } else if(this.getAnimSet().id == constants[61]) {
                                    // The flash is raised only when the local player is hit, but
                                    // for this set the timer is reset either way.
                                    if(this.goal == Unit.getLocalPlayer()) {
                                       Board.hitFlash = constants[0];
                                    }

                                    Board.hitFlashTimer = constants[1];
                                    // Three effects, spaced constants[63] apart, are placed at
                                    // homeY plus TileMap.groundOffset rather than at the goal's y.
                                    TimedEffect.spawnAt(constants[62], this.goal.posX, this.homeY + TileMap.groundOffset, constants[18]);
                                    TimedEffect.spawnAt(constants[62], this.goal.posX - constants[63], this.homeY + TileMap.groundOffset, constants[18]);
                                    TimedEffect.spawnAt(constants[62], this.goal.posX + constants[63], this.homeY + TileMap.groundOffset, constants[18]);
                                 } else if(this.getAnimSet().id == constants[64]) {
                                    if(this.goal == Unit.getLocalPlayer()) {
                                       Board.hitFlash = constants[0];
                                       Board.hitFlashTimer = constants[1];
                                    }

                                    if(this.goal.posX > this.posX) {
                                       TimedEffect.spawnAt(constants[65], this.posX, this.posY - this.spriteHeight / constants[18] + constants[17], constants[0]);
                                    } else {
                                       TimedEffect.spawnAt(constants[66], this.posX, this.posY - this.spriteHeight / constants[18] + constants[17], constants[0]);
                                    }

                                    TimedEffect.spawnAt(constants[67], this.goal.posX, this.goal.posY - this.goal.fallThreshold / constants[18], constants[18]);
                                    TimedEffect.spawnAt(constants[67], this.goal.posX - constants[63], this.goal.posY - this.goal.fallThreshold / constants[18], constants[18]);
                                    TimedEffect.spawnAt(constants[67], this.goal.posX + constants[63], this.goal.posY - this.goal.fallThreshold / constants[18], constants[18]);
                                 } else if(this.getAnimSet().id == constants[68]) {
                                    if(this.goal.posX > this.posX) {
                                       TimedEffect.spawnAt(constants[69], this.posX + this.spriteWidth / constants[18], this.posY - this.spriteHeight / constants[18] - constants[17], constants[0]);
                                    } else {
                                       TimedEffect.spawn(constants[69], this.posX - this.spriteWidth / constants[18], this.posY - this.spriteHeight / constants[18] - constants[17], constants[0], (byte)constants[2]);
                                    }

                                    TimedEffect.spawnAttached(constants[70], this.goal, constants[18]);
                                 } else if(this.getAnimSet().id == constants[71]) {
                                    if(this.goal == Unit.getLocalPlayer()) {
                                       Board.hitFlash = constants[0];
                                       Board.hitFlashTimer = constants[1];
                                    }

                                    TimedEffect.spawnAttached(constants[72], this.goal, constants[18]);
                                 } else if(this.getAnimSet().id != constants[73] && this.getAnimSet().id != constants[74]) {
                                    if(this.getAnimSet().id != constants[75] && this.getAnimSet().id != constants[76]) {
                                       if(this.getAnimSet().id != constants[77] && this.getAnimSet().id != constants[78]) {
                                          if(this.getAnimSet().id == constants[79]) {
                                             if(this.goal.posX > this.posX) {
                                                TimedEffect.spawnAt(constants[80], this.posX + this.spriteWidth / constants[18], this.posY - constants[17], constants[0]);
                                             } else {
                                                TimedEffect.spawn(constants[80], this.posX - this.spriteWidth / constants[18], this.posY - constants[17], constants[0], (byte)constants[2]);
                                             }

                                             TimedEffect.spawnAttached(constants[72], this.goal, constants[0]);
                                          } else if(this.getAnimSet().id != constants[81] && this.getAnimSet().id != constants[82]) {
                                             if(this.getAnimSet().id == constants[56]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[83], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[83], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[55]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[58], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[58], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[84]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[85], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[85], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[86]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[77], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[77], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[87]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[57], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[57], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[88]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[77], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[77], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[89]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[90], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                   TimedEffect.spawnAt(constants[91], this.goal.posX, this.goal.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[90], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                   TimedEffect.spawnAt(constants[91], this.goal.posX, this.goal.posY, constants[2]);
                                                }
                                             } else if(this.getAnimSet().id == constants[92]) {
                                                if(this.goal.posX > this.posX) {
                                                   TimedEffect.spawnAt(constants[90], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                                   TimedEffect.spawnAt(constants[31], this.goal.posX, this.goal.posY, constants[0]);
                                                } else {
                                                   TimedEffect.spawn(constants[90], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                                   TimedEffect.spawnAt(constants[31], this.goal.posX, this.goal.posY, constants[2]);
                                                }
                                             }
                                          } else {
                                             if(this.goal.posX > this.posX) {
                                                TimedEffect.spawnAt(constants[83], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                             } else {
                                                TimedEffect.spawn(constants[83], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                             }

                                             TimedEffect.spawnAttached(constants[70], this.goal, constants[0]);
                                          }
                                       } else {
                                          if(this.goal == Unit.getLocalPlayer()) {
                                             Board.hitFlash = constants[0];
                                             Board.hitFlashTimer = constants[1];
                                          }

                                          TimedEffect.spawnAttached(constants[93], this.goal, constants[18]);
                                          TimedEffect.spawnAt(constants[94], this.goal.posX - constants[63], this.goal.posY - constants[63], constants[0]);
                                          TimedEffect.spawnAt(constants[94], this.goal.posX + constants[63], this.goal.posY - constants[63], constants[0]);
                                          TimedEffect.spawnAt(constants[94], this.goal.posX - constants[52], this.goal.posY, constants[18]);
                                          TimedEffect.spawnAt(constants[94], this.goal.posX + constants[52], this.goal.posY, constants[18]);
                                       }
                                    } else {
                                       if(this.goal.posX > this.posX) {
                                          TimedEffect.spawnAt(constants[58], this.posX + this.spriteWidth / constants[18], this.posY, constants[0]);
                                       } else {
                                          TimedEffect.spawn(constants[58], this.posX - this.spriteWidth / constants[18], this.posY, constants[0], (byte)constants[2]);
                                       }

                                       TimedEffect.spawn(constants[95], this.posX, this.posY, constants[0], (byte)this.facing);
                                       TimedEffect.spawnAttached(constants[72], this.goal, constants[0]);
                                    }
                                 } else {
                                    if(this.goal == Unit.getLocalPlayer()) {
                                       Board.hitFlash = constants[0];
                                       Board.hitFlashTimer = constants[1];
                                    }

                                    TimedEffect.spawnAttached(constants[93], this.goal, constants[18]);
                                    TimedEffect.spawnAt(constants[94], this.goal.posX - constants[63], this.goal.posY - constants[63], constants[0]);
                                    TimedEffect.spawnAt(constants[94], this.goal.posX + constants[63], this.goal.posY - constants[63], constants[0]);
                                    TimedEffect.spawnAt(constants[94], this.goal.posX - constants[52], this.goal.posY, constants[18]);
                                    TimedEffect.spawnAt(constants[94], this.goal.posX + constants[52], this.goal.posY, constants[18]);
                                 }
                              } else if(FastTrig.abs(targetX - this.posX) >= constants[47] || FastTrig.abs(targetY - this.posY) >= constants[53]) {
                                 // Ranged case. dead2 sets pick an effect, usually with a direct
                                 // takeHit, or launch a HomingMissile2; other actors launch
                                 // altProjectileId.
                                 if(this.dead2) {
                                    if(this.getAnimSet().id == constants[20]) {
                                       if(this.goal.posX > this.posX) {
                                          TimedEffect.spawnAt(constants[24], this.goal.posX, this.goal.posY, constants[0]);
                                       } else {
                                          TimedEffect.spawn(constants[24], this.goal.posX, this.goal.posY, constants[0], (byte)constants[2]);
                                       }
                                    } else if(this.getAnimSet().id == constants[19]) {
                                       if(this.goal.posX > this.posX) {
                                          TimedEffect.spawnAt(constants[4], this.goal.posX, this.goal.posY, constants[0]);
                                       } else {
                                          TimedEffect.spawn(constants[4], this.goal.posX, this.goal.posY, constants[0], (byte)constants[2]);
                                       }
                                    } else if(this.getAnimSet().id != constants[59] && this.getAnimSet().id != constants[61]) {
                                       if(this.getAnimSet().id == constants[64]) {
                                          TimedEffect.spawnAttached(constants[96], this.goal, constants[18]);
                                          this.actionPending = constants[1] != 0;
                                          this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                       } else if(this.getAnimSet().id == constants[68]) {
                                          if(this.goal == Unit.getLocalPlayer()) {
                                             Board.hitFlash = constants[0];
                                             Board.hitFlashTimer = constants[1];
                                          }

                                          TimedEffect.spawnAttached(constants[97], this.goal, constants[18]);
                                          this.actionPending = constants[1] != 0;
                                          this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                       } else if(this.getAnimSet().id == constants[71]) {
                                          // The launch x is offset by (facing - constants[0])
                                          // times constants[98], so with facing constants[0] it
                                          // starts at posX itself.
                                          HomingMissile2.launchFromEnemy(this.posX + (this.facing - constants[0]) * constants[98], this.posY - constants[98], this.dead2, this.projectileId, this.getAnimSet().id, this.damage, this.damageBonus, this.goal);
                                       } else if(this.getAnimSet().id != constants[73] && this.getAnimSet().id != constants[74]) {
                                          if(this.getAnimSet().id != constants[75] && this.getAnimSet().id != constants[76]) {
                                             if(this.getAnimSet().id != constants[77] && this.getAnimSet().id != constants[78]) {
                                                if(this.getAnimSet().id == constants[79]) {
                                                   TimedEffect.spawnAttached(constants[99], this.goal, constants[18]);
                                                   this.actionPending = constants[1] != 0;
                                                   this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                } else if(this.getAnimSet().id != constants[81] && this.getAnimSet().id != constants[82]) {
                                                   if(this.getAnimSet().id == constants[56]) {
                                                      TimedEffect.spawnAt(constants[93], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[93], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[93], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[55]) {
                                                      TimedEffect.spawnAt(constants[100], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[100], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[100], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[84]) {
                                                      TimedEffect.spawnAt(constants[57], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[57], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[57], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[86]) {
                                                      TimedEffect.spawnAt(constants[85], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[85], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[85], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[87]) {
                                                      TimedEffect.spawnAt(constants[77], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[77], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[77], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[88]) {
                                                      TimedEffect.spawnAt(constants[58], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[58], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[58], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[89]) {
                                                      TimedEffect.spawnAt(constants[101], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[101], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[101], this.goal, constants[0]);
                                                      TimedEffect.spawnAttached(constants[91], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   } else if(this.getAnimSet().id == constants[92]) {
                                                      TimedEffect.spawnAt(constants[102], this.goal.posX + constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAt(constants[102], this.goal.posX - constants[17], this.goal.posY, constants[0]);
                                                      TimedEffect.spawnAttached(constants[102], this.goal, constants[0]);
                                                      TimedEffect.spawnAttached(constants[31], this.goal, constants[0]);
                                                      this.actionPending = constants[1] != 0;
                                                      this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                   }
                                                } else {
                                                   TimedEffect.spawnAttached(constants[103], this.goal, constants[0]);
                                                   this.actionPending = constants[1] != 0;
                                                   this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                                }
                                             } else {
                                                HomingMissile2.launchFromEnemy(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.dead2, this.projectileId, this.getAnimSet().id, this.damage, this.damageBonus, this.goal);
                                             }
                                          } else {
                                             if(this.goal == Unit.getLocalPlayer()) {
                                                Board.hitFlash = constants[0];
                                                Board.hitFlashTimer = constants[1];
                                             }

                                             TimedEffect.spawnAttached(constants[104], this.goal, constants[0]);
                                             this.actionPending = constants[1] != 0;
                                             this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                          }
                                       } else {
                                          if(this.goal == Unit.getLocalPlayer()) {
                                             Board.hitFlash = constants[0];
                                             Board.hitFlashTimer = constants[1];
                                          }

                                          TimedEffect.spawnAttached(constants[105], this.goal, constants[18]);
                                          TimedEffect.spawnAt(constants[106], this.goal.posX - constants[52], this.goal.posY, constants[18]);
                                          TimedEffect.spawnAt(constants[106], this.goal.posX + constants[52], this.goal.posY, constants[18]);
                                          this.actionPending = constants[1] != 0;
                                          this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                       }
                                    } else {
                                       HomingMissile2.launchFromEnemy(this.posX + (this.facing - constants[0]) * constants[53], this.posY - constants[52], this.dead2, this.projectileId, this.getAnimSet().id, this.damage, this.damageBonus, this.goal);
                                    }
                                 } else {
                                    // The missile starts at posX - constants[17] and posY + facing
                                    // * constants[43].
                                    HomingMissile2.launchFromEnemy(this.posX - constants[17], this.posY + this.facing * constants[43], this.dead2, this.altProjectileId, this.getAnimSet().id, this.damage, this.damageBonus, this.goal);
                                 }

                                 // For launches, the missile is left to deliver the hit, and
                                 // actionPending is still assigned here.
                                 this.actionPending = constants[1] != 0;
                              } else {
                                 // Near but not close, the hit lands with no effects.
                                 this.goal.takeHit(this.damage, this.damageBonus, this.dead2, this.getAnimSet().id);
                                 this.actionPending = constants[1] != 0;
                              }
                           } else if(this.animIndex == constants[0]) {
                              if(FastTrig.abs(targetX - this.posX) < constants[47] && FastTrig.abs(targetY - this.posY) < constants[53]) {
                                 this.owner.enabled = constants[0] != 0;
                              } else if(this.dead2) {
                                 HomingMissile2.launchAtTarget(this.posX - constants[17], this.posY + this.facing * constants[43] - constants[52], this.owner);
                              } else {
                                 HomingMissile2.launchAtTarget(this.posX - constants[17], this.posY + this.facing * constants[43], this.owner);
                              }

                              this.actionPending = constants[1] != 0;
                           }
                        }

                        // After resolution, facing is refreshed toward the aim point using
                        // constants[0] and constants[2].
                        this.facing = this.posX < targetX ? constants[0] : constants[2];
                        break;
                     }

                     // Return branch: walk home when moving is allowed, and settle in state
                     // constants[18] within constants[17], clearing velocityX for the next
                     // approach.
                     if(this.animState == constants[0]) {
                        if(animSets[this.typeId].width != 0 && !this.blocked && !this.climbing && !this.flagCK) {
                           this.posX += (this.homeX - this.posX) / constants[45];
                           this.posY += (this.homeY - this.posY) / constants[45];
                        }

                        if(FastTrig.abs(this.homeX - this.posX) < constants[17] && FastTrig.abs(this.homeY - this.posY) < constants[17]) {
                           this.state = constants[18];
                           this.animState = constants[1];
                           this.velocityX = constants[1];
                        }
                     }
                     break;
                  }

                  // A non-negative delay hands the tick to updateAnimation, which also runs after
                  // the switch, so it is called twice in such a tick.
                  this.updateAnimation();
                  break;
               }

               // With a leader or target set, movement takes precedence over every attack path.
               this.updateMovement();
               break;
            // Pause: frame constants[1] for constants[63] + objectId % constants[17] ticks, then
            // posY decreases by constants[18] and the actor goes to state constants[17].
            case 4:
               this.bufferIndex = constants[1];
               this.frame = constants[1];
               this.animState += constants[0];
               if(this.animState > constants[63] + this.objectId % constants[17]) {
                  this.posY -= constants[18];
                  this.state = constants[17];
                  this.animState = constants[1];
               }
               break;
            // dead2 actors step frame2 through pixels every constants[45] frames before
            // updateFollow picks the pose; a set without pixels just skips the step.
            case 5:
               try {
                  if(GameScreen.frameCounter % constants[45] == 0 && this.dead2) {
                     this.frame2 += constants[0];
                     if(this.frame2 > animSets[this.typeId].pixels.length - constants[0]) {
                        this.frame2 = constants[1];
                     }
                  }
               } catch (Exception ignored) {
                  // Missing pixel data leaves the frame unchanged.
               }

               this.bufferIndex = constants[1];
               this.updateFollow();
               break;
            // Drop to home: animState grows each tick and is added to posY until posY reaches
            // homeY. posY then snaps to homeY and the actor goes to state constants[17].
            case 6:
               this.bufferIndex = constants[1];
               this.animState += constants[0];
               this.posY += this.animState;
               if(this.posY >= this.homeY) {
                  this.posY = this.homeY;
                  this.animState = constants[1];
                  this.state = constants[17];
               }
               break;
            case 7:
               this.updateState();
               break;
            case 8:
               this.frame = constants[1];
               break;
            // Timed frame sequence from frameTable; reaching frame constants[0] parks the actor in
            // constants[8].
            case 9:
               this.frame = this.lookupFrame(GameScreen.frameCounter);
               if(this.frame == constants[0]) {
                  this.state = constants[8];
               }
               break;
            default:
               break;
            }

            // Runs after every state, so goal-driven sequences advance alongside the switch's own
            // logic.
            this.updateAnimation();
            // removeOnDeath actors with spent health leave Board.actors, and a positive
            // projectileId also releases them from GameTask. The actor is still ticked below.
            if(this.removeOnDeath && this.health <= 0) {
               Board.actors.removeElement(this);
               if(this.projectileId > 0) {
                  GameTask.release(this);
               }
            }

            // Ticks the sprite list with the state left by this update.
            this.tickSprites((byte)constants[0], this.state);
         }
      }
   }


    /**
     * getAnimIndex reads this.
     */
    public int level;

    private int facingCode;

    /**
     * Time stamp that updateAi sets when a walking actor stops; state 2 leaves only after the
     * clock passes stateTime + bitField.
     */
    private long stateTime;

    private long eventTime;

    private byte verticalMode;

    /**
     * updateAi's enemy-pursuit branch latches this when the actor strays a full height from home
     * while the enemy is inactive. It forces facing back toward home until the enemy becomes
     * active again.
     */
    private boolean returnFromRight;

    private boolean returnFromLeft;


    /**
     * Scans from the end for a non-dead2 actor with this slot, so the highest-indexed match wins.
     * Null entries are skipped, and no match returns null.
     */
    public static Actor findBySlot(int slot) {
        if (guard4 != guard4)
            ;
        Actor actor;
        for (int i = Board.actors.size() - constants[0]; i >= 0; i--)
            if ((actor = (Actor) Board.actors.elementAt(i)) != null && actor.slot == slot
                    && !actor.dead2)
                return actor;
        return null;
    }


    /**
     * Visibility test for draw. Each of these returns the same result as state 0: a position
     * outside the view (with constants[98] of slack below), a missing set, a frame outside images,
     * a null image, types [4], [5] or [7] parked in state constants[8], or type [21] on frame
     * constants[0] or 0. An actor that passes these checks gets constants[0] != 0 when its state
     * is non-zero.
     */
    public final boolean isPlaceable() {
        if (guard4 != guard4)
            ;
        if (posX < Board.viewX)
            return constants[1] != 0;
        else if (posX > Board.viewX + Board.viewWidth)
            return (constants[1] != 0);
        else if (posY < Board.viewY)
            return constants[1] != 0;
        else if (posY > Board.viewY + Board.viewHeight + constants[98])
            return constants[1] != 0;
        else if (animSets[typeId] == null)
            return constants[1] != 0;
        else if (!dead2) {
            if (frame >= animSets[typeId].images.length)
                return constants[1] != 0;
            else if (animSets[typeId].images[frame] == null)
                return constants[1] != 0;
            else if ((typeId == constants[4]) || (typeId == constants[5]) || (typeId == constants[7])) {
                if (state == constants[8])
                    return constants[1] != 0;
            } else if (typeId == constants[21])
                if ((frame == constants[0]) || (frame == 0))
                    return constants[1] != 0;
        }
        if (state != 0)
            return constants[0] != 0;
        return constants[1] != 0;
    }


    // Packs every four chars of the data string into one int.
    private static void initConstants() {
        if (guard4 != guard4)
            ;
        // Each int takes four chars, big-endian, so chars 0x01, 0x02, 0x03 and 0x04 become
        // 0x01020304. Chars beyond a multiple of four are dropped. A char above 0xFF is not
        // masked, so in the lower three positions its extra bits overlap the neighbouring byte.
        String string = dataString;
        constants = new int[string.length() / 4];
        for (int i = 0; i < constants.length; i++)
            constants[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16
                    | string.charAt(i * 4 + 2) << 8 | string.charAt(i * 4 + 3);
    }


    /**
     * Decodes all bytes except the last two. Each byte is XORed with the low byte of its index
     * times 13, XORed with key byte (7*i + 3) & 15, then reduced by key byte i & 15. A checksum
     * mismatch or a failed conversion returns an empty string.
     */
    private static String decodeString(byte[] encoded) {
        if (guard4 != guard4)
            ;
        final String KEY = "";
        final byte[] k1 = KEY.getBytes();

        int dataLen = encoded.length - 2;
        byte[] data = new byte[dataLen];

        for (int i = 0; i < dataLen; i++) {
            byte decByte = encoded[i];
            int r1 = i * 13;
            decByte = (byte) ((decByte & 0xFF) ^ (r1 & 0xFF));
            int r2 = i * 7 + 3;
            int k2val = k1[r2 & 0x0f];
            decByte = (byte) ((decByte & 0xFF) ^ (k2val & 0xFF));
            int k3val = k1[i & 0x0f];
            decByte = (byte) ((decByte & 0xFF) - (k3val & 0xFF));
            data[i] = decByte;
        }

        // The last two bytes hold a checksum of the decoded text.
        int expected = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
        // A 16-bit rolling hash of chk*31 + byte: bytes 65 then 66 give 65, then 65*31 + 66 =
        // 2081. The result is compared with the trailing two bytes read big-endian.
        int chk = 0;
        for (int i = 0; i < dataLen; i++)
            chk = (chk * 31 + (data[i] & 0xFF)) & 0xFFFF;

        if (chk != expected)
            return "";

        try {
            // The text is read as UTF-8; an unsupported encoding is caught and yields an empty
            // string.
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * updateMovement chases target in state 3, and it wins over leader in updateFollow; passing
     * null stops both.
     */
    public final void setTarget(Unit unit) {
        if (guard4 != guard4)
            ;
        target = unit;
    }


    /**
     * Moves the actor by set width. Width 0 stands still; widths 1 to 3 step between homeX plus or
     * minus height with random stops; width 4 adds vertical weaving or tracks enemy; width 5 arcs
     * and can settle on tiles with flag constants[18]. climbing, or blocked, or flagCK holds the
     * actor on frame constants[1]. Any exception, such as a null hero while flagEU is set, ends
     * the call.
     */
    private void updateAi() {
        if (guard4 != guard4)
            ;
        try {
            if (GameState.isPaused())
                return;
            // flagEU re-applies the hero-driven state on each call but does not return, so the
            // movement below still runs.
            if (flagEU) {
                state = constants[0];
                facingCode = hero.facingDir << constants[12];
                animState = constants[112];
                phase = constants[1];
            }
            if (!climbing)
                if ((!blocked) && (!flagCK))
                    switch (animSets[typeId].width) {
                        case 0:
                            if (typeId == constants[21])
                                state = constants[16];
                            frame = constants[1];
                            return;
                        case 3:
                        case 2:
                        case 1: {
                            // The step starts from count. When count equals constants[0], frames
                            // where frameCounter % constants[18] equals constants[0] return early.
                            // Above constants[18] the step grows by objectId % constants[18];
                            // otherwise it shrinks by constants[0] on those same frames when count
                            // is non-zero. step is a byte, so these additions wrap past 127.
                            byte step = animSets[typeId].count;
                            if (step == constants[0]) {
                                if (GameScreen.frameCounter % constants[18] == constants[0])
                                    return;
                            } else if (step > constants[18])
                                step += objectId % constants[18];
                            else if ((GameScreen.frameCounter % constants[18] == constants[0])
                                    && animSets[typeId].count != 0)
                                step -= constants[0];
                            posX += step * facing;
                            // A random draw equal to height / constants[12] stops the actor in
                            // state constants[18] and stamps stateTime for state 2's wait.
                            if (FastTrig.randomRange(constants[1], animSets[typeId].height) == animSets[typeId].height
                                    / constants[12]) {
                                state = constants[18];
                                stateTime = System.currentTimeMillis();
                            }
                            int n = animSets[typeId].height;
                            // Passing homeX plus or minus height turns the actor around, and types
                            // constants[3] and [6] also switch to state constants[16].
                            if (posX > homeX + n) {
                                facing = constants[2];
                                if ((typeId == constants[3]) || (typeId == constants[6])) {
                                    state = constants[16];
                                    animState = constants[1];
                                }
                            } else if (posX < homeX - n) {
                                facing = constants[0];
                                if ((typeId == constants[3]) || (typeId == constants[6])) {
                                    state = constants[16];
                                    animState = constants[1];
                                }
                            }
                            // The frame comes from the pixels row for dead2, a two-frame flip for
                            // types below constants[3], and lookupData otherwise.
                            if (!dead2) {
                                if (typeId < constants[3])
                                    frame = (GameScreen.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
                                else
                                    frame = lookupData(GameScreen.frameCounter);
                            } else
                                frame = animSets[typeId].pixels[frame2];
                            return;
                        }
                        case 4:
                            // Types below constants[113] weave: x moves by count plus objectId %
                            // constants[18]. Whenever frameCounter % constants[43] exceeds
                            // constants[18], y also moves by that amount times dirY, except for
                            // the four bobbing types.
                            if (typeId < constants[113]) {
                                byte offset = (byte) (animSets[typeId].count + objectId % constants[18]);
                                posX += offset * facing;
                                if ((GameScreen.frameCounter % constants[43] > constants[18])
                                        && typeId != constants[114] && typeId != constants[115]
                                        && typeId != constants[116] && typeId != constants[117]) {
                                    verticalMode = (byte) constants[2];
                                    posY += offset * dirY;
                                }
                                int n = animSets[typeId].height;
                                if (posX > homeX + n) {
                                    facing = constants[2];
                                    if ((typeId == constants[4]) || (typeId == constants[5]))
                                        state = constants[16];
                                    animState = constants[1];
                                } else if (posX < homeX - n) {
                                    facing = constants[0];
                                    if ((typeId == constants[4]) || (typeId == constants[5]))
                                        state = constants[16];
                                    animState = constants[1];
                                }
                                // The lower limit is homeY + constants[47]. The upper limit, homeY
                                // - (constants[52] + frameCounter % constants[43]), changes with
                                // the frame, so the turning point varies.
                                if (posY > homeY + constants[47])
                                    dirY = constants[2];
                                else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43]))
                                    dirY = constants[0];
                                if (dead2)
                                    frame = animSets[typeId].pixels[frame2];
                                else {
                                    if (typeId < constants[3])
                                        frame = (GameScreen.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
                                    else
                                        frame = lookupData(GameScreen.frameCounter);
                                }
                                return;
                            }
                            // Other width-4 types need enemy, and without one they do not move.
                            if (enemy != null) {
                                byte stepX = animSets[typeId].count;
                                byte stepY = animSets[typeId].count;
                                // Speed up while an active enemy is out of range.
                                if (enemy.actionState != constants[0] && enemy.actionState != constants[44]
                                        && distance(posX, posY, enemy.posX, enemy.posY) > animSets[typeId].height) {
                                    stepX += constants[18];
                                }
                                // objectId % constants[18] makes the speed differ between actors
                                // of the same type.
                                stepX += objectId % constants[18];
                                stepY += objectId % constants[18];
                                // While the enemy is active, the actor moves within range and the
                                // return latches are cleared. While it is inactive, straying
                                // height or more from home latches a return toward home.
                                if (enemy.actionState != constants[0] && enemy.actionState != constants[44]) {
                                    returnFromLeft = constants[1] != 0;
                                    returnFromRight = constants[1] != 0;
                                    if (posX > homeX + animSets[typeId].height) {
                                        facing = constants[2];
                                        if ((typeId == constants[4]) || (typeId == constants[5]))
                                            state = constants[16];
                                        animState = constants[1];
                                    } else if (posX < homeX - animSets[typeId].height) {
                                        facing = constants[0];
                                        if ((typeId == constants[4]) || (typeId == constants[5]))
                                            state = constants[16];
                                        animState = constants[1];
                                    }
                                } else {
                                    if (posX - homeX >= animSets[typeId].height) {
                                        returnFromRight = constants[0] != 0;
                                        returnFromLeft = constants[1] != 0;
                                    } else if (homeX - posX >= animSets[typeId].height) {
                                        returnFromLeft = constants[0] != 0;
                                        returnFromRight = constants[1] != 0;
                                    }
                                }
                                if (returnFromRight)
                                    facing = constants[2];
                                if (returnFromLeft)
                                    facing = constants[0];
                                posX += stepX * facing;
                                if ((GameScreen.frameCounter % constants[43] > constants[18])
                                        && typeId != constants[114] && typeId != constants[115]
                                        && typeId != constants[116] && typeId != constants[117]) {
                                    verticalMode = (byte) constants[2];
                                    posY += stepY * dirY;
                                }
                                if (posY > homeY + constants[47])
                                    dirY = constants[2];
                                else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43]))
                                    dirY = constants[0];
                                if (!dead2) {
                                    if (typeId < constants[3])
                                        frame = (GameScreen.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
                                    else
                                        frame = lookupData(GameScreen.frameCounter);
                                }
                            }
                            return;
                        // x moves by count plus objectId % constants[18]. On most frames y moves
                        // by that step plus a value that changes with frame and id, so actors of
                        // the same type drift apart.
                        case 5: {
                            byte step = (byte) (animSets[typeId].count + objectId % constants[18]);
                            posX += step * facing;
                            byte offset = (byte) (step + (GameScreen.frameCounter + objectId) % constants[18]);
                            if (GameScreen.frameCounter % constants[43] > constants[18])
                                posY += offset * dirY;
                            int n = animSets[typeId].height;
                            if (posX > homeX + n) {
                                // Turning at the range edge sends types constants[4] and [5] to
                                // state constants[16] and all others to constants[18].
                                facing = constants[2];
                                if ((typeId == constants[4]) || (typeId == constants[5]))
                                    state = constants[16];
                                else
                                    state = constants[18];
                                animState = constants[1];
                            } else if (posX < homeX - n) {
                                facing = constants[0];
                                if ((typeId == constants[4]) || (typeId == constants[5]))
                                    state = constants[16];
                                else
                                    state = constants[18];
                                animState = constants[1];
                            }
                            if (posY > homeY + constants[47])
                                dirY = constants[2];
                            else if (posY < homeY - (constants[52] + GameScreen.frameCounter % constants[43]))
                                dirY = constants[0];
                            // On a tile with flag constants[18], dirY becomes constants[2]. On
                            // frames where frameCounter % constants[43] exceeds constants[17],
                            // posY also snaps to the tile and the actor goes to state
                            // constants[45].
                            if (TileMap.hasFlag(posX, posY, constants[18])) {
                                if (GameScreen.frameCounter % constants[43] > constants[17]) {
                                    posY = TileMap.snapToTile(posY);
                                    state = constants[45];
                                    animState = constants[1];
                                }
                                dirY = constants[2];
                            }
                            // Non-dead2 types below constants[3] flip between constants[12] and
                            // constants[0] here, unlike the flip to constants[1] used for widths 1
                            // to 3.
                            if (!dead2) {
                                if (typeId < constants[3])
                                    frame = (GameScreen.frameCounter % constants[45] > constants[0]) ? constants[12] : constants[0];
                                else
                                    frame = lookupData(GameScreen.frameCounter);
                            } else
                                frame = animSets[typeId].pixels[frame2];
                        }
                    }
                else
                    frame = constants[1];
        } catch (Exception e) {
        }
    }


    /**
     * Maps level to one of three pool values. Levels up to constants[0], and any level not listed,
     * give constants[141]; constants[18] gives [142]; constants[12] gives [143].
     */
    public final int getAnimIndex() {
        if (guard4 != guard4)
            ;
        if (level <= constants[0])
            return constants[141];
        if (level == constants[18])
            return constants[142];
        if (level == constants[12])
            return constants[143];
        return constants[141];
    }
    public int bottomY;
    public int centerX;




    /** The colour of the fill of the actor's bar: green while more than half is left, then yellow, then red. */
    private int getBarColor() {
        // Uses the same larger-of divisor as draw, and a max of zero or less counts as 0 percent.
        // The limits are strict, so exactly 50 percent is yellow and exactly 25 is red. A fill of
        // 80 with a current value of 30 is 37 percent and yellow; a current value of 50 is 62
        // percent and green.
        int max = this.fillValue > this.currFillValue ? this.fillValue : this.currFillValue;
        int percent = max <= 0 ? 0 : (int) (this.currFillValue * 100L / max);
        if (percent > 50) {
            return 0x00C000;
        }
        return percent > 25 ? 0xE0C000 : 0xE00000;
    }
}
